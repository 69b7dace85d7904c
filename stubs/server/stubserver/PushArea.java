/*
 * Stand-in for the Getui push service, as the app's PushManager stand-in asks it: a device registers
 * and gets its client id (the same one again later); messages for a client wait until it pulls them.
 * Messages come from POST /push/send {clientid or device, payload (text, sent as it is)} and, when a
 * device first registers, from seed/push.json's "pushes" addressed to that device.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PushArea implements StubServer.Area {

    private final Map<String, String> clientByDevice = new HashMap<>();
    private final Map<String, JSONArray> waiting = new HashMap<>();

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        switch (call.path) {
            case "/push/register":
                return StubServer.obj("clientid", client(server, call.param("device")));
            case "/push/pull": {
                JSONArray out = waiting.remove(call.param("clientid"));
                return out == null ? new JSONArray() : out;
            }
            case "/push/send": {
                String cid = call.param("clientid") != null ? call.param("clientid") : client(server, call.param("device"));
                if (!waiting.containsKey(cid) && !clientByDevice.containsValue(cid)) {
                    return StubServer.obj("result", "-1").fluentPut("msg", "no such client");
                }
                waiting.computeIfAbsent(cid, k -> new JSONArray()).add(call.param("payload"));
                return StubServer.obj("result", "0").fluentPut("clientid", cid);
            }
            default:
                return null;
        }
    }

    /** The device's client id, made at its first registration with the seed messages for it waiting. */
    private String client(StubServer server, String device) {
        String cid = clientByDevice.get(device);
        if (cid == null) {
            cid = "cid" + Integer.toHexString(device.hashCode()) + clientByDevice.size();
            clientByDevice.put(device, cid);
            JSONArray pushes = server.seed.getJSONArray("pushes");
            for (int i = 0; pushes != null && i < pushes.size(); i++) {
                JSONObject p = pushes.getJSONObject(i);
                if (device.equals(p.getString("device"))) {
                    waiting.computeIfAbsent(cid, k -> new JSONArray()).add(p.getJSONObject("payload").toJSONString());
                }
            }
        }
        return cid;
    }
}
