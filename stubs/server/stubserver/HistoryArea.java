/*
 * Part of the server stand-in (see StubServer): watch history and the favourites list of each user.
 * History is kept in the user's info "history" ({pid, time, offsetTime}); the list joins each entry with
 * its seed movie. Favourites are the info "favorites" that OPT_ADDCOLLECTION fills (the detail part
 * answers add and delete); here they are listed, oldest first. A seed user starts with the entries of
 * seed/hist.json "history" and "favorites" for its phone, dated daysAgo/minutesAgo before now.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryArea implements StubServer.Area {

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        switch (call.path) {
            case "/REST/user/watch/record":
                StubServer.User viewer = server.users.get(call.param("userId"));
                if (viewer == null) {
                    return error("用户不存在");
                }
                JSONArray record = call.json().getJSONArray("record");
                for (int i = 0; record != null && i < record.size(); i++) {
                    JSONObject r = record.getJSONObject(i);
                    // the same play sent again (from another login) is kept once
                    own(server, viewer, "history").removeIf(h -> ((JSONObject) h).getString("pid").equals(r.getString("pid"))
                            && ((JSONObject) h).getString("time").equals(r.getString("playTime")));
                    own(server, viewer, "history").add(StubServer.obj("pid", r.getString("pid"))
                            .fluentPut("time", r.getString("playTime")).fluentPut("offsetTime", r.getString("offsetTime")));
                }
                return StubServer.ok().fluentPut("result", "0");
            case "/REST/user/watch/history":
                StubServer.User owner = server.users.get(call.param("userId"));
                return owner == null ? error("用户不存在") : StubServer.ok().fluentPut("list", historyList(server, owner));
            case "/REST/user/watch/delHistory":
            case "/REST/user/watch/delAllHistory":
                StubServer.User u = server.user(call);
                if (u == null) {
                    return expired();
                }
                JSONArray pids = call.json().getJSONArray("HistoryIdList");
                boolean all = call.path.endsWith("delAllHistory");
                own(server, u, "history").removeIf(h -> all || pids != null && pids.contains(((JSONObject) h).getIntValue("pid")));
                return StubServer.ok().fluentPut("result", "0");
            case "/REST/favorite/list":
                StubServer.User fan = server.user(call);
                return fan == null ? expired() : StubServer.ok().fluentPut("list", favorites(server, fan));
            default:
                return null;
        }
    }

    static JSONObject error(String msg) {
        return StubServer.obj("errCode", "1").fluentPut("msg", msg);
    }

    static JSONObject expired() {
        return StubServer.obj("errCode", "-1").fluentPut("msg", "令牌过期，需要重新登录");
    }

    /** The user's list under this key; a seed user's starts with the seed entries of the key for its phone. */
    private static JSONArray own(StubServer server, StubServer.User u, String key) {
        JSONArray list = u.info.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            u.info.put(key, list);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (Object o : server.seed.getJSONArray(key)) {
                JSONObject s = (JSONObject) o;
                if (s.getString("phone").equals(u.info.getString("phone"))) {
                    long when = System.currentTimeMillis() - s.getLongValue("daysAgo") * 86400000L - s.getLongValue("minutesAgo") * 60000L;
                    list.add(StubServer.obj("pid", s.getString("pid")).fluentPut("time", format.format(new Date(when)))
                            .fluentPut("offsetTime", s.getString("offsetTime")));
                }
            }
        }
        return list;
    }

    private static JSONArray historyList(StubServer server, StubServer.User u) {
        JSONArray list = new JSONArray();
        int id = 1;
        for (Object o : own(server, u, "history")) {
            JSONObject h = (JSONObject) o;
            JSONObject m = server.movie(h.getString("pid"));
            if (m != null) {
                list.add(StubServer.obj("id", String.valueOf(id++)).fluentPut("pid", h.getString("pid"))
                        .fluentPut("name", m.getString("name")).fluentPut("playTime", h.getString("time"))
                        .fluentPut("offsetTime", h.getString("offsetTime")).fluentPut("duration", m.getString("duration"))
                        .fluentPut("moviePayType", m.getString("pay")));
            }
        }
        return list;
    }

    private static JSONArray favorites(StubServer server, StubServer.User u) {
        JSONArray list = new JSONArray();
        JSONArray favorites = own(server, u, "favorites");
        for (int i = 0; favorites != null && i < favorites.size(); i++) {
            JSONObject m = server.movie(favorites.getJSONObject(i).getString("pid"));
            if (m != null) {
                list.add(StubServer.obj("pid", m.getString("pid")).fluentPut("name", m.getString("name"))
                        .fluentPut("title", m.getString("title")).fluentPut("img", server.absolute(m.getString("img"))));
            }
        }
        return list;
    }
}
