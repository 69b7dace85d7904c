package com.tortalia.shafamoviedx;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article WebView of ActivityWebview (declared in activity_activitywebview). The screen uses
 * only the ordinary WebView API.
 */
public class SupportScrollEventWebView extends WebView {

	public SupportScrollEventWebView(Context context) {
		super(context);
	}

	public SupportScrollEventWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SupportScrollEventWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
