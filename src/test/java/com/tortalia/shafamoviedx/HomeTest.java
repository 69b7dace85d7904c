/*
 * Exercises the home tab, the movie library tab and the update check through AppHost, against the
 * shared server seed. setUp deep-copies the seed and empties "loading"; tests then edit seed
 * entries in place, and tearDown puts six keys back from the copy before closing the host. names
 * reads the library's static movie list, and more clicks a home row's more button, so library
 * checks work whichever tab led there. The update test launches four times, changing the seed's
 * "update" object between launches.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.MoviePreferences;
import com.tortalia.shafamoviedx.view.SettingUpdateDialog;
import com.tortalia.shafamoviedx.view.UpdateProgressDialog;
import com.tortalia.shafamoviedx.view.UpdateVersionDialog;
import com.tortalia.shafamoviedx.view.VersionForceDialog;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The update check, the home page and the movie library, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private AppHost host;
    private JSONObject saved;

    @Before
    public void setUp() throws Exception {
        // The JSON round trip gives a deep copy, so in-place edits to the seed's nested arrays and
        // objects leave the saved copy untouched.
        saved = (JSONObject) JSON.parse(JSON.toJSONString(AppHost.server().seed));
        AppHost.server().seed.put("loading", new JSONArray());
    }

    @After
    public void tearDown() throws Exception {
        // Only these keys are restored; any other seed key a test changes stays changed for later
        // tests in the same run.
        for (String key : new String[] {"loading", "homeTop", "homeAreas", "searches", "update", "movies"}) {
            AppHost.server().seed.put(key, saved.get(key));
        }
        if (host != null) {
            host.close();
        }
    }

    /** Starts the app (not its first launch) and waits for the home tab's data. */
    static AppHost start(String device) throws Exception {
        AppHost host = new AppHost(device);
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
        host.waitFor(1.5);
        return host;
    }

    @Test
    public void homeShowsTheStandInsRowsAndPullingReloads() throws Exception {
        host = start("device-home");
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("热门推荐", "动作", "内地", "精彩活动", "铁骑", "会员特惠")));
        // the search hint is the most searched keyword; the mid-roll shows the first news lines
        assertEquals("星际信使", ((TextView) host.view("minnasearch")).getText().toString());
        // The TextSwitcher's current child holds the line shown; its text must appear as a "title"
        // value in the seed's homeMidRoll JSON.
        String news = ((TextView) ((TextSwitcher) host.view("home_midroll_textup")).getCurrentView()).getText().toString();
        assertTrue(news, AppHost.server().seed.getJSONObject("homeMidRoll").toString().contains("\"title\":\"" + news + "\""));

        // The seed object is edited in place, so the pull-down refresh fetches the renamed row;
        // tearDown restores homeAreas.
        AppHost.server().seed.getJSONArray("homeAreas").getJSONObject(1).put("Name", "动作大片");
        host.pull("scrollview_home", true).waitFor(1);
        assertTrue(host.texts().contains("动作大片"));

        // "more" of the action row opens the library tab on the action movies
        more(1);
        // Row 1 is the action row; its more button switches to the "mobile" tab, which then lists
        // only 长夜行者 and 铁骑.
        assertEquals("mobile", ((TabHostMainActivity) host.current()).getTabHost().getCurrentTabTag());
        assertEquals(List.of("长夜行者", "铁骑"), names());
    }

    @Test
    public void homeOpensDetailNewsAndActivities() throws Exception {
        host = start("device-home-joins");
        host.tapText("铁骑");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        // The home row's 铁骑 opens the detail with pid 1007.
        assertEquals("1007", host.current().getIntent().getStringExtra("pid"));
        // an unfinished download shows the red dot when the home tab is back
        DBManager db = new DBManager(host.app);
        // Written straight into the local database while the detail is shown, so the home tab
        // finds the unfinished download when it comes back.
        db.addDownloadMovie(new DownloadingMovie(null, "铁骑", "u", "i", "0", "0", "p", "0", "1", false, "1", "0", "1007"));
        db.closeDB();
        for (int i = 0; i < 3 && !(host.current() instanceof TabHostMainActivity); i++) {
            host.back();
        }
        assertEquals(View.VISIBLE, host.view("top_red_point").getVisibility());
        host.tap("home_midroll_textup");
        assertTrue(host.waitUntil(ActivityWebview.class, 2));
        assertEquals("资讯详情", host.current().getIntent().getStringExtra("title"));
        host.back();
        more(3);
        assertEquals("activity", ((TabHostMainActivity) host.current()).getTabHost().getCurrentTabTag());
    }

    @Test
    public void homeWithoutBannersStaysUsable() throws Exception {
        // Set before start, so the first home load gets an empty banner list. The five-second wait
        // passes before rows are checked and tapped.
        AppHost.server().seed.put("homeTop", new JSONArray());
        host = start("device-home-nobanner");
        host.waitFor(5);
        assertTrue(host.texts().containsAll(List.of("热门推荐", "动作", "铁骑")));
        host.tapText("铁骑");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
    }

    /** The movies the library grid shows. */
    static List<String> names() {
        List<String> out = new java.util.ArrayList<>();
        // mMovieList is static, so this reads whatever the library tab last loaded, even while
        // another tab is shown.
        for (com.tortalia.shafamoviedx.bean.PianKuMovieBean m : TabMobileActivity.mMovieList) {
            out.add(m.getName());
        }
        return out;
    }

    /**
     * getChildAt counts the ListView's laid-out children, so row is an index among rows currently
     * on screen. That row's more button is clicked directly, then two seconds pass for the tab
     * switch and load.
     */
    private void more(int row) throws Exception {
        ((ListView) host.view("homearealistview")).getChildAt(row).findViewById(R.id.homeareamore).performClick();
        host.waitFor(2);
    }

    @Test
    public void updateCheckOffersNewerForcedOrNothing() throws Exception {
        // The seed's own update object. The puts below change what later launches are offered, and
        // tearDown restores it from the copy.
        JSONObject update = AppHost.server().seed.getJSONObject("update");
        host = start("device-update-same");
        assertNull(ShadowDialog.getLatestDialog());
        // by hand, from the settings screen: up to date
        host.tap("tab_person").tap("personalsetting").tap("personalsetting_update").waitFor(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingUpdateDialog);
        host.close();

        update.put("version", "2");
        // Storage is marked mounted before the next launches; the download checked below is
        // written under the external files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the update is started and cancelled at once: no installer, the app goes on
        host = start("device-update-cancel");
        // performClick on the dialog's ok button starts the update. Cancelling the progress dialog
        // leaves the tab host current and the process not killed.
        host.view("updatepok").performClick();
        host.tap("progressupdate_cancel").waitFor(2);
        assertTrue(host.current() instanceof TabHostMainActivity);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        host.close();

        host = start("device-update-new");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UpdateVersionDialog);
        host.tap("updatepok").waitFor(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateProgressDialog);
        File apk = new File(host.app.getExternalFilesDir(null), "download/shafamoviedx.apk");
        // The finished download is checked by its length, 4096 bytes.
        assertEquals(4096, apk.length());
        host.close();

        // With the newer version and the forced flag, launch shows the force dialog instead of the
        // choice dialog.
        update.put("isneedforceupdate", "true");
        host = start("device-update-forced");
        assertTrue(ShadowDialog.getLatestDialog() instanceof VersionForceDialog);
    }

    @Test
    public void libraryFiltersNarrowTheGrid() throws Exception {
        host = start("device-library");
        host.tap("tab_mobile").waitFor(1);
        // The seed holds eight movies, and the 科幻 category narrows them to one.
        assertEquals(8, names().size());
        host.tapText("科幻").waitFor(0.5);
        assertEquals(List.of("星际信使"), names());
        // the dropdown rows: paid movies, newest first, then most watched first
        host.tap("pullButton").tapText("付费").waitFor(0.5);
        // Five paid movies, newest first; 最热点播 below orders the same five by most watched.
        assertEquals(List.of("长夜行者", "城南旧事新编", "雾中古镇", "星际信使", "铁骑"), names());
        // the option already chosen: the grid stays as it is
        host.tapText("付费").waitFor(0.5);
        // Tapping the chosen option again starts no load: the grid stays visible and the loading
        // view stays gone.
        assertEquals(View.VISIBLE, host.view("gtidviewmobilemovie").getVisibility());
        assertEquals(View.GONE, host.view("loading").getVisibility());
        host.tapText("最热点播").waitFor(0.5);
        assertEquals(List.of("星际信使", "雾中古镇", "城南旧事新编", "长夜行者", "铁骑"), names());
        // no paid cartoon: the empty state
        host.tapText("动画#2").waitFor(0.5);
        // With the paid option still chosen, the 动画#2 category yields no movies, so the list
        // empties and the empty-state view shows.
        assertTrue(names().isEmpty());
        assertEquals(View.VISIBLE, host.view("nodatastate_fenlei").getVisibility());
        // a home "more" while the library is open: its mainland tab
        host.tap("tab_home");
        // Home row 2 is the mainland row; its more button replaces the library's list, even though
        // the library was open before.
        more(2);
        assertEquals(List.of("长夜行者", "海边的夏天", "笑到最后", "雾中古镇", "城南旧事新编"), names());
    }

    @Test
    public void libraryPullsUpTheNextPageUntilTheLast() throws Exception {
        // A live reference into the seed. Thirty clones of the first movie, with pids 3000 to
        // 3029, bring it to 38 movies; tearDown restores the original list.
        JSONArray movies = AppHost.server().seed.getJSONArray("movies");
        for (int i = 0; i < 30; i++) {
            JSONObject m = movies.getJSONObject(0).clone();
            movies.add(m.fluentPut("pid", String.valueOf(3000 + i)).fluentPut("name", "片" + i));
        }
        host = start("device-pages");
        host.tap("tab_mobile").waitFor(1);
        // The first page holds 24 movies, so page 2 adds the other 14 (24 + 14 = 38).
        assertEquals(24, names().size());
        // Pulls up until the list grows, at most eight times; the loop after it pulls until pageNo
        // moves on.
        for (int i = 0; i < 8 && names().size() == 24; i++) {
            host.pull("gtidviewmobilemovie", false);
        }
        assertEquals(38, names().size());
        assertEquals(2, TabMobileActivity.pageNo);
        for (int i = 0; i < 8 && TabMobileActivity.pageNo == 2; i++) {
            host.pull("gtidviewmobilemovie", false);
        }
        // page 3 is past the end: nothing is added
        assertEquals(3, TabMobileActivity.pageNo);
        assertEquals(38, names().size());
        assertFalse(TabMobileActivity.isPageMore);
        // pulling down at the top loads page 1 again
        ((android.widget.GridView) ((com.handmark.pulltorefresh.library.PullToRefreshGridView) host.view("gtidviewmobilemovie"))
                .getRefreshableView()).setSelection(0);
        // The grid is scrolled to its top first, so the pull down reloads from page 1.
        host.waitFor(0.3).pull("gtidviewmobilemovie", true).waitFor(0.5);
        assertEquals(1, TabMobileActivity.pageNo);
        assertEquals(24, names().size());
        // the action tab's second page, then the dropdown: all movies again from the first page
        host.tapText("动作").waitFor(0.5);
        // The cloned first movie is in the action category, which had 2 movies, so it now has 32:
        // one page of 24 and a second page of 8.
        for (int i = 0; i < 8 && TabMobileActivity.pageNo == 1; i++) {
            host.pull("gtidviewmobilemovie", false);
        }
        assertEquals(32, names().size());
        host.tap("pullButton").waitFor(0.5);
        assertEquals(24, names().size());
        assertEquals("长夜行者", names().get(0));
        assertEquals(1, TabMobileActivity.pageNo);
    }
}
