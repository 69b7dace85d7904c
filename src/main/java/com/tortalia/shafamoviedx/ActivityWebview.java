/*
 * Hosts a single WebView that shows either a remote page or inline HTML, depending on the "type"
 * extra, and offers to share that content. initWidget sets the layout, builds the loading dialog,
 * binds views in initView and only then runs initData, so every view exists before initData
 * configures it. initData reads the launch extras and chooses between loadUrl, loadData or the
 * offline panel. It then installs the page client, the download handler and the back-key handler.
 * The extras Bundle and type are kept as fields so a later share click can pick the link, which
 * the popup's listener passes with webtitle and webimg to ShareUtils.
 */
package com.tortalia.shafamoviedx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.ShareUtils;
import com.tortalia.shafamoviedx.view.DetailSharePopupWnd;

public class ActivityWebview extends BaseActivity implements View.OnClickListener {

	private SupportScrollEventWebView web;
	private TextView curr_text;
	private RelativeLayout picture_back, picture_share;
	private ProgressDialog dialog = null;
	private boolean isStartShare = false;
	private RelativeLayout rl_title;
	private String type, title, webUrl, webtitle, webimg;
	private RelativeLayout nodatastate_webviewweb;
	private Bundle extras;
	private ShareUtils sharepictureutils;
	private DetailSharePopupWnd shareWindowpicture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public void initData() {
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(true);
		web.getSettings().setLoadWithOverviewMode(true);
		// Images stay blocked while the text loads; MyWebView.onPageFinished lifts the block, and
		// nothing sets it again for later pages.
		web.getSettings().setBlockNetworkImage(true);
		picture_back = (RelativeLayout) findViewById(R.id.picture_back);
		picture_share = (RelativeLayout) findViewById(R.id.picture_share);
		picture_back.setOnClickListener(this);
		sharepictureutils = new ShareUtils(mContext);
		Intent intent = getIntent();
		extras = intent.getExtras();
		type = (String) extras.get("type");
		title = (String) extras.get("title");
		webtitle = (String) extras.get("webtitle");
		webimg = (String) extras.get("webimg");
		// Only the news-detail title makes the share button visible and wires its click; for any
		// other title the share button is left as the layout defines it.
		if ("资讯详情".equals(title)) {
			picture_share.setVisibility(View.VISIBLE);
			picture_share.setOnClickListener(this);
		}
		if (title != null && !title.equals("")) {
			curr_text.setText(title);
		}
		String info;
		// Type "1" loads the url extra when it is present and non-empty, otherwise it renders the
		// html extra as UTF-8 HTML; any other type loads the url extra. With no network, both
		// paths show the no-data panel and hide the WebView instead.
		if (type.equals("1")) {
			if (!isNetworkAvailable(ActivityWebview.this)) {
				nodatastate_webviewweb.setVisibility(View.VISIBLE);
				web.setVisibility(View.GONE);
			} else {
				String geturl = "";
				try {
					geturl = extras.getString("url");
				} catch (NullPointerException e) {
					Log.d("nullurl", "no url");
				}

				if (geturl != null && !geturl.equals("")) {
					web.loadUrl(geturl);
				} else {
					web.loadData(extras.getString("html"),
							"text/html; charset=UTF-8", null);
				}
			}
			// info holds the html extra for type 1 and the url extra otherwise, and is handed to
			// MyWebView.
			info = extras.getString("html");
		} else {
			if (!isNetworkAvailable(ActivityWebview.this)) {
				nodatastate_webviewweb.setVisibility(View.VISIBLE);
				web.setVisibility(View.GONE);
			} else {
				web.loadUrl(extras.getString("url"));
			}
			info = extras.getString("url");
		}
		if (title != null && title.equals("猫眼电影票")) {// 猫眼电影票页面隐藏标题栏
			rl_title.setVisibility(View.GONE);
		} else
			rl_title.setVisibility(View.VISIBLE);
		web.setWebViewClient(new MyWebView(type, info));
		// 添加下载监听，下载链接交给系统打开
		web.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype, long contentLength) {
				// Downloads leave the WebView: an ACTION_VIEW intent for the link lets another app
				// handle the file.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});

		// 按返回键时，若网页可以回退则回退
		web.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back is consumed only on key-down and only when the WebView has history;
				// returning false otherwise lets the activity handle back as usual.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
						web.goBack();
						return true;
					}
				}
				return false;
			}
		});

	}

	@Override
	protected void onDestroy() {
		// The WebView is hidden, emptied and destroyed before super.onDestroy, so it is torn down
		// while the activity is still alive.
		web.setVisibility(View.GONE);
		web.removeAllViews();
		web.destroy();
		super.onDestroy();
	}

	public void initView() {
		web = (SupportScrollEventWebView) findViewById(R.id.web);
		curr_text = (TextView) findViewById(R.id.curr_text);
		rl_title = (RelativeLayout) findViewById(R.id.title);
		nodatastate_webviewweb = (RelativeLayout) findViewById(R.id.nodatastate_webviewweb);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picture_back:
			ClickStatistics.addClick(this, "android1_event97");
			finish();
			break;
		case R.id.picture_share:
			// ShareSDK is initialised on each share click, before the popup whose buttons call
			// ShareUtils.
			ShareSDK.initSDK(this);
			// The link is taken from the html extra for type 1 and from the url extra otherwise. A
			// null extra leaves the previous webUrl in place, and a null or empty result shows no
			// popup.
			if (type.equals("1")) {
				if (extras.getString("html") != null) {
					webUrl = extras.getString("html");
				}
			} else {
				if (extras.getString("url") != null) {
					webUrl = extras.getString("url");
				}
			}
			if (webUrl != null && !webUrl.equals("")) {

				shareWindowpicture = new DetailSharePopupWnd(this,
						mShareUrlClick);
				// The popup is placed at the bottom centre, with the WebView supplying the window
				// it attaches to.
				shareWindowpicture.showAtLocation((View) findViewById(R.id.web),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;

		}

	}

	/** 分享弹窗点击监听器 **/
	public View.OnClickListener mShareUrlClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each platform button logs its own click event, then shares webUrl with webtitle and
			// webimg; unknown ids do nothing.
			switch (v.getId()) {
			case R.id.detail_sinabtn:
				ClickStatistics.addClick(mContext, "android1_event57");
				sharepictureutils.sinaShareUrl(webUrl, webtitle, webimg);
				break;
			case R.id.detail_qqbtn:
				ClickStatistics.addClick(mContext, "android1_event58");
				sharepictureutils.qqShareUrl(webUrl, webtitle, webimg);
				break;
			case R.id.detail_weichatbtn:
				ClickStatistics.addClick(mContext, "android1_event59");
				sharepictureutils.weChatShareUrl(webUrl, webtitle, webimg);
				break;
			case R.id.detail_friendbtn:
				ClickStatistics.addClick(mContext, "android1_event60");
				sharepictureutils.circleoffriendsUrl(webUrl, webtitle, webimg);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_activitywebview);
		// The dialog is created before initData installs MyWebView, whose page callbacks show and
		// dismiss it.
		dialog = new ProgressDialog(this);
		dialog.setMessage("页面加载中，请稍后..");
		initView();
		initData();
	}

	/**
	 * Shows the loading dialog while a page loads and, once it finishes, allows network images
	 * again.
	 */
	class MyWebView extends WebViewClient {
		String type, info;

		public MyWebView(String type, String info) {
			this.type = type;
			this.info = info;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this same view keeps it in the WebView history, so the back-key
			// handler can return to the previous page.
			view.loadUrl(url);
			// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// 开始加载网页时要做的工作
			if (dialog != null) {
				dialog.show();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// 加载完成时要做的工作
			web.getSettings().setBlockNetworkImage(false);
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

}
