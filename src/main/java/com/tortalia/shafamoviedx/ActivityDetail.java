/*
 * Shows one event's details. It reads "activityId" from the launching intent, builds the request
 * with RequestMaker and runs it on an HttpRequestAsyncTask. The parsed response fills the title
 * and body when its code is 0. Any other code, or a null result, shows a toast instead. The back
 * button closes the screen.
 */
package com.tortalia.shafamoviedx;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.ActivityDetailResponse;
import com.tortalia.shafamoviedx.util.CustomToast;

public class ActivityDetail extends BaseActivity {

    // 活动标题
    private TextView mTitle;
    // 活动内容
    private TextView mDetail;
    // 活动图片
    private ImageView mImg;
    // 返回键
    private LinearLayout mBack;

    private RequestMaker mRequestMaker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidget() {
        mContext = this;
        String activityId = getIntent().getStringExtra("activityId");
        mRequestMaker = RequestMaker.getInstance();
        // The layout must be set before the findViewById calls, or they return null.
        setContentView(R.layout.activity_activity_detail);
        mTitle = (TextView) findViewById(R.id.activitydetail_title);
        mDetail = (TextView) findViewById(R.id.activitydetail_detail);
        mImg = (ImageView) findViewById(R.id.activitydetail_img);
        mBack = (LinearLayout) findViewById(R.id.activitydetail_back);
        // This activity is the click listener, and the back view's id is the one matched in
        // onClickEvent.
        mBack.setOnClickListener(this);
        HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
        // The task is given a one-element array holding the detail request for this id.
        mHttpRequestAsyncTask.execute(new Request[]{mRequestMaker.getAcitivityDetail(activityId)});
        mHttpRequestAsyncTask.setOnCompleteListener(new ActivityDetailCompleteListener());
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.activitydetail_back:
                finish();
                break;
            default:
                break;
        }
    }

    private class ActivityDetailCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<ActivityDetailResponse> {

        @Override
        public void onComplete(ActivityDetailResponse result, String resultString) {
            // Code 0 is treated as success. The title and body come from the response's detail
            // bean.
            if (result != null && result.code == 0) {
                mTitle.setText(result.activityDetailBean.getTitle());
                mDetail.setText(result.activityDetailBean.getHTML());
            } else {
                // The 2000 is passed to CustomToast as the display length.
                CustomToast.showToast(ActivityDetail.this, R.string.withoutbackdata, 2000);
            }
        }
    }

}
