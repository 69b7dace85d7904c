/*
 * Stand-in for Android-PullToRefresh's ILoadingLayout: the label and icon setters of a
 * refresh header/footer, only the members this app calls.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    /** Text shown while the view is pulled. */
    void setPullLabel(CharSequence pullLabel);

    /** Text shown while a refresh is running. */
    void setRefreshingLabel(CharSequence refreshingLabel);

    /** Text shown when letting go would start a refresh. */
    void setReleaseLabel(CharSequence releaseLabel);

    /** Icon beside the label; it spins while refreshing. */
    void setLoadingDrawable(Drawable drawable);
}
