/*
 * Turns touches into playback gestures. Every event goes to a GestureDetector, whose listener
 * passes confirmed single taps and double taps to the subclass and turns a mostly horizontal drag
 * into a seek. A seek calls startSeek once, then seekChanged on each move with the offset from
 * where the finger went down, then stopSeek with the last offset when the finger lifts or the
 * gesture is cancelled.
 */
package com.selderio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 手势控制基类: 横向滑动为快进/快退, 单击和双击交给子类处理
 */
public abstract class GestureControl extends FrameLayout {

    /**
     * Built in init by every constructor; it passes taps and scrolls to GestureListener below.
     */
    private GestureDetector mGestureDetector;
    /**
     * 横向滑过整个控件宽度对应的时间(毫秒); 不大于 0 时滑动不触发快进/快退
     */
    private long mGestureMaxTime;
    /**
     * 是否正在滑动快进/快退
     */
    private boolean isSeeking;
    /**
     * 本次滑动的偏移时间(毫秒), 向右为正
     */
    private long mSeekTime;

    public GestureControl(Context context) {
        super(context);
        init();
    }

    public GestureControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GestureControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
    }

    /**
     * @param maxTime 横向滑满控件宽度对应的毫秒数, -1 表示不支持快进/快退(如直播)
     */
    protected void setGestureMaxTime(long maxTime) {
        // The default of 0 already disables seeking, so a subclass must call this with a positive
        // value before drags have any effect.
        this.mGestureMaxTime = maxTime;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // CANCEL is treated like UP, so a drag taken over by a parent still ends with stopSeek and
        // clears isSeeking.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isSeeking) {
            isSeeking = false;
            stopSeek(mSeekTime);
        }
        // 消费整个手势, 否则收不到后续事件
        return true;
    }

    /**
     * 开始滑动快进/快退
     */
    protected abstract void startSeek();

    /**
     * @param time 相对滑动开始时的偏移毫秒数, 向右为正
     */
    protected abstract void seekChanged(long time);

    /**
     * @param time 松手时相对滑动开始时的偏移毫秒数
     */
    protected abstract void stopSeek(long time);

    protected abstract boolean singleTapConfirmed(MotionEvent e);

    protected abstract boolean doubleTap(MotionEvent e);

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return singleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return doubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A max time of 0 or less turns drags off here. A zero width would make the ratio
            // below infinite.
            if (mGestureMaxTime <= 0 || e1 == null || getWidth() == 0) {
                return false;
            }
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // Direction is judged only on the first scroll. Once seeking has started, vertical
            // drift keeps the seek going, and a drag with equal sideways and vertical travel never
            // starts one.
            if (!isSeeking) {
                // 横向为主的滑动才算快进/快退
                if (Math.abs(dx) <= Math.abs(dy)) {
                    return false;
                }
                isSeeking = true;
                startSeek();
            }
            // The offset is measured from e1, so it is the total travel of the drag, not a sum of
            // steps. Example: width 1000 px and max time 600000 ms; dragging 250 px right gives
            // 150000, and dragging 100 px left gives -60000.
            mSeekTime = (long) (dx / getWidth() * mGestureMaxTime);
            seekChanged(mSeekTime);
            return true;
        }
    }
}
