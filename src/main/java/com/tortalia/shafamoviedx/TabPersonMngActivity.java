package com.tortalia.shafamoviedx;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortalia.shafamoviedx.adapter.DownloadingAdapter;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.bean.MovieBuyHistory;
import com.tortalia.shafamoviedx.bean.ViewingBean;
import com.tortalia.shafamoviedx.bean.VipInfoBean;
import com.tortalia.shafamoviedx.config.AppConfig;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.constants.PersonAddress;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpGetFromXutils;
import com.tortalia.shafamoviedx.parser.JsonParseToObject;
import com.tortalia.shafamoviedx.util.ClickStatistics;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.UpdateUtil;
import com.tortalia.shafamoviedx.util.Util;
import com.tortalia.shafamoviedx.util.XutilsBitmap;
import com.tortalia.shafamoviedx.view.CircularImage;
import com.tortalia.shafamoviedx.view.ExitSofaMovieDialog;
import com.tortalia.shafamoviedx.view.UpdateVersionDialog;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class TabPersonMngActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout personalView;
    private CircularImage head;
    private ImageView vip_png;
    private TextView name,vip_context,viewing_count,personalsetting_cleancacheText,nameText,suggText;
    private LinearLayout mDownload,mMessage,msuggestion,setting,mInvite ,person_about,person_clean;
    private RelativeLayout out_line, mCollection, mWatchrecord, haslogin,line_myvip;
    private HashMap<String, String> mMap;
    private boolean mIsNeedUpdate = false;
    private UpdateVersionDialog updateDialog;
    private static Context mContext;

    /**
     * These static views are assigned in initFindId. The static handler and initPoint read them,
     * so neither can be used before initWidget has set the layout.
     */
    public static ImageView message_logo, unread_message;
    private int count_message;

    /**
     * 更新UI的Handler
     */
    public static Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 6:

                    if (SofaApplication.personActivity_isgone == true) {
                        unread_message.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    public static TextView tv_red_point;
    public static RelativeLayout person_downloadlayout;

    private XutilsBitmap x;

    /**
     * Runs on every return to this tab, so the cache size, download badge, unread dot and user
     * details are all refreshed here.
     */
    @Override
    protected void onResume() {
        personalsetting_cleancacheText.setText(getCache());
        initPoint();
        messageState();
        if (sofaApplication.isLogin()){
            // Only "0" and "1" change the VIP icon; any other value keeps the previous image. The
            // validity date is fetched only for "1".
            if (sofaApplication.userInfo.getIsVip().equals("0")) {
                vip_png.setImageDrawable(getResources().getDrawable(R.drawable.novipg));

            } else if (sofaApplication.userInfo.getIsVip().equals("1")) {
                vip_png.setImageDrawable(getResources().getDrawable(R.drawable.isvipg));
                vipInfo();
            }
            try{

                if (sofaApplication.userInfo.getName()!=null){
                    name.setText(sofaApplication.userInfo.getName());
                }
            }catch (NullPointerException e){

            }

            x.getImageFromNet(head, sofaApplication.userInfo.getUserphoto(), R.drawable.personal_head_test,null);
        }else {
            name.setText("访客");
            suggText.setVisibility(View.VISIBLE);
            vip_png.setImageDrawable(getResources().getDrawable(R.drawable.novipg));
            head.setImageDrawable(getResources().getDrawable(R.drawable.personal_head_test));
            suggText.setText("开通特权，享受更多观影服务");
        }
        // This runs whenever userInfo exists, even when isLogin() is false.
        if (sofaApplication.userInfo!=null){
            initTicketCount();
        }


        super.onResume();
    }

    /**
     * Only errCode "0" with a real endTime changes the hint. A null, "null" or empty endTime
     * leaves the hint text as it was.
     */
    private void vipInfo() {
        HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
        RequestParams rp = new RequestParams();
        rp.setContentType("application/json");
        String userid = sofaApplication.userInfo.getId();
        String token = sofaApplication.userInfo.getToken();
        String post = "{\"userid\":\"" + userid + "\",\"token\":\"" + token + "\"}";
        try {
            rp.setBodyEntity(new StringEntity(post, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        newIntence.HttpWithPost(rp, PersonAddress.URL_USER_VIP_INFO);
        newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            VipInfoBean vib;

            @Override
            public void Success(String get) {
                vib = (VipInfoBean) new JsonParseToObject().AllJsonParseToObject(get,
                        "com.tortalia.shafamoviedx.bean.VipInfoBean");

                if (vib.getErrCode().equals("0")) {

                    if (vib.getEndTime()!=null ){

                        if ( !vib.getEndTime().equals("null")&&!vib.getEndTime().equals("")){
                            suggText.setText("会员有效期" + vib.getEndTime());
                        }
                    }
                }
            }

            @Override
            public void Failure(String getError) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // isStart stays true from onCreate until onDestroy.
        isStart=true;

        x = new XutilsBitmap(this);
    }

    @Override
    public void initWidget() {
        setContentView(R.layout.activity_personal);
        mContext=this;

        initFindId();
        initSetClick();
        checkUpdate();


    }

    List<ViewingBean.Viewing> viewingList;

    private void initTicketCount() {
        HttpGetFromXutils h = HttpGetFromXutils.getNewIntence();
        RequestParams rp=new RequestParams();
        rp.setContentType("application/json");
        String userid=sofaApplication.userInfo.getId();
        // Only the first page of up to 100 items is requested, so the badge never shows more than
        // 100.
        String data="{\"currentPage\":\"1\",\"pageSize\":\"100\",\"userId\":\""+userid+"\"}";
        try {
            rp.setBodyEntity(new StringEntity(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        h.HttpWithPost(rp, PersonAddress.URL_VIEWLIST);
        h.setRequestComplete(new HttpGetFromXutils.requestComplete() {

            @Override
            public void Success(String get) {
                Log.e("fromh5log", get);
                ViewingBean vb= (ViewingBean) new JsonParseToObject().
                        AllJsonParseToObject(get, "com.tortalia.shafamoviedx.bean.ViewingBean");
                if (vb!=null&&vb.getErrCode().equals("0")){
                    viewingList=vb.getViewingList();
                    // An empty list hides the badge rather than showing "0".
                    if (viewingList.size()==0){
                        viewing_count.setVisibility(View.GONE);
                    }else {
                        viewing_count.setVisibility(View.VISIBLE);
                        viewing_count.setText(viewingList.size()+"");
                    }
                }


            }

            @Override
            public void Failure(String getError) {
                Log.e("fromh5log", getError);
            }
        });

    }

    /**
     * Static so it can be called without an instance, but it depends on mContext and the static
     * views set up in initWidget. It counts entries whose isdone is not "1", i.e. unfinished
     * downloads. For example, three entries with one done show "2". The badge is hidden at zero.
     */
    public static void initPoint() {

        DownloadingAdapter.getDownloadBeanFormDb(mContext);
        List<DownloadingMovie> list = DownloadingAdapter.fromapplist;

        int s = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsdone().equals("1")) {// 已下载完成

            } else {
                s++;
            }
        }

        if (s == 0) {
            person_downloadlayout.setVisibility(View.GONE);
        } else {
            person_downloadlayout.setVisibility(View.VISIBLE);
            tv_red_point.setText(s + "");
        }
    }

    public void initFindId() {
        vip_png= (ImageView) findViewById(R.id.vip_png);
        vip_context= (TextView) findViewById(R.id.vip_context);
        line_myvip= (RelativeLayout) findViewById(R.id.line_myvip);
        person_about = (LinearLayout) findViewById(R.id.person_about);
        tv_red_point = (TextView) findViewById(R.id.tv_red_point);
        person_downloadlayout = (RelativeLayout) findViewById(R.id.person_downloadlayout);
        head = (CircularImage) findViewById(R.id.personnal_head);
        name = (TextView) findViewById(R.id.personnal_name);
        mWatchrecord = (RelativeLayout) findViewById(R.id.line_record);
        mDownload = (LinearLayout) findViewById(R.id.personalDownload);
        mMessage = (LinearLayout) findViewById(R.id.personalMyMessage);
        mCollection = (RelativeLayout) findViewById(R.id.line_collect);
        mInvite = (LinearLayout) findViewById(R.id.invite);
        msuggestion = (LinearLayout) findViewById(R.id.personalhelp);
        haslogin = (RelativeLayout) findViewById(R.id.personallogin);
        setting = (LinearLayout) findViewById(R.id.personalsetting);
        suggText= (TextView) findViewById(R.id.personnal_text);
        message_logo = (ImageView) findViewById(R.id.message_logo);
        unread_message = (ImageView) findViewById(R.id.unread_message);
        out_line = (RelativeLayout) findViewById(R.id.out_line);
        personalView = (LinearLayout) findViewById(R.id.personalView);
        viewing_count= (TextView) findViewById(R.id.viewing_count);
        personalsetting_cleancacheText = (TextView) findViewById(R.id.personalsetting_cleancacheText);
        person_clean = (LinearLayout) findViewById(R.id.person_clean);

        // 增加入场动画
        Animation ani = AnimationUtils.loadAnimation(mContext, R.anim.push_in);
        out_line.startAnimation(ani);
        // Set before messageState and before any message 6 arrives, so the handler is allowed to
        // show the unread dot.
        sofaApplication.personActivity_isgone = true;
        messageState();
    }

    /*******
     * 判断程序是否需要更新
     */
    public void checkUpdate() {
        // Android forbids network access on the main thread (NetworkOnMainThreadException), so the
        // check runs on a worker thread. The result is reported through mHandler, and
        // mIsNeedUpdate is written from that worker.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (isUpdate()) {
                    Log.d("isUpdate", "true");
                    mIsNeedUpdate = true;
                    mHandler.sendEmptyMessage(111);
                } else {
                    Log.d("isUpdate", "false");
                    mIsNeedUpdate = false;
                    mHandler.sendEmptyMessage(222);
                }
            }
        }).start();
    }

    /**
     * 判断是否需要升级
     */
    private boolean isUpdate() {

        // 定义一个url对象
        try {
            URL myURL = new URL(AppConfig.address(Constants.URL_VERSION_UPDATE));
            URLConnection ucon = myURL.openConnection();
            InputStream is = ucon.getInputStream();
            mMap = new HashMap<String, String>();
            try {
                mMap = UpdateUtil.parseXml(is);
            } finally {
                is.close();
            }
            int versionCodeXml = Integer.parseInt(mMap.get("version"));
            // 获取到本地的程序版本号
            int versionCode = UpdateUtil.getVersionCode(mContext);
            Log.d("versionCodeXml", "" + versionCodeXml);
            Log.d("versionCode", "" + versionCode);
            return versionCodeXml > versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void registerBrocast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.shafamovie.newmessage");
    }

    private boolean isBack = false;
    private CountDownTimer mTimer = new CountDownTimer(5000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            isBack = false;
        }
    };
    private SharedPreferences sharedPreferences;
    public static boolean isStart=false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isStart=false;

    }



    public void initSetClick() {
        head.setOnClickListener(this);
        mWatchrecord.setOnClickListener(this);
        mDownload.setOnClickListener(this);
        mMessage.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        mInvite.setOnClickListener(this);
        msuggestion.setOnClickListener(this);
        setting.setOnClickListener(this);
        haslogin.setOnClickListener(this);
        personalView.setOnClickListener(this);
        person_about.setOnClickListener(this);
        person_clean.setOnClickListener(this);
        line_myvip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personalsetting:
                ClickStatistics.addClick(mContext, "android1_event102");
                Intent intentS = new Intent(this, PersonSettingActivity.class);
                startActivity(intentS);
                break;
            case R.id.personallogin:

                ClickStatistics.addClick(mContext, "android1_event116");
                
                Intent intent2 = new Intent(this, PersonBuyVIPActivity.class);
                startActivity(intent2);

                break;
            case R.id.personnal_head:
                // Visitor accounts are sent to login even when isLogin() is true.
                if(!sofaApplication.isVisitor()&&sofaApplication.isLogin()){
                    ClickStatistics.addClick(this, "android1_event110");
                    Intent intent4 = new Intent(mContext, PersonEditUserInfoActivity.class);
                    startActivity(intent4);
                }else{
                    ClickStatistics.addClick(this, "android1_event149");
                    Intent intent3 = new Intent(mContext, PersonLoginActivity.class);
                    startActivity(intent3);
                }
                break;
            case R.id.line_collect:
                ClickStatistics.addClick(mContext, "android1_event142");
                Intent intentMessage = new Intent(this, PersonMyCollectionActivity.class);
                startActivity(intentMessage);
                break;
            case R.id.line_record:
                ClickStatistics.addClick(mContext, "android1_event127");
                Intent intent_record = new Intent(this, PersonWatchRecordActivity.class);
                startActivity(intent_record);
                break;
            case R.id.line_myvip:
                ClickStatistics.addClick(mContext, "android1_event116");

                Intent intent132 = new Intent(this, PersonBuyVIPActivity.class);
                startActivity(intent132);
                break;
            case R.id.invite:
                ClickStatistics.addClick(mContext, "android1_event116");
                // The click is counted before the login check, so refused attempts are counted
                // too.
                if (sofaApplication.isLogin()){
                    Intent intentI = new Intent(this, PersonInviteActivity.class);
                    startActivity(intentI);
                }else {
                    CustomToast.showToast(TabPersonMngActivity.this,"登录之后才可邀请好友哦~",3000);

                }

                break;
            case R.id.personalView:
               Intent goviewing=new Intent(this, MyViewingActivity.class);
                startActivity(goviewing);
                break;
            case R.id.personalMyMessage:
                ClickStatistics.addClick(mContext, "android1_event136");
                Intent intentW = new Intent(this, PersonMsgListActivity.class);
                startActivity(intentW);
                break;
            case R.id.personalDownload:
                Intent intentM = new Intent(this, PersonLocalVideo.class);
                startActivity(intentM);

                break;
            case R.id.person_clean:
                ClickStatistics.addClick(this, "android1_event107");
                // The size is recomputed right after clearing, so the label shows whatever could
                // not be deleted.
                cleanCache();
                personalsetting_cleancacheText.setText(getCache());
                CustomToast.showToast(this, "缓存已清除", 2000);
                break;
            case R.id.personalhelp:
                ClickStatistics.addClick(mContext, "android1_event146");
                Intent intentBuy = new Intent(this, PersonSuggestionActivity.class);
                startActivity(intentBuy);
                break;
            case R.id.person_about:
                ClickStatistics.addClick(this, "android1_event109");
                Intent intent_about = new Intent(this, PersonAboutActivity.class);
                startActivity(intent_about);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View view) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and opens the exit dialog instead of finishing this tab.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ExitSofaMovieDialog esmd = new ExitSofaMovieDialog(this, R.style.MyDialog);
            esmd.show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The dot shows when the database has unread messages or the "sysmessage_isallread" flag is
     * not true. A missing flag reads as false, so the dot appears until that flag is set. When
     * both are clear, the dot is hidden and TabHostMainActivity is sent message 5.
     */
    private void messageState() {
        DBManager mgr = new DBManager(mContext);
        count_message = mgr.queryUnReadMessageCount("");
        mgr.closeDB();
        sharedPreferences = mContext.getSharedPreferences("push", Context.MODE_PRIVATE);
        Log.i("aamesage", count_message + "ss");
        if (count_message > 0 || sharedPreferences.getBoolean("sysmessage_isallread", false) != true) {
            unread_message.setVisibility(View.VISIBLE);
        } else if (count_message == 0 && sharedPreferences.getBoolean("sysmessage_isallread", false) == true) {
            unread_message.setVisibility(View.GONE);
            TabHostMainActivity.mhandler.sendEmptyMessage(5);
        }
    }

    private MovieBuyHistory mb;

    private void getBuyInfo() {
        HttpGetFromXutils newIntence = HttpGetFromXutils.getNewIntence();
        RequestParams rp = new RequestParams();
        rp.setContentType("application/json");
        String userid = sofaApplication.userInfo.getId();
        String token = sofaApplication.userInfo.getToken();
        String pageNo = "1";
        String pageSize = "20";
        String post = "{\"userid\":\"" + userid + "\",\"token\":\"" + token + "\",\"pageNo\":\"" + pageNo
                + "\",\"pageSize\":\"" + pageSize + "\"}";
        try {
            rp.setBodyEntity(new StringEntity(post, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        newIntence.HttpWithPost(rp, PersonAddress.URL_BUY_INFO);
        newIntence.setRequestComplete(new HttpGetFromXutils.requestComplete() {
            @Override
            public void Success(String get) {
                JsonParseToObject j = new JsonParseToObject();
                mb = (MovieBuyHistory) j.AllJsonParseToObject(get,
                        "com.tortalia.shafamoviedx.bean.MovieBuyHistory");

                // "-1" means the session has expired: the user gets a toast and is sent to login.
                // "0" opens the VIP page with the history passed as extra "mb". Any other code
                // does nothing.
                if (mb.getErrCode().equals("-1")) {
                    CustomToast.showToast(mContext, "登录信息过期,请重新登登录", 2000);
                    Util.goToLogin(TabPersonMngActivity.this);
                } else if (mb.getErrCode().equals("0")) {
                    Intent intent_vip = new Intent(TabPersonMngActivity.this, PersonBuyVIPActivity.class);
                    intent_vip.putExtra("mb", mb);
                    startActivity(intent_vip);
                }
            }

            @Override
            public void Failure(String getError) {

            }
        });
    }

    /**
     * Reports the combined size of the internal cache, external cache and external files
     * directories.
     */
    private String getCache() {
        String s = "";
        try {

            long internalCache = getFolderSize(getCacheDir());
            long ExternalCache = getFolderSize(getExternalCacheDir());
            long ExternalFile = getFolderSize(getExternalFilesDir(null));
            long allCache = internalCache + ExternalCache + ExternalFile;
            s = FormetFileSize(allCache);
            // DecimalFormat "#.00" prints no leading zero, so an empty total formats as ".00 B".
            // This line restores the zero. Sizes of one unit or more keep their digits, e.g. 1536
            // bytes gives "1.50 KB".
            if (s.equals(".00 B")) {
                s = "0.00 B";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while sizing shows this fixed text instead of a computed size. That
            // includes a null directory reaching getFolderSize.
            s = "0.00M";
        }
        return s;
    }

    /**
     * Sums file lengths recursively through subdirectories. listFiles returns null for a path that
     * is not a listable directory, and such a path counts as zero. A null argument throws.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        File[] fileList = file.listFiles();
        if (fileList != null)
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        return size;
    }

    /**
     * Picks the largest unit the size reaches. 1024 is one KB, 1048576 (1024*1024) one MB and
     * 1073741824 (1024*1024*1024) one GB. Below 1024 the raw byte count is shown, e.g. 512 gives
     * "512.00 B".
     */
    public String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + " B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + " KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + " MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + " GB";
        }
        return fileSizeString;
    }

    private void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                if (item.isFile()) {
                    item.delete();
                }
                if (item.isDirectory()) {
                    File[] childFiles = item.listFiles();
                    if (childFiles == null || childFiles.length == 0) {
                        item.delete();
                    }
                    for (int i = 0; i < childFiles.length; i++) {
                        childFiles[i].delete();
                    }
                    item.delete();

                }
            }
        }
    }

    /**
     * Walks depth-first, so children are handled before their parent is checked. Nested entries
     * always get deleteThisPath true. A file is removed whenever deleteThisPath is true. A
     * directory is removed only when deletefiles is also true and it is empty by the time the walk
     * returns. An exception is caught at the level where it occurs and ends work on that path
     * only.
     */
    public void deleteFolderFile(String filePath, boolean deleteThisPath, boolean deletefiles) {

        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 处理目录
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true, deletefiles);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        if (deletefiles) {
                            if (file.listFiles().length == 0) {// 目录下没有文件或者目录,删除

                                file.delete();
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The three roots are passed with deleteThisPath true, so each root is removed as well if it
     * ends up empty. These are the same directories that getCache sizes.
     */
    private void cleanCache() {
        deleteFolderFile(getCacheDir().getAbsolutePath(), true, true);
        deleteFolderFile(getExternalCacheDir().getAbsolutePath(), true, true);
        deleteFolderFile(getExternalFilesDir(null).getAbsolutePath(), true, true);

    }


}
