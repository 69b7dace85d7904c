/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase: a vertical LinearLayout that wraps the
 * real scrolling view (getRefreshableView()) between a refresh header and footer. A finger dragged
 * down while the view is at its top, or setRefreshing(), starts a pull-down refresh; a finger
 * dragged up while it is at its end, or (lists) a scroll coming to rest there, starts a pull-up
 * refresh. Either way the listener is called once, the header/footer shows its refreshing label,
 * and onRefreshComplete() ends it. Only the members this app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which refresh directions are enabled. */
    public static enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Told when a refresh starts, with the direction. */
    public static interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told when a refresh starts, whichever the direction. */
    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mMode = Mode.PULL_FROM_START;
    private float mDownY;
    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    /** Until this is set, addView places children in this layout itself. */
    private boolean mLayoutDone;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // The inner view is built from the same XML attributes (numColumns, divider...), but the
        // id and visibility belong to this wrapper.
        mRefreshableView.setId(View.NO_ID);
        mRefreshableView.setVisibility(View.VISIBLE);
        addLoadingLayouts(mHeaderLayout, mRefreshableView, mFooterLayout);
        mLayoutDone = true;
    }

    /** Builds the wrapped scrolling view. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Places header, refreshable view and footer; by default stacked in this layout, the
     * refreshable view taking the remaining height.
     */
    void addLoadingLayouts(LoadingLayout header, T refreshableView, LoadingLayout footer) {
        addViewInternal(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addViewInternal(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addViewInternal(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    final void addViewInternal(View child, ViewGroup.LayoutParams params) {
        super.addView(child, -1, params);
    }

    /**
     * Children declared inside this view in XML go into the refreshable view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mLayoutDone && mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    /** Touches happen on the wrapped view, so its listener is set there. */
    @Override
    public void setOnTouchListener(OnTouchListener l) {
        mRefreshableView.setOnTouchListener(l);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setOnRefreshListener(final OnRefreshListener<T> listener) {
        mOnRefreshListener = new OnRefreshListener2<T>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<T> refreshView) {
                listener.onRefresh(refreshView);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<T> refreshView) {
                listener.onRefresh(refreshView);
            }
        };
    }

    /** A vertical drag past the touch slop at the top (down) or the end (up) of the view is a pull. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && mMode != Mode.DISABLED && mMode != Mode.PULL_FROM_END
                    && !mRefreshableView.canScrollVertically(-1)) {
                setRefreshing();
                return true;
            }
            if (dy < -slop && !mRefreshableView.canScrollVertically(1)) {
                startPullUpRefresh();
                return true;
            }
        }
        return false;
    }

    /**
     * @param includeStart whether the changes apply to the header
     * @param includeEnd   whether the changes apply to the footer
     */
    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final LoadingLayout start = includeStart ? mHeaderLayout : null;
        final LoadingLayout end = includeEnd ? mFooterLayout : null;
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (start != null) start.setPullLabel(label);
                if (end != null) end.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (start != null) start.setRefreshingLabel(label);
                if (end != null) end.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (start != null) start.setReleaseLabel(label);
                if (end != null) end.setReleaseLabel(label);
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                if (start != null) start.setLoadingDrawable(drawable);
                if (end != null) end.setLoadingDrawable(drawable);
            }
        };
    }

    /**
     * Starts a pull-down refresh as if the user had pulled: shows the header and calls
     * onPullDownToRefresh. Does nothing while a refresh is running.
     */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeaderLayout.refreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Starts a pull-up refresh (list end reached) if the mode allows it and none is running.
     */
    final void startPullUpRefresh() {
        if (mRefreshing || !mMode.showFooter()) {
            return;
        }
        mRefreshing = true;
        mFooterLayout.refreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
    }

    /** Ends the running refresh and hides the header/footer; no effect when none runs. */
    public final void onRefreshComplete() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }
}
