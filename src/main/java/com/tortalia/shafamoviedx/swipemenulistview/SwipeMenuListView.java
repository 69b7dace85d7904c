/*
 * Adds a swipe-to-reveal button menu to each row of a ListView. setAdapter wraps the caller's
 * adapter in MenuAdapter, which places each row view inside a SwipeRow holding that row's buttons.
 * For each gesture, the touch methods decide between a vertical scroll and a sideways swipe, and a
 * swipe moves the touched row's offset. mOpenedRow is the shared state: a touch outside its menu
 * closes it, the end of a swipe sets or clears it, and button clicks and view reuse clear it.
 */
package com.tortalia.shafamoviedx.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows can be swiped left to reveal a menu of buttons built by a SwipeMenuCreator.
 * A row opens when it is swiped past half of its menu width; one row is open at a time, and a
 * touch outside its menu closes it. Tapping a button calls the OnMenuItemClickListener with the
 * row position, the row's menu and the button index; the row closes unless it returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * Mode for one gesture. It stays NONE until the finger passes the slop, then becomes SWIPE or
     * VERTICAL. It resets to NONE on the next DOWN and on UP or CANCEL.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPE = 1;
    private static final int STATE_VERTICAL = 2;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private int mTouchState;
    /**
     * The touched row's offset at DOWN, so dragging a row that is already open continues from
     * where it is.
     */
    private int mStartOffset;
    /**
     * The row under the finger at DOWN, or null if there is none or it has no buttons. Only this
     * row moves during the gesture.
     */
    private SwipeRow mTouchRow;
    /**
     * The row left open. It must be cleared whenever that row closes or its view is reused for
     * another position.
     */
    private SwipeRow mOpenedRow;
    /** set when a DOWN only closed the open row; the rest of that gesture is dropped */
    private boolean mEatGesture;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The tracked open row belongs to the old adapter's views, so it is forgotten before the
        // new adapter takes over.
        mOpenedRow = null;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private SwipeRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return (child instanceof SwipeRow) ? (SwipeRow) child : null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mEatGesture = false;
            // A DOWN on the open row's buttons passes through so the button can be clicked. A DOWN
            // anywhere else, including on the same row's content, only closes that row.
            if (mOpenedRow != null && !mOpenedRow.isOnMenu(ev.getX(), ev.getY())) {
                mOpenedRow.smoothClose();
                mOpenedRow = null;
                mEatGesture = true;
            }
        }
        // While the flag is set, the MOVE, UP and CANCEL events of this gesture are consumed here.
        // They never reach the list, so the closing tap neither scrolls nor clicks.
        if (mEatGesture) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Every DOWN passes through onInterceptTouchEvent, even when a child will handle it,
            // so the start point and state are reset here.
            mDownX = ev.getX();
            mDownY = ev.getY();
            mTouchState = STATE_NONE;
            mTouchRow = rowAt(mDownX, mDownY);
            // A row with no buttons is treated like no row, so a sideways drag on it never becomes
            // a swipe.
            if (mTouchRow != null && !mTouchRow.hasMenu()) {
                mTouchRow = null;
            }
            mStartOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
            break;
        case MotionEvent.ACTION_MOVE:
            // Returning true takes the gesture away from the child once a sideways swipe is
            // recognised; the later events go to onTouchEvent.
            if (checkSwipeStart(ev)) {
                return true;
            }
            break;
        default:
            break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /** Decides between a sideways swipe and a vertical scroll once the finger moved past the slop. */
    private boolean checkSwipeStart(MotionEvent ev) {
        // Once decided, the state holds for the rest of the gesture. Both the intercept path and
        // the touch path call this, so repeated calls must give the same answer.
        if (mTouchState != STATE_NONE) {
            return mTouchState == STATE_SWIPE;
        }
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Vertical wins ties: with a slop of 8, dx 10 and dy 10 become a scroll. A swipe needs a
        // swipeable row and dx past the slop, and is chosen only when the vertical test fails, for
        // example dx 12 and dy 5.
        if (dy > mTouchSlop && dy >= dx) {
            mTouchState = STATE_VERTICAL;
        } else if (mTouchRow != null && dx > mTouchSlop) {
            mTouchState = STATE_SWIPE;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mTouchState == STATE_SWIPE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // When the list itself handles the gesture, intercept is not called for MOVE events,
            // so the swipe decision is also made here.
            if (mTouchState == STATE_NONE && checkSwipeStart(ev)) {
                // the list stops its own handling (press state, click, long press)
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (mTouchState == STATE_SWIPE) {
                // Dragging left grows the offset: starting closed and moving 30 px left gives
                // offset 30. setOffset clamps the value and cancels any running animation.
                mTouchRow.setOffset(mStartOffset + (int) (mDownX - ev.getX()));
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mTouchState == STATE_SWIPE) {
                // Past half the menu width the row snaps open, otherwise closed. With a 180 px
                // menu, offset 91 opens and 90 closes.
                if (mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2) {
                    mTouchRow.smoothOpen();
                    // Any other open row was already closed on DOWN, so this row becomes the only
                    // open one.
                    mOpenedRow = mTouchRow;
                } else {
                    mTouchRow.smoothClose();
                    if (mOpenedRow == mTouchRow) {
                        mOpenedRow = null;
                    }
                }
                mTouchState = STATE_NONE;
                return true;
            }
            mTouchState = STATE_NONE;
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    private void onMenuButtonClick(SwipeRow row, int index) {
        boolean keepOpen = false;
        if (mOnMenuItemClickListener != null) {
            keepOpen = mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        if (!keepOpen) {
            row.smoothClose();
            // Clearing the tracked row keeps the next tap from being swallowed to close a row that
            // is already closing.
            if (mOpenedRow == row) {
                mOpenedRow = null;
            }
        }
    }

    /**
     * Wraps the user's adapter and puts each row view into a SwipeRow with the row's menu.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeRow row;
            // A reused SwipeRow keeps the menu it was first built with. ListView hands back only
            // views of the same view type, so the menu still matches.
            if (convertView instanceof SwipeRow) {
                row = (SwipeRow) convertView;
                // The reused view may be the open row from another position. It is snapped shut
                // without animation and forgotten, so the new position starts closed.
                if (mOpenedRow == row) {
                    mOpenedRow = null;
                }
                row.setOffset(0);
                // The previous content view is passed as convertView, so the wrapped adapter's own
                // reuse still works. setContent swaps the child only if a different view comes
                // back.
                row.setContent(mAdapter.getView(position, row.content, parent));
            } else {
                // A new row builds its menu once, keyed by the row's view type. With no creator
                // the menu stays empty and the row cannot be swiped.
                SwipeMenu menu = new SwipeMenu(mAdapter.getItemViewType(position));
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeRow(getContext(), menu);
                row.setContent(mAdapter.getView(position, null, parent));
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * A row: the adapter's view, and to its right the menu buttons. The offset (0..menu width)
     * is how far both are moved to the left.
     */
    private class SwipeRow extends ViewGroup {
        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        int position;
        private int offset;
        /**
         * Sum of the button widths, computed once in the constructor. A value of 0 means the row
         * has no buttons.
         */
        private int menuWidth;
        /**
         * The running open or close animation, if any. A drag cancels it so the finger and the
         * animation do not both set the offset.
         */
        private ValueAnimator animator;

        SwipeRow(Context context, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                if (item.getTitleSize() > 0) {
                    button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                }
                button.setBackgroundDrawable(item.getBackground());
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuButtonClick(SwipeRow.this, index);
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            addView(menuView);
        }

        void setContent(View view) {
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0);
            }
        }

        boolean hasMenu() {
            return menuWidth > 0;
        }

        int getMenuWidth() {
            return menuWidth;
        }

        int getOffset() {
            return offset;
        }

        /** x, y in the list's coordinates */
        boolean isOnMenu(float x, float y) {
            // True only when the row is at least partly open and the point lies in the revealed
            // strip at its right edge. For example, with right at 1080 and offset 180, x from 900
            // upward is accepted.
            return offset > 0 && y >= getTop() && y < getBottom() && x >= getRight() - offset;
        }

        void setOffset(int newOffset) {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            applyOffset(newOffset);
        }

        private void applyOffset(int newOffset) {
            // With a 180 px menu, 250 becomes 180 and -20 becomes 0.
            newOffset = Math.max(0, Math.min(newOffset, menuWidth));
            if (newOffset != offset) {
                offset = newOffset;
                requestLayout();
            }
        }

        void smoothOpen() {
            animateTo(menuWidth);
        }

        void smoothClose() {
            animateTo(0);
        }

        private void animateTo(int target) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Calls applyOffset instead of setOffset, because setOffset would cancel this
                    // same animation.
                    applyOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content is measured at the exact width given, using its own height rule, and the
            // row takes the content's height. The menu is measured at menuWidth by that height, so
            // a row with no content is 0 pixels high.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (content != null) {
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
                        lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
                content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        childHeightSpec);
                height = content.getMeasuredHeight();
            }
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (content != null) {
                // The content slides left by offset, and the menu, which starts just past the
                // right edge, moves in by the same amount. For example, width 1080 and offset 180
                // place the menu at 900 to 1080.
                content.layout(-offset, 0, width - offset, height);
            }
            menuView.layout(width - offset, 0, width - offset + menuWidth, height);
        }
    }
}
