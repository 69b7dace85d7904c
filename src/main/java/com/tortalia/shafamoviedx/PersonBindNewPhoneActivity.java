/*
 * Binds a new phone number to the signed-in user in two server steps. Tapping the code button
 * checks the number format and then sends a pre-check request; if the reply allows the number, a
 * 60-second countdown locks the button and a second request asks for the verification code.
 * Committing sends the user id, token, number and code. On success the new number is posted to
 * PersonEditUserInfoActivity's static handler, that screen is opened and this one finishes. The
 * isTimeFinish flag and mTimer are shared between the click handler and the reply listeners, so no
 * new code can be requested while the countdown runs.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.BeforeVerifyCodeResponse;
import com.tortalia.shafamoviedx.response.EditPhoneResponse;
import com.tortalia.shafamoviedx.response.VerifyCodeResponse;
import com.tortalia.shafamoviedx.util.CheckInputUtil;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.view.LoadingDialog;

public class PersonBindNewPhoneActivity extends BaseActivity {
	private RequestMaker mRequestMaker;
	private EditText new_phone_edit;
	private EditText newphone_verifyCode;
	private TextView newphone_verifyCodeBtn;
	private TextView newphone_commitBtn;
	private boolean isTimeFinish = true;
	private LinearLayout back;

	private LoadingDialog mDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// gone.
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void initWidget() {
		mRequestMaker = RequestMaker.getInstance();

		// The views below are looked up with findViewById, which finds them only after the layout
		// is set, so this call must come before them.
		setContentView(R.layout.activity_common_bind_phone);

		new_phone_edit = (EditText) findViewById(R.id.bind_phone);
		newphone_verifyCode = (EditText) findViewById(R.id.bindphone_verifycode);
		newphone_verifyCodeBtn = (TextView) findViewById(R.id.bindphone_verifycodebtn);
		newphone_commitBtn = (TextView) findViewById(R.id.bindphone_commit);
		back = (LinearLayout) findViewById(R.id.bindphoneback);

		newphone_verifyCodeBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		newphone_commitBtn.setOnClickListener(this);
		// Validation runs only when the field loses focus, and only for non-empty text, so an
		// empty field gets no toast here; the click handlers check for emptiness themselves.
		new_phone_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// 输入框失去焦点时校验号码
				if (!hasFocus) {
					String phone = "";
					if (new_phone_edit.getText().toString() != null
							&& !new_phone_edit.getText().toString().equals("")) {
						phone = new_phone_edit.getText().toString();
						if (!CheckInputUtil.checkPhone(phone)) {
							CustomToast.showToast(mContext, "此号码不是手机号", 2000);
						}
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
		case R.id.bindphoneback:
			Intent intent1 = new Intent(mContext,
					PersonEditPhoneActivity.class);
			startActivity(intent1);
			this.finish();
			break;

		case R.id.bindphone_verifycodebtn:
			// Empty input gets a prompt. A non-empty number is sent only when no countdown is
			// running and checkPhone accepts it; taps during a countdown are ignored without any
			// message.
			if (new_phone_edit.getText() == null
					|| new_phone_edit.getText().toString().equals("")) {
				CustomToast.showToast(mContext, "请输入手机号", 2000);
			} else {
				if (isTimeFinish) {
                    if(CheckInputUtil.checkPhone(new_phone_edit.getText()
                                    .toString())) {
                        new HttpRequestAsyncTask();
                        HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                        // Only the pre-check request goes out here. The request for the actual
                        // code is made from BeforeVerifyCodeCompleteListener once the server
                        // answers.
                        mHttpRequestAsyncTask.execute(new Request[]{mRequestMaker
                            .beforegetVerifyCode(new_phone_edit.getText()
                                        .toString())});
                        mHttpRequestAsyncTask
                            .setOnCompleteListener(new BeforeVerifyCodeCompleteListener());
                    }else{
                        CustomToast.showToast(mContext, "此号码不是手机号", 2000);
                    }
				}
			}
			break;
		case R.id.bindphone_commit:
			// Commit checks only that both fields are non-empty. The server judges whether the
			// code is correct and reports it through result.result.
			if (new_phone_edit == null || new_phone_edit.getText().toString().equals("")) {
				CustomToast.showToast(mContext, "手机号不能为空", 2000);
			} else if (newphone_verifyCode == null
					|| newphone_verifyCode.getText().toString().equals("")) {
				CustomToast.showToast(mContext, "验证码不能为空", 2000);
			} else {
				HttpRequestAsyncTask mHttpRequestAsyncTaskName = new HttpRequestAsyncTask();

				// The id and token come from the shared SofaApplication.userInfo, so this needs a
				// logged-in user already stored there.
				mHttpRequestAsyncTaskName.execute(new Request[]{mRequestMaker.editPhone(
						SofaApplication.userInfo.getId(),
						SofaApplication.userInfo.getToken(),
						new_phone_edit.getText().toString(), newphone_verifyCode
								.getText().toString())});
				mHttpRequestAsyncTaskName
						.setOnCompleteListener(new EditPhoneCompleteListener());
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Maps the edit reply to the UI. Code 0 with result 0 means success, and code 0 with result -1
	 * means a wrong code. Code -2 with the message "修改失败" is shown as an already registered
	 * number. Any other reply, including null, gets the generic no-data toast. Code 0 with any
	 * other result does nothing.
	 */
	public class EditPhoneCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<EditPhoneResponse> {
		@Override
		public void onComplete(EditPhoneResponse result, String resultString) {
			if (result != null) {
				Log.i("result", result.toString() + "," + result.code + ","
						+ result.msg);
			}

			if (result != null && result.code == 0) {
				if (result.result == 0) {
					Message msg = new Message();
					// PersonEditUserInfoActivity's handler must treat EDIT_PHONE as the new phone,
					// read from key "phone"; the message is sent before that activity is started.
					msg.what = Constants.EDIT_PHONE;
					Bundle b = new Bundle();// 存放数据
					// The number is read from the field again when the reply arrives, so it
					// reflects any edit made while the request was in flight.
					b.putString("phone", new_phone_edit.getText().toString());
					msg.setData(b);
					PersonEditUserInfoActivity.mHandler.sendMessage(msg);
					CustomToast
							.showToast(PersonBindNewPhoneActivity.mContext,
									"绑定手机号成功", 2000);
					Intent intent = new Intent(
							PersonBindNewPhoneActivity.mContext,
							PersonEditUserInfoActivity.class);
					startActivity(intent);
					// Finishing after starting the edit screen removes this screen from the back
					// stack.
					PersonBindNewPhoneActivity.this
							.finish();
				} else if (result.result == -1) {
					CustomToast.showToast(PersonBindNewPhoneActivity.mContext,
							"验证码有误", 2000);
				}
			} else {
				if (result != null && result.code == -2
						&& result.msg.equals("修改失败")) {

					CustomToast.showToast(PersonBindNewPhoneActivity.mContext,
							"此手机号已注册", 2000);

				} else {
					CustomToast.showToast(PersonBindNewPhoneActivity.mContext,
							R.string.withoutbackdata, 2000);
				}
			}
		}
	}

	/**
	 * Counts down 60 s in 1 s ticks. onTick shows whole seconds left; for example, 59999 ms left
	 * shows "59s" because integer division drops the remainder.
	 */
	private CountDownTimer mTimer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			newphone_verifyCodeBtn.setText((millisUntilFinished / 1000) + "s");
		}

		@Override
		public void onFinish() {
			// Restores the colour, the text and the enabled state, then clears the lock, so the
			// next tap can request a new code.
			newphone_verifyCodeBtn.setBackgroundColor(Color.parseColor("#00dbaa"));
			newphone_verifyCodeBtn.setEnabled(true);
			newphone_verifyCodeBtn.setText("获取");
			isTimeFinish = true;
		}
	};

	/**
	 * Nothing happens on success because the countdown is already running. Code -2 is shown as an
	 * already registered number, and other failures or a null reply get the generic toast.
	 */
	public class VerifyCodeCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<VerifyCodeResponse> {
		@Override
		public void onComplete(VerifyCodeResponse result, String resultString) {
			if (result != null) {
				Log.i("result", result.toString() + "," + result.code + ","
						+ result.msg);
			}

			if (result != null && result.code == 0) {
				if (result.result == 0) { // 成功
				}
			} else {
				if (result != null && result.code == -2) {
					CustomToast.showToast(mContext, "手机号已注册", 2000);
				} else {
					CustomToast.showToast(mContext,
							R.string.withoutbackdata, 2000);
				}
			}
		}
	}

	/**
	 * The pre-check reply decides whether a code is requested. With code 0, result -1 means the
	 * number is taken, and any other result starts the countdown, greys the button and sends the
	 * code request.
	 */
	public class BeforeVerifyCodeCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<BeforeVerifyCodeResponse> {
		@Override
		public void onComplete(BeforeVerifyCodeResponse result,
                               String resultString) {
            if (result != null) {
                Log.i("bb", result.result + "," + result.code);
            }
			if (result != null && result.code == 0) {
				if (result.result == -1) {
					CustomToast.showToast(
                            PersonBindNewPhoneActivity.this, "手机号已注册", 2000);
				} else {
                    // The timer and the flag are set before the code request goes out, so the
                    // button stays locked for the full 60 s whatever that request returns.
                    mTimer.start();
                    isTimeFinish = false;

                    newphone_verifyCodeBtn.setBackgroundColor(getResources().getColor(R.color.grey_text));
					HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(new Request[]{mRequestMaker
							.getVerifyCode(new_phone_edit.getText()
									.toString())});
					mHttpRequestAsyncTask
							.setOnCompleteListener(new VerifyCodeCompleteListener());
				}
			} else {

                // A null reply or a non-zero code leaves isTimeFinish true, so the user can retry
                // at once.
                CustomToast.showToast(
                        PersonBindNewPhoneActivity.this,
						R.string.withoutbackdata, 2000);

                }
			}
		}
}
