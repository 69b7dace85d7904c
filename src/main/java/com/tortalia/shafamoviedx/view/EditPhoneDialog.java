/*
 * A dialog that changes the account's phone number in two steps: it requests a verification code
 * for the typed number, then submits the number and code with the user's id and token. A 60-second
 * countdown throttles code requests, relabels the button every second, and reopens requests when
 * it ends, with isTimeFinish tracking the state. On submit the form closes at once and a loading
 * dialog shows until the reply arrives. A success is forwarded as an EDIT_PHONE message to
 * PersonEditUserInfoActivity's static handler.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.PersonEditUserInfoActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.EditPhoneResponse;
import com.tortalia.shafamoviedx.response.VerifyCodeResponse;
import com.tortalia.shafamoviedx.util.CustomToast;

public class EditPhoneDialog extends Dialog implements View.OnClickListener {
    private Context mContext;

    /**
     * This field is static, so it is shared by every instance and reassigned from
     * RequestMaker.getInstance() in each onCreate.
     */
    private static RequestMaker mRequestMaker;
    private EditText phone, verifyCode;
    private ImageView editPhoneOK;
    private ImageView editPhoneCancel;
    private TextView verifyCodeBtn;
    /**
     * isTimeFinish is true while no countdown runs. Only then does a tap on the code button send a
     * request.
     */
    private boolean isTimeFinish = true;
    private SofaApplication sofaApplication;
    private LoadingDialog mDlg;


    /**
     * The loading dialog is built once here, so onClick can show it and the completion listener
     * can close the same instance.
     */
    public EditPhoneDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        mDlg = new LoadingDialog(mContext, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_editphone);
        sofaApplication = (SofaApplication) mContext.getApplicationContext();
        mRequestMaker = RequestMaker.getInstance();
        phone = (EditText) findViewById(R.id.etPhone);
        verifyCode = (EditText) findViewById(R.id.etVerifyCode);
        verifyCodeBtn = (TextView) findViewById(R.id.etphonegetVerifyCode);
        verifyCodeBtn.setOnClickListener(this);
        editPhoneOK = (ImageView) findViewById(R.id.editphoneok);
        editPhoneOK.setOnClickListener(this);
        editPhoneCancel = (ImageView) findViewById(R.id.editphonecancel);
        editPhoneCancel.setOnClickListener(this);

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    // 获取验证码后60秒倒计时
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {

        // Ticks only start after onClick calls start(), by which time onCreate has bound
        // verifyCodeBtn.
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated: 59,400 ms shows "59s".
            verifyCodeBtn.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enabling the button and resetting isTimeFinish together reopen code requests.
            verifyCodeBtn.setEnabled(true);
            verifyCodeBtn.setText("获取");
            isTimeFinish = true;
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.etphonegetVerifyCode:

                // The number's format is not checked; any non-empty text is sent.
                if (phone.getText() == null || phone.getText().toString().equals("")) {
                    CustomToast.showToast(mContext, "请输入手机号", 2000);
                    return;
                } else {
                    // A tap during the countdown is ignored without a message.
                    if (isTimeFinish) {
                        // The countdown starts before the request goes out and is not reset when
                        // the request fails, so a failed request still blocks retries for 60
                        // seconds.
                        mTimer.start();
                        isTimeFinish = false;

                        HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                        mHttpRequestAsyncTask.execute(new Request[]{mRequestMaker.getVerifyCode(phone.getText().toString())});
                        mHttpRequestAsyncTask.setOnCompleteListener(new VerifyCodeCompleteListener());
                    }
                }
                break;

            case R.id.editphonecancel:
                // Closes without sending anything.
                cancel();
                break;

            case R.id.editphoneok:

                if (phone == null || phone.getText().toString().equals("")) {
                    CustomToast.showToast(mContext, "手机号不能为空", 2000);
                } else if (verifyCode == null || verifyCode.getText().toString().equals("")) {
                    CustomToast.showToast(mContext, "验证码不能为空", 2000);
                } else {
                    HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                    // The id and token are read from the static SofaApplication.userInfo, which
                    // must already be set.
                    mHttpRequestAsyncTask.execute(new Request[]{mRequestMaker.editPhone(SofaApplication.userInfo.getId(), SofaApplication.userInfo.getToken(), phone.getText().toString(), verifyCode.getText().toString())});
                    mHttpRequestAsyncTask.setOnCompleteListener(new EditPhoneCompleteListener());
                    // The form closes before the reply arrives, so the result can only be reported
                    // by toast, and a retry means reopening the dialog.
                    dismiss();
                    mDlg.show();
                }
                break;

        }
    }

    public class EditPhoneCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<EditPhoneResponse> {
        @Override
        public void onComplete(EditPhoneResponse result, String resultString) {

            // The loading dialog is closed first so it disappears on every outcome, including a
            // null or error reply.
            mDlg.dismiss();
            // A null reply or a non-zero code means no usable reply at all. result carries the
            // server's verdict only when code is 0.
            if (result == null || result.code != 0) {
                CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
                return;
            }

            // A result of 0 means success, -1 means the number is already registered, and any
            // other value is a generic failure.
            if (result.result == 0) {
                Message msg = new Message();
                msg.what = Constants.EDIT_PHONE;
                Bundle b = new Bundle();
                // The number is read back from the field, which still holds the submitted text
                // after dismiss.
                b.putString("phone", phone.getText().toString());
                msg.setData(b);
                PersonEditUserInfoActivity.mHandler.sendMessage(msg);
                CustomToast.showToast(mContext, "修改手机号成功", 2000);
            } else if (result.result == -1) {
                CustomToast.showToast(mContext, "此手机号已注册", 2000);
            } else {
                CustomToast.showToast(mContext, "修改手机号失败", 2000);
            }
        }
    }

    public class VerifyCodeCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<VerifyCodeResponse> {
        @Override
        public void onComplete(VerifyCodeResponse result, String resultString) {

            if (result == null || result.code != 0) {
                CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
                return;
            }

            // A successful code request needs no action, since the countdown started on the tap.
            if (result.result == 0) {
            }
        }
    }
}
