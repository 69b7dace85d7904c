/*
 * Fills a list of movie rows from Movie beans with the view-holder pattern: a new row is inflated
 * and its views are cached in a ViewHolder tag, while a recycled row reuses that tag. Each bind
 * shows the 3D, IMAX and new badges from the movie's version and isnew fields and fills the text
 * fields. It also rewrites the poster URL, loads it, and gives the buy button a listener bound to
 * that movie. Tapping the button logs a click event and opens CateyeShowCinemaActivity with the
 * movie as an extra.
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

import com.tortalia.shafamoviedx.CateyeShowCinemaActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.CateyeMovieList.Movies.Movie;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.XutilsBitmap;

import java.util.List;

public class MovieTicketsAdapter extends BaseAdapter {

	private List<Movie> mList;
	
	private Context mContext;
	
	private LayoutInflater inflater;

	TextView allselect_textview;

	private XutilsBitmap x;
	public MovieTicketsAdapter(List<Movie> mList, Context mContext) {
		super();
		this.mList = mList;
		this.mContext = mContext;
		x=new XutilsBitmap(mContext);
		Log.i("================sfds=====", mList.size()+"");
	}

	/**
	 * Only swaps the list reference; rows change once the list view asks the adapter again, for
	 * example after notifyDataSetChanged.
	 */
	public void setList(List<Movie> listBean) {
		this.mList = listBean;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Movie getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		inflater=LayoutInflater.from(mContext);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_movie_ticket, parent,
					false);
			holder = new ViewHolder();
			holder.movie_name = (TextView) convertView.findViewById(R.id.movie_name);
			holder.movie_introduce = (TextView) convertView.findViewById(R.id.movie_introduction);
			holder.movie_poster = (ImageView) convertView.findViewById(R.id.movie_poster);
			holder.imaxUrl = (ImageView) convertView.findViewById(R.id.movie_tickets_imax);
			holder.newUrl = (ImageView) convertView.findViewById(R.id.movie_tickets_new);
			holder.threedUrl = (ImageView) convertView.findViewById(R.id.movie_tickets_three_d);
			holder.movie_score = (TextView) convertView.findViewById(R.id.movie_score);
			holder.buy_or_book = (ImageView) convertView.findViewById(R.id.buy_or_book);
			holder.movie_playnumbers = (TextView) convertView.findViewById(R.id.movie_playnumbers);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// contains matches substrings, so a version such as "IMAX 3D" turns on both the 3D and the
		// IMAX badge.
		if(mList.get(position).getVer().contains("3D")){
			holder.threedUrl.setVisibility(View.VISIBLE);
		}else{
			holder.threedUrl.setVisibility(View.GONE);
		}	
		if(mList.get(position).getVer().contains("IMAX")){
			holder.imaxUrl.setVisibility(View.VISIBLE);
		}else{
			holder.imaxUrl.setVisibility(View.GONE);
		}		
		// equals on a null isnew throws NullPointerException, and the catch turns that into a
		// hidden new badge.
		try {
		if(mList.get(position).getIsnew().equals("1")){
			holder.newUrl.setVisibility(View.VISIBLE);
		}else{
			holder.newUrl.setVisibility(View.GONE);
		}}catch(NullPointerException e){
			System.out.println("非first集合，即为非new");
			holder.newUrl.setVisibility(View.GONE);
		}
		Log.d("rrrrrrrrrrrrrrrrr", ""+mList.get(position).getNm());
		// A fresh listener is set on each bind because a recycled row must open the movie now at
		// this position, not the one it showed before.
		holder.buy_or_book.setOnClickListener(new MyListener(mList.get(position)));
		holder.movie_name.setText(mList.get(position).getNm());
		holder.movie_introduce.setText(mList.get(position).getScm());
		holder.movie_score.setText(mList.get(position).getSc());
		holder.buy_or_book.setImageResource(R.drawable.movie_ticket_buy);
		holder.movie_playnumbers.setText(mList.get(position).getDesc());
		// 显示图像
		String urlpath = mList.get(position).getImg().replace("w.h", "240.332");	
		// Writing the rewritten URL back into the bean means later binds find no "w.h" and the
		// replace does nothing; for example ".../w.h/a.jpg" becomes ".../240.332/a.jpg" only once.
		mList.get(position).setImg(urlpath);
		x.getImageFromNet(holder.movie_poster, urlpath, R.drawable.default_item_bghv, null);
		return convertView;
	}

	public class ViewHolder {
		TextView movie_name;
		TextView movie_introduce;
		ImageView movie_poster;
		ImageView imaxUrl;
		ImageView newUrl;
		ImageView threedUrl;
		TextView movie_score;
		ImageView buy_or_book;
		TextView movie_playnumbers;
	}

	public class MyListener implements OnClickListener {

	Movie movie;
	
	public MyListener(Movie movie){
		this.movie =movie;
	}

	@Override
	public void onClick(View arg0) {
		// Each tap is recorded under the event name "android1_event82" before the cinema screen is
		// launched with the movie under the extra key "movie".
		ClickStatistics.addClick(mContext, "android1_event82");
		Intent i = new Intent(mContext,CateyeShowCinemaActivity.class);
		i.putExtra("movie",movie);
		mContext.startActivity(i);
	}
}
}
