/*
 * Stand-in for the xUtils 2.x BitmapUtils: the images one display() ran with (passed back in
 * BitmapLoadCallBack.onLoadCompleted), only the members this app and BitmapUtils call.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.drawable.Drawable;

public class BitmapDisplayConfig {

    private Drawable loadingDrawable;
    private Drawable loadFailedDrawable;

    /** Shown while the image loads; null shows nothing new. */
    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }

    public void setLoadingDrawable(Drawable loadingDrawable) {
        this.loadingDrawable = loadingDrawable;
    }

    /** Shown (or passed to onLoadFailed) when the image cannot be loaded. */
    public Drawable getLoadFailedDrawable() {
        return loadFailedDrawable;
    }

    public void setLoadFailedDrawable(Drawable loadFailedDrawable) {
        this.loadFailedDrawable = loadFailedDrawable;
    }
}
