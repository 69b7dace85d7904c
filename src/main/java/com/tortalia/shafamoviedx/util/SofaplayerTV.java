/*
 * Simpler TV-screen player that plays a URL into a SurfaceView, with no progress bars or play
 * limit. The MediaPlayer is static, so a new instance releases whatever player an earlier one left
 * behind. Listeners are attached in surfaceCreated; playUrl resets and prepares asynchronously,
 * and onPrepared starts playback, notifies ActivityTV and applies the same Wi-Fi checks as the
 * detail player.
 */
package com.tortalia.shafamoviedx.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tortalia.shafamoviedx.ActivityTV;
import com.tortalia.shafamoviedx.DetailMovieActivity;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.constants.Constants;

import java.io.IOException;

public class SofaplayerTV implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {


	private static boolean isPlay = true;
	private Context mContext;
	private SurfaceHolder surfaceHolder;
	private int videoWidth; // 视频的宽度
	private int videoHeight; // 视频的高度

	/**
	 * Shared by all instances: stop() sets it to null, and surfaceCreated or the constructor
	 * create a new one.
	 */
	public static MediaPlayer mediaSofaPlayer;


	public static boolean mHasPrepare = false;

	public SofaplayerTV(SurfaceView surfaceView, Context context) {
		super();
		mContext = context;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this); // 回调接口
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);// 显示的类型
		if (mediaSofaPlayer != null) {
			mediaSofaPlayer.release();
		}
		mediaSofaPlayer = new MediaPlayer();
	}

	// 播放视频流
	public void play() {
		// Assumes the player exists; after stop() it is null until a surface is created again.
		mediaSofaPlayer.start();
	}


	public void setPlayStatus(boolean status) {
		Log.d("isPlayisPlayisPlayisPlay", "setPlayStatus" + status);
		isPlay = status;
	}


	/**
	 * Always calls reset() first, so any earlier source is dropped; isPlay is forced to true for
	 * each new URL.
	 */
	public void playUrl(String videoUrl) {
		try {
			mHasPrepare = false;
			isPlay = true;
			Log.d("videoUrl", videoUrl);
			mediaSofaPlayer.reset();
			mediaSofaPlayer.setDataSource(videoUrl);
			mediaSofaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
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
		// Stops and releases on the calling thread, then clears the shared field.
		if (mediaSofaPlayer != null) {
			mediaSofaPlayer.stop();
			mediaSofaPlayer.release();
			mediaSofaPlayer = null;
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.e("mediaSofaPlayer", "surface changed");
	}

	/**
	 * Buffering and prepared listeners are attached only here, so onPrepared fires only for a
	 * player that has seen a created surface.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			if (mediaSofaPlayer == null) {
				mediaSofaPlayer = new MediaPlayer();
			}

			mediaSofaPlayer.setDisplay(surfaceHolder);
			mediaSofaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			mediaSofaPlayer.setOnBufferingUpdateListener(this);
			mediaSofaPlayer.setOnPreparedListener(this);
		} catch (Exception e) {
			Log.e("mediaSofaPlayer", "error", e);
		}

		Log.e("mediaSofaPlayer", "surface created");

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("mediaSofaPlayer", "surface destroyed");
	}


	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}


	// 视频流缓冲
	public void onPrepared(MediaPlayer mp) {

		mHasPrepare = true;
		videoWidth = mediaSofaPlayer.getVideoWidth();
		videoHeight = mediaSofaPlayer.getVideoHeight();

		// Starts playback, then posts message 21 to ActivityTV's handler.
		mp.start();
		ActivityTV.mPlayerSeekHandler.sendEmptyMessage(21);

		// Same Wi-Fi rule as the detail player but with no download check; the messages go to
		// DetailMovieActivity's handler.
		if (SofaApplication.sofaApplication.isTipWifiChange() && !SofaApplication.sofaApplication.isConnectWifi()) {
			Log.d("SofaApplication.sofaApplication.isTipWifiChange()", ""+SofaApplication.sofaApplication.isTipWifiChange());
			pause();
			DetailMovieActivity.mPlayerPlayHandler.sendEmptyMessage(Constants.DETAIL_WIFIPAUSE);
		} else if (!SofaApplication.sofaApplication.isTipWifiChange() && !SofaApplication.sofaApplication.isConnectWifi()) {
			DetailMovieActivity.mPlayerPlayHandler.sendEmptyMessage(Constants.DETAIL_3GPLAY);
		}


	}


}
