package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.tortalia.shafamoviedx.bean.DownloadingMovie;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.MoviePreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** J43-J46: downloads, the downloads screen, local videos and the download location, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    static final String MOVIE = "海边的夏天";
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

    private AppHost start(String device) throws Exception {
        host = new AppHost(device);
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 15));
        return host;
    }

    static byte[] movieBytes() throws Exception {
        return Files.readAllBytes(new File("stubs/server/www/media/movie.mp4").toPath());
    }

    static File file(String name) {
        return new File(SofaApplication.path + "/movies/" + name);
    }

    static DownloadingMovie row(Context c, String name) {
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
        DownloadingMovie m = new DownloadingMovie(null, name, host.stub.absolute("/media/movie.mp4?pid=1002&q=sd"),
                "", "", "", file(name).getPath(), "0", "1", false, isStop, "0", "1002");
        DBManager dbm = new DBManager(host.app);
        dbm.addDownloadMovie(m);
        dbm.closeDB();
        file(name).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            out.write(movieBytes(), 0, part);
        }
    }

    private void network(int type) throws Exception {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.waitFor(0.3);
    }

    @Test
    public void downloadsScreenPausesResumesAndDeletesWithTheFile() throws Exception {
        start("device-dl-manage");
        leftDownload(MOVIE, "1", 16384);
        host.tap("tab_person");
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
        long paused = file(MOVIE).length();
        host.waitFor(0.6);
        assertEquals(paused, file(MOVIE).length());
        assertTrue("" + paused, paused > 16384 && paused < movieBytes().length);
        host.tap("layout_play_stop").tap("wifionce").waitFor(2.5);
        assertArrayEquals(movieBytes(), Files.readAllBytes(file(MOVIE).toPath()));
        assertEquals("1", row(host.app, MOVIE).getIsdone());
        // the finished one: edit, select, delete with its file
        host.tap("tv_downloadcomplete");
        assertTrue(host.texts().contains(MOVIE));
        // a row plays its file on the detail screen
        View row = (View) host.view("download_complete_movie_pic").getParent();
        row.performClick();
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        assertEquals(file(MOVIE).getPath(), host.current().getIntent().getStringExtra("moviepath"));
        host.back();
        assertTrue(host.waitUntil(PersonDownloadActivity.class, 2));
        host.tap("edit_or_complete_downloadcomplete");
        ((View) host.view("download_complete_movie_pic").getParent()).performClick();
        host.tap("delete_select_my_downloadcomplete");
        assertFalse(file(MOVIE).exists());
        assertEquals(null, row(host.app, MOVIE));
    }

    @Test
    public void networkChangeResumesOnWifiAndPausesOnMobileData() throws Exception {
        start("device-dl-net");
        leftDownload(MOVIE, "0", 8192);
        network(ConnectivityManager.TYPE_WIFI);
        host.waitFor(0.6);
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(host.texts().contains("toast: 已切换到非wifi,2/3/4G网络"));
        assertEquals("1", row(host.app, MOVIE).getIsStop());
        long paused = file(MOVIE).length();
        host.waitFor(0.5);
        assertEquals(paused, file(MOVIE).length());
        assertTrue(paused > 8192 && paused < movieBytes().length);
    }

    /** The device's media store, with the videos the test puts there. */
    public static class Media extends ContentProvider {
        static final MatrixCursor VIDEOS = new MatrixCursor(new String[] {"title", "_data", "duration", "size"});

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return VIDEOS;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void localVideosShowCountsAndTheDevicesVideos() throws Exception {
        start("device-dl-local");
        File video = new File(host.app.getExternalFilesDir(null), "holiday.mp4");
        Files.write(video.toPath(), movieBytes());
        Media.VIDEOS.addRow(new Object[] {"假期", video.getPath(), 65000, movieBytes().length});
        Media.VIDEOS.addRow(new Object[] {"已删除", "/nowhere/gone.mp4", 1000, 10});
        Robolectric.setupContentProvider(Media.class, "media");
        leftDownload(MOVIE, "1", 100);
        leftDownload("长夜行者", "1", 100);
        DBManager dbm = new DBManager(host.app);
        dbm.updateDownloadMovie(new DownloadingMovie(null, "长夜行者", null, null, null, null, "", "1", "1", false, null, "1", null));
        dbm.closeDB();
        host.tap("tab_person").tap("personalDownload");
        assertTrue(host.texts().contains("已缓存：1 正在缓存：1"));
        host.tap("rel_2").waitFor(0.5);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("假期") && !texts.contains("已删除"));
        assertTrue(texts.toString(), texts.contains("时长 01:05    大小 0.1MB"));
    }

    @Test
    public void downloadLocationFromTheSettings() throws Exception {
        start("device-dl-path");
        host.tap("tab_person").tap("personalsetting").tap("personalsetting_downloadpath");
        assertTrue(host.current() instanceof PersonSettingDownloadPathActivity);
        assertTrue(host.texts().contains("总容量16.0G,可用空间8.0G"));
        host.tap("personsettingdownloadpath_layoutphone");
        assertEquals(SofaApplication.path, host.app.getSharedPreferences("setting", Context.MODE_PRIVATE).getString("path", null));
        assertTrue(Arrays.asList(new File(SofaApplication.path).getParentFile().list()).contains("com.tortalia.shafamoviedx"));
    }
}
