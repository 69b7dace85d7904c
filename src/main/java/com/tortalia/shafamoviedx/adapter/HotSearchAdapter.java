/*
 * Binds a list of hot search strings to rows that show a 1-based rank and the keyword. Each rank
 * badge takes its background from the pics array, and row views are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;

import java.util.List;

/**
 * 热门搜索关键字列表。每行前面是名次，名次的背景依次取 pics 中的图片，
 * 超出 pics 个数的名次都用最后一张。
 */
public class HotSearchAdapter extends BaseAdapter {
	private List<String> mList;
	private Context mContext;
	private int[] pics;

	public HotSearchAdapter(List<String> list, Context context, int[] pics) {
		this.mList = list;
		this.mContext = context;
		this.pics = pics;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_hot_search, parent, false);
			holder = new ViewHolder();
			holder.rank = (TextView) convertView.findViewById(R.id.hot_search_rank);
			holder.text = (TextView) convertView.findViewById(R.id.hot_search_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The rank is the position plus one, so the first row shows 1.
		holder.rank.setText(String.valueOf(position + 1));
		// Example with three pics: positions 0, 1 and 2 use pics[0] to pics[2], and position 5
		// uses pics[2]. A null or empty array leaves the background from the layout or the
		// recycled row.
		if (pics != null && pics.length > 0) {
			holder.rank.setBackgroundResource(pics[Math.min(position, pics.length - 1)]);
		}
		holder.text.setText(mList.get(position));
		return convertView;
	}

	/**
	 * Keeps both text views so a recycled row skips findViewById.
	 */
	static class ViewHolder {
		TextView rank;
		TextView text;
	}
}
