/*
 * A confirmation dialog. Cancel calls cancel(). OK dismisses the dialog and then finishes every
 * activity in SofaApplication's list, plus the context activity and its parent when it has one.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 退出确认框，由各个主Tab页的返回键打开。
 * 退出时关闭 SofaApplication 活动列表里的所有页面，以及打开本框的页面和它的宿主页面（Tab容器）。
 */
public class ExitSofaMovieDialog extends Dialog {
	/**
	 * The constructor context is kept so that exitApp can finish it when it is an Activity.
	 */
	private Context mContext;
	private TextView mCancel;
	private TextView mOK;

	public ExitSofaMovieDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_exit_sofa_movie);

		mCancel = (TextView) findViewById(R.id.exit_sofa_cancel);
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		mOK = (TextView) findViewById(R.id.exit_sofa_ok);
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				exitApp();
			}
		});

		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height.
		getWindow().setLayout(-1, -2);
	}

	private void exitApp() {
		// A copy is walked, because finishing an activity may change the live list.
		List<Activity> activitylist = new ArrayList<Activity>(SofaApplication
				.getInstence().getActivitylist());
		for (int i = 0; i < activitylist.size(); i++) {
			// Activities that are already finishing are skipped.
			if (!activitylist.get(i).isFinishing()) {
				activitylist.get(i).finish();
			}
		}
		// The tab pages run inside the tab host, which is their parent activity.
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			if (activity.getParent() != null) {
				// getParent is non-null only for an activity embedded in another, here the tab
				// host.
				activity.getParent().finish();
			}
			activity.finish();
		}
	}
}
