/*
 * Hosts the activity tab's entry buttons and title bar, and each click starts its screen, logging
 * a click statistic first for every entry except smart city. onResume reads the live switch from
 * the "live" preferences to show or hide the live entry, then refreshes the download red point.
 * initPoint is static and works on the shared mContext and top_red_point, so it needs initWidget
 * to have set the view and onResume to have set mContext before it runs. isStart is true between
 * onCreate and onDestroy. The back key opens an exit dialog instead of closing the screen.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.tortalia.chaoyu.ui.LiveActivity;
import com.tortalia.shafamoviedx.adapter.DownloadingAdapter;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.view.ExitSofaMovieDialog;

import java.util.List;

/**
 * 活动标签：电影票、活动中心、沙发影院、智慧城市，直播开关打开时还有直播入口；标题栏为搜索、观看记录、缓存。
 */
public class TabActivityActivity extends BaseActivity {

	/**
	 * This flag is static, so it reflects only the most recently created or destroyed instance.
	 */
	public static boolean isStart = false;
	/**
	 * This view is static so that the static initPoint can reach it, and it holds the view of the
	 * latest instance to run initWidget.
	 */
	public static ImageView top_red_point;

	private View mLive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isStart = true;
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_tab_activity);
		top_red_point = (ImageView) findViewById(R.id.top_red_point);
		findViewById(R.id.hometitle_search).setOnClickListener(this);
		findViewById(R.id.hometitle_record).setOnClickListener(this);
		findViewById(R.id.hometitle_download).setOnClickListener(this);
		findViewById(R.id.tabactivity_movieticket).setOnClickListener(this);
		findViewById(R.id.tabactivity_activitymsg).setOnClickListener(this);
		findViewById(R.id.tabactivity_sofamovietv).setOnClickListener(this);
		findViewById(R.id.tabactivity_smartcity).setOnClickListener(this);
		mLive = findViewById(R.id.tabactivity_live);
		mLive.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initPoint reads the shared mContext, so it is pointed at this screen before the call.
		mContext = this;
		// 直播入口由启动时获取的直播开关决定
		boolean liveSwitch = getSharedPreferences("live", MODE_PRIVATE).getBoolean("liveSwitch", false);
		mLive.setVisibility(liveSwitch ? View.VISIBLE : View.GONE);
		initPoint();
	}

	/**
	 * 缓存中有未完成的下载时显示小红点
	 */
	public static void initPoint() {
		// Loads the download records from the database into the static
		// DownloadingAdapter.fromapplist, which is read on the next line.
		DownloadingAdapter.getDownloadBeanFormDb(mContext);
		List<DownloadingMovie> list = DownloadingAdapter.fromapplist;
		// Counts records whose isdone is not "1". For example, three records with "1", "0" and "1"
		// give s = 1, which shows the dot.
		int s = 0;
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getIsdone().equals("1")) {
				s++;
			}
		}
		top_red_point.setVisibility(s == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tabactivity_movieticket:
			// Every entry except smart city logs a click under its own constant before starting
			// its screen.
			ClickStatistics.addClick(mContext, Constants.ACTIVITY_MAIN_MOVIETICKET_CLICK);
			startActivity(new Intent(this, MovieTicketsActivity.class));
			break;
		case R.id.tabactivity_activitymsg:
			ClickStatistics.addClick(mContext, Constants.ACTIVITY_MAIN_ACTIVITYMSG_CLICK);
			startActivity(new Intent(this, ActivityMessage.class));
			break;
		case R.id.tabactivity_sofamovietv:
			ClickStatistics.addClick(mContext, Constants.ACTIVITY_MAIN_SOFAMOVIETV_CLICK);
			startActivity(new Intent(this, ActivityTV.class));
			break;
		case R.id.tabactivity_smartcity:
			startActivity(new Intent(this, SmartCityActivity.class));
			break;
		case R.id.tabactivity_live:
			ClickStatistics.addClick(mContext, Constants.LIVE);
			startActivity(new Intent(this, LiveActivity.class));
			break;
		case R.id.hometitle_search:
			ClickStatistics.addClick(mContext, Constants.ACTIVITY_MAIN_SEARCH_CLICK);
			startActivity(new Intent(this, SearchActivity.class));
			break;
		case R.id.hometitle_record:
			ClickStatistics.addClick(mContext, Constants.ACTIVITY_MAIN_WATCHRECORD_CLICK);
			startActivity(new Intent(this, PersonWatchRecordActivity.class));
			break;
		case R.id.hometitle_download:
			ClickStatistics.addClick(mContext, Constants.ACTIVITY_MAIN_DOWNLOAD_CLICK);
			startActivity(new Intent(this, PersonDownloadActivity.class));
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key and shows the exit dialog instead of the default
		// finish, while other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ExitSofaMovieDialog(this, R.style.MyDialog).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isStart = false;
	}
}
