/*
 * Lists the cinemas in the saved city that show one movie today, with a name search and a city
 * picker. initData shows a loading state and requests today's shows for the movie passed in the
 * intent. On success it puts every cinema into showtemp, adds distances from the stored location,
 * sorts the list and copies it into shows, the list the adapter displays. Search input refilters
 * shows from showtemp in place, and picking a city saves it and runs initData again. Tapping a
 * cinema opens CateyeSelectMovieTimeActivity with that cinema's id, address and phone plus the
 * movie id.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.CateyeShowCinemaAdapter;
import com.tortalia.shafamoviedx.bean.CateyeCinemaTimeFromMovie;
import com.tortalia.shafamoviedx.bean.CateyeMovieList;
import com.tortalia.shafamoviedx.constants.CateyeAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.Distance;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CateyeShowCinemaActivity extends Activity implements View.OnClickListener {
	private LinearLayout movie_tickets_back;
	private CateyeShowCinemaAdapter cinemaAdapter;
	private TextView show_moviename;
	private PullToRefreshListView ptrlv;
	private RelativeLayout defaultimg;
	private ProgressBar cateye_progressbar_showcinema;
	private TextView loading;
	private EditText edit_search;
	private CateyeMovieList.Movies.Movie movie;
	/**
	 * Holds the cinemas currently displayed. The adapter is built over this list object, so
	 * searches clear and refill it rather than reassigning it.
	 */
	private List<CateyeCinemaTimeFromMovie.MovieTime.ShowMovieTime> shows;
	/**
	 * Holds every cinema from the last response in sorted order, and is the unfiltered source each
	 * search reads.
	 */
	private List<CateyeCinemaTimeFromMovie.MovieTime.ShowMovieTime> showtemp;
	private CateyeCinemaTimeFromMovie c;
	private LinearLayout movie_tickets_title;
	/**
	 * Formats today's date as four-digit year, two-digit month and two-digit day for the dt query
	 * parameter.
	 */
	SimpleDateFormat sdf;
	private TextView tv_area;
	private RelativeLayout movie_tickets_area;
	/**
	 * The preferences file named city stores the chosen city under the key city, and the editor
	 * writes a new pick back to it.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor edit;
	private TextView tv_1;
	private TextView tv_2;
	private ImageView imageView1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cateye_show_cinema);
		initView();
		initData();
	}
	private void initView(){
		loading = (TextView) findViewById(R.id.loading);
		movie_tickets_title = (LinearLayout) findViewById(R.id.select_cinema);
		defaultimg = (RelativeLayout) findViewById(R.id.defaultimg);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		tv_2 = (TextView) findViewById(R.id.tv_2);
		movie_tickets_area = (RelativeLayout) findViewById(R.id.movie_tickets_area);
		edit_search = (EditText) findViewById(R.id.search_content);
		edit_search.setOnClickListener(this);
		show_moviename = (TextView) findViewById(R.id.show_moviename);
		movie_tickets_back = (LinearLayout) findViewById(R.id.movie_tickets_back);
		ptrlv = (PullToRefreshListView) findViewById(R.id.cinima_list);
		cateye_progressbar_showcinema = (ProgressBar) findViewById(R.id.cateye_progressbar_showcinema);
		// Stays hidden until a response arrives, and Success makes it visible.
		ptrlv.setVisibility(View.GONE);
		tv_area = (TextView) findViewById(R.id.tv_area);
		ptrlv.setOnItemClickListener(new ListViewOnItemClickListener());
		movie_tickets_back.setOnClickListener(this);
		movie_tickets_area.setOnClickListener(this);
		defaultimg.setVisibility(View.GONE);
	}
	
	/**
	 * Runs from onCreate and again after each city pick. Every run creates new lists, a new
	 * request and a new adapter, so earlier results are dropped and the list starts unfiltered
	 * even if the search box still holds text.
	 */
	private void initData(){
		movie_tickets_title.setVisibility(View.GONE);
		defaultimg.setVisibility(View.GONE);
		cateye_progressbar_showcinema.setVisibility(View.VISIBLE);
		loading.setVisibility(View.VISIBLE);
		showtemp = new ArrayList<CateyeCinemaTimeFromMovie.MovieTime.ShowMovieTime>();
		shows = new ArrayList<CateyeCinemaTimeFromMovie.MovieTime.ShowMovieTime>();
		Intent intent = getIntent();
		// Expects a movie extra; its name fills the header and its id goes into the request.
		movie = (CateyeMovieList.Movies.Movie) intent.getExtras().get("movie");
		show_moviename.setText(movie.getNm());
		HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		String format = sdf.format(now);
		sharedPreferences = getSharedPreferences("city", 0);
		edit = sharedPreferences.edit();
		// When no city is saved, the placeholder prompt text is shown and also sent as the ct
		// value.
		String city = sharedPreferences.getString("city", "请选择城市");
		tv_area.setText(city);
		// For movie id 42 the path ends with /42/shows.json?ct= followed by the city, then &dt=
		// and today's date.
		String url = CateyeAddress.URL_TIMES_INFO_OF_MOVIES+"/"+movie.getId() + "/shows.json?ct="+city+"&dt="+format;
		newIntence.HttpWithGet(url);
		newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			// Replaces the loading state with the offline image and message, and the list stays
			// hidden.
			@Override
			public void Failure(String getError) {
				cateye_progressbar_showcinema.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				defaultimg.setVisibility(View.VISIBLE);
				imageView1.setImageResource(R.drawable.nodatastate_webstate);
				tv_1.setText(R.string.withoutwebstate);
				tv_2.setVisibility(View.GONE);
			}
			@Override
			public void Success(String get) {
				JsonParseToObject j = new JsonParseToObject();
				c = (CateyeCinemaTimeFromMovie) j.AllJsonParseToObject(get,
						"com.tortalia.shafamoviedx.bean.CateyeCinemaTimeFromMovie");
				showtemp.addAll(c.getData().getShows());
				setDistance();//根据定位得到距离的影院的集合
				Collections.sort(showtemp);
				// shows starts as the full sorted list, which is also what an empty search query
				// yields.
				shows.addAll(showtemp);
				System.out.println("zyn"+shows.size()+"刚获取到的对象集合");
				cateye_progressbar_showcinema.setVisibility(View.GONE);
				loading.setVisibility(View.GONE);
				ptrlv.setVisibility(View.VISIBLE);
				cinemaAdapter = new CateyeShowCinemaAdapter(CateyeShowCinemaActivity.this,shows);
				ptrlv.setAdapter(cinemaAdapter);
				// With no cinemas the header stays hidden and the no-cinema image is shown in its
				// place.
				if (shows.size() == 0) {
					defaultimg.setVisibility(View.VISIBLE);
					imageView1.setImageResource(R.drawable.nocinema);
					tv_1.setText("没有相应影院放映数据");
					tv_2.setVisibility(View.GONE);
				}else {
					defaultimg.setVisibility(View.GONE);
					movie_tickets_title.setVisibility(View.VISIBLE);
				}
			}
		});
		// Typing and the keyboard action both refilter and notify cinemaAdapter, which is only
		// assigned in Success.
		edit_search.addTextChangedListener(new TextWatcher_Enum());//添加监听
		edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				getSelectList(edit_search.getText()
								.toString());
					cinemaAdapter.notifyDataSetChanged();
					System.out.println("sadddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd");
					return true;
			}
		});
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_tickets_back:
			finish();
			break;
		// Request code 50 ties this picker launch to the matching branch in onActivityResult.
		case R.id.movie_tickets_area:
			Intent i = new Intent(this,CommonLocationActivity.class);
			startActivityForResult(i, 50);
			break;
		case R.id.search_content:
			ClickStatistics.addClick(this, "android1_event87");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on a returned intent for request 50. The chosen city is saved with commit,
		// which writes synchronously, before initData reloads with it.
		if (data!=null) {
			if (requestCode ==50) {
				// Hides the old list while the request for the new city runs.
				ptrlv.setVisibility(View.GONE);
				String string = data.getExtras().getString("city");
        		edit.putString("city", string);
        		edit.commit();
        		tv_area.setText(string);
        		initData();
			}
		}
	}
	class TextWatcher_Enum implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			System.out.println("zzz"+edit_search.getText().toString());
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			getSelectList(edit_search.getText().toString());
			cinemaAdapter.notifyDataSetChanged();
		}
	}
	private void getSelectList(String text) {
		// Records a statistic on every call, so each keystroke and each keyboard action is
		// counted.
		ClickStatistics.addClick(this, "android1_event88");
		// Rebuilds shows from showtemp in showtemp's sorted order, keeping only cinemas whose name
		// contains the query.
		shows.clear();
		for (int i = 0; i < showtemp.size(); i++) {
			// Each upper-cased name is matched against the upper-cased query, so matching ignores
			// case. An empty query matches every cinema, because contains("") is true.
			if (showtemp.get(i).getNm().toUpperCase().contains(text.toUpperCase())) {
				shows.add(showtemp.get(i));
			}
		}
		
	}
	class ListViewOnItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Click position p maps to shows index p-1, so position 1 opens the first cinema. The
			// extras sent are the cinemaid, addr, tel and movieid keys that
			// CateyeSelectMovieTimeActivity reads.
			ClickStatistics.addClick(CateyeShowCinemaActivity.this, "android1_event89");
			System.out.println(position);
			//跳转到SelectMovieTimeActivity
			Intent go = new Intent(CateyeShowCinemaActivity.this,CateyeSelectMovieTimeActivity.class);
			//封装cinemaid传到下个页面
			go.putExtra("cinemaid", shows.get(position-1).getId());
			go.putExtra("addr", shows.get(position-1).getAddr());
			go.putExtra("tel", shows.get(position-1).getTel());
			//封装movieid 需要推荐的movie的id值
			go.putExtra("movieid", movie.getId());
			//开始跳转
			startActivity(go);
		}
	}
	/**
	 * Reads the device position from the application's map. If the longitude or latitude is zero,
	 * the position counts as absent and every cinema keeps its parsed distance. Otherwise each
	 * cinema gets the distance from its own coordinates to that position.
	 */
	private void setDistance() {
		double lng =  (Double) SofaApplication.getInstence().getMap().get("longitude");
		double lat = (Double) SofaApplication.getInstence().getMap().get("latitude");
		if (lng !=0 && lat !=0) {
			for (int i = 0; i < showtemp.size(); i++) {
				double getDistance = Distance.GetDistance(showtemp.get(i).getLng(), showtemp.get(i).getLat()
						, lng, lat);
				showtemp.get(i).setDistance(getDistance);
				System.out.println(getDistance);
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		boolean networkAvailable = isNetworkAvailable(CateyeShowCinemaActivity.this);
		if (!networkAvailable) {//网络异常
			defaultimg.setVisibility(View.VISIBLE);
			imageView1.setImageResource(R.drawable.nodatastate_webstate);
			tv_1.setVisibility(View.VISIBLE);
			tv_2.setVisibility(View.VISIBLE);
			tv_1.setText("网络连接错误");
			tv_2.setText("您没有网络,请检查网络设置再重试!");
		}
	}
	
	/**
	 * Delegates to the shared check in BaseActivity.
	 */
	public boolean isNetworkAvailable(Activity activity){return BaseActivity.isNetworkAvailable(activity);}
	}
