/*
 * Tests of the profile editing screens: nickname, gender, birthday, head photo, phone number and
 * password. signedIn creates a fresh server user with a fixed password. It stores that user as
 * logged in on a device named after the phone and puts the VIP flag and login type into the app's
 * user info. openMe then launches that device and opens the Me tab. noPictures empties the
 * server's launch pictures and keeps the first array it took away in a static field; restore, run
 * from tearDown, puts that array back before closing the host.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.tortalia.shafamoviedx.third.wheel.WheelView;
import com.tortalia.shafamoviedx.util.MoviePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The profile's nickname, gender, birthday and head photo, the phone number and the login password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Filled only on the first noPictures call. A later call, made while the seed already holds an
     * empty array, cannot overwrite the saved pictures.
     */
    private static JSONArray pictures;
    private AppHost host;
    private StubServer.User me;

    /** A user of its own with this phone, logged in with the given login type, on the Me tab of a started app. */
    static AppHost openMe(String phone, int loginType, String isVip) throws Exception {
        // Waits up to 6 for the main tab host, then 1 more before tapping the person tab.
        AppHost host = signedIn(phone, loginType, isVip).launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
        return host.waitFor(1).tap("tab_person");
    }

    /** A user of its own with this phone, stored as logged in with the given login type, on a device not yet started. */
    static AppHost signedIn(String phone, int loginType, String isVip) throws Exception {
        StubServer server = AppHost.server();
        noPictures();
        // No lookup comes first, so two calls with one phone add two users. substring(7) keeps the
        // last four digits of an eleven-digit number, which gives the nickname the taken-name test
        // expects.
        server.newUser().info.fluentPut("phone", phone).fluentPut("password", "vip123").fluentPut("nickname", "会员" + phone.substring(7));
        AppHost host = new AppHost("device-" + phone);
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        // signIn returns the server user, whose VIP flag is set. The app's user info gets the same
        // flag and the login type, and saveLoginInfo stores it so the launched app starts logged
        // in.
        host.signIn(phone).isVip = isVip;
        SofaApplication.userInfo.setIsVip(isVip);
        SofaApplication.userInfo.setUserLoginType(loginType);
        SofaApplication.getInstence().saveLoginInfo(SofaApplication.userInfo);
        return host;
    }

    /** No launch pictures for a quick start (restore puts them back). */
    static void noPictures() throws Exception {
        if (pictures == null) {
            pictures = AppHost.server().seed.getJSONArray("loading");
        }
        // A new empty array is put in on every call; the original stays in pictures.
        AppHost.server().seed.put("loading", new JSONArray());
    }

    static void restore(AppHost host) throws Exception {
        AppHost.server().seed.put("loading", pictures);
        if (host != null) {
            host.close();
        }
    }

    @After
    public void tearDown() throws Exception {
        restore(host);
    }

    private void openProfile(String phone, int loginType) throws Exception {
        host = openMe(phone, loginType, "0");
        // me is the server's record for the logged-in id, so later assertions read what the server
        // stored after each edit.
        me = AppHost.server().users.get(SofaApplication.userInfo.getId());
        host.tap("personnal_head");
        assertTrue(host.waitUntil(PersonEditUserInfoActivity.class, 2));
    }

    private void rename(String name) throws Exception {
        host.tap("editnamelayout").type("etName", name).tap("editnameok").waitFor(1);
    }

    @Test
    public void profileEdits() throws Exception {
        openProfile("13900000171", 0);
        // A free name is stored on the server and shown; picking female stores gender "1".
        rename("新名字171");
        assertEquals("新名字171", me.info.getString("nickname"));
        assertTrue(host.texts().contains("新名字171"));

        host.tap("editsexlayout").tap("edit_sex_female").waitFor(1);
        assertEquals("1", me.info.getString("gender"));
        assertTrue(host.texts().contains("女"));

        host.tap("editbirthlayout");
        PopupWindow birth = org.robolectric.Shadows.shadowOf(host.app).getLatestPopupWindow();
        ((WheelView) birth.getContentView().findViewById(R.id.birth_edit_month)).setCurrentItem(4);
        birth.getContentView().findViewById(R.id.birth_edit_ok).performClick();
        host.waitFor(1);
        assertTrue(me.info.getString("birthDate").matches("\\d{4}-05-\\d\\d"));
        assertTrue(host.texts().contains(me.info.getString("birthDate")));

        // Choosing from the gallery uploads a photo. The server's headPhoto path, made absolute,
        // must equal the app's user photo and download as non-empty.
        host.tap("editheadlayout").tap("edit_gallery").waitFor(2);
        String photo = AppHost.server().absolute(me.info.getString("headPhoto"));
        assertEquals(photo, SofaApplication.userInfo.getUserphoto());
        assertTrue(new java.net.URL(photo).openStream().readAllBytes().length > 0);
    }

    @Test
    public void takenNicknameAndStaleUploadAreRefused() throws Exception {
        openProfile("13900000172", 0);
        // The server refuses this nickname, so the stored one stays as built from the phone and
        // the illegal-name toast is recorded.
        rename("影迷小王");
        assertEquals("会员0172", me.info.getString("nickname"));
        assertTrue(host.texts().contains("toast: 用户名不合法"));

        // A new token is issued on the server, so the app's token no longer matches. The upload
        // then fails and headPhoto stays null.
        AppHost.server().issueToken(me);
        host.tap("editheadlayout").tap("edit_gallery").waitFor(2);
        assertNull(me.info.getString("headPhoto"));
        assertTrue(host.texts().contains("toast: 上传失败！"));
    }

    @Test
    public void phoneIsChangedAfterBothCodes() throws Exception {
        openProfile("13900000181", 0);
        host.tap("editphonelayout");
        assertTrue(host.waitUntil(PersonEditPhoneActivity.class, 2));
        assertTrue(host.texts().contains("139****0181"));
        // The code the server sent is read from the seed's smsCodes, keyed by phone. Appending "9"
        // makes it wrong, so checking the old phone fails before the right code is entered.
        host.tap("editphone_verifycodebtn").waitFor(1);
        String code = AppHost.server().seed.getJSONObject("smsCodes").getString("13900000181");
        host.type("editphone_verifycode", code + "9").tap("editphone_commit").waitFor(1);
        assertTrue(host.texts().contains("toast: 原手机验证失败"));
        host.type("editphone_verifycode", code).tap("editphone_commit");
        assertTrue(host.waitUntil(PersonBindNewPhoneActivity.class, 2));

        host.type("bind_phone", "13900000182").tap("bindphone_verifycodebtn").waitFor(1);
        code = AppHost.server().seed.getJSONObject("smsCodes").getString("13900000182");
        // A leading "0" makes the new phone's code wrong, and the stored phone stays unchanged
        // until the correct code is sent.
        host.type("bindphone_verifycode", "0" + code).tap("bindphone_commit").waitFor(1);
        assertTrue(host.texts().contains("toast: 验证码有误"));
        assertEquals("13900000181", me.info.getString("phone"));
        host.type("bindphone_verifycode", code).tap("bindphone_commit");
        assertTrue(host.waitUntil(PersonEditUserInfoActivity.class, 2));
        assertEquals("13900000182", me.info.getString("phone"));
        assertTrue(host.texts().contains("13900000182"));
    }

    private void changePassword(String old) throws Exception {
        host.tap("editpwdlayout");
        assertTrue(host.waitUntil(PersonEditLoginPwdActivity.class, 2));
        // Both new-password fields match, so only the old password decides the outcome.
        host.type("edit_login_nowpwd", old).type("edit_login_newpwd", "new191").type("edit_login_confirm_newpwd", "new191");
        host.tap("reset_pwd_bt").waitFor(1);
    }

    @Test
    public void passwordChangeChecksTheOldOne() throws Exception {
        // A wrong old password leaves the server password as "vip123", shows no success toast and
        // keeps the new password out of the app's user info.
        openProfile("13900000191", 10007);
        changePassword("wrong");
        assertEquals("vip123", me.info.getString("password"));
        assertFalse(host.texts().contains("toast: 修改成功"));
        assertFalse("new191".equals(SofaApplication.getInstence().userInfo.getPwd()));

        // With the right old password the server stores the new one, the success toast appears and
        // the profile screen returns.
        changePassword("vip123");
        assertEquals("new191", me.info.getString("password"));
        assertTrue(host.texts().contains("toast: 修改成功"));
        assertTrue(host.current() instanceof PersonEditUserInfoActivity);
    }
}
