/*
 * Shows one row per inner list of PianKuMovieTypeBean filters, each row a group of option labels,
 * and keeps the chosen option index for each row in mChooseList. getView builds the labels and
 * gives each one a MyOnClickListener. Tapping a different option moves the highlight within that
 * row and calls loading() to switch TabMobileActivity's static views to the loading state. It then
 * posts the row and option indexes to TabMobileActivity.mHandler. mChooseList is sized once in the
 * constructor, with one entry per row.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.TabMobileActivity;
import com.tortalia.shafamoviedx.bean.PianKuMovieTypeBean;
import com.tortalia.shafamoviedx.util.ClickStatistics;

import java.util.ArrayList;
import java.util.List;

public class PiankuMovieTypeAdapter extends BaseAdapter{
	
	private Context mContext;
	List<List<PianKuMovieTypeBean>> mList;
	/**
	 * Index of the highlighted option in each row, kept parallel to mList.
	 */
	private List<Integer> mChooseList;
	
	public PiankuMovieTypeAdapter(Context context,List<List<PianKuMovieTypeBean>> list) {
		mList=list;
		this.mContext=context;
		mChooseList=new ArrayList<Integer>();
		// Every row starts with its first option, index 0, selected.
		for (int i = 0; i <mList.size(); i++) {
			mChooseList.add(0);
		}
	}
	
	
	@Override
	public int getCount() {
		return mList.size();
	}

	public void setList(List<List<PianKuMovieTypeBean>> list) {
		this.mList=list;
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
		ViewHolder holder=null;
		
		// A recycled view is reused only when its group id matches this position, since that id
		// was set to the row position on inflate. Otherwise a fresh row is inflated, so each row's
		// labels and listeners are built for its own position.
		if(convertView==null||((ViewHolder) convertView.getTag()).mTypeGroup.getId()!=position){
			holder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.typelist_item_, parent,false);
			
			holder.mTypeGroup=(LinearLayout) convertView.findViewById(R.id.itemGroup);
			holder.mTypeGroup.setId(position);
			// Odd rows get app_background_tran and even rows get white_tran, which gives
			// alternating stripes.
			if(position%2!=0){
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.app_background_tran));
			}else{
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white_tran));
			}
			holder.mTextList=new ArrayList<TextView>();
			
			for(int i=0;i<mList.get(position).size();i++){
				View view =LayoutInflater.from(mContext).inflate(R.layout.item_pianku_radiobutton, null);
				TextView text=(TextView) view.findViewById(R.id.fenleitypetext);
				
				// The option index becomes the view id, which onClick compares against mChooseList
				// to tell whether the tapped option is already chosen.
				view.setId(i);
				text.setText(mList.get(position).get(i).getName());
				
				
				holder.mTypeGroup.addView(view);
				
				// Only the option recorded in mChooseList for this row starts highlighted.
				if(i==mChooseList.get(position)){
					text.setBackgroundColor(mContext.getResources().getColor(R.color.blue_button_bg));
					text.setTextColor(mContext.getResources().getColor(R.color.white));
				}
				holder.mTextList.add(text);
				
				// All listeners of a row share holder.mTextList, so any of them can clear the old
				// highlight and set the new one.
				view.setOnClickListener(new MyOnClickListener(position, i,holder.mTextList));
			}
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	
	public class ViewHolder{
		LinearLayout mTypeGroup;
		List<TextView> mTextList;
	}
	
	
	
	public class MyOnClickListener implements View.OnClickListener{
		
		int positionH;
		int positionL;
		List<TextView> tvList;
		public MyOnClickListener(int positionH,int positionL,List<TextView> list){
			this.positionH=positionH;
			this.positionL=positionL;
			this.tvList=list;
		}
		
		
		@Override
		public void onClick(View v) {
			Log.d("123", "321");
			// Only rows 0 to 4 log a click event; taps in later rows record no statistics.
			switch (positionH) {
			case 0:
				ClickStatistics.addClick(mContext, "android1_event16");
				break;
			case 1:
				ClickStatistics.addClick(mContext, "android1_event17");
				break;
			case 2:
				ClickStatistics.addClick(mContext, "android1_event18");
				break;
			case 3:
				ClickStatistics.addClick(mContext, "android1_event19");
				break;
			case 4:
				ClickStatistics.addClick(mContext, "android1_event20");
				break;
			}
			
			// Example: row 1 has option 0 chosen and option 3 is tapped. Label 0 turns black on
			// transparent and label 3 turns white on blue_button_bg. mChooseList[1] becomes 3, and
			// a what=0 message carries positionH=1 and positionL=3. Tapping the option that is
			// already chosen does nothing beyond the statistics.
			if(v.getId()!=mChooseList.get(positionH)){
				loading();
				// The old highlight is found through mChooseList before that entry is overwritten
				// below, so these resets must stay ahead of the set call.
				tvList.get(mChooseList.get(positionH)).setTextColor(mContext.getResources().getColor(R.color.black));
				tvList.get(mChooseList.get(positionH)).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				tvList.get(positionL).setTextColor(mContext.getResources().getColor(R.color.white));
				tvList.get(positionL).setBackgroundColor(mContext.getResources().getColor(R.color.blue_button_bg));
				
				Message msg=new Message();
				Bundle b=new Bundle();
				b.putInt("positionH", positionH);
				b.putInt("positionL", positionL);
				mChooseList.set(positionH, positionL);
				msg.what=0;
				msg.setData(b);
				TabMobileActivity.mHandler.sendMessage(msg);
			}
			
		}
		
	}
	
	//加载动画
	private void loading(){
			// The views are reached through static fields of TabMobileActivity, so those fields
			// must be assigned before any option is tapped.
			TabMobileActivity.loading.setVisibility(View.VISIBLE);
			TabMobileActivity.fenlei_bg.setVisibility(View.GONE);
			TabMobileActivity.mGridView.setVisibility(View.GONE);
			TabMobileActivity.noweb_fenlei.setVisibility(View.GONE);
	}
}
