/*
 * Shows the user's favorite movies as rows with a name, a title, an image and a selector used in
 * delete mode. getView binds each row and sets the selector from isPressedDelete, isAllSelected
 * and the item's own selected flag. Each row gets a listener that either opens DetailMovieActivity
 * or toggles that item's selection. The static count holds how many items are selected, and the
 * listener compares it with the list size to switch the select-all label passed in at
 * construction.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.DetailMovieActivity;
import com.tortalia.shafamoviedx.PersonMyCollectionActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.MyFavoriteBean;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.List;

public class MyFavoriteAdapter extends BaseAdapter {

	private List<MyFavoriteBean.MyFavorite> mList;

	private Context mContext;

	private LayoutInflater inflater;

	protected boolean isPressedDelete;
	/**
	 * Static, so it is shared by every instance and outlives any one adapter; setCount resets it
	 * from outside, and the listener adds or subtracts one per tap.
	 */
	public static int count = 0;
	public boolean isAllSelected;// 是否全部选中
	TextView allselect_textview;
	private XutilsBitmap xb;

	public MyFavoriteAdapter(List<MyFavoriteBean.MyFavorite> mList, Context mContext,
			TextView allselect_textview) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		this.allselect_textview = allselect_textview;
	}

	public void setList(List<MyFavoriteBean.MyFavorite> listBean) {
		this.mList = listBean;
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

	public void setCount(int count) {
		MyFavoriteAdapter.count = count;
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
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Log.i("aaaaaaaaa", mList.size() + "," + mList.get(position).getName());
		xb = new XutilsBitmap(mContext);
		inflater = LayoutInflater.from(mContext);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_detail_myfavorite,
					parent, false);
			holder = new ViewHolder();
			holder.movie_name = (TextView) convertView
					.findViewById(R.id.myfavoritename);
			holder.movie_intrduce = (TextView) convertView
					.findViewById(R.id.myfavoritephonecount);
			holder.movie_img = (ImageView) convertView
					.findViewById(R.id.myfavoriteimg);
			holder.img_select = (ImageView) convertView
					.findViewById(R.id.delete_select_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// In delete mode, the selector shows checked when all rows are selected or the row's
		// item is selected, otherwise unchecked. Outside delete mode the selector is hidden.
		if (isPressedDelete) {
			// 点编辑后显示
			if (holder.img_select.getVisibility() == View.VISIBLE
					&& !isAllSelected && !mList.get(position).isSelected()) {
				// The first two branches serve a row whose selector is already VISIBLE and only
				// swap its drawable. A selector that is GONE, as on entering delete mode, falls to
				// the third branch, which picks the drawable before showing it.
				holder.img_select.setVisibility(View.VISIBLE);
				holder.img_select
						.setBackgroundResource(R.drawable.select_false);
			} else if (holder.img_select.getVisibility() == View.VISIBLE
					&& (isAllSelected == true || mList.get(position).isSelected())) {
				holder.img_select.setVisibility(View.VISIBLE);
				holder.img_select.setBackgroundResource(R.drawable.select_true);
			} else if (holder.img_select.getVisibility() == View.GONE) {
				holder.img_select.setBackgroundResource(isAllSelected
						|| mList.get(position).isSelected() ? R.drawable.select_true
						: R.drawable.select_false);
				holder.img_select.setVisibility(View.VISIBLE);
			}
		} else {
			// 初始状态/完成
			holder.img_select.setVisibility(View.GONE);
		}

		// The listener copies the item's selected flag at bind time, not isAllSelected, and flips
		// its own copy on each tap, so taps on the same row alternate between select and deselect
		// until the row is bound again.
		convertView.setOnClickListener(new MyListener(position, holder,
				mList.get(position).isSelected()));

		Log.i("bbbbbbb", mList.size() + "," + mList.get(position).getName()
				+ "," + mList.get(position).getTitle());

		holder.movie_name.setText(mList.get(position).getName());
		holder.movie_intrduce.setText(mList.get(position).getTitle());
		// 显示图像
		String urlpath = mList.get(position).getImg();
		xb.getImageFromNet(holder.movie_img, urlpath,
				R.drawable.default_item_bghv, null);
		return convertView;
	}

	public class ViewHolder {
		TextView movie_name;
		TextView movie_intrduce;
		ImageView movie_img;
		ImageView img_select;
	}

	public class MyListener implements OnClickListener {

		int position;
		ViewHolder holder;
		boolean isItemSelect;

		public MyListener() {
			super();
		}

		public MyListener(int position, ViewHolder holder, boolean isItemSelect) {
			super();
			this.position = position;
			this.holder = holder;
			this.isItemSelect = isItemSelect;
		}

		@Override
		public void onClick(View arg0) {
			// The mode is read from the visibility of PersonMyCollectionActivity's bottom layout,
			// not from isPressedDelete: with the layout gone, a tap opens the movie's details by
			// pid and name; otherwise it toggles selection.
			if (PersonMyCollectionActivity.bottom_Layout.getVisibility() == View.GONE) {
				ClickStatistics.addClick(mContext, "android1_event143");
				Intent intent = new Intent(mContext,
						DetailMovieActivity.class);
				intent.putExtra("pid", mList.get(position).getPid());
				intent.putExtra("moviename", mList.get(position).getName());
				mContext.startActivity(intent);
			} else {
				// Deselecting one item always clears isAllSelected and sets the label back to
				// select all, since at least one item is now unselected.
				if (isItemSelect) {
					holder.img_select.setBackgroundResource(R.drawable.select_false);
					mList.get(position).setSelected(false);
					isItemSelect = false;
					MyFavoriteAdapter.this.isAllSelected = false;
					count--;
					allselect_textview.setText("全选");
				} else if (isItemSelect == false) {
					holder.img_select.setBackgroundResource(R.drawable.select_true);
					mList.get(position).setSelected(true);
					isItemSelect = true;
					PersonMyCollectionActivity.tv_edit.setText("完成");
					count++;
					// With 3 favorites and 2 already selected, selecting the third raises count to
					// 3, equal to the list size, so the label switches to cancel select all; a
					// lower count leaves the label as it was.
					if (count == MyFavoriteAdapter.this.mList.size()) {
						allselect_textview.setText("取消全选");
					}
				} 
			}
		}
	}
}
