/*
 * Binds activity records to list rows, each showing a title, a date cut from the start time, an
 * optional recommend icon after the title and a picture loaded from the network through
 * XutilsBitmap. Rows are recycled through a ViewHolder kept in the view tag, so each bind must
 * reset anything an earlier record may have set.
 */
package com.tortalia.shafamoviedx.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.ActivityList;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.List;

public class ActivityAdapter extends BaseAdapter{

	private List<ActivityList.Page.Recod> mList;
	private Context mContext;
	private LayoutInflater inflater;
	private Activity act;
    WindowManager wm ;
	 
	XutilsBitmap x;
	public ActivityAdapter(List<ActivityList.Page.Recod> mList,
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
		TextView activityitem_time;
		ImageView img;
	}
	
	
	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		//获取分辨率宽度
		 wm = act.getWindowManager();
         Display display = wm.getDefaultDisplay();  
         int width = display.getWidth();  
		inflater = LayoutInflater.from(mContext);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_activity_listview, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.activityitem_title);
			holder.activityitem_time = (TextView) convertView.findViewById(R.id.activityitem_time);
			holder.img = (ImageView) convertView.findViewById(R.id.activityitem_img);
			// Picture height is screen width divided by 2.864, so a 1080-pixel-wide screen gives
			// 377 pixels; this runs only when a row is first inflated, so recycled rows keep the
			// height they were created with.
			holder.img.setLayoutParams(new  RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (width/2.864)));//设置布局宽高
            
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		try {
			holder.title.setText(mList.get(position).getTitle());
		} catch (Exception e) {
		    e.printStackTrace();
		}

		// Keeps the first ten characters of the start time; unlike the title, this is outside the
		// try block, so a null start time or one shorter than ten characters throws from getView.
		String time = mList.get(position).getStartTime().substring(0, 10);
		holder.activityitem_time.setText(time);
		
		if(mList.get(position).getIsReconmend().equals("1")){
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.recommend);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//不加这句不显示图片
			holder.title.setCompoundDrawables(null, null, drawable, null);
		}else{
			// Clearing the drawable is needed because a recycled row may still carry the icon from
			// a recommended record.
			holder.title.setCompoundDrawables(null, null, null, null);
		}

		x.getImageFromNet( holder.img,  mList.get(position).getImg(), R.drawable.activity_defaultbg,null);

		return convertView;
	}

}
