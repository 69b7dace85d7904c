/*
 * A live-stream control overlay that inflates a top bar and a bottom bar, toggles them with
 * slide-and-fade animations on a single tap, and forwards play/pause and line-selection requests
 * to the IPlayControlListener given at construction. A double tap clicks the play button, so it
 * shares the same pause toggle. The seek callbacks are empty. The fullscreen button flips the
 * hosting Activity's requested orientation, and the back button finishes that Activity.
 */
package com.selderio.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selderio.R;
import com.selderio.listeners.IPlayControlListener;

public class LivePlayControlWidget extends AbsPlayControl implements View.OnClickListener {

    private IPlayControlListener mIPlayControlListener;
    private LinearLayout mTopLayout;
    private LinearLayout mBottomLayout;
    private ImageView mBack;
    private TextView mPlayName;
    private TextView mPlay;
    private TextView mLine;
    private TextView mFullscreen;
    /**
     * Starts false, matching the play button, which initViews marks as selected; the two values
     * always change together in pauseOrPlay.
     */
    private boolean isPause;
    /**
     * Starts false, so the first single tap hides the bars.
     */
    private boolean isHideControlBar;
    /**
     * Changed only through setShowLine; the line-button click reads it but never updates it, so
     * the owner calls setShowLine after reacting to onShowLine.
     */
    private boolean isShowLine = false;
    private boolean isFull;

    public LivePlayControlWidget(Context context, IPlayControlListener iPlayControlListener) {
        super(context);
        this.mIPlayControlListener = iPlayControlListener;
        // init inflates the views before attaching click listeners to them, so that order must be
        // kept.
        init();
    }

    public LivePlayControlWidget(Context context, AttributeSet attrs, IPlayControlListener iPlayControlListener) {
        super(context, attrs);
        this.mIPlayControlListener = iPlayControlListener;
        init();
    }

    public LivePlayControlWidget(Context context, AttributeSet attrs, int defStyleAttr, IPlayControlListener iPlayControlListener) {
        super(context, attrs, defStyleAttr);
        this.mIPlayControlListener = iPlayControlListener;
        init();
    }

    private void init() {
        initViews();
        setGestureMaxTime(-1L);
        initListener();
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mLine.setOnClickListener(this);
        mFullscreen.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_live_playcontrol_layout, this);
        mTopLayout = (LinearLayout) findViewById(R.id.topLayout);
        mBottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        mBack = (ImageView) findViewById(R.id.mBack);
        mPlayName = (TextView) findViewById(R.id.mPlayName);
        mPlay = (TextView) findViewById(R.id.mPlay);
        // Selected marks the playing state.
        mPlay.setSelected(true);
        mLine = (TextView) findViewById(R.id.mLine);
        mFullscreen = (TextView) findViewById(R.id.mFullscreen);
    }

    /**
     * 显示遥控器
     */
    public void showControlBar() {
        isHideControlBar = false;
        // The top bar slides from one bar-height above its resting place down to 0 while fading
        // from half to full opacity, and the bottom bar rises from one height below; before layout
        // getHeight() is 0, so only the alpha changes.
        buildObjectAnimator(mTopLayout, -mTopLayout.getHeight(), 0, 0.5f, 1).setDuration(200).start();
        buildObjectAnimator(mBottomLayout, mBottomLayout.getHeight(), 0, 0.5f, 1).setDuration(200).start();
    }

    public void hideControlBar() {
        isHideControlBar = true;
        buildObjectAnimator(mTopLayout, 0, -mTopLayout.getHeight(), 1, 0.5f).setDuration(200).start();
        buildObjectAnimator(mBottomLayout, 0, mBottomLayout.getHeight(), 1, 0.5f).setDuration(200).start();
    }

    /**
     * Returns the set without starting it, so callers can set the 200 ms duration first;
     * translation and alpha run together with a decelerating curve.
     */
    private AnimatorSet buildObjectAnimator(View v, float start, float end, float a1, float a2) {
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, start, end);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, a1, a2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        return animatorSet;
    }

    @Override
    protected void startSeek() {

    }

    @Override
    protected void seekChanged(long time) {

    }

    @Override
    protected void stopSeek(long time) {

    }

    @Override
    protected void setCurrentTime(long currentTime) {
        super.setCurrentTime(currentTime);
    }

    @Override
    protected void setPlayName(String playName) {
        // A null name leaves the previous text in place.
        if (playName != null) {
            mPlayName.setText(playName);
        }
    }

    @Override
    protected void setDuration(long duration) {
        super.setDuration(duration);
    }

    private void showOrHideControlBar() {
        if (isHideControlBar) {
            showControlBar();
        } else {
            hideControlBar();
        }
    }

    private void pauseOrPlay() {
        // Flips the state and the button selection, then reports the new paused value: from
        // playing, a tap sends true.
        if (isPause) {
            isPause = false;
            mPlay.setSelected(true);
            mIPlayControlListener.onPlayOrPause(isPause);
        } else {
            isPause = true;
            mPlay.setSelected(false);
            mIPlayControlListener.onPlayOrPause(isPause);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mPlay) {
            pauseOrPlay();
        } else if (id == R.id.mFullscreen) {

            // Acts only when the context is an Activity, and only for landscape or portrait; any
            // other orientation value requests nothing.
            if (getContext() instanceof Activity) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

        } else if (id == R.id.mBack) {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        } else if (id == R.id.mLine) {
            //切换线路是否显示
            if (isShowLine()) {
                mIPlayControlListener.onShowLine(false);
            } else {
                mIPlayControlListener.onShowLine(true);
            }
        }
    }

    public void setShowLine(boolean isShowLine) {
        this.isShowLine = isShowLine;
    }

    public boolean isShowLine() {
        return isShowLine;
    }

    @Override
    protected boolean singleTapConfirmed(MotionEvent e) {
        showOrHideControlBar();
        return true;
    }

    @Override
    protected boolean doubleTap(MotionEvent e) {
        // Goes through the play button's click so a double tap toggles exactly like pressing it.
        findViewById(R.id.mPlay).performClick();
        return true;
    }
}
