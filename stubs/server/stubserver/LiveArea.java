/*
 * Stand-in for the live-TV API (HttpRequest.API_ROOT_DIR, path /app) and the live stream servers: the
 * request body is the app's JSON {cmd, params} in DES (ECB, PKCS5) and Base64 with the code's key, and
 * so is the answer {code, msg, data}. Commands channel_category, channel_list (paged) and channel_detail
 * answer from seed/live.json (liveCategories, liveChannels with their routes); a wrong key or a broken
 * body gets code 1. Routes and the sofa TV stream (/tslive/...) are small HLS playlists over
 * www/media/movie.mp4.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class LiveArea implements StubServer.Area {

    /** The key the app's HttpRequest and HttpListener use. */
    static final byte[] KEY = "CHANGEME".getBytes(StandardCharsets.UTF_8);

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        if (call.path.equals("/app")) {
            JSONObject req;
            try {
                req = JSON.parseObject(new String(des(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(call.text.trim())),
                        StandardCharsets.UTF_8));
            } catch (Exception e) {
                req = null;
            }
            JSONObject reply = req == null ? fail("请求报文无法解密") : command(server, req.getString("cmd"),
                    req.getJSONObject("params") == null ? new JSONObject() : req.getJSONObject("params"));
            try {
                byte[] out = des(Cipher.ENCRYPT_MODE, JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
                return new StubServer.Reply(200, "text/plain;charset=UTF-8", Base64.getEncoder().encode(out));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        if (call.path.startsWith("/live/stream/") || call.path.startsWith("/tslive/")) {
            String name = call.path.substring(call.path.lastIndexOf('/') + 1).replace(".m3u8", "");
            if (call.path.startsWith("/live/stream/") && route(server, name) == null) {
                return new StubServer.Reply(404, "text/plain", ("no such route: " + name).getBytes(StandardCharsets.UTF_8));
            }
            String m3u8 = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:"
                    + (System.currentTimeMillis() / 10000) + "\n#EXTINF:10,\n" + server.absolute("/media/movie.mp4?live=" + name) + "\n";
            return new StubServer.Reply(200, "application/vnd.apple.mpegurl", m3u8.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    private JSONObject command(StubServer server, String cmd, JSONObject params) {
        JSONArray channels = server.seed.getJSONArray("liveChannels");
        switch (String.valueOf(cmd)) {
            case "channel_category":
                return ok(server.seed.getJSONArray("liveCategories"));
            case "channel_list": {
                String catId = params.getString("cat_id");
                int page = Math.max(1, params.getIntValue("page"));
                int size = params.getIntValue("perPageSize") > 0 ? params.getIntValue("perPageSize") : 20;
                JSONArray inCat = new JSONArray();
                for (int i = 0; i < channels.size(); i++) {
                    if (channels.getJSONObject(i).getString("cat_id").equals(catId)) {
                        inCat.add(channel(server, channels.getJSONObject(i)));
                    }
                }
                JSONArray pageList = new JSONArray();
                pageList.addAll(inCat.subList(Math.min((page - 1) * size, inCat.size()), Math.min(page * size, inCat.size())));
                return ok(StubServer.obj("total_count", inCat.size()).fluentPut("channel_list", pageList));
            }
            case "channel_detail":
                for (int i = 0; i < channels.size(); i++) {
                    JSONObject c = channels.getJSONObject(i);
                    if (c.getString("channel_id").equals(params.getString("channel_id"))) {
                        JSONArray routes = new JSONArray();
                        for (Object r : c.getJSONArray("route")) {
                            JSONObject route = ((JSONObject) r).clone();
                            route.put("channel_id", c.getString("channel_id"));
                            route.put("channel_route_url", server.absolute("/live/stream/" + route.getString("channel_route_id") + ".m3u8"));
                            routes.add(route);
                        }
                        return ok(StubServer.obj("channel", channel(server, c)).fluentPut("route", routes));
                    }
                }
                return fail("频道不存在");
            default:
                return fail("未知命令 " + cmd);
        }
    }

    /** A channel as the lists show it: without its routes, with absolute picture addresses. */
    private static JSONObject channel(StubServer server, JSONObject c) {
        JSONObject out = c.clone();
        out.remove("route");
        out.put("channel_picurl", server.absolute(c.getString("channel_picurl")));
        out.put("live_picurl", server.absolute(c.getString("live_picurl")));
        return out;
    }

    private static JSONObject route(StubServer server, String routeId) {
        for (Object c : server.seed.getJSONArray("liveChannels")) {
            for (Object r : ((JSONObject) c).getJSONArray("route")) {
                if (((JSONObject) r).getString("channel_route_id").equals(routeId)) {
                    return (JSONObject) r;
                }
            }
        }
        return null;
    }

    private static JSONObject ok(Object data) {
        return StubServer.obj("code", 0).fluentPut("msg", "成功").fluentPut("data", data);
    }

    private static JSONObject fail(String msg) {
        return StubServer.obj("code", 1).fluentPut("msg", msg);
    }

    static byte[] des(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
        return cipher.doFinal(data);
    }
}
