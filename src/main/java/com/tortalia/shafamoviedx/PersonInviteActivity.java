/*
 * Shows the invite web page for the signed-in user in a WebView and lets that page call back into
 * the activity from JavaScript to share, copy a link or set the VIP flag. The user id from
 * SofaApplication.userInfo goes into the query string of the page address. MyWebView keeps links
 * that share the invite page's scheme, host and port inside the WebView, sends other links to an
 * external app, and shows the progress dialog while a page loads. mChromeClient denies
 * geolocation, grows storage quotas, and swaps the WebView for a landscape full-screen custom view
 * when the page asks for one. The back key steps back through web history before it leaves the
 * activity.
 */
package com.tortalia.shafamoviedx;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;

import com.tortalia.shafamoviedx.config.AppConfig;
import com.tortalia.shafamoviedx.util.ShareUtilsHtml;

public class PersonInviteActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * The page is loaded from AppConfig.address of this constant, and isInvitePage compares links
	 * against that same result, so both always use the same base.
	 */
	private static final String INVITE_URL = "http://invite.example:8091/Count/inviteh5.htm";
	private LinearLayout invite_back;
	private WebView web;
	private ProgressDialog dialog;
	private ShareUtilsHtml shareUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// SofaApplication.userInfo has to be set before this activity opens; an id of 42 loads the
		// page with "?userid=42" appended.
		String id=SofaApplication.userInfo.getId();
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_person_invite);
		dialog=new ProgressDialog(this);
		dialog.setMessage("页面加载中，请稍后..");
		shareUtils=new ShareUtilsHtml(this);
		web = (WebView) this.findViewById(R.id.web_view);
		web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		invite_back=(LinearLayout)findViewById(R.id.invite_back);
		invite_back.setOnClickListener(this);
		web.setWebViewClient(new MyWebView());
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebChromeClient(mChromeClient);
		web.loadUrl(AppConfig.address(INVITE_URL) + "?userid=" + id); 
		
		// Registers the activity under the JavaScript name "sofa"; on newer WebViews only the
		// methods marked @JavascriptInterface can be reached from the page.
		web.addJavascriptInterface(this, "sofa");
		
		
	}
	private WebChromeClient mChromeClient = new WebChromeClient() {
		public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
			// Passing false, false refuses location access to the origin and does not keep that
			// answer for later requests.
			callback.invoke(origin, false, false);
			super.onGeolocationPermissionsShowPrompt(origin,callback);
		}
		
		@Override
		public void onExceededDatabaseQuota(String url,String databaseIdentifier,long currentQuota, long estimatedSize,long totalUsedQuota,  
                WebStorage.QuotaUpdater quotaUpdater) {  
			// Grants twice the size the page estimated, so an estimate of 5 MB gives a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);  
        }	
		
		@Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, android.webkit.WebStorage.QuotaUpdater quotaUpdater)
        {
             // Grants twice the space the app cache asked for.
             quotaUpdater.updateQuota(spaceNeeded * 2);
        }
		
		private View myView = null;
		private CustomViewCallback myCallback = null;

		// 配置横竖屏切换
		@Override
		public void onShowCustomView(View view,CustomViewCallback callback) {
			// Forces landscape and sets the full-screen window flag, but only when the activity is
			// not already in landscape.
			if (PersonInviteActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				PersonInviteActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				PersonInviteActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}

			// A held callback means a custom view is already showing, so this call only tells the
			// WebView it was hidden and returns without swapping views.
			if (myCallback != null) {
				myCallback.onCustomViewHidden();
				myCallback = null;
				return;
			}

			// Puts the custom view in the WebView's place under the same parent; onHideCustomView
			// uses myView's parent to reverse this swap.
			ViewGroup parent = (ViewGroup) PersonInviteActivity.this.web.getParent();
			parent.removeView(PersonInviteActivity.this.web);
			parent.addView(view);
			myView = view;
			myCallback = callback;
			mChromeClient = this;
		}

		@Override
		public void onHideCustomView() {
			// Goes back to portrait only when the activity is currently in landscape.
			if (PersonInviteActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				PersonInviteActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// A null myView means no custom view is showing, so nothing is swapped back.
			if (myView != null) {
				if (myCallback != null) {
					myCallback.onCustomViewHidden();
					myCallback = null;
				}
				ViewGroup parent = (ViewGroup) myView.getParent();
				parent.removeView(myView);
				parent.addView(PersonInviteActivity.this.web);
				myView = null;
			}
		}
	};
	/**
	 * The page calls each share method as (title, content, url, url_img), and the method passes
	 * the values on to ShareUtilsHtml in the order (url, title, content, url_img).
	 */
	@JavascriptInterface
	public void ShareQQ(String title,String content,String url,String url_img){
		shareUtils.qqShare(url, title, content, url_img);
	}
	
	@JavascriptInterface
	public void ShareSina(String title,String content,String url,String url_img){
		shareUtils.sinaShare(url, title, content, url_img);
	}
	
	@JavascriptInterface
	public void ShareWeChat(String title,String content,String url,String url_img){
		shareUtils.weChatShare(url, title, content, url_img);
	}
	@JavascriptInterface
	public void ShareFriend(String title,String content,String url,String url_img){
		shareUtils.circleoffriends(url, title, content, url_img);
	}
	@JavascriptInterface
	public void ShareQQZone(String title,String content,String url,String url_img){
	}
	
	@JavascriptInterface
	public void ShareMsg(String title,String content,String url,String url_img){
		shareUtils.MsgShare(url, title, content, url_img);
	}
	
	@JavascriptInterface
	public void Copy(String url){
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(url);
	}
	@Override
	public void initWidget() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClickEvent(View view) {
		
	}

	@Override
	public void onClick(View v) {
		// Only the back bar is handled here, and it closes the screen.
		switch (v.getId()) {
		case R.id.invite_back:
			finish();
			break;
		default:
			break;
		}
	}

	class MyWebView extends WebViewClient {
		/**
		 * Returns true in every case, so the WebView never navigates by itself. Links to the
		 * invite page's origin are loaded explicitly, and all other links go to an ACTION_VIEW
		 * intent. If no app can open the link, the exception is printed and the page stays where
		 * it is.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri target = Uri.parse(url);
			if (isInvitePage(target)) {
				view.loadUrl(url);
				return true;
			}
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, target));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			return true;
		}

		/**
		 * Scheme and host are matched without regard to case, and ports must be exactly equal.
		 * String.valueOf turns a missing scheme or host into "null", so "mailto:a" fails the host
		 * check. getPort gives -1 when a URL has no port, so if the home address carries :8091, a
		 * link without an explicit port does not match.
		 */
		private boolean isInvitePage(Uri target) {
			Uri home = Uri.parse(AppConfig.address(INVITE_URL));
			return home.getScheme().equalsIgnoreCase(String.valueOf(target.getScheme()))
					&& home.getHost().equalsIgnoreCase(String.valueOf(target.getHost()))
					&& home.getPort() == target.getPort();
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Each page start shows the dialog and each page finish dismisses it.
			if (dialog!= null) {
				dialog.show();
			}
		}	  
		@Override
		public void onPageFinished(WebView view, String url) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}	

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {		  
			// 返回键退回  
			if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {  
			    web.goBack(); // goBack()表示返回WebView的上一页面  
			    return true;  
			}  
			return super.onKeyDown(keyCode, event);  
		}
		@JavascriptInterface
		public void BuyVipSuccess(){
			SofaApplication.userInfo.setIsVip("1");

		}
 }
