/*
 * Shows each showtime Plist as a row with its time, selling price, struck-through base price and a
 * buy button. The button is enabled with the buy image only when the entry has a non-empty seat
 * URL. Clicking it records a statistics event and opens CateyeChooseActivity with that URL
 * appended to CateyeAddress.MEITUAN.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.CateyeChooseActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.CateyeMoviesInfo.MovieInfo.ShowMovie.Plist;
import com.tortalia.shafamoviedx.constants.CateyeAddress;
import com.tortalia.shafamoviedx.util.ClickStatistics;

import java.util.List;

public class TimeListAdapter extends BaseAdapter {

	private Context context;
	private List<Plist> list;

	public TimeListAdapter(Context c, List<Plist> list) {
		this.context = c;
		this.list = list;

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
		Viewhelper vh;
		if (convertView == null) {
			vh = new Viewhelper();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_timelist, null);
			vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time_show);
			vh.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			vh.tv_baseprice = (TextView) convertView
					.findViewById(R.id.tv_baseprice);
			// Adds the strike-through flag to the existing paint flags once, on inflate, and
			// recycled views keep it.
			vh.tv_baseprice.getPaint().setFlags(vh.tv_baseprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			vh.btn_buy = (ImageView) convertView.findViewById(R.id.btn_buy);
			convertView.setTag(vh);
		} else {
			vh = (Viewhelper) convertView.getTag();
		}
			Plist plist = list.get(position);
			// The listener is attached even when the button ends up disabled. A disabled view
			// delivers no clicks, so entries without a seat URL never reach onClick.
			vh.btn_buy.setOnClickListener(new TimeChooseListner(position));
			// A null seat URL and an empty one both count as not on sale and show no_sell.
			if (plist.getSeatUrl() != null && !plist.getSeatUrl().equals("")) {
				vh.btn_buy.setEnabled(true);
				vh.btn_buy.setImageResource(R.drawable.movie_ticket_buy);
			} else {
				vh.btn_buy.setEnabled(false);
				vh.btn_buy.setImageResource(R.drawable.no_sell);
			}
			vh.tv_time.setText(plist.getTm());
			vh.tv_price.setText(plist.getSellPr());
			vh.tv_baseprice.setText(plist.getPr());
		
		return convertView;
	}

	class Viewhelper {
		TextView tv_time;
		TextView tv_price;
		TextView tv_baseprice;
		ImageView btn_buy;
	}

	class TimeChooseListner implements View.OnClickListener {
		private int position;

		public TimeChooseListner(int p) {
			this.position = p;
		}

		@Override
		public void onClick(View v) {
			ClickStatistics.addClick(context, "android1_event94");
			Intent gochoose = new Intent(context, CateyeChooseActivity.class);
			String url = list.get(position).getSeatUrl();
			// Plain concatenation with no separator added, so the stored seat URL is used exactly
			// as the suffix after the prefix.
			String finalurl = CateyeAddress.MEITUAN + url;
			gochoose.putExtra("seaturl", finalurl);
			context.startActivity(gochoose);
		}

	}
}
