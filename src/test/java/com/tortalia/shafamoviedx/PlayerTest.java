/*
 * Tests of the detail screen's player, built on the host, open, signedIn, user, wifi and scrollTo
 * inherited from DetailScreens. A watch record is written straight into the local database before
 * a movie is opened, so the player starts from the stored offset. Each check then reads the
 * MediaPlayer through reflection on the current activity's mPlayer field and looks at its position
 * and playing state after waitFor lets time pass. Stored offsets are in seconds, while player
 * positions are in milliseconds.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.tortalia.shafamoviedx.bean.WatchedRecordBean;
import com.tortalia.shafamoviedx.database.DBManager;
import com.tortalia.shafamoviedx.util.SofaPlayer;
import com.tortalia.shafamoviedx.view.WIFIStatusDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The player of the detail screen, the 10-minute preview, the Wi-Fi prompt and watch records. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends DetailScreens {

    /** A watch record of an earlier viewing, as the detail screen leaves it. */
    void watched(String pid, int offsetSeconds) throws Exception {
        // Creates a host only when the test has none, so a record can be written before open. A
        // test that made its own host keeps it.
        if (host == null) {
            host = new AppHost("device-player");
        }
        WatchedRecordBean.MovieRecord r = new WatchedRecordBean.MovieRecord();
        r.setPid(pid);
        r.setName("");
        // The offset is stored as seconds text and read back as the start position: 597 gives a
        // position of at least 597000 ms.
        r.setOffsetTime(String.valueOf(offsetSeconds));
        r.setDuration("6000");
        r.setPlayTime("2016-06-01 20:00:00");
        r.setMoviePayType("0");
        r.setId("");
        DBManager dbm = new DBManager(host.app);
        dbm.addWatchRecords(r, "0");
        dbm.closeDB();
    }

    MediaPlayer player() {
        // Reads the private mPlayer field of whatever activity is current, so it fails unless the
        // detail screen is in front.
        return ((SofaPlayer) ReflectionHelpers.getField(host.current(), "mPlayer")).mediaSofaPlayer;
    }

    /**
     * Scans every record and keeps the offset of the last one whose pid matches; returns null when
     * none does.
     */
    String recordOffset(String pid) {
        DBManager dbm = new DBManager(host.app);
        List<WatchedRecordBean.MovieRecord> all = dbm.queryAllWatchRecords();
        dbm.closeDB();
        String offset = null;
        for (WatchedRecordBean.MovieRecord r : all) {
            offset = pid.equals(r.getPid()) ? r.getOffsetTime() : offset;
        }
        return offset;
    }

    @Test
    public void previewStopsAtTenMinutesWithoutAuthAndBuyingNeedsALogin() throws Exception {
        // Starts 3 seconds before the 600-second preview limit. After 4 seconds playback must have
        // stopped below 602000 ms, showing 10:00, the preview-ended text and the single-purchase
        // price.
        watched("1001", 597);
        open("1001");
        assertTrue(player().getCurrentPosition() >= 597000);
        host.waitFor(4);
        assertFalse(player().isPlaying());
        assertTrue(player().getCurrentPosition() < 602000);
        assertTrue(host.texts().contains("10:00"));
        assertTrue(host.texts().toString(), host.texts().contains("试看已结束，购买后可观看完整影片"));
        assertTrue(host.texts().contains("单片购买 ¥5"));
        // The play button does not resume past the limit, and buying without a login opens the
        // login screen.
        host.tap("detailplayer_smallplaybtn");
        assertFalse(player().isPlaying());
        host.tap("detailplayer_buysingle");
        assertTrue(host.current() instanceof PersonLoginActivity);
    }

    @Test
    public void storedOffsetPastThePreviewStopsAtOnceWithoutAuth() throws Exception {
        // 700 seconds is already past the 600-second limit, so the player is held at exactly
        // 600000 ms and never plays.
        watched("1005", 700);
        open("1005");
        assertFalse(player().isPlaying());
        assertEquals(600000, player().getCurrentPosition());
        assertTrue(host.texts().contains("试看已结束，购买后可观看完整影片"));
    }

    @Test
    public void boughtMovieResumesFromTheStoredOffsetAndPlaysOnPastTheLimit() throws Exception {
        // With movie 1001 in the server user's bought list, the same 597-second start plays on
        // beyond 600000 ms and the buy layout is gone.
        signedIn("13900000201");
        user.info.put("bought", new JSONArray().fluentAdd("1001")); // 测试里代替已付款的订单
        watched("1001", 597);
        open("1001");
        assertTrue(player().getCurrentPosition() >= 597000);
        host.waitFor(4);
        assertTrue(player().isPlaying());
        assertTrue(player().getCurrentPosition() > 600000);
        assertEquals(View.GONE, host.current().findViewById(R.id.detailplayer_buylayout).getVisibility());
    }

    @Test
    public void offWifiThePlayerAsksFirstAndPausesOnASwitchToMobileData() throws Exception {
        // Off Wi-Fi, opening shows WIFIStatusDialog with playback held, and the once button starts
        // playback. A connectivity broadcast then pauses it and shows the prompt again. The change
        // button resumes playback and clears the application's Wi-Fi tip flag.
        wifi = false;
        open("1002");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WIFIStatusDialog);
        assertFalse(player().isPlaying());
        host.tap("wifionce").waitFor(1);
        assertTrue(player().isPlaying());

        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.waitFor(0.5);
        assertFalse(player().isPlaying());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.tap("wifichange").waitFor(1);
        assertTrue(player().isPlaying());
        assertFalse(SofaApplication.getInstence().isTipWifiChange());
    }

    @Test
    public void leavingTheScreenWritesTheWatchRecord() throws Exception {
        // Plays for three seconds and then goes back. The record is written on leaving, so its
        // stored offset must be at least 3.
        open("1002").waitFor(3);
        host.back();
        assertFalse(host.current() instanceof DetailMovieActivity);
        assertTrue(Integer.parseInt(recordOffset("1002")) >= 3);
    }

    @Test
    public void trailerPlaysAndGuessOpensAnotherMovie() throws Exception {
        open("1001");
        // Scrolls so the trailer image can be tapped. The trailer's 90000 ms duration tells it
        // apart from the feature's 6000000 ms, which plays after the feature button is tapped.
        scrollTo(1);
        host.tap("detail_pianhuaimg").waitFor(1);
        assertTrue(host.texts().toString(), host.texts().contains("长夜行者 预告片") && host.texts().contains("观看正片"));
        assertEquals(90000, player().getDuration());
        host.tap("detailplayer_zhengpianbtn").waitFor(1);
        assertEquals(6000000, player().getDuration());

        // The guess gallery opens another movie on the detail screen, whose pid field becomes
        // 1007.
        host.tap("detail_galleryimg").waitFor(2);
        assertEquals("1007", ReflectionHelpers.getField(host.current(), "mPid"));
        assertTrue(host.texts().contains("铁骑"));
    }

    @Test
    public void downloadedMoviePlaysWholeWithoutTheWifiPrompt() throws Exception {
        // Off Wi-Fi but playing a local file: no dialog is shown at all, and even a 700-second
        // offset plays past the preview limit with the buy layout hidden.
        wifi = false;
        host = new AppHost("device-player-dl");
        File file = new File(host.app.getFilesDir(), "星际信使.mp4");
        // Files.copy throws FileAlreadyExistsException if a file of this name is already in the
        // files directory.
        Files.copy(new File("stubs/server/www/media/movie.mp4").toPath(), file.toPath());
        watched("1003", 700);
        // Started directly with the download extras instead of through open; starting an activity
        // from an application context needs FLAG_ACTIVITY_NEW_TASK.
        host.app.startActivity(new Intent(host.app, DetailMovieActivity.class).putExtra("isDownload", true)
                .putExtra("moviename", "星际信使").putExtra("moviepath", file.getPath()).putExtra("pid", "1003")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.waitFor(2);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(player().isPlaying());
        assertTrue(player().getCurrentPosition() > 700000);
        assertEquals(View.GONE, host.current().findViewById(R.id.detailplayer_buylayout).getVisibility());
    }
}
