/*
 * Draws a vertical picker over a WheelAdapter's strings and turns drags and flings into changes of
 * the current item. Drag distances go straight into doScroll, while flings and the settling
 * animation run through the Scroller, whose positions computeScroll also turns into doScroll
 * deltas. doScroll moves currentItem each time a full row height has passed, and justify animates
 * the leftover offset to a rest position.
 */
package com.tortalia.shafamoviedx.third.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A small vertical wheel picker. It shows the items of a WheelAdapter, the current item in the
 * middle between two lines; dragging or flinging scrolls it and it always settles on an item.
 * Every change of the current item is reported to the OnWheelChangedListeners.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Milliseconds that the settling animation after a drag or fling takes.
	 */
	private static final int JUSTIFY_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem;
	/** pixels the items are moved down from their rest position (-itemHeight..itemHeight) */
	private int scrollingOffset;
	private final int itemHeight;

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private int lastScrollY;
	private boolean flinging;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text size is given in sp, so it follows the user's font scale.
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17,
				context.getResources().getDisplayMetrics());
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
		// Divider lines are one dp thick, but never thinner than one pixel.
		linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
		// Example: 17sp at a scale of 2 gives 34px text and rows of 74px.
		itemHeight = (int) (textSize * 2.2f);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous position minus the current one. Negating it makes a
				// downward drag a positive delta, which moves the items down towards the first
				// item.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The fling starts from 0, so lastScrollY is reset for computeScroll to turn
				// absolute scroller positions into deltas. flinging makes computeScroll justify
				// once the fling ends.
				lastScrollY = 0;
				flinging = true;
				// The bounds are practically unlimited; doScroll stops the items at the first and
				// last item instead.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2,
						Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		int count = getItemsCount();
		// Only an index that is now out of range is pulled back, to the last item, or to 0 for an
		// empty adapter. Listeners are not told of this change.
		if (currentItem >= count) {
			currentItem = Math.max(count - 1, 0);
		}
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Selects the item at index (clamped to the adapter's range) without animation. */
	public void setCurrentItem(int index) {
		// Stops any fling or settling animation, so computeScroll cannot move the wheel away from
		// the chosen item.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		setCurrentItemInternal(index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private void setCurrentItemInternal(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Out-of-range indexes are clamped, so 9 with 5 items becomes 4. Listeners run only on a
		// real change and get the old and the new index.
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	/** Moves the items by delta pixels (positive = down, towards the first item). */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		scrollingOffset += delta;
		// Integer division truncates towards zero, so passed counts the whole rows crossed in
		// either direction. Example: with 50px rows, currentItem 3 and offset 20, a delta of 70
		// gives offset 90, passed 1, pos 2 and a remaining offset of 40.
		int passed = scrollingOffset / itemHeight;
		int pos = currentItem - passed;
		// At either end passed is cut to the items that exist. The remainder then keeps the excess
		// offset until the check below drops it.
		if (pos < 0) {
			passed = currentItem;
			pos = 0;
		} else if (pos >= count) {
			passed = currentItem - count + 1;
			pos = count - 1;
		}
		int offset = scrollingOffset - passed * itemHeight;
		setCurrentItemInternal(pos);
		// no scrolling past the first or the last item
		if ((pos == 0 && offset > 0) || (pos == count - 1 && offset < 0)) {
			offset = 0;
		}
		scrollingOffset = offset;
		invalidate();
	}

	/** Scrolls to the nearest item so that the wheel rests on it. */
	private void justify() {
		// Rounds to the nearer rest position. With 50px rows, an offset of 30 (over half) scrolls
		// 20 more, so doScroll steps to the previous item. An offset of 20 scrolls back by 20 and
		// rests on the current item.
		int d;
		if (scrollingOffset > itemHeight / 2) {
			d = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			d = -itemHeight - scrollingOffset;
		} else {
			d = -scrollingOffset;
		}
		if (d != 0) {
			// flinging is cleared so that the end of this animation does not trigger another
			// justify.
			lastScrollY = 0;
			flinging = false;
			scroller.startScroll(0, 0, 0, d, JUSTIFY_DURATION);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// The scroller reports absolute positions, so only the change since the last frame is
			// applied.
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (scroller.isFinished()) {
				// Only a finished fling is settled here; a finished justify animation already
				// rests on an item.
				if (flinging) {
					flinging = false;
					justify();
				}
			} else {
				// Keeps frames coming while the animation runs.
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no items, the events are consumed without scrolling.
		if (getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A touch stops any running animation where it is and keeps the parent from taking
			// over the drag.
			scroller.forceFinished(true);
			flinging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		// A release that started a fling is settled by computeScroll when the fling ends. Any
		// other release or cancel settles at once.
		if ((event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) && !flinging) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width fits maxLength + 2 widths of the digit 0, so an adapter reporting 4 gets 6.
		// The height fits five rows, and resolveSize lets the parent's spec override both.
		int maxLength = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 1);
		int width = (int) (textPaint.measureText("0") * (maxLength + 2))
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float textCenter = (fm.ascent + fm.descent) / 2;
		// half is 3, so seven rows are drawn: the five visible ones plus one beyond each edge that
		// slides in during a scroll.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				continue;
			}
			// Row i sits i row heights from the centre, shifted by the current scroll offset.
			int y = centerY + i * itemHeight + scrollingOffset;
			// items fade towards the edges; the one nearest the middle is dark
			float distance = Math.min(Math.abs(y - centerY) / (float) (itemHeight * half), 1f);
			// The grey runs from 0x33 at the centre to 0xCC three rows away. A row 1.5 rows out
			// gets distance 0.5 and grey 127.
			int grey = (int) (0x33 + (0xCC - 0x33) * distance);
			textPaint.setColor(Color.rgb(grey, grey, grey));
			String text = adapter.getItem(index);
			if (text != null) {
				// Subtracting the middle of ascent and descent centres the glyphs vertically on y.
				canvas.drawText(text, centerX, y - textCenter, textPaint);
			}
		}
	}
}
