/*
 * Plays one live program on screen. setData records the bean and calls play, which starts the ad
 * first when an ad url is set and keeps the program address in mCurrentUrl either way. play waits
 * until the surface holder, the bean and a non-empty address all exist; surfaceCreated retries it,
 * and surfaceDestroyed releases the provider's player, so playback follows the surface. Player
 * events return through the IPlayCallback methods, which start playback unless paused, show or
 * hide the loading dots, and post a play of the saved address after the ad ends or fails.
 */
package com.selderio.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.selderio.R;
import com.selderio.beans.MediaBean;
import com.selderio.beans.PlayerRouteBean;
import com.selderio.listeners.IMediaPlayer;
import com.selderio.listeners.IPlayCallback;
import com.selderio.listeners.IPlayControlListener;
import com.selderio.listeners.IPlayerSurfaceCallback;
import com.selderio.logic.MediaPlayer;
import com.selderio.logic.MediaPlayerProvider;

import java.util.List;

/**
 * @desc 直播播放器控件: 由 PlayerSurfaceView(画面)、加载动画和 LivePlayControlWidget(遥控器)叠加而成,
 * 通过 MediaPlayerProvider 播放 setData 传入的节目, 可切换线路, 返回键弹出 OutDialog
 */
public class PlayerWidget extends FrameLayout implements IPlayerSurfaceCallback, IPlayCallback, IPlayControlListener {
    /**
     * 当前类名
     */
    private final String TAG = getClass().getName();
    private PlayerSurfaceView mPlayerSurfaceView;
    private LivePlayControlWidget mPlayControl;
    /**
     * 加载动画(三个圆点依次缩放)
     */
    private View mLoadingView;
    private ObjectAnimator[] mLoadingAnimators;
    private MediaLineDialog mMediaLineDialog;
    private OutDialog mOutDialog;
    /**
     * 节目数据
     */
    private MediaBean mMediaBean;
    /**
     * 当前播放地址和线路下标
     */
    private String mCurrentUrl;
    /**
     * setData resets this to 0, and switchLine ignores a request for the index it already holds.
     */
    private int mLinePos;
    /**
     * surface 可用时不为 null
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * True from onPrepared until the next play, error or surface loss; onPlayOrPause touches the
     * player only while it is true.
     */
    private boolean isPrepared;
    /**
     * 用户是否按了暂停
     */
    private boolean isPause;
    /**
     * 片头广告地址
     */
    private String mAdUrl;
    /**
     * 正在播放广告, 播完或出错后再播放节目
     */
    private boolean isAd;

    public PlayerWidget(Context context) {
        super(context);
        init();
    }

