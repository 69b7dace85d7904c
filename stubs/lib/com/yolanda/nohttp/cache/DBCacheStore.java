/*
 * Stand-in for the NoHttp client: the database response cache, a plain holder with only the members
 * this app calls. Nothing is stored.
 */
package com.yolanda.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    private boolean enable;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
