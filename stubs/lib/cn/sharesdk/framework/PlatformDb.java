/*
 * Stand-in for the ShareSDK social sign-in / sharing SDK: the per-platform store of the signed-in
 * account, only the members this app calls. No account is ever signed in, so the user fields are
 * null until something stores them (nothing does).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    private final String platformName;
    private final HashMap<String, String> values = new HashMap<String, String>();

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** The platform's NAME, e.g. "QQ", "SinaWeibo", "Wechat". */
    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserGender() {
        return values.get("gender");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    void removeAccount() {
        values.clear();
    }
}
