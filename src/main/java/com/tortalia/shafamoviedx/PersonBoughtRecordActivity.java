/*
 * Lists the user's purchase records, which arrive as a MovieBuyHistory under the launching
 * intent's "data" extra. initWidget reads the extra and finds the views. initData needs that extra
 * already read; it builds the adapter and the item click handler. Tapping a record that has a name
 * opens the movie's detail screen, and the back button records a click event and closes the
 * screen.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.tortalia.shafamoviedx.adapter.VipRecordsAdapter;
import com.tortalia.shafamoviedx.bean.MovieBuyHistory;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class PersonBoughtRecordActivity extends BaseActivity{

	private LinearLayout back;
	private PullToRefreshListView listView;
	private MovieBuyHistory mb;
	private VipRecordsAdapter adapter;
	private List<MovieBuyHistory.pageBean.BuyHitory> recordList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.buyed_records);
		Intent i = getIntent();
		// The launcher must put a MovieBuyHistory under "data"; initData reads mb, so it must be
		// set here first.
		mb = (MovieBuyHistory) i.getExtras().get("data");
		back = (LinearLayout) this.findViewById(R.id.buy_record_back);
		listView = (PullToRefreshListView) this.findViewById(R.id.records_list);
		back.setOnClickListener(this);
	}

	@Override
	public void initData() {
		recordList = mb.getPageBean().getRecordList();
		adapter = new VipRecordsAdapter(recordList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap is counted, whether or not it opens the detail screen.
				ClickStatistics.addClick(PersonBoughtRecordActivity.this, "android1_event119");
				Log.d("onItemClick",position + "");
//				如果没名称，不跳转界面直接提示
				if(recordList.get(position - 1).getName()!=null&&!recordList.get(position - 1).getName().equals("")){
					Intent intent = new Intent(mContext, DetailMovieActivity.class);
					intent.putExtra("pid", recordList.get(position-1).getPid());
					intent.putExtra("isFull", false);
					intent.putExtra("moviename", recordList.get(position-1).getName());
					startActivity(intent);
				}else{
					CustomToast.showToast(mContext, "影片已下线", 2000);
				}
			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.buy_record_back:
			ClickStatistics.addClick(this, "android1_event120");
			this.finish();
			break;
		default:
			break;
		}
	}
}
