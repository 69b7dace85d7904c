/*
 * Shows a paged list of activity records fetched by a JSON POST, with pull-down to reload the
 * first page and pull-up to append the next one. initWidget sets the layout, initView binds the
 * views and the refresh listener, and initData resets paging before getData sends the request. On
 * success, getData parses the reply into ActivityList and rewrites every image to its CDN form. It
 * then replaces or extends the list depending on the isRefresh and isPull flags set by the refresh
 * listener. A 7000 ms message to mTimeOutHandler shows a timeout layout unless a successful reply
 * has cleared isTimeOutStart1 first. Tapping a row opens a web page or a detail screen, chosen by
 * the record's type.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.ActivityAdapterNew;
import com.tortalia.shafamoviedx.bean.ActivityList;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.CDNUrl;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class ActivityMessage extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout activity_msg_back;
	private ImageView mNodataImg;// 网络异常状态的时候的图标
	private TextView mNodataTitle;// 网络异常状态的时候的大标题
	private TextView mNodataText;// 网络异常状态的时候的小标题
	private RelativeLayout mNostateLayout;

	private RelativeLayout nodatastate_zixundata;
	/**
	 * isRefresh is set by pull-down and isPull by pull-up; together they pick which branch of the
	 * success handler runs, and each is cleared once its response is handled.
	 */
	protected boolean isRefresh = false;
	protected boolean isPull = false;
	private RelativeLayout nodatastate_zixunlist;
	private ImageView zixun_refreshbtn;

	private PullToRefreshListView ptrlv;

	private List<ActivityList.Page.Recod> list;

	private ActivityAdapterNew adapter;
	/**
	 * Static, so the page number is shared by every instance; pull-up raises it before the request
	 * and a failed pull-up lowers it again.
	 */
	public static int pageNo = 1;
	private static int pageSize = 20;
	/**
	 * True while a request is waiting for its reply; the success handler clears it so a pending
	 * timeout message does nothing.
	 */
	private static boolean isTimeOutStart1 = true;
	private RelativeLayout activity_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initData() {
		pageNo = 1;
		isTimeOutStart1 = true;
		if (isNetworkAvailable(ActivityMessage.this)) {

			// getData schedules another timeout check of its own; whichever check fires first
			// while the flag is still true shows the timeout layout and clears the flag, so the
			// other one does nothing.
			mTimeOutHandler.sendEmptyMessageDelayed(0, 7000);

			// Shows the loading placeholder and hides the list until a reply arrives.
			hasweb();
			getData();
		} else {
			mNostateLayout.setVisibility(View.VISIBLE);
			ptrlv.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		if (isNetworkAvailable(ActivityMessage.this)) {
			// Re-armed on every request, including refreshes and the retry button, so any request
			// that never succeeds ends in the timeout layout.
			isTimeOutStart1 = true;

			mTimeOutHandler.sendEmptyMessageDelayed(0, 7000);

			HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
			RequestParams rp = new RequestParams();
			rp.setContentType("application/json");
			try {
				Log.i("ssss", pageNo + "sss");
				// With pageNo 2 the body is {"pageNo":"2","pageSize":20}: the page is sent as a
				// string and the size as a number.
				rp.setBodyEntity(new StringEntity("{\"pageNo\":\"" + pageNo
						+ "\",\"pageSize\":" + pageSize + "}", "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			newIntence.HttpWithPost(rp,
					PersonAddress.URL_ACTIVITY_INFO);
			newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

				@Override
				public void Success(String get) {

					// Cleared before parsing, so even a reply that fails to parse stops the
					// timeout layout from appearing.
					isTimeOutStart1 = false;

					haslist();
					JsonParseToObject j = new JsonParseToObject();
					ActivityList al = null;
					// If parsing throws, al stays null, so only the refresh state below is reset
					// and the list is left unchanged.
					try {
						al = (ActivityList) j.AllJsonParseToObject(get,
								"com.tortalia.shafamoviedx.bean.ActivityList");
					} catch (Exception e) {
						e.printStackTrace();
						isPull = false;
						isRefresh = false;
						ptrlv.onRefreshComplete();
					}
					// Only an error code of "0" counts as success.
					if (al != null && al.getErrCode().equals("0")) {

						// Each record's image is swapped for its CDN URL in place, so the adapter
						// and the item-click extras both receive the CDN form.
						for (int i = 0; i < al.getPageBean().getRecordList()
								.size(); i++) {
							String img = al.getPageBean().getRecordList()
									.get(i).getImg();
							String imgCDNUrl = CDNUrl.getNewIntence(
									ActivityMessage.this).getImgCDNUrl(img);
							al.getPageBean().getRecordList().get(i)
									.setImg(imgCDNUrl);
							Log.d("q1q2", imgCDNUrl);
						}

						Log.i("zzzzzzz", isRefresh + "zzzzzz");
						// Three cases follow: pull-down refresh, a plain load (first load or retry
						// button) where neither flag is set, and pull-up.
						if (isPull == false) {// 不是上拉
							if (isRefresh) {// 下拉刷新
								// Pull-down replaces the whole list with page 1; an empty result
								// switches to the empty-list layout.
								list.clear();
								list.addAll(al.getPageBean().getRecordList());
								if (list.size() == 0) {
									nolist();
									isRefresh = false;
									ptrlv.onRefreshComplete();
								} else {
									adapter = new ActivityAdapterNew(list,
											ActivityMessage.this,
											ActivityMessage.this);
									ptrlv.setAdapter(adapter);
									isRefresh = false;

									ptrlv.onRefreshComplete();
								}
								// Restores the normal footer labels, undoing the no-more-data
								// labels left by an earlier pull-up that reached the end.
								pageNo = 1;
								pulldata("hasdata");// 根据数据状态改变
							} else {
								// A plain load replaces the contents without touching the refresh
								// indicator.
								list.clear();
								list.addAll(al.getPageBean().getRecordList());
								if (list.size() == 0) {

									nolist();
								} else {
									adapter = new ActivityAdapterNew(list,
											ActivityMessage.this,
											ActivityMessage.this);
									ptrlv.setAdapter(adapter);
								}
							}
						} else {// 上拉
							// An empty page after a pull-up means the end has been reached; pageNo
							// stays on that page, so a further pull-up asks for the one after it.
							if (al.getPageBean().getRecordList().size() == 0) {
								// 没数据了
								ILoadingLayout endLabels = ptrlv
										.getLoadingLayoutProxy(false, true);
								pulldata("nodata");
								mNostateLayout.setVisibility(View.GONE);
								endLabels.setPullLabel("没有更多数据啦~");
								endLabels.setRefreshingLabel("没有更多数据啦~");
								endLabels.setReleaseLabel("没有更多数据啦~");
								endLabels
										.setLoadingDrawable(getResources()
												.getDrawable(
														android.R.color.transparent));
							} else {
								// 有数据
								pulldata("hasdata");// 根据数据状态改变
								// Page 1 appends and creates a new adapter; later pages append to
								// the existing list and notify the adapter. For example, with
								// pages of 20, the list holds 40 rows after page 2.
								if (pageNo == 1) {
									list.addAll(al.getPageBean().getRecordList());
									if (list.size() == 0) {
										nolist();
									} else {
										adapter = new ActivityAdapterNew(list,
												ActivityMessage.this,
												ActivityMessage.this);
										ptrlv.setAdapter(adapter);
									}
								} else {
									list.addAll(al.getPageBean().getRecordList());
									if (list.size() == 0) {
										nolist();
									} else {
										adapter.notifyDataSetChanged();
									}
								}

							}
							// Runs for both pull-up outcomes, ending the footer spinner.
							isPull = false;
							ptrlv.onRefreshComplete();
						}
					}

				}

				@Override
				public void Failure(String getError) {
					Log.d("xUtils", "zyn" + getError);
					// Undoes the increment from onPullUpToRefresh; if page 3 fails, pageNo returns
					// to 2, so the next pull-up asks for page 3 again.
					if (isPull) {
						pageNo--;
					}
					isPull = false;
					isRefresh = false;
					ptrlv.onRefreshComplete();
				}
			});
		} else {
			mNostateLayout.setVisibility(View.VISIBLE);
			mNodataTitle.setText(R.string.withoutwebstate);
			mNodataText.setText(R.string.withoutwebstatecheckzixun);
			ptrlv.setVisibility(View.GONE);
		}

	}

	private void initView() {
		activity_msg_back = (LinearLayout) findViewById(R.id.activity_msg_back);
		nodatastate_zixundata = (RelativeLayout) findViewById(R.id.nodatastate_zixundata);
		nodatastate_zixunlist = (RelativeLayout) findViewById(R.id.nodatastate_zixunlist);
		zixun_refreshbtn = (ImageView) findViewById(R.id.zixun_refreshbtn);
		zixun_refreshbtn.setOnClickListener(this);
		mNodataImg = (ImageView) findViewById(R.id.zixun_nodatastateimg);// 没有网络情况下的图片
		mNodataTitle = (TextView) findViewById(R.id.zixun_nodatastatetitle);// 没有网络情况下的标题
		mNodataText = (TextView) findViewById(R.id.zixun_nodatastatecontent);// 没有网络情况下的内容
		mNostateLayout = (RelativeLayout) findViewById(R.id.nodatastate_zixunweb1);// 无网络展示layout
		ptrlv = (PullToRefreshListView) findViewById(R.id.activity_msg_listview);
		// BOTH enables pull-down at the top and pull-up at the bottom.
		ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
		list = new ArrayList<ActivityList.Page.Recod>();

		ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and marks a refresh so the reply replaces the list
				// rather than appending.
				pageNo = 1;
				isRefresh = true;
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request; Failure decrements it if the request fails.
				pageNo++;

				isPull = true;
				getData();
			}
		});
		activity_msg_back.setOnClickListener(this);
		ptrlv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_msg_back:
			ClickStatistics.addClick(ActivityMessage.this, "android1_event96");
			finish();
			break;
		case R.id.zixun_refreshbtn:
			// While offline the retry button does nothing.
			if (isNetworkAvailable(ActivityMessage.this)) {
				mNostateLayout.setVisibility(View.GONE);
				hasweb();
				getData();
			}
			break;
		}
	}

	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		ClickStatistics.addClick(ActivityMessage.this, "android1_event95");

		// The position reported by the list is one greater than the index into list, so the same
		// position - 1 is used for the adapter and for list.
		ActivityList.Page.Recod item = (ActivityList.Page.Recod) adapter.getItem(position - 1);
		Intent i = new Intent(ActivityMessage.this, ActivityWebview.class);
		i.putExtra("title", "资讯详情");
		// Type "1" also passes the HTML body; any type other than "0" or "1" opens the activity
		// detail by its id.
		if (item.getType().equals("1")) {
			i.putExtra("type", "1");
			i.putExtra("html", item.getHTML());
			i.putExtra("url", item.getUrl());
			i.putExtra("webtitle", list.get((position - 1)).getTitle());
			i.putExtra("webimg", list.get(position - 1).getImg());

		} else if (item.getType().equals("0")) {
			i.putExtra("type", "0");
			i.putExtra("url", item.getUrl());
			i.putExtra("webtitle", list.get(position - 1).getTitle());
			i.putExtra("webimg", list.get(position - 1).getImg());
		} else {
			i.setClass(ActivityMessage.this, ActivityDetail.class);
			i.putExtra("activityId", item.getId());
		}
		startActivity(i);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Empty-list state: hides the list and the loading placeholder.
	 */
	public void nolist() {
		ptrlv.setVisibility(View.GONE);
		nodatastate_zixundata.setVisibility(View.GONE);
		nodatastate_zixunlist.setVisibility(View.VISIBLE);
	}

	/**
	 * Data state: shows the list and hides both placeholders.
	 */
	public void haslist() {
		nodatastate_zixundata.setVisibility(View.GONE);
		nodatastate_zixunlist.setVisibility(View.GONE);
		ptrlv.setVisibility(View.VISIBLE);

	}

	/**
	 * Loading state: shows the placeholder while a request is pending.
	 */
	public void hasweb() {
		ptrlv.setVisibility(View.GONE);
		nodatastate_zixunlist.setVisibility(View.GONE);
		nodatastate_zixundata.setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_activity_message);
		initView();
		initData();
	}
	/**
	 * Sets the bottom (pull-up) loading labels; any argument other than "hasdata" or "nodata"
	 * leaves them unchanged.
	 */
	private void pulldata(String ishasdata) {
		if (ishasdata.equals("hasdata")) {
			ILoadingLayout endLabels = ptrlv.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel("再拉一下就能刷新了哦~");
			endLabels.setRefreshingLabel("正在努力加载......");
			endLabels.setReleaseLabel("松开刷新！");
			endLabels.setLoadingDrawable(mContext.getResources().getDrawable(
					R.drawable.default_ptr_rotate));
		} else if (ishasdata.equals("nodata")) {
			ILoadingLayout endLabels = ptrlv.getLoadingLayoutProxy(false, true);
			mNostateLayout.setVisibility(View.GONE);
			endLabels.setPullLabel("没有更多数据啦~");
			endLabels.setRefreshingLabel("没有更多数据啦~");
			endLabels.setReleaseLabel("没有更多数据啦~");
			endLabels.setLoadingDrawable(getResources().getDrawable(
					android.R.color.transparent));
		}
	}
	
	// 加载超时的handler，并展示超时布局
		public Handler mTimeOutHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				// Acts only while a request is still unanswered; clearing the flag makes any later
				// queued timeout message a no-op.
				if (isTimeOutStart1 ) {
					mNodataImg.setImageDrawable(getResources().getDrawable(
							R.drawable.detail_timeoutbe));// 超时
					mNodataTitle.setText(getResources().getString(
							R.string.withoutwebtimeout));
					mNodataText.setText(getResources().getString(
							R.string.withoutwebstatetimeout));
					mNostateLayout.setVisibility(View.VISIBLE);
					ptrlv.setVisibility(View.GONE);
					isTimeOutStart1 = false;
				}

				return false;
			}
		});
}
