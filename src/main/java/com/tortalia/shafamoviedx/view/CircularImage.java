/*
 * Draws the ImageView content through two offscreen layers. The first layer receives an
 * anti-aliased circle. The second layer receives the normal ImageView drawing and is merged with
 * SRC_IN, so only image pixels over the circle survive.
 */
package com.tortalia.shafamoviedx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：按ImageView的方式绘制图片，只保留以控件中心为圆心、短边为直径的圆内部分。
 */
public class CircularImage extends ImageView {

	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * This paint carries the SRC_IN mode and takes effect when the image layer is merged back onto
	 * the circle layer.
	 */
	private final Paint mImagePaint = new Paint();

	public CircularImage(Context context) {
		super(context);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Without a drawable, or at zero size, nothing is drawn at all.
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		// The circle is drawn into a layer first; the image layer is then composed SRC_IN, so
		// only its pixels inside the circle remain.
		int count = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
		// The radius is half the shorter side; a 120x80 view gets centre (60, 40) and radius 40.
		canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, mMaskPaint);
		canvas.saveLayer(0, 0, w, h, mImagePaint, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		// Restoring to the first save count merges both layers in order: the image onto the
		// circle, then the result onto the canvas.
		canvas.restoreToCount(count);
	}
}
