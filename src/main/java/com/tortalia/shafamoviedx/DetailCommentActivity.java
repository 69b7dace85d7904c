/*
 * Lets a signed-in user write a comment with a star rating for the movie whose id arrives as the
 * "movieId" extra, and sends it to the server. initWidget builds the views, sets a 140-character
 * input filter and turns each rating change into a 0-10 score string and a description. On
 * publish, the text is checked and one request is sent, with newlines replaced by "sbr".
 * PublishCommentCompleteListener finishes the screen on success or, on failure, clears the
 * in-flight flag and either sends the user to login or shows an error.
 */
package com.tortalia.shafamoviedx;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.PublishCommentResponse;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.Util;

import java.util.HashMap;
import java.util.regex.Pattern;

public class DetailCommentActivity extends BaseActivity {

    private String pid;
    private EditText content;
    private LinearLayout back;
    private RequestMaker mRequestMaker;
    private TextView publish,score,des;
    private Context CommentContext;
    /**
     * Matches the default rating of 4.0 stars doubled, so a user who never touches the bar still
     * sends a score.
     */
    private String commentScoreStr="8.0";
    /**
     * Set while a publish request is pending or after it has succeeded; only a failed result
     * clears it.
     */
    private boolean flag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initWidget() {

        setContentView(R.layout.activity_comment);
        CommentContext = this;
        mRequestMaker = RequestMaker.getInstance();
        pid = getIntent().getStringExtra("movieId");
        content = (EditText) findViewById(R.id.comment_content);

        // When the field already holds more than 140 characters, any insertion is replaced with ""
        // and a toast is shown; otherwise the edit is kept unchanged. Because dest is the text
        // before the edit, the length check on publish catches text that gets past this filter.
        content.setFilters(new InputFilter[] { new InputFilter(){
            public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
                Log.i("1111", source+" "+start+" "+end+" "+dest.toString()+" "+dstart+" "+dend);
                if(dest.length()>140){
                    CustomToast.showToast(DetailCommentActivity.this, "内容不能超过140字", 2000);
                    source="";
                }
              return source;
          }}});



