/*
 * A ListView that draws a copy of the current section header over the top of the list. The view
 * installs its own scroll listener, forwards every event to the caller's listener and then
 * recomputes the header. The header view comes from the adapter, is measured and laid out outside
 * the list, and is drawn after the children in dispatchDraw, shifted by mTranslateY. setAdapter
 * and onLayout reset the pinned position so the header is rebuilt.
 */
package com.tortalia.shafamoviedx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组标题悬停的ListView：适配器实现 PinnedSectionListAdapter 时，当前分组的标题行
 * 固定画在列表顶部，下一个标题行到达时把它推上去。
 */
public class PinnedSectionListView extends ListView {

	/** 由适配器说明哪种 view type 是需要悬停的标题行 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * This is the caller's listener; it receives every event before the header is updated.
	 */
	private OnScrollListener mDelegateScrollListener;
	private View mPinnedView;
	/**
	 * -1 means no header is built yet.
	 */
	private int mPinnedPosition = -1;
	/**
	 * The stored view type lets createPinnedView reuse the old view for a header of the same type.
	 */
	private int mPinnedViewType = -1;
	/** 被下一个标题推上去的距离（<= 0） */
	private int mTranslateY;

	private final OnScrollListener mOnScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mDelegateScrollListener != null) {
				mDelegateScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (mDelegateScrollListener != null) {
				mDelegateScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
		// The super call bypasses the override below, which would only store the listener as the
		// delegate.
		super.setOnScrollListener(mOnScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(mOnScrollListener);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(mOnScrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mDelegateScrollListener = l;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old header view came from the previous adapter, so it is dropped.
		mPinnedView = null;
		mPinnedPosition = -1;
		mPinnedViewType = -1;
		super.setAdapter(adapter);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The rows may have changed (data set change, first layout), so the header is rebuilt.
		mPinnedPosition = -1;
		// getChildCount serves as the visible-row count.
		updatePinnedView(getFirstVisiblePosition(), getChildCount());
	}

	private boolean isPinned(PinnedSectionListAdapter adapter, int position) {
		return adapter.isItemViewTypePinned(adapter.getItemViewType(position));
	}

	private void updatePinnedView(int first, int visibleCount) {
		ListAdapter la = getAdapter();
		// Before the first layout the width is 0 and the header cannot be measured.
		if (!(la instanceof PinnedSectionListAdapter) || la.getCount() == 0 || getWidth() == 0) {
			mPinnedView = null;
			return;
		}
		PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) la;
		int section = -1;
		// The search goes backward from the first visible row to the nearest header; with headers
		// at 0, 5 and 12 and first = 7, the section is 5.
		for (int i = Math.min(first, adapter.getCount() - 1); i >= 0; i--) {
			if (isPinned(adapter, i)) {
				section = i;
				break;
			}
		}
		// Rows above the first header leave nothing pinned.
		if (section == -1) {
			mPinnedView = null;
			mPinnedPosition = -1;
			return;
		}
		// The header view is rebuilt only when the section changes or no view exists.
		if (section != mPinnedPosition || mPinnedView == null) {
			createPinnedView(adapter, section);
		}
		// The next header among the visible rows pushes the pinned one up as it arrives.
		mTranslateY = 0;
		int height = mPinnedView.getHeight();
		// Only visible rows are checked, and the search stops at the first header found.
		for (int i = first + 1; i < first + visibleCount && i < adapter.getCount(); i++) {
			if (isPinned(adapter, i)) {
				View next = getChildAt(i - first);
				if (next != null && next.getTop() - getPaddingTop() < height) {
					// With a 40 px header, no padding and the next header's top at 25, the pinned
					// one moves up by 15 (mTranslateY = -15).
					mTranslateY = next.getTop() - getPaddingTop() - height;
				}
				break;
			}
		}
		invalidate();
	}

	private void createPinnedView(PinnedSectionListAdapter adapter, int position) {
		int viewType = adapter.getItemViewType(position);
		// An old view is offered for reuse only when it has the same view type.
		View recycled = (viewType == mPinnedViewType) ? mPinnedView : null;
		View view = adapter.getView(position, recycled, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// A positive fixed height is measured exactly; WRAP_CONTENT, MATCH_PARENT or no params are
		// measured unconstrained.
		int heightSpec = (lp != null && lp.height > 0)
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		// The view is laid out at 0,0; dispatchDraw places it with a canvas translation.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		mPinnedView = view;
		mPinnedPosition = position;
		mPinnedViewType = viewType;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawing after the children puts the header on top of the rows.
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			int save = canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
			// The clip keeps the header from drawing outside its own bounds.
			canvas.clipRect(0, 0, mPinnedView.getWidth(), mPinnedView.getHeight());
			mPinnedView.draw(canvas);
			canvas.restoreToCount(save);
		}
	}
}
