/*
 * Player event hooks, each given the player that raised it. onError and onInfo also take what and
 * extra codes and return a boolean to their caller.
 */
package com.selderio.listeners;

/**
 * 播放器回调
 */
public interface IPlayCallback {
  void onPrepared(IMediaPlayer mp);

  void onCompletion(IMediaPlayer mp);

  boolean onError(IMediaPlayer mp, int what, int extra);

  boolean onInfo(IMediaPlayer mp, int what, int extra);

  void onBufferingUpdate(IMediaPlayer mp, int percent);

  void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
			  int sar_num, int sar_den);

  void onSeekComplete(IMediaPlayer mp);
}
