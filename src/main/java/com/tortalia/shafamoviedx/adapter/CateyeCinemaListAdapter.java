/*
 * Binds cinema entries to rows showing name, address, distance, a price line and a marker image,
 * with the time field always hidden. The price line prefers the sell price, falls back to the
 * reference price, and shows a grey placeholder when neither is usable.
 */
package com.tortalia.shafamoviedx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.CateyeCinemaList;

import java.util.List;

public class CateyeCinemaListAdapter extends BaseAdapter{
	private List<CateyeCinemaList.Cinema> list;
	
	private Context context;
	public CateyeCinemaListAdapter(List<CateyeCinemaList.Cinema> list,
			Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CateyeCinemaList.Cinema getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHelper vh;
		if (v == null) {
			vh =new ViewHelper();
			 v=LayoutInflater.from(context).inflate(R.layout.item_cinema_info, null);
			vh.tv_cimema_name=(TextView)v.findViewById(R.id.tv_cimema_name);
			vh.tv_price=(TextView)v.findViewById(R.id.tv_price);
			vh.tv_time=(TextView)v.findViewById(R.id.tv_time);
			vh.tv_distance=(TextView)v.findViewById(R.id.tv_distance);
			vh.tv_text2=(TextView)v.findViewById(R.id.tv_text2);
			vh.tv_text=(ImageView)v.findViewById(R.id.tv_text);
			
			v.setTag(vh);
		}else {
			vh=(ViewHelper)v.getTag();
		}
		CateyeCinemaList.Cinema c=list.get(position);
		vh.tv_cimema_name.setText(c.getNm());
		// A null or "0" sell price counts as no sell price; then a reference price that is null,
		// "0" or empty gives the grey placeholder text, and any other reference price is shown in
		// red.
		if(c.getSellPrice()==null||c.getSellPrice().equals("0")){
			if(c.getReferencePrice()==null||c.getReferencePrice().equals("0")||c.getReferencePrice().equals("")){
				vh.tv_price.setText("暂缺参考价格");
				vh.tv_price.setTextColor(context.getResources().getColor(R.color.grey_text));
			}else {
				vh.tv_price.setText("参考价："+c.getReferencePrice()+"元");
				vh.tv_price.setTextColor(Color.RED);
			}
		}else {
			String s="¥："+c.getSellPrice()+"元起";
			
			vh.tv_price.setText(s);
			vh.tv_price.setTextColor(Color.RED);
		}
		vh.tv_time.setVisibility(View.GONE);
		vh.tv_text2.setText(c.getAddr());
		// Distance is divided by 1000.0 and suffixed with km, so 2350 displays as 2.35km.
		vh.tv_distance.setText((c.getDistance()/1000.0)+"km");
		
		// Only "1" shows the marker; "0" and every other value hide it with INVISIBLE, keeping its
		// space, and a null value throws.
		if(c.getSell().equals("1")){
			vh.tv_text.setVisibility(View.VISIBLE);
		}else if(c.getSell().equals("0")){
			vh.tv_text.setVisibility(View.INVISIBLE);
		}else {
			vh.tv_text.setVisibility(View.INVISIBLE);
		}
		
		return v;
	}

	class ViewHelper {
		TextView tv_cimema_name,tv_price,tv_time,tv_distance,tv_text2;
		ImageView tv_text;
	}
	
}
