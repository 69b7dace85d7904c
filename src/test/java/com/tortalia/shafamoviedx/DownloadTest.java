/*
 * Exercises downloads against the stub server and checks two things: the app's download rows, read
 * through DBManager, and the bytes on disk, compared with the served movie file. leftDownload
 * seeds an unfinished download as a database row plus a partial file. waitDone polls a row until
 * its isdone flag is "1". network fakes a connection change through Robolectric's
 * ConnectivityManager shadow and a connectivity broadcast, which lets the app pause or resume. Row
 * flags are strings: isdone "1" means finished and isStop "1" means paused. tearDown closes the
 * host and restores the default locale, which one test changes.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.MoviePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Downloads, the downloads screen, local videos and the download location, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Title of pid 1002: the first test opens 1002 and then finds its row under this name.
     */
    static final String MOVIE = "海边的夏天";
    private AppHost host;
    /**
     * Captured when the test instance is built, so the German locale set by a test can be undone
     * in tearDown.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
        Locale.setDefault(locale);
    }

    /**
     * Launches without a link and waits up to 15 seconds for the main tab screen.
     */
    private AppHost start(String device) throws Exception {
        host = new AppHost(device);
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 15));
        return host;
    }

    /**
     * The reference bytes that every finished download must equal.
     */
    static byte[] movieBytes() throws Exception {
        return Files.readAllBytes(new File("stubs/server/www/media/movie.mp4").toPath());
    }

    static File file(String name) {
        // Downloaded files live in the movies folder under SofaApplication.path, named by the
        // movie title.
        return new File(SofaApplication.path + "/movies/" + name);
    }

    static DownloadingMovie row(Context c, String name) {
        // All rows are read and the database is closed before the scan; a missing title returns
        // null, which the tests use to assert that no row was made.
        DBManager dbm = new DBManager(c);
        List<DownloadingMovie> rows = dbm.selectDownloadMovie();
        dbm.closeDB();
        for (DownloadingMovie m : rows) {
            if (m.getMoviename().equals(name)) {
                return m;
            }
        }
        return null;
    }

    /** A download left from an earlier run: its row and the part of its file that came. */
    private void leftDownload(String name, String isStop, int part) throws Exception {
        // The URL asks the server for pid 1002's sd file, and the local path is the same file that
        // the part written below goes to.
        DownloadingMovie m = new DownloadingMovie(null, name, host.stub.absolute("/media/movie.mp4?pid=1002&q=sd"),
                "", "", "0", file(name).getPath(), "0", "1", false, isStop, "0", "1002");
        DBManager dbm = new DBManager(host.app);
        dbm.addDownloadMovie(m);
        dbm.closeDB();
        file(name).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            // Only the first part bytes are written, so a resumed download must continue from
            // there; part cannot exceed the movie's length, or write throws.
            out.write(movieBytes(), 0, part);
        }
    }

    /** Waits (at most 10 s) until the download is done. */
    private void waitDone(String name) throws Exception {
        // 50 polls of 0.2 s give at most 10 s; on timeout it returns quietly and the byte
        // comparison that follows fails instead.
        for (int i = 0; i < 50 && !"1".equals(row(host.app, name).getIsdone()); i++) {
            host.waitFor(0.2);
        }
    }

    private void network(int type) throws Exception {
        // A connected network of the given type (Wi-Fi or mobile) becomes the active one.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // The broadcast lets the app's receivers react; the short wait gives them time to pause or
        // resume.
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.waitFor(0.3);
    }

    @Test
    public void downloadsAMovieFromTheDetailScreen() throws Exception {
        host = new AppHost("device-dl-get");
        SofaApplication.isTipWifiChange = false; // no reminder before playing off Wi-Fi (a setting)
        host.launch("sofamovie://open/1002");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 15));
        host.waitFor(1.5);
        // off Wi-Fi the download asks first
        host.tap("detail_movieinfodownloadbtn").tap("wifionce");
        // The row is added at once with isdone "0", before the transfer ends.
        assertTrue(host.texts().contains("toast: 已加入\"本地缓存\"列表"));
        assertEquals("0", row(host.app, MOVIE).getIsdone());
        waitDone(MOVIE);
        assertArrayEquals(movieBytes(), Files.readAllBytes(file(MOVIE).toPath()));
        assertEquals("1", row(host.app, MOVIE).getIsdone());
        // A second tap on a movie already listed must not add it again.
        host.tap("detail_movieinfodownloadbtn");
        assertTrue(host.texts().contains("toast: 已在列表中"));
    }

    private void tapDownload(String pid) throws Exception {
        // Starts the detail screen from whatever activity is current, as a list row would.
        host.current().startActivity(new Intent(host.app, DetailMovieActivity.class).putExtra("pid", pid));
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        host.waitFor(1.5).tap("detail_movieinfodownloadbtn");
    }

    @Test
    public void downloadNeedsPermitRightsAndSpace() throws Exception {
        start("device-dl-rules");
        network(ConnectivityManager.TYPE_WIFI);
        // Movie 1003 must leave no download row at all.
        tapDownload("1003");
        assertEquals(null, row(host.app, "星际信使"));
        tapDownload("1001");
        assertTrue(host.texts().contains("toast: 请购买影片或开通会员"));
        // Registers 100 blocks with none free or available on "/", so the next download runs out
        // of space.
        ShadowStatFs.registerStats("/", 100, 0, 0);
        tapDownload("1002");
        host.waitFor(1);
        assertTrue(host.texts().contains("toast: 空间不足"));
        // Running out of space pauses the row and leaves the file short, not deleted.
        assertEquals("1", row(host.app, MOVIE).getIsStop());
        assertTrue(file(MOVIE).length() < movieBytes().length);
        // Movie 1001 was refused, so it has no row.
        assertEquals(null, row(host.app, "长夜行者"));
    }

    @Test
    public void downloadsScreenPausesResumesAndDeletesWithTheFile() throws Exception {
        start("device-dl-manage");
        // A paused row with 16384 bytes already on disk.
        leftDownload(MOVIE, "1", 16384);
        host.tap("tab_person");
        // The red point counts the one unfinished download.
        assertEquals("1", ((TextView) host.view("tv_red_point")).getText().toString());
        host.tap("personalDownload");
        assertTrue(host.texts().contains("已缓存：0 正在缓存：1"));
        host.tap("rel_1").tap("tv_downloading");
        assertTrue(host.texts().contains("暂停中"));
        // resume off Wi-Fi: asked first, then it goes on where the file ends
        host.tap("layout_play_stop").tap("wifionce");
        assertTrue(host.texts().contains("缓存中"));
        host.tap("layout_play_stop");
        assertTrue(host.texts().contains("暂停中"));
        assertEquals("1", row(host.app, MOVIE).getIsStop());
        // After pausing, the file length must stay the same for 0.6 s; being above 16384 shows the
        // transfer went on from the partial file.
        long paused = file(MOVIE).length();
        host.waitFor(0.6);
        assertEquals(paused, file(MOVIE).length());
        assertTrue("" + paused, paused > 16384 && paused < movieBytes().length);
        host.tap("layout_play_stop").tap("wifionce");
        waitDone(MOVIE);
        assertArrayEquals(movieBytes(), Files.readAllBytes(file(MOVIE).toPath()));
        assertEquals("1", row(host.app, MOVIE).getIsdone());
        // the finished one: edit, select, delete with its file
        host.tap("tv_downloadcomplete");
        assertTrue(host.texts().contains(MOVIE));
        // a row plays its file on the detail screen
        host.tapText(MOVIE);
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        assertEquals(file(MOVIE).getPath(), host.current().getIntent().getStringExtra("moviepath"));
        host.back();
        assertTrue(host.waitUntil(PersonDownloadActivity.class, 2));
        host.tap("edit_or_complete_downloadcomplete");
        // Deleting in edit mode removes both the file and the database row.
        host.tapText(MOVIE).tap("delete_select_my_downloadcomplete");
        assertFalse(file(MOVIE).exists());
        assertEquals(null, row(host.app, MOVIE));
    }

    @Test
    public void pauseAllStopsEveryDownloadAndStartAllFinishesThem() throws Exception {
        start("device-dl-all");
        String[] names = {MOVIE, "笑到最后"};
        for (String name : names) {
            // Both rows are left running (isStop "0") with 8192 bytes each, so Wi-Fi starts them.
            leftDownload(name, "0", 8192);
        }
        network(ConnectivityManager.TYPE_WIFI);
        host.tap("hometitle_download").tap("stopall_text");
        assertEquals("全部开始", ((TextView) host.view("stopall_text")).getText().toString());
        // Lengths taken right after pausing all, compared again 0.6 s later to show that nothing
        // more was written.
        long[] paused = Arrays.stream(names).mapToLong(name -> file(name).length()).toArray();
        host.waitFor(0.6);
        for (String name : names) {
            assertEquals("1", row(host.app, name).getIsStop());
        }
        assertArrayEquals(paused, Arrays.stream(names).mapToLong(name -> file(name).length()).toArray());
        host.tap("stopall_text");
        assertEquals("全部暂停", ((TextView) host.view("stopall_text")).getText().toString());
        for (String name : names) {
            waitDone(name);
            assertArrayEquals(movieBytes(), Files.readAllBytes(file(name).toPath()));
        }
    }

    @Test
    public void networkChangeResumesOnWifiAndPausesOnMobileData() throws Exception {
        start("device-dl-net");
        leftDownload(MOVIE, "0", 8192);
        network(ConnectivityManager.TYPE_WIFI);
        // The download runs on Wi-Fi for a moment, so the file grows past 8192 before the switch.
        host.waitFor(0.6);
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(host.texts().contains("toast: 已切换到非wifi,2/3/4G网络"));
        // Moving to mobile data pauses the row and stops the file from growing.
        assertEquals("1", row(host.app, MOVIE).getIsStop());
        long paused = file(MOVIE).length();
        host.waitFor(0.5);
        assertEquals(paused, file(MOVIE).length());
        assertTrue(paused > 8192 && paused < movieBytes().length);
    }

    @Test
    public void localVideosShowCountsAndTheDevicesVideos() throws Exception {
        start("device-dl-local");
        // A media row whose file does not exist, which the local list must leave out.
        DeviceMedia.VIDEOS.add(new Object[] {"已删除", "/nowhere/gone.mp4", 1000, 10});
        leftDownload(MOVIE, "1", 100);
        leftDownload("长夜行者", "1", 100);
        DBManager dbm = new DBManager(host.app);
        // Updating the second row marks it finished, so the screen counts one cached and one in
        // progress.
        dbm.updateDownloadMovie(new DownloadingMovie(null, "长夜行者", null, null, null, null, "", "1", "1", false, null, "1", null));
        dbm.closeDB();
        host.tap("tab_person").tap("personalDownload");
        assertTrue(host.texts().contains("已缓存：1 正在缓存：1"));
        host.tap("rel_2").waitFor(0.5);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("假日") && !texts.contains("已删除"));
        // The device video's 65000 ms shows as 01:05.
        assertTrue(texts.toString(), texts.contains("时长 01:05    大小 0.1MB"));
        host.tapText("假日");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        assertTrue(host.current().getIntent().getStringExtra("moviepath").endsWith("Movies/假日.mp4"));
    }

    @Test
    public void downloadLocationFromTheSettings() throws Exception {
        // Even with a locale whose decimal mark is a comma, the sizes below must read with a
        // point.
        Locale.setDefault(Locale.GERMANY); // a comma before the decimals
        start("device-dl-path");
        host.tap("tab_person").tap("personalsetting").tap("personalsetting_downloadpath");
        assertTrue(host.current() instanceof PersonSettingDownloadPathActivity);
        assertTrue(host.texts().contains("总容量16.0G,可用空间8.0G"));
        host.tap("personsettingdownloadpath_layoutphone");
        // Choosing phone storage stores SofaApplication.path as the download "path" setting.
        assertEquals(SofaApplication.path, host.app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("path", null));
        assertTrue(Arrays.asList(new File(SofaApplication.path).getParentFile().list()).contains("com.tortalia.shafamoviedx"));
    }
}
