/*
 * Lists purchased movies with one name per row. A null or empty name shows 影片已下线 instead, and each
 * row keeps its TextView in the view tag for reuse.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.MovieBuyHistory;

import java.util.List;

/**
 * 已购影片列表，一行一部影片的名称；没有名称的影片已下线。
 */
public class VipRecordsAdapter extends BaseAdapter {
	private List<MovieBuyHistory.pageBean.BuyHitory> mList;
	private Context mContext;

	public VipRecordsAdapter(List<MovieBuyHistory.pageBean.BuyHitory> list, Context context) {
		this.mList = list;
		this.mContext = context;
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
		TextView name;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_vip_record, parent, false);
			name = (TextView) convertView.findViewById(R.id.vip_record_name);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		// Example: a null name or "" shows 影片已下线, while a name made only of a space counts as
		// present and is shown as it is.
		String movieName = mList.get(position).getName();
		// the same test PersonBoughtRecordActivity uses before opening the movie
		if (movieName != null && !movieName.equals("")) {
			name.setText(movieName);
		} else {
			name.setText("影片已下线");
		}
		return convertView;
	}
}