        score=(TextView) findViewById(R.id.commentstarscore);
        des=(TextView) findViewById(R.id.commentstardes);
        back = (LinearLayout) findViewById(R.id.detail_comment_back);
        back.setOnClickListener(this);
        publish = (TextView) findViewById(R.id.commentpublish);
        publish.setOnClickListener(this);
        final RatingBar ratingBar_default=(RatingBar) findViewById(R.id.ratingbar_default);
        ratingBar_default.setRating((float) 4.0);
        ratingBar_default.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating,
                                            boolean fromUser) {
                    ratingBar_default.setRating(rating);
                    // Stars are doubled into a 10-point score, so 3.5 stars gives "7.0".
                    commentScoreStr=String.valueOf(rating*2);
                    // Zero stars is treated as 0.5, giving score "1.0" and the lowest description.
                    if (rating==0) {
                        rating=(float) 0.5;
                        commentScoreStr=String.valueOf(rating*2);
                    }
                    score.setText(commentScoreStr);

                    setDes(String.valueOf(rating));
                    Log.d("rating", String.valueOf(rating*2));
                }
            });
    }

    /**
     * Picks a description from the String.valueOf text of the star rating: 0.5 to 1.5 share one
     * text, 2.0-2.5, 3.0-3.5 and 4.5-5.0 share one each, and 4.0 has its own. Any value not listed
     * leaves the current text as it is.
     */
    private void setDes(String ratingCode) {
        if (ratingCode.equals(0.0)) {
            des.setText("很差，不推荐");
        } else if (ratingCode.equals("0.5")) {
            des.setText("很差，不推荐");
        } else if (ratingCode.equals("1.0")) {
            des.setText("很差，不推荐");
        } else if (ratingCode.equals("1.5")) {
            des.setText("很差，不推荐");
        } else if (ratingCode.equals("2.0")) {
            des.setText("凑合，可以考虑");
        } else if (ratingCode.equals("2.5")) {
            des.setText("凑合，可以考虑");
        } else if (ratingCode.equals("3.0")) {
            des.setText("一般，值得考虑");
        } else if (ratingCode.equals("3.5")) {
            des.setText("一般，值得考虑");
        } else if (ratingCode.equals("4.0")) {
            des.setText("不错，强烈建议");
        } else if (ratingCode.equals("4.5")) {
            des.setText("完美，绝对不容错过");
        } else if (ratingCode.equals("5.0")) {
            des.setText("完美，绝对不容错过");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.comment, menu);
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.detail_comment_back:
                ClickStatistics.addClick(mContext, "android1_event45");
                finish();
                break;
            case R.id.commentpublish:
                ClickStatistics.addClick(mContext, "android1_event44");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("id", pid);
                // An empty comment stops here, before the flag is set, so the user can fix it and
                // try again.
                if (content.getText().toString() == null
                        || content.getText().toString().equals("")) {
                    CustomToast.showToast(DetailCommentActivity.this, "请填写评论内容", 2000);
                    return;
                }
                if (content.getText().toString() != null
                        && content.getText().toString().length() > 140) {
                    CustomToast.showToast(DetailCommentActivity.this, "内容不能超过140字", 2000);
                    return;
                }
                // The flag lets only one publish request run at a time.
                if (!flag) {
                    flag = true;
                    HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                    Request[] requests = new Request[1];
                    // The user id and token come from SofaApplication.userInfo, and the content is
                    // sent with its newlines encoded.
                    requests[0] = mRequestMaker.publishComment(pid, SofaApplication.userInfo.getId(),
                            SofaApplication.userInfo.getToken(),replaceBlank(content.getText().toString()), commentScoreStr);
                    mHttpRequestAsyncTask.execute(requests);
                    mHttpRequestAsyncTask.setOnCompleteListener(new PublishCommentCompleteListener());
                }
                break;
            default:
                break;
        }

    }

    /**
     * A result code of 0 means success. Any other result, including a null one, clears the flag so
     * publishing can be retried.
     */
    private class PublishCommentCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<PublishCommentResponse>{

        @Override
        public void onComplete(PublishCommentResponse result, String resultString) {
            if (result != null && result.code==0) {
                CustomToast.showToast(DetailCommentActivity.this, "发布成功!", 2000);
                // Records that the user has a new comment, for other screens that read userInfo to
                // act on.
                SofaApplication.userInfo.setHasNewComment(true);
                if (!((DetailCommentActivity)CommentContext).isFinishing()) {
                    finish();
                }
            } else {
                DetailCommentActivity.this.flag = false;
                // Code -1 while the app believes the user is logged in is treated as an expired
                // login and leads to the login screen.
                if (sofaApplication.isLogin() && result != null
                        && result.code == -1) {
                    CustomToast.showToast(DetailCommentActivity.this,"登陆信息过期，请重新登录", 2000);
                    Util.goToLogin(DetailCommentActivity.this);
                } else {
                    CustomToast.showToast(DetailCommentActivity.this, R.string.withoutbackdata, 2000);
                }
            }
        }

    }

    /**
     * Joins the unpadded hex of each char's code, so "A\n" becomes "41" + "a" = "41a".
     */
    public static String toHexString(String s){
        String str="";
        for(int i=0;i<s.length();i++){
            int ch = (int)s.charAt(i);
            String s4 = Integer.toHexString(ch);
            str = str + s4;
        }
        return str;
    }


    /**
     * Replaces only "\n" with "sbr", so "a\nb" becomes "asbrb" and "\r" is kept. A null input
     * gives "".
     */
    private String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\n");
            dest = p.matcher(str).replaceAll("sbr");
        }
        return dest;
    }

}
