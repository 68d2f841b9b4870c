/* Stand-in for the app's cloud server and hubs (not the real service): a2/model/... (scene switch, name, timer, check). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** The scene state is SceneHandler's (StubState.scenes). */
final class A2Handler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.startsWith("model/")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String houseId = Req.empty(r.p("houseId")) ? SceneHandler.defaultHouse(a) : r.p("houseId");
        switch (r.sub) {
            case "model/updateModelBasic": {
                JSONObject s = SceneHandler.scene(r, a, houseId, r.p("modelId"), r.p("modelType"));
                if (s == null) return Req.fail(0, "情景不存在");
                s.put("flag", "1".equals(r.p("flag")) ? 1 : 0);
                if (s.getIntValue("flag") == 1) r.st.sceneSwitchedOn.put(houseId, s.getString("id"));
                if (!Req.empty(r.p("modelName"))) s.put("modelName", r.p("modelName"));
                return Req.ok("修改成功").fluentPut("obj", new JSONObject(true).fluentPut("flag", s.getIntValue("flag"))
                        .fluentPut("modelName", s.getString("modelName")));
            }
            case "model/checkModelStatus": {
                JSONObject s = SceneHandler.scene(r, a, houseId, null, r.p("modelType"));
                if (s == null) return Req.fail(0, "情景不存在");
                JSONObject actions = s.getJSONObject("actions");
                if (s.getIntValue("flag") != 1 || actions == null || actions.isEmpty()) return Req.fail(0, "情景未设置");
                return Req.ok("可以开启");
            }
            case "model/updateModelTime": {
                for (JSONObject s : r.st.scenes.values()) {
                    JSONObject t = s.getJSONObject("timer");
                    if (t == null || !t.getString("id").equals(r.p("id"))) continue;
                    if (r.st.house(a, s.getString("houseId")) == null) break;
                    SceneHandler.setTime(r, t);
                    return Req.ok("修改成功");
                }
                return Req.fail(0, "定时不存在");
            }
            default:
                return null;
        }
    }
}
