/*
 * Stand-in for the app's server, VIP part: the VIP page's banner and packages (seed/vip.json), a
 * user's VIP end date and bought movies, orders for a package or for movies (stored per user in
 * info "orders", created unpaid) and the three pay calls, which answer with their order's data.
 * Nothing here marks an order paid: the paid list comes from the stored orders that are paid and
 * from info "bought" (only tests set either).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class VipArea implements StubServer.Area {

    private int nextOrder = 1;

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        switch (call.path) {
            case "/REST/loading/banner":
                JSONObject banner = server.seed.getJSONObject("vipBanners").getJSONObject(call.param("position"));
                return StubServer.obj("picUrl", server.absolute(banner.getString("picUrl"))).fluentPut("url", server.absolute(banner.getString("url")));
            case "/REST/expensesPackage/list":
                return StubServer.ok().fluentPut("list", server.seed.getJSONArray("vipPackages"));
            case "/REST/expensesPackage/packageUser":
            case "/REST/order/paid/phone":
                StubServer.User reader = server.user(call);
                return reader == null ? StubServer.obj("errCode", "-1").fluentPut("msg", "登录信息过期") : answer(server, call, reader);
            case "/REST/expensesPackage/buy":
            case "/REST/order/add/phone":
            case "/REST/pay/wxpay":
            case "/REST/pay/alipay":
            case "/REST/pay/unionpay":
                // a visitor account buys nothing: it is sent to log in
                StubServer.User u = server.user(call);
                return u == null || u.visitor ? StubServer.obj("errCode", "-1").fluentPut("msg", "登录信息过期")
                        : answer(server, call, u);
            default:
                return null;
        }
    }

    private Object answer(StubServer server, StubServer.Call call, StubServer.User u) {
        JSONArray orders = u.info.getJSONArray("orders");
        if (orders == null) {
            orders = new JSONArray();
            u.info.put("orders", orders);
        }
        switch (call.path) {
            case "/REST/expensesPackage/packageUser":
                return StubServer.ok().fluentPut("endTime", "1".equals(u.isVip) ? u.info.getString("vipEnd") : "");
            case "/REST/order/paid/phone":
                return StubServer.ok().fluentPut("pageBean", paid(server, call, u, orders));
            case "/REST/expensesPackage/buy":
                JSONObject pack = StubServer.find(server.seed.getJSONArray("vipPackages"), "id", call.param("packageId"));
                if (pack == null) {
                    return StubServer.obj("errCode", "1").fluentPut("msg", "没有这个套餐");
                }
                return order(orders, "2", pack.getString("name"), pack.getString("discountprice"), "packageId", pack.getString("id"));
            case "/REST/order/add/phone":
                // each movie at the price the detail screen shows
                JSONArray pids = call.json().getJSONArray("pidList");
                BigDecimal price = BigDecimal.ZERO;
                for (Object pid : pids) {
                    JSONObject movie = server.movie(String.valueOf(pid));
                    price = price.add(new BigDecimal(movie == null ? "0" : DetailArea.price(server, movie)));
                }
                return order(orders, "1", "影片", price.toPlainString(), "pidList", pids);
            default:
                JSONObject o = StubServer.find(orders, "orderId", call.param("orderId"));
                if (o == null || o.getBooleanValue("paid")) {
                    return StubServer.obj("errCode", "1").fluentPut("msg", "订单不存在或已支付");
                }
                return pay(call.path, o);
        }
    }

    /** Stores a new unpaid order of the user (for what: a package id or a pid list) and answers its id. */
    private JSONObject order(JSONArray orders, String type, String name, String price, String key, Object what) {
        String id = String.format("SF%08d", nextOrder++);
        orders.add(StubServer.obj("orderId", id).fluentPut("type", type).fluentPut("name", name).fluentPut("price", price)
                .fluentPut(key, what).fluentPut("paid", false).fluentPut("time", System.currentTimeMillis()));
        return StubServer.ok().fluentPut("orderId", id);
    }

    /** What each payment service needs to take the order: WeChat's prepay fields, Alipay's signed XML, UnionPay's tn. */
    private static JSONObject pay(String path, JSONObject o) {
        String id = o.getString("orderId");
        String time = String.valueOf(o.getLongValue("time") / 1000);
        if (path.endsWith("wxpay")) {
            JSONObject req = StubServer.obj("partnerid", "sofamovie").fluentPut("prepayid", "wx" + id)
                    .fluentPut("noncestr", md5(id + time).substring(0, 16)).fluentPut("timestamp", time)
                    .fluentPut("package", "Sign=WXPay");
            return StubServer.ok().fluentPut("result", req.fluentPut("sign", md5(req.toJSONString())));
        }
        if (path.endsWith("alipay")) {
            String content = "partner=\"sofamovie\"&out_trade_no=\"" + id + "\"&subject=\"" + o.getString("name")
                    + "\"&total_fee=\"" + o.getString("price") + "\"";
            return StubServer.ok().fluentPut("result", "<alipay><is_success>T</is_success><content>" + content
                    .replace("&", "&amp;") + "</content><sign>" + md5(content) + "</sign></alipay>");
        }
        return StubServer.ok().fluentPut("tn", time + id);
    }

    /** One page of the user's bought movies: pids of paid movie orders and of info "bought", named from the catalogue ("" when gone). */
    private static JSONObject paid(StubServer server, StubServer.Call call, StubServer.User u, JSONArray orders) {
        JSONArray pids = new JSONArray();
        for (Object each : orders) {
            JSONObject o = (JSONObject) each;
            if (o.getBooleanValue("paid") && o.containsKey("pidList")) {
                pids.addAll(o.getJSONArray("pidList"));
            }
        }
        if (u.info.getJSONArray("bought") != null) {
            pids.addAll(u.info.getJSONArray("bought"));
        }
        int size = Integer.parseInt(call.param("pageSize"));
        int from = Math.min(pids.size(), (Integer.parseInt(call.param("pageNo")) - 1) * size);
        JSONArray records = new JSONArray();
        for (Object pid : pids.subList(from, Math.min(pids.size(), from + size))) {
            JSONObject movie = server.movie(String.valueOf(pid));
            records.add(StubServer.obj("pid", pid).fluentPut("name", movie == null ? "" : movie.getString("name")));
        }
        return StubServer.obj("recordList", records).fluentPut("totalCount", pids.size());
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
