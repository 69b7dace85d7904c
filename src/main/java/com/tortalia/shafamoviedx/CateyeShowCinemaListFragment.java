/*
 * Shows the cinemas of the city saved in the "city" preferences and lets the user filter them by
 * name. initData either shows a no-network image or requests the city's cinema list; on success
 * the parsed cinemas fill selectdata, get distances from the app-wide location map, are sorted,
 * and are copied into data, the list the adapter displays. Search input rebuilds data from
 * selectdata by name match, so a search only finds rows after a response has arrived. Tapping a
 * row opens CateyeSelectMovieTimeActivity for that cinema, and doSomethingFragment repeats the
 * whole load.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.CateyeCinemaListAdapter;
import com.tortalia.shafamoviedx.bean.CateyeCinemaList;
import com.tortalia.shafamoviedx.constants.CateyeAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.Distance;
import com.tortalia.shafamoviedx.util.PinyinUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 电影院列表界面
 */
public class CateyeShowCinemaListFragment extends Fragment implements View.OnClickListener {
	private EditText edit_search;
	public PullToRefreshListView cinema_list; // 动态刷新
	private CateyeCinemaListAdapter adapter;

	public ProgressBar cateye_progressbar;

	/**
	 * Rows currently displayed: the list handed to the adapter, always changed in place and
	 * followed by a notify call.
	 */
	private List<CateyeCinemaList.Cinema> data ;

	private LinearLayout select_cinema;

	/**
	 * Full sorted result of the last request; searches filter from it into data and never change
	 * it.
	 */
	private List<CateyeCinemaList.Cinema> selectdata ;

	private RelativeLayout defaultimg;

	private ImageView imageView1;

	private TextView loading;

	private TextView tv_1;

	private TextView tv_2;

