/*
 * Stand-in for the ShareSDK social sign-in / sharing SDK: entry point, only the members this app
 * calls. Nothing is set up (no platform app or server is contacted); getPlatform returns one
 * instance per platform name.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> sPlatforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    /** Returns the platform called name, or null for a name this SDK does not know. */
    public static synchronized Platform getPlatform(String name) {
        Platform p = sPlatforms.get(name);
        if (p == null) {
            if (SinaWeibo.NAME.equals(name)) {
                p = new SinaWeibo();
            } else if (QQ.NAME.equals(name)) {
                p = new QQ();
            } else if (QZone.NAME.equals(name)) {
                p = new QZone();
            } else if (Wechat.NAME.equals(name)) {
                p = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                p = new WechatMoments();
            } else if (ShortMessage.NAME.equals(name)) {
                p = new ShortMessage();
            } else {
                return null;
            }
            sPlatforms.put(name, p);
        }
        return p;
    }
}
