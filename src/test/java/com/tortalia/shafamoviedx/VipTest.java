/*
 * Robolectric tests of the VIP page, package and movie orders, and the bought-movies list, for
 * users signed in through ProfileTest helpers. openVip writes a VIP end date and bought ids into
 * the stub server's user record before opening the page, and the tests read back the orders that
 * record collects. No pay button completes a payment; only paidByWeChat does, by calling
 * WXPayEntryActivity.onResp directly, and even then the server's order stays unpaid.
 */
package com.tortalia.shafamoviedx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tortalia.shafamoviedx.util.MoviePreferences;
import com.tortalia.shafamoviedx.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The VIP page, buying a package or a movie (never paid by the payment stand-ins) and the bought movies. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {

    private AppHost host;
    /**
     * The server's record of the signed-in user, whose info and isVip the tests change and read.
     */
    private StubServer.User me;

    @After
    public void tearDown() throws Exception {
        // ProfileTest.restore gets the host field as the test left it.
        ProfileTest.restore(host);
    }

    private void openVip(String phone, String isVip) throws Exception {
        host = ProfileTest.openMe(phone, 10007, isVip);
        me = AppHost.server().users.get(SofaApplication.userInfo.getId());
        me.info.put("vipEnd", "2027-12-31");
        // Two bought ids: the list shows one as a title and the other as offline.
        me.info.put("bought", StubServer.list("1001", "9999"));
        host.tap("line_myvip");
        assertTrue(host.waitUntil(PersonBuyVIPActivity.class, 2));
        // A one-second wait for the page's data to arrive.
        host.waitFor(1);
    }

    /** WeChat's answer to the pay request, as only a test may give it: paid. */
    private void paidByWeChat() throws Exception {
        // An answer whose type is the pay command and whose errCode is ERR_OK, which onResp takes
        // as a finished payment.
        BaseResp paid = new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        };
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        ((WXPayEntryActivity) host.current()).onResp(paid);
    }

    @Test
    public void vipPageAndBoughtMovies() throws Exception {
        openVip("13900000391", "1");
        assertTrue(host.texts().containsAll(StubServer.list("会员有效期2027-12-31", "续费", "1个月", "20", "（原价￥ 30）", "2")));
        host.tap("vip_image");
        assertTrue(host.waitUntil(ActivityWebview.class, 2));
        assertEquals(AppHost.server().base() + "/vip/intro.html", host.current().getIntent().getStringExtra("url"));
        host.back();

        host.tap("buyed_records_ll");
        assertTrue(host.waitUntil(PersonBoughtRecordActivity.class, 2));
        assertTrue(host.texts().containsAll(StubServer.list("长夜行者", "影片已下线")));
        ListView rows = ((PullToRefreshListView) host.view("records_list")).getRefreshableView();
        // Position 2 is the offline movie and gives a toast; position 1 opens movie 1001.
        rows.performItemClick(null, 2, 2);
        assertTrue(host.waitFor(0.3).texts().contains("toast: 影片已下线"));
        rows.performItemClick(null, 1, 1);
        assertTrue(host.waitUntil(DetailMovieActivity.class, 2));
        assertEquals("1001", host.current().getIntent().getStringExtra("pid"));
    }

    @Test
    public void staleTokenOnTheVipPageLogsOut() throws Exception {
        host = ProfileTest.openMe("13900000392", 10007, "0");
        // Issuing a fresh token for the user on the server makes the app's token stale, so the VIP
        // page request fails and signs the user out.
        AppHost.server().issueToken(AppHost.server().users.get(SofaApplication.userInfo.getId()));
        host.tap("line_myvip").waitFor(1);
        assertTrue(host.texts().containsAll(StubServer.list("未登录", "登录后可同步会员特权", "toast: 登录信息过期,请重新登登录")));
        assertFalse(SofaApplication.getInstence().isLogin());
    }

    @Test
    public void packageOrderStaysUnpaidUntilATestPays() throws Exception {
        openVip("13900000401", "0");
        assertTrue(host.texts().contains("您还不是VIP会员"));
        host.tap("buy_button");
        assertTrue(host.waitUntil(WXPayEntryActivity.class, 2));
        host.waitFor(0.5);
        // Tapping buy has already created an order for package 1 on the server.
        JSONObject order = me.info.getJSONArray("orders").getJSONObject(0);
        assertEquals("1", order.getString("packageId"));
        assertTrue(host.texts().containsAll(StubServer.list("月度会员", "20元", "1个月", "微信支付", "支付宝钱包支付")));

        host.tap("mobilepay1st_paybtn");
        assertTrue(host.texts().contains("toast: 取消支付"));
        ListView ways = (ListView) host.view("paywaylistview");
        ways.findViewById(1).performClick();
        host.tap("mobilepay1st_paybtn").waitFor(0.5);
        assertTrue(host.texts().contains("toast: 支付失败"));
        // Scrolls the list to the third row before that row's view is found by id.
        ways.setSelection(2);
        host.waitFor(0.2);
        ways.findViewById(2).performClick();
        host.tap("mobilepay1st_paybtn");
        assertTrue(host.texts().contains("完成购买需要安装银联支付控件，是否安装？"));
        ShadowDialog.getLatestDialog().dismiss();
        // None of the three attempts changes the VIP status or marks the order paid.
        assertEquals("0", SofaApplication.userInfo.getIsVip());
        assertFalse(order.getBooleanValue("paid"));
        assertEquals("0", me.isVip);

        WXPayEntryActivity pay = (WXPayEntryActivity) host.current();
        paidByWeChat();
        assertEquals("1", SofaApplication.userInfo.getIsVip());
        // A paid package returns result code 11 with Auth "1"; a paid movie returns 10.
        assertEquals(11, shadowOf(pay).getResultCode());
        assertEquals("1", shadowOf(pay).getResultIntent().getStringExtra("Auth"));
    }

    @Test
    public void movieOrderFromTheDetailScreensBuyLayer() throws Exception {
        // Launched by a link to movie 1003; tapping 本次继续 lets the detail screen show its
        // single-movie buy button.
        host = ProfileTest.signedIn("13900000411", 10007, "0").launch("sofamovie://open/1003");
        me = AppHost.server().users.get(SofaApplication.userInfo.getId());
        assertTrue(host.waitUntil(DetailMovieActivity.class, 6));
        host.waitFor(2).tapText("本次继续").tap("detailplayer_buysingle");
        assertTrue(host.waitUntil(WXPayEntryActivity.class, 2));
        host.waitFor(0.5);
        JSONObject order = me.info.getJSONArray("orders").getJSONObject(0);
        // The order names the one movie and its price of 8.
        assertEquals(StubServer.list("1003"), order.getJSONArray("pidList"));
        assertEquals("8", order.getString("price"));
        assertTrue(host.texts().containsAll(StubServer.list("星际信使", "立即付款:8元")));
        host.tap("mobilepay1st_paybtn");
        assertTrue(host.texts().contains("toast: 取消支付"));

        WXPayEntryActivity pay = (WXPayEntryActivity) host.current();
        paidByWeChat();
        assertEquals(10, shadowOf(pay).getResultCode());
        assertEquals("1", shadowOf(pay).getResultIntent().getStringExtra("Auth"));
        assertFalse(order.getBooleanValue("paid"));
    }

    @Test
    public void visitorBuyingIsSentToLogin() throws Exception {
        ProfileTest.noPictures();
        host = new AppHost("device-vip-visitor");
        MoviePreferences.getPreferences().init(host.app);
        MoviePreferences.getPreferences().setFirstLogin(false);
        host.launch(null);
        assertTrue(host.waitUntil(TabHostMainActivity.class, 6));
        StubServer.User visitor = AppHost.server().users.get(SofaApplication.userInfo.getId());
        host.waitFor(1).tap("tab_person").tap("line_myvip");
        assertTrue(host.waitUntil(PersonBuyVIPActivity.class, 2));
        assertTrue(host.waitFor(1).texts().containsAll(StubServer.list("游客", "登录", "开通")));
        host.tap("buy_button");
        assertTrue(host.waitUntil(PersonLoginActivity.class, 3));
        // A visitor tapping buy is sent to login, and no order reaches the server.
        assertTrue(visitor.info.getJSONArray("orders").isEmpty());
    }
}
