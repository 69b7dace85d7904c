/*
 * Stand-in for the ShareSDK social sign-in / sharing SDK: the WeChat Moments platform,
 * only the members this app calls.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
