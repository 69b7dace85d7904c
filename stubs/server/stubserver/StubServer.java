/*
 * Stand-in for the app's servers (the REST API at AppInfo.serverAddress and the live switch), run on
 * this machine for the start command and the tests. Its own small code, written from the app's calls:
 * it keeps users, visitors and tokens in memory and answers from its state and the seed data
 * (stubs/server/seed.json, with the keys of every stubs/server/seed/*.json added); files such as pictures and
 * the update package (www/app/shafamoviedx.apk) are served from stubs/server/www. The calls of each part of the app
 * are answered by its own Area class in this folder (every stubserver/*Area.java is loaded).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    /** A token is valid this long after it was issued. */
    static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    public static class User {
        public String id, token, isVip = "0", deviceId;
        public long tokenExpires;
        public boolean visitor;
        /** What the parts of the stand-in keep for the user (phone, password, nickname, ...). */
        public final JSONObject info = new JSONObject(true);
    }

    /** One call to the stand-in. */
    public static class Call {
        public final HttpExchange exchange;
        public final String method, path;
        public final byte[] body;
        public final String text;
        private final Map<String, String> params = new HashMap<>();
        private JSONObject json;

        Call(HttpExchange ex, byte[] body) {
            this.exchange = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.body = body;
            this.text = new String(body, StandardCharsets.UTF_8);
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text);
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The body as JSON (an empty object when it is not JSON). */
        public JSONObject json() {
            if (json == null) {
                try {
                    json = text.trim().startsWith("{") ? JSON.parseObject(text) : new JSONObject();
                } catch (RuntimeException e) {
                    json = new JSONObject();
                }
            }
            return json;
        }

        /** A parameter from the query string, a form body or a JSON body; the first of the names given that is there. */
        public String param(String... names) {
            for (String n : names) {
                String v = params.containsKey(n) ? params.get(n) : json().getString(n);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }
    }

    /** A reply that is not JSON: its status, content type and bytes. */
    public static class Reply {
        public final int status;
        public final String type;
        public final byte[] data;

        public Reply(int status, String type, byte[] data) {
            this.status = status;
            this.type = type;
            this.data = data;
        }
    }

    /** The calls of one part of the app. */
    public interface Area {
        /** The reply to the call (JSON object or array, a Reply, or any object written as JSON), or null when not this area's. */
        Object answer(StubServer server, Call call) throws IOException;
    }

    public final File dir;
    private final HttpServer http;
    private final List<Area> areas = new ArrayList<>();
    /** The seed data, changeable while running (e.g. the loading pictures or the live switch). */
    public final JSONObject seed;
    public final Map<String, User> users = new HashMap<>();
    final Map<String, String> visitorByDevice = new HashMap<>();
    private int nextId = 10001;

    public StubServer(File dir, int port) throws IOException {
        this.dir = dir;
        this.seed = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()),
                StandardCharsets.UTF_8));
        File[] more = new File(dir, "seed").listFiles((d, n) -> n.endsWith(".json"));
        if (more != null) {
            Arrays.sort(more);
            for (File f : more) {
                seed.putAll(JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
            }
        }
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; seedUsers != null && i < seedUsers.size(); i++) {
            newUser().info.putAll(seedUsers.getJSONObject(i));
        }
        File[] areaFiles = new File(dir, "stubserver").listFiles((d, n) -> n.endsWith("Area.java"));
        if (areaFiles != null) {
            Arrays.sort(areaFiles);
            for (File f : areaFiles) {
                String name = "stubserver." + f.getName().replace(".java", "");
                try {
                    areas.add((Area) Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IOException("cannot load " + name, e);
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** The address the app is pointed at, e.g. http://127.0.0.1:40123 */
    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Call call = new Call(ex, readAll(ex.getRequestBody()));
        System.out.println("[stub] " + call.method + " " + ex.getRequestURI() + " "
                + (call.text.length() > 300 ? call.text.substring(0, 300) + "..." : call.text));
        try {
            File f = new File(new File(dir, "www"), path);
            if (!path.contains("..") && f.isFile()) {
                byte[] data = Files.readAllBytes(f.toPath());
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range != null && range.startsWith("bytes=")) {
                    // resume: "bytes=from-" or "bytes=from-to"
                    String[] fromTo = range.substring(6).split("-", -1);
                    int from = Integer.parseInt(fromTo[0]);
                    if (from >= data.length) {
                        // nothing left to send: the file is complete
                        ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                        send(ex, 416, "text/plain", new byte[0]);
                        return;
                    }
                    int to = fromTo[1].isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(fromTo[1]), data.length - 1);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
                    sendFile(ex, path, 206, Files.probeContentType(f.toPath()), Arrays.copyOfRange(data, from, to + 1));
                    return;
                }
                sendFile(ex, path, 200, Files.probeContentType(f.toPath()), data);
                return;
            }
            Object reply;
            synchronized (this) {
                reply = route(path, call.text);
                for (int i = 0; reply == null && i < areas.size(); i++) {
                    reply = areas.get(i).answer(this, call);
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof Reply) {
                Reply r = (Reply) reply;
                send(ex, r.status, r.type, r.data);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    Object route(String path, String body) {
        switch (path) {
            case "/REST/cdn/getcdnconfig.do":
                return obj("list", list(obj("item", seed.getString("cdn"))));
            case "/REST/app/getUserIDForAndroid":
                return visitor(JSON.parseObject(body).getString("androidUUID"));
            case "/REST/login/silent":
                return silentLogin(JSON.parseObject(body));
            case "/REST/loading":
                return loading();
            case "/epg/LiveButton":
                return obj("onoff", seed.getBooleanValue("liveSwitch"));
            default:
                return null;
        }
    }

    /** One visitor account per device: the same device gets its account back with a new token. */
    private JSONObject visitor(String deviceId) {
        String id = visitorByDevice.get(deviceId);
        User u = id == null ? null : users.get(id);
        if (u == null) {
            u = newUser();
            u.visitor = true;
            u.deviceId = deviceId;
            visitorByDevice.put(deviceId, u.id);
        }
        issueToken(u);
        return ok().fluentPut("result", "0").fluentPut("userid", u.id).fluentPut("token", u.token)
                .fluentPut("isVip", u.isVip);
    }

    /** A stored user logs in again with its token; an unknown user or a stale token gets result -1. */
    private JSONObject silentLogin(JSONObject req) {
        User u = users.get(req.getString("userId"));
        if (!tokenValid(u, req.getString("token"))) {
            return ok().fluentPut("result", "-1");
        }
        issueToken(u);
        return ok().fluentPut("result", "0").fluentPut("token", u.token).fluentPut("isVip", u.isVip);
    }

    private JSONObject loading() {
        JSONArray pics = new JSONArray();
        for (Object o : seed.getJSONArray("loading")) {
            JSONObject pic = ((JSONObject) o).clone();
            pic.put("picUrl", absolute(pic.getString("picUrl")));
            pics.add(pic);
        }
        return obj("errCode", 0).fluentPut("msg", "请求成功").fluentPut("list", pics);
    }

    /** The first object of the list whose key has the value, else null. */
    public static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; value != null && i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** The movie of the seed catalogue with this pid, else null. */
    public JSONObject movie(String pid) {
        return find(seed.getJSONArray("movies"), "pid", pid);
    }

    /** The user that the call names (userId/userid) with its valid token, else null. */
    public User user(Call c) {
        User u = users.get(c.param("userId", "userid", "userID", "uid"));
        return tokenValid(u, c.param("token")) ? u : null;
    }

    public boolean tokenValid(User u, String token) {
        return u != null && u.token != null && u.token.equals(token) && System.currentTimeMillis() < u.tokenExpires;
    }

    public User newUser() {
        User u = new User();
        u.id = String.valueOf(nextId++);
        users.put(u.id, u);
        return u;
    }

    public void issueToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.tokenExpires = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
    }

    public String absolute(String url) {
        return url.startsWith("/") ? base() + url : url;
    }

    public static JSONObject ok() {
        return obj("errCode", "0").fluentPut("msg", "请求成功");
    }

    public static JSONObject obj(String key, Object value) {
        return new JSONObject(true).fluentPut(key, value);
    }

    public static JSONArray list(Object... items) {
        JSONArray a = new JSONArray();
        for (Object i : items) {
            a.add(i);
        }
        return a;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** Media files (movies) come at this rate, as over a network, so that a download runs a while (pause, resume). */
    static final int MEDIA_BYTES_PER_SECOND = 16 * 1024;

    private static void sendFile(HttpExchange ex, String path, int status, String type, byte[] data) throws IOException {
        if (!path.startsWith("/media/")) {
            send(ex, status, type, data);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            for (int at = 0; at < data.length; at += 8192) {
                os.write(data, at, Math.min(8192, data.length - at));
                os.flush();
                Thread.sleep(8192 * 1000L / MEDIA_BYTES_PER_SECOND);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the stand-in alone: java stubserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(new File("stubs/server"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.base());
    }
}
