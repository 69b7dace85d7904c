/*
 * Shows the signed-in user's list of favourites, loading it from a server when online and from a
 * local database copy when offline, and lets the user open, select and delete entries. initWidget
 * decides the first path: offline it shows the cached rows; online and logged in it calls getData;
 * online and logged out it opens the login screen and resumes through onActivityResult. getData
 * replaces the local copy with the server list, so the database mirrors what was last fetched.
 * Delete actions remove rows from the server (when logged in) and from the database, then
 * deleteComplete rereads the database and resets the edit-mode UI. mList_http is the list the
 * adapter shows, and every handler reads or replaces it.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.MyFavoriteAdapter;
import com.tortalia.shafamoviedx.bean.MyFavoriteBean;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class PersonMyCollectionActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout back;
	/**
	 * Static, so other classes can reach this label; onDestroy clears it only when it still
	 * belongs to this instance.
	 */
	public static TextView tv_edit;
	private Button bt_all_selected;
	private Button bt_delete_selected;
	public static LinearLayout bottom_Layout;
	private TextView allselect_textview, delete_textview;
	private PullToRefreshListView mListView;
	/**
	 * Rows the adapter displays; filled from the server reply or, offline, from the database copy,
	 * and replaced by a new list after a partial delete.
	 */
	protected List<MyFavoriteBean.MyFavorite> mList_http;
	/**
	 * Database rows read once in initWidget; used only to decide the offline display.
	 */
	private List<MyFavoriteBean.MyFavorite> list_db;
	private MyFavoriteAdapter mAdapter;

	private String userid;
	private String token;

	private RequestParams rp_search;
	private RequestParams rp_add;
	private RequestParams rp_delete;
	private RequestMaker mRequestMaker;
	private HttpGetFromXutils newIntence;
	private RelativeLayout nodatastate_collectiondata;
	private RelativeLayout nodatastate_collectionlist;
	private RelativeLayout nodatastate_collectionweb;
	private String url_search;
	private String url_add;
	private String url_delete;
	/** 正在等登录页的结果：此时 onResume 不关闭本页 */
	private boolean waitingLogin;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_myfavorite);
		nodatastate_collectionweb = (RelativeLayout) findViewById(R.id.nodatastate_collectionweb);
		nodatastate_collectiondata = (RelativeLayout) findViewById(R.id.nodatastate_collectiondata);
		nodatastate_collectionlist = (RelativeLayout) findViewById(R.id.nodatastate_collectionlist);

		back = (LinearLayout) findViewById(R.id.collection_back);
		back.setOnClickListener(this);
		tv_edit = (TextView) findViewById(R.id.edit_or_complete_collection);
		bt_all_selected = (Button) findViewById(R.id.all_select);
		bt_delete_selected = (Button) findViewById(R.id.delete_select);
		bottom_Layout = (LinearLayout) findViewById(R.id.ll1);
		allselect_textview = (TextView) findViewById(R.id.selectall_selectnone_text);
		delete_textview = (TextView) findViewById(R.id.delete_selected_text);
		mListView = (PullToRefreshListView) findViewById(R.id.myfavoritelist);
		mListView.setOnItemClickListener(this);
		tv_edit.setOnClickListener(this);
		allselect_textview.setOnClickListener(this);
		delete_textview.setOnClickListener(this);
		bt_all_selected.setOnClickListener(this);
		bt_delete_selected.setOnClickListener(this);

		mList_http = new ArrayList<MyFavoriteBean.MyFavorite>();
		newIntence = HttpGetFromXutils.getNewIntence();
		url_search = PersonAddress.URL_MYCOLLECTION_SEARCH;
		url_add = PersonAddress.URL_MYCOLLECTION_ADD;
		url_delete = PersonAddress.URL_MYCOLLECTION_DELETE;
		rp_search = new RequestParams();
		rp_add = new RequestParams();
		rp_delete = new RequestParams();
		rp_search.setContentType("application/json");
		rp_add.setContentType("application/json");
		rp_delete.setContentType("application/json");
		// The database is opened, read and closed right away; every other access in this class
		// follows the same open, use, close pattern.
		DBManager mgr = new DBManager(mContext);
		list_db = mgr.getCollection();
		mgr.closeDB();
		// Offline with an empty cache leaves mAdapter null, so later handlers that touch the
		// adapter depend on the catch blocks or on this screen never reaching them.
		if (!isNetworkAvailable(PersonMyCollectionActivity.this)) {
			if (list_db.size() == 0) {
				nolist();
			} else {
				mList_http.addAll(list_db);
				mAdapter = new MyFavoriteAdapter(mList_http, PersonMyCollectionActivity.this,
						allselect_textview);
				mListView.setAdapter(mAdapter);
			}
		} else {
			if (sofaApplication.isLogin()) {
				hasweb();
				getData();
			} else {
				Intent intent = new Intent(mContext, PersonLoginActivity.class);
				startActivityForResult(intent, 0);
				// Set after starting the login screen so the onResume that follows does not close
				// this page before the result arrives.
				waitingLogin = true;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		waitingLogin = false;
		// Any result other than RESULT_OK, including the user backing out of login, closes this
		// page; RESULT_OK expects an extras bundle carrying isLoginSuccess.
		switch (resultCode) {
		case RESULT_OK:
			boolean isLoginSuccess = data.getExtras().getBoolean("isLoginSuccess");
			if (isLoginSuccess) {
				hasweb();
				getData();
			}
			break;

		default:
			finish();
			break;
		}
	}

	/**
	 * Sends the user id and token to the search URL and, on success, reverses the returned list,
	 * shows it and rewrites the local cache to match.
	 */
	private void getData() {
		// 获取用户id
		if (PersonMyCollectionActivity.sofaApplication != null
				&& !SofaApplication.userInfo.getId().equals("")
				&& !SofaApplication.userInfo.getToken().equals("")) {
			userid = SofaApplication.userInfo.getId();
			token = SofaApplication.userInfo.getToken();
		}

		try {

			// The JSON body is built by string concatenation, so the id and token are inserted
			// without escaping.
			String json_search = "{\"userid\":\"" + userid + "\",\"token\":\"" + token + "\"}";
			StringEntity entity = null;
			entity = new StringEntity(json_search, "UTF-8");
			rp_search.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		newIntence.HttpWithPost(rp_search, url_search);
		newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			private MyFavoriteBean record;

			@Override
			public void Success(String get) {
				JsonParseToObject object = new JsonParseToObject();
				record = (MyFavoriteBean) object.AllJsonParseToObject(get,
						"com.tortalia.shafamoviedx.bean.MyFavoriteBean");
				// Success needs both error code "0" and this exact message text; any other reply
				// is ignored here unless it matches the token-expiry branch below.
				if (record.getErrCode().equals("0") && record.getMsg().equals("请求成功")) {
					LogUtils.d("record.getList().toString()");
					mList_http.clear();
					mList_http.addAll(record.getList());
					// Reversing shows the server order back to front, e.g. a reply of A, B, C is
					// listed as C, B, A.
					Collections.reverse(mList_http);
					mAdapter = new MyFavoriteAdapter(mList_http, PersonMyCollectionActivity.this,
							allselect_textview);
					// An empty server list shows the empty panel and leaves the local cache
					// unchanged; only a non-empty list replaces it.
					if (mList_http.size() == 0) {
						nolist();
					} else {
						DBManager mgr = new DBManager(mContext);
						// The cache is cleared before re-adding each row, so it ends up holding
						// exactly the fetched list.
						mgr.deleteAllCollection();
						for (int i = 0; i < mList_http.size(); i++) {
							mgr.addCollection(mList_http.get(i));
						}
						mgr.closeDB();
						haslist();
						mListView.setAdapter(mAdapter);
						mAdapter.setPressedDelete(false);
						mAdapter.setAllSelected(false);
					}

				} else if (record.getErrCode().equals("-1") && record.getMsg().equals("令牌过期，需要重新登录")
						&& sofaApplication.isLogin()) {
					CustomToast.showToast(PersonMyCollectionActivity.this, "登陆信息过期，请重新登录", 2000);
					Util.goToLogin(PersonMyCollectionActivity.this);
				}

			}

			@Override
			public void Failure(String getError) {
				Log.i("mmm---11---", "mmm---22---");
				noweb();
			}
		});

		Log.i("kkkkkkkkkkkk", mList_http.size() + ",");

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClickEvent(View v) {
		// Handles the back link, the edit/done toggle, select-all and delete-selected buttons (the
		// text labels route to the same handler).
		switch (v.getId()) {
		case R.id.collection_back:
			ClickStatistics.addClick(mContext, "android1_event145");
			finish();
			break;
		case R.id.edit_or_complete_collection:
			ClickStatistics.addClick(mContext, "android1_event144");
			try {
				// Three cases: label "编辑" and not in delete mode enters delete mode (only if there
				// are rows); label "完成" leaves it and clears every selection and the shared
				// adapter count; label "编辑" while still in delete mode leaves it but keeps
				// selections.
				if (tv_edit.getText().equals("编辑") && !mAdapter.isPressedDelete()) {
					if (mList_http.size() != 0) {
						mAdapter.setPressedDelete(true);
						bottom_Layout.setVisibility(View.VISIBLE);
						tv_edit.setText("完成");
					}

				} else if (tv_edit.getText().equals("完成")) {

					mAdapter.setPressedDelete(false);
					MyFavoriteAdapter.count = 0;
					for (int i = 0; i < mList_http.size(); i++) {
						mList_http.get(i).setSelected(false);
					}
					mAdapter.setAllSelected(false);
					allselect_textview.setText("全选");
					bottom_Layout.setVisibility(View.GONE);
					tv_edit.setText("编辑");
				} else if (tv_edit.getText().equals("编辑") && mAdapter.isPressedDelete()) {
					// 这种情况用于：当已经是编辑的状态的时候，选中list里面的数据之后，希望点击“编辑”，使其变回初始状态，而不是变成完成状态。
					mAdapter.setPressedDelete(false);
					bottom_Layout.setVisibility(View.GONE);
					tv_edit.setText("编辑");
				}
				// With no rows the toolbar is forced back to its idle state whatever branch ran
				// above.
				if (mList_http.size() == 0) {
					tv_edit.setText("编辑");
					bottom_Layout.setVisibility(View.GONE);
				}
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.all_select:
			// The adapter flag or the label text can trigger deselect-all, so either one alone
			// counts as "everything selected".
			if (mAdapter.isAllSelected || allselect_textview.getText().equals("取消全选")) {
				for (int i = 0; i < mList_http.size(); i++) {
					mList_http.get(i).setSelected(false);
				}
				MyFavoriteAdapter.count = 0;
				mAdapter.setAllSelected(false);
				allselect_textview.setText("全选");
			} else {
				mAdapter.setAllSelected(true);
				for (int i = 0; i < mList_http.size(); i++) {
					mList_http.get(i).setSelected(true);
				}
				// The shared adapter count is set to the row count on select-all and back to 0 on
				// deselect-all.
				mAdapter.setCount(mList_http.size());
				allselect_textview.setText("取消全选");
			}

			mAdapter.notifyDataSetChanged();
			break;
		case R.id.delete_select:
			// Logged in, deletions go to the server and the database; logged out, only the
			// database copy is changed.
			if (sofaApplication.isLogin()) {
				// Nothing happens unless delete mode is on and at least one row is selected.
				if (mAdapter.isPressedDelete() && ishasSelected()) {
					if (mAdapter.isAllSelected) {
						try {
							List<Integer> all_dele_list = new ArrayList<Integer>();
							for (int i = 0; i < mList_http.size(); i++) {
								// Each pid must be a decimal integer string; parseInt throws
								// NumberFormatException otherwise, which the surrounding catch
								// does not handle.
								all_dele_list.add(Integer.parseInt(mList_http.get(i).getPid()));
							}
							Log.d("deletId_list", all_dele_list.size() + "pp");
							String json_all_dele = "{\"userid\":\"" + userid + "\",\"token\":\""
									+ token + "\",\"pidList\":" + getJosnString(all_dele_list)
									+ "}";
							StringEntity entity = null;
							entity = new StringEntity(json_all_dele, "UTF-8");
							rp_delete.setBodyEntity(entity);
							Log.d("dele", "{\"userid\":\"" + userid
									+ "\",\"pidList\":" + getJosnString(all_dele_list) + "}");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						newIntence.HttpWithPost(rp_delete, url_delete);
						newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
							private MyFavoriteBean record;

							@Override
							public void Success(String get) {
								JsonParseToObject object = new JsonParseToObject();
								record = (MyFavoriteBean) object.AllJsonParseToObject(get,
										"com.tortalia.shafamoviedx.bean.MyFavoriteBean");
								if (record.getErrCode().equals("0")
										&& record.getMsg().equals("请求成功")) {
									Log.i("全删成功", "全删成功");
									bottom_Layout.setVisibility(View.GONE);
									tv_edit.setText("编辑");
									mList_http.clear();
									nolist();
								} else if (record.getErrCode().equals("-1")) {
									CustomToast.showToast(mContext, "请重新登录", 2000);
								}
							}

							@Override
							public void Failure(String getError) {
								CustomToast.showToast(PersonMyCollectionActivity.this, "删除失败", 2000);
							}
						});
						// The database copy is cleared and deleteComplete runs right after the
						// request is sent, without waiting for the server reply.
						DBManager mgrAll = new DBManager(mContext);
						mgrAll.deleteAllCollection();
						mgrAll.closeDB();

						deleteComplete();
					} else {
						ArrayList<MyFavoriteBean.MyFavorite> tempList_today = new ArrayList<MyFavoriteBean.MyFavorite>();
						List<Integer> dele_list = new ArrayList<Integer>();
						DBManager mgrSelected = new DBManager(mContext);
						// Unselected rows are copied to the new list; selected rows are removed
						// from the database and their pids collected.
						for (int i = 0; i < mList_http.size(); i++) {
							if (!mList_http.get(i).isSelected()) {
								tempList_today.add(mList_http.get(i));

							} else {
								if (mList_http.get(i).isSelected()) {
									mgrSelected.deleCollection(mList_http.get(i));
									dele_list.add(Integer.parseInt(mList_http.get(i).getPid()));
									Log.i("----------", dele_list.size() + "");
									try {

										// The body is rebuilt after each selected row, so the last
										// build holds every collected pid, e.g. selecting pids 4
										// and 9 ends with pidList [4,9].
										String json_dele = "{\"userid\":\"" + userid
												+ "\",\"token\":\"" + token + "\",\"pidList\":"
												+ getJosnString(dele_list) + "}";
										StringEntity entity = null;
										entity = new StringEntity(json_dele, "UTF-8");
										rp_delete.setBodyEntity(entity);

										Log.i("kkkkkkoooooo", "{\"userid\":\"" + userid
												+ "\",\"pidList\":"
												+ getJosnString(dele_list) + "}");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
								}
							}
						}
						mgrSelected.closeDB();
						// mList_http now points to a new list; deleteComplete passes it to the
						// adapter through setList.
						mList_http = tempList_today;
						if (mList_http.size() == 0) {
							nolist();
						}
						newIntence.HttpWithPost(rp_delete, url_delete);
						newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
							private MyFavoriteBean record;

							@Override
							public void Success(String get) {
								JsonParseToObject object = new JsonParseToObject();
								record = (MyFavoriteBean) object.AllJsonParseToObject(get,
										"com.tortalia.shafamoviedx.bean.MyFavoriteBean");
								if (record.getErrCode().equals("0")
										&& record.getMsg().equals("请求成功")) {

								}
								// deleteComplete runs after any parsed reply, whatever its error
								// code; only a network failure skips it.
								deleteComplete();
							}

							@Override
							public void Failure(String getError) {
								CustomToast.showToast(PersonMyCollectionActivity.this, "删除失败", 2000);
							}
						});

					}
				}
			} else {
				if (mAdapter.isPressedDelete() && ishasSelected()) {
					if (mAdapter.isAllSelected) {
						DBManager mgrAll = new DBManager(mContext);
						mgrAll.deleteAllCollection();
						mgrAll.closeDB();

						deleteComplete();
					} else {
						ArrayList<MyFavoriteBean.MyFavorite> tempList_today = new ArrayList<MyFavoriteBean.MyFavorite>();
						DBManager mgrSelected = new DBManager(mContext);
						for (int i = 0; i < mList_http.size(); i++) {
							if (!mList_http.get(i).isSelected()) {
								tempList_today.add(mList_http.get(i));

							} else {
								if (mList_http.get(i).isSelected()) {
									mgrSelected.deleCollection(mList_http.get(i));

								}
							}
						}
						mgrSelected.closeDB();
						mList_http = tempList_today;
						if (mList_http.size() == 0) {
							nolist();
						}

						deleteComplete();
					}
				}
			}

			// Reached after every delete-button press, including when nothing was selected, so
			// delete mode is always left.
			deleteComplete();
			break;
		}

	}

	/**
	 * 进入影片详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent = new Intent(mContext, DetailMovieActivity.class);
		// position 计入了下拉刷新的头部行，减去后才是 mList_http 的下标
		position -= mListView.getRefreshableView().getHeaderViewsCount();
		// Both the id and name extras come from the pid and name of the tapped row.
		intent.putExtra("id", mList_http.get(position).getPid());
		intent.putExtra("moviename", mList_http.get(position).getName());
		startActivity(intent);
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("userid", SofaApplication.userInfo.getId());
		map.put("id", mList_http.get(position).getPid());

	}

	/**
	 * Formats integers as a JSON array: for [3, 7, 9] it appends "[3,", "7,", "9]" giving
	 * "[3,7,9]"; a single item [5] returns "[5]" at once; an empty list returns an empty string,
	 * not "[]".
	 */
	private String getJosnString(List<Integer> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (list.size() == 1) {
				sb.append("[" + String.valueOf(list.get(i)) + "]");
				return sb.toString();
			} else if (list.size() > 1 && i == 0) {
				sb.append("[" + String.valueOf(list.get(i)) + ",");

			} else if (i == (list.size() - 1)) {
				sb.append(String.valueOf(list.get(i)) + "]");
			} else {
				sb.append(String.valueOf(list.get(i)) + ",");
			}
		}
		Log.i("lllllllluu", sb.toString());
		return sb.toString();
	}

	/**
	 * The four state methods each leave exactly one of the list and the three status panels
	 * visible; this one shows the empty-collection panel.
	 */
	public void nolist() {
		mListView.setVisibility(View.GONE);
		nodatastate_collectiondata.setVisibility(View.GONE);
		nodatastate_collectionweb.setVisibility(View.GONE);
		nodatastate_collectionlist.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the list and hides all three status panels.
	 */
	public void haslist() {
		nodatastate_collectiondata.setVisibility(View.GONE);
		nodatastate_collectionlist.setVisibility(View.GONE);
		nodatastate_collectionweb.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the network-failure panel; used when the search request fails.
	 */
	public void noweb() {
		nodatastate_collectiondata.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		nodatastate_collectionlist.setVisibility(View.GONE);
		nodatastate_collectionweb.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the collectiondata panel while the search request is pending, before a reply chooses
	 * the list or another panel.
	 */
	public void hasweb() {
		nodatastate_collectionweb.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		nodatastate_collectionlist.setVisibility(View.GONE);
		nodatastate_collectiondata.setVisibility(View.VISIBLE);
	}

	/**
	 * Rereads the database to decide between the empty panel and the list, then clears every
	 * selection, the shared count and delete mode, and hands the current mList_http to the
	 * adapter.
	 */
	private void deleteComplete() {
		DBManager mgr = new DBManager(mContext);
		List<MyFavoriteBean.MyFavorite> list = mgr.getCollection();
		mgr.closeDB();
		// Either an empty in-memory list or an empty database shows the empty panel, e.g. after a
		// delete-all both are empty.
		if (mList_http.size() == 0 || list.size() == 0) {
			nolist();
		} else {
			for (int i = 0; i < mList_http.size(); i++) {
				mList_http.get(i).setSelected(false);
			}
		}
		Log.i("ss", "ss");
		tv_edit.setText("编辑");
		bottom_Layout.setVisibility(View.GONE);
		MyFavoriteAdapter.count = 0;
		mAdapter.setAllSelected(false);
		mAdapter.setPressedDelete(false);
		mAdapter.setList(mList_http);
		mAdapter.notifyDataSetChanged();
		mAdapter.setAllSelected(false);
	}

	/**
	 * Stops at the first selected row; an empty list returns false.
	 */
	private boolean ishasSelected() {
		boolean hasSelected = false;
		for (int i = 0; i < mList_http.size(); i++) {
			hasSelected = mList_http.get(i).isSelected();
			if (hasSelected) {
				break;
			}
		}
		return hasSelected;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Being online while logged out closes the screen each time it resumes, except while the
		// login screen it opened has not answered yet.
		if (isNetworkAvailable(this) && !sofaApplication.isLogin() && !waitingLogin) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Comparing the view's context with this instance keeps a newer instance's views, which
		// may already sit in these static fields, from being cleared.
		if (tv_edit != null && tv_edit.getContext() == this) {
			tv_edit = null;
		}
		if (bottom_Layout != null && bottom_Layout.getContext() == this) {
			bottom_Layout = null;
		}
	}

}
