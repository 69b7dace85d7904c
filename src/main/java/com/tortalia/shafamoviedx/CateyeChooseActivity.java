/*
 * Opens the seat-selection page passed as the "seaturl" extra in a WebView with JavaScript, zoom
 * and wide-viewport settings. onCreate sets the layout and binds views in initView. Only then does
 * it run initWebView, which needs the WebView field to be set. The back button finishes the
 * activity.
 */
package com.tortalia.shafamoviedx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * 猫眼选座
 */
public class CateyeChooseActivity extends Activity implements View.OnClickListener {
	private WebView maoyan_webView;
	private RelativeLayout picture_back;
	private String seaturl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cateye_choose);
		initView();
		initWebView();

	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView() {
		Intent intent = getIntent();
		// The URL is read once at creation, and the page is loaded only after the client is set,
		// so the first page's navigation is already handled.
		seaturl = intent.getStringExtra("seaturl");
		maoyan_webView.getSettings().setUseWideViewPort(true);
		maoyan_webView.getSettings().setLoadWithOverviewMode(true);
		maoyan_webView.getSettings().setJavaScriptEnabled(true);// 设置在WebView中运行Javascript脚本语言。
		maoyan_webView.getSettings().setSupportZoom(true);// 设置支持缩放
		maoyan_webView.getSettings().setBuiltInZoomControls(true);// 设置支持放大缩小
		// Installing a WebViewClient keeps link navigation inside this WebView; both overrides
		// only call the default behaviour.
		maoyan_webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		maoyan_webView.loadUrl(seaturl);

	}

	private void initView() {
		maoyan_webView = (WebView) findViewById(R.id.cateye_webview);
		picture_back = (RelativeLayout) findViewById(R.id.picture_back);
		picture_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.picture_back:
			finish();
			break;
		default:
			break;
		}
	}

}
