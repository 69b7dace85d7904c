/*
 * Feeds a PinnedSectionListView with a flat list of SortModel rows, in which title rows (type 1)
 * head groups of city rows. getItemViewType decides whether each row is inflated from the title
 * layout or the city layout, and title rows report themselves as pinned. A section is identified
 * by the char code of a row's first sort letter, and getPositionForSection finds the first row
 * that carries that letter.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.view.PinnedSectionListView;
import com.tortalia.shafamoviedx.view.SortModel;

import java.util.List;

/**
 * 筛选的城市位置
 *
 */

public class PositionAdapter extends BaseAdapter implements SectionIndexer,
		PinnedSectionListView.PinnedSectionListAdapter {
	private List<SortModel> list = null;
	private Context mContext;
	final int TYPE_TITLE = 1;
	/**
	 * TYPE_CITY is 2, and getItemViewType maps every type other than 1 to it.
	 */
	final int TYPE_CITY = TYPE_TITLE + 1;

	public PositionAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}
	
	/**
	 * Stores the given list itself rather than a copy, then asks the list view to redraw.
	 */
	public void updateListView(List<SortModel> list){
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		ViewHolderTitle viewHolderT = null;
		ViewHolderCity viewHolderC = null;
		SortModel mContent = list.get(position);
		
		int type = getItemViewType(position);
		if(view == null){
			switch (type) {
			case TYPE_TITLE:
				view = LayoutInflater.from(mContext).inflate(R.layout.item_position_title, null);
				viewHolderT = new ViewHolderTitle();
				viewHolderT.tvTitle = (TextView) view.findViewById(R.id.title);
				view.setTag(viewHolderT);
				break;
			case TYPE_CITY:
				view = LayoutInflater.from(mContext).inflate(R.layout.item_position_city, null);
				viewHolderC = new ViewHolderCity();
				viewHolderC.tvCity = (TextView) view.findViewById(R.id.city);
				view.setTag(viewHolderC);
				break;

			}
			
			
		}else{
			switch (type) {
			case TYPE_TITLE:
				viewHolderT = (ViewHolderTitle) view.getTag();
				break;
			case TYPE_CITY:
				viewHolderC = (ViewHolderCity) view.getTag();
				break;

			}
		}
		switch (type) {
		case TYPE_TITLE:
			int section = getSectionForPosition(position);
			// The title text is set only when this row is the first whose sort letter matches its
			// section, for example the first row starting with 'B' (section 66).
			if(position == getPositionForSection(section)){
				viewHolderT.tvTitle.setText(mContent.getSortLetters());
			}
			break;
		case TYPE_CITY:
			viewHolderC.tvCity.setText(this.list.get(position).getName());
			break;

		}
		

		return view;

	}
	


	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter, so 'B' gives 66. An empty sort letter
		// string makes charAt throw.
		return list.get(position).getSortLetters().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Scans the rows in order, comparing each upper-cased first letter with section, and
		// returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	static final class ViewHolderTitle {
		TextView tvTitle;
	}
	static final class ViewHolderCity{
		TextView tvCity;
	}

	@Override
	public int getItemViewType(int position) {
		Log.d("position", position+"");
		Log.d("name", list.get(position).getName()+"");
		int type =list.get(position).getType();

		if(type ==TYPE_TITLE){
			Log.d("type", type+"");
			return TYPE_TITLE;
		}else{
			Log.d("type", type+"");
			return TYPE_CITY;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Returns 3 because the type values 1 and 2 are used directly, and each type value must be
		// below this count.
		return TYPE_TITLE + 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		Log.d("viewType",viewType+"");
		// Only title rows stay pinned at the top while the list scrolls.
		return viewType == TYPE_TITLE;
	}
}
