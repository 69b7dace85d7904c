/*
 * Plays a movie and shows its details on one screen, allowing full playback only when the server
 * grants it. initData reads the launch extras and calls loadMovie, which starts a request chain:
 * offline check, detail, then clips, recommendations and the first comment page, after which
 * buildAdapter fills the list. For online movies the detail reply also starts the authorization
 * chain (requestAuth, purchase check, price, play URL) that ends in onPlayUrl and startPlay. Every
 * reply passes through DetailCompleteListener, which drops stale ones. Watch progress is saved on
 * pause, clip switch, quality change and completion, and queryOffset reads it back to resume.
 */
package com.tortalia.shafamoviedx;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.DetailAdapter;
import com.tortalia.shafamoviedx.bean.CainixihuanBean;
import com.tortalia.shafamoviedx.bean.CommentBean;
import com.tortalia.shafamoviedx.bean.DetailMovieBean;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.bean.MyFavoriteBean;
import com.tortalia.shafamoviedx.bean.PianhuaBean;
import com.tortalia.shafamoviedx.bean.WatchedRecordBean;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.AddCollectionResponse;
import com.tortalia.shafamoviedx.response.CainixihuanResponse;
import com.tortalia.shafamoviedx.response.CommentResponse;
import com.tortalia.shafamoviedx.response.CommentSizeResponse;
import com.tortalia.shafamoviedx.response.DeleteCollectionResponse;
import com.tortalia.shafamoviedx.response.IsHomeAreaMovieDownResponse;
import com.tortalia.shafamoviedx.response.IsPayResponse;
import com.tortalia.shafamoviedx.response.MobilePriceResponse;
import com.tortalia.shafamoviedx.response.MovieDetailResponse;
import com.tortalia.shafamoviedx.response.MovieUrlResponse;
import com.tortalia.shafamoviedx.response.PianhuaResponse;
import com.tortalia.shafamoviedx.response.URLByPidResponse;
import com.tortalia.shafamoviedx.service.DownloadService;
import com.tortalia.shafamoviedx.util.CDNUrl;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.ShareUtils;
import com.tortalia.shafamoviedx.util.SofaPlayer;
import com.tortalia.shafamoviedx.util.Util;
import com.tortalia.shafamoviedx.view.DetailSharePopupWnd;
import com.tortalia.shafamoviedx.view.WIFIStatusDialog;
import com.tortalia.shafamoviedx.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 影片详情页：上方是播放器（SofaPlayer），下方是详情列表（DetailAdapter：影片信息、片花、猜你喜欢、评论）。
 * 启动参数：pid（收藏页传 id）、moviename、isFull（直接全屏）；从缓存/本地视频进入时为
 * isDownload=true、moviepath、pid（本地视频没有 pid）。
 * 播放器、适配器、网络广播通过本类的静态成员与本页通信。
 * 正片只有在服务器认可时才完整播放（免费影片、详情 auth 为 "1"、会员、或 movieIsPay 显示已购买），
 * 否则只能试看前 Constants.DETAIL_PLAYMAXTIME 毫秒，到时停住并显示购买层。
 */
public class DetailMovieActivity extends BaseActivity {

