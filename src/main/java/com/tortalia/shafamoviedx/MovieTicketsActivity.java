/*
 * Ticket screen that swaps a movie-list fragment and a cinema-list fragment into rela_parent and
 * keeps the chosen city in the "city" SharedPreferences file. When the network is up, initData
 * starts a location client. Its listener stores coordinates and the located city in the
 * application map, then either loads the movie list directly or, when the located city differs
 * from the saved one, opens a dialog whose buttons keep or adopt it. Tapping the area bar opens
 * CommonLocationActivity with request code 1 or 10 depending on fragmentstate. onActivityResult
 * then saves the returned city and reloads the matching fragment.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.view.DialogAddressAlert;

public class MovieTicketsActivity extends BaseActivity {

	private LinearLayout movie_tickets_back;
	private RelativeLayout movie_tickets_area;
	/**
	 * Static so the static backImage can reset the tab images from outside; onDestroy clears both
	 * only when they still belong to this instance's layout.
	 */
	private static ImageView btn_movie;
	private static ImageView btn_cinema;
	private String city;
	private TextView tv_area;
	private RelativeLayout rela_parent;
	private FragmentTransaction beginTransaction;
	/**
	 * 1 while the movie list is the active tab, 2 for the cinema list; chooses the request code
	 * sent to CommonLocationActivity.
	 */
	int fragmentstate = 1;
	private CateyeShowCinemaListFragment cscl;
	private CateyeShowMovieListFragment csml;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor edit;
	private DialogAddressAlert daa;
	private MyLocationListener mMyLocationListener;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Battery_Saving;
	private String tempcoor="bd09ll";
	private LocationClient mLocationClient;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_movie_tickets);
		tv_area = (TextView) findViewById(R.id.tv_area);
		movie_tickets_back = (LinearLayout) findViewById(R.id.movie_tickets_back);
		btn_movie = (ImageView) findViewById(R.id.btn_movie);
		btn_cinema = (ImageView) findViewById(R.id.btn_cinema);
		rela_parent = (RelativeLayout) findViewById(R.id.rela_parent);
		movie_tickets_area = (RelativeLayout) findViewById(R.id.movie_tickets_area);
		movie_tickets_area.setOnClickListener(this);
		btn_movie.setOnClickListener(this);
		btn_cinema.setOnClickListener(this);
		movie_tickets_back.setOnClickListener(this);
		// Mode 0 is a private preferences file; the same editor is reused for every commit in this
		// activity.
		sharedPreferences = getSharedPreferences("city", 0);
		edit = sharedPreferences.edit();

		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 先拿到数据
		String getCityxml = sharedPreferences.getString("city", "城市");
		// 判断数据是否发生变化
		if (!getCityxml.equals(tv_area.getText().toString())) {
		}
		// The saved city, or a placeholder default, is shown each time the screen returns, e.g.
		// after the location picker.
		tv_area.setText(getCityxml);
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mMyLocationListener);
			mLocationClient.stop();
		}
		// The identity check against this layout's view keeps an older instance being destroyed
		// from nulling a newer instance's static buttons.
		if (btn_movie != null && btn_movie == findViewById(R.id.btn_movie)) {
			btn_movie = null;
			btn_cinema = null;
		}
		super.onDestroy();
	}

	@Override
	public void initData() {
		
		if (isNetworkAvailable(this)) {
			// Location is requested only with network available; otherwise nothing is committed
			// here and the container stays empty until a tab button is pressed.
			initLocation();
			
		}

		// Both fragments are created once and reused on every tab switch and by the location
		// callback.
		csml = new CateyeShowMovieListFragment();
		cscl = new CateyeShowCinemaListFragment();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.movie_tickets_back:
			ClickStatistics.addClick(mContext, "android1_event80");
			finish();
			break;
		case R.id.movie_tickets_area:
			ClickStatistics.addClick(mContext, "android1_event77");
			// The request code tells onActivityResult which fragment to reload: 1 for movies, 10
			// for cinemas.
			if (fragmentstate == 1) {
				Intent i = new Intent(this, CommonLocationActivity.class);
				startActivityForResult(i, 1);

			} else if (fragmentstate == 2) {
				Intent i = new Intent(this, CommonLocationActivity.class);
				startActivityForResult(i, 10);

			}

			break;
		case R.id.btn_movie:
			ClickStatistics.addClick(mContext, "android1_event76");
			fragmentstate = 1;
			btn_movie.setImageResource(R.drawable.cateye_movie_isselect);
			btn_cinema.setImageResource(R.drawable.cateye_cinema_noselect);
			// Each tab switch needs a fresh transaction because a committed one cannot be reused.
			beginTransaction = getSupportFragmentManager().beginTransaction();
			beginTransaction.replace(R.id.rela_parent, csml);
			beginTransaction.commit();
			break;
		case R.id.btn_cinema:
			ClickStatistics.addClick(mContext, "android1_event75");
			fragmentstate = 2;
			btn_movie.setImageResource(R.drawable.cateye_movie_noselect_);
			btn_cinema.setImageResource(R.drawable.cateye_cimema_isselect);
			beginTransaction = getSupportFragmentManager().beginTransaction();
			beginTransaction.replace(R.id.rela_parent, cscl);
			beginTransaction.commit();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked: any returned intent with a "city" extra is saved and shown.
		if (data != null) {
			String object = (String) data.getExtras().get("city");
			edit.putString("city", object);
			edit.commit();
			
			System.out.println(object);
			tv_area.setText(object);

			// Reloads the fragment for the tab that launched the picker, hiding its list and
			// showing its progress bar.
			if (requestCode == 1) {

				csml.doSomethingFragment();

				csml.movie_tickets_list.setVisibility(View.GONE);
				csml.cateye_progressbar.setVisibility(View.VISIBLE);

			} else if (requestCode == 10) {
				cscl.doSomethingFragment();
				cscl.cinema_list.setVisibility(View.GONE);
				cscl.cateye_progressbar.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Puts the image pair back to the movie-selected look; returns quietly when no instance
	 * currently holds the views.
	 */
	public static void backImage() {
		if (btn_movie == null || btn_cinema == null) {
			return;
		}
		btn_movie.setImageResource(R.drawable.cateye_movie_isselect);
		btn_cinema.setImageResource(R.drawable.cateye_cinema_noselect);

	}

	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// nochange and yeschange both commit the movie list on this transaction; editback only
			// closes the dialog.
			beginTransaction = getSupportFragmentManager().beginTransaction();
			switch (v.getId()) {
			case R.id.nochange:
				// 按钮一响应事件
				System.out.println("no");
				daa.dismiss();
				beginTransaction.replace(R.id.rela_parent, csml);
				beginTransaction.commit();
				// Keeps the stored city, falling back to a prompt text when none was ever saved.
				String getString = sharedPreferences.getString("city", "请选择城市");

				tv_area.setText(getString);
				break;
			case R.id.yeschange:
				// 按钮二响应事件
				System.out.println("yes");
				// Adopts the located city both in the in-memory application map and in
				// preferences, so onResume shows it later.
				SofaApplication.getInstence().getMap().put("city", city);
				edit.putString("city", city);
				edit.commit();
				
				tv_area.setText(city);
				
				beginTransaction.replace(R.id.rela_parent, csml);
				beginTransaction.commit();
				daa.dismiss();
				tv_area.setText(city);
				

				break;
			case R.id.editback:

				daa.dismiss();
				break;
			}
		}
	};

	private void initLocation() {
		mLocationClient = new LocationClient(this);
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
		
		mGeofenceClient = new GeofenceClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		
		option.setOpenGps(true);// 打开gps
		option.setLocationMode(tempMode); // 设置定位模式
		option.setCoorType(tempcoor); // 返回的定位结果是百度经纬度
		// Address lookup is enabled so location.getCity() can carry a city name.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		// Results are delivered to MyLocationListener; onDestroy unregisters it and stops the
		// client.
		mLocationClient.start();
	}
	private GeofenceClient mGeofenceClient;
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			SofaApplication.getInstence().getMap()
					.put("latitude", location.getLatitude());
			SofaApplication.getInstence().getMap()
					.put("longitude", location.getLongitude());
			
			// getCity() may be null when no address was resolved; replace then throws and the
			// catch falls back to the placeholder.
			String getcity = location.getCity();
			try {
				// Every occurrence of the suffix 市 is removed, so a name like 上海市 becomes 上海.
				city = getcity.replace("市", "");
			} catch (Exception e) {
				city = "城市";
			}

			
			SofaApplication.getInstence().getMap().put("city", city);
			
			String xmlcity = sharedPreferences.getString("city", "");

			// The default here is the empty string, so with nothing saved any real located city
			// opens the dialog.
			if (!city.equals(xmlcity)) {

				if (!city.equals("城市")) {
					// 如果定位的城市与选择的城市不用则提予更改和保留

					daa = new DialogAddressAlert(MovieTicketsActivity.this, R.style.MyDialog, itemsOnClick);
					daa.show();

				} else {
					// Location gave no city: show the saved one and load the movie list without
					// asking.
					tv_area.setText(xmlcity);
					beginTransaction = getSupportFragmentManager().beginTransaction();
					beginTransaction.replace(R.id.rela_parent, csml);
					beginTransaction.commit();
				}

			} else {
				tv_area.setText(city);
				beginTransaction = getSupportFragmentManager().beginTransaction();
				beginTransaction.replace(R.id.rela_parent, csml);
				beginTransaction.commit();
			}
			
			System.out.println(location.getProvince()+location.getCity());
			


		}

	

	}
}
