/*
 * Shows an update prompt that can be mandatory. Confirming opens an UpdateProgressDialog with
 * fromwhere 1 and the same isForce flag. When isForce is true, cancelling finishes every tracked
 * activity, ends the analytics session and exits the VM, so the app cannot keep running on the old
 * version.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VersionForceDialog extends Dialog {
	private TextView mOK;
	private TextView mCancel;
	private Context mContext;
	private String mUrl;
	private String mName;
	private TextView mVersionCode;
	private TextView mUpdateContent;
	private boolean isForce;
	private String mVersionName;
	private String mContent;

	public VersionForceDialog(Context context, int theme, String url,
			String name, boolean isForce,String mVersionName,String mContent) {
		super(context, theme);
		this.mContext = context;
		mUrl = url;
		mName = name;
		this.isForce = isForce;
		this.mVersionName=mVersionName;
		this.mContent=mContent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_dialog_updateforce);

		mOK = (TextView) findViewById(R.id.updateforce_ok);
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
					// Passing fromwhere 1 makes a non-forced cancel in the progress dialog send
					// the startinit broadcast.
					UpdateProgressDialog uvd = new UpdateProgressDialog(
							mContext, R.style.MyDialog, mUrl, mName, isForce,1);
					uvd.show();
					dismiss();
			}
		});
		mCancel = (TextView) findViewById(R.id.updateforce_cancel);
		mCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
				// A non-forced cancel only closes this dialog, leaving the app running on its
				// current version.
				if (isForce) {
					List<Activity> activitylist = SofaApplication.getInstence()
							.getActivitylist();
					for (int i = 0; i < activitylist.size(); i++) {
						if (!activitylist.get(i).isFinishing()) {
							activitylist.get(i).finish();
						}
					}
					MobclickAgent.onKillProcess(mContext);
					System.exit(0);
				}
			}

		});

		getWindow().setLayout(-1, -2);
		
		// With cancel disabled, neither back nor an outside touch closes the dialog, so the user
		// must press one of the two buttons.
		setCancelable(false);
		
		mVersionCode = (TextView) findViewById(R.id.updateforceversionname);
		// A null or empty version name leaves whatever the layout shows by default.
		if(mVersionName!=null&&!mVersionName.equals("")){
			mVersionCode.setText(mVersionName);
		}
		
		mUpdateContent = (TextView) findViewById(R.id.updateforcecontent);
		// Literal backslash-n sequences become real line breaks; null or empty notes leave the
		// layout's own text.
		if (mContent != null && !mContent.equals("")) {
			String temp = mContent.replace("\\n", "\n");
			mUpdateContent.setText(temp);
		}
		
	}

}
