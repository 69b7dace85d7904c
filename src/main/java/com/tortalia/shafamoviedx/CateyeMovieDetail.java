/*
 * Shows the details of one movie passed in the launch extras under "movie", and lets the user move
 * on to choosing a cinema for it. initWidget only binds views, and the views are filled in
 * initDatad, which onResume calls each time the activity returns to the foreground. With a movie,
 * initDatad fills the text fields, sets the rating and loads the poster, blurring a copy for the
 * background. Without one, every field shows a no-data placeholder and the buy button gets no
 * listener. Buying passes the same movie on to CateyeShowCinemaActivity and closes this screen.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.bean.CateyeMovieList.Movies.Movie;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.ImageUtil;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 猫眼电影详情
 */
public class CateyeMovieDetail extends BaseActivity {
	private TextView movie_detail_director, movie_detail_leadingrole,
			movie_detail_tag, movie_detail_area, movie_detail_duration,
			movie_detail_date, movie_detail_score, movie_detail_content,
			curr_text;
	private ImageView movie_detail_bg, movie_detail_poster;
	private RelativeLayout buy_ticket, picture_back;
	private XutilsBitmap x;
	private Movie m = null;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_cateyemoviedetail);
		movie_detail_bg = (ImageView) findViewById(R.id.movie_detail_bg);
		curr_text = (TextView) findViewById(R.id.curr_text);
		movie_detail_director = (TextView) findViewById(R.id.movie_detail_director);
		movie_detail_leadingrole = (TextView) findViewById(R.id.movie_detail_leadingrole);
		movie_detail_tag = (TextView) findViewById(R.id.movie_detail_tag);
		movie_detail_area = (TextView) findViewById(R.id.movie_detail_area);
		movie_detail_duration = (TextView) findViewById(R.id.movie_detail_duration);
		movie_detail_date = (TextView) findViewById(R.id.movie_detail_date);
		movie_detail_score = (TextView) findViewById(R.id.movie_detail_score);
		movie_detail_poster = (ImageView) findViewById(R.id.movie_detail_poster);
		movie_detail_content = (TextView) findViewById(R.id.movie_detail_content);
		buy_ticket = (RelativeLayout) findViewById(R.id.buy_ticket);
		picture_back = (RelativeLayout) findViewById(R.id.picture_back);
		// Only the back button is wired here; buy_ticket gets its listener in initDatad, and only
		// when a movie is present.
		picture_back.setOnClickListener(this);

	}

	@Override
	public void initData() {
	}

	public void initDatad() {
		Intent i = getIntent();
		x = new XutilsBitmap(this);
		// A missing "movie" entry leaves the field null and leads to the placeholder branch.
		m = (Movie) i.getExtras().get("movie");
		// 评分条
		RatingBar rating_bg = (RatingBar) findViewById(R.id.rating_bg);
		// score stays 0 if the score text is null or not a number; otherwise it is halved, for
		// example "8.6" becomes 4.3 on the rating bar.
		float score = 0;
		if (m != null) {
			try {
				score = Float.valueOf(m.getSc()) / 2;
			} catch (NullPointerException e) {
				System.out.println("未获取到相应评分");
			} catch (NumberFormatException e) {
				System.out.println("未获取到相应评分");
			}
			Log.i("oooo777777", score + "");
			rating_bg.setRating(score);// 设置打分的值
			curr_text.setText(m.getNm());
			movie_detail_director.setText(m.getDir());
			movie_detail_leadingrole.setText(m.getStar());
			movie_detail_tag.setText(m.getCat());
			movie_detail_area.setText(m.getSrc());
			// Duration and score get unit suffixes (minutes, points), and the synopsis is indented
			// by two tabs.
			movie_detail_duration.setText(m.getDur() + "分钟");
			movie_detail_date.setText(m.getRt());
			movie_detail_score.setText(m.getSc() + "分");
			movie_detail_content.setText("\t\t" + m.getDra());
			// The poster is loaded from the network with the default drawable passed in. On
			// success the bitmap is set on the poster view, and a blurred copy from ImageUtil
			// fills the background; a failed load changes nothing further.
			x.getImageFromNet(movie_detail_poster, m.getImg(),
					R.drawable.default_item_bghv,
					new BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadCompleted(ImageView container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig arg3,
								BitmapLoadFrom arg4) {
							container.setImageBitmap(bitmap);
							Bitmap bm = ImageUtil.BoxBlurFilterB(bitmap,
									mContext);
							movie_detail_bg.setImageBitmap(bm);
							
						}

						@Override
						public void onLoadFailed(ImageView arg0, String arg1,
								Drawable arg2) {

						}

					});
			buy_ticket.setOnClickListener(this);
		} else {
			// Without a movie the rating is cleared, and every text field and the poster fall back
			// to placeholders.
			rating_bg.setRating(0);// 设置打分的值
			curr_text.setText("暂无数据");
			movie_detail_director.setText("暂无数据");
			movie_detail_leadingrole.setText("暂无数据");
			movie_detail_tag.setText("暂无数据");
			movie_detail_area.setText("暂无数据");
			movie_detail_duration.setText("暂无数据");
			movie_detail_date.setText("暂无数据");
			movie_detail_score.setText("暂无数据");
			movie_detail_content.setText("暂无数据");
			movie_detail_poster.setImageResource(R.drawable.default_item_bghv);
		}
		
	}

	 @Override
		protected void onResume() {
			super.onResume();
			// Rebinding on every resume refreshes the views from the same launch intent.
			initDatad();
		}
	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.picture_back:
			finish();
			break;
		case R.id.buy_ticket:
			// Logs the purchase click, forwards the same movie to the cinema list, and finishes so
			// this detail page does not stay beneath it.
			ClickStatistics.addClick(mContext, "android1_event86");// 购买电影票
			Intent i = new Intent(mContext, CateyeShowCinemaActivity.class);
			i.putExtra("movie", m);
			mContext.startActivity(i);
			finish();
			break;
		}
	}

}
