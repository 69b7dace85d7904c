/*
 * Shows a paged grid of movies for the category page, filtered either by a row of top tabs or by a
 * dropdown of five filter groups, and shows a red dot on the download icon while any download is
 * unfinished. Almost all state is static so that the static handlers and the static list listener
 * can reach it: tabs, filter groups, current selection, paging counters and the views. initWidget
 * must run before initData, because readData fills views that initWidget finds. initData shows
 * cached lists and asks for the tab and filter lists; FenleiTypeCompleteListener then builds them
 * and requests the first page. Every list request goes through getMoviesByType and ends in
 * FenleiMovieListCompleteListener, which replaces or appends grid data according to isFresh and
 * isPageMore, updates the footer and caches the result.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.DownloadingAdapter;
import com.tortalia.shafamoviedx.adapter.PianKuMovieAdapter;
import com.tortalia.shafamoviedx.adapter.PiankuMovieTypeAdapter;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.bean.PianKuMovieBean;
import com.tortalia.shafamoviedx.bean.PianKuMovieTopTypeBean;
import com.tortalia.shafamoviedx.bean.PianKuMovieTypeBean;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.FenLeiTypeResponse;
import com.tortalia.shafamoviedx.response.FenleiMovieListResponse;
import com.tortalia.shafamoviedx.util.AppManager;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.SaveReadDataUtils;
import com.tortalia.shafamoviedx.view.ExitSofaMovieDialog;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 这是导航tab手机相关论页面
 */
