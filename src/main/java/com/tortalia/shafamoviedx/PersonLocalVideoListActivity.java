/*
 * Loads the device's video list off the main thread and shows it in a list with each entry's
 * title, duration and size in megabytes. Tapping an entry opens the detail screen to play that
 * file. initWidget binds the views and listeners, and initData then attaches the adapter and
 * starts the load task, so initData relies on mListView already being set. The task fills the
 * shared mVideos list that the adapter reads. A tap first checks that the file still exists on
 * disk and drops the entry if it does not.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.bean.LocalVideoBean;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.DateUtil;
import com.tortalia.shafamoviedx.util.VideoProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 本地视频列表：列出手机媒体库里的视频文件（VideoProvider），点击后在详情页播放本地文件
 * （与缓存列表相同：isDownload=true、moviepath、moviename）。
 */
public class PersonLocalVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private LinearLayout mBack;
	private ListView mListView;
	private TextView mEmpty;
	private List<LocalVideoBean> mVideos = new ArrayList<LocalVideoBean>();
	private LocalVideoAdapter mAdapter;
	/**
	 * Set in onDestroy so that a load result arriving after the screen is gone is ignored rather
	 * than written into its views.
	 */
	private boolean mIsDestroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_person_local_video_list);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mBack = (LinearLayout) findViewById(R.id.localvideo_back);
		mListView = (ListView) findViewById(R.id.localvideo_list);
		mEmpty = (TextView) findViewById(R.id.localvideo_empty);
		mBack.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		// The adapter starts over the empty mVideos list, so the list shows no rows until the task
		// posts its result.
		mAdapter = new LocalVideoAdapter();
		mListView.setAdapter(mAdapter);
		new LoadVideoTask().execute();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.localvideo_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LocalVideoBean video = mVideos.get(position);
		// The media listing can still hold files that have been deleted, so the path is checked on
		// disk before it is handed to the player.
		if (!new File(video.getPath()).exists()) {
			CustomToast.showToast(this, "文件已不存在", 2000);
			// Removing by position and then notifying keeps the adapter's count in step with
			// mVideos.
			mVideos.remove(position);
			mAdapter.notifyDataSetChanged();
			return;
		}
		Intent intent = new Intent(this, DetailMovieActivity.class);
		// The detail screen gets these three extras for local playback, the same set the cache
		// list passes.
		intent.putExtra("isDownload", true);
		intent.putExtra("moviename", video.getTitle());
		intent.putExtra("moviepath", video.getPath());
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsDestroyed = true;
	}

	private class LoadVideoTask extends AsyncTask<Void, Void, List<LocalVideoBean>> {
		@Override
		protected List<LocalVideoBean> doInBackground(Void... params) {
			return new VideoProvider(PersonLocalVideoListActivity.this).getList();
		}

		@Override
		protected void onPostExecute(List<LocalVideoBean> result) {
			// The task can finish after the activity is destroyed, and returning here leaves the
			// list and empty text untouched.
			if (mIsDestroyed) {
				return;
			}
			// Clearing before addAll replaces the rows instead of appending, so a repeated load
			// does not duplicate entries.
			mVideos.clear();
			mVideos.addAll(result);
			mAdapter.notifyDataSetChanged();
			if (mVideos.size() == 0) {
				mEmpty.setText("没有找到本地视频");
				mEmpty.setVisibility(View.VISIBLE);
			} else {
				mEmpty.setVisibility(View.GONE);
			}
		}
	}

	private class LocalVideoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mVideos.size();
		}

		@Override
		public Object getItem(int position) {
			return mVideos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so an id refers to a different video after an
			// earlier row is removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A view is inflated only when no recycled row is given, and the holder kept in its
			// tag saves repeated findViewById calls on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(PersonLocalVideoListActivity.this).inflate(
						R.layout.item_person_local_video, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.localvideo_name);
				holder.info = (TextView) convertView.findViewById(R.id.localvideo_info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LocalVideoBean video = mVideos.get(position);
			holder.name.setText(video.getTitle());
			// The size in bytes is divided by 1024 twice and shown with one decimal, so 5,242,880
			// bytes gives 5.0MB. The duration is narrowed to int before formatting, and Locale.US
			// keeps the decimal separator a dot.
			holder.info.setText("时长 " + DateUtil.makeMillstoTime((int) video.getDuration()) + "    大小 "
					+ String.format(Locale.US, "%.1fMB", video.getSize() / 1024f / 1024f));
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView name;
		TextView info;
	}
}
