/*
 * Stand-in for the app's account calls (part of the server stand-in): phone login, the user's
 * profile, the push client id, feedback, verification codes, nickname check, registration and password reset.
 * Works over the users of StubServer (seed users have phone, password and nickname in u.info); the
 * last SMS code per phone is kept in seed "smsCodes" (stubs/server/seed/user.json) and printed to the
 * log instead of being sent. Feedback is kept in seed "suggestions".
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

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
            case "/REST/verifyCode/checkPhone":
                return StubServer.ok().fluentPut("result", byPhone(server, call.param("phone")) == null ? 0 : -1);
            case "/REST/checkusername":
                return StubServer.ok().fluentPut("result", byInfo(server, "nickname", call.param("username")) == null ? "0" : "-1");
            case "/REST/register":
                return register(server, call);
            case "/REST/information/forgot/password":
                return forgotPassword(server, call);
            case "/REST/suggestion/feedback":
                return feedback(server, call);
            default:
                return call.path.startsWith("/REST/verifyCode/sms/") ? sendCode(server, call.path.substring(21)) : null;
        }
    }

    /** Codes come from a random sequence started from seed "smsSeed", so a run's codes can be known ahead. */
    private Random random;

    /** A new 6-digit code for the phone, written to the log (no SMS can be sent from here). */
    private JSONObject sendCode(StubServer server, String phone) {
        if (random == null) {
            random = new Random(server.seed.getLongValue("smsSeed"));
        }
        String code = String.format("%06d", random.nextInt(1000000));
        server.seed.getJSONObject("smsCodes").put(phone, code);
        System.out.println("[stub] SMS code for " + phone + ": " + code);
        return StubServer.ok().fluentPut("result", 0);
    }

    /** Whether the code is the last one sent to the phone; a right code is used up. */
    static boolean takeCode(StubServer server, String phone, String code) {
        JSONObject codes = server.seed.getJSONObject("smsCodes");
        return code != null && code.equals(codes.getString(phone)) && codes.remove(phone) != null;
    }

    /** errCode -1: wrong code; result -1: phone taken, -2: nickname taken; else a new user, result 0. */
    private JSONObject register(StubServer server, StubServer.Call call) {
        String phone = call.param("phone");
        if (byPhone(server, phone) != null) {
            return StubServer.ok().fluentPut("result", -1);
        }
        if (byInfo(server, "nickname", call.param("nickname")) != null) {
            return StubServer.ok().fluentPut("result", -2);
        }
        if (!takeCode(server, phone, call.param("verifyCode"))) {
            return StubServer.obj("errCode", -1).fluentPut("msg", "验证码错误");
        }
        StubServer.User u = server.newUser();
        u.info.fluentPut("phone", phone).fluentPut("password", call.param("password"))
                .fluentPut("nickname", call.param("nickname"));
        return StubServer.ok().fluentPut("result", 0);
    }

    /** result -1: unknown phone; errCode -1: wrong code; else the new password, result 0. */
    private JSONObject forgotPassword(StubServer server, StubServer.Call call) {
        StubServer.User u = byPhone(server, call.param("phone"));
        if (u == null) {
            return StubServer.ok().fluentPut("result", -1);
        }
        if (!takeCode(server, call.param("phone"), call.param("verifyCode"))) {
            return StubServer.obj("errCode", -1).fluentPut("msg", "验证码错误");
        }
        u.info.put("password", call.param("password"));
        return StubServer.ok().fluentPut("result", 0);
    }

    /** The registered (not visitor) user with this phone, else null. */
    public static StubServer.User byPhone(StubServer server, String phone) {
        return byInfo(server, "phone", phone);
    }

    /** The registered (not visitor) user whose info has this value under the key, else null. */
    static StubServer.User byInfo(StubServer server, String key, String value) {
        for (StubServer.User u : server.users.values()) {
            if (!u.visitor && value != null && value.equals(u.info.getString(key))) {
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

    /** Keeps a feedback text with its e-mail or QQ number (at least one); anything else is refused. */
    private JSONObject feedback(StubServer server, StubServer.Call call) {
        String text = call.param("suggestion"), email = call.param("email"), qq = call.param("qq");
        if (text == null || text.isEmpty() || (email == null || email.isEmpty()) && (qq == null || qq.isEmpty())) {
            return StubServer.obj("errCode", -1).fluentPut("msg", "反馈内容或联系方式为空");
        }
        server.seed.getJSONArray("suggestions").add(new JSONObject(true).fluentPut("suggestion", text)
                .fluentPut("email", email).fluentPut("qq", qq).fluentPut("time", System.currentTimeMillis()));
        return StubServer.ok().fluentPut("result", 0);
    }
}
