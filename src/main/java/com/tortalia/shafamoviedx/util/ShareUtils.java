/*
 * Shares a movie, a picture or a web link to WeChat friends, WeChat Moments and QQ through
 * ShareSDK, and hands Sina Weibo shares to SinaWeiboShareActivity by intent. Each share method
 * fills a QQ.ShareParams, picks a platform by its name constant, attaches the shared listener and
 * calls share. The listener turns the outcome into a message code, and the static handler shows a
 * toast for that code. The context is static and set by the constructor, so an instance must be
 * built before any share or toast, and the most recently built instance supplies the context for
 * all of them.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SinaWeiboShareActivity;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.bean.DetailMovieBean;

import java.util.HashMap;

public class ShareUtils {


    /**
     * Static, so every instance and the static handler read the same context, and each constructor
     * call replaces it.
     */
    private static Context mContext;

    /**
     * Base of every movie link: the movie methods append ?pid= and the movie's pid, so a pid of 42
     * gives SHARE_URL followed by ?pid=42.
     */
    public static final String SHARE_URL = "http://share.movies.example:8087/epg/webapp/index.html";

    public ShareUtils(Context context) {
        mContext = context;
    }

    /**
     * One listener serves every ShareSDK platform this class uses. It keeps no per-share state and
     * only forwards the outcome as code 1, 2 or 3, so the toast is shown by the handler on its
     * looper rather than inside the callback.
     */
    public static PlatformActionListener myShareListener = new PlatformActionListener() {


        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            mShareHandler.sendEmptyMessage(1);

        }

        @Override
        public void onComplete(Platform arg0, int arg1,
                               HashMap<String, Object> arg2) {
            mShareHandler.sendEmptyMessage(2);

        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            mShareHandler.sendEmptyMessage(3);
        }
    };

    // Shows the share result: 1 = failed, 2 = succeeded, 3 = cancelled
    private static Handler mShareHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The handler is built without an explicit looper, so it is bound to the thread that
            // first loads this class. Codes other than 1, 2 and 3 show nothing.
            switch (msg.what) {
                case 1:
                    CustomToast.showToast(mContext, "分享失败", 2000);
                    break;
                case 2:
                    CustomToast.showToast(mContext, "分享成功", 2000);
                    break;
                case 3:
                    CustomToast.showToast(mContext, "取消分享", 2000);
                    break;
            }
            // Returning false lets Handler.handleMessage run after this callback too; the base
            // Handler's version does nothing.
            return false;
        }
    });

    /**
     * Shares the movie as a web page to WeChat Moments. A null bean still shares, with only the
     * resource title. With a bean, getName and getImg must not return null because equals is
     * called on them. An empty name or image leaves the text or image unset.
     */
    public void circleoffriends(DetailMovieBean mMovieBean) {
        final QQ.ShareParams spWQ = new QQ.ShareParams();
        spWQ.setShareType(Platform.SHARE_WEBPAGE);
        if (mMovieBean != null) {
            // A null title falls back to the resource string even when a name is present.
            // Otherwise the title is the bracketed tag, the name, a double dash and the title, so
            // name A and title B give the tag followed by A——B.
            if (mMovieBean.getTitle() != null) {
                spWQ.setTitle("[沙发院线]" + mMovieBean.getName() + "——" + mMovieBean.getTitle());
            } else {
                spWQ.setTitle(mContext.getString(R.string.share));
            }
        } else {
            spWQ.setTitle(mContext.getString(R.string.share));
        }
        if (mMovieBean != null && !mMovieBean.getName().equals("")) {
            spWQ.setText("最新鲜的移动影院。《" + mMovieBean.getName() + "》最新热播，http://www.movies.example/html/mobile/Mandroid0721.html[沙发院线]");
        }
        if (mMovieBean != null && !mMovieBean.getImg().equals("")) {
            spWQ.setImageUrl(mMovieBean.getImg());
        }
        if (mMovieBean != null) {
            // The WeChat platforms take the link from setUrl, while qqShare puts the same link in
            // setTitleUrl.
            spWQ.setUrl(SHARE_URL + "?pid=" + mMovieBean.getPid());
        }
        // The listener is set before share so that the outcome of this call reaches the handler.
        Platform wechatf = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatf.setPlatformActionListener(myShareListener);
        wechatf.share(spWQ);
    }

    /**
     * Uses the same title, text, image and link rules as circleoffriends, but sends to WeChat
     * friends instead of Moments.
     */
    public void weChatShare(DetailMovieBean mMovieBean) {
        final QQ.ShareParams spW = new QQ.ShareParams();
        spW.setShareType(Platform.SHARE_WEBPAGE);
        if (mMovieBean != null) {
            if (mMovieBean.getTitle() != null) {
                spW.setTitle("[沙发院线]" + mMovieBean.getName() + "——" + mMovieBean.getTitle());
            } else {
                spW.setTitle(mContext.getString(R.string.share));
            }
        } else {
            spW.setTitle(mContext.getString(R.string.share));
        }
        if (mMovieBean != null && !mMovieBean.getName().equals("")) {
            spW.setText("最新鲜的移动影院。《" + mMovieBean.getName() + "》最新热播，http://www.movies.example/html/mobile/Mandroid0721.html[沙发院线]");
        }
        if (mMovieBean != null && !mMovieBean.getImg().equals("")) {
            spW.setImageUrl(mMovieBean.getImg());
        }
        if (mMovieBean != null) {
            spW.setUrl(SHARE_URL + "?pid=" + mMovieBean.getPid());
        }
        Platform wichat = ShareSDK.getPlatform(Wechat.NAME);
        wichat.setPlatformActionListener(myShareListener);
        wichat.share(spW);
    }

    /**
     * Unlike the WeChat variants, this sets no share type and puts the link in setTitleUrl. The
     * title, text and image rules match circleoffriends.
     */
    public void qqShare(DetailMovieBean mMovieBean) {
        QQ.ShareParams spQ = new QQ.ShareParams();
        if (mMovieBean != null) {
            if (mMovieBean.getTitle() != null) {
                spQ.setTitle("[沙发院线]" + mMovieBean.getName() + "——" + mMovieBean.getTitle());
            } else {
                spQ.setTitle(mContext.getString(R.string.share));
            }
        } else {
            spQ.setTitle(mContext.getString(R.string.share));
        }
        if (mMovieBean != null && !mMovieBean.getName().equals("")) {
            spQ.setText("最新鲜的移动影院。《" + mMovieBean.getName() + "》最新热播，http://www.movies.example/html/mobile/Mandroid0721.html[沙发院线]");
        }
        if (mMovieBean != null) {
            spQ.setTitleUrl(SHARE_URL + "?pid=" + mMovieBean.getPid());
        }
        if (mMovieBean != null && !mMovieBean.getImg().equals("")) {
            spQ.setImageUrl(mMovieBean.getImg());
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(myShareListener);
        qq.share(spQ);
    }

    /**
     * Bypasses ShareSDK and leaves the Sina Weibo share to SinaWeiboShareActivity, so
     * myShareListener and the toasts play no part. The name and image go as intent extras. The pid
     * goes through the application's shared map instead, and only when the name is non-empty.
     */
    public void sinaShare(DetailMovieBean mMovieBean) {
        Intent intent = new Intent(mContext, SinaWeiboShareActivity.class);
        if (mMovieBean != null && !mMovieBean.getName().equals("")) {
            intent.putExtra("moviename", mMovieBean.getName());
            SofaApplication.getInstence().getMap().put("pid", mMovieBean.getPid());
        }
        if (mMovieBean != null && !mMovieBean.getImg().equals("")) {
            intent.putExtra("img", mMovieBean.getImg());
        }
        // setFlags replaces any earlier flags with SINGLE_TOP, so an instance already on top of
        // the task is reused instead of being stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * The picture methods share only an image URL with SHARE_IMAGE and set no title, text or link.
     */
    public void qqSharePicture(String url) {
        QQ.ShareParams spQ = new QQ.ShareParams();
        spQ.setShareType(Platform.SHARE_IMAGE);
        spQ.setImageUrl(url);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(myShareListener);
        qq.share(spQ);
    }

    /**
     * The picture goes under the extra key url. This is distinct from the weburl, title and img
     * keys of sinaShareUrl and the moviename and img keys of sinaShare.
     */
    public void sinaSharePicture(String url) {
        Intent intent = new Intent(mContext, SinaWeiboShareActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    public void circleoffriendsPicture(String url) {
        final QQ.ShareParams spWQ = new QQ.ShareParams();
        spWQ.setShareType(Platform.SHARE_IMAGE);
        spWQ.setImageUrl(url);
        Platform wechatf = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatf.setPlatformActionListener(myShareListener);
        wechatf.share(spWQ);
    }

    public void weChatSharePicture(String url) {
        final QQ.ShareParams spW = new QQ.ShareParams();
        spW.setShareType(Platform.SHARE_IMAGE);
        spW.setImageUrl(url);
        Platform wichat = ShareSDK.getPlatform(Wechat.NAME);
        wichat.setPlatformActionListener(myShareListener);
        wichat.share(spW);
    }

    /**
     * In the Url methods, the shown title is always the share resource string and the title
     * argument becomes the share text. The arguments are passed on without checks.
     */
    public void qqShareUrl(String url, String title, String img) {
        QQ.ShareParams spQ = new QQ.ShareParams();
        spQ.setShareType(Platform.SHARE_WEBPAGE);
        spQ.setTitle(mContext.getString(R.string.share));
        spQ.setText(title);
        spQ.setTitleUrl(url);
        spQ.setImageUrl(img);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(myShareListener);
        qq.share(spQ);
    }

    public void sinaShareUrl(String url, String title, String img) {
        Intent intent = new Intent(mContext, SinaWeiboShareActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Follows the same pattern as qqShareUrl but sends to WeChat Moments, with the link in setUrl
     * instead of setTitleUrl.
     */
    public void circleoffriendsUrl(String url, String title, String img) {
        QQ.ShareParams spWQ = new QQ.ShareParams();
        spWQ.setShareType(Platform.SHARE_WEBPAGE);
        spWQ.setTitle(mContext.getString(R.string.share));
        spWQ.setText(title);
        spWQ.setUrl(url);
        spWQ.setImageUrl(img);
        Platform wechatf = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatf.setPlatformActionListener(myShareListener);
        wechatf.share(spWQ);
    }

    public void weChatShareUrl(String url, String title, String img) {
        QQ.ShareParams spW = new QQ.ShareParams();
        spW.setShareType(Platform.SHARE_WEBPAGE);
        spW.setTitle(mContext.getString(R.string.share));
        spW.setText(title);
        spW.setUrl(url);
        spW.setImageUrl(img);
        Platform wichat = ShareSDK.getPlatform(Wechat.NAME);
        wichat.setPlatformActionListener(myShareListener);
        wichat.share(spW);
    }

}
