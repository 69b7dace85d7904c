/*
 * Plays one fixed live stream URL, passed through AppConfig.address, in full screen with
 * SofaplayerTV drawing onto a SurfaceView. Tapping the surface fades the top and bottom control
 * bars in or out over one second, and a faded-in pair is hidden again by mFullHideHandler after
 * 5000 ms. The shared views, animations and handlers are static so that the static hide method and
 * the handlers can reach them. mPlayerSeekHandler message 21 hides the loading indicator and
 * starts the first auto-hide timer. mIsPlayMovie records play or pause across the play button,
 * onPause and onResume, and onDestroy stops the player and clears the static references.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.config.AppConfig;
import com.tortalia.shafamoviedx.util.SofaplayerTV;

public class ActivityTV extends Activity implements View.OnClickListener {
	/**
	 * Static, so the static handlers and setHideAnimation can reach them; onDestroy clears them
	 * only when mContext still points at the instance being destroyed.
	 */
	private static Context mContext;
	private static SurfaceView mSurfaceView;
	private static SofaplayerTV mPlayer;
	private ImageView detailplayer_morebtn, detailplayer_playbtn;
	private static LinearLayout detailplayerloading;
	private TextView detailplayer_moviename, detailplayer_source;
	private LinearLayout tvplayer_back;
	private static AlphaAnimation mShowAnimation = null;
	private static AlphaAnimation mHideAnimation = null;
	/**
	 * Set true when a hide animation ends and false when a show animation ends, so during a fade
	 * it still reflects the state before the fade.
	 */
	private static boolean hasHideFullTitle = false;
	private static LinearLayout mBigUp, mBigDown;
	private static boolean mIsPlayMovie = true;
	private static LinearLayout mListLayout;
	/**
	 * 11 means the bars follow the fade logic; a value of 12 makes a surface tap restore both bars
	 * at once without animation and set it back to 11.
	 */
	private int mFullPlayerViewStatus = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_tv);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Assigned before initView because the player is constructed with this context.
		mContext = this;
		mIsPlayMovie = true;
		initView();
		initData();
	}

	private void initView() {
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview1);
		mSurfaceView.setOnClickListener(this);
		detailplayerloading = (LinearLayout) findViewById(R.id.playerloading);
		detailplayerloading.setVisibility(View.VISIBLE);
		detailplayer_playbtn = (ImageView) findViewById(R.id.detailplayer_playbtn);
		detailplayer_moviename = (TextView) findViewById(R.id.detailplayer_moviename);
		detailplayer_source = (TextView) findViewById(R.id.detailplayer_source);
		tvplayer_back = (LinearLayout) findViewById(R.id.tvplayer_back);
		detailplayer_morebtn = (ImageView) findViewById(R.id.detailplayer_morebtn);
		hasHideFullTitle = false;
		mBigUp = (LinearLayout) findViewById(R.id.detailplayer_uplayout);
		mBigDown = (LinearLayout) findViewById(R.id.detailplayer_downlayout);
		detailplayer_playbtn.setOnClickListener(this);
		tvplayer_back.setOnClickListener(this);
		detailplayer_morebtn.setOnClickListener(this);

		// Playback starts at once, so the button shows the pause icon from the start.
		mPlayer = new SofaplayerTV(mSurfaceView, mContext);
		mPlayer.playUrl(AppConfig.address("http://203.0.113.134:55336/tslive/c12_ct_ahtv1_ahws_smooth_t10/c12_ct_ahtv1_ahws_smooth_t10.m3u8"));
		detailplayer_playbtn.setImageDrawable(mContext.getResources()
				.getDrawable(R.drawable.sofaplayer_pause2));
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.surfaceview1:
			if (mFullPlayerViewStatus == 12) {
				mBigUp.setVisibility(View.VISIBLE);
				mBigDown.setVisibility(View.VISIBLE);
				mFullPlayerViewStatus = 11;
			} else {
				// Bars hidden: fade them in and restart the 5000 ms auto-hide timer, so repeated
				// taps postpone the hide. Bars shown: fade them out. A tap during a fade repeats
				// the same direction because the flag only changes when the fade ends.
				if (hasHideFullTitle == true) {
					setShowAnimation(new View[] { mBigUp, mBigDown }, 1000);
					mFullHideHandler.removeMessages(0);
					mFullHideHandler.sendEmptyMessageDelayed(0, 5000);
				} else {
					setHideAnimation(new View[] { mBigUp, mBigDown }, 1000);
				}
			}
			break;

		case R.id.detailplayer_playbtn:
			if (mIsPlayMovie == true) {
				detailplayer_playbtn.setImageDrawable(getResources()
						.getDrawable(R.drawable.sofaplayer_play2));
				mPlayer.pause();
				mIsPlayMovie = false;
			} else {
				detailplayer_playbtn.setImageDrawable(getResources()
						.getDrawable(R.drawable.sofaplayer_pause2));
				mPlayer.setPlayStatus(true);
				mPlayer.play();
				mIsPlayMovie = true;
			}
			break;
		case R.id.tvplayer_back:
			back();

			break;

		default:

			break;
		}
	}

	private void back() {
		finish();
	}

	/**
	 * 设置显示时候的动画效果
	 * 
	 * @param view
	 * @param duration
	 */
	public void setShowAnimation(View[] view, int duration) {
		// A null array or negative duration is ignored.
		if (view == null || duration < 0) {
			return;
		}
		// A show animation that is still running is cancelled and replaced rather than left to run
		// alongside the new one.
		if (mShowAnimation != null) {
			mShowAnimation.cancel();
			mShowAnimation = null;
		}
		mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
		mShowAnimation.setDuration(duration);
		// Keeps the final alpha after the animation, so the bars stay transparent or opaque
		// without any change to their visibility.
		mShowAnimation.setFillAfter(true);
		mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mShowAnimation = null;
				hasHideFullTitle = false;
			}
		});
		for (int i = 0; i < view.length; i++) {
			view[i].startAnimation(mShowAnimation);
		}
	}

	public static void setHideAnimation(View[] view, int duration) {
		if (view == null || duration < 0) {
			return;
		}
		if (mHideAnimation != null) {
			mHideAnimation.cancel();
			mHideAnimation = null;
		}
		mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
		mHideAnimation.setDuration(duration);
		mHideAnimation.setFillAfter(true);
		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mHideAnimation = null;
				hasHideFullTitle = true;
			}
		});
		for (int i = 0; i < view.length; i++) {
			view[i].startAnimation(mHideAnimation);
		}
	}

	private static Handler mFullHideHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message arg0) {
			// Hides the bars only if they are currently shown; if the user has already hidden
			// them, nothing happens.
			if (hasHideFullTitle == false) {
				setHideAnimation(new View[] { mBigUp, mBigDown }, 1000);
			}
			return false;
		}
	});

	public static Handler mPlayerSeekHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			// 21 marks the stream as loaded: remove the spinner and schedule the first auto-hide
			// of the bars.
			case 21:
				detailplayerloading.setVisibility(View.GONE);
				mFullHideHandler.sendEmptyMessageDelayed(0, 5000);
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes the screen; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}

		return false;
	}

	@Override
	protected void onStart() {
		Log.d("qweqqqq", "onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.d("qweqqqq", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		Log.d("qweqqqq", "onPause");
		super.onPause();
		// Pausing always records a paused state, so the user must press play after returning.
		detailplayer_playbtn.setImageDrawable(getResources().getDrawable(
				R.drawable.sofaplayer_play2));
		mPlayer.pause();
		mIsPlayMovie = false;
	}

	@Override
	protected void onDestroy() {
		Log.d("qweqqqq", "onDestroy");
		super.onDestroy();
		// Resets the player's static prepare flag and play status before stopping it.
		SofaplayerTV.mHasPrepare = false;
		mPlayer.setPlayStatus(false);
		if (SofaplayerTV.mediaSofaPlayer != null) {
			mPlayer.stop();
			mPlayer = null;
		} else {
			mPlayer = null;
		}
		// A newer instance may already have replaced mContext and the static views; in that case
		// they are left alone so the newer instance keeps working.
		if (mContext == this) {
			mFullHideHandler.removeCallbacksAndMessages(null);
			mPlayerSeekHandler.removeMessages(21);
			mContext = null;
			mSurfaceView = null;
			detailplayerloading = null;
			mBigUp = null;
			mBigDown = null;
			mListLayout = null;
			mShowAnimation = null;
			mHideAnimation = null;
		}

	}

	@Override
	protected void onResume() {
		Log.d("qweqqqq", "onResume");
		super.onResume();
		// Because onPause always sets the flag to false, a resume after a pause always takes this
		// branch; only the first resume after onCreate shows the pause icon.
		if (mIsPlayMovie == false) {
			mPlayer.pause();
			detailplayer_playbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.sofaplayer_play2));
		} else {
			detailplayer_playbtn.setImageDrawable(getResources().getDrawable(
					R.drawable.sofaplayer_pause2));
		}

	}

	@Override
	protected void onStop() {
		Log.d("qweqqqq", "onStop");
		super.onStop();
	}

}
