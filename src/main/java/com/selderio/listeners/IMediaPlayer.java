package com.selderio.listeners;

/**
 * 播放器接口, IPlayCallback 的回调把发出事件的播放器以此类型传回
 */
public interface IMediaPlayer {
  /**
   * 开始或继续播放, 准备完成(onPrepared)后才能调用
   */
  void start();
}
