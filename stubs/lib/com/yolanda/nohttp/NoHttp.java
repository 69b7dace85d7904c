/*
 * Stand-in for the NoHttp client: the entry point, only the members this app calls. initialize()
 * keeps the timeouts of the Config; newRequestQueue() gives a queue that is already running.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {

    private static final int DEFAULT_TIMEOUT = 10 * 1000;

    private static volatile Config sConfig;

    private NoHttp() {
    }

    public static void initialize(Context context, Config config) {
        sConfig = config;
    }

    /** A queue sending at most threadPoolSize requests at once. */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    /** Connect timeout in ms from the initialize() Config, 10 s before initialize(). */
    public static int getConnectTimeout() {
        Config config = sConfig;
        return config != null ? config.connectTimeout : DEFAULT_TIMEOUT;
    }

    /** Read timeout in ms from the initialize() Config, 10 s before initialize(). */
    public static int getReadTimeout() {
        Config config = sConfig;
        return config != null ? config.readTimeout : DEFAULT_TIMEOUT;
    }

    public static class Config {

        private int connectTimeout = DEFAULT_TIMEOUT;
        private int readTimeout = DEFAULT_TIMEOUT;
        private DBCacheStore cacheStore;
        private DBCookieStore cookieStore;

        public Config setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Config setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /** Kept only: the app's POST requests are never answered from a cache. */
        public Config setCacheStore(DBCacheStore cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        /** Kept only: the app turns its cookie store off. */
        public Config setCookieStore(DBCookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }
    }
}
