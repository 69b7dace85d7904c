/*
 * Shows the in-progress downloads held by a shared adapter, lets the user pause or resume all of
 * them at once, and runs an edit mode in which rows can be selected and deleted. The edit,
 * select-all and delete controls belong to the host activity's layout and are looked up through
 * it, so the host must be a PersonDownloadActivity. mList and the adapter share one list, and each
 * DownloadingMovie carries its own selection flag. Pause and resume walk DownloadService.handlers
 * and record each new state through a DBManager opened and closed per action. A delete broadcasts
 * each removed movie name, removes its file tree and database row, resets the edit state, then
 * refreshes the download badge on every tab activity whose isStart flag is set.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.DownloadingAdapter;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.service.DownloadService;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 正在下载
 */
public class DownloadingFragment extends Fragment
{
	/**
	 * Static, so each onCreateView replaces the single adapter instance that every other user of
	 * this field sees.
	 */
	public static DownloadingAdapter sys_adapter;

	private View mMainView;
	public List<DownloadingMovie> mList;
	/**
	 * True means the next click on the toggle pauses everything; false means the next click
	 * resumes everything.
	 */
	private boolean stopallboo;

	private LinearLayout bottom_Layout_downloadcomplete;
	public static LinearLayout bottom_Layout_downloading;

	private TextView edit_downloading;
	private Button select_all__downloading;
	private TextView select_all_downloading;
	private Button delete_select_downloading;
	private ListView lv_sys_msg;
	private TextView stopall_text;
	public static RelativeLayout defult_info;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with attachToRoot false, so the returned view has no parent yet and the
		// framework attaches it.
		mMainView = inflater.inflate(R.layout.fragment_downloading, container, false);
		PersonDownloadActivity activity = (PersonDownloadActivity) getActivity();
		edit_downloading = (TextView) activity.findViewById(R.id.edit_or_complete_downloading);
		stopall_text = (TextView) mMainView.findViewById(R.id.stopall_text);
		bottom_Layout_downloading = (LinearLayout) activity.findViewById(R.id.ll_downloading);
		bottom_Layout_downloadcomplete = (LinearLayout) activity.findViewById(R.id.ll_downloadcomplete);

		select_all__downloading = (Button) activity.findViewById(R.id.all_select_downloading);
		delete_select_downloading = (Button) activity.findViewById(R.id.delete_select_downloading);
		select_all_downloading = (TextView) activity
				.findViewById(R.id.selectall_selectnone_text_downloading);
		defult_info = (RelativeLayout) mMainView.findViewById(R.id.defult_info);

		// Only clears a parent if the view already has one; right after a non-attaching inflate
		// this is normally null.
		ViewGroup p = (ViewGroup) mMainView.getParent();
		if (p != null)
		{
			p.removeAllViewsInLayout();
		}
		mList = new ArrayList<>();
		lv_sys_msg = (ListView) mMainView.findViewById(R.id.systemmessage_list);
		// The adapter builds its own list; the next line makes mList that same object, so
		// selection flags set through mList show in the rows.
		sys_adapter = new DownloadingAdapter(select_all_downloading, getActivity());
		mList = sys_adapter.list;
		if (mList.size() > 0)
		{

		}
		lv_sys_msg.setAdapter(sys_adapter);
		// 控件事件处理
		setLisener();
		// An empty list shows the placeholder layout in place of the list view.
		if (sys_adapter.list.size() == 0)
		{
			defult_info.setVisibility(View.VISIBLE);
			lv_sys_msg.setVisibility(View.GONE);
		}
		else
		{
			defult_info.setVisibility(View.GONE);
			lv_sys_msg.setVisibility(View.VISIBLE);
		}

