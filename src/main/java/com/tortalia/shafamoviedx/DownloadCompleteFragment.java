/*
 * Shows finished downloads in a list and lets the user enter an edit mode to select and delete
 * them. onCreateView inflates the layout, takes the edit toggle, bottom bar and select/delete
 * buttons from the host activity, and shares the adapter's own list as mList, so selection flags
 * set here are what the adapter draws. The toggle's text ("编辑" edit, "完成" done) and the adapter's
 * pressed-delete and all-selected flags together form the mode state that the click listener
 * branches on. Deleting removes each chosen movie's files and database row, then resets the mode
 * and hands the resulting list back to the adapter.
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

import com.tortalia.shafamoviedx.adapter.DownloadCompleteAdapter;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.ClickStatistics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadCompleteFragment extends Fragment {
	public List<DownloadingMovie> mList;
	/**
	 * Static so that upDataState and other classes can reach the adapter; each onCreateView
	 * replaces it with a new one.
	 */
	public static DownloadCompleteAdapter my_adapter;
	public static LinearLayout bottom_Layout_downloadcomplete;
	private LinearLayout bottom_Layout_downloading;
	private Button select_all_bt_downloadcomplete;
	private Button delete_select_bt_downloadcomplete;
	private static ListView lv_msg;
	private View mMainView;
	private TextView downloadcomplete;
	private TextView select_all_downloadcomplete;
	private static RelativeLayout defult_info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mMainView = inflater.inflate(R.layout.fragment_downloadcomplete,
				container, false);
		// The views found below belong to the host's layout, not this fragment's, so the host must
		// be a PersonDownloadActivity or this cast throws.
		PersonDownloadActivity activity = (PersonDownloadActivity) getActivity();
		downloadcomplete = (TextView) activity
				.findViewById(R.id.edit_or_complete_downloadcomplete);
		bottom_Layout_downloadcomplete = (LinearLayout) activity
				.findViewById(R.id.ll_downloadcomplete);
		bottom_Layout_downloading = (LinearLayout) activity
				.findViewById(R.id.ll_downloading);
		select_all_bt_downloadcomplete = (Button) activity
				.findViewById(R.id.all_select_my_downloadcomplete);
		delete_select_bt_downloadcomplete = (Button) activity
				.findViewById(R.id.delete_select_my_downloadcomplete);
		select_all_downloadcomplete = (TextView) activity
				.findViewById(R.id.selectall_selectnone_text_downloadcomplete);
		defult_info=(RelativeLayout) mMainView.findViewById(R.id.defult_info);
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		mList = new ArrayList<DownloadingMovie>();
		lv_msg = (ListView) mMainView.findViewById(R.id.downloadcomplete_list);
		my_adapter = new DownloadCompleteAdapter(select_all_downloadcomplete,
				getActivity());
		// mList now aliases the adapter's list, replacing the empty ArrayList made above, so flags
		// set on mList change what the adapter shows.
		mList = my_adapter.list;
		lv_msg.setAdapter(my_adapter);
		setLisener();

		// An empty list hides the ListView and shows the placeholder layout instead.
		if (my_adapter.list.size() == 0) {

			lv_msg.setVisibility(View.GONE);
			defult_info.setVisibility(View.VISIBLE);

		} else {

			lv_msg.setVisibility(View.VISIBLE);
			defult_info.setVisibility(View.GONE);

		}

		return mMainView;
	}

	private void setLisener() {

		downloadcomplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClickStatistics.addClick(DownloadCompleteFragment.this.getActivity(), "android1_event134");
				
					// The completed-download bar is shown and the downloading bar hidden before
					// any branch runs.
					bottom_Layout_downloadcomplete.setVisibility(View.VISIBLE);
					bottom_Layout_downloading.setVisibility(View.GONE);
					// Edit mode is entered only when the list has at least one item; with none,
					// the label stays "编辑".
					if ( downloadcomplete
							.getText().equals("编辑")
							&& !my_adapter.isPressedDelete()) {
						if (mList.size() != 0) {
							my_adapter.setPressedDelete(true);
							bottom_Layout_downloadcomplete.setVisibility(View.VISIBLE);
							downloadcomplete.setText("完成");
						}
					} else if (downloadcomplete.getText().equals("完成")) {
						select_all_downloadcomplete.setText("全选");
						my_adapter.count = 0;

						for (int i = 0; i < mList.size(); i++) {
							mList.get(i).setSelected(false);
						}
						my_adapter.setPressedDelete(false);

						bottom_Layout_downloadcomplete.setVisibility(View.GONE);
						my_adapter.setAllSelected(false);

						downloadcomplete.setText("编辑");

					} else if (downloadcomplete.getText().equals("编辑")
							&& my_adapter.isAllSelected) {
						Log.i("zzzss", "gggtt");
						select_all_downloadcomplete.setText("全选");
						for (int i = 0; i < mList.size(); i++) {
							mList.get(i).setSelected(false);
						}
						my_adapter.count = 0;
						my_adapter.setPressedDelete(false);
						bottom_Layout_downloadcomplete.setVisibility(View.GONE);
						my_adapter.setAllSelected(false);
						downloadcomplete.setText("编辑");
					} else if (downloadcomplete.getText().equals("编辑")
							&& my_adapter.isPressedDelete()) {

						my_adapter.setPressedDelete(false);
						bottom_Layout_downloadcomplete.setVisibility(View.GONE);
						for (int i = 0; i < mList.size(); i++) {
							mList.get(i).setSelected(false);
						}

						downloadcomplete.setText("编辑");
					}
					my_adapter.notifyDataSetChanged();
					// Whichever branch ran, an empty list ends with the bottom bar hidden, undoing
					// the show at the top of this handler.
					if(mList.size()==0){
						bottom_Layout_downloadcomplete.setVisibility(View.GONE);
						} 
			}

		});
		select_all_bt_downloadcomplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Selects everything only when neither the adapter flag nor the label already says
				// all is selected; the count becomes the list size, so five items give a count of
				// 5.
				if (!my_adapter.isAllSelected&&!select_all_downloadcomplete.getText().equals("取消全选")) {
					my_adapter.setAllSelected( true);
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(true);
                    }
					my_adapter.setCount(mList.size());
					select_all_downloadcomplete.setText("取消全选");
				} else {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
                    }
					my_adapter.setAllSelected(false);
					select_all_downloadcomplete.setText("全选");
				}
				my_adapter.setList(mList);
				my_adapter.notifyDataSetChanged();

				
			}
		});
		
		delete_select_bt_downloadcomplete
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DBManager dbm = new DBManager(getActivity());
						// When no item is selected, nothing is deleted and only the database is
						// closed.
						if (ishasSelected()) {
							// With the all-selected flag set, every entry is deleted regardless of
							// its own flag, then the shared list is cleared in place.
							if (my_adapter.isAllSelected) {	
								for (int i = 0; i < mList.size(); i++) {
									Log.i("hello  lsnboolean", mList.get(i).isSelected()+"");
									deleteFile(new File(mList.get(i).getPath()));
									dbm.deleteDownloadMovie(mList.get(i).getMoviename());
								}
								mList.clear();
							} else {
								// Otherwise the unselected items are copied to a new list and
								// mList points to it; the adapter sees that list only through
								// setList in deleteComplete.
								ArrayList<DownloadingMovie> tempList_today =new ArrayList<DownloadingMovie>();
								for (int i = 0; i < mList.size(); i++) {
									if (!mList.get(i).isSelected()) {
										tempList_today.add(mList.get(i));
									}else{
										deleteFile(new File(mList.get(i).getPath()));
										dbm.deleteDownloadMovie(mList.get(i).getMoviename());
									}
								}
								mList = tempList_today;
							}
							showGoneImg();
							deleteComplete();
						}
						dbm.closeDB();

					}

				});
	}

	/**
	 * Uses the views from the latest onCreateView and only reveals the list; it does not check
	 * whether the list is empty.
	 */
	public static void upDataState() {

		lv_msg.setVisibility(View.VISIBLE);
		defult_info.setVisibility(View.GONE);

	}
	
	/**
	 * Deletes recursively: a directory's children are deleted first, then the entry itself; a path
	 * that does not exist is ignored.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0;i < files.length;i ++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	private void showGoneImg() {
		// Switches to the placeholder only when the list is empty and never switches back.
		if (mList.size() < 1) {
			defult_info.setVisibility(View.VISIBLE);
			lv_msg.setVisibility(View.GONE);
		}
	}

	/**
	 * Resets edit mode after a deletion and passes the current mList, which may be a new list, to
	 * the adapter before redrawing.
	 */
	private void deleteComplete() {

		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setSelected(false);
	
		}
		
		downloadcomplete.setText("编辑");

		bottom_Layout_downloadcomplete.setVisibility(View.GONE);
		my_adapter.count = 0;
		my_adapter.setAllSelected(false);
		my_adapter.setPressedDelete(false);
		my_adapter.setList(mList);
		my_adapter.notifyDataSetChanged();
		my_adapter.setAllSelected(false);

	}

	/**
	 * Returns true at the first selected item and false for an empty list, so it tests for any
	 * selection rather than all.
	 */
	private boolean ishasSelected() {
		boolean isSelectAll=false;
		for(int i=0;i<mList.size();i++){
			boolean lsnboolean = mList.get(i).isSelected();
			if(lsnboolean){
				isSelectAll=true;
				break;
			}
		}
		return isSelectAll;
		
	}

}
