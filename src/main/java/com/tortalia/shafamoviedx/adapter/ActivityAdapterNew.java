/*
 * Binds the same activity records to a newer row layout: a title, a picture loaded from the
 * network with a placeholder, and a recommend marker image on the left that is shown only when the
 * record's recommend flag is "1". Rows reuse a ViewHolder kept in the view tag.
 */
package com.tortalia.shafamoviedx.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.ActivityList;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.List;

public class ActivityAdapterNew extends BaseAdapter{

	private List<ActivityList.Page.Recod> mList;
	private Context mContext;
	private Activity act;
    WindowManager wm ;
	 
	XutilsBitmap x;
	public ActivityAdapterNew(List<ActivityList.Page.Recod> mList,
			Context mContext,Activity act) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		this.act=act;
		 x = new XutilsBitmap(mContext);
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

	public class ViewHolder {
		TextView title;

		ImageView img,leftimg;
	}
	
	
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_activity, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title_1);
			holder.leftimg = (ImageView) convertView.findViewById(R.id.tuijian_img);
			holder.img = (ImageView) convertView.findViewById(R.id.right_pic);
            
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		try {
			holder.title.setText(mList.get(position).getTitle());
		} catch (Exception e) {
		    e.printStackTrace();
		}

		
		// The flag is compared as the string "1"; any other value, including an empty one, hides
		// the marker, and a null flag throws.
		if(mList.get(position).getIsReconmend().equals("1")){
			holder.leftimg.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the marker's space, so titles stay aligned whether
			// or not a row is recommended; this branch also resets recycled rows that last showed
			// a recommended record.
			holder.leftimg.setVisibility(View.INVISIBLE);
		}

		x.getImageFromNet( holder.img,  mList.get(position).getImg(), R.drawable.home_midroll_img,null);

		return convertView;
	}

}
