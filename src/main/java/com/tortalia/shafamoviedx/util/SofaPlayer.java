/*
 * Plays a video stream through a MediaPlayer drawn into a SurfaceView, and keeps two seek bars and
 * two pairs of time labels (small and full-screen) in step with it. playUrl resets and prepares
 * the player asynchronously, and isPrepared then starts playback, seeks to the start time and
 * posts state messages to DetailMovieActivity's handlers. A one-second Timer posts to
 * handleProgress only while the player is playing and neither bar is pressed; the handler
 * refreshes bars, labels and the loading indicator, and force-pauses at
 * Constants.DETAIL_PLAYMAXTIME when full viewing is not allowed. stop() cancels the timer and
 * releases the player off-thread, and playUrl schedules a fresh timer afterwards. Several fields
 * are static, so their values are shared by every instance.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortalia.shafamoviedx.DetailMovieActivity;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.constants.Constants;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SofaPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback {

	// 进度条刷新的计时器
	private Timer mTimer = new Timer();
	/**
	 * Set by stop() and checked by playUrl, because a cancelled java.util.Timer cannot be
	 * scheduled again and must be replaced.
	 */
	private boolean mTimerCancelled;

	/**
	 * Static flag read by isPrepared: when false, the player is paused right after start().
	 */
	private static boolean isPlay = true;
	private Context mContext;
	private SurfaceHolder surfaceHolder;
	private int videoWidth; // 视频的宽度
	private int videoHeight; // 视频的高度

	/**
	 * Total length in milliseconds; playUrl resets it to 0, and handleProgress moves the bars only
	 * while it is above 0.
	 */
	private static int duration = 0;// 当前片子的总时长

	private static SeekBar mFullSeekBar; // 全屏
	private static SeekBar mSmallSeekBar; // 小屏
	private static TextView allTime; // 小屏
	private static TextView allTimeBig;
	private static TextView currentTime;
	private static TextView currentTimeBig;
	public MediaPlayer mediaSofaPlayer;
	private String totalTime;

	private boolean mIsForcePause;
	/**
	 * When false, both isPrepared and handleProgress enforce the play limit and post force-pause
	 * or buy-layout messages.
	 */
	private static boolean mIsCanWatchAll = false;
	private int mForcePausePosition;

	private int beginTime; // 播放影片的起始时刻

	private int mMovieTime; // 当前播放时刻
	private int mMovieTolTime;
	/**
	 * False from playUrl until isPrepared runs, and false again after completion.
	 */
	public static boolean mHasPrepare = false;

	/**
	 * Lets the first playUrl skip reset(), since the player was just created and is still idle.
	 */
	private  boolean isFistPlay;

	private boolean mIsZhengpian = true;

	public SofaPlayer(SurfaceView surfaceView, SeekBar fullSeekbar,
                      SeekBar smallSeekBar, TextView timeC, TextView timeD,
                      Context context, TextView timeCUSE, TextView timeDUSE) {
		super();
		allTimeBig = timeDUSE;
		currentTimeBig = timeCUSE;
		mContext = context;
		mFullSeekBar = fullSeekbar;
		mSmallSeekBar = smallSeekBar;
		allTime = timeD;
		currentTime = timeC;
		isFistPlay = true;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this); // 回调接口
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 显示的类型
		// The task starts at once and repeats every 1000 ms; mTimerTask checks for a null player,
		// so scheduling before the player exists is harmless.
		mTimer.schedule(mTimerTask, 0, 1000);
		mediaSofaPlayer = new MediaPlayer();
		// This no-op listener is what the player gets, not this class's onBufferingUpdate.
		mediaSofaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {

			}
		});
		lastmills = 0;
	}

	public void setCanWatchAll(boolean canWatchAll) {
		mIsCanWatchAll = canWatchAll;
	}

	// 播放视频流
	public void play() {
		// With full viewing allowed, any force pause is cleared; otherwise start() is skipped
		// while the force flag is set.
		if (mIsCanWatchAll) {
			mIsForcePause = false;
			mediaSofaPlayer.start();
		} else {
			if (!mIsForcePause) {
				mediaSofaPlayer.start();
			}
		}
	}

	public void setForcePause(boolean isForce){
		this.mIsForcePause = isForce;
	}

	public void setPlayStatus(boolean status) {
		isPlay = status;
	}

	public Boolean getPlayStatus() {
		return Boolean.valueOf(isPlay);
	}

	public boolean ismIsZhengpian() {
		return mIsZhengpian;
	}

	public void setmIsZhengpian(boolean mIsZhengpian) {
		this.mIsZhengpian = mIsZhengpian;
	}

	public void playUrl(String videoUrl, String beginPlayTime,
						boolean isCanWatchAll, boolean isZhengpian, boolean isfromDownload) {
		if (mTimerCancelled) {
			mTimer = new Timer();
			// A TimerTask can be scheduled only once, so mTimerTask is wrapped in a new task for
			// the new Timer.
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mTimerTask.run();
				}
			}, 0, 1000);
			mTimerCancelled = false;
		}
		try {

			// beginPlayTime is in seconds, e.g. "90" gives mMovieTime 90000 ms; a non-numeric
			// string throws NumberFormatException, which is not caught here.
			beginTime = Integer.parseInt(beginPlayTime);
			mMovieTime = beginTime * 1000;
			mHasPrepare = false;
			duration = 0;
			mIsCanWatchAll = isCanWatchAll;
			mIsZhengpian = isZhengpian;
            if(!isFistPlay) {
                // reset() returns the player to idle, which setDataSource requires after an
                // earlier source.
                mediaSofaPlayer.reset();
            }
			// If the activity is paused, isPlay stays false, so isPrepared pauses as soon as it
			// has started.
			if (!DetailMovieActivity.isPause) {
				isPlay = true;
			}
			isFistPlay = false;
			Log.d("videoUrl", videoUrl);
			mediaSofaPlayer.setDataSource(videoUrl);
			mediaSofaPlayer.prepareAsync();
			mediaSofaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					isPrepared(mediaSofaPlayer);
				}
			});
			mediaSofaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
					return false;
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}


	}

	public String getTotalTime() {
		return totalTime;
	}

	// 暂停
	public void pause() {
		if (mediaSofaPlayer != null) {

			mediaSofaPlayer.pause();
		}
	}

	public void switchDisplay(SurfaceView surfaceViewFullscreen) {

		surfaceHolder = surfaceViewFullscreen.getHolder();
		surfaceHolder.addCallback(this); // 回调接口
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 显示的类型
		mediaSofaPlayer.setDisplay(surfaceHolder);

	}

	public void stop() {
		if (mediaSofaPlayer != null) {
			// Cancel the refresh timer first so it stops reading the player before it is
			// stopped and released.
			mTimer.cancel();
			mTimerCancelled = true;
			mediaSofaPlayer.stop();
			// The field is nulled before release so the timer and handler see null, while the
			// local copy is released on a background thread.
			final MediaPlayer stoppedPlayer = mediaSofaPlayer;
			mediaSofaPlayer = null;
			new Thread() {
				public void run() {
					stoppedPlayer.release();
				};
			}.start();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Creates a player again if stop() nulled it, and attaches it to the current surface.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (mediaSofaPlayer == null) {
				mediaSofaPlayer = new MediaPlayer();
			}
			mediaSofaPlayer.setDisplay(surfaceHolder);
			mediaSofaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaSofaPlayer.setOnPreparedListener(this);
		} catch (Exception e) {

		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	/**
	 * Registered only in isPrepared; setCompletion must have been called first, since
	 * sofaplayercompletion is used without a check.
	 */
	public void onCompletion(MediaPlayer mp) {
		mHasPrepare = false;
		sofaplayercompletion.onCompletion();
	}

	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The buffering percent (0 to 100) is used as secondary progress directly.
		mSmallSeekBar.setSecondaryProgress(percent);
		mFullSeekBar.setSecondaryProgress(percent);
	}

	// 定时刷新控件
	TimerTask mTimerTask = new TimerTask() {

		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts a message and the Handler does the view
			// updates; ticks are skipped while the user holds either seek bar.
			if (mediaSofaPlayer != null) {

				if (mediaSofaPlayer.isPlaying() && !mFullSeekBar.isPressed()
						&& !mSmallSeekBar.isPressed()) {
					handleProgress.sendEmptyMessage(0);
				}
			}
		}
	};

	public int getmMovieTime() {
		return mMovieTime;
	}

	public int getmMovieTolTime() {
		return mMovieTolTime;
	}

	/**
	 * Position seen on the previous tick; an unchanged position one second later while playing
	 * counts as a stall.
	 */
	int lastmills = 0;

	// 刷新进度条
	Handler handleProgress = new Handler() {
		public void handleMessage(android.os.Message msg) {
			MediaPlayer mp = mediaSofaPlayer;
			try {
				if (mp != null) {
					duration = mediaSofaPlayer.getDuration();
					mMovieTolTime = duration;
					int currentPosition = mediaSofaPlayer.getCurrentPosition();
					// Fraction of the film played, e.g. 30000 of 120000 ms is 0.25, so a bar with
					// max 100 goes to 25; with a duration of 0 the double division gives no
					// exception and the result is not used.
					double persent = (double) currentPosition / duration;
					if (duration > 0) {
						// 计算进度（获取进度条最大刻度*百分比）
						int valueFull = (int) (mFullSeekBar.getMax() * persent);
						int valueSmall = (int) (mSmallSeekBar.getMax() * persent);
						mFullSeekBar.setProgress(valueFull);
						mSmallSeekBar.setProgress(valueSmall);
						int millss = mediaSofaPlayer.getCurrentPosition();
						int all = mediaSofaPlayer.getDuration();
						//播放器加载动画设置
						if (millss!=all) {
							if (millss == lastmills) {
								DetailMovieActivity.detailplayerloading2.setVisibility(View.VISIBLE);
							} else {
								DetailMovieActivity.detailplayerloading2.setVisibility(View.GONE);
							}
						}else{
							DetailMovieActivity.detailplayerloading2.setVisibility(View.GONE);
						}
						lastmills = millss;
						String tol = DateUtil.makeMillstoTime(all);
						allTime.setText(tol);
						allTimeBig.setText(tol);
						String time = DateUtil.makeMillstoTime(millss);
						mMovieTime = millss;
						currentTime.setText(time);
						currentTimeBig.setText(time);
						if (!mIsCanWatchAll) {
							// 十分钟暂停设置
							if(currentPosition >= Constants.DETAIL_PLAYMAXTIME - 1){
								mForcePausePosition = currentPosition;
								pause();
								mIsForcePause = true;
								currentTime.setText(DateUtil.makeMillstoTime(Constants.DETAIL_PLAYMAXTIME));
								currentTimeBig.setText(DateUtil.makeMillstoTime(Constants.DETAIL_PLAYMAXTIME));
								DetailMovieActivity.mPlayerSeekHandler.sendEmptyMessage(Constants.DETAIL_MOVIEPLAYERFORCEPAUSE);
							}
						}
					}
				}
			} catch (Exception e) {

			}
		};
	};

	// 视频流缓冲
	public void isPrepared(MediaPlayer mp) {
		// Marks the player prepared, hides the activity's loading view, then starts playback
		// before applying the pause, seek and limit rules.
		mHasPrepare = true;
		DetailMovieActivity.mPlayerSeekHandler.sendEmptyMessage(Constants.DETAIL_MOVIEPLAYERGONELOADING);
		mp.start();
		if (!isPlay) {
			pause();
		}
		// beginTime is in seconds: a start at or past the limit (when not fully allowed) seeks to
		// the limit and pauses; otherwise it seeks to beginTime * 1000 and shows or hides the buy
		// layout.
		if (beginTime != 0) {
			if (!mIsCanWatchAll) {
				// 10分钟限制
				if (beginTime * 1000 >= Constants.DETAIL_PLAYMAXTIME) {
					mp.seekTo(Constants.DETAIL_PLAYMAXTIME);
					pause();
					DetailMovieActivity.mPlayerSeekHandler.sendEmptyMessage(Constants.DETAIL_MOVIEPLAYERFORCEPAUSE);
				} else {
					mp.seekTo(beginTime * 1000);
					DetailMovieActivity.mPlayerSeekHandler.sendEmptyMessage(Constants.DETAIL_PLAYERBUYLAYOUTDISSHOW);
				}
			} else {
				DetailMovieActivity.mPlayerSeekHandler.sendEmptyMessage(Constants.DETAIL_PLAYERBUYLAYOUTDISAPPEAR);
				mp.seekTo(beginTime * 1000);
			}
		} else {
			if (!mIsCanWatchAll) {
				DetailMovieActivity.mPlayerSeekHandler.sendEmptyMessage(Constants.DETAIL_PLAYERBUYLAYOUTDISSHOW);
			} else {
				DetailMovieActivity.mPlayerSeekHandler.sendEmptyMessage(Constants.DETAIL_PLAYERBUYLAYOUTDISAPPEAR);
			}
		}
		// If the Wi-Fi tip is on, Wi-Fi is off and playback is not from a download, it pauses and
		// asks for confirmation; with the tip off and no Wi-Fi it only posts the mobile-data
		// notice.
		if(SofaApplication.sofaApplication.isTipWifiChange()&&!SofaApplication.sofaApplication.isConnectWifi()&&!DetailMovieActivity.mIsFromDownload){
			pause();
			DetailMovieActivity.mPlayerPlayHandler.sendEmptyMessage(Constants.DETAIL_WIFIPAUSE);
		}else if(!SofaApplication.sofaApplication.isTipWifiChange()&&!SofaApplication.sofaApplication.isConnectWifi()){
			DetailMovieActivity.mPlayerPlayHandler.sendEmptyMessage(Constants.DETAIL_3GPLAY);
		}

		duration = mp.getDuration();// 获取当期视频的总时长
		totalTime = DateUtil.makeMillstoTime(duration);
		allTime.setText(totalTime);
		allTimeBig.setText(totalTime);

		mMovieTolTime = duration;
		// The labels start at "00:00" even after a seek; the next handler tick writes the real
		// position.
		currentTime.setText("00:00");
		currentTimeBig.setText("00:00");
		// The completion listener is attached only once preparation is done.
		mediaSofaPlayer.setOnCompletionListener(this);

	}

	onSofaPlayercompletion sofaplayercompletion;

	public interface onSofaPlayercompletion {
		public void onCompletion();
	}

	public void setCompletion(onSofaPlayercompletion comp) {
		this.sofaplayercompletion = comp;
	}

	/**
	 * Reached when the player still has the listener set in surfaceCreated; it runs the same
	 * isPrepared path.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared(mp);
	}

}
