/*
 * A dialog that shows its layout and closes itself when its OK text view is tapped.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;

/**
 * 设置页检查更新时，当前已是最新版本的提示框。
 */
public class SettingUpdateDialog extends Dialog {
	private TextView mOK;

	public SettingUpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_setting_update);
		mOK = (TextView) findViewById(R.id.setting_update_ok);
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and is
		// only as tall as its content.
		getWindow().setLayout(-1, -2);
	}
}
