/*
 * Draws a row of page dots. Each dot sits in a fixed cell as large as the bigger of the two
 * drawables, with an 8 dp gap between cells. Setters that change size request a new layout and a
 * redraw, while a page change only redraws. onMeasure and onDraw share contentWidth, so the
 * measured row and the drawn row match.
 */
package com.tortalia.shafamoviedx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页码指示点：一排 pageCount 个点，当前页画 active 图，其余画 inactive 图，整排水平居中。
 */
public class PageControl extends View {

	private int mPageCount;
	private int mCurrentPage;
	private Drawable mActiveDrawable;
	private Drawable mInactiveDrawable;
	/** 点与点之间的间距，px */
	private final int mSpacing;

	public PageControl(Context context) {
		this(context, null);
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// At density 2.0 the gap is 16 px.
		mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
	}

	public void setPageCount(int pageCount) {
		mPageCount = pageCount;
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		mCurrentPage = currentPage;
		// No range check is done; a page outside 0..count-1 draws every dot as inactive.
		invalidate();
	}

	public void setActiveDrawable(Drawable d) {
		mActiveDrawable = d;
		requestLayout();
		invalidate();
	}

	public void setInactiveDrawable(Drawable d) {
		mInactiveDrawable = d;
		requestLayout();
		invalidate();
	}

	/**
	 * The cell uses the larger width of the two drawables, so switching pages never shifts the
	 * dots.
	 */
	private int dotWidth() {
		return Math.max(width(mActiveDrawable), width(mInactiveDrawable));
	}

	private int dotHeight() {
		return Math.max(height(mActiveDrawable), height(mInactiveDrawable));
	}

	private static int width(Drawable d) {
		// A drawable with no intrinsic size reports -1, which is counted as 0.
		return d == null ? 0 : Math.max(d.getIntrinsicWidth(), 0);
	}

	private static int height(Drawable d) {
		return d == null ? 0 : Math.max(d.getIntrinsicHeight(), 0);
	}

	private int contentWidth() {
		if (mPageCount <= 0) {
			return 0;
		}
		// For example, 5 pages with 10 px dots and a 16 px gap need 5*10 + 4*16 = 114 px.
		return mPageCount * dotWidth() + (mPageCount - 1) * mSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = contentWidth() + getPaddingLeft() + getPaddingRight();
		int h = dotHeight() + getPaddingTop() + getPaddingBottom();
		// resolveSize keeps the wanted size unless the parent's spec forces an exact or smaller
		// one.
		setMeasuredDimension(resolveSize(w, widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int dw = dotWidth();
		int dh = dotHeight();
		// Nothing is drawn when there are no pages or neither drawable has a width.
		if (mPageCount <= 0 || dw == 0) {
			return;
		}
		// The row is centred on the full view width rather than the padded area.
		int left = (getWidth() - contentWidth()) / 2;
		int top = (getHeight() - dh) / 2;
		for (int i = 0; i < mPageCount; i++) {
			Drawable d = (i == mCurrentPage) ? mActiveDrawable : mInactiveDrawable;
			if (d != null) {
				// each dot is centred in its own dw x dh cell
				int x = left + (dw - width(d)) / 2;
				int y = top + (dh - height(d)) / 2;
				d.setBounds(x, y, x + width(d), y + height(d));
				d.draw(canvas);
			}
			left += dw + mSpacing;
		}
	}
}
