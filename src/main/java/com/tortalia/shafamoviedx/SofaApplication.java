/*
 * Global application object that sets the process up when it starts. onCreate starts image loading
 * and the HTTP stack, reads the build channel, publishes the instance through the static
 * sofaApplication field, installs the crash handler, loads the Wi-Fi tip setting and the
 * unread-message count, and creates the download folder on each storage root. Flags and
 * collections shared between screens are kept here as static fields or as instance fields with
 * getters and setters. Login, photo and visitor data are passed through to MoviePreferences, which
 * onCreate initializes before any of these accessors can work.
 */
package com.tortalia.shafamoviedx;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.tortalia.shafamoviedx.bean.CompleteMovie;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.bean.OrderBean;
import com.tortalia.shafamoviedx.bean.UserInfo;
import com.tortalia.shafamoviedx.config.AppConfig;
import com.tortalia.shafamoviedx.config.AppInfo;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.MoviePreferences;
import com.tortalia.shafamoviedx.util.MyCrashHandler;
import com.tortalia.shafamoviedx.util.Util;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SofaApplication extends Application implements Serializable {

    //	全局applicatiob
    public static SofaApplication sofaApplication;
    private AppInfo appInfo;
    public String fromplace;    //  版本渠道号

    public int screenHeight;    //  屏幕的高度
    public int screenWidth;

    public static String testText;
    /**
     * Null until onCreate ends. It is then set to the app folder under the first storage root
     * returned by Util.getAllEx.
     */
    public static String path;  //  下载文件的地址
    public String userphoto;    //  个性头像的url

    public static boolean isTipWifiChange = true;   //  离开WiFi网络是否提示
    public static boolean hasCreatePer = false;     //  是否可以创建
    public static OrderBean orderBean;          //  购买
    public static boolean isTVOrder = false;    //  是否为电视端购买
    public static int messageCount = 0;         //  消息数量
    public static int waitforpayCount = 0;      //  待支付数量
    public static boolean isNotifyMessage = true;   //  是否显示小红点
    /**
     * Starts at 1. Nothing in this class changes it.
     */
    public static int cityId = 1;   //  当前的城市的id
    public static boolean isGoToComment = false; //  从通知跳入到评价说说页面
    public static boolean isDownloadPathPhone = true; //  是否要转码的文件保存位置,默认为手机
    public static boolean isDetailDestroyed = false;  //  当前的详情页面是否被销毁

    public static boolean personActivity_isgone = false;
    public static boolean isHomeTConnect = false;   //  电影页面的提示位连接失败的
    public static boolean isHomeMConnect = false;
    public static boolean isHomeBConnect = false;
    public static boolean isCreatePianku = false;
    /**
     * Obtained when the object is built, but only installed as a handler in onCreate.
     */
    private MyCrashHandler crashHandler = MyCrashHandler.getInstance();
    public static boolean isPianKuFromMore = false;
    public static String piankuId;
    public static String piankuType;
    /**
     * 该页面是否为被H5调用的页面
     */
    private int isfromh5 = 0;

    public static DBManager mgr;
    /**
     * Set to 100 in onCreate. No other method here touches it.
     */
    public static int isDestoyedCount;
    public static boolean isTest = false;


    /**
     * The getters below return these live collections, not copies, so every change a caller makes
     * is shared app-wide.
     */
    private List<DownloadingMovie> mList = new ArrayList<>();
    private HashMap<String, Object> map = new HashMap<>();
    //  正在下载的列表
    private LinkedHashMap<String, DownloadingMovie> downloading = new LinkedHashMap<>();

    // 下载完成的影片信息
    private LinkedHashMap<String, CompleteMovie> downloadcomplete = new LinkedHashMap<>();

    private List<Activity> activitylist = new ArrayList<>();


    public int getIsfromh5() {
        return isfromh5;
    }

    public void setIsfromh5(int isfromh5) {
        this.isfromh5 = isfromh5;
    }

    /**
     * @return the activitylist
     */
    public List<Activity> getActivitylist() {
        // Returns the same list object that callers add to or remove from.
        return activitylist;
    }

    /**
     * @param activitylist the activitylist to set
     */
    public void setActivitylist(List<Activity> activitylist) {
        this.activitylist = activitylist;
    }


    public List<DownloadingMovie> getmList() {
        return mList;
    }

    public void setmList(List<DownloadingMovie> mList) {
        this.mList = mList;
    }

    public LinkedHashMap<String, DownloadingMovie> getDownloading() {
        return downloading;
    }

    public LinkedHashMap<String, CompleteMovie> getDownloadcomplete() {
        return downloadcomplete;
    }

    //    用户信息
    public static UserInfo userInfo;    //  用户的信息

    private boolean isLogin;
    private boolean isReturn;
    private boolean toGwc;
    private boolean isChangeNick;
    //返回全局变量
    public static SofaApplication getInstence() {
        // Returns null if called before onCreate has reached the assignment to sofaApplication.
        return sofaApplication;
    }
    private boolean buyvipSuccess = false;

    public boolean isBuyvipSuccess() {
        return buyvipSuccess;
    }

    public void setBuyvipSuccess(boolean buyvipSuccess) {
        this.buyvipSuccess = buyvipSuccess;
    }

    public HashMap<String, Object> getMap() {
        return map;
    }

    private void initHttp() {
        // Sets 30-second connect and read timeouts, turns the database-backed response cache on
        // and turns the database cookie store off.
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(30000)
                .setReadTimeout(30000)
                .setCacheStore(new DBCacheStore(this).setEnable(true))
                .setCookieStore(new DBCookieStore(this).setEnable(false)));
    }

    @Override
    public void onCreate() {
        // Fresco and NoHttp are started first, before anything else in the app uses them.
        Fresco.initialize(this);
        initHttp();
        getFromPlace();
        // Must run before initAppInfo below, which reads SofaApplication.sofaApplication rather
        // than this.
        sofaApplication = this;
        MoviePreferences.getPreferences().init(this);
        // Marks system push messages as all read on every launch. commit writes synchronously
        // before onCreate continues.
        SharedPreferences sp = getSharedPreferences("push", 0);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("sysmessage_isallread", true);
        et.commit();

        crashHandler.init(this);
        // Set only on the thread running onCreate, the main thread. Other threads are not given
        // this handler here.
        Thread.currentThread().setUncaughtExceptionHandler(crashHandler);

        // The flag is only ever raised here, never cleared, so it records Wi-Fi state at launch
        // until setConnectWifi changes it.
        if (isWifiConnected(this)) {

            isConnectWifi = true;
        }
        isDestoyedCount = 100;
        // Reads the saved setting stored under the "mWIFIPlay" key.
        isTipWifiChange = MoviePreferences.getPreferences().getWiFiState("mWIFIPlay");
        // The database is opened, queried once and closed. The static mgr still refers to the
        // closed manager afterwards.
        mgr = new DBManager(SofaApplication.this);
        // When this is true, userInfo must already be non-null, or the getId call fails.
        if (isLogin())
            messageCount = mgr.queryUnReadMessageCount(userInfo.getId());
        else
            messageCount = mgr.queryUnReadMessageCount("");
        mgr.closeDB();
        Log.d("SofaApplication", messageCount + "");
        // Four refresh flags, all starting as false. Other code reads and flips them through
        // getUpdateAct.
        updateAct = new HashMap<>();
        updateAct.put("homeAd", false);
        updateAct.put("homeArea", false);
        updateAct.put("movie", false);
        updateAct.put("activity", false);

        appInfo = initAppInfo();
        // Requires at least one storage root. dlist.get(0) throws IndexOutOfBoundsException on an
        // empty list.
        List<Util.Exinfo> dlist = Util.getAllEx(getApplicationContext());
        Log.i("内部存储", dlist.get(0).getPath() + "dd");
        // Creates the app's data folder on every storage root listed. For a root "/sdcard" the
        // folder is "/sdcard/Android/data/com.tortalia.shafamoviedx".
        for (int i = 0; i < dlist.size(); i++) {
            File file = new File(dlist.get(i).getPath() + "/Android/data/com.tortalia.shafamoviedx");
            if (!file.exists()) {
                file.mkdirs();
                Log.d("qop", "创建" + file.getPath());
            }
            Log.d("qop", "存在");
        }
        // For a first root "/storage/emulated/0" this gives
        // "/storage/emulated/0/Android/data/com.tortalia.shafamoviedx".
        path = dlist.get(0).getPath() + "/Android/data/com.tortalia.shafamoviedx";

    }

    //读取是上次是退出登录还是游客
    public boolean isLastLogin() {
        return MoviePreferences.getPreferences().isLastLogin();
    }

    //设置是上次是退出登录还是游客
    public void setLastLogin(boolean ds) {
        MoviePreferences.getPreferences().setLastLogin(ds);
    }

    public void setisVisitor(boolean status) {
        MoviePreferences.getPreferences().setisVisitor(status);
    }

    public boolean isVisitor() {
        return MoviePreferences.getPreferences().isVisitor();
    }

    /**
     * Fills fromplace from the channel entry in the manifest meta-data. Because of the null check,
     * later calls keep the first value.
     */
    public void getFromPlace() {
        // 动态获取友盟渠道号
        ApplicationInfo appInfo = null;
        try {
            // If the lookup fails, appInfo stays null, and the next block falls into its catch.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //  异常捕获,如果发生异常，则渠道号获取失败;
        try {
            if (fromplace == null) {
                // Bundle.getInt gives 0 when the key is absent or not an int. A value of 1005
                // becomes "1005".
                fromplace = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A missing meta-data bundle produces a NullPointerException above. This branch then
            // stores "0".
            fromplace = (appInfo != null && appInfo.metaData != null)
                    ? appInfo.metaData.getInt("UMENG_CHANNEL") + "" : "0";
        }

        Log.d("qudaohao", fromplace + "版本");
    }

    private Map<String, Boolean> updateAct;

    public void saveUserPhoto(String photo) {
        MoviePreferences.getPreferences().saveUserPhoto(photo);
    }

    public String readUserPhoto() {
        return MoviePreferences.getPreferences().getUserPhoto();
    }

    public void readLoginInfo(UserInfo result) {
        MoviePreferences.getPreferences().writeUserBean(result);
    }

    public void saveLoginInfo(UserInfo result) {
        MoviePreferences.getPreferences().writeUserBean(result);
    }

    public UserInfo readLocalLoginInfo() {
        return MoviePreferences.getPreferences().readUserBean();
    }

    public void clenUserInfo() {
        MoviePreferences.getPreferences().cleanUserBean();
    }

    private AppInfo initAppInfo() {
        // Adds the OS release string and the version code to the config object before it is cached
        // in the appInfo field.
        AppInfo appInfo = AppConfig.getAppConfigInfo(SofaApplication.sofaApplication);
        appInfo.osVersion = getOSVersion();
        appInfo.appVersionCode = getAppVersionCode();
        return appInfo;
    }

    public String getOSVersion() {
        String releaseString = Build.VERSION.RELEASE;
        return releaseString;
    }

    public int getAppVersionCode() {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        // Stays 0 when the package lookup throws.
        int versionCode = 0;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getAppVersionName() {
        //获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        // Stays an empty string when the package lookup throws.
        String versionCode = "";
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * This getter and the two below give "" instead of failing while appInfo is still null.
     */
    public String getFrom() {
        return appInfo == null ? "" : appInfo.os;
    }

    public String getApiUser() {
        return appInfo == null ? "" : appInfo.api_user;
    }

    public String getApiPassword() {
        return appInfo == null ? "" : appInfo.api_pwd;
    }

    public String getAuthJsonObject(String jsonString) {
        return null;
    }

    public void quit() {
    }

    public void logout() {
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Checks only the Wi-Fi NetworkInfo. It returns true only when that entry exists and reports
     * connected.
     */
    public static boolean isWifiConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWiFiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected()) {
            return true;
        } else {
            return false;
        }

    }

    public void setLoginStatus(boolean b) {
        isLogin = b;
    }

    public void setReturn(boolean isReturn) {
        this.isReturn = isReturn;
    }

    public boolean isReturn() {
        return isReturn;
    }

    public boolean isToGwc() {

        return toGwc;

    }

    public void setToGwc(boolean toGwc) {

        this.toGwc = toGwc;

    }

    public boolean isChangeNick() {

        return isChangeNick;

    }

    public void setChangeNick(boolean isChangeNick) {

        this.isChangeNick = isChangeNick;

    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }


    /**
     * Instance accessor for a static field. Setting it through any path changes the value for the
     * whole process.
     */
    public boolean isTipWifiChange() {
        return isTipWifiChange;
    }

    public void setTipWifiChange(boolean isTipWifiChange) {
        SofaApplication.isTipWifiChange = isTipWifiChange;
    }


    /**
     * Backed by the field declared further down, which starts as false.
     */
    public boolean isConnectWifi() {
        return isConnectWifi;
    }

    public void setConnectWifi(boolean isConnectWifi) {
        this.isConnectWifi = isConnectWifi;
    }

    private boolean isConnectWifi = false;
    protected String positionName = "北京";

    /**
     * Null before onCreate creates the map. It holds the keys homeAd, homeArea, movie and activity
     * unless setUpdateAct replaces it.
     */
    public Map<String, Boolean> getUpdateAct() {
        return updateAct;
    }

    public void setUpdateAct(Map<String, Boolean> updateAct) {
        this.updateAct = updateAct;
    }
}
