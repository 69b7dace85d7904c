/*
 * Stand-in for the NoHttp client: the database cookie store, a plain holder with only the members
 * this app calls. Nothing is stored.
 */
package com.yolanda.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {

    private boolean enable;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
