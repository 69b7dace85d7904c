/*
 * A spinner dialog built from a layout; callers show and dismiss it.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.tortalia.shafamoviedx.R;

/**
 * 网络请求期间显示的转圈等待框，调用者负责 show()/dismiss()。
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		// A touch outside the dialog does not close it; whether the back key does depends on the
		// cancelable flag, which is left at its default.
		setCanceledOnTouchOutside(false);
	}
}
