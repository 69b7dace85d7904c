/*
 * Shares content to Sina Weibo through ShareSDK, in one of three modes picked from the intent
 * extras. A non-empty "url" means an image share; otherwise a non-empty "weburl" means a webpage
 * share with its title and image; otherwise a movie share uses the movie name, poster and the
 * user's typed text. initWidget sets only the fields of the chosen mode, and onClickEvent checks
 * the same order again, so both pick the same mode. On publish, the share is started with
 * ShareUtils.myShareListener as the listener and the screen closes at once.
 */
package com.tortalia.shafamoviedx;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.ShareUtils;

/**
 * 分享界面
 */
public class SinaWeiboShareActivity extends BaseActivity {
	private EditText mContent;
	private TextView mPublish;
	private LinearLayout mBack;
	// 影片名称
	private String mMovieName;
	// 图片
	private String img;
	// 图片地址，不为空时按图片分享
	private String url;
	// 网页地址，不为空时按网页分享
	private String weburl;
	/**
	 * title and imgurl are read only in webpage mode.
	 */
	private String title;
	private String imgurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_sina_weibo_share);
		// The intent must carry extras; url is checked before weburl, and that order decides the
		// mode.
		if (getIntent().getExtras().getString("url") != null
				&& !getIntent().getExtras().getString("url").equals("")) {
			url = getIntent().getExtras().getString("url");
		} else if (getIntent().getExtras().getString("weburl") != null
				&& !getIntent().getExtras().getString("weburl").equals("")) {
			weburl = getIntent().getExtras().getString("weburl");
			title = getIntent().getExtras().getString("title");
			// The "img" extra fills imgurl in webpage mode and img in movie mode.
			imgurl = getIntent().getExtras().getString("img");
		} else {
			// 获取影片名称
			mMovieName = getIntent().getExtras().getString("moviename");
			// 获取电影海报图片
			img = getIntent().getExtras().getString("img");
		}
		// 输入内容
		this.mContent = (EditText) findViewById(R.id.sinaweibo_share_content);
		// 发布
		this.mPublish = (TextView) findViewById(R.id.sinaweibo_share_publish);
		// 返回
		this.mBack = (LinearLayout) findViewById(R.id.sinaweibo_share_back);

		mPublish.setOnClickListener(this);
		mBack.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.sinaweibo_share_back:
			finish();
			break;
		// 分享内容发布
		case R.id.sinaweibo_share_publish:
			// The click is counted before the share starts, whatever mode is used.
			ClickStatistics.addClick(mContext, "android1_event57");
			// 分享参数
			SinaWeibo.ShareParams spS = new SinaWeibo.ShareParams();

			// In movie mode the text joins the typed content, the movie name and a page link built
			// from the "pid" in the application map; the same link is set as the title URL.
			if (url != null && !url.equals("")) {
				// 图片分享
				spS.setShareType(Platform.SHARE_IMAGE);
				// 图片位置
				spS.setImageUrl(url);
			} else if (weburl != null && !weburl.equals("")) {
				// 网页分享
				spS.setShareType(Platform.SHARE_WEBPAGE);
				// 标题
				spS.setTitle(title != null && !title.equals("") ? title : mContext.getString(R.string.share));
				// 网址
				spS.setText(weburl + "[沙发院线]");
				// 图片
				spS.setImageUrl(imgurl);
			} else {
				// 影片分享
				String pid = (String)SofaApplication.getInstence().getMap().get("pid");
				// 分享文字
				spS.setText(mContent.getText().toString() + "//最新鲜的移动影院。《" + mMovieName + "》最新热播，http://share.cinema.example:8087/epg/webapp/index.html?pid="+pid+ "[沙发院线]");
				// 网址
				spS.setTitleUrl("http://share.cinema.example:8087/epg/webapp/index.html?pid="+pid);
				// 图片位置
				spS.setImageUrl(img);
			}
			// 初始化新浪微博
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			// The share outcome is reported to this shared listener, not to this activity.
			weibo.setPlatformActionListener(ShareUtils.myShareListener);
			// 新浪微博分享
			weibo.share(spS);
			// Closes right after the share call without waiting for its result.
			finish();
			break;
		}
	}
}
