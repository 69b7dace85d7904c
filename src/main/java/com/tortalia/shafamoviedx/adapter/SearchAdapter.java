/*
 * Shows each string in the given list as one row. The row's only TextView is stored as the view
 * tag, so recycled rows skip the lookup.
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
 * 搜索记录和输入时匹配到的片名，一行一个。
 */
public class SearchAdapter extends BaseAdapter {
	private List<String> mList;
	private Context mContext;

	public SearchAdapter(List<String> list, Context context) {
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
		TextView text;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_record, parent, false);
			text = (TextView) convertView.findViewById(R.id.search_text);
			// The tag is the TextView itself, with no holder class, because each row has a single
			// field.
			convertView.setTag(text);
		} else {
			text = (TextView) convertView.getTag();
		}
		// Text is read from the shared list on every call, so edits to that list show up once the
		// adapter is told the data changed.
		text.setText(mList.get(position));
		return convertView;
	}
}
