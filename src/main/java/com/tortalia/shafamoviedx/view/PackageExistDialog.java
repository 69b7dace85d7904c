/*
 * A single-button notice dialog that closes when its OK text is tapped.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;

/**
 * 下单时服务器返回该套餐已购买过（有重复）时的提示框。
 */
public class PackageExistDialog extends Dialog {
	private TextView mOK;

	public PackageExistDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_package_exist);
		mOK = (TextView) findViewById(R.id.package_exist_ok);
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
		getWindow().setLayout(-1, -2);
	}
}
