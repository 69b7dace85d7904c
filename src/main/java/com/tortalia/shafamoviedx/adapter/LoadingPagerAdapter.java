/*
 * Supplies a ViewPager with one full-size ImageView per LoadingBean, creating the view in
 * instantiateItem and removing it in destroyItem. The view itself is the page's key object, which
 * is why isViewFromObject compares by identity. A tap passes that page's bean to the listener
 * given at construction.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortalia.shafamoviedx.bean.LoadingBean;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.ArrayList;

/**
 * 启动广告页：每页一张 LoadingBean 的图片（picUrl），点击图片回调 OnLoadingItemClickListener。
 */
public class LoadingPagerAdapter extends PagerAdapter {

	public interface OnLoadingItemClickListener {
		void onItemClick(LoadingBean object);
	}

	private Context mContext;
	private ArrayList<LoadingBean> mList;
	private OnLoadingItemClickListener mListener;
	private XutilsBitmap x;

	public LoadingPagerAdapter(Context context, ArrayList<LoadingBean> list,
			OnLoadingItemClickListener listener) {
		this.mContext = context;
		this.mList = list;
		this.mListener = listener;
		x = new XutilsBitmap(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the same ImageView it adds, so identity is enough to match a
		// page to its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The bean is captured as final, so the click handler reports this page's bean rather than
		// reading the list again at click time.
		final LoadingBean bean = mList.get(position);
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.addView(imageView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		x.getImageFromNet(imageView, bean.getPicUrl(), 0, null);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null listener, taps do nothing.
				if (mListener != null) {
					mListener.onItemClick(bean);
				}
			}
		});
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view here keeps pages that scroll out of range from staying attached to the
		// container.
		container.removeView((View) object);
	}
}
