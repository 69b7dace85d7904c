/*
 * Drives the login, registration and password-reset screens through AppHost against the shared
 * StubServer. Each test checks the toast shown, the screen left open, what MoviePreferences stores
 * and what the server's user records hold. Each test starts a fresh host under its own device id
 * through loginScreen, which reaches PersonLoginActivity from the Me tab, and tearDown closes that
 * host. tabHost is static and takes an optional phone, whose user is signed in directly before the
 * launch.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.tortalia.shafamoviedx.util.MoviePreferences;

import stubserver.StubServer;
import stubserver.UserArea;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register and reset the password, from the Me tab's avatar, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private AppHost host;

    @After
    public void tearDown() {
        // Null when a test fails before loginScreen assigns it.
        if (host != null) {
            host.close();
        }
    }

    /** Starts the app on this device, past the guide and without launch pictures, with the user of this phone stored if one is given. */
    static AppHost tabHost(String device, String phone) throws Exception {
        // The seed is shared across the JVM, so the launch pictures are kept here and put back
        // once the tabs show.
        JSONArray pictures = AppHost.server().seed.getJSONArray("loading");
        AppHost.server().seed.put("loading", new JSONArray());
        AppHost host = new AppHost(device);
        // init binds the preferences to this host's app before setFirstLogin(false) is written,
        // which keeps the guide from showing.
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        if (phone != null) {
            // Signing in before the launch lets the app start with this user already stored.
            host.signIn(phone);
        }
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
        AppHost.server().seed.put("loading", pictures);
        return host;
    }

    /** Opens the Me tab as a visitor and taps the avatar. */
    private AppHost loginScreen(String device) throws Exception {
        host = tabHost(device, null);
        // tap returns the host, so taps chain: the Me tab first, then the avatar on it.
        host.tap("tab_person").tap("personnal_head");
        assertTrue(host.current() instanceof PersonLoginActivity);
        return host;
    }

    private void login(String phone, String password) throws Exception {
        // The one-second wait lets the login request reach the server and its reply return before
        // the caller checks anything.
        host.type("login_phone", phone).type("login_pwd", password).tap("loginlogin").waitFor(1);
    }

    @Test
    public void phoneLoginStoresTheUserAndShowsItOnTheMeTab() throws Exception {
        loginScreen("user-login");
        // A seed user whose nickname 夜猫子 the asserts below expect.
        login("13800000002", "654321");
        assertTrue(host.waitUntil(TabHostMainActivity.class, 3));
        MoviePreferences prefs = MoviePreferences.getPreferences();
        assertEquals("夜猫子", prefs.readUserBean().getName());
        assertTrue(prefs.isLastLogin());
        assertFalse(prefs.isVisitor());
        assertTrue(host.texts().contains("夜猫子"));
        // Looks up the server's record by the id the app stored, tying the stored user to the
        // phone that logged in.
        StubServer.User u = AppHost.server().users.get(prefs.readUserBean().getId());
        assertEquals("13800000002", u.info.getString("phone"));
        // the login sends the client id the push service gave the app
        assertEquals(host.app.getSharedPreferences("push", 0).getString("clientId", ""), u.info.getString("clientId"));
    }

    @Test
    public void wrongPasswordOrEmptyPhoneKeepsTheLoginScreen() throws Exception {
        loginScreen("user-badlogin");
        login("13800000002", "wrong");
        assertEquals("登录失败，用户名或者密码错误", ShadowToast.getTextOfLatestToast());
        // Each failed try is checked by its own toast, then both together by the screen still
        // showing and the app still being a visitor.
        login("", "654321");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof PersonLoginActivity);
        assertTrue(MoviePreferences.getPreferences().isVisitor());
    }

    @Test
    public void socialLoginIsCancelledAndLeavesTheScreenUsable() throws Exception {
        loginScreen("user-social");
        // Each social login is cancelled, so no dialog may stay open; the phone login afterwards
        // shows the screen still works.
        for (String platform : new String[] {"loginqq", "loginsina", "loginwechat"}) {
            host.tap(platform);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        login("13800000002", "654321");
        assertTrue(host.waitUntil(TabHostMainActivity.class, 3));
    }

    /** The code the stand-in "sent" to the phone (it writes it to its log). */
    private String smsCode(String phone) throws Exception {
        // Codes sit in the server's seed, keyed by phone, so the test can type the one the server
        // expects.
        return AppHost.server().seed.getJSONObject("smsCodes").getString(phone);
    }

    private void register(String name, String code) throws Exception {
        host.type("regist_name", name).type("regist_verifycode", code).type("regist_password", "secret9")
                .tap("regist_btn").waitFor(1);
    }

    @Test
    public void registeredPhoneGoesToTheLoginScreenAndLogsIn() throws Exception {
        loginScreen("user-regist");
        // The code must be requested before register reads it from the seed.
        host.tap("loginregist").type("regist_phone", "13900000015").tap("regist_verifycodebtn");
        register("新朋友", smsCode("13900000015"));
        assertTrue(host.current() instanceof PersonLoginActivity);
        // After registering, the login screen comes back with the new phone already filled in, so
        // only the password is typed.
        assertEquals("13900000015", ((EditText) host.view("login_phone")).getText().toString());
        host.type("login_pwd", "secret9").tap("loginlogin");
        assertTrue(host.waitUntil(TabHostMainActivity.class, 3));
        assertEquals("新朋友", MoviePreferences.getPreferences().readUserBean().getName());
    }

    @Test
    public void registrationRefusesTakenPhoneTakenNicknameAndWrongCode() throws Exception {
        loginScreen("user-regist-bad");
        host.tap("loginregist").type("regist_phone", "13800000001").tap("regist_verifycodebtn");
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
        // back leaves the refused screen; a fresh phone then gets as far as the nickname check,
        // where 影迷小王 is refused.
        host.back().tap("loginregist").type("regist_phone", "13900000025").tap("regist_verifycodebtn");
        register("影迷小王", smsCode("13900000025"));
        assertEquals("用户名不合法", ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        register("另一个", "000000".equals(smsCode("13900000025")) ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof PersonRegistActivity);
        // None of the refused tries created a user for this phone.
        assertNull(UserArea.byPhone(AppHost.server(), "13900000025"));
    }

    @Test
    public void forgottenPasswordIsResetForAKnownPhoneOnly() throws Exception {
        // Adds the user straight into the server, with phone, old password and nickname, before
        // the app starts.
        StubServer.User u = AppHost.server().newUser();
        u.info.fluentPut("phone", "13900000016").fluentPut("password", "oldpass").fluentPut("nickname", "忘记了");
        loginScreen("user-forget");
        host.tap("loginforgetpwd").type("forgetpwd_phone", "13900000099").tap("forgetpwd_verifycodebtn");
        assertEquals("手机号未注册，请先注册", ShadowToast.getTextOfLatestToast());
        host.back().tap("loginforgetpwd").type("forgetpwd_phone", "13900000016").tap("forgetpwd_verifycodebtn");
        host.type("forgetpwd_verifycode", smsCode("13900000016")).type("forgetpwd_newpassword", "newpass")
                .type("forgetpwd_surepassword", "newpass").tap("forgetpwd_resetpwd");
        // The reset returns to the login screen; there the old password must now fail and the new
        // one work.
        assertTrue(host.waitUntil(PersonLoginActivity.class, 2));
        login("13900000016", "oldpass");
        assertEquals("登录失败，用户名或者密码错误", ShadowToast.getTextOfLatestToast());
        login("13900000016", "newpass");
        assertTrue(host.waitUntil(TabHostMainActivity.class, 3));
    }
}
