/*
 * Robolectric tests that drive the Me tab of the running app. Each test first calls meTab, which
 * makes sure a server user exists for the phone, starts the app through AccountTest.tabHost and
 * opens the person tab. The test then taps views by id name and checks shown texts, preferences,
 * the local database and the server's seed data. The host field holds the running app for one
 * test, and tearDown closes it. Changes a test makes on the shared server stay there unless the
 * test undoes them, as the settings test does for the update version in its finally block.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.MoviePreferences;
import com.tortalia.shafamoviedx.view.SettingUpdateDialog;
import com.tortalia.shafamoviedx.view.UpdateVersionDialog;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UserArea;

/** The Me tab, settings, log out, feedback and about, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    /**
     * Set by meTab and null before it, so tearDown's null check skips closing when a test failed
     * before the app was started.
     */
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

    /** Starts the app on this device with a user of this phone stored (the app logs it in silently) and opens the Me tab. */
    private AppHost meTab(String device, String phone, String nickname) throws Exception {
        // The user is created only when no server user has this phone, so the two feedback tests,
        // which use the same number, share one account instead of adding a duplicate.
        if (UserArea.byPhone(AppHost.server(), phone) == null) {
            AppHost.server().newUser().info.fluentPut("phone", phone).fluentPut("password", "secret9").fluentPut("nickname", nickname);
        }
        // Each test passes its own device name; tap returns the host, so callers can keep chaining
        // taps on the result.
        host = AccountTest.tabHost(device, phone);
        return host.tap("tab_person");
    }

    @Test
    public void meTabShowsTheUserTheBadgesAndCleansTheCache() throws Exception {
        // Built before the app starts but stored in the local database only once the Me tab is
        // open; the tab is then reopened so its viewing count reads 1.
        DownloadingMovie dm = new DownloadingMovie(null, "me-tab-movie", "", "", "0", "0", "", "0", "1", false, "1", "0", "1");
        meTab("person-me", "13900000121", "我的页");
        StubServer.User u = UserArea.byPhone(AppHost.server(), "13900000121");
        // The server user and the app's in-memory user info are both flagged VIP. The single
        // coupon in the list is what makes the red-point count show 1.
        u.isVip = "1";
        u.info.fluentPut("vipEnd", "2027-12-31").fluentPut("coupons", JSONArray.parseArray("[{\"receiveCode\":\"ME1\",\"evcnId\":\"1\"}]"));
        SofaApplication.userInfo.setIsVip("1");
        DBManager db = new DBManager(host.app);
        db.addDownloadMovie(dm);
        // Marks system messages as all read, so the unread marker starts hidden; this is what lets
        // the later check show that the handler message turns it on.
        host.app.getSharedPreferences("push", Context.MODE_PRIVATE).edit().putBoolean("sysmessage_isallread", true).commit();
        File pictures = host.app.getExternalFilesDir(null); // the home tab's pictures are kept there
        // Leaving the tab and coming back makes the Me tab redraw from the VIP date, download
        // record, coupon and read flag set above.
        host.tap("tab_home").tap("tab_person");
        assertTrue(host.texts().contains("我的页"));
        assertTrue(host.texts().contains("会员有效期2027-12-31"));
        assertEquals("1", ((TextView) host.view("viewing_count")).getText().toString());
        assertEquals("1", ((TextView) host.view("tv_red_point")).getText().toString());
        assertFalse(TabPersonMngActivity.unread_message.isShown());
        // Preconditions for the cleaning check: the pictures directory must hold files and the
        // cache size must not read zero, or the later zero checks would prove nothing.
        assertTrue(pictures.list().length > 0);
        assertFalse("0.00 B".equals(((TextView) host.view("personalsetting_cleancacheText")).getText().toString()));
        // Sent straight to the activity's static handler; after the short wait the unread marker
        // is expected to be visible.
        TabPersonMngActivity.mHandler.sendEmptyMessage(6);
        host.waitFor(0.2).tap("person_clean");
        assertTrue(TabPersonMngActivity.unread_message.isShown());
        assertEquals(0, pictures.list().length);
        assertEquals("0.00 B", ((TextView) host.view("personalsetting_cleancacheText")).getText().toString());
        // Removes the extra downloading movie and closes the database handle this test opened.
        db.deleteDownloadMovie("me-tab-movie");
        db.closeDB();
    }

    /**
     * Casts the view with this id name to a CheckBox; a view of another type fails with
     * ClassCastException.
     */
    private CheckBox box(String id) {
        return (CheckBox) host.view(id);
    }

    @Test
    public void settingsKeepTheSwitchesAndCheckTheVersion() throws Exception {
        meTab("person-setting", "13900000122", "设置者");
        host.tap("personalsetting");
        // The version label is "V", then the app's version name, then a trailing "f".
        assertTrue(host.texts().contains("V" + SofaApplication.getInstence().getAppVersionName() + "f"));
        // Each switch's state is recorded and then flipped. Settings is left and reopened, so the
        // negated values have to come back from storage, not from the old views. The download
        // switch is also read straight from the "setting" preferences, which default to true when
        // unset.
        boolean download = box("personalsetting_wifidownloadcheck").isChecked();
        boolean play = box("personalsetting_wifiplaymoviecheck").isChecked();
        boolean alert = box("personalsetting_messagealertcheck").isChecked();
        host.tap("personalsetting_wifidownloadcheck").tap("personalsetting_wifiplaymoviecheck").tap("personalsetting_messagealertcheck");
        host.tap("settingback").tap("personalsetting");
        assertEquals(!download, box("personalsetting_wifidownloadcheck").isChecked());
        assertEquals(!play, box("personalsetting_wifiplaymoviecheck").isChecked());
        assertEquals(!alert, box("personalsetting_messagealertcheck").isChecked());
        assertEquals(!download, host.app.getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("mWIFIDownload", true));
        // With the seed's update version unchanged, the check finds nothing newer and shows
        // SettingUpdateDialog with the up-to-date text.
        host.tap("personalsetting_update").waitFor(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingUpdateDialog);
        assertTrue(host.texts().contains("当前已是最新版本"));
        // Closes the dialog and flips the three switches back, so the preferences end as the test
        // found them.
        host.tap("setting_update_ok").tap("personalsetting_wifidownloadcheck").tap("personalsetting_wifiplaymoviecheck")
                .tap("personalsetting_messagealertcheck");
        JSONObject update = AppHost.server().seed.getJSONObject("update");
        // Raising the server's version to 99 makes the app offer UpdateVersionDialog instead. The
        // finally block writes "1" back whether or not the assertion passes.
        update.put("version", "99");
        try {
            host.tap("personalsetting_update").waitFor(1);
            assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        } finally {
            update.put("version", "1");
        }
    }

    @Test
    public void logoutMakesTheDeviceAVisitorAgain() throws Exception {
        meTab("person-logout", "13900000123", "要走了");
        // Logging out returns to the main tab host. Preferences now mark a visitor, the stored
        // user id belongs to a server user flagged as a visitor, and the name is the visitor name.
        host.tap("personalsetting").tap("logout").waitFor(1);
        assertTrue(host.current() instanceof TabHostMainActivity);
        MoviePreferences prefs = MoviePreferences.getPreferences();
        assertTrue(prefs.isVisitor());
        // users is keyed by user id; an id the server does not hold would make this line throw
        // NullPointerException.
        assertTrue(AppHost.server().users.get(prefs.readUserBean().getId()).visitor);
        assertEquals("游客", prefs.readUserBean().getName());
        // As a visitor, tapping the head on the Me tab leads to the login screen instead of the
        // profile.
        host.tap("tab_home").tap("tab_person").tap("personnal_head");
        assertTrue(host.current() instanceof PersonLoginActivity);
    }

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        meTab("person-feedback", "13900000124", "提意见");
        // A valid submission shows the success toast, returns to the tab host and leaves the text
        // and QQ number on the server.
        host.tap("personalhelp").type("suggestioncontent", "希望多些纪录片").type("suggestionqq", "12345678")
                .tap("suggestioncommit").waitFor(0.5);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof TabHostMainActivity);
        JSONArray kept = AppHost.server().seed.getJSONArray("suggestions");
        // The newest suggestion is taken as the array's last entry; an empty array would make this
        // throw.
        JSONObject last = kept.getJSONObject(kept.size() - 1);
        assertEquals("希望多些纪录片", last.getString("suggestion"));
        assertEquals("12345678", last.getString("qq"));
    }

    @Test
    public void feedbackNeedsATextAndAValidContact() throws Exception {
        // Same phone as the feedback test, so meTab's lookup finds the existing user instead of
        // creating one.
        meTab("person-feedback-bad", "13900000124", "提意见");
        // Counted before submitting; neither refused submission may add an entry.
        int before = AppHost.server().seed.getJSONArray("suggestions").size();
        // A valid email without any text is refused for the missing text first.
        host.tap("personalhelp").type("suggestionemail", "fan@example.com").tap("suggestioncommit");
        assertEquals("请填写您的宝贵意见。谢谢", ShadowToast.getTextOfLatestToast());
        // With text present, an email lacking a domain suffix is refused as neither a QQ number
        // nor an email, and the suggestion screen stays open.
        host.type("suggestioncontent", "好").type("suggestionemail", "fan@example").tap("suggestioncommit");
        assertEquals("请输入正确的qq号或Email", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof PersonSuggestionActivity);
        assertEquals(before, AppHost.server().seed.getJSONArray("suggestions").size());
    }

    @Test
    public void aboutAndTermsShowTheirTexts() throws Exception {
        meTab("person-about", "13900000125", "看关于");
        // The about screen shows the customer-service call text. Back returns to Me, from where
        // the VIP line leads to the terms screen.
        host.tap("person_about");
        assertTrue(host.texts().contains("拨打客服电话"));
        host.back().tap("line_myvip").tap("vip_service");
        assertTrue(host.current() instanceof PersonTermsOfServiceActivity);
        assertTrue(host.texts().contains("会员服务条款"));
    }
}
