/*
 * Shows one message, taking its title and HTML body from intent extras, and marks it read when the
 * intent carries a nonzero time. The back button either just closes the screen or opens another
 * screen first, depending on the isFront and isOpenApp extras.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

public class PersonMsgDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout back;
	private TextView title;
	private TextView datail;
	/**
	 * Set in initWidget to the inverse of the isOpenApp extra.
	 */
	private boolean isGoHome = false;
	/**
	 * Defaults to true when the extra is missing, and then back only closes this screen.
	 */
	private boolean isFront = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_common_msg_detail_phone);
		Intent intent = getIntent();
		isFront = intent.getBooleanExtra("isFront", true);
		boolean isOpenApp = intent.getBooleanExtra("isOpenApp", false);
		if (isOpenApp) {
			isGoHome = false;
		} else {
			isGoHome = true;
		}
		// A time of 0 stands for no time extra, so a message is marked read through mgr only when
		// the value is nonzero.
		if (intent.getIntExtra("time", 0) != 0) {
			mgr.UpdateMessageReadByTime(intent.getIntExtra("time", 0));
		}
		String desc = intent.getStringExtra("desc");
		Log.d("desc", desc);
		Log.d("time", intent.getIntExtra("time", 0) + "");
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");  
		int i=0-intent.getIntExtra("time", 0);
		String sb = sDateFormat.format(i);  
		Log.d("sb", sb);
		String titleStr = intent.getStringExtra("title");
		Log.d("titleStr", titleStr);
		back = (LinearLayout) findViewById(R.id.messagedetailphoneBack);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.messagedetail_tv);
		title.setText(titleStr);

		datail = (TextView) findViewById(R.id.messagedetailphone_detail);
		// The body is rendered as HTML, so tags in desc become formatted text.
		datail.setText(Html.fromHtml(desc));
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.messagedetailphoneBack:
			// When opened from outside the app's front screens, back opens another screen before
			// finishing. For example, with isFront=false and isOpenApp=false, it opens
			// SplashActivity if TabHomeActivity.homeIsOpen is false, and the message list if it is
			// true. With isOpenApp=true, it always opens the message list.
			if (!isFront) {
				Log.d("isGoHomeisGoHomeisGoHomeisGoHome", isGoHome + "");
				if (isGoHome) {
					if (!TabHomeActivity.homeIsOpen) {
						Intent intent = new Intent(mContext,
								SplashActivity.class);
						startActivity(intent);
					} else {
						startActivity(new Intent(
								mContext,
								com.tortalia.shafamoviedx.PersonMsgListActivity.class));
					}
					Log.d("SSSS1", "isGoHome=" + isGoHome);
				} else {
					Log.d("SSSS2", "isGoHome=" + isGoHome);
					startActivity(new Intent(
							PersonMsgDetailActivity.this,
							com.tortalia.shafamoviedx.PersonMsgListActivity.class));
				}
				finish();
			} else {
				finish();
			}
			break;

		default:
			break;
		}
	}
}
