/*
 * Shows the current user's system messages from the local database in a list, with an edit mode
 * for selecting and deleting entries. onCreateView loads the messages, picks which of four panels
 * is visible, builds the adapter and wires three click handlers onto views owned by the host
 * activity. The handlers share mList, the static sys_adapter and the adapter's static count, and
 * they keep each item's selected flag, the adapter's all-selected and delete-pressed flags and the
 * label texts in step. A delete removes rows from the database, and deleteComplete then resets
 * edit mode.
 */
package com.tortalia.shafamoviedx;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.SystemMessageAdapter;
import com.tortalia.shafamoviedx.bean.SysMessageBean;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.ClickStatistics;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends Fragment {
	private View mMainView;
	/**
	 * A partial delete replaces this list with a new one, and deleteComplete passes the new list
	 * to the adapter through setList.
	 */
	public List<SysMessageBean> mList;
	private TextView edit_sys_message;
	private Button select_all_sys_bt, delete_select_sys_bt;
	private TextView select_all_sys_message_text;
	private LinearLayout bottom_Layout_sys_message, bottom_Layout_message;
	private SofaApplication sofaApplication;
	/**
	 * Because this field is static, creating another instance replaces the adapter it holds.
	 */
	public static SystemMessageAdapter sys_adapter;
	private ListView lv_sys_msg;
	private RelativeLayout nodatastate_sysmessageweb,
			nodatastate_sysmessagedata, nodatastate_sysmessagelist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mMainView = inflater.inflate(R.layout.fragment_systemmessage,
				container, false);
		// The host activity must be a PersonMsgListActivity or this cast throws. The edit label,
		// bottom bars and select and delete buttons are looked up in the activity's layout, not
		// the fragment's.
		PersonMsgListActivity activity = (PersonMsgListActivity) getActivity();
		edit_sys_message = (TextView) activity
				.findViewById(R.id.edit_or_complete_sysmessage);
		nodatastate_sysmessageweb = (RelativeLayout) mMainView
				.findViewById(R.id.nodatastate_sysmessageweb);
		nodatastate_sysmessagedata = (RelativeLayout) mMainView
				.findViewById(R.id.nodatastate_sysmessagedata);
		nodatastate_sysmessagelist = (RelativeLayout) mMainView
				.findViewById(R.id.nodatastate_sysmessagelist);
		lv_sys_msg = (ListView) mMainView.findViewById(R.id.systemmessage_list);
		bottom_Layout_sys_message = (LinearLayout) activity
				.findViewById(R.id.ll_sysmessage);
		bottom_Layout_message = (LinearLayout) activity
				.findViewById(R.id.ll_mymessage);
		select_all_sys_bt = (Button) activity
				.findViewById(R.id.all_select_sys_message);
		delete_select_sys_bt = (Button) activity
				.findViewById(R.id.delete_select_sys_message);
		select_all_sys_message_text = (TextView) activity
				.findViewById(R.id.selectall_selectnone_text_sys_message);
		// The view was inflated with attachToRoot false, so a parent is not expected here; if one
		// exists, its children are cleared first.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		mList = new ArrayList<SysMessageBean>();
		// If no one is logged in, the query runs with this empty id.
		String userid = "";
		sofaApplication = (SofaApplication) activity.getApplication();
		if (sofaApplication != null && sofaApplication.isLogin()) {
			userid = SofaApplication.userInfo.getId();
		}
		DBManager mgrsp = new DBManager(getActivity());
		mList = mgrsp.queryAllSysMessageList(userid, 1);// 读取系统消息记录
		// The manager is closed right after the read; the delete handler opens its own manager.
		mgrsp.closeDB();
		if (mList.size() != 0) {
			haslist();
		} else {
			nolist();
		}
		Log.i("sysmessage", mList.size() + "ttt");
		// The adapter gets the select-all label view as well as the message list.
		sys_adapter = new SystemMessageAdapter(mList, getActivity(),
				select_all_sys_message_text);
		lv_sys_msg.setAdapter(sys_adapter);
		setLisener();
		return mMainView;
	}

	private void setLisener() {
		edit_sys_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickStatistics.addClick(getActivity(), "android1_event139");

				// Each click first swaps in the system-message bottom bar, and the branches below
				// may hide it again.
				bottom_Layout_message.setVisibility(View.GONE);
				bottom_Layout_sys_message.setVisibility(View.VISIBLE);

				// The branch is chosen from the label text together with the adapter flags. Edit
				// mode is entered only when the list has items; with an empty list the label stays
				// unchanged and the check after the branches hides the bar.
				if (edit_sys_message.getText().equals("编辑")
						&& !sys_adapter.isPressedDelete()) {
					if (mList.size() != 0) {
						sys_adapter.setPressedDelete(true);
						bottom_Layout_sys_message.setVisibility(View.VISIBLE);// 显示删除按钮
						edit_sys_message.setText("完成");
					}

				} else if (edit_sys_message.getText().equals("完成")) {
					select_all_sys_message_text.setText("全选");
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
					}
					SystemMessageAdapter.count = 0;
					sys_adapter.setPressedDelete(false);
					bottom_Layout_sys_message.setVisibility(View.GONE);
					sys_adapter.setAllSelected(false);
					edit_sys_message.setText("编辑");
				} else if (edit_sys_message.getText().equals("编辑") && sys_adapter.isAllSelected) {
					Log.i("zzzss", "gggtt");
					select_all_sys_message_text.setText("全选");
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
					}
					SystemMessageAdapter.count = 0;
					sys_adapter.setPressedDelete(false);
					bottom_Layout_sys_message.setVisibility(View.GONE);
					sys_adapter.setAllSelected(false);
					edit_sys_message.setText("编辑");
				} else if (edit_sys_message.getText().equals("编辑")
						&& sys_adapter.isPressedDelete()) {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
					}
					sys_adapter.setPressedDelete(false);
					bottom_Layout_sys_message.setVisibility(View.GONE);
					edit_sys_message.setText("编辑");
				}
				sys_adapter.notifyDataSetChanged();
				// With no messages the bar ends hidden, whichever branch ran.
				if (mList.size() == 0) {
					bottom_Layout_sys_message.setVisibility(View.GONE);
				}
			}
		});

		select_all_sys_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This toggles. Everything is selected only when the adapter is not all-selected
				// and the label is not the cancel text; for 5 messages, all five flags become true
				// and count becomes 5. Otherwise every flag is cleared.
				if (!sys_adapter.isAllSelected
						&& !select_all_sys_message_text.getText().equals("取消全选")) {
					sys_adapter.setAllSelected(true);
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(true);
					}
					sys_adapter.setCount(mList.size());
					select_all_sys_message_text.setText("取消全选");
				} else {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
					}
					SystemMessageAdapter.count = 0;
					sys_adapter.setAllSelected(false);
					select_all_sys_message_text.setText("全选");
				}
				sys_adapter.setList(mList);
				sys_adapter.notifyDataSetChanged();
			}
		});

		delete_select_sys_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The database is touched only if at least one item is selected, but the empty
				// check further down runs on every click.
				if (ishasSelected()) {
					DBManager mgraj = new DBManager(getActivity());
					// When all items are selected, every row is deleted and the list is cleared in
					// place. Otherwise selected items are deleted and the rest are kept: for [a
					// selected, b, c selected], rows a and c are deleted and mList becomes [b].
					if (sys_adapter.isAllSelected) {
						for (int i = 0; i < mList.size(); i++) {
							mgraj.deleteSysMessage(mList.get(i));
						}
						mList.clear();
					} else {
						ArrayList<SysMessageBean> tempList_today = new ArrayList<SysMessageBean>();
						for (int i = 0; i < mList.size(); i++) {
							if (!mList.get(i).isSelected()) {
								tempList_today.add(mList.get(i));
							} else {
								mgraj.deleteSysMessage(mList.get(i));
							}
						}
						mList = tempList_today;
					}
					deleteComplete();
					mgraj.closeDB();
				}
				// This handler only ever switches to the empty panel; it never calls haslist.
				if (mList.size() ==0) {
					nolist();
				}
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
	 * Each of these four methods shows exactly one of the list and the three placeholder panels
	 * and hides the other three.
	 */
	public void nolist() {
		lv_sys_msg.setVisibility(View.GONE);
		nodatastate_sysmessagedata.setVisibility(View.GONE);
		nodatastate_sysmessageweb.setVisibility(View.GONE);
		nodatastate_sysmessagelist.setVisibility(View.VISIBLE);
	}

	public void haslist() {
		nodatastate_sysmessagedata.setVisibility(View.GONE);
		nodatastate_sysmessagelist.setVisibility(View.GONE);
		nodatastate_sysmessageweb.setVisibility(View.GONE);
		lv_sys_msg.setVisibility(View.VISIBLE);
	}

	public void noweb() {
		nodatastate_sysmessagedata.setVisibility(View.GONE);
		lv_sys_msg.setVisibility(View.GONE);
		nodatastate_sysmessagelist.setVisibility(View.GONE);
		nodatastate_sysmessageweb.setVisibility(View.VISIBLE);
	}

	public void hasweb() {
		nodatastate_sysmessageweb.setVisibility(View.GONE);
		lv_sys_msg.setVisibility(View.GONE);
		nodatastate_sysmessagelist.setVisibility(View.GONE);
		nodatastate_sysmessagedata.setVisibility(View.VISIBLE);
	}

	/**
	 * 删除完成后重置选择状态
	 */
	private void deleteComplete() {
		// The surviving items still hold their old flags only if the delete was partial; here they
		// are all cleared before the adapter receives the list.
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setSelected(false);
		}
		edit_sys_message.setText("编辑");
		bottom_Layout_sys_message.setVisibility(View.GONE);
		SystemMessageAdapter.count = 0;
		sys_adapter.setAllSelected(false);
		sys_adapter.setPressedDelete(false);
		sys_adapter.setList(mList);
		sys_adapter.notifyDataSetChanged();
		sys_adapter.setAllSelected(false);
	}

	/**
	 * 遍历是否有选中
	 */
	private boolean ishasSelected() {
		// The method returns true at the first selected item. The initial true is never returned,
		// because an empty list or a loop with no selection ends in false.
		boolean hasSelected = true;
		for (int i = 0; i < mList.size(); i++) {
			hasSelected = mList.get(i).isSelected();
			if (hasSelected) {
				return true;
			}
		}
		return false;
	}

}
