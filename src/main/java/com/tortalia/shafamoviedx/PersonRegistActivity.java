/*
 * Runs the sign-up screen, which collects a nickname, phone number, verification code and
 * password, and caps each field's length with input filters. Tapping the code button checks the
 * phone format and starts a 60-second countdown that locks the button. It then asks the server
 * whether the number is free, and requests a code only if it is. Tapping register validates every
 * field, posts the nickname to a check URL, and only when that check answers "0" sends the
 * registration request. On success the submitted number, kept in phoneNum between the request and
 * its callback, is sent to PersonLoginActivity's handler and the screen closes.
 */
package com.tortalia.shafamoviedx;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.bean.CheckNickNameBean;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.response.BeforeVerifyCodeResponse;
import com.tortalia.shafamoviedx.response.RegistResponse;
import com.tortalia.shafamoviedx.response.VerifyCodeResponse;
import com.tortalia.shafamoviedx.util.CheckInputUtil;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class PersonRegistActivity extends BaseActivity{
    private ImageView password_isvisible_img;
    private RelativeLayout password_isvisible;
    private Context mContext;
    private LinearLayout back;
    private EditText name;
    private EditText phone;
    private EditText verifycode;
    private TextView verifycodeBtn;
    private TextView registBtn;
    private EditText password;
    private RequestMaker mRequestMaker;
    /**
     * Records which of the two input types and icons the password field currently shows; false
     * matches the masked state set up by the layout, and each tap flips it.
     */
    private boolean is_password_visible=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // The countdown keeps firing onTick and onFinish on its own schedule, so it is cancelled
        // here to stop them updating the button after the activity is gone.
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_regist);
        // The activity itself, used as the context for toasts and click statistics throughout.
        mContext=PersonRegistActivity.this;
        mRequestMaker = RequestMaker.getInstance();
        password_isvisible=(RelativeLayout)findViewById(R.id.password_isvisible);
        password_isvisible_img = (ImageView)findViewById(R.id.password_isvisible_img);
        password_isvisible.setOnClickListener(this);
        back = (LinearLayout)findViewById(R.id.registback);
        back.setOnClickListener(this);
        name = (EditText)findViewById(R.id.regist_name);
        name.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Log.i("1111", source+" "+start+" "+end+" "+dest.toString()+" "+dstart+" "+dend);
                // An edit that would take the field past 8 characters is dropped; deletions still
                // pass because their source is empty.
                if (dest.length() - (dend - dstart) + (end - start) > 8) {
                    // For example, with 8 characters already present and one typed at the end: 8 -
                    // 0 + 1 = 9, which is over 8, so the toast shows and returning the empty
                    // source rejects the insertion.
                    CustomToast.showToast(PersonRegistActivity.this,"用户名过长，不能超过8位",2000);
                    source="";
                }
                return source;
            }
        }});
        password = (EditText)findViewById(R.id.regist_password);
        password.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // An edit that would take the field past 14 characters is dropped.
                if (dest.length() - (dend - dstart) + (end - start) > 14) {
                    // Replacing a selection counts only the net change: 14 characters with 2
                    // selected and 1 typed gives 14 - 2 + 1 = 13, so it is allowed, while typing
                    // into a full field gives 15 and is dropped.
                    CustomToast.showToast(PersonRegistActivity.this,"密码过长，不能超过14位",2000);
                    source="";
                }
                return source;
            }
        }});
        phone = (EditText)findViewById(R.id.regist_phone);
        phone.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Log.i("1111", source+" "+start+" "+end+" "+dest.toString()+" "+dstart+" "+dend);
                // Unlike the name and password filters, this test looks only at the length before
                // the edit. With 11 characters present, 11 > 11 is false, so a 12th is accepted
                // and only later insertions are dropped.
                if (dest.length()>11) {
                    CustomToast.showToast(PersonRegistActivity.this,"手机号过长",2000);
                    source="";
                }
                return source;
            }
        }});
        verifycode = (EditText) findViewById(R.id.regist_verifycode);
        verifycode.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Log.i("1111", source+" "+start+" "+end+" "+dest.toString()+" "+dstart+" "+dend);
                // The same before-edit test with a limit of 5: a sixth character still goes in,
                // and the field rejects input only once it already holds six or more.
                if (dest.length()>5) {
                    CustomToast.showToast(PersonRegistActivity.this,"验证码格式不对",2000);
                    source="";
                }
                return source;
            }
        }});
        // When the phone field loses focus, a non-empty number that fails
        // CheckInputUtil.checkPhone triggers a warning toast; the text is kept so the user can
        // correct it.
        phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (phone.getText().toString() != null && !phone.getText().toString().equals("")) {
                        if (!CheckInputUtil.checkPhone(phone.getText().toString())) {
                            CustomToast.showToast(mContext,"此号码不是手机号",2000);
                        }
                    }
                }
            }
        });
        verifycodeBtn = (TextView) findViewById(R.id.regist_verifycodebtn);
        registBtn = (TextView)findViewById(R.id.regist_btn);
        verifycodeBtn.setOnClickListener(this);
        registBtn.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }
    /**
     * Filled from the phone field right after the registration request is started, and read by
     * RegistCompleteListener to pass on the submitted number.
     */
    private String phoneNum = "";
    @Override
    protected void onResume() {
        super.onResume();
        // Logs a statistics event each time the screen comes to the foreground, not just on first
        // launch.
        ClickStatistics.addClick(mContext,"android1_event154");
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.registback:
                finish();
                break;
            case R.id.regist_verifycodebtn:
                if (phone.getText() != null && !phone.getText().toString().equals("")){
                    if (CheckInputUtil.checkPhone(phone.getText().toString())) {
                        // The button is disabled, greyed and the countdown started before any
                        // response arrives, so further taps are blocked for the full 60 seconds
                        // whatever the server answers.
                        verifycodeBtn.setEnabled(false);
                        mTimer.start();
                        verifycodeBtn.setBackgroundColor(getResources().getColor(R.color.grey_text));
                        HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                        // This first request only checks whether the number is already registered;
                        // BeforeVerifyCodeCompleteListener decides whether to ask for the actual
                        // code.
                        mHttpRequestAsyncTask.execute(mRequestMaker.beforegetVerifyCode(phone.getText().toString()));
                        mHttpRequestAsyncTask.setOnCompleteListener(new BeforeVerifyCodeCompleteListener());
                    } else {
                        CustomToast.showToast(mContext,"此号码不是手机号",2000);
                    }
                }else {
                    CustomToast.showToast(this,"请输入手机号",2000);
                }
                break;
            case R.id.password_isvisible:
                Log.i("aaaa",is_password_visible+"2222");
                // Switches the field between two input types and the matching icon, so the flag
                // must stay in step with both.
                if (!is_password_visible){
                    password_isvisible_img.setBackgroundResource(R.drawable.password_visible);
                    password.setInputType(0x00000090);
                    is_password_visible=true;
                }else {
                    password_isvisible_img.setBackgroundResource(R.drawable.password_gone);
                    password.setInputType(0x00000081);
                    is_password_visible=false;
                }

                break;
            case R.id.regist_btn:
                // Checks run in a fixed order: nickname non-empty and at most 8 characters, phone
                // non-empty, code non-empty, password non-empty and at least 6 characters. Each
                // failure shows one toast and breaks out of the switch, so no request is sent.
                if (name.getText() != null && ! name.getText().toString().equals("")){
                    if (name.getText().length()>8){
                        CustomToast.showToast(mContext,"昵称过长，不能超过8位",2000);
                        break;
                    }
                }else {
                    CustomToast.showToast(mContext,"昵称不能为空",2000);
                    break;
                }
                if (phone.getText() != null && ! phone.getText().toString().equals("")){}else {
                    CustomToast.showToast(mContext,"手机号不能为空",2000);
                    break;
                }

                if (verifycode.getText().toString() .equals("") || verifycode.getText() == null){
                    CustomToast.showToast(mContext,"验证码不能为空",2000);
                    break;
                }
                if (password.getText() != null && ! password.getText().toString().equals("")){}else {
                    CustomToast.showToast(mContext,"密码不能为空",2000);
                    break;
                }
                // Counts the characters in the password field: "abc12" (5) is rejected, while
                // "abc123" (6) passes.
                if (password.length()<6){
                    CustomToast.showToast(mContext,"密码太短",2000);
                    break;
                }
                HttpGetFromXutils newIntence2 = HttpGetFromXutils.getNewIntence();
                RequestParams rp = new RequestParams();
                rp.setContentType("application/json");
                // JSONObject.quote escapes the nickname into a JSON string literal, so a"b becomes
                // "a\"b" and the body stays valid JSON as {"username":"a\"b"}.
                String post = "{\"username\":"+JSONObject.quote(name.getText().toString())+"}";
                try {
                    rp.setBodyEntity(new StringEntity(post, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Registration is never sent directly from here; it is sent only from the Success
                // callback below, once the server has accepted the nickname.
                newIntence2.HttpWithPost(rp, PersonAddress.URL_CHECK_NICKNAME);
                newIntence2.setRequestComplete(new HttpGetFromXutils.requestComplete() {
                    @Override
                    public void Success(String get) {
                        JsonParseToObject jpo = new JsonParseToObject();
                        CheckNickNameBean cnnb = (CheckNickNameBean)jpo.AllJsonParseToObject(get,"com.tortalia.shafamoviedx.bean.CheckNickNameBean");
                        if (cnnb != null){
                            // A result of "0" means the nickname was accepted. The fields are read
                            // again at callback time, so edits made while the check was pending go
                            // into the registration request. A null parse result shows nothing.
                            if (cnnb.getResult().equals("0")){
                                HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                                mHttpRequestAsyncTask.execute(mRequestMaker.getRegistResult(phone.getText().toString(),verifycode.getText().toString(),name.getText().toString(),password.getText().toString(),"0"));
                                mHttpRequestAsyncTask.setOnCompleteListener(new RegistCompleteListener());
                                phoneNum =phone.getText().toString();
                            }else {
                                CustomToast.showToast(PersonRegistActivity.this,"用户名不合法",2000);
                            }
                        }
                    }

                    @Override
                    public void Failure(String getError) {
                        // Any failure of the nickname check gets the same generic server-error
                        // toast, and registration is not attempted.
                        CustomToast.showToast(PersonRegistActivity.this,"服务器异常",2000);
                    }
                });
                // Recorded once local validation passes, before the nickname check has answered,
                // so it counts attempts rather than successful registrations.
                ClickStatistics.addClick(mContext,"android1_event40");
                break;
            default:
                break;
        }
    }
    /**
     * Runs for 60000 ms with ticks every 1000 ms; onTick shows whole seconds left, so 59999 ms
     * reads "59s". onFinish re-enables the button and restores its colour and label.
     */
    private CountDownTimer mTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            verifycodeBtn.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            verifycodeBtn.setEnabled(true);
            verifycodeBtn.setBackgroundColor(Color.parseColor("#00dbaa"));
            verifycodeBtn.setText("获取");
        }
    };
    /**
     * With code 0, a result of -1 means the number is taken; any other result goes on to request
     * the code. A null response or a non-zero code shows the generic no-data message, and the
     * countdown keeps running in every case.
     */
    public class BeforeVerifyCodeCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<BeforeVerifyCodeResponse>{

        @Override
        public void onComplete(BeforeVerifyCodeResponse result, String resultString) {
            if (result != null) {
                Log.i("bb",result.result+","+result.code);
            }
            if(result != null && result.code == 0){
                if(result.result == -1){
                    CustomToast.showToast(PersonRegistActivity.this, "手机号已注册", 2000);
                } else{
                    HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                    mHttpRequestAsyncTask.execute(mRequestMaker.getVerifyCode(phone.getText().toString()));
                    mHttpRequestAsyncTask.setOnCompleteListener(new VerifyCodeCompleteListener());
                }
            }else{
                CustomToast.showToast(PersonRegistActivity.this, R.string.withoutbackdata, 2000);
            }
        }
    }
    /**
     * Only a null response or a non-zero code produces a toast here; a successful result leaves
     * the screen as it is, with the countdown still running.
     */
    public class VerifyCodeCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<VerifyCodeResponse>{
        @Override
        public void onComplete(VerifyCodeResponse result, String resultString) {
            if(result != null && result.code == 0){

                if(result.result == 0){
                }

            }else{
                CustomToast.showToast(PersonRegistActivity.this, R.string.withoutbackdata, 2000);
            }
        }
    }
    /**
     * Code 0 with result 0 is success and result -1 means the number is registered; code -1 means
     * a wrong verification code. A null response gets the generic message, and other combinations
     * show nothing.
     */
    public class RegistCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<RegistResponse>{
        @Override
        public void onComplete(RegistResponse result, String resultString) {
            if (result != null) {
                if (result.code == 0) {
                    if (result.result == 0) {
                        ClickStatistics.addClick(PersonRegistActivity.this,"android1_event155");
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("phone", phoneNum);
                        CustomToast.showToast(mContext,"注册成功!",2000);
                        Message msg = new Message();

                        Bundle b = new Bundle();
                        b.putString("phone",phoneNum);
                        msg.setData(b);
                        // The number travels in the message's Bundle under "phone", tagged
                        // LOGIN_IMFO_REGISTSUCCESS, and is delivered through PersonLoginActivity's
                        // static handler before this screen finishes.
                        msg.what = Constants.LOGIN_IMFO_REGISTSUCCESS;
                        PersonLoginActivity.mHandler.sendMessage(msg);
                        finish();
                    }else if (result.result == -1){
                        CustomToast.showToast(PersonRegistActivity.this,"此手机号已注册",2000);
                    }
                } else if (result.code == -1) {
                    CustomToast.showToast(PersonRegistActivity.this, "验证码错误", 2000);
                }
            } else {
                CustomToast.showToast(PersonRegistActivity.this, R.string.withoutbackdata, 2000);
            }

        }
    }
}
