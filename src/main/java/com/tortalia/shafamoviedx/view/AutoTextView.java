/*
 * A TextSwitcher that creates its own single-line TextViews and keeps one reused pair of vertical
 * slide animations, each 500 ms long. Until next() is first called, no animations are set, so
 * setText swaps the text without any movement.
 */
package com.tortalia.shafamoviedx.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 滚动文本：next() 之后的 setText 让旧文字向上滚出、新文字从下方滚入。
 * next() only sets the animations and touches no view, so it may be called from a worker thread
 * (HomeMidRollFragment does); setText must run on the main thread.
 */
public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

	private static final int DURATION = 500;

	/**
	 * Both animations are created once and reused; next() compares them by identity.
	 */
	private final Animation mInUp;
	private final Animation mOutUp;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The incoming view starts one own height below its place, and the outgoing view ends one
		// own height above. For a 40 px line, that is +40 px and -40 px.
		mInUp = createAnim(1.0f, 0f);
		mOutUp = createAnim(0f, -1.0f);
		// setFactory has the switcher create its child views through makeView, so the fields it
		// relies on must already exist.
		setFactory(this);
	}

	private Animation createAnim(float fromY, float toY) {
		Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		anim.setDuration(DURATION);
		return anim;
	}

	@Override
	public View makeView() {
		TextView t = new TextView(getContext());
		t.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// Text is left-aligned, vertically centred, single-line and cut with an ellipsis at the
		// end, at 14 sp in dark grey.
		t.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		t.setSingleLine(true);
		t.setEllipsize(TextUtils.TruncateAt.END);
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		t.setTextColor(Color.rgb(0x33, 0x33, 0x33));
		return t;
	}

	/**
	 * 下一条：下一次 setText 向上滚动切换。
	 */
	public void next() {
		// The animations are set only when they differ from the current ones, so repeated calls
		// change nothing.
		if (getInAnimation() != mInUp) {
			setInAnimation(mInUp);
		}
		if (getOutAnimation() != mOutUp) {
			setOutAnimation(mOutUp);
		}
	}
}
