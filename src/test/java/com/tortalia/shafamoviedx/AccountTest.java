package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.tortalia.shafamoviedx.util.MoviePreferences;

import stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J13-J16: log in, register and reset the password, from the Me tab's avatar, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

    /** Starts the app on this device (past the guide), opens the Me tab and taps the visitor's avatar. */
    private AppHost loginScreen(String device) throws Exception {
        JSONArray pictures = AppHost.server().seed.getJSONArray("loading");
        AppHost.server().seed.put("loading", new JSONArray());
        host = new AppHost(device);
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
        AppHost.server().seed.put("loading", pictures);
        host.tap("tab_person").tap("personnal_head");
        assertTrue(host.current() instanceof PersonLoginActivity);
        return host;
    }

    private void login(String phone, String password) throws Exception {
        host.type("login_phone", phone).type("login_pwd", password).tap("loginlogin").waitFor(1);
    }

    @Test
    public void phoneLoginStoresTheUserAndShowsItOnTheMeTab() throws Exception {
        loginScreen("user-login");
        login("13800000002", "654321");
        assertTrue(host.waitUntil(TabHostMainActivity.class, 3));
        MoviePreferences prefs = MoviePreferences.getPreferences();
        assertEquals("夜猫子", prefs.readUserBean().getName());
        assertTrue(prefs.isLastLogin());
        assertFalse(prefs.isVisitor());
        assertTrue(host.texts().contains("夜猫子"));
        StubServer.User u = AppHost.server().users.get(prefs.readUserBean().getId());
        assertEquals("13800000002", u.info.getString("phone"));
        assertEquals("", u.info.getString("clientId"));
    }

    @Test
    public void wrongPasswordOrEmptyPhoneKeepsTheLoginScreen() throws Exception {
        loginScreen("user-badlogin");
        login("13800000002", "wrong");
        assertEquals("登录失败，用户名或者密码错误", ShadowToast.getTextOfLatestToast());
        login("", "654321");
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof PersonLoginActivity);
        assertTrue(MoviePreferences.getPreferences().isVisitor());
    }
}