	/**
	 * 播放相关消息：20 用户确认用流量继续播放（WIFIStatusDialog），21 非 WIFI 暂停（SofaPlayer 或对话框返回键），
	 * 24 正在用流量播放，32125 切换到了移动网络，77778 播放片花 {url,name}，77779 打开猜你喜欢的影片 {pid}。
	 * 没有详情页存活时消息被丢弃。
	 */
	public static Handler mPlayerPlayHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Both static Handlers run on the main looper, so handlePlayMessage and
			// handleSeekMessage always touch views on the UI thread; returning true marks the
			// message as handled even when it is dropped.
			if (mActivity != null) {
				mActivity.handlePlayMessage(msg);
			}
			return true;
		}
	});

	/**
	 * SofaPlayer 发来的消息：15 试看到时强制暂停，16 隐藏购买层，17 显示试看购买层，21 缓冲完成开始播放。
	 */
	public static Handler mPlayerSeekHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Forwards to the instance in mActivity, which onResume and initWidget keep pointed at
			// the foreground page.
			if (mActivity != null) {
				mActivity.handleSeekMessage(msg);
			}
			return true;
		}
	});

	public static boolean isPause = false;          // 本页处于 onPause 之后
	public static boolean mIsFromDownload = false;  // 正在播放本地文件（缓存或本地视频）
	public static boolean needgo = false;           // 登录/支付成功后置 true，回到本页时重新加载
	/**
	 * Mirrors DetailAdapter.isCollectionSelect. setCollectionState writes both so the full-screen
	 * menu and the list button agree, and doCollection reads it to choose between add and delete.
	 */
	public static boolean isCollectionSelect = false;
	public static int mBGCDStates = 0;              // 清晰度：0 标清，1 高清，2 超清
	public static TextView mFullMoreCollection;     // 全屏菜单"收藏/已收藏"
	public static TextView mFullMoreDownload;       // 全屏菜单"缓存/已缓存"
	public static View detailplayerloading2;        // 播放卡顿时的加载圈

	/** 当前前台的详情页，静态 Handler 通过它回到界面 */
	private static DetailMovieActivity mActivity;

	/**
	 * Request code for the payment screen; onActivityResult acts only on results that carry it.
	 */
	private static final int REQUEST_PAY = 1;
	/**
	 * Sent as a string with each comment request, so each page holds at most ten comments.
	 */
	private static final String COMMENT_PAGESIZE = "10";
	/**
	 * Indexed by mBGCDStates and by the quality argument, so the order must match cases 0, 1 and 2
	 * in getQualityUrl.
	 */
	private static final String[] QUALITY_NAMES = { "标清", "高清", "超清" };

	private RequestMaker mRequestMaker;
	private SofaPlayer mPlayer;

	private View mPlayerLayout, mListLayout, mPlayerLoading, mLoadingView;
	private View mSmallLayout, mSmallTop, mSmallBottom, mFullLayout, mBigUp, mBigDown;
	private View mMoreLayout, mHdLayout, mBuyLayout;
	private View mLoading2, mMoreCollection, mMoreDownload;
	private SurfaceView mSurfaceView;
	private ImageView mSmallPlayBtn, mFullPlayBtn;
	private TextView mSmallName, mFullName, mSourceText, mZhengpianBtn, mBuyText, mBuySingle, mNoData;
	private SeekBar mSmallSeekBar, mFullSeekBar, mVoiceSeekBar, mLightSeekBar;
	private ListView mListView;
	/**
	 * The layout height read in initWidget, before any full-screen switch, and restored by
	 * switchToSmall after switchToFull set MATCH_PARENT.
	 */
	private int mSmallPlayerHeight;

	private String mPid;
	private String mMovieName;
	private String mMoviePath;
	private boolean mIsFull;

	private DetailMovieBean mMovieBean;
	private List<PianhuaBean> mPianhuaList;
	private List<CainixihuanBean> mCainixihuanList;
	private List<CommentBean> mCommentList;
	/**
	 * A string because it goes straight into the list row map and to
	 * DetailAdapter.setCommentCount.
	 */
	private String mCommentSize = "0";
	/**
	 * The last comment page loaded; loadMoreComments compares it with mCommentPageCount to stop
	 * paging.
	 */
	private int mCommentPageNo = 1;
	private int mCommentPageCount = 0;
	/**
	 * Set while a "more" or "refresh" comment request is in flight so a second one is not started;
	 * CommentListener clears it.
	 */
	private boolean mIsLoadingComment = false;
	/**
	 * The five list rows built by buildAdapter, in display order.
	 */
	private ArrayList<HashMap<String, Object>> mList;
	private DetailAdapter mAdapter;

	private boolean mHasAuth = false;        // 正片可完整观看
	private boolean mIsPaid = false;         // 服务器显示已单片购买
	private String mMoviePrice;              // 单片价格
	private String mMovieUrl;                // 正片播放地址

	private boolean mIsZhengpian = true;     // 当前播放的是正片（否则是片花）
	private boolean mIsPlayMovie = true;     // 用户要求播放（false 为暂停）
	private boolean mIsForceStopped = false; // 试看到时被停住
	private boolean mIsCompleted = false;    // 正片已播完
	private boolean mWifiAsked = false;      // 当前片源已弹过非 WIFI 提示
	private boolean mWifiConfirmed = false;  // 当前片源用户已同意用流量播放
	private boolean mIsFullScreen = false;
	/**
	 * Which full-screen panel is open (normal, more menu or quality); the hide timer only hides
	 * the bars in the normal state.
	 */
	private int mFullPlayerViewStatus = Constants.DETAIL_FULLSCREENNORMAL;

	private int mLoadToken = 0;              // 每次加载加一，旧请求的回调被忽略
	private boolean mIsDestroyed = false;
	/**
	 * Skips the reload in the first onResume, because initData has already started loading.
	 */
	private boolean mFirstResume = true;

	private WIFIStatusDialog mWifiDialog;
	private WIFIStatusDialog mWifiDownDialog;
	private DetailSharePopupWnd mShareWindow;
	private AudioManager mAudioManager;
	/**
	 * Created during field initialization on the UI thread, so its delayed runnables run on the
	 * main thread.
	 */
	private Handler mHideHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// BaseActivity.onCreate calls initWidget and then initData, so all views exist before
		// initData reads them.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_detail_movie);
		// Keeps the screen on for as long as this page is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Set before any request or player exists so that Handler messages reach this instance
		// from the start.
		mActivity = this;
		SofaApplication.isDetailDestroyed = false;

		mPlayerLayout = findViewById(R.id.detailplayer_layout);
		// Read before any layout change, so it holds the portrait player height.
		mSmallPlayerHeight = mPlayerLayout.getLayoutParams().height;
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview1);
		mPlayerLoading = findViewById(R.id.playerloading);
		mLoading2 = findViewById(R.id.detailplayer_loading2);
		// Published to the static field so code outside this class can show the buffering spinner.
		detailplayerloading2 = mLoading2;

		mSmallLayout = findViewById(R.id.detailplayer_smalllayout);
		mSmallTop = findViewById(R.id.detailplayer_smalltop);
		mSmallBottom = findViewById(R.id.detailplayer_smallbottom);
		mSmallName = (TextView) findViewById(R.id.detailplayer_smallname);
		mSmallPlayBtn = (ImageView) findViewById(R.id.detailplayer_smallplaybtn);
		mSmallSeekBar = (SeekBar) findViewById(R.id.detailplayer_smallseekbar);
		TextView smallCurrent = (TextView) findViewById(R.id.detailplayer_smallcurrent);
		TextView smallTotal = (TextView) findViewById(R.id.detailplayer_smalltotal);

		mFullLayout = findViewById(R.id.detailplayer_fulllayout);
		mBigUp = findViewById(R.id.detailplayer_uplayout);
		mBigDown = findViewById(R.id.detailplayer_downlayout);
		mFullName = (TextView) findViewById(R.id.detailplayer_moviename);
		mSourceText = (TextView) findViewById(R.id.detailplayer_source);
		mFullPlayBtn = (ImageView) findViewById(R.id.detailplayer_playbtn);
		mFullSeekBar = (SeekBar) findViewById(R.id.detailplayer_fullseekbar);
		TextView fullCurrent = (TextView) findViewById(R.id.detailplayer_fullcurrent);
		TextView fullTotal = (TextView) findViewById(R.id.detailplayer_fulltotal);

		mMoreLayout = findViewById(R.id.detailplayer_morelayout);
		mMoreCollection = findViewById(R.id.detailplayer_morecollection);
		mMoreDownload = findViewById(R.id.detailplayer_moredownload);
		// Static copies let the list adapter and others update the menu labels; onResume reassigns
		// them in case another instance overwrote them.
		mFullMoreCollection = (TextView) mMoreCollection;
		mFullMoreDownload = (TextView) mMoreDownload;
		mVoiceSeekBar = (SeekBar) findViewById(R.id.detailplayer_voiceseekbar);
		mLightSeekBar = (SeekBar) findViewById(R.id.detailplayer_lightseekbar);
		mHdLayout = findViewById(R.id.detailplayer_hdlayout);

		mZhengpianBtn = (TextView) findViewById(R.id.detailplayer_zhengpianbtn);
		mBuyLayout = findViewById(R.id.detailplayer_buylayout);
		mBuyText = (TextView) findViewById(R.id.detailplayer_buytext);
		mBuySingle = (TextView) findViewById(R.id.detailplayer_buysingle);

		mListLayout = findViewById(R.id.detailmovie_listlayout);
		mListView = (ListView) findViewById(R.id.detailmovie_listview);
		mLoadingView = findViewById(R.id.detailmovie_loading);
		mNoData = (TextView) findViewById(R.id.detailmovie_nodata);

		int[] clickIds = { R.id.surfaceview1, R.id.detailplayer_smallback, R.id.detailplayer_smallshare,
				R.id.detailplayer_smallplaybtn, R.id.detailplayer_fullbtn, R.id.detailplayer_back,
				R.id.detailplayer_source, R.id.detailplayer_morebtn, R.id.detailplayer_playbtn,
				R.id.detailplayer_smallscreenbtn, R.id.detailplayer_morecollection,
				R.id.detailplayer_moredownload, R.id.detailplayer_moresina, R.id.detailplayer_moreqq,
				R.id.detailplayer_morewechat, R.id.detailplayer_morefriend, R.id.detailplayer_sd,
				R.id.detailplayer_hd, R.id.detailplayer_uhd, R.id.detailplayer_zhengpianbtn,
				R.id.detailplayer_buysingle, R.id.detailplayer_buyvip, R.id.detailmovie_nodata };
		// Every listed id sends its clicks through BaseActivity.onClick to onClickEvent, so each
		// id must exist in this layout.
		for (int i = 0; i < clickIds.length; i++) {
			findViewById(clickIds[i]).setOnClickListener(this);
		}
		// Each bar carries its own statistics id; seeking happens only when the finger lifts, not
		// on every progress change.
		mSmallSeekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(
				Constants.DETAILMOVIE_SMALLPLAER_DRAGPROGRESSBAR));
		mFullSeekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(
				Constants.DETAILMOVIE_PLAYFULLSCREEN_DRAGPROGRESSBAR));
		initVoiceAndLight();

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滑到底部时加载下一页评论
				if (scrollState == SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() >= view.getCount() - 1) {
					loadMoreComments();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});

		// The player gets both seek bars and both pairs of time labels, so the small and
		// full-screen controls stay in step.
		mPlayer = new SofaPlayer(mSurfaceView, mFullSeekBar, mSmallSeekBar, smallCurrent, smallTotal,
				this, fullCurrent, fullTotal);
		mPlayer.setCompletion(new SofaPlayer.onSofaPlayercompletion() {
			@Override
			public void onCompletion() {
				// Completion is handled here so a finished clip returns to the movie and a
				// finished movie saves its record.
				onPlayCompletion();
			}
		});
	}

	@Override
	public void initData() {
		// Requests are built here; the shared RequestMaker must be set before loadMovie sends
		// anything.
		mRequestMaker = RequestMaker.getInstance();
		ClickStatistics.addClick(this, Constants.DETAILMOVIE_ENTER);

		Intent intent = getIntent();
		mPid = intent.getStringExtra("pid");
		if (mPid == null) {
			mPid = intent.getStringExtra("id"); // 收藏页传的是 id
		}
		mMovieName = intent.getStringExtra("moviename");
		if (mMovieName == null) {
			mMovieName = "";
		}
		mIsFull = intent.getBooleanExtra("isFull", false);
		mIsFromDownload = intent.getBooleanExtra("isDownload", false);
		mMoviePath = intent.getStringExtra("moviepath");

		// These static flags outlive a previous detail page, so each new page starts from
		// defaults.
		needgo = false;
		isPause = false;
		isCollectionSelect = false;
		mBGCDStates = 0;
		// Every new page starts in standard definition (index 0).
		mSourceText.setText(QUALITY_NAMES[0]);
		setPlayerTitle(mMovieName);
		updatePlayButton();

		if (mIsFull) {
			// The isFull extra opens straight into landscape full screen before any data arrives.
			switchToFull();
		}
		if (mIsFromDownload) {
			// 本地文件完整播放：只有已授权（auth 为 "1"）的影片才能缓存
			mHasAuth = true;
			startPlay(mMoviePath, queryOffset(), true, true);
		}
		// loadMovie still runs for local playback to fetch the details and list, but it leaves
		// mHasAuth as set here.
		loadMovie();
	}

	// ---------------------------------------------------------------- 加载数据

	/**
	 * 加载（或重新加载）详情列表；非本地播放时还获取正片授权和播放地址。
	 */
	private void loadMovie() {
		// Bumping the token first makes every reply from an earlier load fail the check in
		// DetailCompleteListener; for example, after a switch from token 2 to 3 a late reply
		// created under 2 is dropped.
		mLoadToken++;
		// The old adapter is told it is finished and the list emptied until the new chain calls
		// buildAdapter.
		if (mAdapter != null) {
			mAdapter.setOnDestroyed();
			mAdapter = null;
			mListView.setAdapter(null);
		}
		mIsLoadingComment = false;
		// Online reloads clear the access right, purchase flag, price and URL so that each reload,
		// such as one after paying, asks the server again.
		if (!mIsFromDownload) {
			mHasAuth = false;
			mIsPaid = false;
			mMoviePrice = null;
			mMovieUrl = null;
		}
		// With no pid, as for some local videos, no request is made; only the message shows while
		// a local file keeps playing.
		if (mPid == null || mPid.equals("")) {
			showListNoData("暂无影片详情");
			return;
		}
		// The no-data text is clickable, and onClickEvent calls loadMovie again for it. The player
		// spinner is hidden only online, since a local file may still be loading.
		if (!isNetworkAvailable(this)) {
			showListNoData("网络连接失败，点击重试");
			if (!mIsFromDownload) {
				mPlayerLoading.setVisibility(View.GONE);
			}
			return;
		}
		showListLoading();
		// Local playback goes straight to the detail request; online movies first check whether
		// the movie has gone offline.
		if (mIsFromDownload) {
			requestDetail();
		} else {
			send(mRequestMaker.isHomeAreaMovieDown(mPid), new MovieDownListener());
		}
	}

	private void requestDetail() {
		// getLoginUserId gives an empty string for guests, so the request is still sent with no
		// user.
		send(mRequestMaker.getMovieDetail(mPid, getLoginUserId()), new MovieDetailListener());
	}

	private void requestPianhua() {
		send(mRequestMaker.getPianhuaList(mPid), new PianhuaListener());
	}

	private void requestCainixihuan() {
		send(mRequestMaker.getCainixihuanList(mPid), new CainixihuanListener());
	}

	private void requestComments(int pageNo, int mode) {
		// The mode passed to CommentListener decides whether the reply builds the list, appends a
		// page or replaces the first page.
		send(mRequestMaker.getCommentList(mPid, getLoginUserId(), String.valueOf(pageNo), COMMENT_PAGESIZE),
				new CommentListener(mode));
	}

	private void requestCommentSize() {
		send(mRequestMaker.getCommentSize(mPid), new CommentSizeListener());
	}

	/**
	 * 判断正片能否完整观看：免费、详情 auth 为 "1"、会员，否则已登录时问服务器是否已购买。
	 */
	private void requestAuth() {
		// Checked in order: free movie, auth of "1" in the detail, then VIP; any of these grants
		// full viewing. Must run after MovieDetailListener has set mMovieBean.
		if ("1".equals(mMovieBean.getPrivilege()) || "1".equals(mMovieBean.getAuth()) || isVipUser()) {
			mHasAuth = true;
			requestPlayUrl();
		} else if (isLoginUser()) {
			// A logged-in user without rights gets a purchase check, and IsPayListener then asks
			// for the price if needed and the URL.
			send(mRequestMaker.movieIsPay(getLoginUserId(), mPid), new IsPayListener());
		} else {
			// Guests cannot have bought the movie, so the price for the buy layout and the trial
			// URL are fetched together.
			requestPrice();
			requestPlayUrl();
		}
	}

	private void requestPrice() {
		// Sent with empty user id and token for guests.
		send(mRequestMaker.getMobileMoviePrice(getLoginUserId(), getLoginToken(), mPid), new PriceListener());
	}

	private void requestPlayUrl() {
		// Logged-in users get their URL from the user-and-token endpoint; guests use the pid-only
		// one.
		if (isLoginUser()) {
			send(mRequestMaker.getMovieUrl(getLoginUserId(), getLoginToken(), mPid), new MovieUrlListener());
		} else {
			send(mRequestMaker.getUrlByPid(mPid), new UrlByPidListener());
		}
	}

	/**
	 * 拿到正片地址后开始播放；服务器没给地址时用详情里当前清晰度的地址。
	 */
	private void onPlayUrl(String url) {
		if (url == null || url.equals("")) {
			// If the server gave no URL, the current quality's URL from the detail is used; if
			// that is empty too, playback stops with a toast.
			url = getQualityUrl(mBGCDStates);
		}
		if (url == null || url.equals("")) {
			mPlayerLoading.setVisibility(View.GONE);
			CustomToast.showToast(this, "暂无播放地址", 2000);
			return;
		}
		// The CDN-rewritten URL is kept even when not played now, so playZhengpian and
		// selectQuality can reuse it.
		mMovieUrl = CDNUrl.getNewIntence(this).getDCNUrl(url);
		// 正在播放片花时不打断，点"观看正片"再播
		if (mIsZhengpian) {
			startPlay(mMovieUrl, queryOffset(), mHasAuth, true);
		}
	}

	private void buildAdapter() {
		// Rows are added as info, clips, recommendations, comment count and comments, each a
		// one-entry map.
		mList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("movieInfo", mMovieBean);
		mList.add(info);
		HashMap<String, Object> pianhua = new HashMap<String, Object>();
		pianhua.put("pianhuaList", mPianhuaList);
		mList.add(pianhua);
		HashMap<String, Object> cainixihuan = new HashMap<String, Object>();
		cainixihuan.put("cainixihuanList", mCainixihuanList);
		mList.add(cainixihuan);
		HashMap<String, Object> title = new HashMap<String, Object>();
		title.put("commentSize", mCommentSize);
		mList.add(title);
		HashMap<String, Object> comments = new HashMap<String, Object>();
		comments.put("commentList", mCommentList);
		mList.add(comments);

		mAdapter = new DetailAdapter(this, mList, mPid, this);
		mListView.setAdapter(mAdapter);
		showList();
	}

	private void loadMoreComments() {
		// Stops when a request is running or no later page exists; for example, with 3 pages and
		// page 3 loaded, nothing is sent.
		if (mAdapter == null || mIsLoadingComment || mCommentPageNo >= mCommentPageCount) {
			return;
		}
		// Set before sending so another scroll to the bottom during the request returns early.
		mIsLoadingComment = true;
		requestComments(mCommentPageNo + 1, CommentListener.MODE_MORE);
	}

	/** 回到本页（如写完评论）时刷新第一页评论 */
	private void refreshComments() {
		// Needs a built list and a network; it fetches the first comment page and the comment
		// count together.
		if (mAdapter == null || mIsLoadingComment || !isNetworkAvailable(this)) {
			return;
		}
		mIsLoadingComment = true;
		requestComments(1, CommentListener.MODE_REFRESH);
		requestCommentSize();
	}

	private void showListLoading() {
		// The loading view, the no-data text and the list are shown one at a time by these three
		// methods.
		mLoadingView.setVisibility(View.VISIBLE);
		mNoData.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
	}

	private void showListNoData(String text) {
		mLoadingView.setVisibility(View.GONE);
		mNoData.setText(text);
		mNoData.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
	}

	private void showList() {
		mLoadingView.setVisibility(View.GONE);
		mNoData.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	// ---------------------------------------------------------------- 播放

	/**
	 * 播放一个片源。offsetTime 单位为秒；canWatchAll 为 false 时只能试看，超出试看时长的进度从试看结束处开始。
	 */
	private void startPlay(String url, String offsetTime, boolean canWatchAll, boolean isZhengpian) {
		// An empty URL hides the spinner and shows a toast instead of starting the player.
		if (url == null || url.equals("")) {
			mPlayerLoading.setVisibility(View.GONE);
			CustomToast.showToast(this, "暂无播放地址", 2000);
			return;
		}
		// offsetTime is in seconds; missing or non-numeric text becomes 0 through parseInt.
		int offset = parseInt(offsetTime);
		// Only a trial of the movie is clamped: an offset of 125 s gives 125000 ms, and if that
		// reaches DETAIL_PLAYMAXTIME playback starts exactly at the trial end.
		if (isZhengpian && !canWatchAll && offset * 1000L >= Constants.DETAIL_PLAYMAXTIME) {
			offset = Constants.DETAIL_PLAYMAXTIME / 1000;
		}
		// Each new source clears completion, the trial stop and the mobile-data answers, so the
		// non-WiFi dialog can appear once per source.
		mIsZhengpian = isZhengpian;
		mIsCompleted = false;
		mIsForceStopped = false;
		mWifiAsked = false;
		mWifiConfirmed = false;
		mIsPlayMovie = true;
		// Clears the player's force-pause so the trial check starts afresh for this source.
		mPlayer.setForcePause(false);
		mBuyLayout.setVisibility(View.GONE);
		// The "watch movie" button is shown only while a clip plays.
		mZhengpianBtn.setVisibility(isZhengpian ? View.GONE : View.VISIBLE);
		mPlayerLoading.setVisibility(View.VISIBLE);
		updatePlayButton();
		// canWatchAll and isZhengpian go to the player, which reports the trial end back through
		// mPlayerSeekHandler.
		mPlayer.playUrl(url, String.valueOf(offset), canWatchAll, isZhengpian, mIsFromDownload);
	}

	private void playZhengpian() {
		setPlayerTitle(mMovieName);
		// Source order: local path first, then the cached movie URL, then a new URL request.
		if (mIsFromDownload) {
			startPlay(mMoviePath, queryOffset(), true, true);
		} else if (mMovieUrl != null) {
			startPlay(mMovieUrl, queryOffset(), mHasAuth, true);
		} else if (mMovieBean != null) {
			// 正片地址还没拿到：重新获取，拿到后自动播放
			mIsZhengpian = true;
			mZhengpianBtn.setVisibility(View.GONE);
			pausePlay();
			mPlayerLoading.setVisibility(View.VISIBLE);
			requestPlayUrl();
		}
	}

	private void playPianhua(String url, String name) {
		if (url == null || url.equals("")) {
			CustomToast.showToast(this, "暂无片花", 2000);
			return;
		}
		saveCurrentWatchRecord(); // 记下正片进度，回到正片时续播
		setPlayerTitle(name);
		// Clips always play fully from 0 and are not the movie, so saveCurrentWatchRecord skips
		// them.
		startPlay(CDNUrl.getNewIntence(this).getDCNUrl(url), "0", true, false);
	}

	/** 猜你喜欢：在本页换成另一部影片 */
	private void switchMovie(String pid) {
		if (pid == null || pid.equals("")) {
			return;
		}
		// Progress is saved before mPid changes, because saveWatchRecord keys the record on mPid.
		saveCurrentWatchRecord();
		pausePlay();
		mPid = pid;
		mMovieName = "";
		mMoviePath = null;
		// A recommended movie is always played online, so the reload below fetches its access
		// right and URL.
		mIsFromDownload = false;
		mMovieBean = null;
		mIsZhengpian = true;
		mIsForceStopped = false;
		mZhengpianBtn.setVisibility(View.GONE);
		mBuyLayout.setVisibility(View.GONE);
		mBGCDStates = 0;
		mSourceText.setText(QUALITY_NAMES[0]);
		isCollectionSelect = false;
		mFullMoreCollection.setText("收藏");
		mFullMoreDownload.setText("缓存");
		setPlayerTitle("");
		mPlayerLoading.setVisibility(View.VISIBLE);
		// loadMovie bumps the token, so replies still on their way for the old movie are ignored.
		loadMovie();
	}

	private void onPlayCompletion() {
		if (!mIsZhengpian) {
			// 片花播完回到正片
			playZhengpian();
			return;
		}
		// The record is saved with position equal to duration, so queryOffset starts the next
		// viewing at 0.
		mIsCompleted = true;
		mIsPlayMovie = false;
		updatePlayButton();
		try {
			int duration = mPlayer.mediaSofaPlayer.getDuration();
			saveWatchRecord(duration, duration);
		} catch (Exception e) {
		}
	}

	private void onPlayButton() {
		// Decision order: playing pauses; a finished trial shows the buy layout; a finished movie
		// restarts from 0; otherwise play resumes.
		if (mIsPlayMovie) {
			pausePlay();
		} else if (mIsForceStopped) {
			showBuyLayout(true);
			CustomToast.showToast(this, "试看已结束，购买后可观看完整影片", 2000);
		} else if (mIsCompleted) {
			if (mIsFromDownload) {
				startPlay(mMoviePath, "0", true, true);
			} else {
				startPlay(mMovieUrl, "0", mHasAuth, true);
			}
		} else {
			resumePlay();
		}
	}

	private void resumePlay() {
		mIsPlayMovie = true;
		// The wanted state is recorded even before the player is prepared; play() is called only
		// once it is prepared.
		mPlayer.setPlayStatus(true);
		if (SofaPlayer.mHasPrepare) {
			try {
				mPlayer.play();
			} catch (IllegalStateException e) {
			}
		}
		updatePlayButton();
	}

	private void pausePlay() {
		mIsPlayMovie = false;
		mPlayer.setPlayStatus(false);
		if (SofaPlayer.mHasPrepare) {
			try {
				mPlayer.pause();
			} catch (IllegalStateException e) {
			}
		}
		updatePlayButton();
	}

	/**
	 * 拖动进度条。试看影片不能拖过试看时长：拖到之后直接停在试看结束处并显示购买层。
	 */
	private void seekToProgress(int progress, int max) {
		// Needs a prepared player, a known duration and a non-zero bar maximum.
		if (!SofaPlayer.mHasPrepare || mPlayer.mediaSofaPlayer == null || max <= 0) {
			return;
		}
		try {
			int duration = mPlayer.mediaSofaPlayer.getDuration();
			if (duration <= 0) {
				return;
			}
			// The long cast avoids int overflow: 7200000 ms times 1000 would overflow, while
			// 600000 ms at 30 of 100 gives 180000 ms.
			int target = (int) ((long) duration * progress / max);
			// A trial of the movie that seeks at or past the limit is held at the limit, paused
			// and marked force-paused, and the buy layout is shown through the handler.
			if (mIsZhengpian && !mHasAuth && target >= Constants.DETAIL_PLAYMAXTIME) {
				mPlayer.mediaSofaPlayer.seekTo(Constants.DETAIL_PLAYMAXTIME);
				mPlayer.pause();
				mPlayer.setForcePause(true);
				mPlayerSeekHandler.sendEmptyMessage(Constants.DETAIL_MOVIEPLAYERFORCEPAUSE);
				return;
			}
			mPlayer.mediaSofaPlayer.seekTo(target);
			// Seeking back inside the trial clears the stop, hides the buy layout and resumes.
			if (mIsForceStopped) {
				// 拖回试看范围内，可以继续试看
				mIsForceStopped = false;
				mPlayer.setForcePause(false);
				showBuyLayout(false);
				resumePlay();
			}
		} catch (IllegalStateException e) {
		}
	}

	private void updatePlayButton() {
		// Both buttons show the pause icon while mIsPlayMovie is true and the play icon otherwise.
		int res = mIsPlayMovie ? R.drawable.sofaplayer_pause2 : R.drawable.sofaplayer_play2;
		mSmallPlayBtn.setImageResource(res);
		mFullPlayBtn.setImageResource(res);
	}

	private void setPlayerTitle(String name) {
		mSmallName.setText(name);
		mFullName.setText(name);
	}

	/** ended 为 true：试看已结束；false：试看中的提示 */
	private void showBuyLayout(boolean ended) {
		if (ended) {
			mBuyText.setText("试看已结束，购买后可观看完整影片");
		} else {
			// Integer division drops any part of a minute from the trial length shown.
			mBuyText.setText("可免费试看" + Constants.DETAIL_PLAYMAXTIME / 60000 + "分钟，购买后观看完整影片");
		}
		// The price may not have arrived yet; PriceListener fills it in later if the layout is
		// showing.
		if (mMoviePrice != null && !mMoviePrice.equals("")) {
			mBuySingle.setText("单片购买 ¥" + mMoviePrice);
		} else {
			mBuySingle.setText("单片购买");
		}
		mBuyLayout.setVisibility(View.VISIBLE);
	}

	private void showWifiDialog() {
		// An already visible dialog is not shown again.
		if (mWifiDialog != null && mWifiDialog.isShowing()) {
			return;
		}
		mWifiDialog = new WIFIStatusDialog(this, R.style.MyDialog, true);
		mWifiDialog.show();
	}

	private void handlePlayMessage(Message msg) {
		Bundle b = msg.getData();
		switch (msg.what) {
		case Constants.DETAIL_WIFIPLAY:
			// A missing isprepare flag counts as true, so the message only resumes the current
			// source.
			if (b != null && !b.getBoolean("isprepare", true)) {
				boolean zhengpian = b.getBoolean("isZhengpian", true);
				// 正片是否完整播放仍以本页的授权为准
				boolean canWatchAll = b.getBoolean("hasAuth", false) && (!zhengpian || mHasAuth);
				startPlay(b.getString("url"), b.getString("offsetTime"), canWatchAll, zhengpian);
				mWifiConfirmed = true;
			} else {
				mWifiConfirmed = true;
				if (!mIsForceStopped) {
					resumePlay();
				}
			}
			break;
		case Constants.DETAIL_WIFIPAUSE:
			if (mWifiConfirmed) {
				// 用户已同意用流量播放本片源
				if (!mIsForceStopped && !isPause) {
					resumePlay();
				}
			} else {
				pausePlay();
				// Only the first pause for this source shows the dialog; later ones just pause.
				if (!mWifiAsked) {
					mWifiAsked = true;
					showWifiDialog();
				}
			}
			break;
		case Constants.DETAIL_3GPLAY:
			CustomToast.showToast(this, "当前为非WIFI网络，正在使用流量播放", 2000);
			break;
		case Constants.NEWGOTO3G:
			// Acts only online, with the tip setting on, a prepared player and playback running;
			// mWifiAsked is set so the pause messages that follow do not open a second dialog.
			if (!mIsFromDownload && sofaApplication != null && sofaApplication.isTipWifiChange()
					&& SofaPlayer.mHasPrepare && mIsPlayMovie) {
				pausePlay();
				mWifiConfirmed = false;
				mWifiAsked = true;
				showWifiDialog();
			}
			break;
		case Constants.GOTOPLAYPIANHUA:
			playPianhua(b.getString("url"), b.getString("name"));
			break;
		case Constants.GOTOPLAYCAINIXIHUAN:
			switchMovie(b.getString("pid"));
			break;
		default:
			break;
		}
	}

	private void handleSeekMessage(Message msg) {
		switch (msg.what) {
		case Constants.DETAIL_MOVIEPLAYERFORCEPAUSE:
			// Sets the flags that make onPlayButton show the buy layout instead of resuming.
			mIsForceStopped = true;
			mIsPlayMovie = false;
			mPlayer.setPlayStatus(false);
			updatePlayButton();
			showBuyLayout(true);
			break;
		case Constants.DETAIL_PLAYERBUYLAYOUTDISAPPEAR:
			mBuyLayout.setVisibility(View.GONE);
			break;
		case Constants.DETAIL_PLAYERBUYLAYOUTDISSHOW:
			// Only a trial of the movie shows the trial notice; clips and authorized movies do
			// not.
			if (mIsZhengpian && !mHasAuth) {
				showBuyLayout(false);
			}
			break;
		case Constants.DETAIL_MOVIEPLAYERGONELOADING:
			mPlayerLoading.setVisibility(View.GONE);
			// If the page was paused while buffering, the button stays on play.
			if (isPause) {
				mIsPlayMovie = false;
			}
			updatePlayButton();
			if (mIsFullScreen) {
				showFullBars();
			}
			break;
		default:
			break;
		}
	}

	// ---------------------------------------------------------------- 观看记录

	/**
	 * 本地记录里该片上次看到的秒数；上次已看完则从头开始。
	 */
	private String queryOffset() {
		if (mPid == null || mPid.equals("")) {
			return "0";
		}
		// Opens and closes its own DBManager rather than the shared mgr.
		DBManager dbm = new DBManager(this);
		List<WatchedRecordBean.MovieRecord> records = dbm.queryAllWatchRecords();
		dbm.closeDB();
		int offset = 0;
		int duration = 0;
		// If several records share the pid, the last one read wins.
		for (int i = 0; i < records.size(); i++) {
			if (mPid.equals(records.get(i).getPid())) {
				offset = parseInt(records.get(i).getOffsetTime());
				duration = parseInt(records.get(i).getDuration());
			}
		}
		// A record of 3600 s watched out of 3600 s restarts at 0; with an unknown duration of 0
		// the offset is kept.
		if (duration > 0 && offset >= duration) {
			offset = 0;
		}
		return String.valueOf(offset);
	}

	private void saveCurrentWatchRecord() {
		// Only the movie is recorded, and only while the player is prepared.
		if (!mIsZhengpian || !SofaPlayer.mHasPrepare || mPlayer == null || mPlayer.mediaSofaPlayer == null) {
			return;
		}
		try {
			saveWatchRecord(mPlayer.mediaSofaPlayer.getCurrentPosition(),
					mPlayer.mediaSofaPlayer.getDuration());
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * 写本地观看记录（同一影片只留最新一条），已登录时同时上传。时间单位为毫秒，记录里存秒。
	 */
	private void saveWatchRecord(int positionMs, int durationMs) {
		// A duration of 0 or less means no valid playback, so nothing is written.
		if (mPid == null || mPid.equals("") || durationMs <= 0) {
			return;
		}
		WatchedRecordBean.MovieRecord record = new WatchedRecordBean.MovieRecord();
		record.setPid(mPid);
		// The detail name is used when loaded; otherwise the name from the intent.
		record.setName(mMovieBean != null && mMovieBean.getName() != null ? mMovieBean.getName() : mMovieName);
		// Milliseconds become whole seconds: 125400 ms is stored as "125".
		record.setOffsetTime(String.valueOf(positionMs / 1000));
		record.setDuration(String.valueOf(durationMs / 1000));
		record.setPlayTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
		record.setMoviePayType(getMoviePayType());
		record.setId("");
		boolean login = isLoginUser();
		DBManager dbm = new DBManager(this);
		dbm.deleteRecord(record);
		// The record is flagged "1" for a logged-in user and "0" otherwise.
		dbm.addWatchRecords(record, login ? "1" : "0");
		dbm.closeDB();
		if (login && isNetworkAvailable(this)) {
			List<WatchedRecordBean.MovieRecord> list = new ArrayList<WatchedRecordBean.MovieRecord>();
			list.add(record);
			// A one-item list is uploaded; the reply is ignored because no listener is passed.
			send(mRequestMaker.setWatchRecord(getLoginUserId(),
					PersonWatchRecordActivity.getJosnStringRecoed(list)), null);
		}
	}

	/** 观看记录的角标：0 免费/无，1 会员，2 单片购买 */
	private String getMoviePayType() {
		// Free movies, or none loaded, count as "0" even when bought; purchase is checked before
		// VIP.
		if (mMovieBean == null || "1".equals(mMovieBean.getPrivilege())) {
			return "0";
		}
		if (mIsPaid) {
			return "2";
		}
		if (isVipUser()) {
			return "1";
		}
		return "0";
	}

	// ---------------------------------------------------------------- 全屏

	private void switchToFull() {
		mIsFullScreen = true;
		// Forces landscape, hides the status bar and the list, and lets the player fill the
		// screen.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mListLayout.setVisibility(View.GONE);
		ViewGroup.LayoutParams lp = mPlayerLayout.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		mPlayerLayout.setLayoutParams(lp);
		mSmallLayout.setVisibility(View.GONE);
		mFullLayout.setVisibility(View.VISIBLE);
		// Any open panel is closed and the bars shown with a fresh hide timer.
		closeFullPanels();
		showFullBars();
	}

	private void switchToSmall() {
		mIsFullScreen = false;
		// A pending hide is cancelled so it cannot act after leaving full screen.
		mHideHandler.removeCallbacks(mHideBarsRunnable);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		closeFullPanels();
		mFullLayout.setVisibility(View.GONE);
		ViewGroup.LayoutParams lp = mPlayerLayout.getLayoutParams();
		lp.height = mSmallPlayerHeight;
		mPlayerLayout.setLayoutParams(lp);
		mListLayout.setVisibility(View.VISIBLE);
		mSmallLayout.setVisibility(View.VISIBLE);
		mSmallTop.setVisibility(View.VISIBLE);
		mSmallBottom.setVisibility(View.VISIBLE);
	}

	private void closeFullPanels() {
		mMoreLayout.setVisibility(View.GONE);
		mHdLayout.setVisibility(View.GONE);
		mFullPlayerViewStatus = Constants.DETAIL_FULLSCREENNORMAL;
	}

	/** 显示全屏上下栏，5 秒后自动隐藏 */
	private void showFullBars() {
		mBigUp.setVisibility(View.VISIBLE);
		mBigDown.setVisibility(View.VISIBLE);
		// Removing first leaves only one pending hide, so each call restarts the 5 second
		// countdown.
		mHideHandler.removeCallbacks(mHideBarsRunnable);
		mHideHandler.postDelayed(mHideBarsRunnable, 5000);
	}

	private Runnable mHideBarsRunnable = new Runnable() {
		@Override
		public void run() {
			// The bars stay while a panel is open or after leaving full screen.
			if (mIsFullScreen && mFullPlayerViewStatus == Constants.DETAIL_FULLSCREENNORMAL) {
				mBigUp.setVisibility(View.GONE);
				mBigDown.setVisibility(View.GONE);
			}
		}
	};

	private void onSurfaceClick() {
		if (mIsFullScreen) {
			// In full screen, a tap closes an open panel, otherwise toggles the bars; in portrait
			// it toggles the top and bottom bars together.
			if (mFullPlayerViewStatus != Constants.DETAIL_FULLSCREENNORMAL) {
				closeFullPanels();
				showFullBars();
			} else if (mBigUp.getVisibility() == View.VISIBLE) {
				mHideHandler.removeCallbacks(mHideBarsRunnable);
				mBigUp.setVisibility(View.GONE);
				mBigDown.setVisibility(View.GONE);
			} else {
				showFullBars();
			}
		} else {
			int visibility = mSmallTop.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
			mSmallTop.setVisibility(visibility);
			mSmallBottom.setVisibility(visibility);
		}
	}

	private void toggleMoreLayout() {
		if (mFullPlayerViewStatus == Constants.DETAIL_FULLSCREENMORE) {
			closeFullPanels();
			showFullBars();
			return;
		}
		// The hide timer is stopped while the menu is open, and the volume bar is read again
		// because the volume may have changed with the hardware keys.
		mHideHandler.removeCallbacks(mHideBarsRunnable);
		mHdLayout.setVisibility(View.GONE);
		mVoiceSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		mMoreLayout.setVisibility(View.VISIBLE);
		mFullPlayerViewStatus = Constants.DETAIL_FULLSCREENMORE;
	}

	private void toggleHdLayout() {
		if (mFullPlayerViewStatus == Constants.DETAIL_FULLSCREENHD) {
			closeFullPanels();
			showFullBars();
			return;
		}
		// Opening the quality panel closes the more menu and also stops the hide timer.
		mHideHandler.removeCallbacks(mHideBarsRunnable);
		mMoreLayout.setVisibility(View.GONE);
		mHdLayout.setVisibility(View.VISIBLE);
		mFullPlayerViewStatus = Constants.DETAIL_FULLSCREENHD;
	}

	private String getQualityUrl(int quality) {
		if (mMovieBean == null) {
			return null;
		}
		// Index 0, 1 and 2 map to standard, high and ultra definition; any other value gives null.
		switch (quality) {
		case 0:
			return mMovieBean.getD_SDPlayUrl();
		case 1:
			return mMovieBean.getD_HDPlayUrl();
		case 2:
			return mMovieBean.getD_UHDPlayUrl();
		default:
			return null;
		}
	}

	/** 切换清晰度，正片从当前进度续播 */
	private void selectQuality(int quality) {
		closeFullPanels();
		showFullBars();
		// Choosing the current quality, or choosing before details load, only closes the panel.
		if (quality == mBGCDStates || mMovieBean == null) {
			return;
		}
		String url = getQualityUrl(quality);
		if (url == null || url.equals("")) {
			CustomToast.showToast(this, "暂无" + QUALITY_NAMES[quality] + "片源", 2000);
			return;
		}
		mBGCDStates = quality;
		mSourceText.setText(QUALITY_NAMES[quality]);
		// The URL changes even while a clip plays; the clip continues and the new quality is used
		// when the movie resumes.
		mMovieUrl = CDNUrl.getNewIntence(this).getDCNUrl(url);
		if (mIsZhengpian) {
			// Saving first lets queryOffset read the current second back, so the new quality
			// continues from the same point.
			saveCurrentWatchRecord();
			startPlay(mMovieUrl, queryOffset(), mHasAuth, true);
		}
	}

	private void initVoiceAndLight() {
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The bar range is the music stream's own volume range, so progress maps directly to a
		// volume level.
		mVoiceSeekBar.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mVoiceSeekBar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		mVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				ClickStatistics.addClick(DetailMovieActivity.this,
						Constants.DETAILMOVIE_PLAYFULLSCREEN_MENU_VOICE_DRAG);
			}
		});

		float brightness = getWindow().getAttributes().screenBrightness;
		// A negative brightness means the window follows the system setting, shown as 50;
		// otherwise 0.8 becomes 80.
		mLightSeekBar.setProgress(brightness < 0 ? 50 : (int) (brightness * 100));
		mLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// Progress below 5 is raised to 5, so the screen never goes fully dark; 80
					// gives 0.8.
					lp.screenBrightness = Math.max(progress, 5) / 100f;
					getWindow().setAttributes(lp);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				ClickStatistics.addClick(DetailMovieActivity.this,
						Constants.DETAILMOVIE_PLAYFULLSCREEN_MENU_LIGHT_DRAG);
			}
		});
	}

	// ---------------------------------------------------------------- 购买、收藏、缓存、分享

	private void buySingle() {
		if (!isNetworkAvailable(this)) {
			CustomToast.showToast(this, "网络连接失败", 2000);
			return;
		}
		// Guests and visitors go to login instead of paying.
		if (!isLoginUser() || sofaApplication.isVisitor()) {
			startActivity(new Intent(this, PersonLoginActivity.class));
			return;
		}
		// Without a price yet, the price is requested and the user must tap again.
		if (mMoviePrice == null || mMoviePrice.equals("")) {
			CustomToast.showToast(this, "正在获取影片价格，请稍候", 2000);
			requestPrice();
			return;
		}
		if (mIsFullScreen) {
			switchToSmall();
		}
		Intent intent = new Intent(this, WXPayEntryActivity.class);
		intent.putExtra("type", "1");
		// The pid is sent as a one-element JSON array, for example ["123"].
		intent.putExtra("id", "[\"" + mPid + "\"]");
		intent.putExtra("moviename", mMovieName);
		intent.putExtra("movieprice", mMoviePrice);
		// The payment result returns through onActivityResult with REQUEST_PAY.
		startActivityForResult(intent, REQUEST_PAY);
	}

	private void buyVip() {
		if (mIsFullScreen) {
			switchToSmall();
		}
		startActivity(new Intent(this, PersonBuyVIPActivity.class));
	}

	/** 全屏菜单里的收藏/取消收藏，与列表里的收藏按钮同步 */
	private void doCollection() {
		if (mMovieBean == null) {
			return;
		}
		// The login screen is told the request came from collecting on this page.
		if (!isLoginUser()) {
			Intent intent = new Intent(this, PersonLoginActivity.class);
			intent.putExtra("isFromDetailCollection", true);
			startActivity(intent);
			return;
		}
		// The current state picks the call: not collected adds, collected deletes.
		if (!isCollectionSelect) {
			send(mRequestMaker.addCollection(mPid, getLoginUserId(), getLoginToken()), new AddCollectionListener());
		} else {
			send(mRequestMaker.deleteCollection(mPid, getLoginUserId(), getLoginToken()), new DeleteCollectionListener());
		}
	}

	private void setCollectionState(boolean collected) {
		isCollectionSelect = collected;
		DetailAdapter.isCollectionSelect = collected;
		mFullMoreCollection.setText(collected ? "已收藏" : "收藏");
		// The list's view holder is static and may not exist before the list is built.
		if (DetailAdapter.ViewHolderMovieInfo.collection != null) {
			DetailAdapter.ViewHolderMovieInfo.collection.setImageResource(collected
					? R.drawable.seletor_movie_detail_allreadycollection
					: R.drawable.seletor_movie_detail_collection);
		}
	}

	private MyFavoriteBean.MyFavorite getFavorite() {
		MyFavoriteBean.MyFavorite fbean = new MyFavoriteBean.MyFavorite();
		// Needs mMovieBean; it is only called from collection replies, which doCollection sends
		// only after checking it.
		fbean.setImg(mMovieBean.getListImg());
		fbean.setName(mMovieBean.getName());
		fbean.setPid(mPid);
		fbean.setTitle(mMovieBean.getTitle());
		return fbean;
	}

	/** 全屏菜单里的缓存：与列表里的缓存按钮同样要求 downloadPermit 与 auth 都为 "1" */
	private void doDownload() {
		if (mMovieBean == null) {
			return;
		}
		// Both the detail's download permission and auth must be "1".
		if (!"1".equals(mMovieBean.getDownloadPermit())) {
			CustomToast.showToast(this, "该影片暂不支持缓存", 1000);
			return;
		}
		if (!"1".equals(mMovieBean.getAuth())) {
			CustomToast.showToast(this, "请购买影片或开通会员", 1000);
			return;
		}
		DBManager dbm = new DBManager(this);
		// A movie counts as cached if the database has its name or the menu already says cached.
		boolean hasBeDown = dbm.isHaveMovie(mMovieBean.getName());
		dbm.closeDB();
		if (hasBeDown || "已缓存".equals(mFullMoreDownload.getText().toString())) {
			CustomToast.showToast(this, "已在列表中", 1000);
			return;
		}
		final SharedPreferences sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// With the WiFi-only setting on (the default) and no WiFi, the user chooses: one button
		// downloads and turns the setting off, another downloads only this time, anything else
		// cancels.
		if (sp.getBoolean("mWIFIDownload", true) && !sofaApplication.isConnectWifi()) {
			mWifiDownDialog = new WIFIStatusDialog(this, R.style.MyDialog, 1, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.wifichange:
						startDownload();
						sp.edit().putBoolean("mWIFIDownload", false).commit();
						mWifiDownDialog.dismiss();
						break;
					case R.id.wifionce:
						startDownload();
						mWifiDownDialog.dismiss();
						break;
					default:
						mWifiDownDialog.dismiss();
						break;
					}
				}
			});
			mWifiDownDialog.show();
		} else {
			startDownload();
		}
	}

	private void startDownload() {
		// The download uses the current quality's URL from the detail.
		String url = getQualityUrl(mBGCDStates);
		if (url == null || url.equals("")) {
			CustomToast.showToast(this, "暂无" + QUALITY_NAMES[mBGCDStates] + "缓存地址", 2000);
			return;
		}
		String name = mMovieBean.getName();
		// The menu label and the list button are marked as cached before the service starts.
		mFullMoreDownload.setText("已缓存");
		if (DetailAdapter.ViewHolderMovieInfo.download != null) {
			DetailAdapter.ViewHolderMovieInfo.download
					.setImageResource(R.drawable.seletor_movie_detail_allreadydownload);
		}
		CustomToast.showToast(this, "已加入\"本地缓存\"列表", 2000);
		DBManager dbm = new DBManager(this);
		DownloadingMovie dm = new DownloadingMovie(null, name, url, mMovieBean.getListImg(), "", "", "",
				"0", "0", false, "0", "0", mPid);
		// The download is written to the database first, then DownloadService is started with its
		// pid, URL and name.
		dbm.addDownloadMovie(dm);
		dbm.closeDB();
		Intent i = new Intent(getApplicationContext(), DownloadService.class);
		i.putExtra("pid", mPid);
		i.putExtra("url", url);
		i.putExtra("name", name);
		startService(i);
	}

	private void showSharePopup() {
		mShareWindow = new DetailSharePopupWnd(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup closes first, then each popup button is mapped to the matching
				// full-screen share id for share().
				mShareWindow.dismiss();
				switch (v.getId()) {
				case R.id.detail_sinabtn:
					ClickStatistics.addClick(DetailMovieActivity.this, Constants.DETAILMOVIE_SMALLPLAER_SHARE_SINA_CLICK);
					share(R.id.detailplayer_moresina);
					break;
				case R.id.detail_weichatbtn:
					ClickStatistics.addClick(DetailMovieActivity.this, Constants.DETAILMOVIE_SMALLPLAER_SHARE_WECHAT_CLICK);
					share(R.id.detailplayer_morewechat);
					break;
				case R.id.detail_friendbtn:
					ClickStatistics.addClick(DetailMovieActivity.this, Constants.DETAILMOVIE_SMALLPLAER_SHARE_FRIEND_CLICK);
					share(R.id.detailplayer_morefriend);
					break;
				case R.id.detail_qqbtn:
					ClickStatistics.addClick(DetailMovieActivity.this, Constants.DETAILMOVIE_SMALLPLAER_SHARE_QQ_CLICK);
					share(R.id.detailplayer_moreqq);
					break;
				default:
					break;
				}
			}
		});
		mShareWindow.showAtLocation((View) findViewById(R.id.detailmovie_root),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/** 按全屏菜单的按钮 id 分享影片 */
	private void share(int id) {
		// Sharing needs the loaded detail.
		if (mMovieBean == null) {
			CustomToast.showToast(this, "影片信息加载中，请稍候", 2000);
			return;
		}
		ShareUtils shareUtils = new ShareUtils(this);
		switch (id) {
		case R.id.detailplayer_moresina:
			shareUtils.sinaShare(mMovieBean);
			break;
		case R.id.detailplayer_moreqq:
			shareUtils.qqShare(mMovieBean);
			break;
		case R.id.detailplayer_morewechat:
			shareUtils.weChatShare(mMovieBean);
			break;
		case R.id.detailplayer_morefriend:
			shareUtils.circleoffriends(mMovieBean);
			break;
		default:
			break;
		}
	}

	// ---------------------------------------------------------------- 点击与生命周期

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.surfaceview1:
			onSurfaceClick();
			break;
		case R.id.detailplayer_smallback:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_BACK);
			finish();
			break;
		case R.id.detailplayer_smallshare:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_SMALLPLAER_SHARE_CLICK);
			showSharePopup();
			break;
		case R.id.detailplayer_smallplaybtn:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_SMALLPLAER_STOPORPLAY_CLICK);
			onPlayButton();
			break;
		case R.id.detailplayer_playbtn:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_STOPORPLAY_CLICK);
			onPlayButton();
			showFullBars();
			break;
		case R.id.detailplayer_fullbtn:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN);
			switchToFull();
			break;
		case R.id.detailplayer_smallscreenbtn:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_TOSMALL_CLICK);
			switchToSmall();
			break;
		case R.id.detailplayer_back:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_BACK);
			switchToSmall();
			break;
		case R.id.detailplayer_source:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_CHANGEHD_CLICK);
			// A local file has only one source, so the quality panel is not opened.
			if (mIsFromDownload) {
				CustomToast.showToast(this, "本地影片不能切换清晰度", 2000);
			} else {
				toggleHdLayout();
			}
			break;
		case R.id.detailplayer_sd:
			selectQuality(0);
			break;
		case R.id.detailplayer_hd:
			selectQuality(1);
			break;
		case R.id.detailplayer_uhd:
			selectQuality(2);
			break;
		case R.id.detailplayer_morebtn:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_MENU_CLICK);
			toggleMoreLayout();
			break;
		case R.id.detailplayer_morecollection:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_MENU_COLLECTION_CLICK);
			doCollection();
			break;
		case R.id.detailplayer_moredownload:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_MENU_DOWNLOAD_CLICK);
			doDownload();
			break;
		case R.id.detailplayer_moresina:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_MENU_SHARESINA_CLICK);
			share(v.getId());
			break;
		case R.id.detailplayer_moreqq:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_MENU_SHAREQQ_CLICK);
			share(v.getId());
			break;
		case R.id.detailplayer_morewechat:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_MENU_SHAREWECHAT_CLICK);
			share(v.getId());
			break;
		case R.id.detailplayer_morefriend:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_MENU_SHAREFREND_CLICK);
			share(v.getId());
			break;
		case R.id.detailplayer_zhengpianbtn:
			ClickStatistics.addClick(this, Constants.DETAILMOVIE_WATCHPOSITIVE_CLICK);
			playZhengpian();
			break;
		case R.id.detailplayer_buysingle:
			ClickStatistics.addClick(this, mIsFullScreen ? Constants.DETAILMOVIE_PLAYFULLSCREEN_SINGLEPAY_CLICK
					: Constants.DETAILMOVIE_SMALLPLAER_SINGLEPAY_CLICK);
			buySingle();
			break;
		case R.id.detailplayer_buyvip:
			ClickStatistics.addClick(this, mIsFullScreen ? Constants.DETAILMOVIE_PLAYFULLSCREEN_BUYVIP_CLICK
					: Constants.DETAILMOVIE_SMALLPLAER_BUYVIP_CLICK);
			buyVip();
			break;
		case R.id.detailmovie_nodata:
			// Retry works only with a pid; without one the message stays.
			if (mPid != null && !mPid.equals("")) {
				loadMovie();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in full screen returns to portrait instead of closing; the key is consumed in
			// both cases.
			if (mIsFullScreen) {
				ClickStatistics.addClick(this, Constants.DETAILMOVIE_PLAYFULLSCREEN_BACK);
				switchToSmall();
			} else {
				ClickStatistics.addClick(this, Constants.DETAILMOVIE_BACK);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 支付页报告成功（10 单片，11 会员）：回到本页时重新向服务器取授权，不在本地直接解锁
		if (requestCode == REQUEST_PAY && (resultCode == 10 || resultCode == 11)) {
			needgo = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
		// Reclaims the static references, since another detail instance may have taken them while
		// this one was hidden.
		mActivity = this;
		mFullMoreCollection = (TextView) mMoreCollection;
		mFullMoreDownload = (TextView) mMoreDownload;
		detailplayerloading2 = mLoading2;
		SofaApplication.isDetailDestroyed = false;
		// The first resume follows initData, which already started loading.
		if (mFirstResume) {
			mFirstResume = false;
			return;
		}
		// After login, payment or a VIP purchase everything is loaded again; otherwise only
		// comments are refreshed, for example after writing one.
		if (needgo || (sofaApplication != null && sofaApplication.isBuyvipSuccess())) {
			// 登录、购买或开通会员之后：重新获取详情、授权和播放地址
			needgo = false;
			if (sofaApplication != null) {
				sofaApplication.setBuyvipSuccess(false);
			}
			loadMovie();
		} else {
			refreshComments();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
		// Progress is saved before pausing, since pausePlay does not save it.
		saveCurrentWatchRecord();
		pausePlay();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replies that arrive after this are dropped by DetailCompleteListener.
		mIsDestroyed = true;
		mHideHandler.removeCallbacks(mHideBarsRunnable);
		if (mAdapter != null) {
			mAdapter.setOnDestroyed();
		}
		if (mWifiDialog != null && mWifiDialog.isShowing()) {
			mWifiDialog.dismiss();
		}
		if (mWifiDownDialog != null && mWifiDownDialog.isShowing()) {
			mWifiDownDialog.dismiss();
		}
		if (mShareWindow != null && mShareWindow.isShowing()) {
			mShareWindow.dismiss();
		}
		// Another detail instance may own mActivity; only the owner clears it and marks the page
		// destroyed.
		if (mActivity == this) {
			mActivity = null;
			SofaApplication.isDetailDestroyed = true;
		}
		// The static prepared flag is cleared so no code treats the old player as ready.
		SofaPlayer.mHasPrepare = false;
		if (mPlayer != null) {
			mPlayer.setPlayStatus(false);
			if (mPlayer.mediaSofaPlayer != null) {
				try {
					// If stop throws IllegalStateException, the player is released and cleared
					// instead.
					mPlayer.stop();
				} catch (IllegalStateException e) {
					// 未准备好的播放器不能 stop，直接释放
					mPlayer.mediaSofaPlayer.release();
					mPlayer.mediaSofaPlayer = null;
				}
			}
			mPlayer = null;
		}
	}

	// ---------------------------------------------------------------- 工具

	private boolean isLoginUser() {
		// All three must hold; the userInfo check lets the callers read its fields without a null
		// check.
		return sofaApplication != null && sofaApplication.isLogin() && SofaApplication.userInfo != null;
	}

	private boolean isVipUser() {
		return isLoginUser() && "1".equals(SofaApplication.userInfo.getIsVip());
	}

	private String getLoginUserId() {
		// Requests get an empty string instead of null when not logged in or when the id is
		// missing.
		if (isLoginUser() && SofaApplication.userInfo.getId() != null) {
			return SofaApplication.userInfo.getId();
		}
		return "";
	}

	private String getLoginToken() {
		if (isLoginUser() && SofaApplication.userInfo.getToken() != null) {
			return SofaApplication.userInfo.getToken();
		}
		return "";
	}

	private static int parseInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			// Whitespace is trimmed; null or non-numeric text returns 0, so " 42 " gives 42.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void send(Request request, HttpRequestAsyncTask.OnCompleteListener<?> listener) {
		// Each request gets a new task; saveWatchRecord passes a null listener.
		HttpRequestAsyncTask task = new HttpRequestAsyncTask();
		task.setOnCompleteListener(listener);
		task.execute(request);
	}

	private class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
		/**
		 * Statistics id recorded when the user releases this bar.
		 */
		private String eventId;

		PlayerSeekBarListener(String eventId) {
			this.eventId = eventId;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			ClickStatistics.addClick(DetailMovieActivity.this, eventId);
			seekToProgress(seekBar.getProgress(), seekBar.getMax());
		}
	}

	/**
	 * 请求回调的基类：页面已销毁或已开始新的加载（换片、重新加载）时丢弃结果。
	 */
	private abstract class DetailCompleteListener<T> implements HttpRequestAsyncTask.OnCompleteListener<T> {
		/**
		 * The token is read when the listener is constructed, which is when send is called.
		 */
		private int token = mLoadToken;

		@Override
		public void onComplete(T result, String resultString) {
			if (mIsDestroyed || token != mLoadToken) {
				return;
			}
			onResult(result);
		}

		abstract void onResult(T result);
	}

	private class MovieDownListener extends DetailCompleteListener<IsHomeAreaMovieDownResponse> {
		@Override
		void onResult(IsHomeAreaMovieDownResponse result) {
			// Only an explicit "offline" reply closes the page; a failed check still loads the
			// detail.
			if (result != null && result.code == 0 && result.result == 1) {
				CustomToast.showToast(DetailMovieActivity.this, "影片已下线", 2000);
				finish();
				return;
			}
			requestDetail();
		}
	}

	private class MovieDetailListener extends DetailCompleteListener<MovieDetailResponse> {
		@Override
		void onResult(MovieDetailResponse result) {
			// A failed detail shows a tap-to-retry message; for local playback the player spinner
			// stays as it was.
			if (result == null || result.code != 0 || result.bean == null) {
				showListNoData("加载失败，点击重试");
				if (!mIsFromDownload) {
					mPlayerLoading.setVisibility(View.GONE);
				}
				return;
			}
			mMovieBean = result.bean;
			// The server's name replaces the intent's name and updates the title only while the
			// movie, not a clip, is showing.
			if (mMovieBean.getName() != null && !mMovieBean.getName().equals("")) {
				mMovieName = mMovieBean.getName();
				if (mIsZhengpian) {
					setPlayerTitle(mMovieName);
				}
			}
			setCollectionState("1".equals(mMovieBean.getIsFavorite()));
			DBManager dbm = new DBManager(DetailMovieActivity.this);
			// Cached state is looked up by movie name.
			boolean hasBeDown = dbm.isHaveMovie(mMovieName);
			dbm.closeDB();
			mFullMoreDownload.setText(hasBeDown ? "已缓存" : "缓存");

			// Local playback already has its source, so only online movies fetch their access
			// right and URL.
			if (!mIsFromDownload) {
				requestAuth();
			}
			// Clips start the list chain; the comment count is fetched alongside it.
			requestPianhua();
			requestCommentSize();
		}
	}

	private class PianhuaListener extends DetailCompleteListener<PianhuaResponse> {
		@Override
		void onResult(PianhuaResponse result) {
			// A new list is made even on failure so the adapter gets an empty list, and the chain
			// continues either way.
			mPianhuaList = new ArrayList<PianhuaBean>();
			if (result != null && result.code == 0 && result.recordList != null) {
				mPianhuaList.addAll(result.recordList);
			}
			requestCainixihuan();
		}
	}

	private class CainixihuanListener extends DetailCompleteListener<CainixihuanResponse> {
		@Override
		void onResult(CainixihuanResponse result) {
			// As with clips, failure leaves an empty list and the first comment page is still
			// requested.
			mCainixihuanList = new ArrayList<CainixihuanBean>();
			if (result != null && result.code == 0 && result.recordList != null) {
				mCainixihuanList.addAll(result.recordList);
			}
			requestComments(1, CommentListener.MODE_FIRST);
		}
	}

	private class CommentListener extends DetailCompleteListener<CommentResponse> {
		static final int MODE_FIRST = 0;   // 首次加载，随后生成列表
		static final int MODE_MORE = 1;    // 下一页，追加
		static final int MODE_REFRESH = 2; // 重新取第一页，替换
		private int mode;

		CommentListener(int mode) {
			this.mode = mode;
		}

		@Override
		void onResult(CommentResponse result) {
			boolean ok = result != null && result.code == 0 && result.recordList != null;
			// The first page always builds the list, with no comments if it failed;
			// mIsLoadingComment was already cleared by loadMovie.
			if (mode == MODE_FIRST) {
				mCommentList = new ArrayList<CommentBean>();
				mCommentPageNo = 1;
				mCommentPageCount = 0;
				if (ok) {
					mCommentList.addAll(result.recordList);
					mCommentPageCount = result.pageCount;
				}
				buildAdapter();
				return;
			}
			// Failed or late "more" and "refresh" replies just release the flag.
			mIsLoadingComment = false;
			if (!ok || mAdapter == null) {
				return;
			}
			mCommentPageCount = result.pageCount;
			if (mode == MODE_MORE) {
				// The page number only moves when the page had comments, so an empty page can be
				// asked for again.
				if (result.recordList.size() > 0) {
					mCommentPageNo++;
					mAdapter.refreshNewComment(result.recordList);
				}
			} else {
				// The same list object placed in mList by buildAdapter is cleared and refilled
				// rather than replaced.
				mCommentPageNo = 1;
				mCommentList.clear();
				mCommentList.addAll(result.recordList);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private class CommentSizeListener extends DetailCompleteListener<CommentSizeResponse> {
		@Override
		void onResult(CommentSizeResponse result) {
			if (result != null && result.code == 0) {
				// Stored for the next buildAdapter and pushed to an existing list.
				mCommentSize = String.valueOf(result.countSize);
				if (mAdapter != null) {
					mAdapter.setCommentCount(mCommentSize);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private class IsPayListener extends DetailCompleteListener<IsPayResponse> {
		@Override
		void onResult(IsPayResponse result) {
			// A confirmed purchase grants full viewing; otherwise the price is fetched for the buy
			// layout.
			if (result != null && result.code == 0 && result.result == 1) {
				mIsPaid = true;
				mHasAuth = true;
			} else {
				requestPrice();
			}
			// The URL is requested in both cases; mHasAuth decides whether it plays fully or as a
			// trial.
			requestPlayUrl();
		}
	}

	private class PriceListener extends DetailCompleteListener<MobilePriceResponse> {
		@Override
		void onResult(MobilePriceResponse result) {
			if (result != null && result.code == 0 && result.price != null) {
				mMoviePrice = result.price;
				// The price text is updated only if the buy layout is already showing; otherwise
				// showBuyLayout uses it later.
				if (mBuyLayout.getVisibility() == View.VISIBLE) {
					mBuySingle.setText("单片购买 ¥" + mMoviePrice);
				}
			}
		}
	}

	private class MovieUrlListener extends DetailCompleteListener<MovieUrlResponse> {
		@Override
		void onResult(MovieUrlResponse result) {
			// A non-zero code is passed on as no URL, so onPlayUrl falls back to the detail's URL.
			onPlayUrl(result != null && result.code == 0 ? result.url : null);
		}
	}

	private class UrlByPidListener extends DetailCompleteListener<URLByPidResponse> {
		@Override
		void onResult(URLByPidResponse result) {
			// Same fallback as MovieUrlListener for guests.
			onPlayUrl(result != null && result.code == 0 ? result.url : null);
		}
	}

	private class AddCollectionListener extends DetailCompleteListener<AddCollectionResponse> {
		@Override
		void onResult(AddCollectionResponse result) {
			if (result != null && result.code == 0) {
				// Result 0 means success; the favorite is added to the local table only if no
				// entry has this pid.
				if (result.result == 0) {
					setCollectionState(true);
					CustomToast.showToast(DetailMovieActivity.this, "已加入我的收藏", 1000);
					MyFavoriteBean.MyFavorite fbean = getFavorite();
					DBManager dbm = new DBManager(DetailMovieActivity.this);
					List<MyFavoriteBean.MyFavorite> list = dbm.getCollection();
					boolean isSaved = false;
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i) != null && mPid.equals(list.get(i).getPid())) {
							isSaved = true;
						}
					}
					if (!isSaved) {
						dbm.addCollection(fbean);
					}
					dbm.closeDB();
				} else {
					CustomToast.showToast(DetailMovieActivity.this, "收藏失败，请重试!", 1000);
				}
			} else if (result != null && result.code == -1) {
				CustomToast.showToast(DetailMovieActivity.this, "登陆信息过期，请重新登录", 2000);
				Util.goToLogin(DetailMovieActivity.this);
			} else {
				CustomToast.showToast(DetailMovieActivity.this, R.string.withoutbackdata, 1000);
			}
		}
	}

	private class DeleteCollectionListener extends DetailCompleteListener<DeleteCollectionResponse> {
		@Override
		void onResult(DeleteCollectionResponse result) {
			if (result != null && result.code == 0) {
				// On success the local favorite is removed as well, matched by the data built in
				// getFavorite.
				if (result.result == 0) {
					setCollectionState(false);
					CustomToast.showToast(DetailMovieActivity.this, "取消收藏成功", 1000);
					DBManager dbm = new DBManager(DetailMovieActivity.this);
					dbm.deleCollection(getFavorite());
					dbm.closeDB();
				} else {
					CustomToast.showToast(DetailMovieActivity.this, "取消失败，请重试!", 1000);
				}
			} else if (result != null && result.code == -1) {
				CustomToast.showToast(DetailMovieActivity.this, "登陆信息过期，请重新登录", 2000);
				Util.goToLogin(DetailMovieActivity.this);
			} else {
				CustomToast.showToast(DetailMovieActivity.this, R.string.withoutbackdata, 1000);
			}
		}
	}
}
