package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 本地视频列表：列出手机媒体库里的视频文件，点击后在详情页播放本地文件
 * （与缓存列表相同：isDownload=true、moviepath、moviename）。
 */
public class PersonLocalVideoListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private LinearLayout mBack;
	private ListView mListView;
	private TextView mEmpty;
	private List<LocalVideo> mVideos = new ArrayList<LocalVideo>();
	private LocalVideoAdapter mAdapter;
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
		LocalVideo video = mVideos.get(position);
		if (!new File(video.path).exists()) {
			CustomToast.showToast(this, "文件已不存在", 2000);
			mVideos.remove(position);
			mAdapter.notifyDataSetChanged();
			return;
		}
		Intent intent = new Intent(this, DetailMovieActivity.class);
		intent.putExtra("isDownload", true);
		intent.putExtra("moviename", video.name);
		intent.putExtra("moviepath", video.path);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mIsDestroyed = true;
	}

	/**
	 * 从媒体库读出所有视频（最近修改的在前），跳过已不存在的文件。
	 */
	private List<LocalVideo> queryVideos() {
		List<LocalVideo> list = new ArrayList<LocalVideo>();
		String[] projection = { MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE };
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				LocalVideo video = new LocalVideo();
				video.path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				if (video.path == null || !new File(video.path).exists()) {
					continue;
				}
				video.name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
				if (video.name == null || video.name.equals("")) {
					video.name = new File(video.path).getName();
				}
				video.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
				video.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
				list.add(video);
			}
		} catch (SecurityException e) {
			// 没有读取存储的权限时按没有视频处理
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private class LoadVideoTask extends AsyncTask<Void, Void, List<LocalVideo>> {
		@Override
		protected List<LocalVideo> doInBackground(Void... params) {
			return queryVideos();
		}

		@Override
		protected void onPostExecute(List<LocalVideo> result) {
			if (mIsDestroyed) {
				return;
			}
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

	/** 一个本地视频文件 */
	private static class LocalVideo {
		String name;
		String path;
		long duration; // 毫秒
		long size;     // 字节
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
			LocalVideo video = mVideos.get(position);
			holder.name.setText(video.name);
			holder.info.setText("时长 " + DateUtil.makeMillstoTime((int) video.duration) + "    大小 "
					+ String.format(Locale.US, "%.1fMB", video.size / 1024f / 1024f));
			return convertView;
		}
	}

	private static class ViewHolder {
		TextView name;
		TextView info;
	}
}
