/*
 * Binds cinemas showing one movie to the cinema row layout, adding the earliest upcoming showtime
 * for each cinema. Showtimes are "HH:mm" strings parsed with the shared df formatter and compared
 * against the time of day held in field d; later ones are collected and the smallest is formatted
 * back into the row. The type field chooses how the price line is picked.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.CateyeCinemaTimeFromMovie;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CateyeShowCinemaAdapter extends BaseAdapter{
	DateFormat df = new SimpleDateFormat("HH:mm"); 
	private Context context;
	private List<CateyeCinemaTimeFromMovie.MovieTime.ShowMovieTime> list;
	
		/**
		 * Value 1 always shows the reference price; any other value shows the sell price unless it
		 * is null or "0".
		 */
		private int type=1;	
	
		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

	public CateyeShowCinemaAdapter(Context context,
			List<CateyeCinemaTimeFromMovie.MovieTime.ShowMovieTime> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CateyeCinemaTimeFromMovie.MovieTime.ShowMovieTime getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Created once with the adapter, so the cutoff for upcoming showtimes is the time of day when
	 * the adapter was built, not when a row is drawn.
	 */
	Date d=new Date();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHelper vh;
	        if (convertView == null) {
				vh =new ViewHelper();
				 convertView=LayoutInflater.from(context).inflate(R.layout.item_cinema_info, null);
				vh.tv_cimema_name=(TextView) convertView.findViewById(R.id.tv_cimema_name);
				vh.tv_price=(TextView) convertView.findViewById(R.id.tv_price);
				vh.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				vh.tv_distance=(TextView) convertView.findViewById(R.id.tv_distance);
				vh.tv_text=(ImageView) convertView.findViewById(R.id.tv_text);
				
				convertView.setTag(vh);
			}else {
				vh=(ViewHelper)convertView.getTag();
			}
	        CateyeCinemaTimeFromMovie.MovieTime.ShowMovieTime s=list.get(position);
	        System.out.println("000000000sadasdsa");
	        System.out.println("000000000"+s.getNm());
	        vh.tv_distance.setText(s.getDistance().doubleValue()/1000.0+"km");
	        vh.tv_cimema_name.setText(s.getNm());
	        if(type==1){
	        	vh.tv_price.setText("¥ "+s.getReferencePrice()+"元起");
	        }else {
	        	if(s.getSellPrice()==null||s.getSellPrice().equals("0")){
	        		vh.tv_price.setText("¥ "+s.getReferencePrice()+"元起");
	        	}else {
	        		vh.tv_price.setText("¥ "+s.getSellPrice()+"元起");
	        	}
			}
	        
	        // Only "1" and "0" change the marker; any other value leaves whatever visibility the
	        // recycled row had.
	        if(s.getSell().equals("1")){
	        	vh.tv_text.setVisibility(View.VISIBLE);
	        }else if(s.getSell().equals("0")){
	        	vh.tv_text.setVisibility(View.INVISIBLE);
	        }
	        String now=df.format(d);
	        Date d1=null;
			try {
				// Reparsing the formatted time drops the date, so the cutoff and the showtimes are
				// all times of day on the same base day and can be compared in milliseconds.
				d1 = df.parse(now);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			List<Long> timelist=new ArrayList<Long>();
					for (int i = 0; i <s.getPlist().size(); i++) {
						
						try {
							long time=df.parse(s.getPlist().get(i).getTm()).getTime();
							// Keeps only showtimes strictly after the cutoff; with a cutoff of
							// 20:15 and showtimes 19:30, 21:00 and 22:40, the list holds 21:00 and
							// 22:40 and the row shows 21:00.
							if(time-d1.getTime()>0){
								timelist.add(time);
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					
					if(timelist.size()>0){
						long minTime=getMinLong(timelist);
						String mTime=transferLongToDate(minTime);
				 vh.tv_time.setText(mTime);
						}else {
							vh.tv_time.setText("");
						}
	        return convertView;
	    }

	class ViewHelper {
		TextView tv_cimema_name,tv_price,tv_time,tv_distance;
		ImageView tv_text;
	}
	
	 /**
	  * Expects a non-empty list, which the caller ensures by checking the size first.
	  */
	 private long getMinLong(List<Long> t){
	        long min=t.get(0);
	        for(int i=0;i<t.size();i++){
	            min=Math.min(min,t.get(i));

	        }
	        return min;
	    }

	    private String transferLongToDate(long millSec) {
	        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	        Date date = new Date(millSec);
	        return sdf.format(date);
	    }
	
}
