/*
 * Resets a forgotten password for a phone number through a verification code. Asking for a code
 * takes two requests: beforegetVerifyCode first asks whether the number is registered, and
 * BeforeVerifyCodeCompleteListener sends getVerifyCode only when it is. Submitting runs a chain of
 * local checks, then a reset request whose listener, on success, posts message 111 to mHandler,
 * which finishes the activity. A 60-second CountDownTimer keeps the code button disabled after
 * each request, and a length filter caps the new password at 14 characters.
 */
package com.tortalia.shafamoviedx;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.BeforeVerifyCodeResponse;
import com.tortalia.shafamoviedx.response.EditpwdResponse;
import com.tortalia.shafamoviedx.response.VerifyCodeResponse;
import com.tortalia.shafamoviedx.util.CheckInputUtil;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;

/**
 * 忘记密码
 * 
 */
public class PersonForgetPwdActivity extends BaseActivity {

	private LinearLayout back;
	private TextView forgetpwdBtn;
	private TextView verifycodeBtn;
	private boolean flag ;
	private RequestMaker mRequestMaker;
	/**
	 * Set to this activity in initWidget and used for toasts and the phone focus check.
	 */
	private Context mContext;
	private EditText phone;
	private EditText verifycode;
	private EditText password;
	private EditText surepassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() {
		mTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_forget_pwd);
		mContext = this;
		mRequestMaker	= RequestMaker.getInstance();
		back = (LinearLayout) this.findViewById(R.id.forgetpwdback);
		forgetpwdBtn = (TextView) this.findViewById(R.id.forgetpwd_resetpwd);
		verifycodeBtn = (TextView) this.findViewById(R.id.forgetpwd_verifycodebtn);
		phone= (EditText) findViewById(R.id.forgetpwd_phone);
		password = (EditText) findViewById(R.id.forgetpwd_newpassword);
		// Only the new-password field gets this filter; the confirmation field has no length cap
		// of its own.
		password.setFilters(new InputFilter[] { new InputFilter() {

					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						Log.i("1111", start + " " + end + " "
								+ dest.length() + " " + dstart + " " + dend);
						// The check uses the length the text would have after the edit; any edit
						// that would exceed 14 characters is refused with a toast.
						if (dest.length() - (dend - dstart) + (end - start) > 14) {
							CustomToast
									.showToast(PersonForgetPwdActivity.this, "密码过长，不能超过14位",
											2000);
							// Returning an empty string drops the whole inserted text, not just
							// the overflow: with 12 characters present and a 3-character paste, 12
							// - 0 + 3 = 15 exceeds 14, so nothing is inserted.
							return "";
						} 
						return source;
					}
				} });
		surepassword = (EditText) findViewById(R.id.forgetpwd_surepassword);
		verifycode = (EditText) findViewById(R.id.forgetpwd_verifycode);
				
		back.setOnClickListener(this);
		forgetpwdBtn.setOnClickListener(this);
		verifycodeBtn.setOnClickListener(this);
		phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					// The format toast appears only on losing focus with non-empty text that fails
					// checkPhone; an empty field passes silently.
					if((phone.getText().toString()!=null&&!phone.getText().toString().equals("")) && !CheckInputUtil.checkPhone(phone.getText().toString())){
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
		case R.id.forgetpwdback:
			finish();
			break;
		case R.id.forgetpwd_verifycodebtn:
			if (phone.getText() == null || phone.getText().toString().equals("")) {
				CustomToast.showToast(mContext, "请输入手机号", 2000);
			} else if(!CheckInputUtil.checkPhone(phone.getText().toString())){
				CustomToast.showToast(mContext, "输入的手机号有误", 2000);
			}
			else{
				Log.i("aa", phone.getText().toString()+ "aa");
				// The countdown starts and the button is disabled before any reply, and only the
				// timer's onFinish enables it again, so even an unregistered number locks the
				// button for 60 seconds.
				mTimer.start();
				verifycodeBtn.setEnabled(false);
				verifycodeBtn.setBackgroundColor(getResources().getColor(R.color.grey_text));
				HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
				mHttpRequestAsyncTask.execute(new Request[] {mRequestMaker.beforegetVerifyCode(phone.getText().toString())});
				mHttpRequestAsyncTask
						.setOnCompleteListener(new BeforeVerifyCodeCompleteListener());

		   }
			break;
		case R.id.forgetpwd_resetpwd:
			// Checks run in a fixed order and stop at the first failure: phone present, code
			// present, new password present, confirmation present, both equal, then length at
			// least 6. The phone format is not checked again here.
			if (phone.getText() == null || phone.getText().toString().equals("")) {
				CustomToast.showToast(mContext, "手机号不能为空", 2000);
			} else {
				if (verifycode.getText() == null || verifycode.getText().toString().equals("")) {
					CustomToast.showToast(mContext, "验证码不能为空", 2000);
				} else {
					if (password.getText() == null || password.getText().toString().equals("")) {
						CustomToast.showToast(mContext, "新密码不能为空", 2000);
					} else {
						if (surepassword.getText() == null || surepassword.getText().toString().equals("")) {
							CustomToast.showToast(mContext, "确认密码不能为空", 2000);
						} else {
							     if (!password.getText().toString().equals(surepassword.getText().toString())) {
										CustomToast.showToast(mContext, "两次密码输入不一致", 2000);
								} else {
									// Together with the input filter this keeps the new password
									// between 6 and 14 characters.
									if (password.length() < 6) {
										CustomToast.showToast(mContext, "新密码太短", 2000);
									} else {
										if(surepassword.length() < 6) {
											CustomToast.showToast(mContext, "确认密码太短", 2000);
										}else {
                                             // 发送修改密码请求
											
											HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
											// Arguments go in the order new password, phone,
											// verification code.
											mHttpRequestAsyncTask.execute(new Request[] { mRequestMaker.getForgetPwdResult(password.getText().toString(), phone.getText().toString(), verifycode.getText().toString())});
											Log.i("ssqq", phone.getText().toString());
											mHttpRequestAsyncTask
											.setOnCompleteListener(new EditPwdCompleteListener());
										}
									}
								}
						}
					}
				}
				
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Message 111 is the only one acted on; returning false lets the Handler's own handleMessage
	 * run as well.
	 */
	public Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 重置密码成功后关闭页面
			case 111:

				finish();
				break;

			default:
				break;
			}
			return false;
		}
	});


	/*
	 * 忘记密码后重置密码结果处理
	 */
	public class EditPwdCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<EditpwdResponse> {

		@Override
		public void onComplete(EditpwdResponse result, String resultString) {
			if (null != result && result.code == 0) {
				// Result 0 means the reset is done and -1 means the number is not registered; any
				// other result with code 0 shows nothing and leaves the screen open.
				if (result.result == 0) {
					// Records a click-statistics event before the success toast.
					ClickStatistics.addClick(PersonForgetPwdActivity.this,"android1_event157");
					CustomToast.showToast(PersonForgetPwdActivity.this, "重置密码成功!", 2000);
					mHandler.sendEmptyMessage(111);
				} else if (result.result == -1) {
					CustomToast.showToast(PersonForgetPwdActivity.this, "手机号不存在,请注册！", 2000);
				}
			} else {
				CustomToast.showToast(PersonForgetPwdActivity.this,R.string.withoutbackdata, 2000);
			}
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
				// A successful reply needs no action since the countdown already runs; only a
				// missing reply or a non-zero code is reported.
				if (result.result == 0) {

				} 
			} else {
				CustomToast.showToast(PersonForgetPwdActivity.this,R.string.withoutbackdata, 2000);
			}
		}

	}
	
	/*
	 * 获取验证码之前查询手机是否已注册
	 */
	public class BeforeVerifyCodeCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<BeforeVerifyCodeResponse> {

		@Override
		public void onComplete(BeforeVerifyCodeResponse result, String resultString) {
			Log.i("bb", null != result ? result.result+","+result.code : "null");
			if (null != result && result.code == 0) {
				// Result 0 means the number is not registered, so no code is requested; any other
				// value sends getVerifyCode for the phone field, which is read again at reply
				// time.
				if (result.result == 0) {
					CustomToast.showToast(PersonForgetPwdActivity.this,"手机号未注册，请先注册", 2000);
			    }else{
			    	HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
					mHttpRequestAsyncTask.execute(new Request[] {mRequestMaker.getVerifyCode(phone.getText().toString())});
					mHttpRequestAsyncTask
							.setOnCompleteListener(new VerifyCodeCompleteListener());
			    }
			} else {
				CustomToast.showToast(PersonForgetPwdActivity.this,R.string.withoutbackdata, 2000);
			}
		}

	}

	/**
	 * Runs 60000 ms with a tick every 1000 ms; 45800 ms left shows 45s because of integer
	 * division.
	 */
	private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			verifycodeBtn.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			// Re-enables the button that was disabled when the code was requested and restores its
			// label and colour.
			verifycodeBtn.setEnabled(true);
			verifycodeBtn.setText("获取");
			verifycodeBtn.setBackgroundColor(Color.parseColor("#00dbaa"));
		}
	};

}
