/*
 * Robolectric tests that drive the app through an AppHost from HistoryTest.start, tap views by id,
 * then check the screen texts and the state behind them: the stub server's seed, the app's
 * search-record database, the clipboard, toasts and WebView loads. Each test stores its host in
 * the field so tearDown closes it even when an assertion fails partway. The tests cover search,
 * the invite page and its JavaScript bridge, the coupon list with its swipe-to-give row, and
 * claiming coupon codes.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.tortalia.shafamoviedx.database.DBManager;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search, invite friends, viewing coupons and claiming a coupon code. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private AppHost host;

    /**
     * Closing the host after every test keeps one test's launched app from carrying into the next;
     * the null check covers a test that failed before its host was set.
     */
    @After
    public void tearDown() {
        if (host != null) {
            host.close();
        }
    }

    /**
     * Reads the label of the search/cancel button; the tests check it reads 取消 after the box was
     * searched or emptied.
     */
    private String button() {
        return ((TextView) host.view("serach_or_cancle")).getText().toString();
    }

    @Test
    public void searchSuggestsFindsByDirectorAndKeepsEachWordOnce() throws Exception {
        host = HistoryTest.start("hist-search");
        assertTrue(HistoryTest.tapInTab(host, "tab_home", "minnasearch") instanceof SearchActivity);
        assertTrue(host.texts().containsAll(List.of("热门搜索", "星际信使")));
        // A single typed character already lists a matching title, before the search button is
        // tapped.
        host.type("search_content", "星");
        assertTrue(host.texts().contains("星际信使"));

        // The word typed is matched against more than titles, so three titles must appear and a
        // fourth must not; the half-second wait lets the server reply arrive.
        host.type("search_content", "陈立").tap("serach_or_cancle").waitFor(0.5);
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("长夜行者", "星际信使", "铁骑")));
        assertFalse(texts.contains("海边的夏天"));
        // The stub server appends every search word it receives, so its last entry must be the
        // word just sent.
        JSONArray searches = host.stub.seed.getJSONArray("searches");
        assertEquals("陈立", searches.get(searches.size() - 1));

        host.tapText("星际信使");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        // The detail screen gets the movie id as its pid extra.
        assertEquals("1003", host.current().getIntent().getStringExtra("pid"));
        HistoryTest.leaveDetail(host);

        host.tap("serach_or_cancle");
        assertEquals("取消", button());
        host.type("search_content", "陈立").tap("serach_or_cancle").waitFor(0.5);
        DBManager db = new DBManager(host.app);
        // Searching the same word a second time must not add a second record: its count in the
        // database stays at one.
        assertEquals(1, Collections.frequency(db.queryAllSearchRecords(), "陈立"));

        // the next search screen lists the word searched, and clears the list
        host.tap("serach_or_cancle").tap("serach_or_cancle").tap("minnasearch");
        assertTrue(host.texts().contains("陈立"));
        host.tap("clean_searched");
        // The clear button empties the stored records themselves, not only the list on screen.
        assertTrue(db.queryAllSearchRecords().isEmpty());
        db.closeDB();
    }

    @Test
    public void noResultAndAnEmptyBox() throws Exception {
        host = HistoryTest.start("hist-search-none");
        HistoryTest.tapInTab(host, "tab_home", "minnasearch");
        host.type("search_content", "没有这部片").tap("serach_or_cancle").waitFor(0.5);
        // A word matching nothing gives only a toast.
        assertEquals("很抱歉，没有您要找的影片", ShadowToast.getTextOfLatestToast());

        // Emptying the box turns the button into cancel, and tapping it leaves search for the tab
        // host.
        host.type("search_content", "");
        assertEquals("取消", button());
        host.tap("serach_or_cancle");
        assertTrue(host.current() instanceof TabHostMainActivity);
    }

    @Test
    public void invitePageComesFromTheStandInAndItsBridgeCopiesAndShares() throws Exception {
        host = HistoryTest.start("hist-invite");
        assertTrue(HistoryTest.tapInTab(host, "tab_person", "invite") instanceof PersonInviteActivity);
        WebView web = (WebView) host.view("web_view");
        String url = shadowOf(web).getLastLoadedUrl();
        // The expected address is the stub's base, the invite page path and the signed-in user's
        // id.
        assertEquals(host.stub.base() + "/Count/inviteh5.htm?userid=" + SofaApplication.userInfo.getId(), url);
        // Fetches the page itself from the stub server and checks that its script calls the sofa
        // bridge both to copy and to share.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(page.contains("sofa.Copy(link)") && page.contains("sofa[to]("));

        // The activity is registered as the page's "sofa" JavaScript interface, so its methods are
        // called directly as the page script would.
        PersonInviteActivity sofa = (PersonInviteActivity) shadowOf(web).getJavascriptInterface("sofa");
        sofa.Copy(url);
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getText().toString());
        sofa.ShareWeChat("沙发电影", "快来一起看！", url, host.stub.base() + "/img/poster.png");
        host.waitFor(0.5);
        // No share completes here, so the toast reports the share as cancelled.
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
    }

    /** A finger swipe right to left across the list row. */
    private void swipeRow(View row) throws Exception {
        // The events go to the row's parent list, which handles the swipe gesture.
        View list = (View) row.getParent();
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // Twelve events 10 ms apart: i=0 is DOWN, i=11 is UP, the rest MOVE; x runs from 0.9 of
        // the list width down to 0.9 - 0.77 = 0.13, all at the row's vertical centre.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, list.getWidth() * (0.9f - 0.07f * i), y, 0));
        }
        host.waitFor(0.5);
    }

    @Test
    public void aClaimedCodeListsAsACouponToGive() throws Exception {
        host = HistoryTest.start("hist-coupon");
        assertTrue(HistoryTest.tapInTab(host, "tab_person", "personalView") instanceof MyViewingActivity);
        assertTrue(host.texts().contains("我的观影券(0)"));
        host.tap("title_useviewing");
        assertTrue(host.current() instanceof GetMovieCodeActivity);
        ((ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", "SOFA2016A1"));
        host.tap("btn_pause");
        assertEquals("SOFA2016A1", ((EditText) host.view("ed_input")).getText().toString());
        host.tap("btn_get").waitFor(0.5);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        host.back().waitFor(0.5);
        // Back on the coupon list, the count rises from 0 to 1 and the row shows the claimed code.
        assertTrue(host.texts().containsAll(List.of("我的观影券(1)", "券码：SOFA2016A1")));
        View row = HistoryTest.row(host, "viewing_receive_code@0");
        swipeRow(row);
        // A negative left edge of the row's first child shows the swipe slid the row content left,
        // uncovering the give action.
        assertTrue(((android.view.ViewGroup) row).getChildAt(0).getLeft() < 0);
        host.tapText("赠送");
        host.tap("detail_qqbtn");
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());

        shadowOf(host.app).getLatestPopupWindow().dismiss(); // a tap above the share panel
        host.tap("tv_howgetview");
        assertTrue(host.current() instanceof ActivityWebview);
        assertEquals(host.stub.base() + "/epg/webapp/shareView/howtogetViewcoupon.html",
                shadowOf((WebView) host.view("web")).getLastLoadedUrl());
    }

    @Test
    public void emptyUnknownAndTwiceClaimedCodes() throws Exception {
        host = HistoryTest.start("hist-code");
        HistoryTest.tapInTab(host, "tab_person", "personalView");
        host.tap("title_useviewing").tap("btn_get");
        assertEquals("领取码不能为空", ShadowToast.getTextOfLatestToast());
        // Each pair is a code and the toast it must produce, in this order: an unknown code, a
        // first claim, and the same code claimed again.
        String[][] tries = {{"NOSUCHCODE", "观影码不存在"}, {"SOFA2016B2", "领取成功"}, {"SOFA2016B2", "该观影码已被领取"}};
        for (String[] code : tries) {
            host.type("ed_input", code[0]).tap("btn_get").waitFor(0.5);
            assertEquals(code[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
