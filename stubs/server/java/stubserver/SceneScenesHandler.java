/* Stand-in for the app's cloud server and hubs (not the real service): scene/add (a scene of the user's own naming). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Own scenes sit beside the four fixed ones in StubState.scenes, modelType 5, 6 ... per house, switched on, no actions yet. */
final class SceneScenesHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("add")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String houseId = Req.empty(r.p("houseId")) ? SceneHandler.defaultHouse(a) : r.p("houseId");
        if (houseId == null || r.st.house(a, houseId) == null) return Req.fail(0, "房屋不存在");
        String name = r.p("modelName");
        if (Req.empty(name) || name.trim().isEmpty()) return Req.fail(0, "情景名称不能为空");
        int type = 5;
        for (JSONObject s : SceneHandler.scenes(r, a, houseId)) {
            if (name.equals(s.getString("modelName"))) return Req.fail(0, "情景名称已存在");
            type = Math.max(type, s.getIntValue("modelType") + 1);
        }
        JSONObject s = new JSONObject(true).fluentPut("id", r.st.nextId()).fluentPut("houseId", houseId)
                .fluentPut("modelType", String.valueOf(type)).fluentPut("modelName", name).fluentPut("flag", 1);
        r.st.scenes.put(s.getString("id"), s);
        return Req.ok("添加成功").fluentPut("data", new JSONObject(true).fluentPut("id", s.getString("id"))
                .fluentPut("modelName", name).fluentPut("modelType", s.getString("modelType")));
    }
}
