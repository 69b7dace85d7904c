/*
 * Sends push payloads to one device through the server's /push/send endpoint, then checks what the
 * app stores, notifies, broadcasts and shows. start keeps the device id in a field, optionally
 * signs a user in, and launches. push builds a payload and send posts it, then arrive polls the
 * local database's user and system message counts until both match. Notifications depend on the
 * process importance set by toBackground and on the "mMessageAlert" setting; setUp and tearDown
 * empty and restore the seed's "loading" list.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.network.HttpConnection;
import com.tortalia.shafamoviedx.util.MoviePreferences;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Push messages through the push stand-in, and the message centre. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    private AppHost host;
    private JSONArray pictures;
    /**
     * The id given to AppHost, which is also the target of every payload send posts.
     */
    private String device;

    @Before
    public void setUp() throws Exception {
        pictures = AppHost.server().seed.getJSONArray("loading");
        AppHost.server().seed.put("loading", new JSONArray());
    }

    @After
    public void tearDown() throws Exception {
        AppHost.server().seed.put("loading", pictures);
        host.close();
    }

    private StubServer.User start(String deviceId, String phone) throws Exception {
        device = deviceId;
        host = new AppHost(device);
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        // With no phone the app starts logged out and null is returned. A signed-in user's
        // clientId is removed, so the test can wait for the app to send one after launch.
        StubServer.User user = phone == null ? null : host.signIn(phone);
        if (user != null) {
            user.info.remove("clientId");
        }
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 8));
        return user;
    }

    /** The push service sends a message to this device; the app has it a moment later (arrive). */
    private void push(String title, String type, String infoType, String desc) throws Exception {
        // JSONObject(true) keeps insertion order, so the keys are written in this order; content
        // is the title followed by 的内容. The counts checked later show that type "1" is stored as a
        // user message and "0" as a system message.
        JSONObject payload = new JSONObject(true).fluentPut("title", title).fluentPut("content", title + "的内容")
                .fluentPut("type", type).fluentPut("infoType", infoType).fluentPut("desc", desc)
                .fluentPut("imgUrl", "").fluentPut("pushWay", "1");
        send(payload.toJSONString());
    }

    private void send(String payload) throws Exception {
        // The payload travels as a string inside the body, so send can also deliver text that is
        // not JSON.
        HttpConnection.post(host.stub.base() + "/push/send",
                new JSONObject().fluentPut("device", device).fluentPut("payload", payload).toJSONString());
    }

    /** Waits until the app has stored this many user and system messages (and what came with them). */
    private void arrive(int user, int sys) throws Exception {
        // Counts are read from the database again on each check, and the 0.3 s pause follows even
        // when polling runs out.
        until(() -> stored()[0] == user && stored()[1] == sys);
        host.waitFor(0.3);
    }

    private void until(java.util.function.BooleanSupplier done) throws Exception {
        // Polls at most 80 times, 0.1 s apart, about 8 s, and returns without failing on timeout;
        // the caller's assertions then report it.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            host.waitFor(0.1);
        }
    }

    private SharedPreferences prefs(String name) {
        return host.app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private int[] stored() {
        DBManager mgr = new DBManager(host.app);
        // Index 0 counts user messages and index 1 system messages; the DBManager is closed after
        // each read.
        int[] counts = {mgr.queryAllMessageCount(""), mgr.queryAllSysMessageCount("")};
        mgr.closeDB();
        return counts;
    }

    /** The app goes to the background (another app in front). */
    private void toBackground() {
        // Only this app's process is listed, at background importance, so the app finds itself not
        // in front.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(host.app.getPackageName(), 1, null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(p));
    }

    @Test
    public void clientIdAndMessagesArriveInTheForeground() throws Exception {
        // a logged-in user: the client id the push service gives is kept and sent to the server
        StubServer.User user = start("device-msg-fg", "13800000002");
        // Waits until the server's user has a client id again, sent by the app after launch.
        until(() -> user.info.get("clientId") != null);
        String clientId = prefs("push").getString("clientId", null);
        assertTrue(clientId, clientId.startsWith("cid"));
        // The register endpoint for this device returns the same id, and removing it from the user
        // returns that id too.
        assertEquals(clientId, JSONObject.parseObject(HttpConnection.post(host.stub.base() + "/push/register?device=" + device, "")).getString("clientid"));
        assertEquals(clientId, user.info.remove("clientId"));

        push("新片上线", "1", "2", "今晚八点上线");
        push("系统维护", "0", "2", "凌晨维护");
        // One user and one system message. In the foreground they clear the all-read flag, send
        // the newmessage broadcast and show the red dot on tab 3, but post no notification.
        arrive(1, 1);
        assertEquals(1, stored()[0]);
        assertEquals(1, stored()[1]);
        assertFalse(prefs("push").getBoolean("sysmessage_isallread", true));
        assertTrue(shadowOf(host.app).getBroadcastIntents().stream().anyMatch(i -> "cn.shafamovie.newmessage".equals(i.getAction())));
        View dot = ((TabHostMainActivity) host.current()).getTabHost().getTabWidget().getChildTabViewAt(3).findViewById(R.id.tabhost_red_point);
        assertEquals(View.VISIBLE, dot.getVisibility());
        assertTrue(shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void inTheBackgroundANotificationOpensTheMessageUnlessAlertsAreOff() throws Exception {
        start("device-msg-bg", null);
        toBackground();
        // a kind of message the app does not know opens the message list
        push("观影问卷", "1", "3", "填写问卷");
        // infoType "3" is the kind the app does not know.
        arrive(1, 0);
        push("会员特惠", "1", "2", "本周会员八折");
        push("影迷活动", "1", "1", host.stub.base() + "/img/banner.png");
        push("系统升级", "0", "2", "新版本可用");
        // Four messages give four notifications. Each content intent names its screen: infoType 2
        // opens the detail, infoType 1 with a URL desc opens the URL screen, and infoType 3 and
        // system messages open the list.
        arrive(3, 1);
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(4, shown.size());
        List<String> opened = new java.util.ArrayList<>();
        Intent opens = null;
        for (Notification n : shown) {
            Intent i = shadowOf(n.contentIntent).getSavedIntent();
            opened.add(shadowOf(n).getContentTitle() + " " + i.getComponent().getShortClassName());
            // Keeps the intent that targets the detail screen; the others leave opens as it was.
            opens = i.getComponent().getShortClassName().equals(".PersonMsgDetailActivity") ? i : opens;
        }
        assertTrue(opened.toString(), opened.containsAll(List.of("观影问卷 .PersonMsgListActivity", "会员特惠 .PersonMsgDetailActivity", "影迷活动 .UrlActivity", "系统升级 .PersonMsgListActivity")));
        assertEquals("本周会员八折", opens.getStringExtra("desc"));

        // the user opens it: the message is read; back goes to the splash, as the app was not running
        host.app.startActivity(opens.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.waitUntil(PersonMsgDetailActivity.class, 2));
        assertTrue(host.texts().containsAll(List.of("会员特惠", "本周会员八折")));
        DBManager mgr = new DBManager(host.app);
        // Three user messages with one now read leaves two unread.
        assertEquals(2, mgr.queryUnReadMessageCount(""));
        mgr.closeDB();
        // homeIsOpen is cleared before back is tapped; with it false, back goes to SplashActivity.
        TabHomeActivity.homeIsOpen = false;
        host.tap("messagedetailphoneBack");
        assertTrue(host.waitUntil(SplashActivity.class, 2));

        // alerts off: stored, no notification; a payload that is not JSON: nothing stored
        prefs("setting").edit().putBoolean("mMessageAlert", false).commit();
        push("系统公告", "0", "2", "公告内容");
        send("not json at all");
        // The system message raises the system count to 2. The non-JSON payload stores nothing and
        // shows its raw text as a toast, and the notifications stay at four.
        arrive(3, 2);
        assertEquals(4, shadowOf(nm).getAllNotifications().size());
        assertEquals(3, stored()[0]);
        assertEquals(2, stored()[1]);
        assertTrue(ShadowToast.showedToast("not json at all"));
    }

    @Test
    public void messagesAreReadAndDeletedInTheMessageCentre() throws Exception {
        start("device-msg-list", null);
        push("周末观影团", "1", "1", host.stub.base() + "/img/banner.png");
        push("新片上线", "1", "2", "今晚八点上线");
        push("系统维护", "0", "2", "凌晨维护");
        arrive(2, 1);
        // The list shows each title and, for the user message, its content text.
        host.tap("tab_person").tap("personalMyMessage");
        assertTrue(host.waitUntil(PersonMsgListActivity.class, 2));
        assertTrue(host.texts().containsAll(List.of("周末观影团", "新片上线", "新片上线的内容", "系统维护")));

        // the newest message comes first and opens its detail; it is then read
        host.tap("item_my_message");
        assertTrue(host.waitUntil(PersonMsgDetailActivity.class, 2));
        assertTrue(host.texts().contains("今晚八点上线"));
        DBManager mgr = new DBManager(host.app);
        // The first item_my_message is the newest user message, 新片上线; opening it leaves one of the
        // two user messages unread.
        assertEquals(1, mgr.queryUnReadMessageCount(""));
        mgr.closeDB();
        host.tap("messagedetailphoneBack");
        assertTrue(host.waitUntil(PersonMsgListActivity.class, 2));

        // edit, select the first row, delete it
        host.tap("edit_or_complete_mymessage").tap("item_my_message").tap("delete_select_my_message");
        // In edit mode the same tap selects the first row instead of opening it, and deleting it
        // leaves one user message.
        assertEquals(1, stored()[0]);
        assertFalse(host.texts().contains("新片上线"));

        // opening the system messages marks them all read
        host.tap("tv_sysmessage");
        assertTrue(prefs("push").getBoolean("sysmessage_isallread", false));
    }
}
