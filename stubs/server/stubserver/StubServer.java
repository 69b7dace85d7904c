/*
 * Stand-in for the app's servers (the REST API at AppInfo.serverAddress and the live switch), run on
 * this machine for the start command and the tests. Its own small code, written from the app's calls:
 * it keeps users, visitors and tokens in memory and answers from its state and the seed data file
 * (stubs/server/seed.json); files such as pictures and the update file (www/app/version2.xml) are served from stubs/server/www.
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    /** A token is valid this long after it was issued. */
    static final long TOKEN_LIFETIME_MS = 7L * 24 * 3600 * 1000;

    static class User {
        String id, token, isVip = "0", deviceId;
        long tokenExpires;
        boolean visitor;
    }

    private final File dir;
    private final HttpServer http;
    /** The seed data, changeable while running (e.g. the loading pictures or the live switch). */
    public final JSONObject seed;
    final Map<String, User> users = new HashMap<>();
    final Map<String, String> visitorByDevice = new HashMap<>();
    private int nextId = 10001;

    public StubServer(File dir, int port) throws IOException {
        this.dir = dir;
        this.seed = JSON.parseObject(new String(Files.readAllBytes(new File(dir, "seed.json").toPath()),
                StandardCharsets.UTF_8));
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
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8);
        System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " " + text);
        try {
            File f = new File(new File(dir, "www"), path);
            if (!path.contains("..") && f.isFile()) {
                send(ex, 200, Files.probeContentType(f.toPath()), Files.readAllBytes(f.toPath()));
                return;
            }
            Object reply = route(path, text);
            if (reply == null) {
                send(ex, 404, "text/plain", ("no such call: " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    synchronized Object route(String path, String body) {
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
            JSONObject pic = (JSONObject) ((JSONObject) o).clone();
            pic.put("picUrl", absolute(pic.getString("picUrl")));
            pics.add(pic);
        }
        return obj("errCode", 0).fluentPut("msg", "请求成功").fluentPut("list", pics);
    }

    boolean tokenValid(User u, String token) {
        return u != null && u.token != null && u.token.equals(token) && System.currentTimeMillis() < u.tokenExpires;
    }

    private User newUser() {
        User u = new User();
        u.id = String.valueOf(nextId++);
        users.put(u.id, u);
        return u;
    }

    private void issueToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.tokenExpires = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
    }

    private String absolute(String url) {
        return url.startsWith("/") ? base() + url : url;
    }

    static JSONObject ok() {
        return obj("errCode", "0").fluentPut("msg", "请求成功");
    }

    static JSONObject obj(String key, Object value) {
        return new JSONObject(true).fluentPut(key, value);
    }

    static JSONArray list(Object... items) {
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

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** Runs the stand-in alone: java stubserver.StubServer [port] */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(new File("stubs/server"), args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.base());
    }
}
