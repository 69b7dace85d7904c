/*
 * Shows the signed-in user's watch history as a sectioned list with today, yesterday and earlier
 * headers, and lets the user select and delete records both in the local database and on the
 * server. initWidget loads the local records newest first. initData then picks a source: a
 * logged-in user either uploads local records first, with WatchRecordCompleteListener then calling
 * getData, or calls getData directly; a logged-out user sees only local records. getData replaces
 * the local table with deduplicated server records, and toHandleData turns the flat mList_http
 * into the grouped mList that the adapter shows. Selection state is shared between mList rows, the
 * adapter flags and the static WatchedRecordsAdapter.count.
 */
package com.tortalia.shafamoviedx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.WatchedRecordsAdapter;
import com.tortalia.shafamoviedx.bean.WatchedRecordBean;
import com.tortalia.shafamoviedx.bean.WatchedRecordBean.MovieRecord;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils.requestComplete;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask.OnCompleteListener;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.response.WatchRecordSendResponse;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.lidroid.xutils.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class PersonWatchRecordActivity extends BaseActivity {
	/**
	 * Decoded from raw drawable resources in initData and kept in static fields so they can be
	 * read without a reference to this activity.
	 */
	public static Bitmap mBitmap_buysolo;
	public static Bitmap mBitmap1_vip;
	/**
	 * Static so it can be reached from outside the instance; onDestroy clears it only while it
	 * still points at this activity's view.
	 */
	public static LinearLayout bottom_Layout;
	private TextView edit_or_complete_textView;
	private PullToRefreshPinnedSectionListView listView;
	/**
	 * Rows actually displayed: header rows have type 0 and a whichDay label, record rows have type
	 * 1 and a null whichDay, and the delete code tells them apart that way.
	 */
	private List<MovieRecord> mList;
	/**
	 * Flat, ungrouped records that toHandleData groups into mList; filled from the server, from
	 * list_db or from the unselected rows left after a partial delete.
	 */
	protected List<MovieRecord> mList_http;
	private WatchedRecordsAdapter mAdapter;
	private RelativeLayout nodatastate_watchrecorddata;
	private RelativeLayout nodatastate_watchrecordweb;
	private RelativeLayout nodatastate_watchrecordlist;

	private RequestMaker mRequestMaker;
	private Button bt_all_selected;
	private Button bt_delete_selected;
	private TextView allselect_textview;
	protected int bin_count;
	private HttpGetFromXutils newIntence;
	private String userid;
	private SimpleDateFormat sdf;
	public static String stryes;
	public static String strnow;
	/**
	 * Local records, read in initWidget before initData needs them; initData and the fallbacks
	 * call size() on it, so the query must return a list.
	 */
	private List<MovieRecord> list_db;
	private RequestParams rp_search;
	private RequestParams rp_delete;
	private RequestParams rp_delete_all;
	private String token;
	private String url_search;
	private String url_delete;
	private String url_delete_all;
	private LinearLayout back;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_watchrecord);
		mRequestMaker = RequestMaker.getInstance();
		listView = (PullToRefreshPinnedSectionListView) findViewById(R.id.listview);

		nodatastate_watchrecorddata = (RelativeLayout) findViewById(R.id.nodatastate_watchrecorddata);
		nodatastate_watchrecordweb = (RelativeLayout) findViewById(R.id.nodatastate_watchrecordweb);
		nodatastate_watchrecordlist = (RelativeLayout) findViewById(R.id.nodatastate_watchrecordlist);
		edit_or_complete_textView = (TextView) findViewById(R.id.edit_or_complete);
		bt_all_selected = (Button) findViewById(R.id.all_select);
		bt_delete_selected = (Button) findViewById(R.id.delete_select);
		allselect_textview = (TextView) findViewById(R.id.selectall_selectnone_text);
		bottom_Layout = (LinearLayout) findViewById(R.id.ll1);
		back = (LinearLayout) findViewById(R.id.watch_record_back);
		edit_or_complete_textView.setOnClickListener(this);
		back.setOnClickListener(this);
		bt_delete_selected.setOnClickListener(this);
		bt_all_selected.setOnClickListener(this);
		// The database is opened, read and closed here, so list_db is ready before initData
		// chooses a data source.
		DBManager mgr = new DBManager(mContext);
		list_db = mgr.queryAllWatchRecords();
		mgr.closeDB();
		if(list_db.size()>0){
			Collections.sort(list_db, new Comparator<MovieRecord>() {
				
				@Override
				public int compare(MovieRecord lhs, MovieRecord rhs) {
					// Comparing rhs to lhs sorts descending, so the latest playTime comes first;
					// string order matches time order only while every playTime uses the same
					// fixed-width format.
					return rhs.getPlayTime().compareTo(lhs.getPlayTime());
				}
			});
			Log.i("list_db.toString", list_db.toString()+"assa");
		}
	}

	@Override
	public void initData() {
		newIntence = HttpGetFromXutils.getNewIntence();
		mList = new ArrayList<MovieRecord>();
		mList_http = new ArrayList<>();
		// With a network, the data placeholder is shown while the requests below run; offline, the
		// local records are grouped right away or the empty state is shown.
		if (isNetworkAvailable(this)) {
			hasweb();
		} else {
			if(list_db.size()>0){
				mList_http.addAll(list_db);
				toHandleData();
			}else{
				nolist();
			}
		}

		InputStream is = this.getResources().openRawResource(
				R.drawable.person_record_buysolo);
		mBitmap_buysolo = BitmapFactory.decodeStream(is);
		InputStream is1 = this.getResources().openRawResource(
				R.drawable.person_record_vip);
		mBitmap1_vip = BitmapFactory.decodeStream(is1);
		// Both streams are closed only after both bitmaps have been decoded.
		try {
			is.close();
			is1.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		url_search = PersonAddress.URL_WATCHRECORD_SEARCH;
		url_delete = PersonAddress.URL_WATCHRECORD_DELETE;
		url_delete_all = PersonAddress.URL_WATCHRECORD_DELETE_ALL;
		rp_search = new RequestParams();
		rp_delete = new RequestParams();
		rp_delete_all = new RequestParams();
		rp_search.setContentType("application/json");
		rp_delete_all.setContentType("application/json");
		rp_delete.setContentType("application/json");
		// When logged out, userid stays empty, so the search body still gets built, as
		// {"userId":""}.
		userid = "";
		if (sofaApplication.isLogin()) {
			userid = SofaApplication.userInfo.getId();
			token = SofaApplication.userInfo.getToken();
		}
		try {
			// The JSON body is built by string concatenation, so userid goes in exactly as stored.
			rp_search.setBodyEntity(new StringEntity("{\"userId\":\"" + userid
					+ "\"}", "UTF-8"));
			Log.i("zzzzzzzz", "{\"userId\":\"" + userid + "\"}");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		if (sofaApplication.isLogin()) {// 如果用户已经登录
			// Local records plus isLastLogin means they are uploaded first; the listener fetches
			// the server list only after the upload reports success, so the fetch includes the
			// uploaded records.
			if (list_db.size() > 0 && sofaApplication.isLastLogin()) {
				String record_json = getJosnStringRecoed(list_db);
				HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
				mHttpRequestAsyncTask.execute(new Request[] { mRequestMaker
						.setWatchRecord(userid, record_json) });
				mHttpRequestAsyncTask
						.setOnCompleteListener(new WatchRecordCompleteListener());
			} else {
				getData();
			}
		}
		// When logged in, neither branch applies; the server callbacks decide what is shown.
		if (sofaApplication.isLogin() == false && list_db.size() == 0 && this.isNetworkAvailable(this)) {// 未登录并且没有数据
			mList_http.clear();
			nolist();
		}else if(!sofaApplication.isLogin()&&list_db.size()!=0){//未登录并且有数据
			// The offline branch above may already have added list_db to mList_http, so clearing
			// it first keeps records from appearing twice.
			mList_http.clear();
			mList_http.addAll(list_db);
			toHandleData();
		}

	}

	private void toHandleData() {
		// Today and yesterday are formatted as yyyy-MM-dd strings and compared with the date part
		// of each playTime; yesterday is found by subtracting 24 * 60 * 60 * 1000 ms from now.
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		Date yesday = new Date(now.getTime() - 24 * 60 * 60 * 1000);
		strnow = sdf.format(now);
		stryes = sdf.format(yesday);
		List<MovieRecord> list1 = new ArrayList<>();
		List<MovieRecord> list2 = new ArrayList<>();
		List<MovieRecord> list3 = new ArrayList<>();
		// Only whether these counters are zero matters: the first record of a group also adds that
		// group's header row.
		int j = 0, k = 0, z = 0;
		for (int i = 0; i < mList_http.size(); i++) {
			
			// The date part is taken up to the first space, so playTime must contain a space; with
			// none, indexOf returns -1 and substring throws.
			String ymd = mList_http.get(i).getPlayTime().substring(0,mList_http.get(i).getPlayTime().indexOf(' '));
			Log.i("ymd", ymd);
			Log.i("strnow", strnow);
			if (strnow.equals(ymd)) {
				if (z == 0) {
					// Each record is copied into a new bean, so the selected flag of the source
					// record is not carried over; only name, offset, pay type, play time, pid and
					// duration are copied.
					MovieRecord bean = new MovieRecord();
					MovieRecord bean1 = new MovieRecord();
					bean.setType(0);
					bean.setWhichDay("今天");
					list1.add(bean);
					bean1.setType(1);
					bean1.setName(mList_http.get(i).getName());
					bean1.setOffsetTime(mList_http.get(i).getOffsetTime());
					bean1.setMoviePayType(mList_http.get(i).getMoviePayType());
					bean1.setPlayTime(mList_http.get(i).getPlayTime());
					bean1.setPid(mList_http.get(i).getPid());
					bean1.setDuration(mList_http.get(i).getDuration());
					list1.add(bean1);
					z++;
					Log.i("bean", bean.getWhichDay() + "zz");
				} else {
					MovieRecord bean = new MovieRecord();
					bean.setType(1);
					bean.setName(mList_http.get(i).getName());
					bean.setOffsetTime(mList_http.get(i).getOffsetTime());
					bean.setMoviePayType(mList_http.get(i).getMoviePayType());
					bean.setPlayTime(mList_http.get(i).getPlayTime());
					bean.setPid(mList_http.get(i).getPid());
					bean.setDuration(mList_http.get(i).getDuration());
					list1.add(bean);
				}
			} else if (stryes.equals(ymd)) {
				if (j == 0) {
					MovieRecord bean = new MovieRecord();
					MovieRecord bean1 = new MovieRecord();
					bean.setType(0);
					bean.setWhichDay("昨天");
					list2.add(bean);
					bean1.setType(1);
					bean1.setPid(mList_http.get(i).getPid());
					bean1.setName(mList_http.get(i).getName());
					bean1.setOffsetTime(mList_http.get(i).getOffsetTime());
					bean1.setMoviePayType(mList_http.get(i).getMoviePayType());
					bean1.setPlayTime(mList_http.get(i).getPlayTime());
					bean1.setDuration(mList_http.get(i).getDuration());
					list2.add(bean1);
					j++;
				} else {
					MovieRecord bean = new MovieRecord();
					bean.setType(1);
					bean.setPid(mList_http.get(i).getPid());
					bean.setName(mList_http.get(i).getName());
					bean.setOffsetTime(mList_http.get(i).getOffsetTime());
					bean.setMoviePayType(mList_http.get(i).getMoviePayType());
					bean.setPlayTime(mList_http.get(i).getPlayTime());
					bean.setDuration(mList_http.get(i).getDuration());
					list2.add(bean);
					j++;
				}
			} else if (!strnow.equals(ymd) && !stryes.equals(ymd)) {
				if (k == 0) {
					MovieRecord bean = new MovieRecord();
					MovieRecord bean1 = new MovieRecord();
					bean.setType(0);
					bean.setWhichDay("更早");
					list3.add(bean);
					bean1.setType(1);
					bean1.setPid(mList_http.get(i).getPid());
					bean1.setName(mList_http.get(i).getName());
					bean1.setOffsetTime(mList_http.get(i).getOffsetTime());
					bean1.setMoviePayType(mList_http.get(i).getMoviePayType());
					bean1.setPlayTime(mList_http.get(i).getPlayTime());
					bean1.setDuration(mList_http.get(i).getDuration());
					list3.add(bean1);
					k++;
				} else {
					MovieRecord bean = new MovieRecord();
					bean.setType(1);
					bean.setName(mList_http.get(i).getName());
					bean.setOffsetTime(mList_http.get(i).getOffsetTime());
					bean.setMoviePayType(mList_http.get(i).getMoviePayType());
					bean.setPlayTime(mList_http.get(i).getPlayTime());
					bean.setPid(mList_http.get(i).getPid());
					bean.setDuration(mList_http.get(i).getDuration());
					list3.add(bean);
					k++;
				}
			}
		}
		// Groups are joined in the order today, yesterday, earlier, and each keeps its source
		// order; for example, records dated today, earlier, today give [today header, r1, r3,
		// earlier header, r2], five rows.
		mList.clear();
		mList.addAll(list1);
		mList.addAll(list2);
		mList.addAll(list3);
		Log.i("list1", list1.size() + "yy");
		// The list is shown first and replaced by the empty state when there were no source
		// records, so exactly one state is left visible.
		haslist();
		if (mList_http.size() == 0) {
			Log.i("record.getList().size()", mList_http.size() + "");
			nolist();
		}
		// A new adapter is built on every regroup, so any adapter-held selection flags go back to
		// their starting values.
		mAdapter = new WatchedRecordsAdapter(mList, mContext, allselect_textview);
		listView.setAdapter(mAdapter);
		
	}

	/*
	 * 将list型转换为json串形式的数组
	 */
	private String getJosnString(List<?> list) {
		// Each element is written with its toString; for example, ids 12 and 7 give "[12,7]" and a
		// single id 12 gives "[12]". An empty list never enters the loop and gives an empty
		// string, not "[]".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {

			if (list.size() == 1) {// 仅有一个字段
				sb.append("[" + list.get(i) + "]");
				return sb.toString();
			} else {
				if (list.size() > 1 && i == 0) {
					sb.append("[" + list.get(i) + ",");
				} else {
					if (i == (list.size() - 1)) {// 最后一个字段
						sb.append(list.get(i) + "]");
					} else {// 不是第一也不是最后
						sb.append(list.get(i) + ",");
					}
				}
			}
		}
		Log.i("lllllllluu", sb.toString());
		return sb.toString();

	}

	/*
	 * 将记录转换为上传服务器的json格式
	 */
	public static String getJosnStringRecoed(List<MovieRecord> list) {
		// Each record becomes an object with pid, playTime and offsetTime, all written as JSON
		// strings; one record gives [{...}], several give [{...},{...}], and an empty list gives
		// an empty string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {

			if (list.size() == 1) {// 仅有一个字段
				sb.append("[{" + "\"pid\":\"" + list.get(i).getPid()
						+ "\",\"playTime\":\"" + list.get(i).getPlayTime()
						+ "\",\"offsetTime\":\"" + list.get(i).getOffsetTime()
						+ "\"}]");
				return sb.toString();
			} else {
				if (list.size() > 1 && i == 0) {
					sb.append("[{" + "\"pid\":\"" + list.get(i).getPid()
							+ "\",\"playTime\":\"" + list.get(i).getPlayTime()
							+ "\",\"offsetTime\":\""
							+ list.get(i).getOffsetTime() + "\"},");
				} else {
					if (i == (list.size() - 1)) {// 最后一个字段
						sb.append("{" + "\"pid\":\"" + list.get(i).getPid()
								+ "\",\"playTime\":\"" + list.get(i).getPlayTime()
								+ "\",\"offsetTime\":\""
								+ list.get(i).getOffsetTime() + "\"}]");
					} else {// 不是第一也不是最后
						sb.append("{" + "\"pid\":\"" + list.get(i).getPid()
								+ "\",\"playTime\":\"" + list.get(i).getPlayTime()
								+ "\",\"offsetTime\":\""
								+ list.get(i).getOffsetTime() + "\"},");
					}
				}
			}
		}
		Log.i("eeee", sb.toString());
		return sb.toString();

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.all_select:
			// The label is checked as well as the adapter flag, so the button still clears
			// selection when the adapter changed the label without setting isAllSelected.
			if (mAdapter.isAllSelected || allselect_textview.getText().equals("取消全选")) {
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setSelected(false);
				}
				// The static count is reset directly, matching the zero selection just applied to
				// every row.
				WatchedRecordsAdapter.count = 0;
				mAdapter.setAllSelected(false);
				allselect_textview.setText("全选");
			} else {
				mAdapter.setAllSelected(true);
				int records = 0;
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setSelected(true);
					if (mList.get(i).getType() == 1) {
						records++;
					}
				}
				// Only record rows are counted, as the adapter counts them: two day groups with
				// three records give a count of 3.
				mAdapter.setCount(records);
				allselect_textview.setText("取消全选");
			}
			// The same mList is handed back so the adapter redraws with the new selection flags.
			mAdapter.setList(mList);
			mAdapter.notifyDataSetChanged();// 更新adapter
			break;
		case R.id.delete_select:
			// Deletion runs only in edit mode and only when at least one row, header or record, is
			// selected.
			if (mAdapter.isPressedDelete() && ishasSelected()) {
				if (mAdapter.isAllSelected) {
					mgr = new DBManager(mContext);
					// The empty state is shown at once: local data is removed below without
					// waiting for the server reply.
					nolist();
					List<Integer> all_dele_list = new ArrayList<>();
					// mList cannot be empty here, because ishasSelected found a selected row, so
					// get(0) is in range.
					Log.i("****--==", mList.get(0).isSelected() + ","+ mList.size() + ","+ mList.get(0).getPid());
					for (int i1 = 0; i1 < mList.size(); i1++) {
							// Header rows have a whichDay label, so only record rows are
							// collected; each pid must parse as an integer, or parseInt throws.
							if(mList.get(i1).getWhichDay()==null){
								all_dele_list.add(Integer.parseInt(mList
										.get(i1).getPid()));
							}
					}
					Log.i("deletId_list123", all_dele_list.size() + "qq123");
					try {
						rp_delete_all.setBodyEntity(new StringEntity(
								"{\"userid\":\"" + userid + "\",\"token\":\""
										+ token + "\",\"HistoryIdList\":"
										+ getJosnString(all_dele_list) + "}",
								"UTF-8"));
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// The completion callback is set right after the post; a reply that is not
					// errCode "0", msg "请求成功" and result "0" is treated as an expired login while
					// the user is logged in.
					newIntence.HttpWithPost(rp_delete_all,
							url_delete_all);
					newIntence
							.setRequestComplete(new requestComplete() {
								WatchedRecordBean bean = new WatchedRecordBean();

								@Override
								public void Success(String get) {
									bean = (WatchedRecordBean) new JsonParseToObject()
											.AllJsonParseToObject(
													get,
													"com.tortalia.shafamoviedx.bean.WatchedRecordBean");
									if (bean.getErrCode().equals("0")
											&& bean.getMsg()
													.equals("请求成功")
											&& bean.getResult().equals("0")) {
									} else {
										if (sofaApplication.isLogin()) {
											CustomToast
													.showToast(
															PersonWatchRecordActivity.this,
															"登录信息过期，请重新登录",
															2000);
											Util.goToLogin(PersonWatchRecordActivity.this);
										}
									}
									deleteComplete();
								}

								@Override
								public void Failure(String getError) {
									// The local rows and database records are already gone at this
									// point and are not restored when the server delete fails.
									CustomToast.showToast(PersonWatchRecordActivity.this,
											"删除失败", 2000);
								}
							});
					// Local state is cleared without waiting for the server, and deleteComplete
					// runs now and again when the server succeeds.
					mList.clear();
					mgr.deleteAllRecord();
					Log.i("数据库个数111111111111",
							mgr.queryAllWatchRecords().size() + "");
					mgr.closeDB();
					deleteComplete();
				} else {
					// mList_http is rebuilt from the unselected record rows only; header rows are
					// dropped because toHandleData adds them again.
					mList_http.clear();
					List<Integer> dele_list = new ArrayList<>();
					for (int i = 0; i < mList.size(); i++) {
						Log.i("****--==", mList.get(i).isSelected() + ","
								+ mList.size() + "," + mList.get(i).getPid());
						if (mList.get(i).isSelected() == false&&mList.get(i).getWhichDay()==null) {
							Log.i("lololool", mList.get(i).toString() + "");
							mList_http.add(mList.get(i));
						}else if(mList.get(i).isSelected() == true&&mList.get(i).getWhichDay()==null){
							Log.i("删除成功hhh", mList.get(i).getPid());
							// Each selected record is removed from the database on its own.
							DBManager mgr = new DBManager(mContext);
							mgr.deleteRecord(mList.get(i));
							mgr.closeDB();
							dele_list.add(Integer.parseInt(mList.get(i)
									.getPid()));
							try {
								// The body is rebuilt for every selected record with the growing
								// id list, so the last build holds all of them; selecting pids 3
								// and 9 gives [3] and then [3,9], and [3,9] is posted.
								rp_delete
										.setBodyEntity(new StringEntity(
												"{\"userid\":\""
														+ userid
														+ "\",\"token\":\""
														+ token
														+ "\",\"HistoryIdList\":"
														+ getJosnString(dele_list)
														+ "}", "UTF-8"));
								Log.i("+++++++++","{\"userid\":\"" + userid
														+ "\",\"HistoryIdList\":"
														+ getJosnString(dele_list)
														+ "}");
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
							}
						}
					}
					// The survivors are regrouped with new header rows, or the empty state is
					// shown when none are left.
					if (mList_http.size() == 0) {
						Log.i("nolist", mList_http.size() + "");
						nolist();
					}else{
						toHandleData();
					}
					
					// The post is sent after the local delete and regroup, so the list is already
					// updated when the reply arrives.
					newIntence.HttpWithPost(rp_delete,
							url_delete);
					newIntence
							.setRequestComplete(new requestComplete() {
								WatchedRecordBean bean = new WatchedRecordBean();

								@Override
								public void Success(String get) {
									bean = (WatchedRecordBean) new JsonParseToObject()
											.AllJsonParseToObject(
													get,
													"com.tortalia.shafamoviedx.bean.WatchedRecordBean");
									if (bean.getErrCode().equals("0")
											&& bean.getMsg()
													.equals("请求成功")
											&& bean.getResult().equals("0")) {
									} else {
										if (sofaApplication.isLogin()) {
											CustomToast
													.showToast(
															PersonWatchRecordActivity.this,
															"登录信息过期，请重新登录",
															2000);
											Util.goToLogin(PersonWatchRecordActivity.this);
										}
									}
									deleteComplete();
								}

								@Override
								public void Failure(String getError) {
									CustomToast.showToast(PersonWatchRecordActivity.this,
											"删除失败", 2000);
								}
							});
					deleteComplete();
				}
				 
			}
			break;
		case R.id.watch_record_back:
			ClickStatistics.addClick(mContext, "android1_event130");
			finish();
			break;
		case R.id.edit_or_complete:
			ClickStatistics.addClick(mContext, "android1_event129");
			try {
				// Branch order matters: entering edit mode is tested first and happens only when
				// the list has rows, so an empty list never shows the delete bar.
				if (edit_or_complete_textView.getText().equals("编辑")
						&& !mAdapter.isPressedDelete()) {
					Log.i("zzzss3", "gggtt");
					if (mList.size() != 0) {
						mAdapter.setPressedDelete(true);
						edit_or_complete_textView.setText("完成");
						bottom_Layout.setVisibility(View.VISIBLE);
					}
				} else if (edit_or_complete_textView.getText().equals("完成")) {
					Log.i("zzzss2", "gggtt");
					// Leaving edit mode clears every selection and the static count, so the next
					// edit session starts with nothing selected.
					WatchedRecordsAdapter.count = 0;
					allselect_textview.setText("全选");
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
					}
					mAdapter.setPressedDelete(false);
					bottom_Layout.setVisibility(View.GONE);
					mAdapter.setAllSelected(false);

					edit_or_complete_textView.setText("编辑");
				} else if (edit_or_complete_textView.getText().equals("编辑")
						&& mAdapter.isAllSelected) {
					Log.i("zzzss", "gggtt");
					allselect_textview.setText("全选");
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
					}
					mAdapter.setPressedDelete(false);
					bottom_Layout.setVisibility(View.GONE);
					mAdapter.setAllSelected(false);

					edit_or_complete_textView.setText("编辑");

				} else if (edit_or_complete_textView.getText().equals("编辑")
						&& mAdapter.isPressedDelete()) {
					Log.i("zzzss5", "gggtt");
					mAdapter.setPressedDelete(false);
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelected(false);
					}
					bottom_Layout.setVisibility(View.GONE);
					edit_or_complete_textView.setText("编辑");

				}
				// With no rows, edit mode is always switched off, whatever branch ran above.
				if (mList.size() == 0) {
					edit_or_complete_textView.setText("编辑");
					bottom_Layout.setVisibility(View.GONE);
				}
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	// 若无数据，显示文字提示状态；
	public void nolist() {
		// nolist, haslist, noweb and hasweb each leave exactly one of the list and the three
		// placeholder views visible.
		listView.setVisibility(View.GONE);
		nodatastate_watchrecorddata.setVisibility(View.GONE);
		nodatastate_watchrecordweb.setVisibility(View.GONE);
		nodatastate_watchrecordlist.setVisibility(View.VISIBLE);
	}

	public void haslist() {
		nodatastate_watchrecorddata.setVisibility(View.GONE);
		nodatastate_watchrecordlist.setVisibility(View.GONE);
		nodatastate_watchrecordweb.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	public void noweb() {
		nodatastate_watchrecorddata.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		nodatastate_watchrecordlist.setVisibility(View.GONE);
		nodatastate_watchrecordweb.setVisibility(View.VISIBLE);
	}

	public void hasweb() {
		nodatastate_watchrecordweb.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		nodatastate_watchrecordlist.setVisibility(View.GONE);
		// The data placeholder is the state shown while records are still being fetched from the
		// server.
		nodatastate_watchrecorddata.setVisibility(View.VISIBLE);
	}

	private void getData() {
		// Posts the search body set up in initData; the completion callback is set right after the
		// request is started.
		newIntence.HttpWithPost(rp_search, url_search);
		newIntence.setRequestComplete(new requestComplete() {
			private WatchedRecordBean record;

			@Override
			public void Success(String get) {
				// The list becomes visible on any reply; toHandleData below switches to the empty
				// state when nothing was collected.
				haslist();
				record = (WatchedRecordBean) (new JsonParseToObject())
						.AllJsonParseToObject(get,
								"com.tortalia.shafamoviedx.bean.WatchedRecordBean");
				// Only a reply with errCode "0" and "请求成功" replaces the local table; otherwise
				// mList_http is left as it was and is grouped unchanged.
				if (record.getErrCode().equals("0")
						&& record.getMsg().equals("请求成功")) {
					DBManager mgr = new DBManager(mContext);
					// The local table is cleared before the server records go in, so it mirrors
					// the server list after this reply.
					mgr.deleteAllRecord();
					Log.i("record.getList()11", record.getList().size() + "yy");
					Collections.sort(record.getList(), new Comparator<MovieRecord>() {

						@Override
						public int compare(MovieRecord lhs, MovieRecord rhs) {
							return rhs.getPlayTime().compareTo(lhs.getPlayTime());
						}
					});
					// 去掉同一影片的较早记录
					List<MovieRecord> temp_list = new ArrayList<>(record.getList());
					for (int i = 0; i < record.getList().size(); i++) {
						for (int k = i + 1; k < record.getList().size(); k++) {
							if (record.getList().get(i).getPid()
									.equals(record.getList().get(k).getPid())){
								if (compareTime(record.getList().get(i).getPlayTime(), record.getList().get(k).getPlayTime())>0) {
									temp_list.remove(record.getList().get(k));
								}else{
									temp_list.remove(record.getList().get(i));
								}
							}
						}
					}
					Log.i("temp_list", temp_list.toString());
							for (int i = 0; i < temp_list.size(); i++) {
								// Each kept record is stored with the flag "1".
								mgr.addWatchRecords(
										temp_list.get(i), "1");

							}
					Log.i("q2q2", mgr.queryAllWatchRecords().size()+"dd");
					// list_db is read back from the database after the insert, so later fallbacks
					// use the deduplicated server data.
					list_db = mgr.queryAllWatchRecords();
					mList_http.addAll(list_db);
					Log.i("mList_http11", mList_http.toString()+"123");
					mgr.closeDB();
					
				}
				Log.i("mList_http22", mList_http.size() + "yy");
				toHandleData();
			}

			@Override
			public void Failure(String getError) {
				Log.i("mmm---11---", "mmm---22---");
				// On a request failure the cached local records are shown if there are any;
				// otherwise the no-network state is shown.
				if (list_db.size() > 0) {
					mList_http.clear();
					mList_http.addAll(list_db);
					toHandleData();
				} else {
					noweb();
				}
			}
		});
	}
	
	private int compareTime(String date1, String date2) {
		// Returns 1 only when date1 is strictly later than date2 and 0 otherwise; a parse failure
		// keeps the starting value, so unparseable input counts as later.
		int i = 1;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");    
			Date d1 = sdf.parse(date1);
			Date d2 = sdf.parse(date2);
			Log.i("d1,d2", date1+","+date2);
			// 毫秒ms  
			Log.i("t1,t2",d1.getTime()+","+d2.getTime());
		     if (d1.getTime() - d2.getTime() > 0) {
		    	 i = 1;
		      } else 
		     {
		    	 i = 0;
		      }
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	private void deleteComplete() {
		// Resets every row, the edit label, the bottom bar, the static count and the adapter
		// flags, so the screen ends in browse mode after either kind of delete.
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).setSelected(false);
		}
		Log.i("ss", "ss");
		edit_or_complete_textView.setText("编辑");
		bottom_Layout.setVisibility(View.GONE);
		WatchedRecordsAdapter.count = 0;
		mAdapter.setAllSelected(false);
		mAdapter.setPressedDelete(false);
		// setAllSelected(false) is applied before and after the redraw, so the adapter is left
		// unselected however it reacts to setList.
		mAdapter.setList(mList);

		mAdapter.notifyDataSetChanged();
		mAdapter.setAllSelected(false);
		
	}

	private boolean ishasSelected() {
		// Header rows count as well, since the select-all action marks them selected too.
		for (int i = 0; i < mList.size(); i++) {
			boolean b = mList.get(i).isSelected();
			if (b) {
				return true;
			}
		}
		return false;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field is cleared only while it still holds this activity's view, so it is not
		// cleared if another activity instance has since stored its own.
		if (bottom_Layout == findViewById(R.id.ll1)) {
			bottom_Layout = null;
		}
	}
	
	  /**
	   * Handles the upload reply sent from initData: with result code 0 the merged list is fetched
	   * from the server while the user is still logged in; with a null result or any other code,
	   * the local records are grouped and shown instead.
	   */
	  public class WatchRecordCompleteListener implements OnCompleteListener<WatchRecordSendResponse> {  

		    public WatchRecordCompleteListener() {  

		    }  

		    @Override  
		    public void onComplete(WatchRecordSendResponse result, String resultString) {  
		        // 完成后返回的结果result 已经是我们最想要的对象了，不用我们在进行解析操作了，而且还是采用泛型的方式  
		        if (result != null && (result.code == 0 )) {
		        	if (sofaApplication.isLogin()) {// 如果用户已经登录
		        		getData();

					}
		        } else {
		        	// mList_http is cleared first, so the local records are not added on top of
		        	// earlier entries.
		        	mList_http.clear();
		        	mList_http.addAll(list_db);
		        	toHandleData();
		        }

		    }  

		}
}