		// Each pass overwrites the flag, so it ends with the state of the last item only: last
		// item "1" (paused) gives false, so the first click resumes all. An empty list leaves the
		// default false.
		for (int i = 0; i < mList.size(); i++)
		{
			if (mList.get(i).getIsStop().equals("1"))
			{ // 表示暂停
				stopallboo = false;
			}
			else
			{
				stopallboo = true;
			}
		}
		return mMainView;
	}

	class StopAllListenner implements OnClickListener
	{
		@Override
		public void onClick(View arg0)
		{
			// Pauses or resumes every handler, swaps the row icons, sets the toggle label to the
			// opposite action, then flips the flag so the next click does the reverse.
			if (stopallboo)
			{ // 全部暂停
				upDataDatabaseStateStop();
				sys_adapter.beginAllicon();
				stopall_text.setText("全部开始");
			}
			else
			{
				upDataDatabaseStateBegin();
				sys_adapter.stopAllicon();
				stopall_text.setText("全部暂停");
			}
			stopallboo = !stopallboo;
		}

	}

	private void setLisener()
	{
		stopall_text.setOnClickListener(new StopAllListenner());
		// Edit mode is tracked by the button text ("编辑" or "完成") together with the adapter's
		// pressed-delete and all-selected flags; branches are tested in order and at most one
		// runs.
		edit_downloading.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ClickStatistics.addClick(getActivity(), "android1_event134");
				bottom_Layout_downloadcomplete.setVisibility(View.GONE);
				bottom_Layout_downloading.setVisibility(View.VISIBLE);

				if (edit_downloading.getText().equals("编辑") && !sys_adapter.isPressedDelete())
				{// 第一次编辑
					// Entering edit mode is ignored when there is nothing to edit, so the label
					// stays "编辑".
					if (mList.size() != 0)
					{
						sys_adapter.setPressedDelete(true);
						bottom_Layout_downloading.setVisibility(View.VISIBLE);
						edit_downloading.setText("完成");
					}
				}
				else if (edit_downloading.getText().equals("完成"))
				{// 完成
					// Leaving edit mode clears the selected count, every row's selection, the
					// all-selected flag and the bottom bar, and restores the labels.
					sys_adapter.count = 0;
					select_all_downloading.setText("全选");
					for (int i = 0; i < mList.size(); i++)
					{
						mList.get(i).setSelected(false);
					}
					sys_adapter.setPressedDelete(false);
					bottom_Layout_downloading.setVisibility(View.GONE);
					sys_adapter.setAllSelected(false);
					edit_downloading.setText("编辑");
				}
				else if (edit_downloading.getText().equals("编辑") && sys_adapter.isAllSelected)
				{
					// Reached only when the label reads "编辑" while the adapter still reports all
					// selected; it performs the same full reset as the "完成" branch.
					Log.i("zzzss", "gggtt");
					sys_adapter.count = 0;
					select_all_downloading.setText("全选");
					for (int i = 0; i < mList.size(); i++)
					{
						mList.get(i).setSelected(false);
					}
					sys_adapter.setPressedDelete(false);
					bottom_Layout_downloading.setVisibility(View.GONE);
					sys_adapter.setAllSelected(false);
					edit_downloading.setText("编辑");
				}
				else if (edit_downloading.getText().equals("编辑") && sys_adapter.isPressedDelete())
				{
					// Label "编辑" with delete mode still on: turns delete mode off and clears row
					// selections, but leaves the count and all-selected flag as they are.
					sys_adapter.setPressedDelete(false);
					bottom_Layout_downloading.setVisibility(View.GONE);
					for (int i = 0; i < mList.size(); i++)
					{
						mList.get(i).setSelected(false);
					}
					edit_downloading.setText("编辑");
				}

				sys_adapter.notifyDataSetChanged();
				// Hides the bottom bar for an empty list even if a branch above made it visible.
				if (mList.size() == 0)
				{
					bottom_Layout_downloading.setVisibility(View.GONE);
				}
			}
		});

		select_all__downloading.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Either the adapter flag or the "取消全选" label counts as all selected, so a click
				// then clears every row; otherwise it selects every row and sets the count to the
				// list size, e.g. 4 rows gives count 4.
				if (sys_adapter.isAllSelected || select_all_downloading.getText().equals("取消全选"))
				{
					for (int i = 0; i < mList.size(); i++)
					{
						mList.get(i).setSelected(false);
					}
					sys_adapter.setAllSelected(false);
					select_all_downloading.setText("全选");
				}
				else
				{
					sys_adapter.setAllSelected(true);
					for (int i = 0; i < mList.size(); i++)
					{
						mList.get(i).setSelected(true);
					}
					sys_adapter.setCount(mList.size());
					select_all_downloading.setText("取消全选");
				}
				sys_adapter.setList(mList);
				sys_adapter.notifyDataSetChanged();
			}
		});

		delete_select_downloading.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Calls ishasSelected an extra time purely for the log line.
				Log.i("ss", ishasSelected() + "ss");
				DBManager dbm = new DBManager(getActivity());
				// With no row selected nothing is deleted, but the badge refresh below still runs.
				if (ishasSelected())
				{// 存在选中的
					if (sys_adapter.isAllSelected)
					{ // 选中全部
						// For each movie: broadcast its name, delete its file or directory at
						// getPath, then remove its database row by name.
						for (int j = 0; j < mList.size(); j++)
						{
							Intent intent = new Intent();
							intent.setAction("com.example.testservicelistview.isbegin");
							intent.putExtra("zanting", mList.get(j).getMoviename());
							getActivity().sendBroadcast(intent);
							deleteFile(new File(mList.get(j).getPath()));
							dbm.deleteDownloadMovie(mList.get(j).getMoviename());

						}
						// Clears the shared list in place, so the adapter's list is emptied too.
						mList.clear(); // 全选情况下
					}
					else
					{ // 部分选中或全选没选中
						// Partial selection: unselected rows are copied into a new list and each
						// selected row is removed the same way as above.
						ArrayList<DownloadingMovie> tempList_today = new ArrayList<>();
						for (int j = 0; j < mList.size(); j++)
						{
							if (!mList.get(j).isSelected())
							{// 未选中的
								tempList_today.add(mList.get(j));
							}
							else
							{// 选中的
								Intent intent = new Intent();
								intent.setAction("com.example.testservicelistview.isbegin");
								intent.putExtra("zanting", mList.get(j).getMoviename());
								getActivity().sendBroadcast(intent);
								deleteFile(new File(mList.get(j).getPath()));
								dbm.deleteDownloadMovie(mList.get(j).getMoviename());
							}
						}
						// mList now points to a new list that the adapter does not yet hold;
						// deleteComplete passes it back with setList.
						mList = tempList_today;
					}

					// Must run after mList is updated, since it checks the new size to decide
					// whether to show the empty placeholder.
					showGoneImg();
					deleteComplete();
					dbm.closeDB();
				}
				// Each activity's badge is refreshed only if its isStart flag says it is running.
				if (PersonDownloadActivity.isStart)
				{// 初始化主界面tabhost的下载数字
					PersonDownloadActivity.initPoint();
				}
				if (TabActivityActivity.isStart)
				{
					TabActivityActivity.initPoint();
				}
				if (TabMobileActivity.isStart)
				{
					TabMobileActivity.initPoint();
				}
				if (TabHomeActivity.isStart)
				{
					TabHomeActivity.initPoint();
				}
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Deletes a file, or a directory after recursively deleting its children, because the final
	 * delete can only remove a directory once it is empty; a path that does not exist is ignored.
	 */
	public void deleteFile(File path)
	{
		if (path.exists())
		{
			if (path.isFile())
			{
				path.delete();
			}
			else if (path.isDirectory())
			{
				File[] files = path.listFiles();
				for (int i = 0; i < files.length; i++)
				{
					deleteFile(files[i]);
				}
			}
			path.delete();
		}
	}

	/**
	 * 全部暂停时更新数据库表状态
	 */
	private void upDataDatabaseStateStop()
	{
		// Cancels every handler in DownloadService.handlers and records each one by its key with
		// changeDownloadState(key, true); resuming below passes false.
		DBManager dbm = new DBManager(getActivity());
		LinkedHashMap<String, HttpHandler> handlers = DownloadService.handlers;
		for (Map.Entry<String, HttpHandler> entry : handlers.entrySet())
		{
			entry.getValue().cancel();
			dbm.changeDownloadState(entry.getKey(), true);
		}
		dbm.closeDB();
	}

	/**
	 * 全部开始时更新数据库表状态
	 */
	private void upDataDatabaseStateBegin()
	{
		DBManager dbm = new DBManager(getActivity());
		LinkedHashMap<String, HttpHandler> handlers = DownloadService.handlers;
		for (Map.Entry<String, HttpHandler> entry : handlers.entrySet())
		{
			entry.getValue().resume();
			dbm.changeDownloadState(entry.getKey(), false);
		}
		dbm.closeDB();
	}

	/**
	 * 更新正在下载界面图片显示
	 */
	private void showGoneImg()
	{
		// Only switches to the placeholder when the list is empty; a non-empty list keeps its
		// current visibility.
		if (mList.size() < 1)
		{
			defult_info.setVisibility(View.VISIBLE);
			lv_sys_msg.setVisibility(View.GONE);
		}
	}

	/**
	 * 删除
	 */
	private void deleteComplete()
	{
		// Clears every remaining row's selection and resets the edit label, bottom bar, count and
		// adapter flags, then hands mList to the adapter and redraws.
		for (int i = 0; i < mList.size(); i++)
		{
			mList.get(i).setSelected(false);
		}
		edit_downloading.setText("编辑");
		bottom_Layout_downloading.setVisibility(View.GONE);
		sys_adapter.count = 0;
		sys_adapter.setAllSelected(false);
		sys_adapter.setPressedDelete(false);
		sys_adapter.setList(mList);
		sys_adapter.notifyDataSetChanged();
		sys_adapter.setAllSelected(false);
	}

	/**
	 * 判断mList是否有选中的条目
	 */
	private boolean ishasSelected()
	{
		boolean result;
		// Returns true at the first selected row; an empty list or a list with no selected row
		// returns false.
		for (int i = 0; i < mList.size(); i++)
		{
			boolean isHas = mList.get(i).isSelected();
			if (isHas)
			{
				result = true;
				return result;
			}
		}
		result = false;
		return result;
	}

}
