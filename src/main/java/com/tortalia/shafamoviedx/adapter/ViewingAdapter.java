/*
 * Lists coupons as rows that read 券码 followed by the receive code. The row's TextView is reused
 * through the view tag, and every row reports the same view type.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.ViewingBean;

import java.util.List;

/**
 * 我的观影券列表，显示每张券的券码。
 * View type 1 is a coupon row, which MyViewingActivity's SwipeMenuCreator gives the "赠送" button;
 * type 0 (a row without swipe buttons) is not used by this list.
 */
public class ViewingAdapter extends BaseAdapter {
	/**
	 * getItemViewType returns this value for every position.
	 */
	private static final int TYPE_COUPON = 1;

	private Context mContext;
	private List<ViewingBean.Viewing> mList;

	public ViewingAdapter(Context context, List<ViewingBean.Viewing> list) {
		this.mContext = context;
		this.mList = list;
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
	public int getViewTypeCount() {
		// A count of 2 is needed because a view type must be below the type count; with a count of
		// 1, type 1 would be out of range.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return TYPE_COUPON;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView code;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_viewing_coupon, parent, false);
			code = (TextView) convertView.findViewById(R.id.viewing_receive_code);
			convertView.setTag(code);
		} else {
			code = (TextView) convertView.getTag();
		}
		// String concatenation turns a null receive code into the text "null" after the prefix.
		code.setText("券码：" + mList.get(position).getReceiveCode());
		return convertView;
	}
}