	// 城市选择
	private SharedPreferences sharedPreferences;
	private String city;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run first, because initData touches the views it looks up.
		View view = inflater.inflate(R.layout.fragment_cateye_show_list_cinema, null);
		initView(view);
		sharedPreferences = getActivity().getSharedPreferences("city",
				android.content.Context.MODE_PRIVATE);
		// Both lists are created before initData, which clears them on every load.
		data = new ArrayList<CateyeCinemaList.Cinema>();
		adapter = new CateyeCinemaListAdapter(data, getActivity());
		selectdata = new ArrayList<CateyeCinemaList.Cinema>();
		cinema_list.setAdapter(adapter);
		initData();
		return view;
	}

	private void initData() {
		data.clear();
		selectdata.clear();
		// Read on every load, so a city saved since the last load is used on reload; falls back to
		// the default city when none is saved.
		city = sharedPreferences.getString("city", "北京");
		System.out.println("请求前cineme" +city);
		if (!isNetworkAvailable(getActivity())) {

			defaultimg.setVisibility(View.VISIBLE);
			imageView1.setImageResource(R.drawable.nodatastate_webstate);
			cateye_progressbar.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
		}else{
			HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
			// Registered only when a request is made; returning true consumes the editor action
			// after refiltering.
			edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					getSelectList(edit_search.getText().toString());
					adapter.notifyDataSetChanged();
					return true;
				}
			});
			/******************* 请求网络 *******************/

			System.out.println("chengshi=" +city);
			// The city is passed through PinyinUtils.getEname and sent as the ct query parameter.
			String url = CateyeAddress.URL_CINEMAS + "?ct=" + PinyinUtils.getEname(city);
			newIntence.HttpWithGet(url);
			newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

				@Override
				public void Success(String get) {
					defaultimg.setVisibility(View.GONE);
					cinema_list.setVisibility(View.VISIBLE);
					cateye_progressbar.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);

					CateyeCinemaList cinemaList = (CateyeCinemaList) new JsonParseToObject().AllJsonParseToObject(get, "com.tortalia.shafamoviedx.bean.CateyeCinemaList");
					// A null parse result or null cinema list throws here and lands in the no-data
					// state below.
					try {
						selectdata.addAll(cinemaList.getData());
						// Distances are filled before sorting and before copying, and data
						// receives the same objects, so displayed rows carry the distances.
						setDistance();// 设置当前距离电影院的距离
						// Uses the natural ordering that Cinema defines as a Comparable.
						Collections.sort(selectdata);
						data.addAll(selectdata);
						adapter.notifyDataSetChanged();
						System.out.println(cinemaList);
						select_cinema.setVisibility(View.VISIBLE);

						// An empty but valid response shows the no-cinema image with its message
						// instead of an empty list.
						if (data.size()==0) {
							defaultimg.setVisibility(View.VISIBLE);
							imageView1.setImageResource(R.drawable.nocinema);
							cateye_progressbar.setVisibility(View.GONE);
							loading.setVisibility(View.GONE);
							tv_1.setText("没有相应影院放映数据");
							tv_2.setVisibility(View.GONE);
						}
					} catch (NullPointerException e) {
						CustomToast.showToast(getActivity(), "无相关数据", 2000);
						defaultimg.setVisibility(View.VISIBLE);
						imageView1.setImageResource(R.drawable.nocinema);
						cateye_progressbar.setVisibility(View.GONE);
						loading.setVisibility(View.GONE);
						tv_1.setText("没有相应影院放映数据");
						tv_2.setVisibility(View.GONE);
					}

				}

				@Override
				public void Failure(String getError) {
					defaultimg.setVisibility(View.VISIBLE);
					imageView1.setImageResource(R.drawable.nodatastate_webstate);
					cateye_progressbar.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
				}
			});

		}

	}

	// 组件定义
	private void initView(View view) {
		loading = (TextView) view.findViewById(R.id.loading);
		tv_1 = (TextView) view.findViewById(R.id.tv_1);
		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		defaultimg = (RelativeLayout) view.findViewById(R.id.defaultimg);
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);

		edit_search = (EditText) view.findViewById(R.id.search_content);
		edit_search.setOnClickListener(this);
		// 输入框监听事件
		edit_search.addTextChangedListener(new TextWatcher_Enum());
		cinema_list = (PullToRefreshListView) view
				.findViewById(R.id.cinema_list);
		cinema_list.setOnItemClickListener(new ItemClickListener());
		select_cinema = (LinearLayout) view.findViewById(R.id.select_cinema);
		select_cinema.setVisibility(View.GONE);
		cateye_progressbar = (ProgressBar) view
		.findViewById(R.id.cateye_progressbar);
		// Initial state: spinner and loading text visible, list and placeholder hidden until the
		// request answers.
		cateye_progressbar.setVisibility(View.VISIBLE);
		loading.setVisibility(View.VISIBLE);
		cinema_list.setVisibility(View.GONE);
		defaultimg.setVisibility(View.GONE);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.search_content:
			ClickStatistics.addClick(getActivity(), "android1_event83");
		}
	}

	/**
	 * Refilters on every edit; the first two callbacks do no filtering.
	 */
	class TextWatcher_Enum implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			System.out.println("zzz" + edit_search.getText().toString());

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) { // 实现对话框进行搜索的功能
			// An empty box gives keyword "", which every name contains, so clearing the search
			// restores the full list.
			getSelectList(edit_search.getText().toString());
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			System.out.println(selectdata.size());
			System.out.println(data.size());
		}
	}

	/**
	 * 影院列表item项点击事件
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			/******************* 数据统计 *******************/
			ClickStatistics.addClick(getActivity(), "android1_event85");
			Intent go = new Intent(getActivity(),
					CateyeSelectMovieTimeActivity.class);
			// The list position is reduced by one to skip the header row the pull-to-refresh list
			// places above the data rows, so the first cinema at position 1 maps to data index 0.
			go.putExtra("cinemaid", data.get(position - 1).getId());
			go.putExtra("addr", data.get(position-1).getAddr());
			go.putExtra("tel", data.get(position-1).getTel());
			go.putExtra("movieid", "0");
			startActivity(go);
		}
	}

	/**
	 * 根据输入对话框内容实现对影院的搜索功能
	 * 
	 * @param keyword
	 *            :用户输入搜索的内容
	 */
	private void getSelectList(String keyword) {
		/******************* 数据统计 *******************/
		ClickStatistics.addClick(getActivity(), "android1_event84");
		// Each call, including each keystroke, also records a statistics event; data is then
		// rebuilt in selectdata's sorted order.
		data.clear();
		for (int i = 0; i < selectdata.size(); i++) {
			// Both the name and the keyword are upper-cased, so matching ignores case. Chinese
			// characters are unchanged by toUpperCase.
			if (selectdata.get(i).getNm().toUpperCase().contains(keyword.toUpperCase())) {
				data.add(selectdata.get(i));
			}
		}
		System.out.println("1111111111111111111111" + data);
	}

	/**
	 * 计算选择所订电影院与当前位置的距离
	 */
	private void setDistance() {
		// Location comes from the shared application map as boxed Double values.
		double lng = (Double) SofaApplication.getInstence().getMap().get("longitude");
		double lat = (Double) SofaApplication.getInstence().getMap().get("latitude");
		// Only when both coordinates are non-zero are distances computed; otherwise cinemas keep
		// whatever distance they already had.
		if (lng != 0 && lat != 0) {
			for (int i = 0; i < selectdata.size(); i++) {
				// Argument order is cinema longitude and latitude, then the user's longitude and
				// latitude.
				double getDistance = Distance.GetDistance(selectdata.get(i).getLng(), selectdata.get(i).getLat(), lng, lat);
				selectdata.get(i).setDistance(getDistance);
				System.out.println(getDistance);
			}
		}
	}

	public void doSomethingFragment() {
		System.out.println("cinemaFragment");
		// initData clears both lists, so this notify shows an empty list until the new response
		// arrives.
		initData();
		adapter.notifyDataSetChanged();
	}

	// 当前是否有网络
	public boolean isNetworkAvailable(Activity activity) {
        return BaseActivity.isNetworkAvailable(activity);
    }
}
