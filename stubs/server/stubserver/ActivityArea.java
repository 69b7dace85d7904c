/*
 * Stand-in for the app's server, activities part: the activity centre's list (URL_ACTIVITY_INFO, the same
 * path as OPT_ACTIVITY), newest first and cut into pages, and one activity by id (OPT_ACTIVITYDETAIL), over the
 * seed articles (seed/activity.json "activities"); their pages and pictures are files under www/.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActivityArea implements StubServer.Area {

    @Override
    public Object answer(StubServer server, StubServer.Call call) {
        if (call.path.equals("/REST/activity/list")) {
            return list(server, call);
        }
        if (call.path.equals("/REST/activity/detail")) {
            JSONObject a = StubServer.find(server.seed.getJSONArray("activities"), "Id", call.param("activityId"));
            if (a == null) {
                return StubServer.obj("errCode", "1").fluentPut("msg", "活动不存在");
            }
            return StubServer.ok().fluentPut("Title", a.getString("Title")).fluentPut("Type", a.getString("Type"))
                    .fluentPut("HTML", a.getString("HTML")).fluentPut("Url", url(server, a.getString("Url")));
        }
        return null;
    }

    private JSONObject list(StubServer server, StubServer.Call call) {
        List<JSONObject> all = new ArrayList<>();
        for (Object o : server.seed.getJSONArray("activities")) {
            all.add((JSONObject) o);
        }
        all.sort((a, b) -> b.getString("StartTime").compareTo(a.getString("StartTime")));
        int pageNo = Math.max(1, Integer.parseInt(call.param("pageNo")));
        int pageSize = Integer.parseInt(call.param("pageSize"));
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            JSONObject a = all.get(i).clone();
            a.put("Img", url(server, a.getString("Img")));
            a.put("Url", url(server, a.getString("Url")));
            page.add(a);
        }
        JSONObject pageBean = StubServer.obj("currentPage", pageNo).fluentPut("pageSize", pageSize)
                .fluentPut("recordCount", all.size()).fluentPut("pageCount", (all.size() + pageSize - 1) / pageSize)
                .fluentPut("recordList", page);
        return StubServer.ok().fluentPut("pageBean", pageBean);
    }

    private static String url(StubServer server, String url) {
        return url == null ? "" : server.absolute(url);
    }
}
