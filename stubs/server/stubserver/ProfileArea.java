/*
 * Stand-in for the app's server, profile part: changes to a logged-in user's nickname, gender,
 * birthday, head photo (a multipart upload, stored here and served back), phone number (checked
 * against the last SMS code UserArea sent to the phone) and password (checked against the old one).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ProfileArea implements StubServer.Area {

    /** Uploaded head photos by path. */
    private final Map<String, byte[]> photos = new HashMap<>();

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        String path = call.path;
        if (photos.containsKey(path)) {
            return new StubServer.Reply(200, "image/jpeg", photos.get(path));
        }
        if (path.equals("/REST/information/check/phoneCode")) {
            return result(UserArea.takeCode(server, call.param("phone"), call.param("code")));
        }
        if (path.equals("/REST/information/modify/password")) {
            StubServer.User u = server.users.get(call.param("userid"));
            if (u == null || u.visitor) {
                return StubServer.obj("errCode", "-1").fluentPut("msg", "用户不存在");
            }
            if (!u.info.getString("password").equals(call.param("oldpassword"))) {
                return StubServer.obj("errCode", "0").fluentPut("msg", "原密码错误").fluentPut("result", "-1");
            }
            u.info.put("password", call.param("password"));
            return result(true);
        }
        if (!path.startsWith("/REST/information/modify/")) {
            return null;
        }
        Map<String, String> form = path.endsWith("/headPhoto") ? multipart(call) : null;
        StubServer.User u = form != null ? server.users.get(form.get("userid")) : server.user(call);
        if (u == null || form != null && !server.tokenValid(u, form.get("token"))) {
            return StubServer.obj("errCode", "-1").fluentPut("msg", "登录信息过期").fluentPut("result", "-1");
        }
        switch (path.substring("/REST/information/modify/".length())) {
            case "nickname":
                StubServer.User named = UserArea.byInfo(server, "nickname", call.param("nickname"));
                if (named == null || named == u) {
                    u.info.put("nickname", call.param("nickname"));
                }
                return result(named == null || named == u);
            case "gender":
            case "birthDate":
                String key = path.substring(path.lastIndexOf('/') + 1);
                u.info.put(key, call.param(key));
                return result(true);
            case "phone":
                String phone = call.param("phone");
                if (!UserArea.takeCode(server, phone, call.param("verifyCode"))) {
                    return result(false);
                }
                if (UserArea.byPhone(server, phone) != null) {
                    return StubServer.obj("errCode", "-2").fluentPut("msg", "修改失败");
                }
                u.info.put("phone", phone);
                return result(true);
            case "headPhoto":
                String photo = "/REST/headPhoto/" + u.id + "/" + System.currentTimeMillis() + ".jpg";
                photos.put(photo, form.get("upload").getBytes(StandardCharsets.ISO_8859_1));
                u.info.put("headPhoto", photo);
                return result(true).fluentPut("headPhoto", server.absolute(photo));
            default:
                return null;
        }
    }

    private static JSONObject result(boolean ok) {
        return StubServer.ok().fluentPut("result", ok ? "0" : "-1");
    }

    /** The parts of a multipart/form-data body by name; each value holds its bytes one char a byte. */
    private static Map<String, String> multipart(StubServer.Call call) {
        Map<String, String> parts = new HashMap<>();
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : Arrays.asList(body.split(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String value = part.substring(head + 4);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return parts;
    }
}