    public PlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlayerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.BLACK);
        // 先加画面, 再加加载动画和遥控器, 后加的显示在上层
        mPlayerSurfaceView = new PlayerSurfaceView(getContext(), this);
        addView(mPlayerSurfaceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addLoadingView();
        // This widget is the control's listener, so play/pause, fullscreen, route and seek bar
        // events arrive in the IPlayControlListener methods below.
        mPlayControl = new LivePlayControlWidget(getContext(), this);
        addView(mPlayControl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 获得焦点才能收到返回键
        setFocusable(true);
        // Focusable in touch mode as well, so the requestFocus in onAttachedToWindow also succeeds
        // on touch devices.
        setFocusableInTouchMode(true);
    }

    private void addLoadingView() {
        // Inflating with this view as parent but not attached gives the root FrameLayout params,
        // which the cast on the next line relies on.
        mLoadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading_scale_layout, this, false);
        ((LayoutParams) mLoadingView.getLayoutParams()).gravity = Gravity.CENTER;
        addView(mLoadingView);
        int[] ids = {R.id.view_loadingImg1, R.id.view_loadingImg2, R.id.view_loadingImg3};
        mLoadingAnimators = new ObjectAnimator[ids.length];
        for (int i = 0; i < ids.length; i++) {
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mLoadingView.findViewById(ids[i]),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0.4f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0.4f, 1f));
            // Each dot shrinks to 40% and back within 900 ms. The start delays of 0, 150 and 300
            // ms apply only before the first cycle, and because every cycle lasts the same 900 ms,
            // the stagger holds while they repeat.
            animator.setDuration(900);
            // 三个圆点错开 150 毫秒
            animator.setStartDelay(150 * i);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            mLoadingAnimators[i] = animator;
        }
        mLoadingView.setVisibility(View.GONE);
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        for (ObjectAnimator animator : mLoadingAnimators) {
            // Animators already running are left alone, so repeated showLoading calls, such as a
            // buffering start right after play, keep the dots in step.
            if (!animator.isStarted()) {
                animator.start();
            }
        }
    }

    private void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        for (ObjectAnimator animator : mLoadingAnimators) {
            // cancel resets the animators, so the next showLoading starts the staggered sequence
            // from the beginning.
            animator.cancel();
        }
    }

    /**
     * 设置片头广告, 在 setData 之前调用
     */
    public void setAdUrl(String adUrl) {
        mAdUrl = adUrl;
    }

    /**
     * 设置节目, 先播放片头广告(有的话), 再从默认地址播放; surface 还没创建时, 创建后再播放
     */
    public void setData(MediaBean bean) {
        mMediaBean = bean;
        mLinePos = 0;
        // The ad decision is made on each setData, so an ad url set afterwards applies only from
        // the next setData.
        isAd = mAdUrl != null;
        mPlayControl.setPlayName(bean.getName());
        // If the surface does not exist yet, this call only records the address, and
        // surfaceCreated starts it later.
        play(bean.getUrl());
    }

    private void play(String url) {
        // mCurrentUrl and isPrepared are set before the checks, so a call that returns early still
        // leaves the address for surfaceCreated to retry. A null or empty address never shows the
        // loading dots.
        mCurrentUrl = url;
        isPrepared = false;
        if (mSurfaceHolder == null || mMediaBean == null || url == null || url.length() == 0) {
            return;
        }
        showLoading();
        // While isAd is set, the provider gets mAdUrl instead of url; url stays in mCurrentUrl for
        // endAd to play next.
        if (isAd) {
            MediaPlayerProvider.getInstance().startAd(getContext(), this, mSurfaceHolder, mMediaBean, mAdUrl);
        } else {
            MediaPlayerProvider.getInstance().start(getContext(), this, mSurfaceHolder, mMediaBean, url);
        }
    }

    /**
     * 切换到第 index 条线路
     */
    private void switchLine(int index) {
        // Only reached from the route dialog, which showLineDialog opens only for a non-empty
        // list. Example: with three routes and index 0 current, choosing 2 plays route 2, and
        // choosing 2 again does nothing. If the ad is still playing, play restarts the ad, and
        // this route becomes the one played after it.
        List<PlayerRouteBean> urls = mMediaBean.getUrls();
        if (index < 0 || index >= urls.size() || index == mLinePos) {
            return;
        }
        mLinePos = index;
        play(urls.get(index).getChannel_route_url());
    }

    private void showLineDialog() {
        List<PlayerRouteBean> urls = mMediaBean == null ? null : mMediaBean.getUrls();
        if (urls == null || urls.isEmpty()) {
            return;
        }
        if (mMediaLineDialog == null) {
            mMediaLineDialog = new MediaLineDialog(getContext());
            mMediaLineDialog.setOnMediaLineDialogListener(new MediaLineDialog.onMediaLineDialogListener() {
                @Override
                public void click(int index) {
                    switchLine(index);
                }
            });
            // 对话框关闭时让遥控器的线路状态保持一致
            mMediaLineDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPlayControl.setShowLine(false);
                }
            });
        }
        // The list and current index are passed on every show, so each showing gets any route
        // chosen since the last one.
        mMediaLineDialog.setData(urls, mLinePos);
        mMediaLineDialog.show();
        // Marks the control as showing routes; the dismiss listener clears this however the dialog
        // closes.
        mPlayControl.setShowLine(true);
    }

    private void showOutDialog() {
        if (mOutDialog == null) {
            mOutDialog = new OutDialog(getContext());
            mOutDialog.setOnOutDialogListener(new OutDialog.OnOutDialogListener() {
                @Override
                public void click(boolean isEscape) {
                    if (isEscape) {
                        // 取消: 留在直播间
                        mOutDialog.dismiss();
                    } else if (getContext() instanceof Activity) {
                        // 确定: 退出直播间
                        ((Activity) getContext()).finish();
                    }
                }
            });
        }
        // Prevents a second show when back is pressed while the dialog is already open.
        if (!mOutDialog.isShowing()) {
            mOutDialog.show();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up of back are consumed, so the Activity never sees the key and
        // does not close. The dialog opens only on up, so one press opens it once; outside an
        // Activity, back passes through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && getContext() instanceof Activity) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                showOutDialog();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the provider's player, stops the dots and closes any open dialog, since a
        // dialog still showing when its window goes away is reported as leaked.
        MediaPlayerProvider.getInstance().release();
        hideLoading();
        if (mMediaLineDialog != null && mMediaLineDialog.isShowing()) {
            mMediaLineDialog.dismiss();
        }
        if (mOutDialog != null && mOutDialog.isShowing()) {
            mOutDialog.dismiss();
        }
        super.onDetachedFromWindow();
    }

    /* ---------- IPlayerSurfaceCallback ---------- */

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // This is also the first start when setData ran before the surface existed; play returns
        // early while no bean is set.
        mSurfaceHolder = holder;
        // 回到前台时 surface 重新创建, 从当前线路重新播放
        play(mCurrentUrl);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 没有 surface 就不能显示画面, 释放播放器
        mSurfaceHolder = null;
        // Cleared so onPlayOrPause does not touch a player that has just been released; the next
        // surfaceCreated plays mCurrentUrl again.
        isPrepared = false;
        MediaPlayerProvider.getInstance().release();
        hideLoading();
    }

    /* ---------- IPlayCallback ---------- */

    @Override
    public void onPrepared(IMediaPlayer mp) {
        isPrepared = true;
        hideLoading();
        // 用户暂停时只准备好, 不开始播放
        if (!isPause) {
            mp.start();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        Log.i(TAG, "onCompletion " + mCurrentUrl);
        // For the program itself nothing follows, because endAd acts only while isAd is set.
        hideLoading();
        endAd();
    }

    /**
     * 广告播完或出错: 播放节目
     */
    private void endAd() {
        if (isAd) {
            isAd = false;
            // post puts the next play on the view's message queue, so the new playback starts
            // after this callback has returned rather than inside it.
            post(new Runnable() {
                @Override
                public void run() {
                    play(mCurrentUrl);
                }
            });
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError " + mCurrentUrl + " what=" + what + " extra=" + extra);
        isPrepared = false;
        hideLoading();
        endAd();
        // Returning true marks the error as handled. When this reaches the system player through
        // MediaPlayer's error listener, it keeps onCompletion from also firing, so endAd runs once
        // per failure.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Dots appear while the player buffers and hide once buffering ends or the first video
        // frame is drawn.
        if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showLoading();
        } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END
                || what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            hideLoading();
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        if (width <= 0 || height <= 0) {
            return;
        }
        int displayWidth = width;
        if (sar_num > 0 && sar_den > 0) {
            // Example: 720×576 with a 16:15 pixel ratio gives a display width of 720×16/15 = 768.
            // MediaPlayer reports 1:1, which leaves the width unchanged, and a zero or negative
            // ratio part leaves it as reported.
            displayWidth = width * sar_num / sar_den;
        }
        mPlayerSurfaceView.getPlayerSurface().setVideoSize(displayWidth, height);
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }

    /* ---------- IPlayControlListener ---------- */

    /**
     * @param paused LivePlayControlWidget 传入的是新的暂停状态, true 表示暂停
     */
    @Override
    public void onPlayOrPause(boolean paused) {
        // The state is kept even when the player is missing or not prepared, so a later onPrepared
        // leaves a paused program unstarted.
        isPause = paused;
        MediaPlayer player = MediaPlayerProvider.getInstance().getMediaPlayer();
        if (player == null || !isPrepared) {
            return;
        }
        if (isPause) {
            player.pause();
        } else {
            player.start();
        }
    }

    /**
     * 遥控器自己旋转 Activity, 这里无需处理
     */
    @Override
    public void onFullscreen(boolean isFullscreen) {
    }

    @Override
    public void onShowLine(boolean isShowLine) {
        if (isShowLine) {
            showLineDialog();
        } else if (mMediaLineDialog != null) {
            mMediaLineDialog.dismiss();
        }
    }

    /**
     * 直播没有进度条, 以下三个回调不处理
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
