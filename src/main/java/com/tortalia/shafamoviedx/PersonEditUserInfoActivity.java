/*
 * Lets a signed-in user view and change profile details: head photo, nickname, sex, birth date,
 * bound phone and, for one login type, the password. initFindId finds the rows, initsetClick wires
 * them, and onClick opens a dialog, popup or activity for most of them. Edited values come back as
 * messages on the static mHandler. It sends each change to the server, and the static complete
 * listeners write the accepted value into both the view and sofaApplication.userInfo. The head
 * photo goes through CropHelper: the chosen image is cropped, shown, saved to a file and uploaded.
 * Because the handler and listeners are static, they reach the screen only through the static view
 * fields and the pending values kept in editAfterName, editAfterBirth and sex.
 */
package com.tortalia.shafamoviedx;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.bean.CheckNickNameBean;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.response.EditBirthResponse;
import com.tortalia.shafamoviedx.response.EditNameResponse;
import com.tortalia.shafamoviedx.response.EditSexResponse;
import com.tortalia.shafamoviedx.response.LogoutResponse;
import com.tortalia.shafamoviedx.uploadimage.FormFile;
import com.tortalia.shafamoviedx.uploadimage.UpLoadImageHelper;
import com.tortalia.shafamoviedx.uploadimage.UpLoadingImageResponse;
import com.tortalia.shafamoviedx.util.AppManager;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.Util;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.tortalia.shafamoviedx.view.CircularImage;
import com.tortalia.shafamoviedx.view.EditHeadPhotoDialog;
import com.tortalia.shafamoviedx.view.EditNameDialog;
import com.tortalia.shafamoviedx.view.EditSexDialog;
import com.tortalia.shafamoviedx.view.PersonMngDateEditPopupWnd;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.hybridsquad.android.library.BitmapUtil;
import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.json.JSONObject;

/**
 * 修改用户信息
 *
 */
public class PersonEditUserInfoActivity extends BaseActivity implements View.OnClickListener, CropHandler {
    private LinearLayout editBack;

    /**
     * Crop settings that CropHelper reads through getCropParams. They are built once in
     * initCropParams, and their output Uri is refreshed before each head-photo dialog.
     */
    private CropParams mCropParams;
    private UpLoadImageHelper mLoadImageHelper;
    /**
     * Kept as a field so the gallery and camera branches of onClick can dismiss the dialog after
     * launching their intent.
     */
    private EditHeadPhotoDialog dlgH;
    private EditNameDialog dlgN;
    /**
     * Loads the current head photo from the network in initData.
     */
    private XutilsBitmap x;

    /**
     * Static so that the static mHandler and the complete listeners can update these views after a
     * server reply.
     */
    public static TextView editName;
    public static TextView editSex;
    public static TextView textphone;
    public static TextView editbirth;
    /**
     * Static so that EditBirthCompleteListener can dismiss the popup once the server answers,
     * whatever the outcome.
     */
    private static PersonMngDateEditPopupWnd editWindow;

    private static LinearLayout layoutBirth;
    private static LinearLayout layoutPwd;
    private static LinearLayout layoutPhone;
    private static LinearLayout layoutSex;
    private static LinearLayout layoutHead;
    private static LinearLayout layoutName;
    private CircularImage headImage;

    /**
     * Builds the request objects for the name, sex, birth and head-photo changes; it is static
     * because the static handler uses it.
     */
    private static RequestMaker mRequestMaker;
    /**
     * New nickname waiting on the server. It is set when EDIT_NAME arrives, and only
     * EditNameCompleteListener copies it into the view and userInfo, on success.
     */
    private static String editAfterName;
    /**
     * New birth date waiting on the server, handled the same way as editAfterName but by
     * EditBirthCompleteListener.
     */
    private static String editAfterBirth;
    private TextView bind_phone_text;

    public static TextView editNameOK;

    public static TextView editPwdCancel;

