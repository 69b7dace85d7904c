/*
 * Runs the Activities tab and the screens it leads to through AppHost on the shared StubServer,
 * each test under its own device id. The server's seed is shared across the JVM, so keepSeed saves
 * the launch pictures, article list and live switch before each test. tearDown puts them back,
 * clears the location set on LocationClient and closes the host. Tests change the seed or the
 * location before or after openTab, depending on when the app reads them. Views are found by id
 * name, with @N picking the N-th one, and pages the app got only as URLs are fetched back from the
 * server to check their content.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.MoviePreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The Activities tab, activity centre, articles, activity detail, smart city and cinema tickets. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTabTest {

    private AppHost host;
    private JSONArray seedPictures;
    private JSONArray seedArticles;
    private Object seedLive;

    @Before
    public void keepSeed() throws Exception {
        seedPictures = AppHost.server().seed.getJSONArray("loading");
        seedArticles = AppHost.server().seed.getJSONArray("activities");
        seedLive = AppHost.server().seed.get("liveSwitch");
    }

    @After
    public void tearDown() throws Exception {
        AppHost.server().seed.put("loading", seedPictures);
        AppHost.server().seed.put("activities", seedArticles);
        AppHost.server().seed.put("liveSwitch", seedLive);
        // Clears the located city so the next test starts without one.
        LocationClient.setLocation(null, 0, 0);
        host.close();
    }

    /** Starts the app (no guide, no launch pictures) on the Activities tab. */
    private void openTab(String device) throws Exception {
        // With no launch pictures the launch reaches the tabs; tearDown restores the saved ones.
        AppHost.server().seed.put("loading", new JSONArray());
        host = new AppHost(device);
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
        host.tap("tab_activity");
    }

    private boolean shows(String text) {
        return host.texts().contains(text);
    }

    /**
     * Reads a page straight from the server, to check content the WebView was given only as a URL.
     */
    private static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * Calls the list's own startPullUpRefresh by reflection to ask for the next page, then waits a
     * second for the page to arrive.
     */
    private void pullUp() throws Exception {
        ReflectionHelpers.callInstanceMethod(host.view("activity_msg_listview"), "startPullUpRefresh");
        host.waitFor(1);
    }

    @Test
    public void tabShowsItsEntriesTheLiveEntryByTheSwitchAndTheDownloadDot() throws Exception {
        // The live entry is switched off in the seed before the app starts, so the tab first opens
        // without 直播.
        AppHost.server().seed.put("liveSwitch", false);
        openTab("device-act-tab");
        assertTrue(shows("电影票") && shows("活动中心") && shows("沙发影院") && shows("智慧城市"));
        assertEquals(View.GONE, host.view("top_red_point").getVisibility());
        assertTrue(!shows("直播"));

        // The local live switch and an unfinished download only show once the tab is shown again,
        // which leaving for the centre and coming back does.
        host.app.getSharedPreferences("live", 0).edit().putBoolean("liveSwitch", true).commit();
        DownloadingMovie unfinished = new DownloadingMovie(null, "长夜行者", "/media/movie.mp4", "", "0", "10", "", "0", "1", false, "1", "0", "1001");
        new DBManager(host.app).addDownloadMovie(unfinished);
        host.tap("tabactivity_activitymsg").back();
        assertTrue(shows("直播"));
        assertEquals(View.VISIBLE, host.view("top_red_point").getVisibility());

        host.tap("hometitle_download");
        assertTrue(host.current() instanceof PersonDownloadActivity);
    }

    @Test
    public void centrePagesTheArticlesNewestFirstUpToTheLastPage() throws Exception {
        openTab("device-act-pages");
        host.tap("tabactivity_activitymsg").waitFor(1);
        assertTrue(host.current() instanceof ActivityMessage);
        ListView list = ((PullToRefreshListView) host.view("activity_msg_listview")).getRefreshableView();
        // The adapter holds two rows that are not articles, so the first page is 20 articles.
        assertEquals(20, list.getAdapter().getCount() - 2);
        assertTrue(shows("沙发影院周末观影节"));

        // The second page adds the last 2, for 22 in all; a further pull adds nothing, and pageNo
        // ends at 3 after the two pulls.
        pullUp();
        assertEquals(22, list.getAdapter().getCount() - 2);
        pullUp();
        assertEquals(22, list.getAdapter().getCount() - 2);
        assertEquals(3, ActivityMessage.pageNo);
    }

    @Test
    public void emptyCentreSaysSo() throws Exception {
        openTab("device-act-empty");
        // The seed is emptied after the tab opens but before the centre is opened, so the centre
        // finds no articles.
        AppHost.server().seed.put("activities", new JSONArray());
        host.tap("tabactivity_activitymsg").waitFor(1);
        assertEquals(View.VISIBLE, host.view("nodatastate_zixunlist").getVisibility());
        // The list is looked up through the empty-state view's parent, beside it.
        assertEquals(View.GONE, ((View) host.view("nodatastate_zixunlist").getParent()).findViewById(R.id.activity_msg_listview).getVisibility());
    }

    @Test
    public void articlesOpenByTheirTypeAndSharingIsCancelled() throws Exception {
        openTab("device-act-article");
        host.tap("tabactivity_activitymsg").waitFor(1);
        // title_1@N is the N-th article title: the first loads its text into the WebView as data,
        // the second opens a page URL and the third opens ActivityDetail.
        host.tap("title_1@0");
        assertTrue(host.current() instanceof ActivityWebview);
        assertTrue(shows("资讯详情"));
        WebView web = (WebView) host.view("web");
        assertTrue(shadowOf(web).getLastLoadData().data.contains("沙发影院周末观影节"));

        host.tap("picture_share");
        assertTrue(shows("分享到"));
        host.tap("detail_qqbtn");
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        // Two backs close the share panel and then the article.
        host.back().back();

        host.tap("title_1@1");
        String url = shadowOf((WebView) host.view("web")).getLastLoadedUrl();
        assertEquals(host.stub.base() + "/activity/102.html", url);
        assertTrue(fetch(url).contains("新片首映礼报名"));
    }

    @Test
    public void otherActivitiesOpenTheirDetailById() throws Exception {
        openTab("device-act-detail");
        host.tap("tabactivity_activitymsg").waitFor(1);
        host.tap("title_1@2").waitFor(1);
        assertTrue(host.current() instanceof ActivityDetail);
        assertTrue(shows("会员日双倍积分"));
        assertTrue(shows("活动期间登录即可参加，奖品以站内通知为准。"));
        host.tap("activitydetail_back");
        assertTrue(host.current() instanceof ActivityMessage);
    }

    @Test
    public void smartCityOpensFromTheTab() throws Exception {
        openTab("device-act-city");
        host.tap("tabactivity_smartcity");
        assertTrue(host.current() instanceof SmartCityActivity);
        assertTrue(shows("智慧城市"));
        host.tap("activity_back");
        assertTrue(host.current() instanceof TabHostMainActivity);
    }

    @Test
    public void movieTabLeadsFromTheLocatedCityToTheSeatPage() throws Exception {
        // Locates the device in Beijing before the start; the cinema distances below are measured
        // from these coordinates.
        LocationClient.setLocation("北京市", 39.905, 116.411);
        openTab("device-tickets-movies");
        host.tap("tabactivity_movieticket");
        // Accepting the switch to the located city stores 北京 as the city.
        host.tap("yeschange").waitFor(1);
        assertEquals("北京", host.app.getSharedPreferences("city", 0).getString("city", null));
        assertTrue(shows("长夜行者") && shows("星河彼岸") && shows("胡同里的猫"));

        host.tap("movie_name@0").tap("buy_ticket").waitFor(1);
        assertTrue(host.current() instanceof CateyeShowCinemaActivity);
        // nearest first: 0.01 degree of latitude is 1112 m
        assertEquals("沙发国际影城(王府井店)", ((android.widget.TextView) host.view("tv_cimema_name@0")).getText().toString());
        // Distances are shown in km to three places, so 1112 m reads 1.112km.
        assertTrue(shows("1.112km") && shows("星光影院(中关村店)"));
        // The search filters cinemas by name as typed; clearing it restores the full list before
        // the first row is tapped.
        host.type("search_content", "apm");
        assertTrue(shows("新世纪影城(apm店)") && !shows("星光影院(中关村店)"));
        host.type("search_content", "");

        host.tap("tv_cimema_name@0").waitFor(1);
        assertTrue(host.current() instanceof CateyeSelectMovieTimeActivity);
        assertTrue(shows("长夜行者") && shows("10:30") && shows("39"));
        host.tap("btn_buy@0");
        assertTrue(host.current() instanceof CateyeChooseActivity);
        String seat = shadowOf((WebView) host.view("cateye_webview")).getLastLoadedUrl();
        // The seat page opens at a key URL on the server; fetching it checks that it names the
        // cinema, the movie and the time.
        assertTrue(seat, seat.startsWith(host.stub.base() + "/url/visit/?key="));
        String page = fetch(seat);
        assertTrue(page.contains("沙发国际影城(王府井店)") && page.contains("长夜行者") && page.contains("10:30"));
    }

    @Test
    public void unratedMovieOpensItsDetailWithAnEmptyRating() throws Exception {
        LocationClient.setLocation("北京市", 39.905, 116.411);
        openTab("device-tickets-unrated");
        host.tap("tabactivity_movieticket").tap("yeschange").waitFor(1);
        host.tapText("胡同里的猫");
        assertTrue(host.current() instanceof CateyeMovieDetail);
        assertTrue(shows("胡同里的猫") && shows("王小川"));
        // A movie with no rating shows its rating bar at 0.
        assertEquals(0f, ((RatingBar) host.view("rating_bg")).getRating(), 0f);
    }

    @Test
    public void cinemaTabSearchesAndACityWithoutCinemasSaysSo() throws Exception {
        LocationClient.setLocation("北京市", 39.905, 116.411);
        openTab("device-tickets-cinemas");
        // Declines the city switch, then opens the cinema list.
        host.tap("tabactivity_movieticket").tap("nochange").tap("btn_cinema").waitFor(1);
        assertTrue(shows("老胡同电影院") && shows("1.112km") && shows("参考价：50元"));

        host.type("search_content", "星光");
        assertTrue(shows("星光影院(中关村店)") && !shows("老胡同电影院"));
        host.tap("tv_cimema_name@0").waitFor(1);
        // The screen's texts serve as the assert message, so a failure shows what was on screen.
        assertTrue(host.texts().toString(), shows("海淀区中关村大街15号") && shows("11:00"));
        host.back();

        host.tap("movie_tickets_area").waitFor(1);
        assertTrue(host.current() instanceof CommonLocationActivity);
        // Picks the fifth city in the area picker, 拉萨, for which the server has neither cinemas
        // nor movies.
        host.tap("city@4").waitFor(1);
        assertTrue(shows("拉萨") && shows("没有相应影院放映数据"));
        host.tap("btn_movie").waitFor(1);
        assertTrue(shows("该城市无上映影片数据"));
    }
}
