/*
 * Shows a summary of movie downloads and links to the screens for downloads in progress and for
 * finished local videos. Each time the screen resumes, it reads all download records from the
 * database, puts the unfinished ones into the shared static list, and shows the finished and
 * in-progress counts.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;

import java.util.ArrayList;
import java.util.List;

public class PersonLocalVideo extends Activity implements View.OnClickListener {
	private LinearLayout video_back;
	private RelativeLayout rel_1, rel_2;
	private TextView tv_down_info;
	/**
	 * Filled by getDownloadBeanFormDb; upDataList reads it, so that method must run after a load.
	 */
	private static List<DownloadingMovie> fromapplist = null;
	/**
	 * Public and static, so other code sees the unfinished downloads from the most recent
	 * upDataList call.
	 */
	public static List<DownloadingMovie> list = new ArrayList<DownloadingMovie>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_local_video);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		tv_down_info = (TextView) findViewById(R.id.tv_down_info);
		
		rel_1 = (RelativeLayout) findViewById(R.id.rel_1);
		rel_2 = (RelativeLayout) findViewById(R.id.rel_2);

		video_back = (LinearLayout) findViewById(R.id.video_back);
		rel_1.setOnClickListener(this);
		rel_2.setOnClickListener(this);
		video_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The order matters here: the records are loaded first, then the unfinished ones are
		// counted from them.
		getDownloadBeanFormDb(this);
		int getsize = upDataList();
		// Finished downloads are the total minus the unfinished ones; with 7 records of which 3
		// are not done, the label reads 4 finished and 3 in progress.
		int getsize2 = fromapplist.size()-getsize;
		
		tv_down_info.setText("已缓存："+getsize2+" 正在缓存："+getsize);
	}

	public void getDownloadBeanFormDb(Context context) {
		DBManager dbm = new DBManager(context);
		fromapplist = dbm.selectDownloadMovie();
		// The DBManager is closed as soon as the query returns, so it is not kept past this
		// method.
		dbm.closeDB();
	}
	
	public static int upDataList() {			    	
		// Clearing first stops entries from earlier calls from being counted twice.
		list.clear();
		for(int i=0;i<fromapplist.size();i++) {				    		
    		// Only the value "1" counts as finished; any other value puts the record in the
    		// in-progress list.
    		if (!fromapplist.get(i).getIsdone().equals("1")) {
    			list.add(fromapplist.get(i));
    		} 
		}
		return list.size();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.video_back:
			finish();
			break;
		case R.id.rel_1:
			Intent intentM=new Intent(PersonLocalVideo.this, PersonDownloadActivity.class);
			startActivity(intentM);
			break;
		case R.id.rel_2:
			Intent intentMs=new Intent(PersonLocalVideo.this, PersonLocalVideoListActivity.class);
			startActivity(intentMs);
			break;
		default:
			break;
		}
	}
}
