/*
 * Turns push events delivered to the static mHandler into notifications, broadcasts and stored
 * messages. A new message is parsed by MessageUtil. When the app is not in the foreground and the
 * "mMessageAlert" setting is on, a notification opens a list, URL or detail page chosen by the
 * message's type and infoType. Otherwise a "cn.shafamovie.newmessage" broadcast is sent, and the
 * two tab handlers are messaged if the app is in front. A client-id event saves the id and, for a
 * logged-in user, sends it to the server, and a delete event clears all notifications. onCreate
 * fills the static context, preferences and request maker the handler reads, and it starts the
 * push SDK.
 */
package com.tortalia.shafamoviedx.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.igexin.sdk.PushManager;
import com.tortalia.shafamoviedx.PersonMsgDetailActivity;
import com.tortalia.shafamoviedx.PersonMsgListActivity;
import com.tortalia.shafamoviedx.R;
import com.tortalia.shafamoviedx.SofaApplication;
import com.tortalia.shafamoviedx.TabHostMainActivity;
import com.tortalia.shafamoviedx.TabPersonMngActivity;
import com.tortalia.shafamoviedx.UrlActivity;
import com.tortalia.shafamoviedx.bean.MessageBean;
import com.tortalia.shafamoviedx.constants.Constants;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpRequestAsyncTask;
import com.tortalia.shafamoviedx.network.Request;
import com.tortalia.shafamoviedx.network.RequestMaker;
import com.tortalia.shafamoviedx.response.SendClientIdResponse;
import com.tortalia.shafamoviedx.util.CustomToast;
import com.tortalia.shafamoviedx.util.MessageUtil;

import java.util.Date;
import java.util.List;

public class MyPushService extends Service {



    /**
     * Notification id counter shared by all instances. It is raised before each notify, so the
     * first notification gets id 2.
     */
    private static int NFid = 1;
    /**
     * Kept static so RECEIVE_DELETE can cancel everything. It stays null until the first
     * notification is posted, so an earlier delete does nothing.
     */
    private static NotificationManager nm;
    /**
     * Reused for every notification; the branch below replaces it each time before the
     * PendingIntent is built.
     */
    private static Intent intent;

    private static SofaApplication sofaApplication;
    private static RequestMaker mRequestMaker;
    private static Context mContext;
    private static Notification baseNF;

