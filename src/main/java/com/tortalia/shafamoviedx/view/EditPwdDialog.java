/*
 * A password-change dialog. The phone field is pre-filled from the logged-in user, a verification
 * code can be requested for it, and the new password must be typed twice. Code requests are
 * throttled by a 60-second countdown tracked by isTimeFinish. Submitting sends the phone, user id,
 * code and new password. The dialog stays open during the request and closes only when the reply
 * reports success.
 */
package com.tortalia.shafamoviedx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.EditpwdResponse;
import com.tortalia.shafamoviedx.response.VerifyCodeResponse;
import com.tortalia.shafamoviedx.util.CustomToast;

public class EditPwdDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private EditText phone, verifyCode,pwdNew,pwdRep;
    private ImageView editPwdOK;
    private ImageView editPwdCancel;
    private TextView verifyCodeBtn;
    /**
     * This field is per instance and is set in onCreate before any click can use it.
     */
    private RequestMaker mRequestMaker;

    /**
     * isTimeFinish is true while no countdown runs. Only then does the code button send a request.
     */
    private boolean isTimeFinish = true;
    private SofaApplication sofaApplication;


    /**
     * Only the context is kept here; every view is bound in onCreate.
     */
    public EditPwdDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_editpwd);


        mRequestMaker = RequestMaker.getInstance();
        sofaApplication = (SofaApplication) mContext.getApplicationContext();
        // The window is sized before the views are looked up, so it fills the width and wraps its
        // height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        editPwdOK = (ImageView) findViewById(R.id.editpwdok);
        editPwdOK.setOnClickListener(this);
        editPwdCancel = (ImageView) findViewById(R.id.editpwdcancel);
        editPwdCancel.setOnClickListener(this);
        verifyCodeBtn = (TextView) findViewById(R.id.etgetVerifyCode);
        verifyCodeBtn.setOnClickListener(this);

        phone = (EditText) findViewById(R.id.etPhone);
        // This reads the static SofaApplication.userInfo, which must be set before the dialog is
        // shown. The field stays editable, so the code and the change can target another typed
        // number.
        phone.setText(SofaApplication.userInfo.getPhone());
        verifyCode = (EditText) findViewById(R.id.etVerifyCode);
        pwdNew = (EditText) findViewById(R.id.etNewPwd);
        pwdRep = (EditText) findViewById(R.id.etRepPwd);


    }


    // 获取验证码后60秒倒计时
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {

        // Ticks begin only after start() in onClick, once verifyCodeBtn is bound. For example,
        // 31,900 ms left shows "31s".
        @Override
        public void onTick(long millisUntilFinished) {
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

            case R.id.editpwdcancel:
                // Closes without sending anything.
                cancel();
                break;

            case R.id.etgetVerifyCode:

                if (phone.getText() == null || phone.getText().toString().equals("")) {
                    CustomToast.showToast(mContext, "请输出手机号", 2000);
                    return;
                } else {
                    // A tap during the countdown is ignored silently.
                    if (isTimeFinish) {
                        // The countdown starts before the request is sent and keeps running if the
                        // request fails, so a retry must wait out the 60 seconds.
                        mTimer.start();
                        isTimeFinish = false;

                        HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                        mHttpRequestAsyncTask.execute(new Request[]{mRequestMaker.getVerifyCode(phone.getText()
                                .toString())});
                        mHttpRequestAsyncTask
                                .setOnCompleteListener(new VerifyCodeCompleteListener());
                    }
                }

                break;

            case R.id.editpwdok:
                // The checks run in field order and stop at the first empty field, so each tap
                // shows at most one message.
                if (phone.getText() == null || phone.getText().toString().equals("")) {
                    CustomToast.showToast(mContext,"手机号不能为空", 2000);
                    return;
                } else if (verifyCode.getText() == null || verifyCode.getText().toString().equals("")) {
                    CustomToast.showToast(mContext,"验证码不能为空", 2000);
                    return;
                } else if (pwdNew.getText() == null || pwdNew.getText().toString().equals("")) {
                    CustomToast.showToast(mContext,"新密码不能为空", 2000);
                    return;
                } else if(pwdRep.getText() == null || pwdRep.getText().toString().equals("")){
                    CustomToast.showToast(mContext,"确认密码不能为空", 2000);
                    return;
                } else{
                    // The two passwords are compared exactly, case and spaces included. No length
                    // or strength rule applies.
                    if(!pwdNew.getText().toString().equals(pwdRep.getText().toString())){
                        CustomToast.showToast(mContext,"两次密码输入不一致", 2000);
                        return;
                    }else{
                        HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                        // The argument order is phone, user id, code, then new password. pwdRep is
                        // used only for the match check above.
                        mHttpRequestAsyncTask.execute(new Request[]{mRequestMaker.getEditPwdResult(phone.getText().toString(),SofaApplication.userInfo.getId(),verifyCode.getText().toString(),pwdNew.getText().toString())});
                        mHttpRequestAsyncTask.setOnCompleteListener(new EditPwdCompleteListener());
                    }
                }
                break;

        }
    }




    public class EditPwdCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<EditpwdResponse> {
        @Override
        public void onComplete(EditpwdResponse result, String resultString) {

            // A null reply or a non-zero code means no usable reply, and the dialog stays open for
            // another try.
            if (result == null || result.code != 0) {
                CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
                return;
            }

            // Only result 0 closes the dialog. Any other result leaves it open and shows a message.
            if (result.result == 0) {
                // The dialog is dismissed before the toast, so the toast is posted through
                // mContext rather than the closing window.
                dismiss();
                CustomToast.showToast(mContext, "密码修改成功!", 2000);
            } else {
                CustomToast.showToast(mContext, "密码修改失败", 2000);
            }
        }
    }


    public class VerifyCodeCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<VerifyCodeResponse> {
        @Override
        public void onComplete(VerifyCodeResponse result, String resultString) {

            // A failed code request still leaves the countdown running.
            if (result == null || result.code != 0) {
                CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
                return;
            }

            // A successful code request needs no action, since the countdown already started on
            // the tap.
            if (result.result == 0) {
            }
        }
    }

}
