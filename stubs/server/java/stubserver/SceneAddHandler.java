/* Stand-in for the app's cloud server and hubs (not the real service): scene/add (a scene from a template or of the user's own naming), scene/scenemode/syslist (templates), the hotel flavour's scene list (selectModelTime isCustom=1). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The templates are the four fixed scenes (SceneHandler), offered while not switched on; adding one switches it on.
 * Own scenes sit beside them in StubState.scenes, modelType 5, 6 ... per house, switched on, no actions yet.
 * The hotel flavour's scene tab lists the switched-on scenes by sortNum (a2/model/sortModel), each with its timer if it has one.
 */
final class SceneAddHandler implements Handler {
    @Override
    public Object handle(Req r) {
        boolean zkList = r.sub.equals("houseScene/selectModelTime") && "1".equals(r.p("isCustom"));
        if (!r.sub.equals("add") && !r.sub.equals("scenemode/syslist") && !zkList) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String houseId = Req.empty(r.p("houseId")) ? SceneHandler.defaultHouse(a) : r.p("houseId");
        if (houseId == null || r.st.house(a, houseId) == null) return Req.fail(0, "房屋不存在");
        if (zkList) {
            java.util.List<JSONObject> on = new java.util.ArrayList<>();
            for (JSONObject s : SceneHandler.scenes(r, a, houseId)) if (s.getIntValue("flag") == 1) on.add(s);
            on.sort((x, y) -> Integer.compare(x.getIntValue("sortNum"), y.getIntValue("sortNum")));
            JSONArray data = new JSONArray();
            for (JSONObject s : on) data.add(SceneHandler.timerRow(s, s.getJSONObject("timer") != null ? s.getJSONObject("timer")
                    : new JSONObject(true).fluentPut("id", "").fluentPut("openFlag", 0).fluentPut("onceFlag", 1)));
            return Req.ok("查询成功").fluentPut("data", data);
        }
        if (r.sub.equals("scenemode/syslist")) {
            JSONArray data = new JSONArray();
            for (JSONObject s : SceneHandler.scenes(r, a, houseId)) {
                int type = s.getIntValue("modelType");
                if (type < 5 && s.getIntValue("flag") != 1)
                    data.add(new JSONObject(true).fluentPut("id", s.getString("id")).fluentPut("name", SceneHandler.NAMES[type])
                            .fluentPut("code", String.valueOf(type)).fluentPut("icon", ""));
            }
            return Req.ok("查询成功").fluentPut("data", data);
        }
        String name = r.p("modelName");
        if (Req.empty(name) || name.trim().isEmpty()) return Req.fail(0, "情景名称不能为空");
        JSONObject s = null;
        int type = 5;
        for (JSONObject o : SceneHandler.scenes(r, a, houseId)) {
            if (o.getString("modelType").equals(r.p("modelType"))) s = o;
            else if (name.equals(o.getString("modelName")) && o.getIntValue("flag") == 1) return Req.fail(0, "情景名称已存在");
            type = Math.max(type, o.getIntValue("modelType") + 1);
        }
        if (!Req.empty(r.p("modelType"))) {
            if (s == null || s.getIntValue("modelType") >= 5) return Req.fail(0, "情景模式不存在");
            if (s.getIntValue("flag") == 1) return Req.fail(0, "该情景模式已激活");
            s.fluentPut("flag", 1).put("modelName", name);
        } else {
            s = new JSONObject(true).fluentPut("id", r.st.nextId()).fluentPut("houseId", houseId)
                    .fluentPut("modelType", String.valueOf(type)).fluentPut("modelName", name).fluentPut("flag", 1);
            r.st.scenes.put(s.getString("id"), s);
        }
        s.put("sortNum", type);
        return Req.ok("添加成功").fluentPut("data", new JSONObject(true).fluentPut("id", s.getString("id"))
                .fluentPut("modelName", name).fluentPut("modelType", s.getString("modelType")));
    }
}
