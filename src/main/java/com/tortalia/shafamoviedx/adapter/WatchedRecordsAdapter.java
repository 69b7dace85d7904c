/*
 * Feeds a pinned-section list of watch history in which rows of type 0 are date headers, pinned by
 * isItemViewTypePinned, and rows of type 1 are watched movies. Movie rows show the name, a
 * progress text built from offset and duration, and a pay-type badge taken from bitmaps held by
 * PersonWatchRecordActivity. They also show a selection mark, but only while isPressedDelete is
 * set. Each movie row gets a MyListener that opens DetailMovieActivity or, while the activity's
 * bottom layout is visible, toggles the item's selected flag. Toggling updates the static count of
 * selected rows and compares it with list_record_size to switch the select-all label and
 * isAllSelected.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.DetailMovieActivity;
import com.tortalia.shafamoviedx.PersonWatchRecordActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.WatchedRecordBean;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.handmark.pulltorefresh.library.PinnedSectionListView;

import java.util.List;

public class WatchedRecordsAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	private LayoutInflater inflater;
	private List<WatchedRecordBean.MovieRecord> list;
	/**
	 * Counted by setList, which the constructor calls too, so the select-all check uses the
	 * current list.
	 */
	private int list_record_size = 0;
	/**
	 * These are the values getItemViewType returns; they must stay within 0 to getViewTypeCount()
	 * minus one, because the list recycles views per type.
	 */
	final int TYPE_DATE = 0;
	final int TYPE_RECORDS = 1;

	protected boolean isPressedDelete;
	public boolean isAllSelected;
	/**
	 * Number of selected movie rows; static, so it is shared by all instances. MyListener changes
	 * it by one per toggle, and setCount replaces it.
	 */
	public static int count;
	Context mContext;
	TextView mAllselect_textview;

	public WatchedRecordsAdapter(List<WatchedRecordBean.MovieRecord> rec,
			Context mContext, TextView allselect_textview) {
		// setList runs before mContext is set, which works because getItemViewType reads only the
		// list.
		setList(rec);
		Log.d("this.list", list.size() + "");
		this.mContext = mContext;
		this.mAllselect_textview = allselect_textview;
	}

	public void setList(List<WatchedRecordBean.MovieRecord> list) {
		this.list = list;
		list_record_size = 0;
		// Header rows are skipped, so entries of types 0, 1, 1 give a size of 2.
		for (int i = 0; i < list.size(); i++) {
			if (getItemViewType(i) == TYPE_RECORDS) {
				list_record_size++;
			}
		}
	}

	public void setCount(int scount) {
		Log.d("setCount", "setCount");
		count = scount;
	}

	@Override
	public int getCount() {
		Log.d("getCount", list.size() + "");
		return list.size();
	}

	public boolean isPressedDelete() {
		return isPressedDelete;
	}

	public void setPressedDelete(boolean isPressedDelete) {
		this.isPressedDelete = isPressedDelete;
	}

	public boolean isAllSelected() {
		return isAllSelected;
	}

	public void setAllSelected(boolean isAllSelected) {
		this.isAllSelected = isAllSelected;
	}

	@Override
	public Object getItem(int position) {
		Log.d("getItem", "getItem");
		return list.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		Log.d("getItemId", "getItemId");
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d("getView", "getView");
		ViewHolderDate holderDate = null;
		ViewHolder holder = null;
		inflater = LayoutInflater.from(mContext);
		// The type decides both the layout inflated and which holder class sits in the view's tag;
		// ListView hands back a recycled view of the same type, so the casts below match.
		int type = getItemViewType(position);
		if (convertView == null) {
			Log.d("type", type + "");
			switch (type) {

			case TYPE_DATE:
				convertView = inflater.inflate(R.layout.item_date_personrecord,
						parent, false);
				holderDate = new ViewHolderDate();
				holderDate.date = convertView
						.findViewById(R.id.text_date);
				convertView.setTag(holderDate);
				break;
			case TYPE_RECORDS:
				convertView = inflater.inflate(R.layout.item_movie_personrecord,
						parent, false);
				holder = new ViewHolder();
				holder.watched_name = convertView
						.findViewById(R.id.watched_movie_name);
				holder.watched_time = convertView
						.findViewById(R.id.watched_movie_time);

				holder.user_state = convertView
						.findViewById(R.id.person_record_userstate);
				holder.img_select = convertView
						.findViewById(R.id.delete_select_button);
				convertView.setTag(holder);
			}
		} else {
			switch (type) {

			case TYPE_DATE:
				holderDate = (ViewHolderDate) convertView.getTag();
				break;
			case TYPE_RECORDS:
				holder = (ViewHolder) convertView.getTag();
			}

		}

		switch (type) {

		case TYPE_DATE:
			holderDate.date.setText(list.get(position).getWhichDay());
			Log.i("date", list.get(position).getWhichDay());
			break;
		case TYPE_RECORDS:
			holder.watched_name.setText(list.get(position).getName());
			String offtime = list.get(position).getOffsetTime();
			// A null or empty offset or duration counts as "0"; a non-numeric value makes
			// Long.parseLong throw.
			if (offtime == null || offtime.equals("")) {
				offtime = "0";
			}

			// The offset is divided by 60 with integer division, then raised to at least 1: "150"
			// gives 2, and "30" gives 0, which is shown as 1.
			long lt = Long.parseLong(offtime) / 60;
			String duration = list.get(position).getDuration();
			if (duration == null || duration.equals("")) {
				duration = "0";
			}

			if (lt < 1) {
				lt = 1;
			}

			// A row is finished only when duration and offset are exactly equal; any other pair,
			// even an offset past the duration, shows the continue text.
			if (Long.parseLong(duration) == Long.parseLong(offtime)) {
				holder.watched_time.setText("观看已完成");
			} else {
				holder.watched_time.setText("观看小于" + lt + "分钟,点击继续观看");
			}
			// Pay type 0 hides the badge, 1 shows the VIP bitmap and 2 the single-purchase bitmap;
			// other values leave the badge as the recycled view had it, and a non-numeric value
			// makes parseInt throw.
			switch (Integer.parseInt(list.get(position).getMoviePayType())) {

			case 0:
				holder.user_state.setVisibility(View.GONE);
				break;
			case 1:
				holder.user_state.setVisibility(View.VISIBLE);
				holder.user_state
						.setImageBitmap(PersonWatchRecordActivity.mBitmap1_vip);
				break;
			case 2:
				holder.user_state.setVisibility(View.VISIBLE);
				holder.user_state
						.setImageBitmap(PersonWatchRecordActivity.mBitmap_buysolo);
				break;
			}

			// The listener gets the item's selected flag as of this bind and toggles its own copy;
			// that copy is refreshed only when the row is bound again.
			convertView.setOnClickListener(new MyListener(position, holder,
					list.get(position).isSelected()));

			if (isPressedDelete) {
				Log.i("list.get(position).isSelected()",
						list.get(position).isSelected() + "rrr" + position);

				// In delete mode, a visible mark follows the item's selected flag unless all rows
				// are selected, in which case it shows selected. A mark still GONE, as on the
				// first bind after entering delete mode, is shown unselected.
				if (holder.img_select.getVisibility() == View.VISIBLE
						&& !isAllSelected) {
					holder.img_select.setVisibility(View.VISIBLE);
					for (int i = 0; i < list.size(); i++) {
						if (list.get(position).isSelected()) {

							holder.img_select
									.setBackgroundResource(R.drawable.select_true);

						} else {
							holder.img_select
									.setBackgroundResource(R.drawable.select_false);

						}

					}
				} else if (holder.img_select.getVisibility() == View.VISIBLE
						&& isAllSelected) {
					Log.i("3", "3");
					holder.img_select.setVisibility(View.VISIBLE);
					holder.img_select
							.setBackgroundResource(R.drawable.select_true);

				} else if (holder.img_select.getVisibility() == View.GONE) {
					Log.i("4", "4");
					holder.img_select
							.setBackgroundResource(R.drawable.select_false);
					holder.img_select.setVisibility(View.VISIBLE);

				}
			} else {
				holder.img_select.setVisibility(View.GONE);
			}

		}

		return convertView;
	}

	public class MyListener implements View.OnClickListener {
		int position;
		ViewHolder holder;

		boolean isItemSelect;

		public MyListener() {

		}

		public MyListener(int position, ViewHolder holder,
				boolean selecteditem) {

			this.position = position;
			this.holder = holder;
			this.isItemSelect = selecteditem;
		}

		@Override
		public void onClick(View arg0) {

			// 观看记录列表item的点击监听：非编辑状态打开详情，编辑状态切换选中
			if (PersonWatchRecordActivity.bottom_Layout.getVisibility() == View.GONE) {
				ClickStatistics.addClick(mContext, "android1_event128");

				Intent intent = new Intent(mContext, DetailMovieActivity.class);
				intent.putExtra("pid", list.get(position).getPid());
				intent.putExtra("moviename", list.get(position).getName());
				intent.putExtra("isFull", true);
				mContext.startActivity(intent);
			} else if (isItemSelect) {
				holder.img_select.setBackgroundResource(R.drawable.select_false);
				list.get(position).setSelected(false);
				isItemSelect = false;
				isAllSelected = false;
				// Deselecting always turns select-all off and resets its label.
				count--;
				mAllselect_textview.setText("全选");

			} else if (!isItemSelect) {
				holder.img_select.setBackgroundResource(R.drawable.select_true);
				list.get(position).setSelected(true);
				isItemSelect = true;
				count++;
				Log.i("aa", count + "AA");
				Log.i("bb", list_record_size + "BB");
				// Select-all turns on only when count reaches the number of movie rows: with 3
				// movie rows and count at 2, selecting the third makes count 3 and switches the
				// label.
				if (count == list_record_size) {
					mAllselect_textview.setText("取消全选");
					isAllSelected = true;
				}
			}

		}
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 maps to a movie row; 0 and any other value fall back to a date header.
		int type = list.get(position).getType();
		int category = TYPE_DATE;
		if (type == 0)
			category = TYPE_DATE;
		if (type == 1)
			category = TYPE_RECORDS;

		return category;
	}

	@Override
	public int getViewTypeCount() {
		Log.d("getViewTypeCount", "getViewTypeCount");
		return 2;
	}

	public class ViewHolder {

		TextView watched_name;
		ImageView user_state;
		TextView watched_time;
		ImageView img_select;

	}

	static final class ViewHolderDate {

		TextView date;

	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		Log.d("33333333333333333333333", viewType + "");

		// Only date headers stay pinned at the top while scrolling.
		return viewType == TYPE_DATE;
	}

}
