/*
 * Stand-in for the ShareSDK social sign-in / sharing SDK: the system text message (SMS) platform,
 * only the members this app calls.
 */
package cn.sharesdk.system.text;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {

    public static final String NAME = "ShortMessage";

    public ShortMessage() {
        super(NAME);
    }
}
