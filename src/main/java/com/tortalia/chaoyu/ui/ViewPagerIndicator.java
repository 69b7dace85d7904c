/*
 * Shows a horizontal strip of category tabs that follows a ViewPager. setTabItemTitles builds one
 * TextView per category bean, each as wide as the stored width divided by the visible-tab count.
 * For example, a 1080 px screen with 4 visible tabs gives 270 px tabs. Clicking a tab moves the
 * bound pager to that tab's index. setViewPager hooks a pager listener that highlights the
 * selected tab and forwards every pager event to an optional OnPageChangeListener. setWidth and
 * setTabVisibleCount only affect tabs built after the call, so they must come before
 * setTabItemTitles.
 */
package com.tortalia.chaoyu.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.chaoyu.beans.ChannelCategoryBean;
import com.tortalia.shafamoviedx.R;

import java.util.List;

public class ViewPagerIndicator extends LinearLayout {

    private static final String TAG = "ViewPagerIndicator";
    // 默认可见Tab数量
    private int mTabVisibleCount;
    // 默认标题颜色
    private int COLOR_TEXT_DARK;
    // 选中标题颜色
    private int COLOR_TEXT_LIGHT;
    // 默认标题大小
    private int TAB_TEXT_SIZE;
    // 屏幕宽度
    private int mWidth;
    private OnPageChangeListener mPageChangeListener;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPagerListener;

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    /**
     * Replaces the screen width set in init. Tabs that already exist keep their old width, because
     * width is only read when a tab is created or inflated.
     */
    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Runs from each constructor, before any tab exists, so these defaults apply to every tab
     * built later. The text size 15 is applied in sp by getTextView.
     */
    private void init() {
        mWidth = getScreenWidth();
        mTabVisibleCount = 4;
        COLOR_TEXT_DARK = getResources().getColor(R.color.half);
        COLOR_TEXT_LIGHT = getResources().getColor(R.color.orange);
        TAB_TEXT_SIZE = 15;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Handles tabs declared in XML rather than built from beans.
        int cCount = getChildCount();
        if (cCount == 0) {
            return;
        }

        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            // Weight is zeroed so LinearLayout does not stretch the tab past the fixed width set
            // below.
            LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.weight = 0;
            lp.width = mWidth / mTabVisibleCount;
            view.setLayoutParams(lp);
        }

    }


    private void setClickTabEvent(int count) {
        for (int i = 0; i < count; i++) {
            // Copied into a final local because the anonymous listener reads the index later, when
            // the tab is clicked.
            final int pos = i;
            View view = getChildAt(i);
            if (view instanceof TextView) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab clicked before setViewPager has run does nothing.
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(pos);
                        }
                    }
                });
            }
        }

    }

    // 获取当前屏幕宽度
    private int getScreenWidth() {
        // Gives the full width of the default display, not this view's measured width.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public void setTabVisibleCount(int tabVisibleCount) {
        mTabVisibleCount = tabVisibleCount;
    }

    public void setTabItemTitles(List<ChannelCategoryBean> titles) {
        // A null or empty list keeps the current tabs. Any other list replaces them all.
        if (titles == null || titles.size() == 0) {
            return;
        }
        removeAllViews();
        for (ChannelCategoryBean bean : titles) {
            // Skipped beans shift later tabs down, so tab index follows the filtered list. For
            // example, [A, null, C] gives A at index 0 and C at index 1, so clicking C selects
            // page 1.
            if (bean == null || bean.getCat_name() == null) {
                continue;
            }
            addView(getTextView(bean.getCat_name(), bean));
        }
        if (getChildCount() != 0) {
            setClickTabEvent(getChildCount());
        }

    }


    /**
     * Clicks every child whose category id equals pc_id. Each click moves the ViewPager to that
     * child's index.
     */
    public void setClickTab(String pc_id) {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            if (((ChannelCategoryBean) view.getTag()).getCat_id().equals(pc_id)) {
                // The click runs the listener from setClickTabEvent, which sets the pager item.
                // When several tabs match, they are clicked in order and the last one decides the
                // page.
                view.performClick();
            }


        }
    }


    private View getTextView(String title, ChannelCategoryBean pc_id) {
        // Integer division truncates. For example, 1080 / 7 gives 154 px, leaving a few pixels
        // unused.
        LayoutParams lp = new LayoutParams(mWidth / mTabVisibleCount, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv = new TextView(getContext());
        // The whole bean is kept as the tag, and setClickTab compares its category id.
        tv.setTag(pc_id);
        tv.setTextColor(COLOR_TEXT_DARK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE);
        tv.setGravity(Gravity.CENTER);
        tv.setText(title);
        tv.setLayoutParams(lp);
        return tv;
    }

    // 设置标题栏所有标题颜色为默认
    private void ResetTextColor() {
        // Always paired with setTextLightColor, so exactly one tab ends up highlighted.
        int Ccount = getChildCount();

        for (int i = 0; i < Ccount; i++) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(COLOR_TEXT_DARK);
            }
        }
    }


    private void setTextLightColor(int pos) {
        if (getChildCount() == 0) {
            return;
        }
        // getChildAt returns null for an index with no tab, and instanceof then fails, so nothing
        // is highlighted.
        View view = getChildAt(pos);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(COLOR_TEXT_LIGHT);
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        // Only one listener is held, and a later call replaces it.
        mPageChangeListener = pageChangeListener;
    }

    /**
     * 设置ViewPager
     */
    public void setViewPager(ViewPager viewPager, int pos) {
        // A null pager is ignored and the previous binding stays.
        if (viewPager != null) {

            if (mViewPager != null && mPagerListener != null) {
                mViewPager.removeOnPageChangeListener(mPagerListener);
            }
            mViewPager = viewPager;

            // The listener added by an earlier call is removed first, so the pager holds only one.
            mPagerListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {

                    if (mPageChangeListener != null) {
                        mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // Clears every highlight before marking the new page.
                    ResetTextColor();
                    setTextLightColor(position);

                    if (mPageChangeListener != null) {
                        mPageChangeListener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    if (mPageChangeListener != null) {
                        mPageChangeListener.onPageScrollStateChanged(state);
                    }
                }
            };
            viewPager.addOnPageChangeListener(mPagerListener);

            // The colours are also applied directly, so the highlight matches pos even if no
            // selection event arrives.
            viewPager.setCurrentItem(pos, true);
            ResetTextColor();
            setTextLightColor(pos);

        }

    }

    // 设置TabIndicator，默认可见Tab数量为4
    public void setTabIndicator(List<ChannelCategoryBean> titles, ViewPager viewPager, int pos) {
        // Titles come first so the highlight from setViewPager lands on the new tabs. The visible
        // count used here is whatever is currently set, 4 unless it was changed.
        setTabItemTitles(titles);
        setViewPager(viewPager, pos);
    }

    // 设置TabIndicator
    public void setTabIndicator(List<ChannelCategoryBean> titles, ViewPager viewPager, int pos, int tabVisibleCount) {
        // The count is set before the tabs are built, because each tab's width is fixed when it is
        // created.
        setTabVisibleCount(tabVisibleCount);
        setTabItemTitles(titles);
        setViewPager(viewPager, pos);

    }

    // 设置ViewPager的监听接口
    public interface OnPageChangeListener {
        /**
         * These mirror ViewPager's own callbacks and receive the same arguments unchanged.
         */
        void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }


}
