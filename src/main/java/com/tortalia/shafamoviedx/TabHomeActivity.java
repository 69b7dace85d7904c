/*
 * Shows the home tab: a list of home-area sections that is loaded first from a local cache file
 * and then from the network, plus pull-to-refresh, a hot-search hint, a red dot for unfinished
 * downloads and a background version check. Most shared state sits in static fields (context,
 * list, adapter, update map) so the static mHandler can rebuild the list or show update dialogs
 * from any thread's message. onCreate registers a network receiver and calls initWidget, which
 * fires the home-area request and starts the update thread. It then requests the hot-search hint
 * and reads the cache. Network results arrive in HomeAreaCompleteListener, which replaces mList,
 * saves it under "homearea" and posts 555 so mHandler rebuilds the adapter.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.DownloadingAdapter;
import com.tortalia.shafamoviedx.adapter.HomeAreaAdapter;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.bean.HomeAreaBean;
import com.tortalia.shafamoviedx.bean.SearchHotMovieNameBean;
import com.tortalia.shafamoviedx.bean.UserInfo;
import com.tortalia.shafamoviedx.broadcast.NetworkConnectChangedReceiver;
import com.tortalia.shafamoviedx.config.AppConfig;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.network.ConnectionUtil;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.response.HomeAreaResponse;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.SaveReadDataUtils;
import com.tortalia.shafamoviedx.util.UpdateUtil;
import com.tortalia.shafamoviedx.view.AllShowListView;
import com.tortalia.shafamoviedx.view.ExitSofaMovieDialog;
import com.tortalia.shafamoviedx.view.UpdateVersionDialog;
import com.tortalia.shafamoviedx.view.VersionForceDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.http.RequestParams;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述： 首页activity
 */
public class TabHomeActivity extends ActivityGroup implements View.OnClickListener {
	/**
	 * Static so that mHandler, which has no activity reference, can create and show them.
	 */
	private static UpdateVersionDialog uvd;
	private static VersionForceDialog vfd;
	private static HomeAreaAdapter mAdapter;
	/**
	 * Filled by isUpdate on the update thread from the parsed version XML; mHandler reads the url,
	 * name, versionname and updatedetail keys from it for messages 443 and 444.
	 */
	private static HashMap<String, String> mMap;
	private static RequestMaker mRequestMaker;
	private static AllShowListView mListView;
	private static Context mContext;
	/**
	 * Current home-area sections, taken from the cache file or from the latest successful
	 * response; mHandler builds the adapter from it.
	 */
	private static List<HomeAreaBean> mList;
	private RelativeLayout mTitle;
	/**
	 * Public and static so initPoint can toggle it; it is only valid after initWidget has looked
	 * it up.
	 */
	public static ImageView top_red_point;
	private PullToRefreshScrollView mPtrScroll;
	private ImageView mRecordmovie;
	private TextView minnasearch;
	private ImageView mDwonloadmovie;
	private SaveReadDataUtils srd;
	private SofaApplication sofaApplication;
	/**
	 * Display width in pixels, handed to every HomeAreaAdapter that is built.
	 */
	static int width;
	public static boolean homeIsOpen = false;
	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean isStart = false;
	// 标记在没有退出完全之前，再次点击退出按钮。
	private boolean isBack = false;
	private HttpGetFromXutils newIntence2;
	private RequestParams rp_hot;
	private RelativeLayout out_line;
	public NetworkConnectChangedReceiver mWifiReceiver;

