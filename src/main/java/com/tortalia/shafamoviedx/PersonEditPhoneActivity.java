/*
 * Verifies ownership of the phone number already stored for the user before it can be replaced.
 * The number is shown masked, a verification code is sent to it on request, and submitting the
 * typed code sends a verify request whose reply opens PersonBindNewPhoneActivity. The number
 * always comes from sofaApplication.userInfo, never from typed input. A 60-second CountDownTimer
 * together with isTimeFinish allows at most one code request per countdown.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.EditPhoneResponse;
import com.tortalia.shafamoviedx.response.VerifyCodeResponse;
import com.tortalia.shafamoviedx.util.CheckInputUtil;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.view.LoadingDialog;

/**
 * 个人信息修改手机号
 * 
 */
public class PersonEditPhoneActivity extends BaseActivity {

	private TextView old_phone_number;
	private EditText verifyCode;
	private TextView verifyCodeBtn;
	private TextView commitBtn;
	/**
	 * True while no countdown runs; cleared when a code request starts and set again only by the
	 * timer's onFinish.
	 */
	private boolean isTimeFinish=true;
	private LinearLayout back;
	private LoadingDialog mDlg;
	private RequestMaker mRequestMaker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops the timer's ticks from updating the button after the activity is
		// gone.
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_common_edit_phone);
		mRequestMaker = RequestMaker.getInstance();
		old_phone_number = (TextView) findViewById(R.id.old_phone_number);
		Log.i("bindphone", sofaApplication.userInfo.getPhone()+"kkkk");
		// Keeps characters 0 to 2 and 7 to 10 with four stars between, so 13812345678 shows as
		// 138****5678; the stored number must have at least 11 characters or substring throws.
		old_phone_number.setText(sofaApplication.userInfo.getPhone().subSequence(0, 3)
				+ "****" + sofaApplication.userInfo.getPhone().substring(7, 11));
		verifyCode = (EditText) findViewById(R.id.editphone_verifycode);
		verifyCodeBtn = (TextView) findViewById(R.id.editphone_verifycodebtn);
		verifyCodeBtn.setOnClickListener(this);
		commitBtn = (TextView) findViewById(R.id.editphone_commit);
		back = (LinearLayout) findViewById(R.id.editphoneback);
		back.setOnClickListener(this);
		commitBtn.setOnClickListener(this);
		old_phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					if ((old_phone_number.getText().toString() != null || !old_phone_number
							.getText().toString().equals(""))
							&& !CheckInputUtil.checkPhone(old_phone_number
									.getText().toString())) {
						CustomToast.showToast(mContext, "此号码不是手机号", 2000);
					}
				}
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.editphoneback:
			// Back explicitly reopens PersonEditUserInfoActivity before closing this screen.
			Intent intent = new Intent(mContext, PersonEditUserInfoActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.editphone_verifycodebtn:
			if (sofaApplication.userInfo.getPhone() == null
					|| sofaApplication.userInfo.getPhone().equals("")) {
				CustomToast.showToast(mContext, "请输入手机号", 2000);
			} else {
				// Taps during a running countdown are ignored; the timer starts and the button
				// greys out before the request is sent, so both happen even if the request fails.
				if (isTimeFinish) {
					mTimer.start();
					isTimeFinish=false;
					verifyCodeBtn.setBackgroundColor(getResources().getColor(R.color.grey_text));
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(new Request[] {mRequestMaker.getVerifyCode(sofaApplication.userInfo.getPhone())});
					mHttpRequestAsyncTask
							.setOnCompleteListener(new VerifyCodeCompleteListener());
				}
			
			}
			
			break;
		case R.id.editphone_commit:
			if (sofaApplication.userInfo.getPhone() == null
					|| sofaApplication.userInfo.getPhone().equals("")) {
				CustomToast.showToast(mContext, "手机号不能为空", 2000);
			} else {
				if (verifyCode == null || verifyCode.getText().toString().equals("")) {
					CustomToast.showToast(mContext, "验证码不能为空", 2000);
				} else {
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(new Request[] {mRequestMaker.vertifyPhone(sofaApplication.userInfo.getPhone(), verifyCode.getText().toString())});
					mHttpRequestAsyncTask
							.setOnCompleteListener(new EditPhoneCompleteListener());
				}
			}
			break;
		default:
			break;
		}

	}
	

	/*
	 * 获取验证码
	 */
	public class VerifyCodeCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<VerifyCodeResponse> {

		@Override
		public void onComplete(VerifyCodeResponse result, String resultString) {
			if (null != result && result.code == 0) {
				// A successful reply needs no action here because the countdown is already
				// running; only a missing reply or a non-zero code is reported.
				if (result.result == 0) {

				} 
			} else {
				CustomToast.showToast(mContext,
						R.string.withoutbackdata, 2000);
			}
		}

	}
	
	/**
	 * 修改手机号
	 */
	public class EditPhoneCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<EditPhoneResponse> {

		@Override
		public void onComplete(EditPhoneResponse result, String resultString) {
			Log.i("result", resultString+","+(null != result ? result.code+","+result.msg : "null"));
			if (null != result && result.code == 0) {
				// Result 0 means the old number passed verification, so the binding screen is
				// started and this one finishes; any other result shows a failure toast and stays
				// here.
				if (result.result == 0) {
		    		CustomToast.showToast(mContext, "原手机验证成功", 2000);
					Intent intent = new Intent(PersonEditPhoneActivity.this, PersonBindNewPhoneActivity.class);
					startActivity(intent);
                  finish();
				} else {
					CustomToast.showToast(mContext, "原手机验证失败", 2000);   
				}
			} else {
				CustomToast.showToast(mContext,
						R.string.withoutbackdata, 2000);
			}
		}

	}

	/**
	 * Runs 60000 ms with a tick every 1000 ms; onTick shows the remaining whole seconds by integer
	 * division, so 59500 ms left reads 59s.
	 */
	private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			verifyCodeBtn.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			// Restores the button's colour and label and sets isTimeFinish so the next tap can
			// request a new code.
			verifyCodeBtn.setBackgroundColor(Color.parseColor("#00dbaa"));
			verifyCodeBtn.setEnabled(true);
			verifyCodeBtn.setText("获取");
			isTimeFinish=true;
		}
	};

}