    public static TextView ediPwdOK;
    public static TextView editNameCancel;
    private ImageView mEditPhoneMore;
    public static String[] yearContent = null;
    public static String[] monthContent = null;
    public static String[] dayContent = null;
    /**
     * Sex code sent to the server: "0" for male and for any unrecognised choice, "1" for female.
     */
    private static String sex = "0";
    public static final String TAG = "PersonEditUserInfoActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidget() {
        // Set here so that toasts raised later by the static handler and listeners have a context.
        mContext = this;
        setContentView(R.layout.activity_edit);
        //调用工具类异步加载图片
        x = new XutilsBitmap(this);
        mRequestMaker = RequestMaker.getInstance();
        mLoadImageHelper = UpLoadImageHelper.getInstance(this);
        // Order matters: views must be found before initsetClick attaches listeners to them.
        initFindId();
        initsetClick();
        initCropParams();
    }

    public void initFindId() {
        editBack = (LinearLayout) findViewById(R.id.editBack);

        editSex = (TextView) findViewById(R.id.editsex);
        textphone = (TextView) findViewById(R.id.textphone);
        bind_phone_text = (TextView) findViewById(R.id.bind_phone_text);
        editName = (TextView) findViewById(R.id.editname);
        headImage = (CircularImage) findViewById(R.id.editphoto);
        editbirth = (TextView) findViewById(R.id.editbirth);
        layoutBirth = (LinearLayout) findViewById(R.id.editbirthlayout);
        layoutName = (LinearLayout) findViewById(R.id.editnamelayout);
        layoutPwd = (LinearLayout) findViewById(R.id.editpwdlayout);
        layoutPhone = (LinearLayout) findViewById(R.id.editphonelayout);
        layoutSex = (LinearLayout) findViewById(R.id.editsexlayout);
        layoutHead = (LinearLayout) findViewById(R.id.editheadlayout);

        mEditPhoneMore = (ImageView) findViewById(R.id.editphonemore);
        // userInfo becomes null after logout, so the block is guarded; a NullPointerException
        // leaves the rows as the layout defines them.
        try {
            // For login type 10007 the password row is shown, and the phone row is greyed, has no
            // arrow and gets no click listener. Otherwise the phone row is clickable and the
            // password row is hidden.
            if (sofaApplication.userInfo.getUserLoginType() == 10007) {
                //此登录类型下可以修改登陆密码
                layoutPwd.setVisibility(View.VISIBLE);
                mEditPhoneMore.setVisibility(View.GONE);
                textphone.setTextColor(getResources().getColor(R.color.beautifullowgrey));
                layoutPwd.setOnClickListener(this);

            } else {
                // A non-empty phone relabels the row with the change-phone text, which onClick
                // later compares to choose between binding and changing.
                if (sofaApplication.userInfo.getPhone() != null && !sofaApplication.userInfo.getPhone().equals("")) {
                    Log.i("zzz", sofaApplication.userInfo.getPhone() + "-----");
                    textphone.setText(sofaApplication.userInfo.getPhone());
                    bind_phone_text.setText("修改绑定手机");
                }
                // INVISIBLE keeps the row's space in the layout, unlike GONE.
                layoutPwd.setVisibility(View.INVISIBLE);

                mEditPhoneMore.setVisibility(View.VISIBLE);

                textphone.setTextColor(getResources().getColor(R.color.black));
                layoutPhone.setOnClickListener(this);
            }
        } catch (NullPointerException e) {

        }


    }

    @Override
    public void initData() {

        // Fields are filled only when signed in; otherwise the layout's own text stays.
        if (sofaApplication.isLogin()) {
            editName.setText(sofaApplication.userInfo.getName());  //初始化一开始的用户名
            editSex.setText(sofaApplication.userInfo.getSex());
            editbirth.setText(sofaApplication.userInfo.getBirth());
            textphone.setText(sofaApplication.userInfo.getPhone());  //初始化一开始的电话号码
            x.getImageFromNet(headImage, sofaApplication.userInfo.getUserphoto(), R.drawable.personal_head_test, null);   //工具加载图片的方法
        }
    }

    public void initsetClick() {
        layoutHead.setOnClickListener(this);
        editBack.setOnClickListener(this);
        layoutSex.setOnClickListener(this);
        layoutPwd.setOnClickListener(this);
        layoutName.setOnClickListener(this);
        layoutBirth.setOnClickListener(this);
    }

    private void initCropParams() {
        // A 1:1 crop box with a 160 by 160 output gives a square head image. compress is false,
        // which is the only case onPhotoCropped acts on.
        mCropParams = new CropParams(this);
        mCropParams.aspectX = 1;//裁剪框比例
        mCropParams.aspectY = 1;
        mCropParams.outputX = 160;//输出图片大小
        mCropParams.outputY = 160;
        mCropParams.enable = true;//如果为false，使用全部图片，相当于不用裁剪框
        mCropParams.compress = false;//true时压缩大小
        mCropParams.noFaceDetection = false;//禁止人脸检测
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editBack:
                finish();
                break;
            case R.id.editheadlayout:
                // Each row click is counted under its own event key before it acts.
                ClickStatistics.addClick(mContext, "android1_event111");
                mCropParams.refreshUri();//刷新裁剪输出的Uri
                //点击头像的时候弹出Dialog
                dlgH = new EditHeadPhotoDialog(PersonEditUserInfoActivity.this, R.style.MyDialog, this);
                dlgH.show();
                break;
            case R.id.editnamelayout:
                ClickStatistics.addClick(mContext, "android1_event112");
                // The dialog starts from the stored nickname, not from the text on screen.
                String name = sofaApplication.userInfo.getName();
                dlgN = new EditNameDialog(PersonEditUserInfoActivity.this, R.style.MyDialog, name);
                dlgN.show();
                break;
            case R.id.editsexlayout:
                ClickStatistics.addClick(mContext, "android1_event113");
                EditSexDialog dlgS = new EditSexDialog(PersonEditUserInfoActivity.this, R.style.MyDialog);
                // Preselects the dialog's choice from the shown text: only "女" selects female and
                // anything else selects male. The message is queued, so it is handled after this
                // click returns.
                if (editSex.getText()
                        .equals("女"))
                    EditSexDialog.mHandler.sendEmptyMessage(EditSexDialog.SEX_FEMALE);
                else
                    EditSexDialog.mHandler.sendEmptyMessage(EditSexDialog.SEX_MALE);
                dlgS.show();
                break;
            case R.id.editbirthlayout:
                ClickStatistics.addClick(mContext, "android1_event114");
                // Birth is split by fixed positions, e.g. "1990-05-21" gives year "1990", month
                // "05" and day "21". A null or empty birth passes three empty strings.
                String birth = sofaApplication.userInfo.getBirth();
                String year = "";
                String month = "";
                String day = "";

                if (birth != null && !birth.equals("")) {
                    year = birth.substring(0, 4);
                    month = birth.substring(5, 7);
                    day = birth.substring(8);
                }

                editWindow = new PersonMngDateEditPopupWnd(this, year, month, day);
                // The name view serves only as the parent for the window token; the popup appears
                // at the bottom centre.
                editWindow.showAtLocation((View) findViewById(R.id.editname), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.editphonelayout://如果没有绑定手机，跳转到绑定手机界面。如果绑定手机，跳转到修改绑定手机界面
                ClickStatistics.addClick(mContext, "android1_event115");
                // Routing depends on the label set in initFindId, and a label matching neither
                // text does nothing. Both targets replace this screen, which is finished.
                if (bind_phone_text.getText().toString().equals("绑定手机")) {
                    Intent intentbind = new Intent(this, PersonBindNewPhoneActivity.class);
                    startActivity(intentbind);
                    finish();
                } else if (bind_phone_text.getText().toString().equals("修改绑定手机")) {
                    Intent intentchange = new Intent(this, PersonEditPhoneActivity.class);
                    startActivity(intentchange);
                    finish();
                }


                break;
            case R.id.editpwdlayout://跳转到修改个人密码界面
                // Unlike the phone screens, this screen stays on the back stack.
                Intent intent_pwd = new Intent(this, PersonEditLoginPwdActivity.class);
                startActivity(intent_pwd);
                break;
            // edit_gallery and edit_camera are not among the rows wired in initsetClick. dlgH,
            // created in the head branch, is dismissed once the picker or camera intent is
            // launched.
            case R.id.edit_gallery:
                // Request codes 127 and 128 are not checked here, because onActivityResult hands
                // every result to CropHelper.handleResult.
                Intent intent = CropHelper.buildGalleryIntent(mCropParams);
                startActivityForResult(intent, 127);
                dlgH.dismiss();
                break;
            case R.id.edit_camera:
                Intent intent2 = CropHelper.buildCameraIntent(mCropParams);
                startActivityForResult(intent2, 128);
                dlgH.dismiss();
                break;
        }
    }

    private void uploadImg(String picturePath) {
        // Decoding serves only as a readability check; the bitmap itself is not sent.
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        Log.i("poth_url", picturePath);
        if (bitmap == null) {
            CustomToast.showToast(this, "未获取到图片信息", 2000);
        } else {
            // The file is posted as form field "upload" under its own name, so ".../head.jpg" is
            // sent as "head.jpg". The URL is built from the user id and token.
            String fileNameString = new File(picturePath).getName();
            FormFile formFile = new FormFile("upload", picturePath, fileNameString);
            mLoadImageHelper.upLoadingImage(mRequestMaker.getUserImg(
                    sofaApplication.userInfo.getId(), sofaApplication.userInfo.getToken()),
                    formFile, new UpLoadImageHelper.OnUploadImageCompleteListener() {

                        @Override
                        public void onUploadImageSuccess(
                                UpLoadingImageResponse response) {
                            // userInfo takes the server's photo address, which onDestroy then
                            // persists. The image on screen was already set in onPhotoCropped.
                            Log.i("aaaa", response.headPhoto);
                            sofaApplication.userInfo.setUserphoto(response.headPhoto);
                            CustomToast.showToast(PersonEditUserInfoActivity.this, "上传成功！", 2000);
                        }

                        @Override
                        public void onUploadImageFailed() {
                            // On failure userInfo keeps the old photo address, although the screen
                            // shows the new crop.
                            CustomToast.showToast(PersonEditUserInfoActivity.this, "上传失败！", 2000);
                        }
                    });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every camera or gallery result goes to CropHelper, which reports back through the
        // CropHandler methods of this class.
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Removes the crop temp files. userInfo is then saved only if it exists with an id, so
        // edits made on this screen are kept after it closes. After logout, userInfo is null and
        // nothing is saved.
        CropHelper.clearCacheDir();
        if (sofaApplication.userInfo != null && sofaApplication.userInfo.getId() != null)
            sofaApplication.saveLoginInfo(sofaApplication.userInfo);
        super.onDestroy();
    }

    @Override
    public void onPhotoCropped(Uri uri, Bitmap photo) {
        Log.d(TAG, "Crop Uri in path: " + uri.getPath());
        // Only the uncompressed case is handled, which matches the compress = false set in
        // initCropParams.
        if (!mCropParams.compress) {
            // 没有返回图片时从Uri加载
            if (null != photo) {
                headImage.setImageBitmap(photo);
            } else {
                photo = BitmapUtil.decodeUriAsBitmap(this, uri);
                headImage.setImageBitmap(photo);
            }
            SofaApplication.getInstence();
            // The crop is always written to the same head.jpg, replacing the previous one, and is
            // uploaded only when saving returns a path.
            String path = SofaApplication.path + "/head.jpg";
            String picturePath = Util.saveBitmap(SofaApplication.path, path, photo);
            // The flag is set before the upload result is known.
            sofaApplication.userInfo.setHasChangeHeadImg(true);

			/*提交服务器操作*/
            if (picturePath != null) {
                uploadImg(picturePath);
            }
        }
    }


    /**
     * Receives edit results by message code and starts the matching server call. Being static, it
     * outlives any one instance and reaches the screen only through static fields. Returning false
     * lets the Handler's own handleMessage run as well.
     */
    public static Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.EDIT_NAME:
                    editAfterName = msg.getData().getString("name");
                    HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
                    RequestParams rp = new RequestParams();
                    rp.setContentType("application/json");
                    // JSONObject.quote escapes and wraps the name, so ab"c is sent as
                    // {"username":"ab\"c"}.
                    String post = "{\"username\":" + JSONObject.quote(editAfterName) + "}";
                    try {
                        rp.setBodyEntity(new StringEntity(post, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // The nickname is checked first. Only a check result of "0" leads to the
                    // rename request, and a null parse result shows nothing.
                    newIntence.HttpWithPost(rp, PersonAddress.URL_CHECK_NICKNAME);
                    newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {

                        @Override
                        public void Success(String get) {
                            CheckNickNameBean cnnb = (CheckNickNameBean) new JsonParseToObject().AllJsonParseToObject(get, "com.tortalia.shafamoviedx.bean.CheckNickNameBean");
                            if (cnnb != null) {
                                if (!cnnb.getResult().equals("0")) {
                                    CustomToast.showToast(mContext, "用户名不合法", 2000);
                                } else {
                                    // Name, sex and birth each run as a new HttpRequestAsyncTask
                                    // whose reply goes to a listener class defined below.
                                    HttpRequestAsyncTask mHttpRequestAsyncTaskName = new HttpRequestAsyncTask();
                                    mHttpRequestAsyncTaskName.execute(mRequestMaker.editName(sofaApplication.userInfo.getId(), sofaApplication.userInfo.getToken(), editAfterName));
                                    mHttpRequestAsyncTaskName.setOnCompleteListener(new EditNameCompleteListener());
                                }
                            }

                        }

                        @Override
                        public void Failure(String getError) {
                            CustomToast.showToast(mContext, "服务器异常", 2000);
                        }
                    });

                    break;
                case Constants.EDIT_SEX:
                    Log.d("msg.getData().getInt", msg.getData().getInt("sex") + "");
                    // Male and any unknown value map to "男" and "0"; female maps to "女" and "1".
                    // The view and userInfo change before the server answers, and
                    // EditSexCompleteListener does not revert them on failure.
                    if (msg.getData().getInt("sex") == EditSexDialog.SEX_MALE) {
                        editSex.setText("男");
                        sofaApplication.userInfo.setSex("男");
                        sex = "0";

                    } else if (msg.getData().getInt("sex") == EditSexDialog.SEX_FEMALE) {
                        editSex.setText("女");
                        sofaApplication.userInfo.setSex("女");
                        sex = "1";
                    } else {
                        editSex.setText("男");
                        sofaApplication.userInfo.setSex("男");
                        sex = "0";
                    }
                    HttpRequestAsyncTask mHttpRequestAsyncTaskSex = new HttpRequestAsyncTask();
                    mHttpRequestAsyncTaskSex.execute(mRequestMaker.editSex(sofaApplication.userInfo.getId(),
                            sofaApplication.userInfo.getToken(), sex));
                    mHttpRequestAsyncTaskSex.setOnCompleteListener(new EditSexCompleteListener());
                    break;
                case Constants.EDIT_PHONE:
                    // Phone changes are applied locally only; no request is sent from here.
                    textphone.setText(msg.getData().getString("phone"));

                    //保存手机号，处理操作
                    sofaApplication.userInfo.setPhone(msg.getData().getString("phone"));
                    break;
                case Constants.EDIT_BIRTH:
                    // Birth, unlike sex, reaches the view and userInfo only after the server
                    // accepts it.
                    editAfterBirth = msg.getData().getString("birth");
                    HttpRequestAsyncTask mHttpRequestAsyncTaskBirth = new HttpRequestAsyncTask();
                    mHttpRequestAsyncTaskBirth.execute(mRequestMaker.editBirth(sofaApplication.userInfo.getId(),
                            sofaApplication.userInfo.getToken(), editAfterBirth));
                    mHttpRequestAsyncTaskBirth.setOnCompleteListener(new EditBirthCompleteListener());
                    break;

                case Constants.FINISHACTIVITY:
                    // LogoutCompleteListener sends this code; AppManager does the closing.
                    AppManager.getAppManager().finishActivity();
                    break;

                default:
                    break;

            }
            return false;
        }
    });

    public static class EditNameCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<EditNameResponse> {

        @Override
        public void onComplete(EditNameResponse result, String resultString) {
            // Success needs both code 0 and result 0. A null reply or a nonzero code gets the
            // generic no-data toast, while a nonzero result means the server refused the name.
            if (result != null && result.code == 0) {
                if (result.result == 0) {
                    editName.setText(editAfterName);
                    //保存用户名，处理操作
                    sofaApplication.userInfo.setName(editAfterName);
                } else {
                    CustomToast.showToast(mContext, "修改昵称失败，请重试", 2000);
                }
            } else {
                CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
            }
        }
    }

    public static class EditBirthCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<EditBirthResponse> {

        @Override
        public void onComplete(EditBirthResponse result, String resultString) {
            // The checks are the same as in the name listener; the popup is dismissed in every
            // case, including failures.
            if (result != null && result.code == 0) {
                if (result.result == 0) {
                    editbirth.setText(editAfterBirth);
                    //保存生日，处理操作
                    sofaApplication.userInfo.setBirth(editAfterBirth);
                } else {
                    CustomToast.showToast(mContext, "修改昵称失败，请重试", 2000);
                }
            } else {
                CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
            }
            editWindow.dismiss();
        }
    }

    public static class EditSexCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<EditSexResponse> {

        @Override
        public void onComplete(EditSexResponse result, String resultString) {
            // Only failures are shown, since the sex change is already on screen.
            if (result != null && result.code == 0) {
                if (result.result != 0) {
                    CustomToast.showToast(mContext, "修改性别失败，请重试", 2000);
                }
            } else {
                CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
            }
        }
    }

    public static class LogoutCompleteListener implements HttpRequestAsyncTask.OnCompleteListener<LogoutResponse> {

        @Override
        public void onComplete(LogoutResponse result, String resultString) {
            // On success it broadcasts the exit action, drops the user and login state, closes the
            // screen through mHandler, and resets the unread and pending-pay counts.
            if (result != null && result.code == 0) {
                if (result.result == 0) {
                    Intent intent = new Intent();
                    intent.setAction("cn.sofamovie.existsuccess");
                    mContext.sendBroadcast(intent);
                    sofaApplication.userInfo = null;
                    sofaApplication.setLoginStatus(false);
                    PersonEditUserInfoActivity.mHandler.sendEmptyMessage(Constants.FINISHACTIVITY);
                    //退出登录后重新赋值
                    sofaApplication.messageCount = mgr.queryUnReadMessageCount("");
                    sofaApplication.waitforpayCount = 0;
                    sofaApplication.setLastLogin(false);
                    sofaApplication.clenUserInfo();
                } else {
                    CustomToast.showToast(mContext, "退出登录失败，请重试", 2000);
                }
            } else {
                CustomToast.showToast(mContext, R.string.withoutbackdata, 2000);
            }
        }
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        // CropHelper reads the crop settings from here.
        return mCropParams;
    }

    @Override
    public void onCompressed(Uri uri) {

    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFailed(String message) {
    }


}
