/*
 * Lists completed downloads read from the database and supports a delete mode in which rows show a
 * selection button. The constructor loads all download records, keeps those whose done flag is "1"
 * in a static list, and records itself as the static instance, so the list, the selected count and
 * the instance are shared by all adapters. Each bind installs a fresh click listener that either
 * toggles the row's selection while the fragment's bottom bar is visible or opens the movie's
 * detail screen with download extras.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.DetailMovieActivity;
import com.tortalia.shafamoviedx.DownloadCompleteFragment;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.ArrayList;
import java.util.List;

public class DownloadCompleteAdapter extends BaseAdapter {

	private TextView downloadchack;
	protected boolean isPressedDelete;//是否显示删除版纹理
	public boolean isAllSelected=false;

	/**
	 * Static, so every adapter and any caller of getList sees the same list; constructing a new
	 * adapter replaces it.
	 */
	public static List<DownloadingMovie> list;
	private List<DownloadingMovie> fromapplist;
	/**
	 * Raised and lowered by row clicks but reset only through setCount.
	 */
	public static int count=0;//已选择项目数
	private Context context;

	//单利模式
	private static DownloadCompleteAdapter instance;

	/**
	 * Returns the most recently constructed adapter, or null before any has been built.
	 */
	public static DownloadCompleteAdapter getInstence(){
		return instance;
	}

	public DownloadCompleteAdapter(TextView downloadchack,Context context) {
		this.downloadchack = downloadchack;
		list=new ArrayList<DownloadingMovie>();
		getDownloadBeanFormDb(context);
		upDataList();
		this.context=context;
		instance = this;
	}
    //数据库取数据
	public void getDownloadBeanFormDb(Context context) {
		DBManager dbm = new DBManager(context);
		fromapplist = dbm.selectDownloadMovie();
		dbm.closeDB();
	}
	/**
	 * Needs getDownloadBeanFormDb to have run first so fromapplist is filled; it clears the shared
	 * list and refills it in database order with only the records whose done flag is exactly "1".
	 */
	public void upDataList() {
		list.clear();
		for (int i = 0; i < fromapplist.size(); i++) {
			if (fromapplist.get(i).getIsdone().equals("1")) {
				list.add(fromapplist.get(i));
			}
		}
	}
	public void setList(List<DownloadingMovie> list) {
		DownloadCompleteAdapter.list = list;
	}
	public static List<DownloadingMovie> getList() {
		return list;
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
		DownloadCompleteAdapter.count = count;
	}





	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new holder is made every bind but discarded when a recycled view supplies its own from
		// the tag. The row's click listener is then replaced on every bind and captures the item's
		// selection as it was at bind time, so later clicks toggle the listener's own copy until
		// the row is bound again.
		ViewHolder holder =new ViewHolder();

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_download_complete, parent, false);
			holder.download_complete_movie_name = (TextView) convertView
					.findViewById(R.id.download_complete_movie_name);
			holder.download_complete_movie_size = (TextView) convertView
					.findViewById(R.id.download_complete_movie_size);
			holder.download_complete_movie_pic = (ImageView) convertView
					.findViewById(R.id.download_complete_movie_pic);
			holder.download_complete_delete_select_button = (ImageView) convertView.findViewById(R.id.download_complete_delete_select_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//保留对itemview的监听 用来实现interface的子项删除
		convertView.setOnClickListener(new MyMessageListener(position, holder,list.get(position).isSelected()));
		//判断是否显示全选按钮
		if(isPressedDelete){
			// In delete mode the button's current visibility decides the case: an already visible
			// button shows the item's own state, or the checked image when all are selected, while
			// GONE means delete mode was just entered, so the button is reset to unchecked and
			// shown. An INVISIBLE button is left unchanged.
			if(holder.download_complete_delete_select_button.getVisibility() == View.VISIBLE&&!isAllSelected){
				holder.download_complete_delete_select_button.setVisibility(View.VISIBLE);
				holder.download_complete_delete_select_button.setBackgroundResource(list.get(position).isSelected() ? R.drawable.select_true : R.drawable.select_false);
			}else if(holder.download_complete_delete_select_button.getVisibility() == View.VISIBLE&&isAllSelected){
				holder.download_complete_delete_select_button.setVisibility(View.VISIBLE);
				holder.download_complete_delete_select_button.setBackgroundResource(R.drawable.select_true);
			}else if(holder.download_complete_delete_select_button.getVisibility() == View.GONE){
				holder.download_complete_delete_select_button.setBackgroundResource(R.drawable.select_false);
				holder.download_complete_delete_select_button.setVisibility(View.VISIBLE);
			}
		}
		else{
			holder.download_complete_delete_select_button.setVisibility(View.GONE);
		}
		//给ui添数据
		holder.download_complete_movie_name.setText(list.get(position).getMoviename());
		holder.download_complete_movie_size.setText(list.get(position).getSize());

		XutilsBitmap s =new XutilsBitmap(context);
		s.getImageFromNet( holder.download_complete_movie_pic, list.get(position).getMovieImgAddress(), R.drawable.default_item_bgh,null);


		return convertView;
	}

	public class MyMessageListener implements View.OnClickListener {
		int position;
		ViewHolder holder;
		boolean isItemSelect;
      //可无参创建
		public MyMessageListener() {
		}

		public MyMessageListener(int position, ViewHolder holder, boolean isItemSelect) {
			this.position = position;
			this.holder = holder;
			this.isItemSelect = isItemSelect;
		}

		@Override
		public void onClick(View arg0) {
			// Any visibility of the fragment's bottom bar other than GONE is treated as delete
			// mode.
			if(!(DownloadCompleteFragment.bottom_Layout_downloadcomplete.getVisibility()==View.GONE)){
				if (isItemSelect) {
					holder.download_complete_delete_select_button.setBackgroundResource(R.drawable.select_false);
					list.get(position).setSelected(false);
					isItemSelect = false;
					isAllSelected=false;
					count--;
					downloadchack.setText("全选");
				}

				else if (!isItemSelect) {
					holder.download_complete_delete_select_button.setBackgroundResource(R.drawable.select_true);
					list.get(position).setSelected(true);
					isItemSelect = true;
					count++;
					// The label switches once every row is selected; with three rows and two
					// selected, selecting the third brings count to 3 and shows the deselect-all
					// text.
					if(count==list.size()){
						downloadchack.setText("取消全选");
					}}}
			else {
				if (!isStart){
					isStart = true;
					DownloadingMovie downloadingMovie = list.get(position);
					Intent in = new Intent(context,DetailMovieActivity.class);
					in.putExtra("isDownload",true);
					in.putExtra("moviename",downloadingMovie.getMoviename());
					in.putExtra("moviepath",downloadingMovie.getPath());
					in.putExtra("pid", downloadingMovie.getPid());
					context.startActivity(in);
					isStart = false;
				}
			}

		}
	}
	boolean isStart = false;

	public class ViewHolder {
		TextView download_complete_movie_name,
		download_complete_movie_size;
		ImageView download_complete_movie_pic,download_complete_delete_select_button;
	}
}
