/*
 * Declares a two-method contract that turns source text into the text shown in a view and reacts
 * when that view gains or loses focus.
 */
package com.tortalia.shafamoviedx.animation;

import android.graphics.Rect;
import android.view.View;

public interface TransformationMethodCompat {
	CharSequence getTransformation(CharSequence source, View view);

	void onFocusChanged(View view, CharSequence sourceText, boolean focused,
			int direction, Rect previouslyFocusedRect);

}
