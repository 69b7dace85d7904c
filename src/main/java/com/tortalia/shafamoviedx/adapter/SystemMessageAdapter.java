/*
 * Lists system messages with title, date, time, icon and description, and adds a selection mark to
 * each row while delete mode is on. The adapter and its rows share state: isPressedDelete gates
 * selection and isAllSelected forces marks on. Each SysMessageBean keeps its own selected flag,
 * and the static count tallies selected items across all instances. Callers switch modes through
 * setPressedDelete and setAllSelected and then refresh the list. Row taps go to MyListener, which
 * flips the mark, the bean flag and count, and updates the select-all label.
 */
package com.tortalia.shafamoviedx.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.PersonMsgListActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.bean.SysMessageBean;

import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {
	
	
	private List<SysMessageBean> list;
	private Context mContext;
	/**
	 * This field is static, so every adapter instance shares one tally, and setCount overwrites
	 * it.
	 */
	public static int count;// 被选中item的数量
	protected boolean isPressedDelete;// 是否按下了删除按钮
	private LayoutInflater inflater;
	public boolean isAllSelected;// 是否全选
	TextView mAllselect_textview;
	

	public SystemMessageAdapter(List<SysMessageBean> list, Context context, TextView select_all_message_text) {
		this.list = list;
		this.mContext = context;
		mAllselect_textview = select_all_message_text;
	}

	public void setList(List<SysMessageBean> list) {
		this.list = list;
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
		SystemMessageAdapter.count = count;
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
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup item) {
		inflater = LayoutInflater.from(mContext);
		ViewHolder holder = new ViewHolder();
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.item_system_message, item, false);
			holder.name = (TextView) contentView
					.findViewById(R.id.sys_message_name);
			holder.time = (TextView) contentView
					.findViewById(R.id.sys_message_time);
			holder.date = (TextView) contentView
					.findViewById(R.id.sys_message_date);
			holder.describe = (TextView) contentView
					.findViewById(R.id.sys_message_describe);
			holder.icon = (ImageView) contentView
					.findViewById(R.id.sys_message_icon);
			holder.img_select_message=(ImageView) contentView.findViewById(R.id.delete_select_button_sys_message);
			
			contentView.setTag(holder);

		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		// The listener captures the bean's selected flag as it is at bind time and toggles its own
		// copy on each tap afterwards.
		contentView.setOnClickListener(new MyListener(position, holder,list.get(position).isSelected()));
		
		
		// In delete mode, a mark that is already visible shows select_true when isAllSelected is set
		// or the item is selected, and a mark that is newly shown starts as select_false. Outside delete mode, the
		// mark is hidden.
		if (isPressedDelete) {
			if (holder.img_select_message.getVisibility() == View.VISIBLE
					&& !(isAllSelected || list.get(position).isSelected())) {
				holder.img_select_message.setVisibility(View.VISIBLE);
				holder.img_select_message
						.setBackgroundResource(R.drawable.select_false);
			} else if (holder.img_select_message.getVisibility() == View.VISIBLE
					&& (isAllSelected || list.get(position).isSelected())) {
				holder.img_select_message.setVisibility(View.VISIBLE);
				holder.img_select_message
						.setBackgroundResource(R.drawable.select_true);
			} else if (holder.img_select_message.getVisibility() == View.GONE) {
				holder.img_select_message
						.setBackgroundResource(R.drawable.select_false);
				holder.img_select_message.setVisibility(View.VISIBLE);
			}
		} else {
			holder.img_select_message.setVisibility(View.GONE);
		}

		// Splits getTime at the first space: the text before it is the date and the text after it
		// is the time. A value with no space makes indexOf return -1, and substring(0, -1) then
		// throws.
		String date = list.get(position).getTime()
				.substring(0, list.get(position).getTime().indexOf(' '));
		Log.i("date", date);

		String time = list.get(position).getTime()
				.substring(list.get(position).getTime().indexOf(' ') + 1);
		holder.name.setText(list.get(position).getTitle());
		holder.time.setText(time);
		
		// 判断系统消息的日期显示锁和锁前一天
			String strnow = PersonMsgListActivity.strnow.subSequence(5, 7) + "."
					+ PersonMsgListActivity.strnow.subSequence(8, 10);
			Log.i("strnow", strnow);
			String stryes = PersonMsgListActivity.stryes.subSequence(5, 7) + "."
					+ PersonMsgListActivity.stryes.subSequence(8, 10);
			Log.i("stryes", stryes);
			if (date.equals(strnow)) {
				holder.date.setText("今天");
			} else if (date.equals(stryes)) {
				holder.date.setText("昨天");
			} else {
				holder.date.setText(date);
			}

		Log.i("icon",list.get(position).getType()+","+list.get(position).getInfoType()+","+list.get(position).getMessage_pictrue());
		
		
		holder.name.setText(list.get(position).getTitle());
		
		// Info types "1" and "2" choose their icons. Any other value sets no icon, leaving
		// whatever background the view already had.
		if (list.get(position).getInfoType().equals("1")) {
			holder.icon.setBackgroundResource(R.drawable.moviedeadline);
		} else if (list.get(position).getInfoType().equals("2")) {
			holder.icon.setBackgroundResource(R.drawable.vipdeadline);
		}
		
		holder.describe.setText(list.get(position).getContent());

		return contentView;
	}

	public class ViewHolder {
		TextView name;
		TextView date;
		TextView describe;// 详情
		ImageView icon;
		TextView time;
		ImageView img_select_message;
	}

	public class MyListener implements View.OnClickListener{
		public MyListener(){
			
		}

		int position;
		ViewHolder holder;
		boolean isItemSelect ;//item是否被选中
		
		public MyListener(int position,ViewHolder holder,boolean isItemSelect) {
			this.position = position;
			this.holder = holder;
			this.isItemSelect = isItemSelect;
		}
		
		@Override
		public void onClick(View v) {
			// Taps outside delete mode are ignored.
			if (!isPressedDelete) {
				return;
			}
			if(isItemSelect){
				holder.img_select_message.setBackgroundResource(R.drawable.select_false);//变为未选中
				list.get(position).setSelected(false);//设置为未选中
				isItemSelect = !isItemSelect;//状态变为未选中
				
				// Deselecting any item clears isAllSelected and resets the label to 全选.
				isAllSelected = false;
				count --;
				mAllselect_textview.setText("全选");
			}else if(!isItemSelect){
				holder.img_select_message.setBackgroundResource(R.drawable.select_true);//变为选中
				list.get(position).setSelected(true);//设置为选中
				isItemSelect = !isItemSelect;//状态变为选中
				count ++ ;//选择的个数增加
				// Example: with 5 messages and 4 already counted, selecting the fifth makes count
				// 5, and the label changes to 取消全选. count must equal the real number of selected
				// beans for this check to fire.
				if(count==list.size()){
					mAllselect_textview.setText("取消全选");
				}
			}
			
			
		}
	}
	
}