	/**
	 * Message 333 reruns initWidget on the thread that created this handler.
	 */
	private Handler initHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 333:
				initWidget();
				break;
			}
			return false;
		}
	});
	// 主页面更新
	public static Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 555:
			case 456:
				mAdapter = new HomeAreaAdapter(mList, mContext, width);
				mListView.setAdapter(mAdapter);
				Log.d("mList.size", mList.size() + "");
				break;
			case 443:
				uvd = new UpdateVersionDialog(mContext, R.style.MyDialog,
						mMap.get("url"), mMap.get("name"),
						mMap.get("versionname"), mMap.get("updatedetail"));
				uvd.show();
				break;
			case 444:
				vfd = new VersionForceDialog(mContext, R.style.MyDialog,
						mMap.get("url"), mMap.get("name"), true,
						mMap.get("versionname"), mMap.get("updatedetail"));
				vfd.show();
				break;
			}
			return false;
		}
	});
	private Thread mThread = new Thread(new Runnable() {

		@Override
		public void run() {
			Looper.prepare();
			// isUpdate returns 1 for a forced update, 2 for an optional one and 3 for none or for
			// any error.
			int isNeedForceUpdate = isUpdate();
			Log.d("isNeedForceUpdate", isNeedForceUpdate + "");
			if (isNeedForceUpdate == 1) {
				// 需更新
				mHandler.sendEmptyMessage(444);
			} else if (isNeedForceUpdate == 2) {
				mHandler.sendEmptyMessage(443);
			} else {
				// 不需要更新
				mHandler.sendEmptyMessage(445);
			}
		}

	});
	/**
	 * Started once from initWidget; a Thread object can only be started one time.
	 */
	private Thread mUpdateThread = new Thread(new Runnable() {

		@Override
		public void run() {
			Looper.prepare();
			int isNeedForceUpdate = isUpdate();
			Log.d("isNeedForceUpdate", isNeedForceUpdate + "");
			if (isNeedForceUpdate == 1) {
				// 需更新
				mHandler.sendEmptyMessage(444);
			} else if (isNeedForceUpdate == 2) {
				mHandler.sendEmptyMessage(443);
			} else {
				// 不需要更新
				mHandler.sendEmptyMessage(445);
			}
		}

	});
	/**
	 * Caps the pull-to-refresh spinner at 7 seconds when no response arrives; the response
	 * listener also ends it.
	 */
	private CountDownTimer mRefreshTimer = new CountDownTimer(7000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// 7秒内没有返回则结束下拉刷新
			mPtrScroll.onRefreshComplete();
		}
	};
	private CountDownTimer mTimer = new CountDownTimer(5000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			// Clears the exit flag 5 seconds after the timer is started.
			isBack = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Listens for connectivity and Wi-Fi state changes; onDestroy unregisters it.
		mWifiReceiver = new NetworkConnectChangedReceiver();
		IntentFilter intentf = new IntentFilter();
		intentf.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		intentf.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		intentf.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(mWifiReceiver, intentf);
		newIntence2 = HttpGetFromXutils.getNewIntence();
		List<Activity> activitylist = SofaApplication.getInstence()
				.getActivitylist();
		// Registers this screen in the application-wide activity list.
		activitylist.add(this);
		isStart = true;
		sofaApplication = (SofaApplication) getApplicationContext();
		width = getWindowManager().getDefaultDisplay().getWidth();
		setContentView(R.layout.activity_home);
		// Must be set before SaveReadDataUtils and initWidget, which both use mContext.
		mContext = this;
		out_line = (RelativeLayout) findViewById(R.id.out_line);
		minnasearch = (TextView) findViewById(R.id.minnasearch);
		minnasearch.setOnClickListener(this);
		// 实例化Animation
		Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.push_in);
		// 添加一个view加载动画
		out_line.startAnimation(ani);
		// 本地保存用对象
		srd = new SaveReadDataUtils(mContext);
		homeIsOpen = true;
		// Needs the layout set above; it also fires the first home-area request.
		initWidget();
		// 获取搜索的内容
		requestHotSearch();
		// Shows cached sections straight away; this must come after initWidget because ReadData
		// uses mListView.
		ReadData("homearea");
		// 是否登录过
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("islogin", false)) {
			// 若登录过则取出个人信息
			sofaApplication.userInfo = (UserInfo) savedInstanceState
					.getSerializable("userinfo");
			sofaApplication.setLoginStatus(savedInstanceState
					.getBoolean("islogin"));
		}
	}

	/**
	 * POSTs to the hot-movie endpoint. On success, errCode "0" together with the exact success
	 * message, the keyword of the first list entry becomes the search box text; a failure only
	 * shows a toast.
	 */
	private void requestHotSearch() {
		newIntence2 = HttpGetFromXutils.getNewIntence();
		rp_hot = new RequestParams();
		rp_hot.setContentType("application/json");
		newIntence2.HttpWithPost(rp_hot, PersonAddress.URL_BASE
				+ "/REST/search/hotMovie");
		newIntence2
				.setRequestComplete(new HttpGetFromXutils.requestComplete() {
					private ArrayList<SearchHotMovieNameBean.HotMovie> hot_list;
					private SearchHotMovieNameBean record;

					@Override
					public void Success(String get) {
						record = (SearchHotMovieNameBean) new JsonParseToObject()
								.AllJsonParseToObject(get,
										"com.tortalia.shafamoviedx.bean.SearchHotMovieNameBean");
						if (record.getErrCode().equals("0")
								&& record.getMsg().equals("请求成功")) {
							minnasearch.setText(record.getList().get(0)
									.getKeyword());
						}
					}

					@Override
					public void Failure(String getError) {
						CustomToast.showToast(TabHomeActivity.this, "网络连接不畅", 2000);
					}
				});
	}

	/**
	 * Loads download rows from the database into DownloadingAdapter.fromapplist and counts those
	 * whose isdone is not "1". Example: rows with "1", "0", "1" give s = 1, so the dot is shown;
	 * zero unfinished rows hide it.
	 */
	public static void initPoint() {
		DownloadingAdapter.getDownloadBeanFormDb(mContext);
		int s = 0;
		List<DownloadingMovie> list = DownloadingAdapter.fromapplist;
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getIsdone().equals("1")) {
				s++;
			}
		}
		if (s == 0) {
			top_red_point.setVisibility(View.GONE);
		} else {
			top_red_point.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Downloads the version XML and compares its "version" with the installed version code.
	 * Example: XML 12 against installed 10 with isneedforceupdate "true" returns 1; with "false"
	 * or a missing key (Boolean.parseBoolean of null is false) it returns 2; 10 against 10 returns
	 * 3.
	 */
	private int isUpdate() {
		try {
			URL myURL = new URL(AppConfig.address(Constants.URL_VERSION_UPDATE));
			URLConnection ucon = myURL.openConnection();
			InputStream is = ucon.getInputStream();
			mMap = new HashMap<String, String>();
			try {
				mMap = UpdateUtil.parseXml(is);
			} finally {
				is.close();
			}
			// A missing or non-numeric version throws here, and the catch turns that into 3.
			int versionCodeXml = Integer.parseInt(mMap.get("version"));
			int versionCode = UpdateUtil.getVersionCode(mContext);
			Log.d("versionCodeXml", versionCodeXml + "");
			Log.d("versionCode", versionCode + "");
			Log.d("mMap.get(updatedetail)",
					mMap.get("updatedetail") + "");
			Log.d("mMap.get(cdn)", "-----" + mMap.get("cdn") + "------");
			boolean forUpdate = Boolean
					.parseBoolean(mMap.get("isneedforceupdate"));
			boolean cdnstate = Boolean.parseBoolean(mMap.get("cdn"));
			// Stored in the application map once the version has parsed, whether or not an update
			// is needed.
			SofaApplication.getInstence().getMap().put("cdn", cdnstate);
			Log.d("forUpdate", forUpdate + "");
			if (versionCodeXml > versionCode) {
				if (forUpdate) {
					return 1;
				} else {
					return 2;
				}
			} else {
				// 不需要更新
				return 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 3;
		}
	}

	@Override
	protected void onResume() {
		// Refreshes the download red dot every time the screen returns.
		initPoint();
		Log.d("onResume", "onResume");
		Log.d("dddd3", SofaApplication.isHomeBConnect + "");
		// Retries the home-area request only while the last attempt is marked failed.
		if (!SofaApplication.isHomeBConnect) {
			HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
			mHttpRequestAsyncTask.setOnCompleteListener(new HomeAreaCompleteListener());
			mHttpRequestAsyncTask.execute(mRequestMaker
					.getHomeAreaList("0"));
		}
		super.onResume();
	}

	public void initData() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isStart = false;
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mWifiReceiver);
	}

	private void initWidget() {
		mContext = this;
		mRequestMaker = RequestMaker.getInstance();
		mTitle = (RelativeLayout) findViewById(R.id.home_title);
		top_red_point = (ImageView) findViewById(R.id.top_red_point);
		mPtrScroll = (PullToRefreshScrollView) findViewById(R.id.scrollview_home);
		// 下拉刷新：重新请求首页数据
		mPtrScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Starts the 7-second cap before requesting, so the spinner stops even if no
				// response comes.
				mRefreshTimer.start();
				refreshData();
			}
		});
		mListView = (AllShowListView) findViewById(R.id.homearealistview);
		mRecordmovie = (ImageView) findViewById(R.id.hometitle_record);
		mRecordmovie.setOnClickListener(this);
		mDwonloadmovie = (ImageView) findViewById(R.id.hometitle_download);
		mDwonloadmovie.setOnClickListener(this);
		mTitle.setFocusable(true);
		mTitle.setFocusableInTouchMode(true);
		mTitle.requestFocus();
		HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
		mHttpRequestAsyncTask.setOnCompleteListener(new HomeAreaCompleteListener());
		// Marks the request as connected before it runs; the listener sets the flag back to false
		// on failure, which lets onResume retry.
		if (isNetworkAvailable(this)) {
			Log.d("ddddd1", SofaApplication.isHomeBConnect + "");
			SofaApplication.isHomeBConnect = true;
			mHttpRequestAsyncTask.execute(mRequestMaker
					.getHomeAreaList("0"));
		} else {
			Log.d("ddddd2", SofaApplication.isHomeBConnect + "");
			SofaApplication.isHomeBConnect = false;
			CustomToast.showToast(TabHomeActivity.this, "网络连接错误", 2000);
		}

		mUpdateThread.start();
	}

	/**
	 * When there is no network only a toast appears, and the spinner keeps running until
	 * mRefreshTimer finishes after 7 seconds.
	 */
	private void refreshData() {
		if (ConnectionUtil.isNetworkConnected(mContext)) {
			Intent intentRefreshAd = new Intent();
			// Broadcasts the "cn.shafamovie.refresh" action alongside the home-area reload.
			intentRefreshAd.setAction("cn.shafamovie.refresh");
			TabHomeActivity.this.sendBroadcast(intentRefreshAd);
			HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
			mHttpRequestAsyncTask.execute(mRequestMaker
					.getHomeAreaList("0"));
			mHttpRequestAsyncTask
					.setOnCompleteListener(new HomeAreaCompleteListener());
		} else {
			CustomToast.showToast(TabHomeActivity.this, "网络未连接", 2000);
		}
	}

	/**
	 * Starts the child activity through the local activity manager and puts its decor view into
	 * the layout, sized to fill it; removing the old views first leaves only one child shown.
	 */
	private void setActivity(Intent intent, String activityId, int layoutId) {
		RelativeLayout layout = (RelativeLayout) findViewById(layoutId);
		// 先清除
		layout.removeAllViews();
		View view = getLocalActivityManager().startActivity(activityId, intent)
				.getDecorView();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		layout.addView(view, params);
	}

	// 返回键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit dialog and consumes the event by returning true; every other key
		// goes to the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 点击物理系统键的退出事件
			ExitSofaMovieDialog esmd = new ExitSofaMovieDialog(this,
					R.style.MyDialog);
			esmd.show();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		// Each button records a click event and then opens its screen; the search box and the
		// search icon both open SearchActivity under the same event id.
		switch (view.getId()) {
		case R.id.minnasearch:
			ClickStatistics.addClick(mContext, "android1_event9");
			Intent intentS2 = new Intent(this, SearchActivity.class);
			startActivity(intentS2);
			break;
		case R.id.hometitle_record:
			// 观看记录
			ClickStatistics.addClick(mContext, "android1_event10");
			Intent intentR = new Intent(this, PersonWatchRecordActivity.class);
			startActivity(intentR);
			break;
		case R.id.hometitle_download:
			// 下载
			ClickStatistics.addClick(mContext, "android1_event11");
			Intent intentD = new Intent(this, PersonDownloadActivity.class);
			startActivity(intentD);
			break;
		case R.id.hometitle_search:
			// 搜索
			ClickStatistics.addClick(mContext, "android1_event9");
			Intent intentS = new Intent(this, SearchActivity.class);
			startActivity(intentS);
			break;
		}
	}

	private void saveData(List<HomeAreaBean> list, String filename) {
		// Writes the list to the file that ReadData("homearea") loads on the next launch.
		srd.saveData(list, filename);
	}

	@SuppressWarnings("unchecked")
	private void ReadData(String filename) {
		mList = (List<HomeAreaBean>) srd.ReadData(filename);
		// A missing or empty cache leaves the list view without an adapter until the network
		// result arrives.
		if (mList == null || mList.size() == 0) {
			return;
		}
		mAdapter = new HomeAreaAdapter(mList, mContext, width);
		mListView.setAdapter(mAdapter);
	}

	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED; a null
	 * manager or an empty array gives false.
	 */
	public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager connectivityManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {

					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * A response counts as a success only if it is non-null with code 0.
	 */
	private class HomeAreaCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<HomeAreaResponse> {

		@Override
		public void onComplete(HomeAreaResponse result, String resultString) {
			// Ends the pull-to-refresh spinner on success and on failure alike.
			mPtrScroll.onRefreshComplete();
			if (result != null && result.code == 0) {
				SofaApplication.isHomeBConnect = true;
				// 非空判断
				if (mList != null && mList.size() != 0) {
					// 清空内存数据
					mListView.setAdapter(null);
					mList.clear();
				}
				// The new list replaces the old one, is cached, and then 555 asks mHandler to
				// build a fresh adapter.
				mList = result.homeAreaList;
				saveData(mList, "homearea");
				Log.d("mList.size", mList.size() + "");
				mHandler.sendEmptyMessage(555);
				// Records in the application map that the home area has been loaded.
				sofaApplication.getUpdateAct().put("homeArea", true);
			} else {
				SofaApplication.isHomeBConnect = false;
				// The toast tells apart a bad server reply from a missing network.
				if(isNetworkAvailable(mContext)){
					// 当返回值有问题则提示
					CustomToast.showToast(TabHomeActivity.this, R.string.withoutbackdata,
							2000);
				} else {
					// 网络不可用时提示
					CustomToast.showToast(TabHomeActivity.this, "网络连接错误",
							2000);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		// Saves state only when a user is logged in, so onCreate restores nothing for a guest.
		if (sofaApplication.isLogin()) {
			outState.putSerializable("userinfo", sofaApplication.userInfo);
			outState.putBoolean("islogin", sofaApplication.isLogin());
			Log.d("yincang2", "saver");
		}
		super.onSaveInstanceState(outState);
	}

}
