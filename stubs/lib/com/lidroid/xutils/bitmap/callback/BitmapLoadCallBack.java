/*
 * Stand-in for the xUtils 2.x BitmapUtils: the display listener, only the members this app calls.
 * Both calls arrive on the main thread; when a listener is given it shows the result itself.
 */
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

    public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                                         BitmapLoadFrom from);

    /**
     * @param drawable the configured load-failed image, or null when none is configured
     */
    public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
