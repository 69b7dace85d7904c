/*
 * Feeds a Gallery one fixed-size ImageView per movie and loads each poster through XutilsBitmap,
 * using a default drawable as the placeholder. Views are built on first use and reused afterwards,
 * and the poster address is rewritten to a concrete size before loading.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.CateyeMovieTimeFromCinema;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.List;

/**
 * 影院排片页顶部的海报画廊，每部影片一张海报。
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {
	private List<CateyeMovieTimeFromCinema.Movies.Movie> mList;
	private Context mContext;
	private XutilsBitmap x;
	private final int mWidth;
	private final int mHeight;

	public ImageAdapter(List<CateyeMovieTimeFromCinema.Movies.Movie> list, Context context) {
		this.mList = list;
		this.mContext = context;
		x = new XutilsBitmap(context);
		// posters are 240 x 332
		float density = context.getResources().getDisplayMetrics().density;
		mWidth = (int) (90 * density);
		mHeight = (int) (90 * density * 332 / 240);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// instanceof is used instead of a null check, so a recycled view that is not an ImageView
		// is replaced. Size and scale type are set only on new views.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(mWidth, mHeight));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		// Maoyan image urls carry a "w.h" size placeholder, as in the movie list.
		String img = mList.get(position).getImg();
		if (img != null) {
			// replace swaps every occurrence of the placeholder. A null address is passed on
			// unchanged.
			img = img.replace("w.h", "240.332");
		}
		x.getImageFromNet(imageView, img, R.drawable.default_item_bghv, null);
		return imageView;
	}
}
