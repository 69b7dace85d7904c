/*
 * Robolectric tests of the app's launch path, from a fresh AppHost launch through the guide pages,
 * the loading pictures, the stored login and web links, up to TabHostMainActivity. The stub server
 * is shared through AppHost.server(), and its seed list "loading" decides whether loading pictures
 * exist, so setUp saves that list and tearDown puts it back. The start helper also writes the
 * first-launch flag into MoviePreferences before launching, which picks between the guide and the
 * normal start. Timing is checked with waitUntil and waitFor, both taking seconds.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONArray;
import com.tortalia.shafamoviedx.network.HttpConnection;
import com.tortalia.shafamoviedx.util.MoviePreferences;
import com.tortalia.shafamoviedx.view.ExitSofaMovieDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's start, from the launcher to the main tab host, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHost host;
    /**
     * The seed's original loading pictures, put back after every test because tests replace the
     * list on the shared server.
     */
    private JSONArray seedPictures;

    @Before
    public void setUp() throws Exception {
        seedPictures = AppHost.server().seed.getJSONArray("loading");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.server().seed.put("loading", seedPictures);
        if (host != null) {
            host.close();
        }
    }

    /**
     * With pictures false the seed gets an empty list, so the launch finds no loading pictures;
     * the preferences are set up with the app's context before the first-launch flag is written.
     */
    private AppHost start(String device, boolean pictures, boolean firstLaunch) throws Exception {
        AppHost.server().seed.put("loading", pictures ? seedPictures : new JSONArray());
        host = new AppHost(device);
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(firstLaunch);
        host.launch(null);
        return host;
    }

    @Test
    public void firstLaunchMakesAVisitorAndShowsTheGuide() throws Exception {
        start("device-first", false, true);
        // A first launch with no stored login signs in as a visitor; the assertion message carries
        // the server base to help find a failed request.
        assertTrue(host.waitUntil(GuideActivity.class, 6));
        SofaApplication app = SofaApplication.getInstence();
        assertTrue(app.isVisitor());
        assertTrue(app.isLastLogin());
        assertEquals("游客", app.readLocalLoginInfo().getName());
        assertTrue(AppHost.server().base(), app.readLocalLoginInfo().getToken().length() > 0);
    }

    @Test
    public void guidePagesLeadOnOnlyOnce() throws Exception {
        // Runs twice on the same device, without then with pictures; after the guide the app opens
        // LoadingActivity when pictures exist and the tab host otherwise, and each pass closes its
        // host.
        for (boolean pictures : new boolean[] {false, true}) {
            start("device-guide", pictures, true);
            assertTrue(host.waitUntil(GuideActivity.class, 6));
            // Two swipes keep the guide open; only the third swipe leaves it.
            host.swipe("guide_pager").swipe("guide_pager");
            assertTrue(host.current() instanceof GuideActivity);
            host.swipe("guide_pager");
            assertTrue(host.waitUntil(pictures ? LoadingActivity.class : TabHostMainActivity.class, 3));
            // Passing the guide clears the first-launch flag, so the guide shows only once.
            assertFalse(MoviePreferences.getPreferences().getFirstLogin());
            host.close();
        }
    }

    @Test
    public void appStartsOnADeviceWithoutWifi() throws Exception {
        // Wi-Fi info is removed, then Application.onCreate runs again so the app's start-up code
        // sees a device without Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // the app's process starts on a device that has no Wi-Fi at all
        RuntimeEnvironment.getApplication().onCreate();
        start("device-nowifi", false, false);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
    }

    @Test
    public void storedUserIsLoggedInAgainWithANewToken() throws Exception {
        start("device-silent", false, false);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
        String firstToken = SofaApplication.getInstence().readLocalLoginInfo().getToken();
        host.close();

        // The same host is launched again with its data kept, so the stored user signs in again
        // and must get a token different from the first.
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
        SofaApplication app = SofaApplication.getInstence();
        assertTrue(app.isLogin());
        String newToken = app.readLocalLoginInfo().getToken();
        assertFalse(newToken.equals(firstToken));
        // The new token must be both stored locally and held in the in-memory user info.
        assertEquals(newToken, SofaApplication.userInfo.getToken());
    }

    @Test
    public void staleTokenLogsOutWithAToast() throws Exception {
        start("device-stale", false, false);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
        host.close();
        // the same device asks for its visitor account again: the stored token is now stale
        HttpConnection.post(AppHost.server().base() + "/REST/app/getUserIDForAndroid", "{\"androidUUID\":\"device-stale\"}");

        // After 2.5 s the failed login has run its course: the last-login flag is off, the user
        // info is null and the expiry toast shows.
        host.launch(null).waitFor(2.5);
        SofaApplication app = SofaApplication.getInstence();
        assertFalse(app.isLastLogin());
        assertNull(SofaApplication.userInfo);
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingPicturesShowInTurnThenTheTabHost() throws Exception {
        start("device-loading", true, false);
        assertTrue(host.waitUntil(LoadingActivity.class, 6));
        ViewPager pager = (ViewPager) host.view("loading_swip_pager");
        List<Integer> shown = new ArrayList<>();
        // The listener is added once page 0 is already showing, so it records only the pages
        // turned after that.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                shown.add(page);
            }
        });
        assertEquals(0, pager.getCurrentItem());
        // Up to 11 s for the pictures to turn by themselves; the recorded list [1, 2] means the
        // pager moved from page 0 to 1 to 2 before the tab host opened.
        assertTrue(host.waitUntil(TabHostMainActivity.class, 11));
        assertEquals(Arrays.asList(1, 2), shown);
    }

    @Test
    public void withoutLoadingPicturesTheTabHostOpensDirectly() throws Exception {
        start("device-nopics", false, false);
        // A fixed wait rather than waitUntil: after 3.5 s the current activity must already be the
        // tab host.
        host.waitFor(3.5);
        assertTrue(host.current() instanceof TabHostMainActivity);
    }

    @Test
    public void tabHostHasFourTabsAndBackAsksToExit() throws Exception {
        start("device-tabs", false, false);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
        TabHost tabs = ((TabHostMainActivity) host.current()).getTabHost();
        assertEquals(4, tabs.getTabWidget().getTabCount());
        // The home tab's activity is the one open at first.
        assertTrue(((TabHostMainActivity) host.current()).getLocalActivityManager().getCurrentActivity() instanceof TabHomeActivity);

        // Messages to the static handler drive the tab host: what 7 selects the "activity" tab,
        // what 4 shows the red point on the fourth tab, and what 2 with id and type data selects
        // the "mobile" tab.
        TabHostMainActivity.mhandler.sendEmptyMessage(7);
        host.waitFor(0.5);
        assertEquals("activity", tabs.getCurrentTabTag());

        TabHostMainActivity.mhandler.sendEmptyMessage(4);
        host.waitFor(0.2);
        assertEquals(View.VISIBLE, tabs.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tabhost_red_point).getVisibility());

        Message more = Message.obtain(null, 2);
        more.getData().putString("id", "3");
        more.getData().putString("type", "1");
        TabHostMainActivity.mhandler.sendMessage(more);
        host.waitFor(0.5);
        assertEquals("mobile", tabs.getCurrentTabTag());
        // Either flag is accepted; the id from the message must land in piankuId.
        assertTrue(SofaApplication.isPianKuFromMore || SofaApplication.isCreatePianku);
        assertEquals("3", SofaApplication.piankuId);

        // Back on the tab host opens the exit dialog instead of closing the app.
        host.back();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitSofaMovieDialog);
    }

    @Test
    public void webLinkWithOneSegmentOpensTheMovieDetail() throws Exception {
        // The start helper's setup is written out here because this launch passes a link.
        AppHost.server().seed.put("loading", new JSONArray());
        host = new AppHost("device-link1");
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        // One path segment is the movie id, passed on as the pid extra.
        host.launch("sofamovie://open/1003");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 6));
        assertEquals("1003", host.current().getIntent().getStringExtra("pid"));
    }

    @Test
    public void webLinkWithThreeSegmentsOpensTheCouponCodeAfterTheLaunchPictures() throws Exception {
        // Seed and preferences are left as they are, so the loading pictures run before the coupon
        // screen, hence the 12 s limit below.
        host = new AppHost("device-link3");
        host.launch("sofamovie://open/1003/0/ABC123");
        assertTrue(host.waitUntil(LoadingActivity.class, 6));
        assertTrue(host.waitUntil(GetMovieCodeActivity.class, 12));
        Intent intent = host.current().getIntent();
        assertEquals("0", intent.getStringExtra("bookedChannels"));
        assertEquals("ABC123", intent.getStringExtra("receiveCode"));
        assertEquals(0, SofaApplication.getInstence().getIsfromh5());
    }

    @Test
    public void webLinkWithTwoSegmentsOpensTheCouponCodeWithAnEmptyCode() throws Exception {
        AppHost.server().seed.put("loading", new JSONArray());
        host = new AppHost("device-link2");
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        // With only two segments the code is missing, so the input box stays empty.
        host.launch("sofamovie://open/1003/0");
        assertTrue(host.waitUntil(GetMovieCodeActivity.class, 6));
        assertEquals("0", host.current().getIntent().getStringExtra("bookedChannels"));
        assertEquals("", ((EditText) host.view("ed_input")).getText().toString());
    }
}
