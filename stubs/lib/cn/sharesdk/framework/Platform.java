/*
 * Stand-in for the ShareSDK social sign-in / sharing SDK: one share platform (QQ, Sina Weibo,
 * WeChat ...), only the members this app calls. No account is ever signed in here: share() and
 * showUser() report onCancel to the listener, and the platform's db holds nothing.
 */
package cn.sharesdk.framework;

public abstract class Platform {

    /** Share type: image only. */
    public static final int SHARE_IMAGE = 2;
    /** Share type: web page (title, text, link, image). */
    public static final int SHARE_WEBPAGE = 4;

    /** Action reported for showUser. */
    public static final int ACTION_USER_INFOR = 8;
    /** Action reported for share. */
    static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.db = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /** Nothing can be shared without a signed-in account: the share is reported as cancelled. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onCancel(this, ACTION_SHARE);
        }
    }

    /** Asks for a user's profile; no user is ever authorised, so this is reported as cancelled. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }

    /** Forgets the stored account of this platform. */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /** Content of one share; the platform classes extend it with their own ShareParams. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
