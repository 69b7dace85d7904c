/*
 * Collects feedback text with a QQ number and an email address and submits them to the server. The
 * content field carries an input filter that caps it at 150 characters. On submit, the content
 * must be non-empty and at least one of QQ and email must pass CheckInputUtil. The request from
 * RequestMaker.commitSuggestion gets the content with line feeds replaced, plus only the contact
 * values that passed, and runs on an HttpRequestAsyncTask. SuggestionCompleteListener then closes
 * the screen on response code 0, or shows an error toast.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.SuggestionResponse;
import com.tortalia.shafamoviedx.util.CheckInputUtil;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人意见反馈界面
 */
public class PersonSuggestionActivity extends Activity implements
        View.OnClickListener {
    /**
     * 返回按钮
     */
    private LinearLayout back;// 返回
    private EditText content;// 反馈内容
    private EditText qq;// qq号
    private EditText email;// 邮箱
    private Button commit;// 提交
    /**
     * Shared request factory from RequestMaker.getInstance, used to build the feedback request.
     */
    private RequestMaker mRequestMaker;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        // Kept as the activity itself for click statistics.
        mContext = this;
        // 创建请求工厂类
        mRequestMaker = RequestMaker.getInstance();
        // 返回按钮
        back = (LinearLayout) findViewById(R.id.suggest_back);
        back.setOnClickListener(this);
        // 反馈内容
        content = (EditText) findViewById(R.id.suggestioncontent);
        // Installing this filter replaces any filters the layout set on this field.
        content.setFilters(new InputFilter[] { new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                Log.i("1111", source + " " + start + " " + end + " "
                        + dest.toString() + " " + dstart + " " + dend);
                // Runs on every edit. When the incoming text would take the field past 150
                // characters, only the part that still fits is kept, and a toast is shown.
                // Deletions still go through, since their source is already empty.
                int keep = 150 - (dest.length() - (dend - dstart));
                if (keep < end - start) {
                    CustomToast.showToast(PersonSuggestionActivity.this
                            .getBaseContext(), "内容不能超过150字", 2000);// 显示的信息
                    // keep is zero or less when the field is already full and nothing is being
                    // replaced, so the insertion becomes empty.
                    source = keep <= 0 ? "" : source.subSequence(start, start + keep);
                }
                return source;
            }
        } });
        // qq编辑框
        qq = (EditText) findViewById(R.id.suggestionqq);
        // email编辑框
        email = (EditText) findViewById(R.id.suggestionemail);
        // 提交按钮
        commit = (Button) findViewById(R.id.suggestioncommit);
        commit.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.suggestion, menu);
        // Returning true shows the inflated suggestion menu.
        return true;
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.suggestioncommit:// 提交
                // The tap is counted under its event id before validation, so invalid submissions
                // are counted too.
                ClickStatistics.addClick(mContext, "android1_event147");
                // 验证邮箱
                boolean isemail = CheckInputUtil.checkEmail(email.getText()
                        .toString());
                Log.i("aa", isemail + "ss" + email.getText().toString());
                // 验证qq号码
                boolean isqq = CheckInputUtil.checkQQ(qq.getText().toString());
                // 反馈内容不为空的情况下，做请求
                if (content.getText() != null && !content.getText().toString().equals("")) {
                    // 判断邮箱 和qq 都不正确的情况
                    if (!isqq && !isemail) {
                        CustomToast.showToast(getBaseContext(), "请输入正确的qq号或Email", 2000);
                    } else {
                        // Three submit cases share one call: both valid sends both, QQ only sends
                        // an empty email, email only sends an empty QQ, so a contact that failed
                        // its check is never sent.
                        if (isqq) {
                            // 判断邮箱 和qq 都为true的情况
                            if (isemail) {
                                // 提交代码
                                HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                                mHttpRequestAsyncTask.execute(mRequestMaker
                                        .commitSuggestion(
                                                // 过滤掉换行
                                                replaceBlank(content
                                                        .getText()
                                                        .toString()),
                                                email.getText()
                                                        .toString(),
                                                qq.getText()
                                                        .toString()));
                                mHttpRequestAsyncTask
                                        .setOnCompleteListener(new SuggestionCompleteListener());
                            } else {
                                // 提交代码
                                HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                                mHttpRequestAsyncTask.execute(mRequestMaker
                                        .commitSuggestion(
                                                replaceBlank(content
                                                        .getText()
                                                        .toString()),
                                                "", qq.getText()
                                                        .toString()));
                                // Email failed validation in this branch, so an empty string takes
                                // its place.
                                mHttpRequestAsyncTask
                                        .setOnCompleteListener(new SuggestionCompleteListener());
                            }
                        } else {
                            if (isemail) {
                                // 提交代码
                                HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                                mHttpRequestAsyncTask.execute(mRequestMaker
                                        .commitSuggestion(
                                                replaceBlank(content
                                                        .getText()
                                                        .toString())
                                                        .toString(),
                                                email.getText()
                                                        .toString(),
                                                ""));
                                // QQ failed validation in this branch, so an empty string takes
                                // its place.
                                mHttpRequestAsyncTask
                                        .setOnCompleteListener(new SuggestionCompleteListener());
                            }
                        }
                    }
                } else {
                    // Shown when the content is empty; nothing is sent.
                    CustomToast.showToast(getBaseContext(), "请填写您的宝贵意见。谢谢", 2000);
                }
                break;
            case R.id.suggest_back:
                // Leaving is counted under its own event id before the screen closes.
                ClickStatistics.addClick(mContext, "android1_event148");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 过滤回车键
     *
     * @param inputStr
     */
    private String replaceBlank(String inputStr) {
        // Returns an empty string for null input; otherwise each line feed becomes the literal
        // text sbr, so "a\nb" becomes "asbrb", while carriage returns and other whitespace stay as
        // they are.
        String str = "";
        if (inputStr != null) {
            Pattern patten = Pattern.compile("\n");
            Matcher matcher = patten.matcher(inputStr);
            str = matcher.replaceAll("sbr");
        }
        Log.d("dest", str);
        return str;
    }

    /**
     * 意见反馈的回调接口，成功时销毁activity
     */
    public class SuggestionCompleteListener implements
            HttpRequestAsyncTask.OnCompleteListener<SuggestionResponse> {

        /**
         * A null result is treated as a timeout; a code other than 0 shows the same no-data
         * message, and only code 0 shows success and closes the screen.
         */
        @Override
        public void onComplete(SuggestionResponse result,
                               String resultString) {
            if (result != null) {
                if (result.code == 0) {// 意见反馈成功
                    CustomToast.showToast(PersonSuggestionActivity.this.getBaseContext(),
                            "反馈成功", 2000);
                    finish();
                } else {
                    CustomToast.showToast(PersonSuggestionActivity.this.getBaseContext(),
                            R.string.withoutbackdata, 2000);
                }
            } else {// 网络超时
                CustomToast.showToast(PersonSuggestionActivity.this.getBaseContext(),
                        R.string.withoutbackdata, 2000);
            }
        }

    }
}
