/*
 * Shows an about screen with a version string read from PersonSettingActivity's static field, and
 * routes taps on three views through one click handler. Back closes the screen, the site entry
 * opens a web page through a view intent, and the call entry starts a direct call intent for a
 * fixed number.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PersonAboutActivity extends Activity implements View.OnClickListener {
	private LinearLayout back;
	private TextView tv_call_us;
	private TextView version_text;
	private TextView web;
	private TextView tv_visit_Applestroe;
	private TextView tv_visit_oursite;
	private TextView phone;
	public static String version;
    private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mContext = this;
		setContentView(R.layout.activity_about_sofa);
		back = (LinearLayout) this.findViewById(R.id.about_us_back);
		version_text = (TextView) this.findViewById(R.id.version_text);
		// The text is whatever PersonSettingActivity stored in its static version before this
		// screen opened.
		version_text.setText(PersonSettingActivity.version);
		back.setOnClickListener(this);
		tv_visit_oursite = (TextView) this.findViewById(R.id.visit_oursite);
		tv_call_us = (TextView) this.findViewById(R.id.call_us);
		tv_visit_oursite.setOnClickListener(this);
		tv_call_us.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about_sofa, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Only the three ids registered in onCreate reach this method, and
		// any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.about_us_back:
			this.finish();
			break;

		case R.id.visit_oursite:
			String url1 = "http://www.movie-portal.example";
			Intent intent_web1 = new Intent(Intent.ACTION_VIEW);
			intent_web1.setData(Uri.parse(url1));
			startActivity(intent_web1);
			break;
		case R.id.call_us:
			// ACTION_CALL places the call at once, without the dialer's confirmation step, so the
			// app needs the call-phone permission; without it startActivity throws a
			// SecurityException.
			Intent intent_call=new Intent(Intent.ACTION_CALL,Uri.parse("tel://55501234"));
			startActivity(intent_call);
			break;
		default:
			break;
		}
	}

}
