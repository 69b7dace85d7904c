package com.tortalia.shafamoviedx.third.fancycoverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover-flow gallery: items away from the centre are scaled down, faded, desaturated and turned
 * around the vertical axis. Each effect grows linearly with the item's distance from the centre
 * and is full at the action distance (at most half the gallery width).
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	private float unselectedAlpha = 1.0f;
	private float unselectedSaturation = 1.0f;
	private float unselectedScale = 1.0f;
	private int maxRotation = 0;
	/** vertical anchor of the scaling: 0 top, 0.5 middle, 1 bottom of the item */
	private float scaleDownGravity = 0.5f;
	private int actionDistance = Integer.MAX_VALUE;

	private final Camera camera = new Camera();
	private final Matrix rotation = new Matrix();
	private final ColorMatrix colorMatrix = new ColorMatrix();
	private final Paint saturationPaint = new Paint();

	public FancyCoverFlow(Context context) {
		super(context);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setStaticTransformationsEnabled(true);
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		this.unselectedAlpha = unselectedAlpha;
	}

	/** 0 grey, 1 unchanged colours */
	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
		invalidate();
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
		invalidate();
	}

	/** degrees an item at the action distance is turned */
	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
		invalidate();
	}

	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
		invalidate();
	}

	/** distance in px from the centre at which the effects are full; capped at half the width */
	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
		invalidate();
	}

	/** -1..1: signed distance of the child's centre from the gallery's centre */
	private float getEffectsAmount(View child) {
		int distance = Math.min(actionDistance, Math.max(getWidth() / 2, 1));
		float galleryCenter = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float childCenter = child.getLeft() + child.getWidth() / 2f;
		float amount = (childCenter - galleryCenter) / distance;
		return Math.max(-1f, Math.min(1f, amount));
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float amount = getEffectsAmount(child);
		float abs = Math.abs(amount);
		int w = child.getWidth();
		int h = child.getHeight();

		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - (1f - unselectedAlpha) * abs);

		Matrix matrix = t.getMatrix();
		if (maxRotation != 0) {
			camera.save();
			camera.rotateY(-maxRotation * amount);
			camera.getMatrix(rotation);
			camera.restore();
			rotation.preTranslate(-w / 2f, -h / 2f);
			rotation.postTranslate(w / 2f, h / 2f);
			matrix.postConcat(rotation);
		}
		float scale = 1f - (1f - unselectedScale) * abs;
		matrix.postScale(scale, scale, w / 2f, h * scaleDownGravity);
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		float saturation = 1f - (1f - unselectedSaturation)
				* Math.abs(getEffectsAmount(child));
		if (saturation >= 1f) {
			return super.drawChild(canvas, child, drawingTime);
		}
		colorMatrix.setSaturation(saturation);
		saturationPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), saturationPaint,
				Canvas.ALL_SAVE_FLAG);
		boolean result = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(count);
		return result;
	}
}
