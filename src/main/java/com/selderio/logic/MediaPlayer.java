/*
 * Wraps one system media player and forwards each of its events to an IPlayCallback, passing this
 * wrapper rather than the system player as the event source. The expected order is
 * setAllPlayCallback, setDisplay, setDataSource, prepareAsync, then start once onPrepared arrives;
 * reset brings the player back so a new data source can be set. A failed setDataSource is reported
 * through onError instead of thrown, and it turns the following prepareAsync into a no-op, so
 * callers need no try/catch around either call.
 */
package com.selderio.logic;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.selderio.listeners.IMediaPlayer;
import com.selderio.listeners.IPlayCallback;

import java.io.IOException;

/**
 * 内容播放器: 包装 android.media.MediaPlayer, 把它的事件转给 IPlayCallback
 */
public class MediaPlayer implements IMediaPlayer {
    /**
     * 当前类名
     */
    private final String TAG = getClass().getName();
    /**
     * 系统播放器
     */
    private final android.media.MediaPlayer mPlayer;
    /**
     * 事件回调, 为 null 时不转发
     */
    private IPlayCallback mCallback;
    /**
     * 播放地址是否设置成功, 失败时 prepareAsync 不再执行
     */
    private boolean hasDataSource;

    /**
     * Creates the system player in its idle state and attaches every listener once. Each listener
     * reads mCallback when its event fires, so the callback may be set or swapped after
     * construction.
     */
    public MediaPlayer() {
        mPlayer = new android.media.MediaPlayer();
        initListener();
    }

    /**
     * 设置全部播放回调, 传 null 取消
     */
    public void setAllPlayCallback(IPlayCallback callback) {
        // Set this before setDataSource; otherwise a failure there is only logged and never
        // reported.
        this.mCallback = callback;
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
        // Keeping the screen on works through the holder set just above, so with no holder
        // attached the screen is free to turn off during playback.
        mPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * 地址无效时不抛出异常, 而是通过 onError 报告
     */
    public void setDataSource(Context context, Uri uri) {
        try {
            mPlayer.setDataSource(context, uri);
            hasDataSource = true;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.e(TAG, "setDataSource " + uri, e);
            // Any of the four exceptions ends here: the error goes out as MEDIA_ERROR_UNKNOWN with
            // MEDIA_ERROR_IO as the extra, and hasDataSource stays false so the next prepareAsync
            // is skipped.
            hasDataSource = false;
            if (mCallback != null) {
                mCallback.onError(this, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN,
                        android.media.MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void setAudioStreamType(int streamType) {
        // This takes effect only if it is called before prepareAsync, as the system player
        // requires.
        mPlayer.setAudioStreamType(streamType);
    }

    public void prepareAsync() {
        // When setDataSource failed or was never called, nothing happens here and no onPrepared
        // follows. Calling prepareAsync on the system player in that state would throw.
        if (hasDataSource) {
            mPlayer.prepareAsync();
        }
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void reset() {
        mPlayer.reset();
        // hasDataSource is cleared along with the system player's source, so prepareAsync stays a
        // no-op until setDataSource succeeds again.
        hasDataSource = false;
    }

    public void release() {
        // mPlayer is final, so after release this wrapper has no usable player; a new wrapper is
        // needed to play again.
        mPlayer.release();
    }

    private void initListener() {
        mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (mCallback != null) {
                    mCallback.onPrepared(MediaPlayer.this);
                }
            }
        });
        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (mCallback != null) {
                    mCallback.onCompletion(MediaPlayer.this);
                }
            }
        });
        mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "onError what=" + what + " extra=" + extra);
                // With no callback this returns false, which the system player treats as an
                // unhandled error and follows with onCompletion.
                return mCallback != null && mCallback.onError(MediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return mCallback != null && mCallback.onInfo(MediaPlayer.this, what, extra);
            }
        });
        mPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                if (mCallback != null) {
                    mCallback.onBufferingUpdate(MediaPlayer.this, percent);
                }
            }
        });
        mPlayer.setOnVideoSizeChangedListener(new android.media.MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(android.media.MediaPlayer mp, int width, int height) {
                // 系统播放器不提供像素宽高比, 按方形像素 1:1 上报
                if (mCallback != null) {
                    mCallback.onVideoSizeChanged(MediaPlayer.this, width, height, 1, 1);
                }
            }
        });
        mPlayer.setOnSeekCompleteListener(new android.media.MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(android.media.MediaPlayer mp) {
                if (mCallback != null) {
                    mCallback.onSeekComplete(MediaPlayer.this);
                }
            }
        });
    }
}
