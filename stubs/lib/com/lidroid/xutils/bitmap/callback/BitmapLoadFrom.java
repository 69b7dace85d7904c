/*
 * Stand-in for the xUtils 2.x BitmapUtils: where a displayed bitmap came from.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    /** Kept in memory from an earlier load. */
    MEMORY_CACHE,
    /** Read from its http(s) URL or file path. */
    URI
}
