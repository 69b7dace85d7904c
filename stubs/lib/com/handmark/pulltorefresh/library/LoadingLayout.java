/*
 * Part of the Android-PullToRefresh stand-in: the header/footer row shown while refreshing (a
 * spinning icon and a label). Not a library API; used by PullToRefreshBase only.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The outer FrameLayout stays visible and measures zero high while its content is GONE, so it can
 * also sit inside a ListView as a header or footer row.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final LinearLayout mContent;
    private final ImageView mImage;
    private final TextView mText;
    private final RotateAnimation mRotate;
    private CharSequence mRefreshingLabel = "正在加载...";

    LoadingLayout(Context context) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        mContent = new LinearLayout(context);
        mContent.setOrientation(LinearLayout.HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        mContent.setPadding(pad, pad, pad, pad);
        mImage = new ImageView(context);
        mContent.addView(mImage, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        mText = new TextView(context);
        mText.setPadding(pad, 0, 0, 0);
        mContent.addView(mText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mContent.setVisibility(View.GONE);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotate.setInterpolator(new LinearInterpolator());
        mRotate.setDuration(1200);
        mRotate.setRepeatCount(Animation.INFINITE);
    }

    /** Shows the row with the refreshing label and spins the icon. */
    void refreshing() {
        mText.setText(mRefreshingLabel);
        mContent.setVisibility(View.VISIBLE);
        mImage.startAnimation(mRotate);
    }

    /** Hides the row again. */
    void reset() {
        mImage.clearAnimation();
        mContent.setVisibility(View.GONE);
    }

    /** There is no pull gesture in this stand-in, so the pull label is never shown. */
    @Override
    public void setPullLabel(CharSequence pullLabel) {
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
        if (mContent.getVisibility() == View.VISIBLE) {
            mText.setText(refreshingLabel);
        }
    }

    /** There is no pull gesture in this stand-in, so the release label is never shown. */
    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }
}
