/*
 * Draws the 27 index letters in cells of equal height and turns touches into letter picks, with
 * mChoose as the state that drawing and touching share. onTouchEvent maps the finger's y to a
 * cell. When that cell differs from mChoose, it reports the letter to the listener and the
 * optional text view, stores the cell and asks for a redraw. onDraw then paints that cell blue and
 * bold and the rest grey. Lifting or cancelling resets mChoose, clears the tint and hides the text
 * view.
 */
package com.tortalia.shafamoviedx.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母索引条（A-Z，#）。手指按下或滑过某个字母时回调监听器，
 * 并在 setTextView 给的 TextView 中放大显示该字母，抬起时隐藏。
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener mListener;
	/** 当前按住的字母下标，-1 表示没有 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				context.getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal share of the view's height, whatever that height is.
		float cellHeight = (float) getHeight() / LETTERS.length;
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(0x00, 0x80, 0xFF) : Color.rgb(0x66, 0x66, 0x66));
			mPaint.setFakeBoldText(i == mChoose);
			// Centres the glyph in its cell. Ascent is negative and descent positive, so
			// subtracting their mean moves the baseline from the cell's middle to where the text's
			// middle sits on it.
			float baseline = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
			canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// For example, y 270 on a 540 px bar gives 0.5 × 27 = 13.5, which the cast cuts to 13, the
		// letter N. A finger dragged far past the bar gives an index outside 0..26, which the
		// range check below drops.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			// Back to -1, so the next touch on any letter, even the one just left, counts as a
			// change and is reported.
			mChoose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(0x22000000);
			// Only a change of letter is reported, so moving within one letter fires once.
			if (index != mChoose && index >= 0 && index < LETTERS.length) {
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[index]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[index]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				mChoose = index;
				invalidate();
			}
			break;
		}
		// Consuming every event, the DOWN included, keeps the gesture on this view, so the MOVE
		// and UP events keep arriving here.
		return true;
	}
}
