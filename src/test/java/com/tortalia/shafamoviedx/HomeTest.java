package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.util.MoviePreferences;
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

/** J05 (update check) and J06 (home page) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private AppHost host;
    private JSONObject saved;

    @Before
    public void setUp() throws Exception {
        saved = (JSONObject) JSON.parse(JSON.toJSONString(AppHost.server().seed));
        AppHost.server().seed.put("loading", new JSONArray());
    }

    @After
    public void tearDown() throws Exception {
        for (String key : new String[] {"loading", "homeAreas", "searches", "update", "movies"}) {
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
        assertEquals("星际信使", ((android.widget.TextView) host.view("minnasearch")).getText().toString());
        assertTrue(texts.contains("暑期观影季：会员免费看大片"));

        AppHost.server().seed.getJSONArray("homeAreas").getJSONObject(1).put("Name", "动作大片");
        host.pull("scrollview_home", true).waitFor(1);
        assertTrue(host.texts().contains("动作大片"));

        // "more" of the action row opens the library tab on the action movies
        TabHost tabs = ((TabHostMainActivity) host.current()).getTabHost();
        ((android.widget.ListView) host.view("homearealistview")).getChildAt(1).findViewById(R.id.homeareamore).performClick();
        host.waitFor(2);
        assertEquals("mobile", tabs.getCurrentTabTag());
        List<String> grid = names();
        assertEquals(List.of("长夜行者", "铁骑"), grid);
    }

    static List<String> names() {
        List<String> out = new java.util.ArrayList<>();
        for (com.tortalia.shafamoviedx.bean.PianKuMovieBean m : TabMobileActivity.mMovieList) {
            out.add(m.getName());
        }
        return out;
    }

    @Test
    public void updateCheckOffersNewerForcedOrNothing() throws Exception {
        JSONObject update = AppHost.server().seed.getJSONObject("update");
        host = start("device-update-same");
        assertNull(ShadowDialog.getLatestDialog());
        host.close();

        update.put("version", "2");
        host = start("device-update-new");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UpdateVersionDialog);
        host.tap("updatepok").waitFor(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdateProgressDialog);
        File apk = new File(host.app.getExternalFilesDir(null), "download/shafamoviedx.apk");
        assertEquals(4096, apk.length());
        host.close();

        update.put("isneedforceupdate", "true");
        host = start("device-update-forced");
        assertTrue(ShadowDialog.getLatestDialog() instanceof VersionForceDialog);
    }
}