public class TabMobileActivity extends BaseActivity implements View.OnTouchListener,
		AdapterView.OnItemClickListener {

	private static boolean isPull = false; // true为下拉菜单展开，false为收起
	private ImageView mDwonloadmovie;
	private ImageView mRecordmovie;
	public static PullToRefreshGridView mGridView;
	public static RelativeLayout noweb_fenlei;
	public static RelativeLayout loading;
	public static RelativeLayout fenlei_bg;
	public static ArrayList<PianKuMovieBean> mMovieList; // /电影集合， 这个涉及到分页展示
	/**
	 * Holds one chosen entry per filter group, at the same index as its group in mTypeList. Filter
	 * requests send entries 1, 2, 3 and 4 in the first four filter slots and entry 0 in the last
	 * slot.
	 */
	private static List<PianKuMovieTypeBean> showList = new ArrayList<PianKuMovieTypeBean>();// 选择类型展示的集合

	private static ListView mTypeListView; // 下拉菜单
	private LinearLayout mPullBtn; // 下拉按钮父布局
	private ImageView mSearchmovie;

	private static PianKuMovieAdapter mMovieAdapter; // movielist适配器
	private static PiankuMovieTypeAdapter mTypeAdapter; // type适配器

	private static RequestMaker mRequestMaker;

	private static List<List<PianKuMovieTypeBean>> mTypeList; // 小分类( 排序、类型、语言、年代、付费方式 )
	private static List<PianKuMovieTopTypeBean> mainGroupList; // 大类（通过 type区别)

	private static LinearLayout mNavigationLayout; // 大类布局
	private static ImageView mBtn; // 下拉小图标
	private static int screenWidth;
	private int screenHeight;
	public static HorizontalScrollView mScrollView; // 滚动视图
	/**
	 * Index into mainGroupList and mTextList of the highlighted tab; opening the dropdown sets it
	 * back to 0.
	 */
	private static int mTopPosition; // 在上下两个界面的按钮顶部位置
	/**
	 * Tab labels in the same order as mainGroupList, shared with every MyOnClickListener so that a
	 * click can recolor the tab that was active before.
	 */
	private List<TextView> mTextList;
	static SaveReadDataUtils sdu;
	SharedPreferences sharedPreferences;

	/**
	 * Becomes true after the first successful list response and is never reset here; mMoreHandler
	 * ignores its messages until then.
	 */
	private static boolean mHasInit = false;

	private static List<PianKuMovieTypeBean> mCategoryList;
	private static List<PianKuMovieTypeBean> mLangList;
	private static List<PianKuMovieTypeBean> mAgeList;
	private static List<PianKuMovieTypeBean> mVipTypeList;
	private static List<PianKuMovieTypeBean> mElseList;
	public static ImageView top_red_point;
	/**
	 * A failed load-more lowers this by one again, so the next pull-up asks for the same page.
	 */
	public static int pageNo = 1; // 当前页
	/**
	 * Also used in the last-page test in FenleiMovieListCompleteListener.
	 */
	private static int pageSize  = 24; // 每页数量
	private LinearLayout out_line;
	/**
	 * True while a pull-down refresh waits for its answer; cleared by that answer or by the 999
	 * timeout message in mHandler.
	 */
	public static boolean isFresh = false;
	private static boolean mMorePageFromTop = true; // true为按顶部大类请求，false为按下拉筛选条件请求
	public static boolean isStart = false;
	/**
	 * True while a load-more request is out; a second pull-up during that time only ends its
	 * animation and sends nothing.
	 */
	public static boolean isPageMore = false;
	private boolean isBack = false;
	/**
	 * Five-second countdown with one-second ticks whose only effect, when it finishes, is to clear
	 * isBack.
	 */
	private CountDownTimer mTimer = new CountDownTimer(5000L, 1000L) {

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			isBack = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isStart = true;
		AppManager.getAppManager().addActivity(this);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Recounts unfinished downloads on every resume so the red dot matches the stored download
		// list.
		initPoint();
	}
	
	/**
	 * Reloads the download list into DownloadingAdapter.fromapplist, then counts the entries whose
	 * isdone value is not "1". One or more such entries show the red dot and none hides it. It
	 * needs top_red_point from initWidget, so it must not be called before that has run.
	 */
	public static void  initPoint(){
		DownloadingAdapter.getDownloadBeanFormDb(mContext);
		List<DownloadingMovie> list = DownloadingAdapter.fromapplist;
		int s = 0;
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).getIsdone().equals("1")) {
				s++;
			}
		}
		if(s == 0){
			top_red_point.setVisibility(View.GONE);
		}else{
			top_red_point.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isStart = false;
	}


	@Override
	public void initWidget() {

		setContentView(R.layout.activity_mobilemovie);
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		sdu = new SaveReadDataUtils(mContext);

		mContext = this;
		
		
		out_line = (LinearLayout) findViewById(R.id.out_line);
		Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.push_in);
		out_line.startAnimation(ani);
		// The page starts with the first tab selected.
		mTopPosition = 0;

		mRequestMaker = RequestMaker.getInstance();
		loading = (RelativeLayout) findViewById(R.id.loading);

		mScrollView = (HorizontalScrollView) findViewById(R.id.pianku_scrollview);

		top_red_point = (ImageView) findViewById(R.id.top_red_point);

		mPullBtn = (LinearLayout) findViewById(R.id.pullButton);
		mPullBtn.setOnClickListener(this);
		mTypeListView = (ListView) findViewById(R.id.downpullList);

		mNavigationLayout = (LinearLayout) findViewById(R.id.mainGroup);

		noweb_fenlei = (RelativeLayout) findViewById(R.id.noweb_fenlei);

		mSearchmovie = (ImageView) findViewById(R.id.hometitle_search);
		mSearchmovie.setOnClickListener(this);
		mRecordmovie = (ImageView) findViewById(R.id.hometitle_record);
		mRecordmovie.setOnClickListener(this);
		mDwonloadmovie = (ImageView) findViewById(R.id.hometitle_download);
		mDwonloadmovie.setOnClickListener(this);

		mGridView = (PullToRefreshGridView) findViewById(R.id.gtidviewmobilemovie);

		fenlei_bg = (RelativeLayout) findViewById(R.id.nodatastate_fenlei);
		// Touches on the grid fold the dropdown away, see onTouch.
		mGridView.setOnTouchListener(this);
		mGridView.setOnItemClickListener(this);
		// BOTH turns on pull-down to reload page one and pull-up to load the next page.
		mGridView.setMode(PullToRefreshBase.Mode.BOTH);
		isPull = false;
		mGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Timeout: if no answer has cleared isFresh within seven seconds, message
						// 999 ends the pull animation.
						mHandler.sendEmptyMessageDelayed(999, 7000);
						
						isFresh = true;
						
						isPageMore = false;

						// A refresh always starts again from page one, and because isFresh is set
						// the answer replaces the grid instead of being appended.
						pageNo = 1;
						if (isNetworkAvailable(TabMobileActivity.this)) {
							if (mainGroupList != null
									&& mainGroupList.size() != 0) {
								// Same request choice as refreshData, by mMorePageFromTop, but
								// without marking a load-more.
								if (mMorePageFromTop) {
									HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
									// The tab's type picks the argument slot for its id; any type
									// other than "0", "1" or "2" sends every filter empty.
									if (mainGroupList.get(mTopPosition)
											.getType().equals("0")) {
										mHttpRequestAsyncTask
												.execute(mRequestMaker
														.getMoviesByType(
																pageNo + "",
																pageSize + "",
																mainGroupList
																		.get(mTopPosition)
																		.getId(),
																"", "", "", ""));
										mHttpRequestAsyncTask
												.setOnCompleteListener(new FenleiMovieListCompleteListener());
									} else if (mainGroupList.get(mTopPosition)
											.getType().equals("1")) {
										mHttpRequestAsyncTask
												.execute(mRequestMaker
														.getMoviesByType(
																pageNo + "",
																pageSize + "",
																"", mainGroupList
																		.get(mTopPosition)
																		.getId(),
																"", "", ""));
										mHttpRequestAsyncTask
												.setOnCompleteListener(new FenleiMovieListCompleteListener());
									} else if (mainGroupList.get(mTopPosition)
											.getType().equals("2")) {
										mHttpRequestAsyncTask
												.execute(mRequestMaker
														.getMoviesByType(
																pageNo + "",
																pageSize + "",
																"", "", mainGroupList
																		.get(mTopPosition)
																		.getId(),
																"",""));
										mHttpRequestAsyncTask
												.setOnCompleteListener(new FenleiMovieListCompleteListener());
									} else {
										mHttpRequestAsyncTask
												.execute(mRequestMaker
														.getMoviesByType(
																pageNo + "",
																pageSize + "",
																"", "", "", "",
																""));
										mHttpRequestAsyncTask
												.setOnCompleteListener(new FenleiMovieListCompleteListener());
									}
								} else {
									HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
									// Filter mode: showList entries 1, 2, 3 and 4 go in the first
									// four filter slots and entry 0 goes last.
									mHttpRequestAsyncTask
											.execute(mRequestMaker
													.getMoviesByType(
															pageNo + "",
															pageSize + "",
															showList.get(1)
																	.getId(),
															showList.get(2)
																	.getId(),
															showList.get(3)
																	.getId(),
															showList.get(4)
																	.getId(),
															showList.get(0)
																	.getId()));
									mHttpRequestAsyncTask
											.setOnCompleteListener(new FenleiMovieListCompleteListener());
								}
							}
						} else {
							CustomToast.showToast(mContext, "网络链接错误", 2000);
							if (isPageMore) {
								pageNo--;
								if (pageNo < 0) {
									pageNo = 0;
								}
								mGridView.onRefreshComplete();
								isPageMore = false;
							}
							isFresh = false;
							mGridView.onRefreshComplete();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (isNetworkAvailable(TabMobileActivity.this)) {
							if (mainGroupList != null
									&& mainGroupList.size() != 0) {

								// Only one load-more at a time; while isPageMore is set, pageNo
								// stays as it is.
								if (!isPageMore) {
									// pageNo is raised before the request; a failed answer lowers
									// it again in FenleiMovieListCompleteListener.
									pageNo++;
									refreshData();
								} else {
									
									mGridView.onRefreshComplete();
								}
							}
						} else {
							CustomToast.showToast(mContext, "网络链接错误", 2000);
							mGridView.onRefreshComplete();
						}
					}
				});

		mBtn = (ImageView) findViewById(R.id.pianhuadwonbtn);

	}

	/**
	 * Requests page pageNo for the current mode and marks it as a load-more, so the answer is
	 * appended to the grid instead of replacing it. It needs a non-empty mainGroupList and, in
	 * filter mode, at least five entries in showList.
	 */
	private void refreshData() {
		isPageMore = true;
		if (mMorePageFromTop) {
			HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
			
			// Type picks the slot. For example, a tab with type "1" and id X sends (pageNo, 24,
			// "", X, "", "", ""), the slot that the filter path fills from showList.get(2). Type
			// "0" uses the showList.get(1) slot and type "2" the showList.get(3) slot.
			if (mainGroupList.get(mTopPosition)
					.getType().equals("0")) {
				mHttpRequestAsyncTask
						.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										mainGroupList
												.get(mTopPosition)
												.getId(),
										"", "", "", ""));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new FenleiMovieListCompleteListener());
			} else if (mainGroupList.get(mTopPosition)
					.getType().equals("1")) {
				mHttpRequestAsyncTask
						.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										"",
										mainGroupList
												.get(mTopPosition)
												.getId(),
										"", "", ""));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new FenleiMovieListCompleteListener());
			} else if (mainGroupList.get(mTopPosition)
					.getType().equals("2")) {
				mHttpRequestAsyncTask
						.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										"",
										"",
										mainGroupList
												.get(mTopPosition)
												.getId(),
										"", ""));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new FenleiMovieListCompleteListener());
			} else {
				mHttpRequestAsyncTask
						.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										"", "", "", "",
										""));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new FenleiMovieListCompleteListener());
			}
		} else {
			HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
			mHttpRequestAsyncTask
					.execute(mRequestMaker
							.getMoviesByType(
									pageNo + "",
									pageSize + "",
									showList.get(1)
											.getId(),
									showList.get(2)
											.getId(),
									showList.get(3)
											.getId(),
									showList.get(4)
											.getId(),
									showList.get(0)
											.getId()));
			mHttpRequestAsyncTask
					.setOnCompleteListener(new FenleiMovieListCompleteListener());
		}
	}

	/**
	 * Builds the two fixed filter groups, shows cached data, then asks the server for the tab and
	 * filter lists, which FenleiTypeCompleteListener handles. When offline, only what readData
	 * restored stays on screen.
	 */
	@Override
	public void initData() {
		mMovieList = new ArrayList<PianKuMovieBean>();
		mVipTypeList = new ArrayList<PianKuMovieTypeBean>();
		// Order matters: the entry at index 0 is the one showList starts with for this group.
		mVipTypeList.add(new PianKuMovieTypeBean("4", "全部"));
		mVipTypeList.add(new PianKuMovieTypeBean("0", "免费"));
		mVipTypeList.add(new PianKuMovieTypeBean("5", "会员"));
		mVipTypeList.add(new PianKuMovieTypeBean("1", "付费"));
		mElseList = new ArrayList<PianKuMovieTypeBean>();
		// Index 0 of this group is its default when a filter group set is reset.
		mElseList.add(new PianKuMovieTypeBean("2", "最新上映"));
		mElseList.add(new PianKuMovieTypeBean("1", "最热点播"));
		
		
		// readData replaces this with the cached tab list.
		mainGroupList = new ArrayList<PianKuMovieTopTypeBean>();  // 顶部标签
		// 读取保存的顶部标签，同时填充数据
		readData();
		if (isNetworkAvailable(this)) {

			HttpRequestAsyncTask mHttpRequestAsyncTask1 = new HttpRequestAsyncTask();
			mHttpRequestAsyncTask1.execute(mRequestMaker.getFenleiTypeLists());
			mHttpRequestAsyncTask1
					.setOnCompleteListener(new FenleiTypeCompleteListener());
		} else {
			CustomToast.showToast(mContext, "网络链接错误", 2000);
			mGridView.onRefreshComplete();

		}

	}

	

	/**
	 * Handles the three title icons, each of which logs a click event and opens its screen, and
	 * the dropdown button, which folds the filter list in or out.
	 */
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.hometitle_record:
			ClickStatistics.addClick(mContext, "android1_event24");
			Intent intentR = new Intent(this, PersonWatchRecordActivity.class);
			startActivity(intentR);
			break;
		case R.id.hometitle_download:
			ClickStatistics.addClick(mContext, "android1_event25");
			Intent intentD = new Intent(this, PersonDownloadActivity.class);
			startActivity(intentD);
			break;
		case R.id.hometitle_search:
			ClickStatistics.addClick(mContext, "android1_event23");
			Intent intentS = new Intent(this, SearchActivity.class);
			startActivity(intentS);
			break;
		case R.id.pullButton:
			if (isPull) {
				ClickStatistics.addClick(mContext, "android1_event15");
				mBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.piankubtndown));
				mTypeListView.setVisibility(View.GONE);
				isPull = false;
			} else {
				// Opening the dropdown moves the highlight back to the first tab. If another tab
				// was active, it also resets every filter group to its first entry and reloads
				// page one with every filter empty.
				mBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.piankubtnup));
				mTypeListView.setVisibility(View.VISIBLE);
				isPull = true;
				if (mainGroupList != null && mainGroupList.size() > 0) {
					mTextList
							.get(mTopPosition)
							.setTextColor(
									mContext.getResources().getColor(
											R.color.black));
					mTextList
							.get(mTopPosition)
							.setBackgroundColor(
									mContext.getResources().getColor(
											R.color.transparent));

					mTextList.get(0).setTextColor(
							mContext.getResources().getColor(
									R.color.blue_button_bg));
					// When the first tab was already active, the grid is left as it is.
					if (mTopPosition != 0) {
						showList.clear();
						for (int i = 0; i < mTypeList.size(); i++) {
							showList.add(mTypeList.get(i).get(0));

						}
						pageNo = 1;
						HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
						mHttpRequestAsyncTask.execute(mRequestMaker
								.getMoviesByType(pageNo + "",
										pageSize + "", "", "", "", "", ""));
						mHttpRequestAsyncTask
								.setOnCompleteListener(new FenleiMovieListCompleteListener());
					}
					
				}

				mTopPosition = 0;
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Logs an event and folds the dropdown. It runs once per motion event, not once per gesture,
	 * and returning false lets the grid still scroll and take clicks.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		Log.d("123321", "33333333");
		ClickStatistics.addClick(mContext, "android1_event22");
		if (isPull) {
			mTypeListView.setVisibility(View.GONE);
			isPull = false;
		}
		return false;
	}

	/**
	 * Opens the detail screen for the tapped movie with its pid, its name and isFull false;
	 * position is used directly as the index into mMovieList, which backs the grid adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("name", mMovieList.get(position).getName());
		ClickStatistics.addClick(mContext, "android1_event21",map);
		Intent intent = new Intent(mContext, DetailMovieActivity.class);
		intent.putExtra("pid", mMovieList.get(position).getPid());
		Log.d("TabMoviePid", mMovieList.get(position).getPid());
		intent.putExtra("isFull", false);
		intent.putExtra("moviename", mMovieList.get(position).getName());
		startActivity(intent);

	}
	
	
	/**
	 * Back shows the exit dialog and consumes the key, so Back does not finish this activity
	 * directly; other keys take the default path.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitSofaMovieDialog esmd = new ExitSofaMovieDialog(this,
							R.style.MyDialog);
			esmd.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	/**
	 * Caches the grid list under piankuData. A null or empty list is not written, so the last
	 * cached list survives an empty answer.
	 */
	private static void saveData() {
		if (mMovieList == null || mMovieList.size() == 0) {
			return;
		}
		sdu.saveData(mMovieList, "piankuData");

	}

	/**
	 * Caches the filter groups under piankuType, skipping a null or empty list.
	 */
	private void saveType() {
		if (mTypeList == null || mTypeList.size() == 0) {
			return;
		}

		sdu.saveData(mTypeList, "piankuType");

	}

	/**
	 * Caches the tabs under mainGroupList, skipping a null or empty list.
	 */
	private void saveTitleType() {
		if (mainGroupList == null || mainGroupList.size() == 0) {
			return;
		}
		sdu.saveData(mainGroupList, "mainGroupList");

	}

	/**
	 * Restores the three caches written by saveData, saveType and saveTitleType before any network
	 * answer arrives: the movie grid or the empty state, the dropdown groups, and the tab row with
	 * its first tab highlighted.
	 */
	private void readData() {
		mMovieList = (ArrayList<PianKuMovieBean>) sdu.ReadData("piankuData");
		if (mMovieList != null && mMovieList.size() != 0) {

			// 完成适配
			mMovieAdapter = new PianKuMovieAdapter(mContext, mMovieList,
					screenWidth);
			mGridView.setAdapter(mMovieAdapter);
			hasData();
		}else {
			noData();
		}
		mTypeList = new ArrayList<List<PianKuMovieTypeBean>>();
		// The empty list made just above is replaced by whatever the cache returns.
		mTypeList = (List<List<PianKuMovieTypeBean>>) sdu.ReadData("piankuType");
		if (mTypeList != null && mTypeList.size() != 0) {
			mTypeAdapter = new PiankuMovieTypeAdapter(mContext, mTypeList);
			mTypeListView.setAdapter(mTypeAdapter);

		}
		mainGroupList = (List<PianKuMovieTopTypeBean>) sdu.ReadData("mainGroupList");
		if (mainGroupList != null && mainGroupList.size() != 0) {
			// Puts the first entry of each cached group into showList as its starting choice.
			for (int i = 0; i < mTypeList.size(); i++) {
				showList.add(mTypeList.get(i).get(0));

			}
			mTextList = new ArrayList<TextView>();
			mNavigationLayout.removeAllViews();
			for (int i = 0; i < mainGroupList.size(); i++) {
				View view = LayoutInflater.from(mContext).inflate(
						R.layout.item_pianku_radiobutton, null);
				TextView text = (TextView) view
						.findViewById(R.id.fenleitypetext);

				// Each tab view's id is its index; mMoreHandler relies on this when it finds tab
				// views with findViewById.
				view.setId(i);
				text.setText(mainGroupList.get(i).getName());
				mTextList.add(text);

				view.setOnClickListener(new MyOnClickListener(i, mTextList));

				mNavigationLayout.addView(view);

				if (i == 0) {
					text.setTextColor(mContext.getResources().getColor(
							R.color.blue_button_bg));
					text.setBackgroundColor(mContext.getResources().getColor(
							R.color.transparent));

				}

			}

		}

		
	}

	/**
	 * Click handler for one top tab. It keeps the tab's index and the shared label list, switches
	 * the page into tab mode, folds the dropdown and reloads page one for that tab.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		int position;
		List<TextView> tvList;

		public MyOnClickListener(int position, List<TextView> tvList) {
			this.position = position;
			this.tvList = tvList;
		}

		@Override
		public void onClick(View view) {
			// Empties the grid and shows the spinner before the request goes out.
			loading();
			Log.d("123", "321");
			ClickStatistics.addClick(mContext, "android1_event14");

			pageNo = 1;
			// Takes the highlight off the previous tab before mTopPosition moves to this one.
			tvList.get(mTopPosition).setTextColor(
					mContext.getResources().getColor(R.color.black));
			tvList.get(mTopPosition).setBackgroundColor(
					mContext.getResources().getColor(R.color.transparent));

			tvList.get(position).setTextColor(
					mContext.getResources().getColor(R.color.blue_button_bg));

			mTopPosition = position;
			mMorePageFromTop = true;
			if (isPull) {
				mTypeListView.setVisibility(View.GONE);
				mBtn.setImageDrawable(getResources().getDrawable(
						R.drawable.piankubtndown));
				isPull = false;
			}

			mTypeAdapter = new PiankuMovieTypeAdapter(mContext, mTypeList);
			mTypeListView.setAdapter(mTypeAdapter);

			HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
			// Same type-to-slot choice as in refreshData.
			if (mainGroupList.get(mTopPosition).getType().equals("0")) {
				mHttpRequestAsyncTask
						.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										mainGroupList
												.get(mTopPosition).getId(),
										"", "", "", ""));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new FenleiMovieListCompleteListener());
			} else if (mainGroupList.get(mTopPosition).getType().equals("1")) {
				mHttpRequestAsyncTask
						.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										"", mainGroupList
												.get(mTopPosition).getId(),
										"", "", ""));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new FenleiMovieListCompleteListener());
			} else if (mainGroupList.get(mTopPosition).getType().equals("2")) {
				mHttpRequestAsyncTask
						.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										"", "", mainGroupList
												.get(mTopPosition).getId(),
										"",""));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new FenleiMovieListCompleteListener());
			} else {
				mHttpRequestAsyncTask
						.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										"", "", "", "",
										""));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new FenleiMovieListCompleteListener());
			}

		}

	}

	/**
	 * Shows the spinner, hides the empty and offline views, and empties the grid list in place so
	 * that the adapter shows nothing while it waits.
	 */
	private void loading() {
		loading.setVisibility(View.VISIBLE);
		fenlei_bg.setVisibility(View.GONE);
		noweb_fenlei.setVisibility(View.GONE);
		if (mMovieList != null) {
			mMovieList.clear();
		}

		if (mMovieAdapter != null) {
			mMovieAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Empty state. When mMovieList is non-null, mMovieAdapter must also be set, because it is
	 * notified without a check.
	 */
	private static void noData() {
		loading.setVisibility(View.GONE);
		fenlei_bg.setVisibility(View.VISIBLE);
		noweb_fenlei.setVisibility(View.GONE);
		if (mMovieList != null) {
			mMovieList.clear();
			mMovieAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Shows the grid and hides the spinner, the empty view and the offline view.
	 */
	private static void hasData() {
		mGridView.setVisibility(View.VISIBLE);
		fenlei_bg.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		noweb_fenlei.setVisibility(View.GONE);

	}

	/**
	 * Offline state: empties the grid and shows only the offline view; like noData, it needs
	 * mMovieAdapter whenever mMovieList is non-null.
	 */
	private static void noweb() {
		if (mMovieList != null) {
			mMovieList.clear();
			mMovieAdapter.notifyDataSetChanged();
		}
		fenlei_bg.setVisibility(View.GONE);
		loading.setVisibility(View.GONE);
		noweb_fenlei.setVisibility(View.VISIBLE);

	}

	/**
	 * Handles two messages: what 0 applies one dropdown choice and reloads, and what 999 is the
	 * pull-down timeout posted in onPullDownToRefresh.
	 */
	public static Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				TabMobileActivity.pageNo = 1;

				// positionH picks the group in mTypeList and positionL the option inside it. For
				// example, positionH 2 and positionL 3 put the fourth option of the third group
				// into showList slot 2, which is sent in the second filter slot.
				int positionH = msg.getData().getInt("positionH");
				int positionL = msg.getData().getInt("positionL");

				TabMobileActivity.showList.set(positionH,
						TabMobileActivity.mTypeList.get(positionH).get(
								positionL));
				Log.d("showlist",
						TabMobileActivity.showList.get(positionH).getName());
				// From now on, refresh and paging use the dropdown filters instead of the tab.
				mMorePageFromTop = false;
				HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
				mHttpRequestAsyncTask
						.execute(mRequestMaker.getMoviesByType(pageNo + "",
								pageSize + "", showList.get(1).getId(),
								showList.get(2).getId(),
								showList.get(3).getId(),
								showList.get(4).getId(),
								showList.get(0).getId()));
				mHttpRequestAsyncTask
						.setOnCompleteListener(new FenleiMovieListCompleteListener());
				break;

			case 999:
				// Acts only if the refresh is still pending; an answer that already arrived has
				// cleared isFresh.
				if(isFresh){
					mGridView.onRefreshComplete();
					isFresh = false;
				}
				
				break;

			default:
				break;
			}

			return false;
		}
	});
	/**
	 * Selects the tab whose id and type both match the message, scrolls it into view and loads its
	 * first page as a tab click would. Nothing happens before mHasInit is set or when no tab
	 * matches.
	 */
	public static Handler mMoreHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			if (TabMobileActivity.mHasInit) {

				int widthAll = TabMobileActivity.mNavigationLayout.getWidth();
				// Assumes equal tab widths. With the row 800 px wide and 8 tabs, each tab is 100
				// px, and tab 3 scrolls to x 300.
				int width = widthAll
						/ TabMobileActivity.mainGroupList.size();

				String id = msg.getData().getString("id");
				String type = msg.getData().getString("type");
				Log.d("MMMM", "id=" + id);
				Log.d("MMMM", "id=" + id);
				Log.d("MMMM", "mTopPosition=" + mTopPosition);

				int morePosition = -1;
				for (int i = 0; i < TabMobileActivity.mainGroupList.size(); i++) {
					if (TabMobileActivity.mainGroupList.get(i).getId().equals(id)&&TabMobileActivity.mainGroupList.get(i).getType().equals(type)) {
						morePosition = i;
						break;
					}
				}

				if (morePosition != -1) {

					TabMobileActivity.mScrollView.scrollTo(morePosition * width,0);

					// Tab views carry their index as id, so findViewById on the row finds them by
					// position.
					TextView tv = (TextView) TabMobileActivity.mNavigationLayout.findViewById(morePosition).findViewById(R.id.fenleitypetext);
					TextView lasttv = (TextView) TabMobileActivity.mNavigationLayout.findViewById(mTopPosition).findViewById(R.id.fenleitypetext);
					
					pageNo = 1;
					
					lasttv.setTextColor(mContext.getResources().getColor(R.color.black));
					lasttv.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
					Log.d("MMMM", "lasttv="+lasttv.getText());

					tv.setTextColor(mContext.getResources().getColor(R.color.blue_button_bg));
					tv.requestFocus();

					mTopPosition = morePosition;
					mMorePageFromTop = true;
					if (isPull) {
						TabMobileActivity.mTypeListView.setVisibility(View.GONE);
						TabMobileActivity.mBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.piankubtndown));
						isPull = false;
					}
					mTypeAdapter = new PiankuMovieTypeAdapter(mContext, mTypeList);
					TabMobileActivity.mTypeListView.setAdapter(mTypeAdapter);
	
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					// Same type-to-slot choice as in refreshData.
					if (mainGroupList.get(mTopPosition).getType().equals("0")) {
						mHttpRequestAsyncTask.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										mainGroupList.get(
												mTopPosition).getId(), "", "",
										"", ""));
						mHttpRequestAsyncTask
								.setOnCompleteListener(new FenleiMovieListCompleteListener());
					} else if (mainGroupList.get(mTopPosition).getType()
							.equals("1")) {
						mHttpRequestAsyncTask.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										"",
										mainGroupList.get(
												mTopPosition).getId(), "", "",
										""));
						mHttpRequestAsyncTask
								.setOnCompleteListener(new FenleiMovieListCompleteListener());
					} else if (mainGroupList.get(mTopPosition).getType()
							.equals("2")) {
						mHttpRequestAsyncTask.execute(mRequestMaker
								.getMoviesByType(
										pageNo + "",
										pageSize + "",
										"",
										"",
										mainGroupList.get(
												mTopPosition).getId(), "", ""));
						mHttpRequestAsyncTask
								.setOnCompleteListener(new FenleiMovieListCompleteListener());
					} else {
						mHttpRequestAsyncTask.execute(mRequestMaker
								.getMoviesByType(pageNo + "",
										pageSize + "", "", "", "", "", ""));
						mHttpRequestAsyncTask
								.setOnCompleteListener(new FenleiMovieListCompleteListener());
					}
				}
			}
			return false;
		}
	});

	/**
	 * Applies every movie list answer. On success there are three cases: a pull-down refresh
	 * replaces the list; a load-more appends, or stops paging when the page is empty; any other
	 * request replaces the list and shows the empty state when nothing came back. It then sets the
	 * footer and caches the list. On failure it rolls back the page and chooses between the empty
	 * view and the offline view.
	 */
	public static class FenleiMovieListCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<FenleiMovieListResponse> {

		@Override
		public void onComplete(FenleiMovieListResponse result, String resultString) {
			
			// Marks the page as created, which turns off the target-tab path in
			// FenleiTypeCompleteListener.
			SofaApplication.isCreatePianku = true;
			// Hides the spinner and the other state views before any branch runs.
			hasData();

			Log.d("zczxczxczxc", "resultString" + resultString);
			if (result != null && result.code == 0) {
				mHasInit = true;
				if (!isFresh) {
					if (isPageMore) {
						
						// An empty page means there is no more data: paging stops and the grid
						// keeps what it has.
						if (result.recordList == null ||result.recordList.size() == 0) {
							mGridView.onRefreshComplete();
							isPageMore = false;
							
						}else{

						
						// When the grid is empty, the answer's list itself becomes the backing
						// list; otherwise its items are appended one by one.
						if (mMovieList == null || mMovieList.size() == 0) {
							mMovieList = (ArrayList<PianKuMovieBean>) result.recordList;
							mMovieAdapter = new PianKuMovieAdapter(mContext, mMovieList, screenWidth);
							mGridView.setAdapter(mMovieAdapter);
						} else {
							for (int i = 0; i < result.recordList
									.size(); i++) {
								mMovieList.add(result.recordList
										.get(i));
							}
						}
						mMovieAdapter.notifyDataSetChanged();
						mGridView.onRefreshComplete();
						isPageMore = false;
						}
					} else {
						
						// A new selection replaces the grid, so the old items are cleared first.
						if (mMovieList != null) {
							mMovieList.clear();

						}
						mMovieList =  (ArrayList<PianKuMovieBean>) result.recordList;
						
						mMovieAdapter = new PianKuMovieAdapter(mContext, mMovieList, screenWidth);
						mGridView.setAdapter(mMovieAdapter);
						
						if(mMovieList == null || mMovieList.size() == 0){
							
							noData();
						}else {
							fenlei_bg.setVisibility(View.GONE);
						}
						
					}
				}else {
					
	
					// A refresh answer replaces the list and ends the pull animation.
					mMovieList =  (ArrayList<PianKuMovieBean>) result.recordList;
					
					mMovieAdapter = new PianKuMovieAdapter(mContext, mMovieList, screenWidth);
					mGridView.setAdapter(mMovieAdapter);
					mGridView.onRefreshComplete();
					isFresh = false;
				}
				

				Log.d("PPPP", "recordCount="+result.recordCount);
				Log.d("PPPP", "pageNo="+pageNo);
				
				// Last-page test: records shown so far are (pageNo - 1) * pageSize plus this
				// page's size. For pageNo 3 with 10 items that is 2 * 24 + 10 = 58, so a
				// recordCount of 58 or less counts as the end and the pull-up footer loses its
				// icon; otherwise it keeps the rotating one.
				if (result.recordCount <= (pageNo-1)*pageSize+(result.recordList == null ? 0 : result.recordList.size())) {
					ILoadingLayout endLabels = mGridView.getLoadingLayoutProxy(false, true);
					endLabels.setPullLabel("再拉一下就能刷新了哦~");//正拉的时候
					endLabels.setRefreshingLabel("正在努力加载......");//刷的时候
					endLabels.setReleaseLabel("松开刷新！");//放手的时候
					endLabels.setLoadingDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
				}
				else {
					ILoadingLayout endLabels = mGridView.getLoadingLayoutProxy(false, true);
					endLabels.setPullLabel("再拉一下就能刷新了哦~");//正拉的时候
					endLabels.setRefreshingLabel("正在努力加载......");//刷的时候
					endLabels.setReleaseLabel("松开刷新！");//放手的时候
					endLabels.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.default_ptr_rotate));
				}

				// Saved only after a successful answer.
				saveData();

			} else {

				CustomToast.showToast(mContext, "后台没有数据", 2000);

				// A failed load-more gives back the page taken in onPullUpToRefresh, never going
				// below 0.
				if (isPageMore) {
					pageNo--;
					if (pageNo < 0) {
						pageNo = 0;
					}
					mGridView.onRefreshComplete();
					isPageMore = false;
				}
				// With the network up and items on screen, a result string of "error" leads to the
				// offline view and anything else to the empty view. With no items it is the empty
				// view, and with no network it is the offline view.
				if (isNetworkAvailable(mContext)) {
					if (mMovieList != null && mMovieList.size() != 0) {
						if (resultString.equals("error")) {
							mMovieList.clear();
							mMovieAdapter.notifyDataSetChanged();
							noweb();
						} else {
							mMovieList.clear();
							mMovieAdapter.notifyDataSetChanged();
							loading.setVisibility(View.GONE);
							fenlei_bg.setVisibility(View.VISIBLE);
						}
					} else {
						loading.setVisibility(View.GONE);
						fenlei_bg.setVisibility(View.VISIBLE);
					}
				} else {
					noweb();
				}

			}

		}

	}

	/**
	 * Builds the tabs and filter groups from the server's lists, caches them, and requests the
	 * first page. When the page was opened from elsewhere with a target (isPianKuFromMore set and
	 * isCreatePianku not yet set), it highlights the matching tab, moves mTopPosition there and
	 * puts the target id in the slot its type selects. Otherwise it highlights the first tab and
	 * asks for the list with every filter empty.
	 */
	public class FenleiTypeCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<FenLeiTypeResponse> {

		@Override
		public void onComplete(FenLeiTypeResponse result, String resultString) {

			if (result != null && result.code == 0) {
				
				mainGroupList = result.Navigation;
				// Inserts the all tab at index 0 of the server's own list, so every server tab
				// moves up by one index.
				mainGroupList.add(0, new PianKuMovieTopTypeBean("", "全部", ""));
				
				saveTitleType();

				mTextList = new ArrayList<TextView>();
				mNavigationLayout.removeAllViews();
				for (int i = 0; i < mainGroupList.size(); i++) {

					View view = LayoutInflater.from(mContext).inflate(
							R.layout.item_pianku_radiobutton, null);
					TextView text = (TextView) view
							.findViewById(R.id.fenleitypetext);

					// The view id is the tab index, which mMoreHandler uses to find tab views.
					view.setId(i);
					text.setText(mainGroupList.get(i).getName());
					mTextList.add(text);

					view.setOnClickListener(new MyOnClickListener(i, mTextList));

					mNavigationLayout.addView(view);

					// In the target path only a matching tab gets highlighted; if none matches, no
					// tab is highlighted and mTopPosition keeps its value.
					if (!SofaApplication.isCreatePianku && SofaApplication.isPianKuFromMore) {

						if (mainGroupList.get(i).getType().equals(SofaApplication.piankuType)&&mainGroupList.get(i).getId().equals(SofaApplication.piankuId)){
							
							text.setTextColor(mContext.getResources().getColor(
									R.color.blue_button_bg));
							text.setBackgroundColor(mContext.getResources()
									.getColor(R.color.transparent));

							mTopPosition = i;
						}
						
						
					}else {
						
						if (i == 0) {
							text.setTextColor(mContext.getResources().getColor(
									R.color.blue_button_bg));
							text.setBackgroundColor(mContext.getResources().getColor(
									R.color.transparent));

						}
					}

					

				}

				 Log.d("mainGroupList",""+mainGroupList.size());

				mTypeList = new ArrayList<List<PianKuMovieTypeBean>>();

				mCategoryList = result.Category;
				mLangList = result.Lang;
				mAgeList = result.Age;
				// Each server group gets an all entry with an empty id at index 0; it becomes that
				// group's starting choice in showList and sends an empty string in its slot.
				mCategoryList
						.add(0, new PianKuMovieTypeBean("", "全部"));
				mLangList.add(0, new PianKuMovieTypeBean("", "全部"));
				mAgeList.add(0, new PianKuMovieTypeBean("", "全部"));

				// The order here fixes the showList indices used in filter requests: 0 mElseList,
				// 1 mCategoryList, 2 mLangList, 3 mAgeList, 4 mVipTypeList.
				mTypeList.add(mElseList);
				mTypeList.add(mCategoryList);
				mTypeList.add(mLangList);
				mTypeList.add(mAgeList);
				mTypeList.add(mVipTypeList);

				// Every group starts again from its first entry.
				showList.clear();
				for (int i = 0; i < mTypeList.size(); i++) {
					showList.add(mTypeList.get(i).get(0));

				}

				mTypeAdapter = new PiankuMovieTypeAdapter(mContext, mTypeList);

				saveType();
				mTypeListView.setAdapter(mTypeAdapter);

				HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
				// The target path runs only once, because isPianKuFromMore is cleared and
				// isCreatePianku is set.
				if (!SofaApplication.isCreatePianku && SofaApplication.isPianKuFromMore) {
					SofaApplication.isPianKuFromMore = false;
					if (SofaApplication.piankuType.equals("0")) {
						mHttpRequestAsyncTask
								.execute(mRequestMaker
										.getMoviesByType(pageNo + "",
												pageSize + "",SofaApplication.piankuId, "", "", "", ""));
						mHttpRequestAsyncTask
								.setOnCompleteListener(new FenleiMovieListCompleteListener());
						SofaApplication.isCreatePianku = true;
					}
					else if (SofaApplication.piankuType.equals("1")) {
						mHttpRequestAsyncTask
								.execute(mRequestMaker
										.getMoviesByType(pageNo + "",
												pageSize + "","", SofaApplication.piankuId, "", "", ""));
						mHttpRequestAsyncTask
								.setOnCompleteListener(new FenleiMovieListCompleteListener());
						SofaApplication.isCreatePianku = true;
					}
					else if (SofaApplication.piankuType.equals("2")) {
						mHttpRequestAsyncTask
								.execute(mRequestMaker
										.getMoviesByType(pageNo + "",
												pageSize + "","", "", SofaApplication.piankuId, "", ""));
						mHttpRequestAsyncTask
								.setOnCompleteListener(new FenleiMovieListCompleteListener());
						SofaApplication.isCreatePianku = true;
					}
					else {
						mHttpRequestAsyncTask
						.execute(mRequestMaker
								.getMoviesByType(pageNo + "",
										pageSize + "", "", "", "", "", ""));
						mHttpRequestAsyncTask
						.setOnCompleteListener(new FenleiMovieListCompleteListener());
						SofaApplication.isCreatePianku = true;
					}
				}else {
				
					mHttpRequestAsyncTask
							.execute(mRequestMaker
									.getMoviesByType(pageNo + "",
											pageSize + "", "", "", "", "", ""));
					mHttpRequestAsyncTask
							.setOnCompleteListener(new FenleiMovieListCompleteListener());
					
				}

			} else {

				CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
			}
			// Set even after a failed answer, so a later answer no longer applies the target tab.
			SofaApplication.isCreatePianku = true;
		}

	}

}
