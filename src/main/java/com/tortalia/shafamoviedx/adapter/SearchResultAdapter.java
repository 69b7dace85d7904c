/*
 * Binds search result records to rows showing poster, name, director and actors, and opens
 * DetailMovieActivity for the record that is tapped. Two listeners are attached on each bind. The
 * watch-now button passes pid, moviename and isFull=true, while a tap anywhere else on the row
 * passes only pid and moviename. Posters load through XutilsBitmap, with default_item_bghv as the
 * fallback drawable.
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
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.SearchResultBean.PageBean.RecordList;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<RecordList> mList;
	private XutilsBitmap xb;
	private LayoutInflater inflater;

	/**
	 * Leaves mList null, and getCount reads mList.size(), so the list constructor must be used
	 * before the adapter is attached to a view.
	 */
	public SearchResultAdapter() {
		
	}
	

	public SearchResultAdapter(ArrayList<RecordList> mList, Context context) {
		Log.i("==3333333=====", mList.size()+"");
		this.mList = mList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		Log.i("count", mList.size()+"");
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
	public View getView(int position, View contentView, ViewGroup item) {
		inflater = LayoutInflater.from(mContext);
		// A new XutilsBitmap is created on every bind, using the current context.
		xb = new XutilsBitmap(mContext);
		ViewHolder holder = null;
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.item_search_result, item,
					false);
			holder = new ViewHolder();

			holder.movie_poster = (ImageView) contentView
					.findViewById(R.id.search_result_poster);
			holder.movie_name = (TextView) contentView
					.findViewById(R.id.search_result_movie_name);
			holder.movie_director = (TextView) contentView
					.findViewById(R.id.search_result_director);
			holder.movie_starring = (TextView) contentView
					.findViewById(R.id.search_result_starring);
			holder.movie_watch_now = (ImageView) contentView
					.findViewById(R.id.search_result_watchnow);

			holder.movie_poster.setId(position);
			contentView.setTag(holder);

		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		Log.i("kkkkkkkkkkkkkkkk", mList.get(position).getName());

		// Text fields are set on every call, whether the view is new or recycled, so a reused row
		// never shows the previous record's text.
		holder.movie_name.setText(mList.get(position).getName());
		holder.movie_director.setText(mList.get(position).getDirector());
		holder.movie_starring.setText(mList.get(position).getActors());
		String img = mList.get(position).getImgUrl();
		xb.getImageFromNet(holder.movie_poster, img,
				R.drawable.default_item_bghv, null);
		// New listeners are built on each bind, so their stored position follows the record now
		// shown rather than the one the view first held.
		holder.movie_watch_now.setOnClickListener(new MyListener(position));
		//当点击item的时候跳转到详情界面
		contentView.setOnClickListener(new ItemListener(position));

		return contentView;
	}

	public class ViewHolder {

		ImageView movie_poster;
		TextView movie_name;
		TextView movie_director;
		TextView movie_starring;
		ImageView movie_watch_now;
	}

	public class MyListener implements View.OnClickListener {
		int position;

		public MyListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, DetailMovieActivity.class);

			String pid = mList.get(position).getPid();
			intent.putExtra("pid", pid);
			// isFull is sent only from the watch-now button; ItemListener leaves it out.
			intent.putExtra("isFull", true);
			intent.putExtra("moviename", mList.get(position).getName());
			mContext.startActivity(intent);
		}

	}
	public class ItemListener implements View.OnClickListener{
		int position;

		public ItemListener(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(mContext, DetailMovieActivity.class);
			// The record is read at click time, so the list must still hold this position when the
			// tap happens.
			String pid = mList.get(position).getPid();
			Log.i("position", pid);
			intent.putExtra("moviename", mList.get(position).getName());
			intent.putExtra("pid", pid);
			mContext.startActivity(intent);
		}

	}


}
