/*
 * Lets a signed-in user change the login password by typing the current password, a new one and a
 * confirmation. initWidget binds the views and registers this activity as click listener, so every
 * tap arrives in onClickEvent. When the two new entries match, a modify-password request built
 * from the stored user id and both passwords runs on an HttpRequestAsyncTask.
 * ModifyPwdCompleteListener then handles the reply, updating the cached password and closing the
 * screen.
 */
package com.tortalia.shafamoviedx;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.ModifyPwdResponse;
import com.tortalia.shafamoviedx.util.CustomToast;

/**
 * 个人信息
 *
 */
public class PersonEditLoginPwdActivity extends BaseActivity {

	private RequestMaker mRequestMaker;
	private LinearLayout back;
	private TextView reset_pwd_bt;
	private EditText edit_login_nowpwd, edit_login_newpwd, edit_login_confirm_newpwd;

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_common_editlogin_pwd);
		mRequestMaker = RequestMaker.getInstance();
		back = (LinearLayout) this.findViewById(R.id.edit_login_pwd_back);
		edit_login_nowpwd = (EditText) findViewById(R.id.edit_login_nowpwd);
		edit_login_newpwd = (EditText) findViewById(R.id.edit_login_newpwd);
		edit_login_confirm_newpwd = (EditText) findViewById(R.id.edit_login_confirm_newpwd);
		reset_pwd_bt = (TextView) findViewById(R.id.reset_pwd_bt);
		edit_login_nowpwd.setOnClickListener(this);
		edit_login_newpwd.setOnClickListener(this);
		edit_login_confirm_newpwd.setOnClickListener(this);
		reset_pwd_bt.setOnClickListener(this);
		back.setOnClickListener(this);	
		
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.edit_login_pwd_back:
			finish();
			break;
		case R.id.reset_pwd_bt:
			Log.i("------dddddd=====", sofaApplication.userInfo.getId().toString());
			// Only the new password and its confirmation are compared; the current password is not
			// checked locally, and two empty new entries count as a match.
			if (edit_login_newpwd.getText().toString()
					.equals(edit_login_confirm_newpwd.getText().toString())) {
				// 发请求修改登录密码
				HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
				// Arguments go in the order user id, current password, new password.
				mHttpRequestAsyncTask.execute(new Request[] {mRequestMaker.getModifyPwd(sofaApplication.userInfo.getId().toString(), edit_login_nowpwd.getText().toString(), edit_login_newpwd.getText().toString())});
				mHttpRequestAsyncTask
						.setOnCompleteListener(new ModifyPwdCompleteListener());
			} else {
				CustomToast.showToast(mContext, "两次输入密码不一致", 2000);
			}
			
			break;
		default:
			break;
		}

	}

	/*
	 * 更改密码结果处理
	 */
	public class ModifyPwdCompleteListener implements
			HttpRequestAsyncTask.OnCompleteListener<ModifyPwdResponse> {

		@Override
		public void onComplete(ModifyPwdResponse result, String resultString) {
			// A reply with code 0 always closes the screen, but the success toast and the cached
			// password update also need msg to equal the success text; a null reply or a non-zero
			// code keeps the screen open.
			if (null != result && result.code == 0) {
				if (result.code == 0 && result.msg.equals("请求成功")) {
					CustomToast.showToast(mContext, "修改成功", 2000);
					// The new password is read from the field again when the reply arrives, not
					// when the request was built.
					sofaApplication.userInfo.setPwd(edit_login_newpwd.getText().toString());
				} 
				finish();
			} else {
				CustomToast.showToast(mContext, "服务器异常", 2000);
			}
		}

	}


}
