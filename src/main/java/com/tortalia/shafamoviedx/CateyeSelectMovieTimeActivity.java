/*
 * Shows the movies one cinema screens in a gallery, plus the showtimes for the chosen movie on the
 * chosen date. onCreate binds the views first. A single GET then fetches the cinema's movies and
 * show dates, and its success callback fills the gallery and selects the movie whose id came in
 * the intent. Each gallery selection resets the date to the first one, rebuilds the row of date
 * tabs and reloads the showtime list. Tapping a date tab recolors the tabs and reloads the list
 * for that date, and every reload reads the shared indices select and dateselect.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.tortalia.shafamoviedx.adapter.ImageAdapter;
import com.tortalia.shafamoviedx.adapter.TimeListAdapter;
import com.tortalia.shafamoviedx.bean.CateyeMovieList;
import com.tortalia.shafamoviedx.bean.CateyeMovieTimeFromCinema;
import com.tortalia.shafamoviedx.bean.CateyeMoviesInfo;
import com.tortalia.shafamoviedx.constants.CateyeAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.ClickStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the image factory for the ImageSwitcher, the selection listener for the gallery and
 * the click listener for the back button and the movie name.
 */
public class CateyeSelectMovieTimeActivity extends Activity implements ViewSwitcher.ViewFactory, AdapterView.OnItemSelectedListener, View.OnClickListener{

	/**
	 * Kept as a field so the network callback can still read movieid after the request returns.
	 */
	private Intent i;
	private LinearLayout movie_tickets_back;
	private TextView cinema_name;
	private TextView cinema_address;
	private TextView cinema_phone;
	private TextView movie_name;
	private Gallery gallery;
	private ImageSwitcher Iswitch;
	private LinearLayout play_date;
	private ListView lv_show_time;
	/**
	 * Stays null until the request succeeds, and both the gallery and date-tab handlers index into
	 * it.
	 */
	private CateyeMovieTimeFromCinema cinemainfo;
	/**
	 * Backs the gallery adapter and is filled from cinemainfo's movie list, so gallery positions
	 * match the indices onItemSelected and setDataView use on cinemainfo.
	 */
	private List<CateyeMovieTimeFromCinema.Movies.Movie> movies ;
	private TextView cinema_name_2;
	private ImageAdapter adapter;
	/**
	 * Holds the showtimes for the current movie and date, and is cleared and refilled in place
	 * before each upDateMovieInfo.
	 */
	List<CateyeMoviesInfo.MovieInfo.ShowMovie.Plist> plist;
	/**
	 * select is the gallery index of the current movie and dateselect the index of its current
	 * show date.
	 */
	private int select = 0;
	private int dateselect = 0;
	/**
	 * Parallel lists of date labels and underline strips, where entry n of each belongs to the
	 * date tab tagged n.
	 */
	private List<TextView> showdatelist1 = new ArrayList<TextView>();
	private List<TextView> showdatelist2 = new ArrayList<TextView>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_movie_time);
		initView();
		intiDate();
	}
	private void intiDate() {
		i = getIntent();
		// Expects the extras cinemaid, addr, tel and movieid, the keys CateyeShowCinemaActivity
		// puts when a cinema is tapped.
		String cinemaid = (String) i.getExtras().get("cinemaid");
		cinema_address.setText(i.getExtras().getString("addr"));
		cinema_phone.setText(i.getExtras().getString("tel"));
		// For cinemaid 12 the request path is the base address followed by /12/movies/shows.json.
		String url = CateyeAddress.URL_MOVIE_AND_TIMES_OF_CINIMA+"/"+cinemaid+"/movies/shows.json";
		HttpGetFromXutils hgfx = HttpGetFromXutils.getNewIntence();
		hgfx.HttpWithGet(url);
		hgfx.setRequestComplete(new HttpGetFromXutils.requestComplete() {
			@Override
			public void Failure(String getError) {
			}
			@Override
			public void Success(String get) {
				JsonParseToObject j = new JsonParseToObject();
				cinemainfo = (CateyeMovieTimeFromCinema) j.AllJsonParseToObject(get,
						"com.tortalia.shafamoviedx.bean.CateyeMovieTimeFromCinema");
				movies.addAll(cinemainfo.getData().getMovies());
				adapter = new ImageAdapter(movies, CateyeSelectMovieTimeActivity.this);
				gallery.setAdapter(adapter);
				// Builds tabs for select, which is still 0 here, and the gallery selection that
				// follows clears and rebuilds them.
				setDataView();
				//拿到ID
				String movieid = i.getStringExtra("movieid");
				System.out.println(movieid+"     mma");
				// The loop index i shadows the Intent field. If several movies share the id the
				// last one is selected, and with no match this loop selects nothing.
				for (int i = 0; i < movies.size(); i++) {
					if (movies.get(i).getId().equals(movieid)) {
						gallery.setSelection(i);
					}
				}	
				
				cinema_name.setText(cinemainfo.getData().getCinemaName());
				cinema_name_2.setText(cinemainfo.getData().getCinemaName());
			}
		});
	}

	/**
	 * Wraps plist in a new adapter on every call, so the list always reflects the latest contents
	 * of plist.
	 */
	private void upDateMovieInfo() {
		TimeListAdapter tla = new TimeListAdapter(this, plist);
		lv_show_time.setAdapter(tla);
		tla.notifyDataSetChanged();
	}
	
	private void initView() {
		movie_tickets_back = (LinearLayout) findViewById(R.id.movie_tickets_back);
		cinema_name = (TextView) findViewById(R.id.cinema_name);
		cinema_name_2 = (TextView) findViewById(R.id.cinema_name_2);
		cinema_address = (TextView) findViewById(R.id.cinema_address);
		cinema_phone = (TextView) findViewById(R.id.cinema_phone);
		movie_name = (TextView) findViewById(R.id.movie_name);
		movie_name.setOnClickListener(this);
		gallery = (Gallery) findViewById(R.id.gallery_zyn);
		Iswitch = (ImageSwitcher) findViewById(R.id.imageSwitcher);
		play_date = (LinearLayout) findViewById(R.id.play_date);
		lv_show_time = (ListView) findViewById(R.id.lv_show_time);
		
		movies = new ArrayList<CateyeMovieTimeFromCinema.Movies.Movie>();
		plist = new ArrayList<CateyeMoviesInfo.MovieInfo.ShowMovie.Plist>();
		
		movie_tickets_back.setOnClickListener(this);
		Iswitch.setFactory(this);
		gallery.setOnItemSelectedListener(this);
		
		
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(400,500));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		ClickStatistics.addClick(this, "android1_event91");
		// A newly selected movie always starts on its first show date, so that movie's getShows()
		// must have an element at index 0.
		dateselect = 0;
		select = position;
		movie_name.setText(cinemainfo.getData().getMovies().get(select).getNm());
		movie_name.setTag(select);
		plist.clear();
		plist.addAll(cinemainfo.getData().getMovies().get(select).getShows().get(dateselect).getPlist());
		System.out.println(position);
		// Removes the previous movie's tabs from both parallel lists and from the container before
		// setDataView adds new ones, which keeps tab tags equal to list positions.
		showdatelist1.clear();
		showdatelist2.clear();
		play_date.removeAllViews();
		setDataView();
		upDateMovieInfo();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
