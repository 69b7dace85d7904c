/*
 * Stand-in for the movie detail part of the app's server: details with the user's rights (Auth,
 * DownloadPermit, IsFavorite), trailers, "guess you like" from the same category, comments with
 * paging and likes, favourites add/delete, posters, purchase check, price and play addresses.
 * Works over the seed catalogue (seed.json `movies`) and seed/detail.json (trailers, prices,
 * posters, comments); comments, likes and favourites are kept in the running state.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailArea implements StubServer.Area {

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        String pid = call.param("pid", "programeId");
        JSONObject movie = server.movie(pid);
        switch (call.path) {
            case "/REST/programe/detail":
                return movie == null ? error(1, "影片不存在") : detail(server, movie, server.users.get(call.param("userId")));
            case "/REST/comment/list1": // 影片是否已下线：目录里没有的影片算下线
                return StubServer.ok().fluentPut("result", movie == null ? 1 : 0);
            case "/REST/programe/videoClips":
                return StubServer.ok().fluentPut("list", trailers(server, pid));
            case "/REST/programe/guess":
                return StubServer.ok().fluentPut("list", guess(server, movie));
            case "/REST/comment/list":
                return comments(server, pid, call);
            case "/REST/comment/count":
                return StubServer.ok().fluentPut("count", commentsOf(server, pid).size());
            case "/REST/programe/poster":
                return posters(server, movie);
            case "/REST/programe/mobilePrice":
                return movie == null ? error(1, "影片不存在") : StubServer.ok().fluentPut("price", price(server, movie));
            case "/REST/order/isPay":
                StubServer.User buyer = server.users.get(call.param("userId"));
                boolean paid = buyer != null && bought(buyer, pid);
                return StubServer.ok().fluentPut("result", paid ? 1 : 0).fluentPut("status", paid ? 1 : 0);
            case "/REST/video/urlByPid":
            case "/REST/video/url":
                return movie == null ? error(1, "影片不存在") : StubServer.ok().fluentPut("url", playUrl(server, pid, "sd")).fluentPut("sourceType", 0);
            case "/REST/favorite/add":
            case "/REST/favorite/delete":
            case "/REST/comment/add":
            case "/REST/comment/praise":
            case "/REST/comment/cancelPraise":
                StubServer.User u = server.user(call);
                return u == null ? error(-1, "登录信息过期") : userCall(server, u, movie, call);
            default:
                return null;
        }
    }

    /** The calls that need a valid token. */
    private Object userCall(StubServer server, StubServer.User u, JSONObject movie, StubServer.Call call) {
        JSONArray favorites = u.info.getJSONArray("favorites");
        if (favorites == null) {
            favorites = new JSONArray();
            u.info.put("favorites", favorites);
        }
        switch (call.path) {
            case "/REST/favorite/add":
                if (movie == null) {
                    return StubServer.ok().fluentPut("result", 1);
                }
                if (!isFavorite(u, movie.getString("pid"))) {
                    favorites.add(StubServer.obj("pid", movie.getString("pid")).fluentPut("time", now()));
                }
                return StubServer.ok().fluentPut("result", 0);
            case "/REST/favorite/delete":
                String list = call.param("pidList");
                JSONArray pids = list == null ? new JSONArray() : JSON.parseArray(list);
                favorites.removeIf(f -> pids.toJavaList(String.class).contains(((JSONObject) f).getString("pid"))); // ["1004"] or [1004]
                return StubServer.ok().fluentPut("result", 0);
            case "/REST/comment/add":
                String content = call.param("content");
                if (movie == null) {
                    return error(1, "影片不存在");
                }
                if (content == null || content.trim().isEmpty() || content.length() > 140) {
                    return error(2, "评论内容应为1到140个字");
                }
                JSONArray all = server.seed.getJSONArray("comments");
                String name = u.info.getString("nickname") != null ? u.info.getString("nickname") : u.visitor ? "游客" : u.info.getString("phone");
                all.add(StubServer.obj("id", "c" + (all.size() + 1)).fluentPut("pid", movie.getString("pid"))
                        .fluentPut("userName", name).fluentPut("avatar", u.info.getString("headPhoto"))
                        .fluentPut("comment", content).fluentPut("createTime", now())
                        .fluentPut("score", call.param("score")).fluentPut("praisedBy", new JSONArray()));
                return StubServer.ok();
            default: // 点赞、取消点赞
                JSONObject c = comment(server, call.param("commentId"));
                if (c == null) {
                    return error(1, "评论不存在");
                }
                JSONArray by = c.getJSONArray("praisedBy");
                if (call.path.endsWith("/praise") && !by.contains(u.id)) {
                    by.add(u.id);
                } else if (call.path.endsWith("/cancelPraise")) {
                    by.remove(u.id);
                }
                return StubServer.ok().fluentPut("praiseNum", by.size());
        }
    }

    private JSONObject detail(StubServer server, JSONObject m, StubServer.User u) {
        String pid = m.getString("pid");
        boolean free = "0".equals(m.getString("pay"));
        boolean auth = free || (u != null && ("1".equals(u.isVip) || bought(u, pid)));
        JSONObject d = StubServer.ok();
        for (String k : new String[] {"pid", "name", "enName", "title", "category", "director", "actor", "duration", "intro", "score"}) {
            d.put(k, m.getString(k));
        }
        d.put("img", server.absolute(m.getString("img")));
        d.put("listImg", server.absolute(m.getString("img")));
        d.put("privilege", free ? "1" : "2");
        d.put("auth", auth ? "1" : "0");
        d.put("downloadPermit", m.getString("downloadPermit"));
        d.put("isFavorite", u != null && isFavorite(u, pid) ? "1" : "0");
        d.put("d_SDPlayUrl", playUrl(server, pid, "sd"));
        d.put("d_HDPlayUrl", playUrl(server, pid, "hd"));
        d.put("d_UHDPlayUrl", playUrl(server, pid, "uhd"));
        return d;
    }

    private static String playUrl(StubServer server, String pid, String q) {
        return server.absolute("/media/movie.mp4?pid=" + pid + "&q=" + q);
    }

    private static boolean bought(StubServer.User u, String pid) {
        JSONArray bought = u.info.getJSONArray("bought");
        return bought != null && bought.contains(pid);
    }

    private static boolean isFavorite(StubServer.User u, String pid) {
        JSONArray favorites = u.info.getJSONArray("favorites");
        for (int i = 0; favorites != null && i < favorites.size(); i++) {
            if (pid.equals(favorites.getJSONObject(i).getString("pid"))) {
                return true;
            }
        }
        return false;
    }

    private JSONArray trailers(StubServer server, String pid) {
        JSONArray out = new JSONArray();
        JSONArray clips = server.seed.getJSONObject("trailers").getJSONArray(pid);
        for (int i = 0; clips != null && i < clips.size(); i++) {
            JSONObject c = clips.getJSONObject(i);
            out.add(StubServer.obj("name", c.getString("name")).fluentPut("img", server.absolute(c.getString("img")))
                    .fluentPut("playUrl", server.absolute("/media/movie.mp4?pid=" + pid + "&clip=" + i)));
        }
        return out;
    }

    /** Other movies of the same category, the most watched first. */
    private JSONArray guess(StubServer server, JSONObject movie) {
        JSONArray out = new JSONArray();
        for (Object o : server.seed.getJSONArray("movies")) {
            JSONObject m = (JSONObject) o;
            if (movie != null && m != movie && m.getString("categoryId").equals(movie.getString("categoryId"))) {
                out.add(StubServer.obj("Pid", m.getString("pid")).fluentPut("Img", server.absolute(m.getString("img")))
                        .fluentPut("Name", m.getString("name")).fluentPut("hits", m.getIntValue("hits"))
                        .fluentPut("privilege", "0".equals(m.getString("pay")) ? "1" : "2"));
            }
        }
        out.sort((a, b) -> ((JSONObject) b).getIntValue("hits") - ((JSONObject) a).getIntValue("hits"));
        return out;
    }

    private static JSONArray commentsOf(StubServer server, String pid) {
        JSONArray out = new JSONArray();
        for (Object o : server.seed.getJSONArray("comments")) {
            if (((JSONObject) o).getString("pid").equals(pid)) {
                out.add(0, o); // 新的在前
            }
        }
        return out;
    }

    private static JSONObject comment(StubServer server, String id) {
        for (Object o : server.seed.getJSONArray("comments")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private JSONObject comments(StubServer server, String pid, StubServer.Call call) {
        JSONArray all = commentsOf(server, pid);
        int size = Math.max(1, Integer.parseInt(call.param("pageSize")));
        int page = Math.max(1, Integer.parseInt(call.param("pageNo")));
        String userId = call.param("userid");
        JSONArray records = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JSONObject c = all.getJSONObject(i);
            JSONArray by = c.getJSONArray("praisedBy");
            JSONObject r = new JSONObject(true);
            for (String k : new String[] {"id", "userName", "comment", "createTime", "score"}) {
                r.put(k, c.getString(k));
            }
            r.put("avatar", c.getString("avatar") == null ? null : server.absolute(c.getString("avatar")));
            r.put("praiseNum", String.valueOf(by.size()));
            r.put("praised", by.contains(userId) ? "1" : "0");
            records.add(r);
        }
        return StubServer.ok().fluentPut("pageBean", StubServer.obj("pageCount", (all.size() + size - 1) / size)
                .fluentPut("pageSize", size).fluentPut("recordCount", all.size()).fluentPut("recordList", records));
    }

    private JSONObject posters(StubServer server, JSONObject movie) {
        if (movie == null) {
            return error(1, "影片不存在");
        }
        JSONArray pics = server.seed.getJSONObject("posters").getJSONArray(movie.getString("pid"));
        JSONArray out = new JSONArray();
        for (Object p : pics != null ? pics : StubServer.list(movie.getString("img"))) {
            out.add(server.absolute((String) p));
        }
        return StubServer.ok().fluentPut("poster", out);
    }

    static String price(StubServer server, JSONObject movie) {
        String p = server.seed.getJSONObject("prices").getString(movie.getString("pid"));
        return "0".equals(movie.getString("pay")) ? "0" : p != null ? p : "5";
    }

    private static JSONObject error(int code, String msg) {
        return StubServer.obj("errCode", code).fluentPut("msg", msg);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
