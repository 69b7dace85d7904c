/*
 * Drives the Me tab's watch-history and favourites screens through AppHost. Each test seeds a new
 * StubServer user's "history" or "favorites" array, opens a list, then checks both the screen's
 * texts and what the server holds afterwards. start launches to the tab host, and a test then
 * signs a user in by phone before opening a list with tapInTab. Deletions are checked twice: the
 * rows leave the screen, and the pids leave user.info, read back in server order by pids.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.WatchedRecordBean.MovieRecord;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.MoviePreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Watch history and favourites, opened from the Me tab, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Set by each test and closed in tearDown; a test that fails before start leaves it null, and
     * then nothing is closed.
     */
    private AppHost host;
    /**
     * The StubServer account whose info object the app reads and writes; tests seed its "history"
     * or "favorites" and read them back.
     */
    private StubServer.User user;

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

    /** Starts the app to the tab host and logs a new user of this phone in. */
    static AppHost start(String device) throws Exception {
        AppHost host = new AppHost(device);
        // put returns the previous "loading" value, so the launch runs with an empty array. The
        // original value is put back once the tab host shows, so later launches see the seed
        // unchanged.
        Object pictures = host.stub.seed.put("loading", new JSONArray());
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 8));
        host.stub.seed.put("loading", pictures);
        return host;
    }

    private void signIn(String phone) {
        // A new user per test keeps each test's history and favourites apart; the phone is stored
        // on it first, and host.signIn then uses the same number.
        user = host.stub.newUser();
        user.info.put("phone", phone);
        host.signIn(phone);
    }

    /** Taps a view of a tab; the screen then shown. */
    static Activity tapInTab(AppHost host, String tab, String idName) throws Exception {
        // Taps the tab, then the view inside it, and waits one second; whatever activity is
        // current is returned for the caller to check its class.
        return host.tap(tab).tap(idName).waitFor(1).current();
    }

    /** Back from the movie detail (first from its prompt to play over the mobile network, if shown). */
    static void leaveDetail(AppHost host) throws Exception {
        // At most three backs, stopping as soon as the detail screen is no longer current, since
        // the first back may only close the mobile-network prompt.
        for (int i = 0; i < 3 && host.current() instanceof DetailMovieActivity; i++) {
            host.back();
        }
    }

    /** The list row of this view ("ID@N": the N-th shown). */
    static View row(AppHost host, String idName) {
        View v = host.view(idName);
        // Climbs from the found view to the child that sits directly in the AdapterView, which is
        // what getPositionForView and onItemClick take; the view must have such an ancestor.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private JSONObject watched(String pid, int daysAgo) {
        // daysAgo is turned into milliseconds as a long, for example 5 days is 5 × 86400000 =
        // 432000000 ms, then formatted as yyyy-MM-dd HH:mm:ss in the default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        // Each entry defaults to an offset of "600"; callers override it with fluentPut, as the
        // 1005 entry does with "6300".
        return StubServer.obj("pid", pid).fluentPut("time", time).fluentPut("offsetTime", "600");
    }

    private List<String> pids(String key) {
        List<String> pids = new java.util.ArrayList<>();
        // Keeps the server array's order, so assertions compare the exact sequence, not just the
        // set.
        for (Object o : user.info.getJSONArray(key)) {
            pids.add(((JSONObject) o).getString("pid"));
        }
        return pids;
    }

    @Test
    public void watchHistoryIsSentGroupedByDayAndDeleted() throws Exception {
        host = start("hist-record");
        signIn("13911110001");
        // 1003 is a day old; 1005 is five days old with offset 6300. The assertions below show
        // 星际信使 under 昨天, so that name is 1003, and 雾中古镇 (1005) is followed by 观看已完成.
        user.info.put("history", StubServer.list(watched("1003", 1), watched("1005", 5).fluentPut("offsetTime", "6300")));
        // a movie watched on this device before, not yet on the server
        MovieRecord local = new MovieRecord();
        // Record 1006 exists only in the local database, with today's time. Opening the list sends
        // it to the server, which the pids check below confirms as 1003, 1005, 1006.
        local.setPid("1006");
        local.setName("小熊回家");
        local.setPlayTime(watched("1006", 0).getString("time"));
        local.setOffsetTime("120");
        local.setMoviePayType("0");
        DBManager db = new DBManager(host.app);
        db.addWatchRecords(local, "0");
        db.closeDB();

        assertTrue(tapInTab(host, "tab_person", "line_record") instanceof PersonWatchRecordActivity);
        assertEquals(StubServer.list("1003", "1005", "1006"), pids("history"));
        List<String> texts = host.texts();
        // The texts are in screen order: today's local record, then yesterday's 1003, then the 更早
        // header. indexOf gives -1 for a missing text, so every text after 今天 must be found for
        // the chain to hold.
        assertTrue(texts.toString(), texts.indexOf("今天") < texts.indexOf("小熊回家") && texts.indexOf("小熊回家") < texts.indexOf("昨天")
                && texts.indexOf("昨天") < texts.indexOf("星际信使") && texts.indexOf("星际信使") < texts.indexOf("更早"));
        assertEquals("观看已完成", texts.get(texts.indexOf("雾中古镇") + 1));

        // In edit mode a row tap selects it. After delete_select the list leaves edit mode, since
        // the later tap on 小熊回家 opens its detail.
        host.tap("edit_or_complete");
        host.tapText("星际信使");
        host.tap("delete_select");
        assertEquals(StubServer.list("1005", "1006"), pids("history"));
        assertFalse(host.texts().contains("星际信使"));

        host.tapText("小熊回家");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        // The local-only record opens the detail with its pid as the "pid" extra.
        assertEquals("1006", host.current().getIntent().getStringExtra("pid"));
    }

    @Test
    public void deleteAllThenAStaleTokenAsksToLogIn() throws Exception {
        host = start("hist-record-all");
        signIn("13911110002");
        user.info.put("history", StubServer.list(watched("1001", 0), watched("1002", 1)));
        assertTrue(tapInTab(host, "tab_person", "line_record") instanceof PersonWatchRecordActivity);
        // all_select then delete_select removes both entries, which empties the server array and
        // brings up the empty-state view.
        host.tap("edit_or_complete").tap("all_select").tap("delete_select");
        assertEquals(0, user.info.getJSONArray("history").size());
        assertTrue(host.texts().toString(), host.view("nodatastate_watchrecordlist").isShown());

        host.back();
        // Seeded after going back, so reopening the list loads only the 1004 entry, shown as 笑到最后.
        user.info.put("history", StubServer.list(watched("1004", 2)));
        assertTrue(tapInTab(host, "tab_person", "line_record") instanceof PersonWatchRecordActivity);
        // issueToken is called after the list has loaded, so only the delete request is affected.
        // The toast, the login screen and the one entry left on the server show the delete was
        // refused.
        host.stub.issueToken(user);
        host.tap("edit_or_complete");
        host.tapText("笑到最后");
        host.tap("delete_select");
        assertEquals("登录信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(host.waitUntil(PersonLoginActivity.class, 2));
        assertEquals(1, user.info.getJSONArray("history").size());
    }

    @Test
    public void selectAllThenUntickedRowsAreKept() throws Exception {
        host = start("hist-record-some");
        signIn("13911110006");
        user.info.put("history", StubServer.list(watched("1001", 0), watched("1002", 0)));
        assertTrue(tapInTab(host, "tab_person", "line_record") instanceof PersonWatchRecordActivity);
        // all_select ticks 1001 (长夜行者) and 1002 (海边的夏天). The three taps untick, untick, then tick
        // 长夜行者 again, so only 1001 is deleted and 1002 stays.
        host.tap("edit_or_complete").tap("all_select");
        host.tapText("长夜行者");
        host.tapText("海边的夏天");
        host.tapText("长夜行者");
        host.tap("delete_select");
        assertEquals(StubServer.list("1002"), pids("history"));
        assertTrue(host.texts().contains("海边的夏天"));
    }

    @Test
    public void favouritesListOpenAndDelete() throws Exception {
        host = start("hist-favourite");
        signIn("13911110003");
        // Stored as 1001, 1004, 1007 but listed in reverse: 铁骑 (1007) first and 长夜行者 (1001) last.
        user.info.put("favorites", StubServer.list(StubServer.obj("pid", "1001"), StubServer.obj("pid", "1004"), StubServer.obj("pid", "1007")));
        assertTrue(tapInTab(host, "tab_person", "line_collect") instanceof PersonMyCollectionActivity);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.indexOf("铁骑") < texts.indexOf("笑到最后") && texts.indexOf("笑到最后") < texts.indexOf("长夜行者"));

        // the row's own tap, and the list's item click, open the movie shown
        host.tapText("笑到最后");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        assertEquals("1004", host.current().getIntent().getStringExtra("pid"));
        leaveDetail(host);
        // "@1" picks the second row shown, the middle one, 笑到最后. Calling the list's listener
        // directly tests the item-click path apart from the row's own click.
        View row = row(host, "myfavoritename@1");
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.getOnItemClickListener().onItemClick(list, row, list.getPositionForView(row), 0);
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        // The item-click path sends the pid under "id", where the row tap above used "pid".
        assertEquals("1004", host.current().getIntent().getStringExtra("id"));
        leaveDetail(host);

        // The favourites screen has its own edit button id but the same delete_select id as the
        // history screen.
        host.tap("edit_or_complete_collection");
        host.tapText("笑到最后");
        host.tap("delete_select");
        assertEquals(StubServer.list("1001", "1007"), pids("favorites"));
        assertFalse(host.texts().contains("笑到最后"));
    }

    @Test
    public void loggedOutTheFavouritesAskForTheLoginFirst() throws Exception {
        host = start("hist-favourite-login");
        // Made by hand rather than with signIn, and given a password, so the app stays logged out
        // and the login form can be filled in with these values.
        user = host.stub.newUser();
        user.info.fluentPut("phone", "13911110005").fluentPut("password", "pw2016");
        user.info.put("favorites", StubServer.list(StubServer.obj("pid", "1002")));
        // With the login status false, the favourites entry opens the login screen. After login
        // the app goes on to the favourites, whose 1002 entry shows as 海边的夏天.
        SofaApplication.getInstence().setLoginStatus(false);
        assertTrue(tapInTab(host, "tab_person", "line_collect") instanceof PersonLoginActivity);
        host.type("login_phone", "13911110005").type("login_pwd", "pw2016").tap("loginlogin");
        assertTrue(host.waitUntil(PersonMyCollectionActivity.class, 3));
        // One more second after the screen appears, before its texts are read.
        host.waitFor(1);
        assertTrue(host.texts().contains("海边的夏天"));
    }

    @Test
    public void favouritesWithAStaleTokenAskToLogIn() throws Exception {
        host = start("hist-favourite-stale");
        signIn("13911110004");
        // Calling issueToken right after signIn makes the favourites entry land on the login
        // screen with the expired-login toast instead of the list.
        host.stub.issueToken(user);
        assertTrue(tapInTab(host, "tab_person", "line_collect") instanceof PersonLoginActivity);
        assertEquals("登陆信息过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
