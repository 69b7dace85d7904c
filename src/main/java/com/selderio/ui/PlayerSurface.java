/*
 * SurfaceView that passes its holder's lifecycle to the given callback and sizes itself to the
 * last video size it was given. setVideoSize stores that size and asks for layout; onMeasure then
 * shrinks one side of the space it gets so the picture keeps its proportions.
 */
package com.selderio.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selderio.listeners.IPlayerSurfaceCallback;

/**
 * @desc 播放画面: surface 的创建/变化/销毁报告给 IPlayerSurfaceCallback, 已知视频尺寸时按比例居中显示
 */
public class PlayerSurface extends SurfaceView {
    private int mVideoWidth;
    private int mVideoHeight;

    public PlayerSurface(Context context, IPlayerSurfaceCallback playerSurfaceCallback) {
        super(context);
        // The callback is added once here for the view's whole life and receives create, change
        // and destroy events directly.
        getHolder().addCallback(playerSurfaceCallback);
    }

    /**
     * @param width  显示宽度(已按像素宽高比换算)
     * @param height 显示高度
     */
    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        }
        // Layout runs onMeasure again with the new size and lets the parent apply the gravity set
        // above.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the parent's size for EXACTLY and AT_MOST specs and the video size
        // only for UNSPECIFIED, so before any video size is known the view fills its space.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // 在可用区域内保持视频宽高比
            if ((long) mVideoWidth * height > (long) width * mVideoHeight) {
                // Example: given 1920×1080 and video 768×576, 768×1080 is not greater than
                // 1920×576, so width becomes 1080×768/576 = 1440, giving 1440×1080. The long math
                // keeps large products from overflowing.
                height = (int) ((long) width * mVideoHeight / mVideoWidth);
            } else {
                width = (int) ((long) height * mVideoWidth / mVideoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
