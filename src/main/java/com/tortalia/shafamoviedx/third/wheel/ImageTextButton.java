package com.tortalia.shafamoviedx.third.wheel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.tortalia.shafamoviedx.R;

public class ImageTextButton extends Button {
	private Bitmap bitmap;
	private final String namespace = "http://www.javaeye.com/custom";
	private int resourceId = 0;

	/**
	 * The icon comes from the "icon" attribute in the custom namespace, or R.drawable.icon when
	 * that attribute is absent.
	 */
	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
		resourceId = attrs.getAttributeResourceValue(namespace, "icon",
				R.drawable.icon);
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);

		this.setTextSize(12);
	}

	protected void onDraw(Canvas canvas) {
		// This is the free width beside the icon, and halving it centres the icon. For example, a
		// width of 100 and an icon of 40 draw the icon at x = 30.
		int kuandu = this.getMeasuredWidth() - bitmap.getWidth();
		int gaodu = 0;
		// icon centered horizontally at the top, text shifted above the middle
		canvas.drawBitmap(bitmap, kuandu >> 1, gaodu, null);
		// Translating before super.onDraw moves only the button's own text, putting it one text
		// size above the vertical middle.
		canvas.translate(0, (this.getMeasuredHeight() >> 1)
				- (int) this.getTextSize());

		super.onDraw(canvas);
	}

	/**
	 * Sets the given bitmap as the icon of the button.
	 */
	public void setIcon(Bitmap bm) {
		bitmap = bm;
		this.invalidate();
	}

	/**
	 * 
	 * Sets the standard pictures to the Button , please refer to : <br />
	 * <br />
	 * imageTextButton.setIcon(R.drawable.xxxx);
	 * 
	 * @param resId
	 *            :The id of the picture
	 */
	public void setIcon(int resId) {
		bitmap = BitmapFactory.decodeResource(getResources(), resId);
		this.invalidate();
	}

}
