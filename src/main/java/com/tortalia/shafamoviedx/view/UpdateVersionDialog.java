/*
 * Shows an optional update prompt with the version name and release notes. Confirming hands the
 * URL and name to an UpdateProgressDialog as a non-forced update with fromwhere 2, then dismisses
 * this dialog; the other button just cancels it.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;

public class UpdateVersionDialog extends Dialog {
	private TextView mOK;
	private TextView mCancel;
	private Context mContext;
	private String mUrl;
	private String mName;
	private TextView mVersionCode;
	private String mVersionName;
	private TextView mUpdateContent;
	private String mContent;

	public UpdateVersionDialog(Context context, int theme, String url,
			String name, String versionname, String content) {
		super(context, theme);
		this.mContext = context;
		mUrl = url;
		mName = name;
		mVersionName = versionname;
		mContent = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_dialog_update);

		mOK = (TextView) findViewById(R.id.updatepok);
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpdateProgressDialog uvd = new UpdateProgressDialog(mContext,
						R.style.MyDialog, mUrl, mName,false,2);
				uvd.show();
				dismiss();
			}
		});
		mCancel = (TextView) findViewById(R.id.updatecancel);
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}

		});

		getWindow().setLayout(-1, -2);
		mVersionCode = (TextView) findViewById(R.id.updateversionname);
		mVersionCode.setText(mVersionName);
		mUpdateContent = (TextView) findViewById(R.id.updatecontent);
		mUpdateContent.setText(mContent);
		// Release notes may hold literal backslash-n pairs, which are turned into line breaks,
		// e.g. "fix\\nspeed" shows on two lines; null or empty notes keep the raw text set above.
		if (mContent != null && !mContent.equals("")) {
			String temp = mContent.replace("\\n", "\n");
			mUpdateContent.setText(temp);
		}

	}

}
