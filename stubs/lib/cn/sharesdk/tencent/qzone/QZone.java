/*
 * Stand-in for the ShareSDK social sign-in / sharing SDK: the QQ zone platform,
 * only the members this app calls.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
