/*
 * Supplies the cover-flow carousel with one view per HomeTopMovieInfo: a RelativeLayout sized from
 * the screen width that stacks a full-size cover image under a small badge image. The constructor
 * reads the display width once. getCoverFlowItem then either reuses a recycled holder or builds a
 * new one, and in both cases it loads the cover from the item's image URL and sets or clears the
 * badge from the item's privilege value.
 */
package com.tortalia.shafamoviedx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.HomeTopMovieInfo;
import com.tortalia.shafamoviedx.third.fancycoverflow.FancyCoverFlowAdapter;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.List;

public class HomeTopSlideAdapter extends FancyCoverFlowAdapter {

	private List<HomeTopMovieInfo> mBeanList;

	private Context mContext;
	Bitmap bit;
	XutilsBitmap x;
	private int screenWidth;
	
	WindowManager windowManager;

	private Activity act;

	public HomeTopSlideAdapter(Context context, Activity act,
			List<HomeTopMovieInfo> beanList) {
		mContext = context;
		this.mBeanList = beanList;
		this.act=act;

		x=new XutilsBitmap(context);

		// Width in pixels of the activity's default display, read once, so every item keeps the
		// size computed here.
		screenWidth = act.getWindowManager().getDefaultDisplay().getWidth();
	}

	public int getCount() {
		return this.mBeanList.size();
	}

	public String getItem(int position) {
		return this.mBeanList.get(position).getImg();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getCoverFlowItem(int position, View reuseableView,
			ViewGroup parent) {
		RelativeLayout localItemHolder = null;
		ImageView coverImage = null;
		ImageView privilege=null;

		if (reuseableView != null) {
			localItemHolder = (RelativeLayout) reuseableView;
			// children were added in this order when the item was created
			coverImage = (ImageView) localItemHolder.getChildAt(0);
			privilege = (ImageView) localItemHolder.getChildAt(1);
		} else {
			localItemHolder = new RelativeLayout(this.mContext);
			coverImage = (ImageView) LayoutInflater.from(mContext).inflate(
					R.layout.image_test, null);
			privilege =new ImageView(mContext);
			// Each item is 60% of the screen wide and 1.4 times that tall; for a 1080-pixel screen
			// that is 648 by 907, since 1080 * 0.6 * 1.4 = 907.2 is truncated by the int cast.
			localItemHolder
					.setLayoutParams(new Gallery.LayoutParams(
							(int) (screenWidth * 0.6), (int) (screenWidth * 0.6 * 1.4)));
			// -1 is MATCH_PARENT so the cover fills the holder, and FIT_XY stretches the picture
			// to it without keeping its aspect ratio.
			coverImage.setLayoutParams(new Gallery.LayoutParams(-1, -1));
			coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
			privilege.setLayoutParams(new Gallery.LayoutParams(-2, -2));
			// The badge is added after the cover so RelativeLayout draws it on top, at the
			// top-left corner since no layout rules are set.
			localItemHolder.addView(coverImage);
			localItemHolder.addView(privilege);
		}
		// getItem returns the image URL string, not the bean, and default_img_2 is passed as the
		// placeholder drawable.
		x.getImageFromNet(coverImage, getItem(position), R.drawable.default_img_2,null);
		// Privilege "1" shows the free badge and "0" shows the favorable badge. Null, "2" or any
		// other value shows no badge.
		privilege.setImageDrawable(null);
		if (mBeanList.get(position).getPrivilege() != null
				&& !mBeanList.get(position).getPrivilege().equals("2")) {
			if (mBeanList.get(position).getPrivilege().equals("1")) {
				privilege.setImageResource(R.drawable.left_free);
			} else if (mBeanList.get(position).getPrivilege().equals("0")) {
				privilege.setImageResource(R.drawable.left_favorable);
			}
		} 
		return localItemHolder;
	}
}
