/*
 * Shares caller-built web content, pictures and links through ShareSDK to WeChat friends, WeChat
 * Moments, QQ, QZone, Sina Weibo and text messages. Some Sina Weibo shares are still routed to
 * SinaWeiboShareActivity by intent. Each method copies its arguments into a QQ.ShareParams without
 * checks, picks the platform by name, attaches the shared listener and calls share; outcomes come
 * back as codes to a static handler that toasts them. The context, listener and handler are static
 * and separate from ShareUtils, so the constructor must run first, and the most recently built
 * instance decides the context.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SinaWeiboShareActivity;

import java.util.HashMap;

public class ShareUtilsHtml {

    /**
     * Written by every constructor call and read by the handler and by the intent-based methods.
     */
    private static Context mContext;

    public ShareUtilsHtml(Context context) {
        mContext = context;
    }

    /**
     * Every ShareSDK share in this class reports through this one listener, which only posts code
     * 1, 2 or 3 to the handler.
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
            // The handler is bound to the thread that first loads this class. Unknown codes show
            // nothing, and returning false lets the base Handler's empty handleMessage run as
            // well.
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
            return false;
        }
    });

    /**
     * The four-argument web-page shares take url, title, text and image from the caller exactly as
     * given. The WeChat ones set SHARE_WEBPAGE and put the link in setUrl.
     */
    public void circleoffriends(String url, String title, String text, String imgurl) {
        final QQ.ShareParams spWQ = new QQ.ShareParams();
        spWQ.setShareType(Platform.SHARE_WEBPAGE);
        spWQ.setTitle(title);
        spWQ.setText(text);
        spWQ.setImageUrl(imgurl);
        spWQ.setUrl(url);
        Platform wechatf = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatf.setPlatformActionListener(myShareListener);
        wechatf.share(spWQ);
    }

    public void weChatShare(String url, String title, String text, String imgurl) {
        final QQ.ShareParams spW = new QQ.ShareParams();
        spW.setShareType(Platform.SHARE_WEBPAGE);
        spW.setTitle(title);
        spW.setText(text);
        spW.setImageUrl(imgurl);
        spW.setUrl(url);
        Platform wichat = ShareSDK.getPlatform(Wechat.NAME);
        wichat.setPlatformActionListener(myShareListener);
        wichat.share(spW);
    }

    /**
     * Sets no share type and puts the link in setTitleUrl, the field every QQ method here uses for
     * a link.
     */
    public void qqShare(String url, String title, String text, String imgurl) {
        QQ.ShareParams spQ = new QQ.ShareParams();
        spQ.setTitle(title);
        spQ.setText(text);
        spQ.setImageUrl(imgurl);
        spQ.setTitleUrl(url);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(myShareListener);
        qq.share(spQ);
    }

    /**
     * Unlike sinaShareUrl and sinaSharePicture, this goes through ShareSDK's SinaWeibo platform,
     * so its outcome is toasted by the handler.
     */
    public void sinaShare(String url, String title, String text, String imgurl) {
        QQ.ShareParams spS = new QQ.ShareParams();
        spS.setTitle(title);
        spS.setText(text);
        spS.setImageUrl(imgurl);
        spS.setUrl(url);
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        sina.setPlatformActionListener(myShareListener);
        sina.share(spS);
    }

    /**
     * Sends to QZone with the link in setUrl and no share type set.
     */
    public void QzoneShare(String url, String title, String text, String imgurl) {
        QQ.ShareParams spS = new QQ.ShareParams();
        spS.setTitle(title);
        spS.setText(text);
        spS.setImageUrl(imgurl);
        spS.setUrl(url);
        Platform sina = ShareSDK.getPlatform(QZone.NAME);
        sina.setPlatformActionListener(myShareListener);
        sina.share(spS);
    }

    /**
     * The link is appended directly after the text with no separator, so text "See " and url "u"
     * give the body "See u". The link is also set separately with setUrl.
     */
    public void MsgShare(String url, String title, String text, String imgurl) {
        QQ.ShareParams spS = new QQ.ShareParams();
        spS.setTitle(title);
        spS.setText(text+url);
        spS.setImageUrl(imgurl);
        spS.setUrl(url);
        Platform msg = ShareSDK.getPlatform(ShortMessage.NAME);
        msg.setPlatformActionListener(myShareListener);
        msg.share(spS);
    }


    /**
     * Picture shares carry only an image URL with SHARE_IMAGE.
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
     * Goes to SinaWeiboShareActivity rather than ShareSDK, so no toast follows. The flags are
     * replaced with SINGLE_TOP.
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
     * The three-argument Url methods show the share resource string as the title and send the
     * title argument as the text.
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

    /**
     * Passes the link, title and image to the activity as the weburl, title and img extras.
     */
    public void sinaShareUrl(String url, String title, String img) {
        Intent intent = new Intent(mContext, SinaWeiboShareActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mContext.startActivity(intent);
    }

    /**
     * WeChat Moments variant, with the link in setUrl rather than setTitleUrl.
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