/**
 * 展示某影片下所有的开场时
 */
	private void setDataView() {
		// Does nothing when the cinema has no movies. Otherwise it adds one tab per show date of
		// movie select, tagged with its date index, and highlights tab 0 to match dateselect being
		// reset to 0.
		if (cinemainfo.getData().getMovies().size()>0) {
			for (int i = 0; i < cinemainfo.getData().getMovies().get(select).getShows().size(); i++) {
				LinearLayout ll = new LinearLayout(this);
				LinearLayout.LayoutParams Line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
						,LinearLayout.LayoutParams.MATCH_PARENT);
				ll.setLayoutParams(Line);
				ll.setOrientation(LinearLayout.VERTICAL);
				TextView t = new TextView(this);
				t.setText(cinemainfo.getData().getMovies().get(select).getShows().get(i).getShowDate());
				// Inside the vertical tab, the label gets 12 of 13 weight units of height and the
				// underline strip the remaining 1, so the strip is a thin bar under the date.
				LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,0);
				l.weight = 12f;
				t.setLayoutParams(l);
				t.setGravity(Gravity.CENTER);
				t.setPadding(20, 10, 20, 0);
				ll.addView(t);
				showdatelist1.add(t);
				
				TextView t2 = new TextView(this);
				LinearLayout.LayoutParams l2 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,0);
				l2.weight = 1f;
				l2.setMargins(20, 0, 20, 0);
				t2.setGravity(Gravity.BOTTOM);
				t2.setLayoutParams(l2);
				ll.addView(t2);
				showdatelist2.add(t2);
				play_date.addView(ll);
				ll.setTag(i);
				ll.setOnClickListener(new LineClickListener(t2,t));
				if (i == 0 ) {
					t2.setBackgroundColor(0xFF0080FF);
					t.setTextColor(0xFF0080FF);
				}
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_tickets_back:
			finish();
			break;
		case R.id.movie_name:
			ClickStatistics.addClick(this, "android1_event92");
			Intent i = new Intent(this,CateyeMovieDetail.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			//获取电影名称,上一个页面点击的电影名称跟movieList中取得的movielist电影名称一致
			String name = (String) movie_name.getText();
			CateyeMovieList.Movies.Movie movie  = null;
			// Finds the full movie record by display name in the list CateyeShowMovieListFragment
			// keeps statically. The last matching name wins, and if none matches, null is put as
			// the extra.
			List<CateyeMovieList.Movies.Movie> first = CateyeShowMovieListFragment.first;
			for (int j = 0; j < first.size(); j++) {
				if (first.get(j).getNm().equals(name)) {
					movie = first.get(j);
				}
			}
			System.out.println(movie);
			i.putExtra("movie", movie);
			startActivity(i);
			break;

		default:
			break;
		}
	}
	/**
	 * Handles a tap on one date tab. It is constructed with the underline first, so l is that
	 * tab's strip and tl its date label.
	 */
	class LineClickListener implements View.OnClickListener{
		TextView tl;
		TextView l;
		public LineClickListener(TextView l,TextView tl){
			this.l = l;
			this.tl = tl;
		}
		@Override
		public void onClick(View v) {
			ClickStatistics.addClick(CateyeSelectMovieTimeActivity.this, "android1_event93");
			int i = 0;
			if (v != null) {
				// The tag is the tab's date index set in setDataView. With a null view the index
				// stays 0 and only the recoloring and reload run.
				i = (Integer) v.getTag();
				l.setBackgroundColor(0xFF0080FF);
				tl.setTextColor(0xFF0080FF);
				dateselect = i;
			}
			// Resets every other tab to a gray strip and black text, so tapping tag 2 of four tabs
			// resets tabs 0, 1 and 3.
			for (int j = 0; j < showdatelist2.size(); j++) {
				if (i != j) {
					showdatelist2.get(j).setBackgroundColor(0xFFD3D3D3);
					showdatelist1.get(j).setTextColor(Color.BLACK);
				}
			}
			plist.clear();
			// Reloads the showtimes for the current movie and the newly chosen date.
			plist.addAll(cinemainfo.getData().getMovies().get(select).getShows().get(dateselect).getPlist());
			upDateMovieInfo();
		}
	}
}
