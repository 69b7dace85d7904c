/*
 * Drives the movie detail screen through AppHost and the stub server, then checks both what the
 * screen shows and what the server's seed data or user record holds afterwards. Tests reach the
 * screen through open(), signedIn() or a launched link. They call scrollTo so that list rows get
 * bound before their texts are read, and they tap views by resource name and read toasts from
 * host.texts(). Some tests change the server's seed (loading, posters, comments, tokens). Where
 * they remove an entry they put it back at the end, so later tests see the usual data.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tortalia.shafamoviedx.util.MoviePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** The movie detail screen, its favourite button, comments, likes, posters and sharing. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest extends DetailScreens {

    /**
     * Scans the seed's comments in order and returns the first whose id matches, or null when none
     * does, so the likes test can read a comment's praisedBy list straight from the server.
     */
    static JSONObject comment(String id) throws Exception {
        for (Object c : AppHost.server().seed.getJSONArray("comments")) {
            if (id.equals(((JSONObject) c).getString("id"))) {
                return (JSONObject) c;
            }
        }
        return null;
    }

    @Test
    public void webLinkOpensTheDetailWithTrailersGuessesAndComments() throws Exception {
        // Keeps the loading pictures and empties the list for this launch; the same array is put
        // back when the test ends.
        JSONArray pictures = AppHost.server().seed.getJSONArray("loading");
        AppHost.server().seed.put("loading", new JSONArray());
        host = new AppHost("device-detail-link");
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        SofaApplication.getInstence().setConnectWifi(true);
        // The link's last segment is the pid, so this lands on movie 1001's detail screen, allowed
        // up to 6 seconds.
        host.launch("sofamovie://open/1001");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 6));
        host.waitFor(2);
        List<String> texts = host.texts();
        // The whole text list is the failure message, so a failed check shows everything that was
        // on screen.
        assertTrue(texts.toString(), texts.contains("Night Walker") && texts.contains("陈立") && texts.contains("100"));
        scrollTo(1);
        assertTrue(host.texts().contains("长夜行者 预告片"));
        assertTrue(host.texts().contains("铁骑")); // 同为动作片
        scrollTo(4);
        assertTrue(host.texts().toString(), host.texts().contains("画面很美（12）"));
        AppHost.server().seed.put("loading", pictures);
    }

    @Test
    public void favouriteButtonAddsAndRemovesAndAsksToLogInFirst() throws Exception {
        // A visitor's tap on the favourite button must open the login screen instead, flagged as
        // coming from the detail favourite.
        open("1003").tap("detail_movieinfocollectionbtn");
        assertTrue(host.current() instanceof PersonLoginActivity);
        assertTrue(host.current().getIntent().getBooleanExtra("isFromDetailCollection", false));
        // The account is created before the fields are filled, so the typed password 123456
        // matches it.
        account("13900000101");
        host.type("login_phone", "13900000101").type("login_pwd", "123456").tap("loginlogin");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 3));
        // The pause lets the detail screen reload as the logged-in user before the button is
        // tapped.
        host.waitFor(1.5).tap("detail_movieinfocollectionbtn").waitFor(1);
        assertTrue(host.texts().contains("toast: 已加入我的收藏"));
        // The server keeps favourites as an array of objects, and the first entry must carry this
        // movie's pid.
        assertEquals("1003", user.info.getJSONArray("favorites").getJSONObject(0).getString("pid"));
        host.tap("detail_movieinfocollectionbtn").waitFor(1);
        assertTrue(host.texts().contains("toast: 取消收藏成功"));
        assertTrue(user.info.getJSONArray("favorites").isEmpty());
    }

    @Test
    public void likesCountOnlyWhenLoggedIn() throws Exception {
        // As a visitor the like tap reaches the screen but must not change comment c12 on the
        // server.
        open("1001");
        scrollTo(4);
        host.tap("detail_commentgoodbtn").waitFor(0.5);
        assertTrue(comment("c12").getJSONArray("praisedBy").isEmpty());
        // Closing this host lets signedIn start a fresh one for the phone login.
        host.close();

        signedIn("13900000102");
        open("1001");
        scrollTo(4);
        host.tap("detail_commentgoodbtn").waitFor(0.5);
        assertTrue(comment("c12").getJSONArray("praisedBy").contains(user.id));
        scrollTo(0);
        scrollTo(4); // the comment row is bound again
        // praisedBy was empty before, so one like from this user gives a count of 1 once the row
        // is rebound.
        assertEquals("1", ((TextView) host.view("detail_commentgoodcount")).getText().toString());
        host.tap("detail_commentgoodbtn").waitFor(0.5);
        // A second tap on the same button takes the like back.
        assertFalse(comment("c12").getJSONArray("praisedBy").contains(user.id));
    }

    @Test
    public void writtenCommentIsStoredAndListedFirst() throws Exception {
        signedIn("13900000103");
        open("1004");
        scrollTo(1);
        host.tap("detailwritecomment");
        assertTrue(host.current() instanceof DetailCommentActivity);
        host.type("comment_content", "他说\"结局出乎意料\"").tap("commentpublish");
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        host.waitFor(1);
        JSONArray all = AppHost.server().seed.getJSONArray("comments");
        // A new comment is appended to the seed array, so the last element is the one just
        // published.
        JSONObject mine = all.getJSONObject(all.size() - 1);
        assertEquals("1004", mine.getString("pid"));
        // No rating is chosen in this test, so 8.0 is the score sent with the comment.
        assertEquals("8.0", mine.getString("score"));
        // The embedded double quotes must reach the server unchanged.
        assertEquals("他说\"结局出乎意料\"", mine.getString("comment"));
        // Row 2 of the detail list is the first comment row, and the new comment must show there.
        scrollTo(2);
        assertTrue(host.texts().toString(), host.texts().contains("他说\"结局出乎意料\""));
    }

    @Test
    public void emptyTooLongOrStaleCommentIsNotPublished() throws Exception {
        signedIn("13900000104");
        open("1004");
        scrollTo(1);
        host.tap("detailwritecomment");
        int before = AppHost.server().seed.getJSONArray("comments").size();
        host.tap("commentpublish");
        assertTrue(host.texts().contains("toast: 请填写评论内容"));
        // new char[141] holds 141 NUL characters; replacing them gives 141 copies of one
        // character, one more than the 140 allowed.
        host.type("comment_content", new String(new char[141]).replace('\0', '好')).tap("commentpublish");
        assertTrue(host.texts().contains("toast: 内容不能超过140字"));
        host.stub.issueToken(user); // 另一台设备登录，本机的 token 过期
        host.type("comment_content", "好看").tap("commentpublish").waitFor(0.5);
        assertTrue(host.current() instanceof PersonLoginActivity);
        // None of the three attempts (empty, too long, expired token) may add a comment.
        assertEquals(before, AppHost.server().seed.getJSONArray("comments").size());
    }

    @Test
    public void unknownMovieClosesTheScreen() throws Exception {
        host = new AppHost("device-detail-unknown");
        // Pid 4242 is not in the seed; moviename and isFull are left out, unlike open().
        host.app.startActivity(new Intent(host.app, DetailMovieActivity.class).putExtra("pid", "4242")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.waitFor(1.5);
        assertEquals("影片已下线", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(host.current() instanceof DetailMovieActivity);
    }

    @Test
    public void posterGalleryShowsSavesAndShares() throws Exception {
        Object posters = AppHost.server().seed.remove("posters"); // the poster request fails
        // With the poster request failing, tapping download in the gallery must not leave a
        // progress dialog showing.
        open("1001").tap("detail_movieinfoposterbtn").waitFor(1).tap("picture_download");
        AppHost.server().seed.put("posters", posters);
        assertFalse(PictureSlideActivity.progressDialog != null && PictureSlideActivity.progressDialog.isShowing());
        // Back on the detail screen, with posters restored, the gallery opens again.
        host.back().tap("detail_movieinfoposterbtn").waitFor(1);
        assertTrue(host.current() instanceof PictureSlideActivity);
        assertTrue(host.texts().contains("3"));
        host.tap("picture_download").waitFor(1.5);
        // Pictures are saved under the folder stored as "path" in the "setting" preferences, or
        // SofaApplication.path when none is stored; the file name is the movie title plus index 0.
        String path = host.app.getSharedPreferences("setting", 0).getString("path", SofaApplication.path);
        assertTrue(new java.io.File(path + "/picture/长夜行者0.jpg").length() > 0);
        host.tap("picture_share").tap("detail_qqbtn");
        assertEquals("取消分享", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movieIsSharedToQqAndToWeiboWithItsLink() throws Exception {
        // The small player's share button opens the share choices, and QQ is picked.
        open("1002").tap("detailplayer_smallshare").tap("detail_qqbtn");
        assertEquals("取消分享", org.robolectric.shadows.ShadowToast.getTextOfLatestToast()); // ShareSDK 替身总是取消
        // From the full-screen player's more menu, Weibo opens its own share screen.
        host.tap("detailplayer_fullbtn").tap("detailplayer_morebtn").tap("detailplayer_moresina");
        assertTrue(host.current() instanceof SinaWeiboShareActivity);
        assertEquals("海边的夏天", host.current().getIntent().getStringExtra("moviename"));
        // The pid to share is read from the application's map as well as from the intent.
        assertEquals("1002", SofaApplication.getInstence().getMap().get("pid"));
        host.back();
        // Returning from Weibo must leave the player in full-screen.
        assertEquals(View.VISIBLE, host.view("detailplayer_fulllayout").getVisibility());
    }
}
