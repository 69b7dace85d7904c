/*
 * Part of the server stand-in (see StubServer): movie search and viewing coupons. Search looks for the
 * keyword in the seed movies' name, director and actor, cuts the page asked for, and counts the keyword
 * in seed "searches" (the hot words). Coupon codes are seed/hist.json "viewingCodes"; a user claims a
 * code once (it then lists under the user's info "coupons"), and a claimed code cannot be claimed again.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SearchArea implements StubServer.Area {

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        switch (call.path) {
            case "/REST/moviename":
                JSONArray names = new JSONArray();
                for (Object m : server.seed.getJSONArray("movies")) {
                    names.add(((JSONObject) m).getString("name"));
                }
                return StubServer.ok().fluentPut("movieName", names);
            case "/REST/search/movie":
                return search(server, call.param("Keyword"), Integer.parseInt(call.param("pageNum")), Integer.parseInt(call.param("pageSize")));
            case "/REST/viewing/viewingList":
                StubServer.User u = server.users.get(call.param("userId"));
                return u == null ? HistoryArea.error("用户不存在") : StubServer.ok().fluentPut("viewingList", coupons(u));
            case "/REST/viewing/receiveViewing":
                return receive(server, server.users.get(call.param("userId")), call.param("receiveCode"));
            default:
                return null;
        }
    }

    private static JSONObject search(StubServer server, String keyword, int pageNum, int pageSize) {
        JSONArray found = new JSONArray();
        if (!keyword.trim().isEmpty()) {
            if (server.seed.getJSONArray("searches") == null) {
                server.seed.put("searches", new JSONArray());
            }
            server.seed.getJSONArray("searches").add(keyword.trim());
            for (Object o : server.seed.getJSONArray("movies")) {
                JSONObject m = (JSONObject) o;
                if ((m.getString("name") + "|" + m.getString("director") + "|" + m.getString("actor")).contains(keyword.trim())) {
                    found.add(StubServer.obj("pid", m.getString("pid")).fluentPut("name", m.getString("name"))
                            .fluentPut("imgUrl", server.absolute(m.getString("img"))).fluentPut("director", m.getString("director"))
                            .fluentPut("actors", m.getString("actor")));
                }
            }
        }
        int from = Math.min(found.size(), (pageNum - 1) * pageSize);
        JSONArray page = new JSONArray(found.subList(from, Math.min(found.size(), from + pageSize)));
        return StubServer.ok().fluentPut("pageBean", StubServer.obj("currentPage", pageNum).fluentPut("pageSize", pageSize)
                .fluentPut("recordCount", found.size()).fluentPut("recordList", page));
    }

    private static JSONArray coupons(StubServer.User u) {
        if (u.info.getJSONArray("coupons") == null) {
            u.info.put("coupons", new JSONArray());
        }
        return u.info.getJSONArray("coupons");
    }

    private static JSONObject receive(StubServer server, StubServer.User u, String code) {
        if (u == null) {
            return HistoryArea.error("用户不存在").fluentPut("errCode", "2");
        }
        for (Object o : server.seed.getJSONArray("viewingCodes")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("receiveCode").equalsIgnoreCase(code.trim())) {
                if (c.getString("claimedBy") != null) {
                    return StubServer.obj("errCode", "2").fluentPut("msg", "该观影码已被领取");
                }
                c.put("claimedBy", u.id);
                coupons(u).add(StubServer.obj("receiveCode", c.getString("receiveCode")).fluentPut("evcnId", c.getString("evcnId")));
                return StubServer.ok();
            }
        }
        return StubServer.obj("errCode", "1").fluentPut("msg", "观影码不存在");
    }
}
