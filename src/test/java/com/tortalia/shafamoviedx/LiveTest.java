/*
 * Opens the live channel list and the sofa TV stream from the activity tab, and checks what the
 * shadow media player was asked to play. setUp swaps the seed's "loading" list for an empty one,
 * creates the host, and installs a media-info provider that records each data source into played.
 * tearDown puts the list back and closes the host. Tests call open to launch and tap an entry,
 * then use last() for the newest source and fetch to download that stream's playlist over HTTP.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.selderio.logic.MediaPlayerProvider;
import com.tortalia.chaoyu.ui.LiveActivity;
import com.tortalia.chaoyu.ui.PlayerActivity;
import com.tortalia.shafamoviedx.util.MoviePreferences;
import com.tortalia.shafamoviedx.util.SofaplayerTV;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Live TV channels and the sofa TV stream, against the live-TV stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    private AppHost host;
    /**
     * The seed's "loading" list as it was before setUp; it is put back in tearDown.
     */
    private JSONArray pictures;
    /** What the device's media player was given to play, in order. */
    private final List<String> played = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        pictures = AppHost.server().seed.getJSONArray("loading");
        AppHost.server().seed.put("loading", new JSONArray());
        host = new AppHost("device-live");
        // the device plays what it is given: the ad (a resource) 1 s long, streams long
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            // dataSource is read by reflection from the shadow's data-source object. The packaged
            // ad gets 1000 ms and anything else 600000 ms; both take 1000 ms to prepare.
            String src = ReflectionHelpers.getField(ds, "dataSource");
            played.add(src);
            return new ShadowMediaPlayer.MediaInfo(src.startsWith("android.resource") ? 1000 : 600000, 1000);
        });
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
    }

    @After
    public void tearDown() throws Exception {
        AppHost.server().seed.put("loading", pictures);
        host.close();
    }

    private void open(String entry) throws Exception {
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 8));
        // entry is a view id on the activity tab, so that tab is tapped first.
        host.tap("tab_activity").tap(entry);
    }

    private static GridView grid(View v) {
        // Searches depth first and returns the first GridView in child order. A view that is
        // neither a grid nor a ViewGroup ends the search there, and a subtree with no grid gives
        // null.
        for (int i = 0; !(v instanceof GridView) && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) {
                return g;
            }
        }
        return v instanceof GridView ? (GridView) v : null;
    }

    private String last() {
        // Throws if nothing has been played yet.
        return played.get(played.size() - 1);
    }

    private static String fetch(String url) throws Exception {
        // Reads the whole body as UTF-8; the stream checks expect a playlist starting with
        // #EXTM3U.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void channelPlaysAfterTheAdAndSwitchesRoute() throws Exception {
        open("tabactivity_live");
        assertTrue(host.waitUntil(LiveActivity.class, 3));
        host.waitFor(1.5);
        assertTrue(host.texts().containsAll(List.of("央视", "卫视", "地方", "综合频道", "正在直播：新闻联播", "东方卫视")));
        // one page per category; the third category has no channels
        ViewGroup pager = (ViewGroup) host.view("live_viewPager");
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            counts.add(grid(pager.getChildAt(i)).getAdapter().getCount());
        }
        assertEquals(List.of(3, 2, 0), counts);

        // The first channel opens the player, which plays the packaged ad resource before the
        // stream.
        host.tap("item_channel_grid");
        assertTrue(host.waitUntil(PlayerActivity.class, 2));
        assertTrue(last(), last().startsWith("android.resource://" + host.app.getPackageName() + "/"));
        assertTrue(host.texts().contains("综合频道"));
        host.waitFor(3.5); // the ad: 1 s to prepare and 1 s long; then the stream takes 1 s to prepare
        // After the ad, the channel's first route, 1011, is played.
        assertEquals(host.stub.base() + "/live/stream/1011.m3u8", last());
        assertTrue(fetch(last()).startsWith("#EXTM3U"));

        // The inner player is read from the provider's wrapper through its mPlayer field, so its
        // shadow state can be checked after each tap.
        android.media.MediaPlayer content = ReflectionHelpers.getField(MediaPlayerProvider.getInstance().getMediaPlayer(), "mPlayer");
        // mPlay toggles: one tap pauses and the next resumes; mFullscreen then asks for sensor
        // landscape.
        host.tap("mPlay");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(content).getState());
        host.tap("mPlay").tap("mFullscreen");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(content).getState());
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.current().getRequestedOrientation());

        host.tap("mLine");
        assertTrue(host.texts().containsAll(List.of("线路一", "线路二")));
        ((ViewGroup) host.view("view_media_content")).getChildAt(1).performClick();
        // The click on child 1 of the route list picks the second route, so after half a second
        // the stream switches to 1012.
        host.waitFor(0.5);
        assertEquals(host.stub.base() + "/live/stream/1012.m3u8", last());
        assertTrue(MediaPlayerProvider.getInstance().getMediaPlayer() != null);

        // Back asks for confirmation, and window_confirm returns to the channel list.
        host.back().tap("window_confirm");
        assertTrue(host.waitUntil(LiveActivity.class, 2));
    }

    @Test
    public void sofaTvStreamPlaysPausesAndGoesBack() throws Exception {
        SofaApplication.getInstence().setConnectWifi(true); // on Wi-Fi before the stream can be prepared
        open("tabactivity_sofamovietv");
        assertTrue(host.waitUntil(ActivityTV.class, 2));
        host.waitFor(1.5);
        // The stream comes from the server's /tslive/ path. Once it plays, the loading view is
        // gone and SofaplayerTV's static player is started.
        assertTrue(last(), last().startsWith(host.stub.base() + "/tslive/"));
        assertTrue(fetch(last()).startsWith("#EXTM3U"));
        assertEquals(View.GONE, host.current().findViewById(R.id.playerloading).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SofaplayerTV.mediaSofaPlayer).getState());

        // The same button pauses the player and then resumes it.
        host.tap("detailplayer_playbtn");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(SofaplayerTV.mediaSofaPlayer).getState());
        host.tap("detailplayer_playbtn");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SofaplayerTV.mediaSofaPlayer).getState());
        host.tap("tvplayer_back");
        assertTrue(host.waitUntil(TabHostMainActivity.class, 2));

        // Still on the activity tab, the entry is tapped again; the stream starts afresh, and the
        // button pauses it.
        host.tap("tabactivity_sofamovietv");
        assertTrue(host.waitUntil(ActivityTV.class, 2));
        host.waitFor(1.5);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(SofaplayerTV.mediaSofaPlayer).getState());
        host.tap("detailplayer_playbtn");
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(SofaplayerTV.mediaSofaPlayer).getState());
    }
}
