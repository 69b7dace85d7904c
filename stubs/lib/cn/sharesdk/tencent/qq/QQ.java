/*
 * Stand-in for the ShareSDK social sign-in / sharing SDK: the QQ platform,
 * only the members this app calls.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
