package com.selderio.logic;

import android.content.Context;
import android.view.SurfaceHolder;

import com.selderio.beans.MediaBean;
import com.selderio.listeners.IPlayCallback;

/**
 * 播放器提供者基类: 创建内容播放器和广告播放器
 */
public abstract class AbsMediaPlayerProvider {

    /**
     * 创建内容播放
     * @param url String: 播放地址
     */
    public abstract void start(Context context, IPlayCallback callback, SurfaceHolder holder, MediaBean bean, String url);

    /**
     * 创建广告播放
     * @param url String: 广告地址
     */
    public abstract void startAd(Context context, IPlayCallback callback, SurfaceHolder holder, MediaBean bean, String url);
}
