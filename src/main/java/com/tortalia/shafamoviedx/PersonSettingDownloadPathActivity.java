/*
 * Lets the user pick whether downloads go to phone storage or an sd card, showing each volume's
 * total and free space with a bar whose width tracks the used share. initWidget reads the storage
 * list from Util.getAllEx, treating entry 0 as phone storage and entry 1 as the sd card, and fills
 * the labels and bars. initData then marks the current choice from the "path" value in the
 * "setting" preferences. A tap on either row writes the new path back to those preferences and
 * sets SofaApplication.isDownloadPathPhone, so the choice is shared with the rest of the app.
 */
package com.tortalia.shafamoviedx;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.util.Util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 个人设置界面中的选择下载路径界面
 */
public class PersonSettingDownloadPathActivity extends BaseActivity {
    /**
     * 手机内部存储进度条
     */
    private LinearLayout mProgressPhone;
    /**
     * sd卡存储进度条
     */
    private LinearLayout mProgressSdcard;
    /**
     * 手机内部存储选择按钮
     */
    private LinearLayout mPhoneBtn;
    /**
     * sd卡存储选择按钮
     */
    private LinearLayout mSdcardBtn;
    private TextView tv_name1, tv_name2;

    /**
     * 手机内部存储框
     */
    private FrameLayout mFramePhone;
    /**
     * sd卡存储设置框
     */
    private FrameLayout mFrameSdcard;
    /**
     * 手机内部存储大小
     */
    private TextView mTextPhone;
    /**
     * sd卡存储大小
     */
    private TextView mTextSdcard;
    private LinearLayout mBack;//返回
    /**
     * 判断是否为手机内部存储
     */
    private boolean isChoosePhone = true;
    /**
     * 默认下载路径
     */
    public static String DEFAULT_DOWNLOAD_PATH = SofaApplication.path;
    /**
     * Storage volumes from Util.getAllEx; index 0 is shown as phone storage and index 1 as the sd
     * card, and the sd card click reads index 1 again to build the saved path.
     */
    private List<Util.Exinfo> extSDCardPath;
    private ImageView mPhoneImg, mSdcardImg;
    /**
     * Opened in initData; the row click handler edits it, so initData must have run before a row
     * can be tapped.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;
    /**
     * 手机内部存储剩余空间
     */
    private long mPhoneAvailable;

    /**
     * sd卡存储剩余空间
     */
    private long mSdcardAvailable;
    /**
     * 手机内部存储总共空间
     */
    private long mPhoneTotal;

