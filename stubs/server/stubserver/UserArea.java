/*
 * Stand-in for the app's account calls (part of the server stand-in): phone login, the user's
 * profile, the push client id. Works over the users of StubServer (seed users have phone, password
 * and nickname in u.info).
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

public class UserArea implements StubServer.Area {

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        switch (call.path) {
            case "/REST/login/phone":
                return phoneLogin(server, call.param("phone"), call.param("password"));
            case "/REST/information":
                return information(server, server.user(call));
            case "/REST/client/save":
                return saveClientId(server, call.param("userid"), call.param("clientid"));
            default:
                return null;
        }
    }

    /** The registered (not visitor) user with this phone, else null. */
    static StubServer.User byPhone(StubServer server, String phone) {
        for (StubServer.User u : server.users.values()) {
            if (!u.visitor && phone != null && phone.equals(u.info.getString("phone"))) {
                return u;
            }
        }
        return null;
    }

    /** Right phone and password: a new token; else result -1. */
    private JSONObject phoneLogin(StubServer server, String phone, String password) {
        StubServer.User u = byPhone(server, phone);
        if (u == null || !u.info.getString("password").equals(password)) {
            return StubServer.ok().fluentPut("result", "-1");
        }
        server.issueToken(u);
        return StubServer.ok().fluentPut("result", "0").fluentPut("userid", u.id).fluentPut("token", u.token)
                .fluentPut("isVip", u.isVip);
    }

    private JSONObject information(StubServer server, StubServer.User u) {
        if (u == null) {
            return StubServer.obj("errCode", "-1").fluentPut("msg", "登录信息过期");
        }
        JSONObject reply = StubServer.ok();
        for (String key : new String[] {"nickname", "birthDate", "gender", "phone"}) {
            reply.put(key, u.info.getString(key));
        }
        String photo = u.info.getString("headPhoto");
        return reply.fluentPut("headPhoto", photo == null ? null : server.absolute(photo));
    }

    /** Keeps the push client id on the user, when the call names one. */
    private JSONObject saveClientId(StubServer server, String userid, String clientid) {
        StubServer.User u = userid == null ? null : server.users.get(userid);
        if (u != null) {
            u.info.put("clientId", clientid);
        }
        return StubServer.ok();
    }
}
