/*
 * Stand-in for the home tab's, the movie library's and the update check's calls: the banner
 * (OPT_HOMEAD), the mid-roll news (OPT_HOMEACTIVITY), the area rows (OPT_HOMEAREA), the hot search
 * words (counted from the keywords searched, seed "searches"), the library's filter types
 * (OPT_FENLEITYPE) and its filtered, paged movie list (OPT_FENLEILISTBYTYPE), and the update file
 * (made from seed "update", its package address pointing at this server). Everything is built from
 * the shared movie catalogue and stubs/server/seed/home.json.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeArea implements StubServer.Area {

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        switch (call.path) {
            case "/REST/headerList":
                return headerList(server);
            case "/REST/activity/recommentList":
                return midRoll(server);
            case "/REST/activityInformation/list":
                return areas(server);
            case "/REST/search/hotMovie":
                return hotWords(server);
            case "/REST/programe/type":
                return types(server);
            case "/REST/programe/phoneList":
                return movieList(server, call);
            case "/app/version2.xml":
                return updateFile(server);
            default:
                return null;
        }
    }

    /** A movie as the home and library lists show it: picture, score, corner tags ("1" free, "2" none). */
    private static JSONObject tile(StubServer server, JSONObject m) {
        JSONObject tag = server.seed.getJSONObject("movieTags").getJSONObject(m.getString("pid"));
        return new JSONObject(true).fluentPut("Name", m.getString("name")).fluentPut("Id", m.getString("pid"))
                .fluentPut("Pid", m.getString("pid")).fluentPut("Img", server.absolute(m.getString("img")))
                .fluentPut("Score", m.getString("score")).fluentPut("Title", m.getString("title"))
                .fluentPut("Tag", tag == null ? "" : tag.getString("Tag"))
                .fluentPut("TagColor", tag == null ? "" : tag.getString("TagColor"))
                .fluentPut("privilege", "0".equals(m.getString("pay")) ? "1" : "2")
                .fluentPut("privilege_price", "").fluentPut("privilege_startdate", "").fluentPut("privilege_enddate", "");
    }

    private JSONObject headerList(StubServer server) {
        JSONArray list = new JSONArray();
        for (Object pid : server.seed.getJSONArray("homeTop")) {
            JSONObject m = server.movie((String) pid);
            if (m != null) {
                list.add(tile(server, m).fluentPut("Text", m.getString("title"))
                        .fluentPut("transverseImg", server.absolute("/img/banner.png")));
            }
        }
        return StubServer.ok().fluentPut("list", list);
    }

    private JSONObject midRoll(StubServer server) {
        JSONObject mid = server.seed.getJSONObject("homeMidRoll");
        JSONArray list = new JSONArray();
        for (Object o : mid.getJSONArray("list")) {
            JSONObject news = ((JSONObject) o).clone();
            if (news.containsKey("url")) {
                news.put("url", server.absolute(news.getString("url")));
            }
            list.add(news);
        }
        return StubServer.obj("errCode", "0").fluentPut("Msg", "请求成功")
                .fluentPut("Img", server.absolute(mid.getString("Img")))
                .fluentPut("ImgUrl", server.absolute(mid.getString("ImgUrl"))).fluentPut("list", list);
    }

    /** Movie rows take the most watched movies of their category/area/age (classifyType 0/1/2, id in More). */
    private JSONObject areas(StubServer server) {
        JSONArray rows = new JSONArray();
        for (Object o : server.seed.getJSONArray("homeAreas")) {
            JSONObject area = (JSONObject) o;
            JSONObject row = new JSONObject(true).fluentPut("Name", area.getString("Name")).fluentPut("Type", area.getString("Type"));
            JSONArray list = new JSONArray();
            if ("0".equals(area.getString("Type"))) {
                row.fluentPut("More", area.getString("More")).fluentPut("classifyType", area.getString("classifyType"));
                String type = area.getString("classifyType");
                List<JSONObject> movies = filter(server, "0".equals(type) ? area.getString("More") : "",
                        "1".equals(type) ? area.getString("More") : "", "2".equals(type) ? area.getString("More") : "", "4", "1");
                for (int i = 0; i < movies.size() && i < area.getIntValue("count"); i++) {
                    list.add(tile(server, movies.get(i)));
                }
            } else {
                for (Object item : area.getJSONArray("list")) {
                    JSONObject link = ((JSONObject) item).clone();
                    link.put("Img", server.absolute(link.getString("Img")));
                    if (link.containsKey("Url")) {
                        link.put("Url", server.absolute(link.getString("Url")));
                    }
                    list.add(link);
                }
            }
            rows.add(row.fluentPut("list", list));
        }
        return StubServer.ok().fluentPut("list", rows);
    }

    /** The keywords searched, most often first. */
    private JSONObject hotWords(StubServer server) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Object k : server.seed.getJSONArray("searches")) {
            counts.merge((String) k, 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : sorted) {
            list.add(StubServer.obj("Keyword", e.getKey()).fluentPut("counts", String.valueOf(e.getValue())));
        }
        return StubServer.ok().fluentPut("list", list);
    }

    /** Top tabs: every category (Type 0), area (1) and age (2); and the three filter rows. */
    private JSONObject types(StubServer server) {
        JSONObject reply = StubServer.ok();
        JSONArray nav = new JSONArray();
        String[][] kinds = {{"categories", "Category", "0"}, {"areas", "Area", "1"}, {"ages", "Age", "2"}};
        for (String[] kind : kinds) {
            JSONArray rows = new JSONArray();
            for (Object o : server.seed.getJSONArray(kind[0])) {
                JSONObject c = (JSONObject) o;
                rows.add(StubServer.obj("Id", c.getString("id")).fluentPut("Name", c.getString("name")));
                nav.add(StubServer.obj("Id", c.getString("id")).fluentPut("Name", c.getString("name")).fluentPut("Type", kind[2]));
            }
            reply.put(kind[1], rows);
        }
        return reply.fluentPut("Navigation", nav);
    }

    /**
     * The catalogue's movies matching each given id ("" for any) and the pay choice (4 all, 0 free,
     * 1 paid, 5 members: every paid movie is free to members), ordered by the rank choice (1 most
     * watched, 2 newest, else catalogue order).
     */
    private static List<JSONObject> filter(StubServer server, String category, String area, String age, String pay, String rank) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : server.seed.getJSONArray("movies")) {
            JSONObject m = (JSONObject) o;
            boolean free = "0".equals(m.getString("pay"));
            if (matches(category, m.getString("categoryId")) && matches(area, m.getString("areaId"))
                    && matches(age, m.getString("ageId")) && ("4".equals(pay) || ("0".equals(pay) == free))) {
                out.add(m);
            }
        }
        if ("1".equals(rank)) {
            out.sort(Comparator.comparingInt((JSONObject m) -> m.getIntValue("hits")).reversed());
        } else if ("2".equals(rank)) {
            out.sort(Comparator.comparing((JSONObject m) -> m.getString("date")).reversed());
        }
        return out;
    }

    private static boolean matches(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    private JSONObject movieList(StubServer server, StubServer.Call call) {
        List<JSONObject> movies = filter(server, call.param("CategoryId"), call.param("AreaId"), call.param("AgeId"),
                call.param("PayId"), call.param("RankType"));
        int pageNo = Math.max(1, Integer.parseInt(call.param("pageNo")));
        int pageSize = Math.max(1, Integer.parseInt(call.param("pageSize")));
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < movies.size() && i < pageNo * pageSize; i++) {
            page.add(tile(server, movies.get(i)));
        }
        return StubServer.ok().fluentPut("pageBean", new JSONObject(true)
                .fluentPut("pageCount", (movies.size() + pageSize - 1) / pageSize).fluentPut("pageSize", pageSize)
                .fluentPut("recordCount", movies.size()).fluentPut("recordList", page));
    }

    private StubServer.Reply updateFile(StubServer server) {
        JSONObject update = server.seed.getJSONObject("update");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n");
        for (String key : update.keySet()) {
            String value = "url".equals(key) ? server.absolute(update.getString(key)) : update.getString(key);
            xml.append("    <").append(key).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</").append(key).append(">\n");
        }
        return new StubServer.Reply(200, "text/xml;charset=UTF-8", xml.append("</update>\n").toString().getBytes(StandardCharsets.UTF_8));
    }
}
