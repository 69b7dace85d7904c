/*
 * Shows three full-screen guide images in a ViewPager and leaves the guide once the user drags on
 * the last page. In initWidget the pages are built as ImageViews and the scroll listener is
 * attached; the pager adapter just adds and removes these prebuilt views. When it leaves, it
 * clears the first-login flag in MoviePreferences, then opens LoadingActivity with the "listLoad"
 * beans if any were passed, otherwise TabHostMainActivity, and finishes itself.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout.LayoutParams;

import com.tortalia.shafamoviedx.bean.LoadingBean;
import com.tortalia.shafamoviedx.util.MoviePreferences;

import java.util.ArrayList;

/**
 * 启动引导页
 * 
 */
public class GuideActivity extends BaseActivity
{
	private ArrayList<View> views;
	private ViewPager mGuidePager;
	private MyPagerAdapter mAdapter;
	private ArrayList<LoadingBean> loadbeans;
	private MoviePreferences mMoviePrefHelper;

	/**
	 * Set by the settling state and cleared by the dragging state, so it tells whether the last
	 * drag was followed by a settle.
	 */
	private boolean isScrolled;

	@Override
	public void onClickEvent(View view)
	{

	}

	@Override
	public void initData()
	{

	}

	@Override
	public void initWidget()
	{
		setContentView(R.layout.activity_guide);
		// Reads the extras without a null check, so this activity expects to be started with
		// extras.
		loadbeans = this.getIntent().getExtras()
				.getParcelableArrayList("listLoad");
		mMoviePrefHelper = MoviePreferences.getPreferences();
		mMoviePrefHelper.init(this);
		views = new ArrayList<View>();
		// Builds exactly three pages, one per guide drawable, scaled with FIT_XY to fill the
		// screen.
		for (int i = 0; i < 3; i++)
		{
			ImageView mImageView = new ImageView(this);
			mImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			mImageView.setScaleType(ScaleType.FIT_XY);
			switch (i)
			{
			case 0:
				mImageView.setImageResource(R.drawable.guide_page_one);
				break;
			case 1:
				mImageView.setImageResource(R.drawable.guide_page_two);
				break;
			case 2:
				mImageView.setImageResource(R.drawable.guide_page_three);

				break;

			default:
				break;
			}
			views.add(mImageView);
		}
		mGuidePager = (ViewPager) this.findViewById(R.id.guide_pager);
		mAdapter = new MyPagerAdapter();
		mGuidePager.setAdapter(mAdapter);
		mGuidePager.setOnPageChangeListener(mChangeListener);
	}

	private class MyPagerAdapter extends PagerAdapter
	{

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Works because instantiateItem returns the page view itself as the key object.
			return view == object;
		}

		@Override
		public int getCount()
		{
			return views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView(views.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

	}

	private OnPageChangeListener mChangeListener = new OnPageChangeListener()
	{
		public void onPageSelected(int position)
		{

		}

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		public void onPageScrollStateChanged(int state)
		{
			// The states 0, 1 and 2 are ViewPager's idle, dragging and settling. Leaving needs
			// idle on the last page with no settle since the last drag, for example a drag against
			// the end of the last page; a swipe that lands on the last page settles first, so it
			// does not leave.
			switch (state)
			{
			case 0: // 结束
				if (mGuidePager.getCurrentItem() == mAdapter.getCount() - 1 && !isScrolled)
				{
					// With loading data, go to LoadingActivity. Otherwise open the main screen.
					// Either way the guide has been seen, so the first-login flag is cleared.
					if (loadbeans != null && loadbeans.size() > 0)
					{
						mMoviePrefHelper.setFirstLogin(false);
						Intent intent = new Intent(GuideActivity.this,
								LoadingActivity.class);
						intent.putParcelableArrayListExtra("listLoad",
								loadbeans);
						startActivity(intent);
						finish();
					}
					else
					{
						Intent intent = new Intent(GuideActivity.this,
								TabHostMainActivity.class);
						mMoviePrefHelper.setFirstLogin(false);
						startActivity(intent);
						finish();
					}
				}
				break;
			case 1: // 拖动
				isScrolled = false;
				break;
			case 2: // 自动滑动
				isScrolled = true;
				break;
			}
		}
	};
}