    /**
     * sd卡存储总共空间
     */
    private long mSdcardTotal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and views are set up in initWidget, not here.
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_person_setting_download_path);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        mProgressPhone = (LinearLayout) findViewById(R.id.personsettingdownpath_progressbarphone);
        mFramePhone = (FrameLayout) findViewById(R.id.personsettingdownpath_progressbarframelayoutphone);
        mProgressSdcard = (LinearLayout) findViewById(R.id.personsettingdownpath_progressbarsdcard);
        mFrameSdcard = (FrameLayout) findViewById(R.id.personsettingdownpath_progressbarframelayoutsdcard);
        mTextPhone = (TextView) findViewById(R.id.personsettingdownpath_textphone);
        mTextSdcard = (TextView) findViewById(R.id.personsettingdownpath_textsdcard);
        // 返回按钮
        mBack = (LinearLayout) findViewById(R.id.personsettingadownloadpath_back);
        mBack.setOnClickListener(this);
        mPhoneBtn = (LinearLayout) findViewById(R.id.personsettingdownloadpath_layoutphone);
        mSdcardBtn = (LinearLayout) findViewById(R.id.personsettingdownloadpath_layoutsdcard);
        mPhoneBtn.setOnClickListener(this);
        mPhoneImg = (ImageView) findViewById(R.id.personsettingdownloadpath_btnphone);
        mSdcardImg = (ImageView) findViewById(R.id.personsettingdownloadpath_btnsdcard);

        // An empty list leaves the phone total and available space at zero; with exactly one entry
        // the sd card row keeps its layout defaults and gets no click listener.
        extSDCardPath = Util.getAllEx(mContext);
        if (extSDCardPath.size() != 0) {
            mPhoneAvailable = extSDCardPath.get(0).get_size();
            mPhoneTotal = extSDCardPath.get(0).getAllsize();
        }
        // Used space drives the bar: with total 16000 and available 4000, used is 12000 and the
        // bar fills 0.75 of its frame.
        long used = mPhoneTotal - mPhoneAvailable;
        mTextPhone.setText("总容量" + toGigabytes(mPhoneTotal) + "G,"
                + "可用空间" + toGigabytes(mPhoneAvailable) + "G");

        setProgress(used / (double) mPhoneTotal, mFramePhone, mProgressPhone);
        if (extSDCardPath.size() > 1) {
            mSdcardAvailable = extSDCardPath.get(1).get_size();
            // An sd card reporting no free space hides its row, and only a card with free space
            // gets a click listener, so the sd card click case runs only when index 1 exists.
            if (mSdcardAvailable > 0) {
                mSdcardTotal = extSDCardPath.get(1).getAllsize();
                long usedSdcard = mSdcardTotal - mSdcardAvailable;
                mTextSdcard.setText("总容量" + toGigabytes(mSdcardTotal) + "G,"
                        + "可以用空间" + toGigabytes(mSdcardAvailable) + "G");
                setProgress(usedSdcard / (double) mSdcardTotal, mFrameSdcard,
                        mProgressSdcard);
                mSdcardBtn.setOnClickListener(this);
            } else {
                mSdcardBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Megabytes to gigabytes: divides by 1024 and keeps at most two decimals with half-even
     * rounding. For example, 1536 gives "1.5" and then 1.5, while 1000 gives 0.9765625, then
     * ".98", then 0.98.
     */
    private double toGigabytes(long num) {
        double st = num;
        // Locale.US fixes the decimal separator as a dot, so Double.parseDouble can read the
        // formatted text whatever the device locale is.
        DecimalFormat df = new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US));
        String str = df.format(st / 1024);
        Log.d("st", str + "");
        return Double.parseDouble(str);
    }

    /**
     * Sizes the bar from the frame's declared layout width, not a measured one: a frame 300 pixels
     * wide with num 0.25 gives a bar 75 pixels wide that fills the frame's height.
     */
    private void setProgress(double num, FrameLayout layout, LinearLayout view) {
        ViewGroup.LayoutParams para = layout.getLayoutParams();
        int width = (int) (para.width * num);
        view.setLayoutParams(new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        // Any stored path other than the default marks the sd card as selected, so the sd card
        // path saved on click reads back as the sd card choice; with nothing stored, the default
        // selects the phone row.
        sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
        String getPath = sharedPreferences.getString("path", DEFAULT_DOWNLOAD_PATH);
        if (getPath.equals(DEFAULT_DOWNLOAD_PATH)) {
            mPhoneImg.setImageDrawable(getResources().getDrawable(R.drawable.personsettingdownloadpath_select));
            mSdcardImg.setImageDrawable(getResources().getDrawable(R.drawable.personsettingdownloadpath_unselect));
        } else {
            mSdcardImg.setImageDrawable(getResources().getDrawable(R.drawable.personsettingdownloadpath_select));
            mPhoneImg.setImageDrawable(getResources().getDrawable(R.drawable.personsettingdownloadpath_unselect));
        }

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // 返回按钮
            case R.id.personsettingadownloadpath_back:
                finish();
                break;
            //手机存储
            case R.id.personsettingdownloadpath_layoutphone:
                mPhoneImg.setImageDrawable(getResources().getDrawable(R.drawable.personsettingdownloadpath_select));
                mSdcardImg.setImageDrawable(getResources().getDrawable(R.drawable.personsettingdownloadpath_unselect));
                // commit writes synchronously, so the path is saved before the shared flag on the
                // application class changes.
                edit = sharedPreferences.edit();
                edit.putString("path", DEFAULT_DOWNLOAD_PATH);
                Log.d("qop", DEFAULT_DOWNLOAD_PATH);
                edit.commit();
                SofaApplication.isDownloadPathPhone = true;
                break;
            //sd卡存储
            case R.id.personsettingdownloadpath_layoutsdcard:
                mSdcardImg.setImageDrawable(getResources().getDrawable(R.drawable.personsettingdownloadpath_select));
                mPhoneImg.setImageDrawable(getResources().getDrawable(R.drawable.personsettingdownloadpath_unselect));
                edit = sharedPreferences.edit();
                // Saves the card root from index 1 with the app's Android/data folder appended to
                // it, rather than the bare card root.
                edit.putString("path", extSDCardPath.get(1).getPath() + "/Android/data/com.tortalia.shafamoviedx");
                Log.d("qop", (extSDCardPath.get(1).getPath() + "/Android/data/com.tortalia.shafamoviedx"));
                edit.commit();
                SofaApplication.isDownloadPathPhone = false;
                break;
        }
    }

}
