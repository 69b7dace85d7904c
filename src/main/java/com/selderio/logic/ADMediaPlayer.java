/*
 * Adds no behavior of its own; the inherited TAG is built from getClass, so its log lines carry
 * this subclass's name.
 */
package com.selderio.logic;

/**
 * 广告播放器: 与内容播放器相同的包装, 单独成类以便区分广告和正片
 */
public class ADMediaPlayer extends MediaPlayer {

    public ADMediaPlayer() {
        super();
    }
}
