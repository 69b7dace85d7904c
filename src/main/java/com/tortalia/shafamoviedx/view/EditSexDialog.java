/*
 * Shows a two-option picker for sex. The current value lives in a static field that is set only
 * through the static main-thread Handler, and that handler repaints whichever dialog is showing
 * between onStart and onStop. Choosing an option sends a message to PersonEditUserInfoActivity and
 * closes the dialog; it does not update the static value itself. The static fields are shared by
 * every instance and outlive a closed dialog.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tortalia.shafamoviedx.PersonEditUserInfoActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.constants.Constants;

/**
 * 选择性别。打开前调用者向 mHandler 发送当前性别：10001 男，10002 女，框内高亮显示。
 * 选中后向 PersonEditUserInfoActivity.mHandler 发送 10011，Bundle 的 int "sex" 为 10001/10002。
 */
public class EditSexDialog extends Dialog {

	public static final int SEX_MALE = 10001;
	public static final int SEX_FEMALE = 10002;

	/** 当前性别，由 mHandler 收到的消息设置 */
	private static int mSex = SEX_MALE;
	/** 正在显示的对话框，关闭时清空 */
	private static EditSexDialog mShowing;

	/**
	 * Using the main looper keeps handling on the UI thread, so showSex can touch views; any other
	 * what value is ignored.
	 */
	public static Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SEX_MALE:
			case SEX_FEMALE:
				mSex = msg.what;
				if (mShowing != null) {
					mShowing.showSex();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	private TextView mMale;
	private TextView mFemale;

	public EditSexDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edit_sex);
		mMale = (TextView) findViewById(R.id.edit_sex_male);
		mFemale = (TextView) findViewById(R.id.edit_sex_female);
		mMale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(SEX_MALE);
			}
		});
		mFemale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				select(SEX_FEMALE);
			}
		});
		findViewById(R.id.edit_sex_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Painting here covers a value that arrived before the views existed.
		showSex();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The dialog is registered only while started, so the handler never repaints a stopped
		// dialog.
		mShowing = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The identity check keeps a newer dialog registered if it started before this one
		// stopped.
		if (mShowing == this) {
			mShowing = null;
		}
	}

	private void showSex() {
		// Before onCreate the views are null, so a message arriving then only updates mSex.
		if (mMale == null) {
			return;
		}
		// The selected option is shown in blue (0xFF0080FF) and the other in dark grey.
		mMale.setTextColor(mSex == SEX_MALE ? 0xFF0080FF : 0xFF333333);
		mFemale.setTextColor(mSex == SEX_FEMALE ? 0xFF0080FF : 0xFF333333);
	}

	private void select(int sex) {
		Message msg = new Message();
		Bundle b = new Bundle();
		msg.what = Constants.EDIT_SEX;
		b.putInt("sex", sex);
		msg.setData(b);
		PersonEditUserInfoActivity.mHandler.sendMessage(msg);
		// mSex is not changed here; the next dialog shows the new value only if a caller sends it
		// to mHandler.
		dismiss();
	}
}
