/* Stand-in for the app's cloud server and hubs (not the real service): scene/houseScene/selectModelTime?isCustom=1. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * With isCustom=1 the scene pickers (a lock's scene linkage, ZhiKong scene lists) get every scene of the house, the
 * four fixed ones included, with its timer fields when it has one; without it SceneHandler lists the timers.
 */
final class SceneSecurityHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("houseScene/selectModelTime") || !"1".equals(r.p("isCustom"))) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONArray data = new JSONArray();
        for (JSONObject s : SceneHandler.scenes(r, a, r.p("houseId"))) {
            JSONObject t = s.getJSONObject("timer");
            data.add(SceneHandler.timerRow(s, t == null ? new JSONObject() : t));
        }
        return Req.ok("查询成功").fluentPut("data", data);
    }
}
