/*
 * Stand-in for the PinnedSectionListView that ships with this app's copy of Android-PullToRefresh:
 * a ListView that keeps the header row of the current section drawn at the top while its rows
 * scroll under it; the next section header pushes it up. Which rows are section headers is
 * decided by the adapter (PinnedSectionListAdapter). Only the members this app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    /** Adapter that marks the view types of section header rows. */
    public static interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /** Copy of the current section header, drawn over the list; bound to mPinnedPosition. */
    private View mPinnedView;
    private int mPinnedPosition = -1;
    private int mPinnedViewType;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        if (adapter == null || getChildCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        int section = first;
        while (section >= 0 && !isPinned(adapter, section)) {
            section--;
        }
        // No section above, or its header row is itself fully in view.
        if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
            return;
        }
        View pinned = bindPinnedView(adapter, section);
        int height = pinned.getHeight();
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top = child.getTop() - getPaddingTop();
            if (top >= height) {
                break;
            }
            if (isPinned(adapter, first + i)) {
                offset = top - height;
                break;
            }
        }
        int save = canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinned.draw(canvas);
        canvas.restoreToCount(save);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        if (position >= adapter.getCount()) {
            return false;
        }
        int type = adapter.getItemViewType(position);
        // Negative types are header/footer rows of the list itself.
        if (type < 0) {
            return false;
        }
        ListAdapter own = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        return own instanceof PinnedSectionListAdapter
                && ((PinnedSectionListAdapter) own).isItemViewTypePinned(type);
    }

    private View bindPinnedView(ListAdapter adapter, int position) {
        if (mPinnedView != null && position == mPinnedPosition) {
            return mPinnedView;
        }
        int type = adapter.getItemViewType(position);
        View convert = type == mPinnedViewType ? mPinnedView : null;
        View view = adapter.getView(position, convert, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        mPinnedView = view;
        mPinnedPosition = position;
        mPinnedViewType = type;
        return view;
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        // Rows are laid out again after data changes; bind the header again on the next draw.
        mPinnedPosition = -1;
    }
}
