/*
 * Part of the Android-PullToRefresh stand-in: common base of the list and grid wrappers. It
 * forwards the adapter and item clicks to the wrapped AbsListView and starts a pull-up refresh
 * when a scroll comes to rest with the last item fully shown. For a ListView the header and footer
 * are added inside the list as its first and last rows, so item positions start at 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        watchListEnd();
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchListEnd();
    }

    @Override
    void addLoadingLayouts(LoadingLayout header, T refreshableView, LoadingLayout footer) {
        if (refreshableView instanceof ListView) {
            // Not selectable, so a click on them reports no item.
            ((ListView) refreshableView).addHeaderView(header, null, false);
            ((ListView) refreshableView).addFooterView(footer, null, false);
            addViewInternal(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            super.addLoadingLayouts(header, refreshableView, footer);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    private void watchListEnd() {
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Only a user scroll coming to rest counts, not layout passes after new data.
                if (scrollState == SCROLL_STATE_IDLE && isLastItemVisible()) {
                    startPullUpRefresh();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private boolean isLastItemVisible() {
        T view = getRefreshableView();
        int headers = 0;
        int footers = 0;
        if (view instanceof ListView) {
            headers = ((ListView) view).getHeaderViewsCount();
            footers = ((ListView) view).getFooterViewsCount();
        }
        int lastItem = view.getCount() - 1 - footers;
        // An empty list has no end to page from.
        if (lastItem < headers || view.getLastVisiblePosition() < lastItem) {
            return false;
        }
        View last = view.getChildAt(lastItem - view.getFirstVisiblePosition());
        return last != null && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
