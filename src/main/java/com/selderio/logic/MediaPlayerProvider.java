/*
 * Keeps one shared provider that holds a content player and an ad player and hands them out
 * through getters. Each start method first releases both players, then, if its input checks pass,
 * builds a fresh player, attaches the surface and callback, sets the url as data source on the
 * music stream and calls prepareAsync. Because every start clears both players, starting an ad
 * drops the content player and the other way round.
 */
package com.selderio.logic;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.selderio.beans.MediaBean;
import com.selderio.listeners.IPlayCallback;

/**
 * 用于创建播放器并提供对外的相关方法
 *
*/
public class MediaPlayerProvider extends AbsMediaPlayerProvider {
    /**
     * 当前类名
     */
    private final String TAG = getClass().getName();
    /**
     * 单例实例
     */
    private static MediaPlayerProvider mMediaPlayerProvider;
    /**
     * 内容播放器
     */
    private MediaPlayer mediaPlayer;
    /**
     * 广告播放器
     */
    private ADMediaPlayer adMediaPlayer;

    /**
     * 私有构造函数，为创建单例服务
     */
    private MediaPlayerProvider() {
    }

    /**
     * 单例模式，获取MediaPlayerProvider唯一实例对象
     * @return MediaPlayerProvider
     */
    public static MediaPlayerProvider getInstance(){
        // The instance is built on the first call, and later calls return that same object.
        if (mMediaPlayerProvider == null) {
            mMediaPlayerProvider = new MediaPlayerProvider();
        }
        return mMediaPlayerProvider;
    }

    /**
     * 返回内容播放器
     * @return MediaPlayer
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 返回广告播放器
     * @return ADMediaPlayer
     */
    public ADMediaPlayer getAdMediaPlayer() {
        return adMediaPlayer;
    }

    /**
     * 释放所有播放器
     */
    public void release() {
        // Each player is torn down only if it exists, so calling release twice or before any start
        // does nothing more.
        if (mediaPlayer != null) {
            // The caller's callback is detached before stop, reset and release run on the player.
            mediaPlayer.setAllPlayCallback(null);
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            // Nulling the field makes getMediaPlayer return null until the next start that passes
            // its checks.
            mediaPlayer = null;
        }
        if (adMediaPlayer != null) {
            adMediaPlayer.setAllPlayCallback(null);
            adMediaPlayer.stop();
            adMediaPlayer.reset();
            adMediaPlayer.release();
            adMediaPlayer = null;
        }
    }


    /**
     * 创建内容播放,创建前释放所有播放器
     * @param context Context
     * @param callback IPlayCallback
     * @param holder SurfaceHolder
     * @param bean MediaBean
     * @param url String: 播放地址
     */
    @Override
    public void start(final Context context, IPlayCallback callback,SurfaceHolder holder,MediaBean bean,String url){
        // 初始化播放媒体前,释放所有播放器
        release();
        // 容错处理
        if(holder==null||bean==null||url==null||url.length()<=0){
            // Release has already run, so a rejected call leaves both getters returning null.
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDisplay(holder);
        mediaPlayer.setAllPlayCallback(callback);
        mediaPlayer.setDataSource(context,Uri.parse(url));
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.prepareAsync();
    }

    /**
     * 创建广告播放,创建前释放所有播放器
     * @param context Context
     * @param callback IPlayCallback
     * @param holder SurfaceHolder
     * @param bean MediaBean
     * @param url String: 广告地址
     */
    @Override
    public void startAd(final Context context, IPlayCallback callback,SurfaceHolder holder, MediaBean bean, String url){
        // 初始化播放媒体前,释放所有播放器
        release();
        // 容错处理
        if(holder==null||bean==null||url==null||url.length()<0){
            // As in start, an early return here leaves no player in place.
            return;
        }
        adMediaPlayer = new ADMediaPlayer();
        adMediaPlayer.setDisplay(holder);
        adMediaPlayer.setAllPlayCallback(callback);
        // 设置广告地址
        adMediaPlayer.setDataSource(context,Uri.parse(url));
        adMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        adMediaPlayer.prepareAsync();
    }
}