    /**
     * The "push" preferences, whose editor is kept in the static edit field for the handler; the
     * "setting" preferences supply the mMessageAlert switch.
     */
    SharedPreferences sharedPreferencesPush;
    private static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor edit;
    /**
     * Runs on the handler's thread and relies on the statics set in onCreate. Returning false at
     * the end also lets the Handler's own handleMessage run, which does nothing by default.
     */
    public static Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {

                // 收到新推送消息
                case Constants.RECEIVE_MESSAGE:

                    // Stays empty when no user is logged in, and the parser receives it either
                    // way.
                    String userid = "";
                    if (sofaApplication != null && sofaApplication.isLogin()) {
                        userid = SofaApplication.userInfo.getId();
                    }
                    // The counter is raised before parsing, so a message that fails to parse still
                    // counts.
                    SofaApplication.messageCount++;
                    String jsonStr = "";
                    try {
                        jsonStr = msg.getData().getString("json");
                    } catch (NullPointerException e1) {
                        e1.printStackTrace();
                    }
                    MessageBean message = MessageUtil.getMessageByPushJSON(jsonStr, mContext, userid);
                    // An unparsable message gets no notification, broadcast or database row.
                    if (message == null) {
                        break;
                    }
                    Log.i("zzzz0",message.getTitle());
                    Log.i("zzzz1",message.getContent());
                    Log.i("zzzz2",message.getType());
                    Log.i("zzzz3",message.getInfoType());
                    Log.i("zzzz4",message.getDesc());
                    Log.i("zzzz5",message.getImgUrl());
                    Log.i("zzzz6",message.getPushWay());
                    Date date=new Date();
                    // The cast keeps only the low 32 bits of the millisecond clock. The same value
                    // goes into the intent extras and the stored row.
                    int time=(int)date.getTime();
                    // Notifies only when the app is not in front and the alert setting is on;
                    // "mMessageAlert" defaults to true when unset. Every other case takes the
                    // broadcast branch below.
                    if (!isAppOnForeground() && sharedPreferences.getBoolean("mMessageAlert", true)) {

                        // Type "0" opens the message list. Type "1" opens the URL page for
                        // infoType "1" or the detail page for infoType "2". Any other combination
                        // opens the message list.
                        intent = new Intent(mContext, PersonMsgListActivity.class);
                        // For type "0", only the message_pictrue flag is set from infoType before
                        // the message is stored; an infoType other than "1" or "2" leaves it
                        // unchanged.
                        if (message.getType().equals("0")) {
                            if (message.getInfoType().equals("1")) {  //图文
                                message.setMessage_pictrue(0);
                            } else if (message.getInfoType().equals("2")) { //纯文字
                                message.setMessage_pictrue(1);

                            }
                            intent = new Intent(mContext, PersonMsgListActivity.class);
                        }
                        else if (message.getType().equals("1")) {

                            Log.d("SSSS3", "isAppRunning()=" + isAppRunning());
                            if (message.getInfoType().equals("1")) {
                                intent = new Intent(mContext, UrlActivity.class);
                                intent.putExtra("url",message.getDesc());
                                intent.putExtra("from","msg");
                                intent.putExtra("isFront",false);
                                // Tells the URL page whether any task of this app was running when
                                // the notification was built.
                                intent.putExtra("isOpenApp",isAppRunning());
                                intent.putExtra("time",time);
                            }
                            else if (message.getInfoType().equals("2")) {

                                Log.d("title",""+message.getTitle());
                                Log.d("desc",""+message.getDesc());
                                intent = new Intent(mContext, PersonMsgDetailActivity.class);
                                intent.putExtra("title",message.getTitle());
                                intent.putExtra("desc",message.getDesc());
                                intent.putExtra("isOpenApp",isAppRunning());
                                intent.putExtra("isFront",false);
                                intent.putExtra("time",time);
                                Log.d("isAppRunning()",""+isAppRunning());
                            }
                        }
                        // The request code matches the notification id, so each notification
                        // keeps its own PendingIntent and extras.
                        PendingIntent pd = PendingIntent.getActivity(mContext, NFid + 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        nm = (NotificationManager) mContext
                                .getSystemService(Context.NOTIFICATION_SERVICE);
                        // setOngoing keeps the notification from being swiped away, while
                        // setAutoCancel removes it when tapped.
                        Notification.Builder builder = new Notification.Builder(mContext).setAutoCancel(true)
                                .setContentTitle(message.getTitle())
                                .setContentText(message.getContent())
                                .setContentIntent(pd)
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setWhen(System.currentTimeMillis())
                                .setOngoing(true);

                        NFid++;
                        nm.notify(NFid, builder.getNotification());

                    } else {
                        // This local intent shadows the static field, so the notification intent
                        // is left untouched.
                        Intent intent = new Intent("cn.shafamovie.newmessage");
                        mContext.sendBroadcast(intent);
                        if (isAppOnForeground()) {
                            Log.i("vvvv", "ccccc");
                            // Calls the static handlers of TabHostMainActivity and
                            // TabPersonMngActivity directly, only while the app is in front.
                            TabHostMainActivity.mhandler.sendEmptyMessage(4);
                            TabPersonMngActivity.mHandler.sendEmptyMessage(6);
                        }

                    }
                    // Storage depends on type. Type "0" is saved as a system message and clears
                    // the "sysmessage_isallread" flag, type "1" is saved as a new message, and any
                    // other type is not stored.
                    DBManager mgr = new DBManager(mContext);
                    if (message.getType().equals("0")) {
                        mgr.addSystemMessage(message,time);
                        if (edit != null) {
                            edit.putBoolean("sysmessage_isallread", false);
                            edit.commit();

                        }
                    }else if(message.getType().equals("1")){
                        message.getImgUrl();
                        mgr.addNewMessage(message,time);

                    }

                    mgr.closeDB();
                    break;


                // 收到推送客户端id
                case Constants.RECEIVE_SENDCLIENTID:
                    String clientid = null;
                    try {
                        // The client id is saved even when nobody is logged in, but it is sent to
                        // the server only for a logged-in user.
                        clientid = msg.getData().getString("clientid");
                        if (edit != null) {
                            edit.putString("clientId", clientid);
                            edit.commit();
                        }
                        HttpRequestAsyncTask mHttpRequestAsyncTask = new HttpRequestAsyncTask();
                        // A NullPointerException here, such as before onCreate has set these
                        // statics, is caught and printed, so the handler keeps running.
                        if (sofaApplication.getInstence() != null && sofaApplication.isLogin()) {
                            String userId = sofaApplication.userInfo.getId();
                            mHttpRequestAsyncTask.execute(new Request[]{mRequestMaker.sendClientId(clientid, userId)});
                            mHttpRequestAsyncTask.setOnCompleteListener(new SendClientIdCompleteListener());
                        }

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                // 清除所有通知
                case Constants.RECEIVE_DELETE:
                    if (nm != null) {
                        nm.cancelAll();
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d(MyPushService.class.getSimpleName(), "onCreate");
        // The static context, request maker, application and preferences set here are what
        // mHandler and the helper methods use.
        mContext = this;
        mRequestMaker = RequestMaker.getInstance();
        sofaApplication = SofaApplication.getInstence();
        sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
        sharedPreferencesPush = mContext.getSharedPreferences("push", Context.MODE_PRIVATE);
        edit = sharedPreferencesPush.edit();
        // 个推初始化: 推送由本服务处理, 服务创建后再开始接收
        PushManager.getInstance().initialize(getApplicationContext());
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d(MyPushService.class.getSimpleName(), "onStartCommand");
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * Scans up to 100 running tasks and returns true when a task's top or base activity belongs to
     * this package.
     */
    public static boolean isAppRunning() {
        boolean result = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
        String MY_PKG_NAME = mContext.getPackageName();
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
                    || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * Only a process named exactly "com.tortalia.shafamoviedx" with IMPORTANCE_FOREGROUND counts.
     * Other processes of the app are ignored.
     */
    private static boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        boolean result = false;
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals("com.tortalia.shafamoviedx")) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Result code 0 is only logged. A null result or any other code shows a network toast through
     * the static context.
     */
    public static class SendClientIdCompleteListener implements
            HttpRequestAsyncTask.OnCompleteListener<SendClientIdResponse> {

        @Override
        public void onComplete(SendClientIdResponse result, final String resultString) {
            if (result != null && result.code == 0) {
                Log.d(this.getClass().getName(), "success");
            } else {
                CustomToast.showToast(mContext, "您的网络环境比较差，请稍候再试!", 1000);
            }
        }
    }

}
