/*
 * Control-bar events: play/pause, fullscreen and route-list toggles pass a boolean flag, and three
 * hooks relay SeekBar drag callbacks.
 */
package com.selderio.listeners;

import android.widget.SeekBar;

/**
 * 播放控制器
 */
public interface IPlayControlListener {
  public void onPlayOrPause(boolean paused);
  public void onFullscreen(boolean isFullscreen);
  public void onShowLine(boolean isShowLine);
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
  public void onStartTrackingTouch(SeekBar seekBar);
  public void onStopTrackingTouch(SeekBar seekBar);
}
