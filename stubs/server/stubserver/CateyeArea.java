/*
 * Stand-in for the cinema-ticket API (CateyeAddress, mapped to this machine by the app's hosts setting) and the
 * seat page its links open: cities, the cinemas and the movies of a city (ct: city name or its pinyin), the
 * cinemas showing a movie on a date, a cinema's movies and showtimes, all over seed/cateye.json, whose shows
 * give days from today; a showtime can be bought online only where its cinema sells (sell "1").
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

public class CateyeArea implements StubServer.Area {

    private static final String API = "/open/maoyan/v1/";

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        JSONObject seed = server.seed.getJSONObject("cateye");
        String[] p = call.path.startsWith(API) ? call.path.substring(API.length()).split("/") : new String[0];
        if (call.path.equals("/url/visit/")) {
            return seatPage(server, seed, call.param("url"));
        } else if (p.length == 1 && p[0].equals("cities.json")) {
            return data(seed.getJSONArray("cities"));
        } else if (p.length == 1 && p[0].equals("cinemas.json")) {
            return data(cinemas(seed, city(seed, call.param("ct"))));
        } else if (p.length == 1 && p[0].equals("movies.json")) {
            return data(movies(server, seed, city(seed, call.param("ct"))));
        } else if (p.length == 3 && p[0].equals("movie") && p[2].equals("shows.json")) {
            JSONArray shows = new JSONArray();
            for (Object o : cinemas(seed, city(seed, call.param("ct")))) {
                JSONObject cinema = ((JSONObject) o).clone();
                JSONArray plist = plist(seed, cinema.getString("id"), p[1], call.param("dt"));
                if (!plist.isEmpty()) {
                    shows.add(cinema.fluentPut("plist", plist));
                }
            }
            return data(StubServer.obj("shows", shows));
        } else if (p.length == 4 && p[0].equals("cinema") && p[3].equals("shows.json")) {
            return data(cinemaShows(server, seed, p[1]));
        }
        return null;
    }

    private static JSONObject data(Object data) {
        return StubServer.obj("data", data);
    }

    /** The name of the city that ct names (by name or pinyin), else null. */
    private static String city(JSONObject seed, String ct) {
        for (Object o : seed.getJSONArray("cities")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("nm").equals(ct) || c.getString("py").equals(ct)) {
                return c.getString("nm");
            }
        }
        return null;
    }

    private static JSONArray cinemas(JSONObject seed, String city) {
        JSONArray out = new JSONArray();
        for (Object o : seed.getJSONArray("cinemas")) {
            if (((JSONObject) o).getString("ct").equals(city)) {
                out.add(o);
            }
        }
        return out;
    }

    private static JSONObject movie(StubServer server, JSONObject seed, String id) {
        JSONObject m = StubServer.find(seed.getJSONArray("movies"), "id", id).clone();
        return m.fluentPut("img", server.absolute("/img/poster.png?size=w.h"));
    }

    /** The movies shown in the city's cinemas: new ones first, the others second. */
    private static JSONObject movies(StubServer server, JSONObject seed, String city) {
        JSONArray first = new JSONArray();
        JSONArray second = new JSONArray();
        for (Object o : seed.getJSONArray("movies")) {
            String id = ((JSONObject) o).getString("id");
            boolean shown = false;
            for (Object s : seed.getJSONArray("shows")) {
                JSONObject cinema = StubServer.find(seed.getJSONArray("cinemas"), "id", ((JSONObject) s).getString("cinema"));
                shown |= ((JSONObject) s).getString("movie").equals(id) && cinema.getString("ct").equals(city);
            }
            if (shown) {
                ("1".equals(((JSONObject) o).getString("isnew")) ? first : second).add(movie(server, seed, id));
            }
        }
        return StubServer.obj("first", first).fluentPut("second", second);
    }

    /** The showtimes of a movie in a cinema on a date (yyyy-MM-dd). */
    private static JSONArray plist(JSONObject seed, String cinemaId, String movieId, String date) {
        JSONArray out = new JSONArray();
        boolean sells = "1".equals(StubServer.find(seed.getJSONArray("cinemas"), "id", cinemaId).getString("sell"));
        for (Object o : seed.getJSONArray("shows")) {
            JSONObject s = (JSONObject) o;
            if (!s.getString("cinema").equals(cinemaId) || !s.getString("movie").equals(movieId)) {
                continue;
            }
            for (Object day : s.getJSONArray("days")) {
                if (!LocalDate.now().plusDays((Integer) day).toString().equals(date)) {
                    continue;
                }
                for (Object tm : s.getJSONArray("times")) {
                    String seat = sells ? "/maoyan/seat/" + cinemaId + "/" + movieId + "/" + date + "/" + tm : "";
                    out.add(StubServer.obj("tm", tm).fluentPut("pr", s.getString("pr"))
                            .fluentPut("sellPr", s.getString("sellPr")).fluentPut("seatUrl", seat));
                }
            }
        }
        return out;
    }

    /** A cinema's movies, each with its showtimes grouped by date, from today on. */
    private static JSONObject cinemaShows(StubServer server, JSONObject seed, String cinemaId) {
        JSONObject cinema = StubServer.find(seed.getJSONArray("cinemas"), "id", cinemaId);
        JSONArray movies = new JSONArray();
        for (Object o : seed.getJSONArray("movies")) {
            String id = ((JSONObject) o).getString("id");
            JSONArray shows = new JSONArray();
            for (int day = 0; day < 7; day++) {
                String date = LocalDate.now().plusDays(day).toString();
                JSONArray plist = plist(seed, cinemaId, id, date);
                if (!plist.isEmpty()) {
                    shows.add(StubServer.obj("showDate", date).fluentPut("plist", plist));
                }
            }
            if (!shows.isEmpty()) {
                JSONObject m = movie(server, seed, id);
                movies.add(StubServer.obj("id", id).fluentPut("nm", m.getString("nm")).fluentPut("img", m.getString("img"))
                        .fluentPut("shows", shows));
            }
        }
        return StubServer.obj("cinemaName", cinema == null ? "" : cinema.getString("nm")).fluentPut("movies", movies);
    }

    /** The seat page of a showtime link (/maoyan/seat/cinema/movie/date/time), if that showtime is on sale. */
    private static StubServer.Reply seatPage(StubServer server, JSONObject seed, String url) {
        String[] s = url == null ? new String[0] : url.split("/");
        boolean onSale = s.length == 7 && plist(seed, s[3], s[4], s[5]).toString().contains(url);
        String html = onSale
                ? "<html><body><h3>选座</h3><p>" + StubServer.find(seed.getJSONArray("cinemas"), "id", s[3]).getString("nm") + "</p><p>"
                        + StubServer.find(seed.getJSONArray("movies"), "id", s[4]).getString("nm") + " " + s[5] + " " + s[6] + "</p><p>银幕</p>"
                        + "<p>[ ][ ][ ][ ][ ]</p><p>[ ][ ][ ][ ][ ]</p></body></html>"
                : "<html><body><p>该场次不可选座</p></body></html>";
        return new StubServer.Reply(onSale ? 200 : 404, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
