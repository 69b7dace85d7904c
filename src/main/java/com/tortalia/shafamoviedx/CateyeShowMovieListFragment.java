/*
 * Shows the movies playing in the city saved in the "city" preferences. initData shows the loading
 * state, checks the network, and requests the movie list for the city; on success the first and
 * second movie groups are merged into the public static list first, flagged so the first group can
 * be told apart, and shown through a newly built MovieTicketsAdapter. Tapping a row passes the
 * chosen Movie to CateyeMovieDetail, and doSomethingFragment repeats the load.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.MovieTicketsAdapter;
import com.tortalia.shafamoviedx.bean.CateyeMovieList;
import com.tortalia.shafamoviedx.bean.MovieTicketsBean;
import com.tortalia.shafamoviedx.constants.CateyeAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.PinyinUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CateyeShowMovieListFragment extends Fragment{
    private ArrayList<MovieTicketsBean> movie_mList;
	/**
	 * Public and static, so the last merged list is shared by every instance and readable from
	 * other classes.
	 */
	public static List<CateyeMovieList.Movies.Movie> first ;
	/**
	 * Replaced by a new adapter on each successful load; the item click reads from it.
	 */
	private MovieTicketsAdapter movie_tickets_adapter;
	public PullToRefreshListView movie_tickets_list;
	private RelativeLayout defaultImg;
	private ImageView imageView1;
	private TextView tv_1; //"该城市无上映影片数据"
	private TextView tv_2;
	public ProgressBar cateye_progressbar;

	private TextView loading;
	//城市选择
	private SharedPreferences sharedPreferences;
    private String city;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_cateye_show_list_movie, null);
		initView(view);
		initData();
		return view;
	}
	
	private void initView(View view) {
		loading=(TextView)view.findViewById(R.id.loading);
		tv_1= (TextView) view.findViewById(R.id.tv_1);
        tv_2=(TextView) view.findViewById(R.id.tv_2);
		defaultImg=(RelativeLayout)view.findViewById(R.id.defaultimg);
		imageView1=(ImageView) view.findViewById(R.id.imageView1);
		movie_tickets_list=(PullToRefreshListView)view.findViewById(R.id.movie_tickets_list);
		cateye_progressbar = (ProgressBar) view.findViewById(R.id.cateye_progressbar);
		movie_tickets_list.setVisibility(View.GONE);
		movie_tickets_list.setOnItemClickListener(new ListViewOnitemClickListenner());
	}
	
	public void initData() {
	    // Spinner and loading text are shown again on each call, so a reload shows progress.
	    loading.setVisibility(View.VISIBLE);
	    cateye_progressbar.setVisibility(View.VISIBLE);
		// Read on every call, so a city saved since the last load takes effect on reload.
		sharedPreferences=getActivity().getSharedPreferences("city", android.content.Context.MODE_PRIVATE);
		city=sharedPreferences.getString("city", "北京");
		System.out.println("请求前movie"+city);
		if (!isNetworkAvailable(getActivity())) {
			movie_tickets_list.setVisibility(View.GONE);
			imageView1.setImageResource(R.drawable.nodatastate_webstate);
			defaultImg.setVisibility(View.VISIBLE);
			cateye_progressbar.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
		} else {

			defaultImg.setVisibility(View.GONE);
			HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();

            // The city is converted with PinyinUtils.getEname and sent as the ct query parameter.
            String url = CateyeAddress.URL_MOVIES + "?ct=" + PinyinUtils.getEname(city);
			newIntence.HttpWithGet(url);
			newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

				@Override
				public void Success(String get) {
					System.out.println(get);
					movie_tickets_list.setVisibility(View.VISIBLE);
					cateye_progressbar.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
					
					CateyeMovieList cateyemovielist = (CateyeMovieList) new JsonParseToObject()
							.AllJsonParseToObject(get, "com.tortalia.shafamoviedx.bean.CateyeMovieList");
					try {
						
						// Holds the parsed first list itself; the flag below is set before the
						// second group is appended, so only first-group movies get "1".
						first = cateyemovielist.getData().getFirst();
						for (int i = 0; i < first.size(); i++) {
							first.get(i).setIsnew("1");
						}
						// After this, first holds the first group followed by the second group, in
						// that order.
						first.addAll(cateyemovielist.getData().getSecond());
						System.out.println("c1");
						movie_tickets_adapter = new MovieTicketsAdapter(first, getActivity());
						System.out.println("c2");
						movie_tickets_list.setAdapter(movie_tickets_adapter);
						// Called after the adapter is set, each time a response is shown.
						MovieTicketsActivity.backImage();
						System.out.println("c3");
						// Since the second group was already appended, first being empty means
						// both groups were empty; an empty response shows the no-movie image.
						if (first.size()==0 && cateyemovielist.getData().getSecond().size()==0) {
						    movie_tickets_list.setVisibility(View.GONE);
							imageView1.setImageResource(R.drawable.nomovie);
							defaultImg.setVisibility(View.VISIBLE);
							cateye_progressbar.setVisibility(View.GONE);
							loading.setVisibility(View.GONE);
							tv_1.setText("该城市无上映影片数据");
							tv_2.setVisibility(View.GONE);
						}
					} catch (NullPointerException e) {
					    try {
							CustomToast.showToast(getActivity(), "无相关数据", 2000);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					    movie_tickets_list.setVisibility(View.GONE);
						imageView1.setImageResource(R.drawable.nomovie);
						defaultImg.setVisibility(View.VISIBLE);
						cateye_progressbar.setVisibility(View.GONE);
						loading.setVisibility(View.GONE);
						tv_1.setText("该城市无上映影片数据");
						tv_2.setVisibility(View.GONE);
					}

				}

				@Override
				public void Failure(String getError) {
					movie_tickets_list.setVisibility(View.GONE);
					imageView1.setImageResource(R.drawable.nodatastate_webstate);
					defaultImg.setVisibility(View.VISIBLE);
					cateye_progressbar.setVisibility(View.GONE);
					loading.setVisibility(View.GONE);
				}
			});

		}
		
		
	}
	
	class ListViewOnitemClickListenner implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ClickStatistics.addClick(getActivity(), "android1_event81");
			// Position minus one skips the header row of the pull-to-refresh list; the Movie goes
			// into the intent as an extra, which requires it to be Serializable or Parcelable.
			CateyeMovieList.Movies.Movie movieTicketsBean=movie_tickets_adapter.getItem(position-1);
			Intent i=new Intent(getActivity(),CateyeMovieDetail.class);
			i.putExtra("movie", movieTicketsBean);
			startActivity(i);
		}
	}
	
	
	/************刷新界面************/
	public void doSomethingFragment() {
		// No notify is needed here: a successful load installs a new adapter.
		initData();
    }

    // 当前是否有网络
    public boolean isNetworkAvailable(Activity atyivity) {
        return BaseActivity.isNetworkAvailable(atyivity);
    }

}
