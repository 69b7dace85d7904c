/*
 * Shows the current user's stored messages in a list and lets the user enter an edit mode to
 * select and delete them. onCreateView finds its own views plus an edit label and bottom-bar
 * buttons that live in the host activity's layout, then loads the user's messages from DBManager
 * and hands them to a MyMessageAdapter. setLisener registers three click listeners that drive a
 * state shared between mList, the adapter's pressed-delete and all-selected flags, the static
 * MyMessageAdapter.count and the label texts. Deleting removes rows from both the database and
 * mList, after which deleteComplete resets the edit state, and onDestroyView closes the database.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.MyMessageAdapter;
import com.tortalia.shafamoviedx.bean.MessageBean;
import com.tortalia.shafamoviedx.bean.MyMessageBean;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.ClickStatistics;

import java.util.ArrayList;
import java.util.List;

public class MyMessageFragment extends Fragment {
	/**
	 * Messages currently shown; a partial delete replaces this reference with a new list, so the
	 * adapter is given it again through setList.
	 */
	public List<MyMessageBean> mList;
	private ListView lv_msg;
	private String userid;
	private DBManager mgr;
	public MessageBean bean_message;
	private RelativeLayout nodatastate_mymessageweb,nodatastate_mymessagedata,nodatastate_mymessagelist;
	/**
	 * Static, so it is shared by every instance and overwritten by each onCreateView.
	 */
	private static SofaApplication sofaApplication;
	private View mMainView;
	private TextView  edit_message;
	private LinearLayout bottom_Layout_sys_message;
	private Button select_all_bt;
	private Button delete_select_bt;
	private TextView select_all_message_text;
	/**
	 * Static, like my_adapter below: every instance shares them and the latest onCreateView
	 * overwrites them.
	 */
	public static LinearLayout bottom_Layout_message;
	public static MyMessageAdapter my_adapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.fragment_mymessage, container, false);
		// The cast requires the host to be PersonMsgListActivity; the edit label and bottom-bar
		// controls are looked up in the activity's view tree, not in mMainView.
		PersonMsgListActivity  mTemp = (PersonMsgListActivity) getActivity();
		edit_message = (TextView) mTemp.findViewById(R.id.edit_or_complete_mymessage);
		lv_msg = (ListView) mMainView.findViewById(R.id.mymessage_list);
		nodatastate_mymessageweb=(RelativeLayout)mMainView.findViewById(R.id.nodatastate_mymessageweb);
		nodatastate_mymessagedata=(RelativeLayout)mMainView.findViewById(R.id.nodatastate_mymessagedata);
		nodatastate_mymessagelist = (RelativeLayout) mMainView.findViewById(R.id.nodatastate_mymessagelist);
		bottom_Layout_message =  (LinearLayout) mTemp.findViewById(R.id.ll_mymessage);
		bottom_Layout_sys_message =  (LinearLayout) mTemp.findViewById(R.id.ll_sysmessage);
		select_all_bt = (Button) mTemp.findViewById(R.id.all_select_my_message);
		delete_select_bt = (Button) mTemp.findViewById(R.id.delete_select_my_message);
		select_all_message_text = (TextView) mTemp.findViewById(R.id.selectall_selectnone_text_my_message);
		ViewGroup parent = (ViewGroup) mMainView.getParent(); 
	    if (parent != null) { 
	          parent.removeAllViewsInLayout(); 
	    }

		mgr = new DBManager(getActivity());
		// Shows the data placeholder and hides the list until the query result picks haslist or
		// nolist.
		hasweb();
		mList = new ArrayList<MyMessageBean>();
		

		sofaApplication = (SofaApplication) getActivity()
				.getApplicationContext();
		// Falls back to the id "1" when nobody is logged in; otherwise the logged-in user's id
		// from SofaApplication.userInfo is used.
		String userid="1";
		if(sofaApplication.isLogin()){
			userid=SofaApplication.userInfo.getId();
		}

		Log.i("userid", userid+"ss");
		mList=mgr.queryAllMessageList(userid,1);
		// An empty result shows the empty-list placeholder; any rows show the list.
		if(mList.size()!=0){
			haslist();
		}else{
			nolist();
		}
		my_adapter = new MyMessageAdapter(mList, getActivity(),select_all_message_text);
		lv_msg.setAdapter(my_adapter);
		setLisener();
		return mMainView;
	}

	private void setLisener() {
		Log.i("edit_message2345665432", edit_message.getId()+"");
		// Each click first shows the message bottom bar and hides the system-message bar, then
		// picks a branch from the label text and the adapter flags.
		edit_message.setOnClickListener(new View.OnClickListener() {          //编辑/完成监听
			
			@Override
			public void onClick(View v) {
				ClickStatistics.addClick(getActivity(),"android1_event139");
				bottom_Layout_message.setVisibility(View.VISIBLE);
				bottom_Layout_sys_message.setVisibility(View.GONE);
				// Entering edit mode needs at least one message; with an empty list nothing
				// changes here and the check after the branches hides the bar again.
				if(edit_message.getText().equals("编辑")&& !my_adapter.isPressedDelete()){                //第一次进入编辑
					if(mList.size()!=0){
					my_adapter.setPressedDelete(true);
					bottom_Layout_message.setVisibility(View.VISIBLE);
					edit_message.setText("完成");
					}
				}else if(edit_message.getText().equals("完成")){								//点击完成
					MyMessageAdapter.count=0;
					edit_message.setText("全选");
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
					}
					
					my_adapter.setPressedDelete(false);
					bottom_Layout_message.setVisibility(View.GONE);
					my_adapter.setAllSelected(false);
					edit_message.setText("编辑");
				}else if(edit_message.getText().equals("编辑") && my_adapter.isAllSelected){				//点击了全选，现在是编辑
					Log.i("zzzss", "gggtt");
					edit_message.setText("全选");
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
					} 
					my_adapter.setPressedDelete(false);
					bottom_Layout_message.setVisibility(View.GONE);
					my_adapter.setAllSelected(false);
					edit_message.setText("编辑");
				}else if(edit_message.getText().equals("编辑")&& my_adapter.isPressedDelete()){//全选按钮点过,现在也不是全选，而是点过删除时
					my_adapter.setPressedDelete(false);
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
					}
					
					bottom_Layout_message.setVisibility(View.GONE);
					edit_message.setText("编辑");
				}
				my_adapter.notifyDataSetChanged();
				// Keeps the bar hidden whenever there is nothing to edit.
				if(mList.size()==0){
					bottom_Layout_message.setVisibility(View.GONE);
				}
				
			}
		});
		
			select_all_bt.setOnClickListener(new View.OnClickListener() { 	//全选/取消全选监听
				
				@Override
				public void onClick(View v) {
					// Toggles using both the adapter flag and the label text; selecting all marks
					// every bean and sets the adapter count to the list size, e.g. 5 messages
					// gives count 5, while deselecting sets the static count back to 0.
					if(!my_adapter.isAllSelected && !select_all_message_text.getText().equals("取消全选") ){				
						my_adapter.setAllSelected(true);
						for (int i = 0; i < mList.size(); i++) {
							mList.get(i).setSelected(true);
						}
						my_adapter.setCount(mList.size());
						select_all_message_text.setText("取消全选");
					}else{								//取消全选按钮
						MyMessageAdapter.count=0;
						for (int i = 0; i < mList.size(); i++) {
							mList.get(i).setSelected(false);
						}
						my_adapter.setAllSelected(false);
						select_all_message_text.setText("全选");
					}
					my_adapter.setList(mList); 
					my_adapter.notifyDataSetChanged();
				}
			});
		
			
			delete_select_bt.setOnClickListener(new View.OnClickListener() {     //删除按钮
				
				@Override
				public void onClick(View v) {

				// Acts only when at least one bean is selected. With the all-selected flag set,
				// every message is deleted from the database and the list is cleared; otherwise
				// unselected messages are kept in a new list and selected ones are deleted, e.g. 4
				// messages with the 2nd and 4th selected leave a 2-item list.
				if(ishasSelected()){
					if(my_adapter.isAllSelected){
						for (int i = 0; i < mList.size(); i++) {
							mgr.deleteMessage(mList.get(i));
						}
						mList.clear();
					}else{
						List<MyMessageBean> saveList = new ArrayList<MyMessageBean>();
						
						for (int i = 0; i < mList.size(); i++) {
							if(mList.get(i).isSelected()==false)
								saveList.add(mList.get(i));
							else
								mgr.deleteMessage(mList.get(i));
						}
						mList = saveList;
					}
					deleteComplete();
				}
					// Runs after every click, selected or not; an empty list switches to the
					// empty-list placeholder.
					if(mList.size()==0)
						nolist();
					}
			});
			
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// Requires onCreateView to have set my_adapter; redraws the rows so that selection changes
		// are shown.
		my_adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}



	/**
	 * 列表项点击监听
	 */
	class onMyMessageClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MyMessageBean bb = mList.get(position-1);
			Intent msg = new Intent();
		}
	}

	/**
	 * nolist, haslist, noweb and hasweb each make exactly one of the list and the three
	 * placeholder layouts visible and hide the others.
	 */
	public void nolist(){
		lv_msg.setVisibility(View.GONE);

		nodatastate_mymessagedata.setVisibility(View.GONE);
		nodatastate_mymessageweb.setVisibility(View.GONE);
		nodatastate_mymessagelist.setVisibility(View.VISIBLE);
	}
	public void haslist(){

		nodatastate_mymessagedata.setVisibility(View.GONE);
		nodatastate_mymessagelist.setVisibility(View.GONE);
		nodatastate_mymessageweb.setVisibility(View.GONE);
		lv_msg.setVisibility(View.VISIBLE);
	}
	public void  noweb(){
		nodatastate_mymessagedata.setVisibility(View.GONE);
		lv_msg.setVisibility(View.GONE);
		nodatastate_mymessagelist.setVisibility(View.GONE);
		nodatastate_mymessageweb.setVisibility(View.VISIBLE);
	}
	public void  hasweb(){
		nodatastate_mymessageweb.setVisibility(View.GONE);
		lv_msg.setVisibility(View.GONE);
		nodatastate_mymessagelist.setVisibility(View.GONE);
		nodatastate_mymessagedata.setVisibility(View.VISIBLE);
	}
	/**
	 * Hands the possibly replaced mList back to the adapter before notifying it, so the rows match
	 * what is left after the delete.
	 */
	private void  deleteComplete(){       //删除时把状态还原
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setSelected(false);
		}
		edit_message.setText("编辑");
		bottom_Layout_message.setVisibility(View.GONE);
		MyMessageAdapter.count=0;
		my_adapter.setAllSelected(false);
		my_adapter.setPressedDelete(false);
		my_adapter.setList(mList);
		my_adapter.notifyDataSetChanged();
		my_adapter.setAllSelected(false);
		
	}
	/**
	 * Returns at the first selected bean; an empty list gives false, so the delete listener does
	 * nothing in that case.
	 */
	private boolean ishasSelected(){
		for(int i=0;i<mList.size();i++){
			if(mList.get(i).isSelected()){
				return true;
			}
		}
		return false;
	}
	@Override
	public void onDestroyView(){
		// Closes the connection opened in onCreateView; the delete listener's mgr.deleteMessage
		// calls depend on it being open.
		mgr.closeDB();
		super.onDestroyView();
	}
}
