/* Stand-in for the app's cloud server and hubs (not the real service): a2/model/... of the old scene screens (model.ModelSettingActivity, ChooseDeviceActivity): detail, one action on/off, drop one action, the user's devices. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Scenes of the user's default house (SceneHandler's state); an action's id is its device's id. */
final class A2HousesHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.startsWith("model/")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String houseId = Req.empty(r.p("houseId")) ? SceneHandler.defaultHouse(a) : r.p("houseId");
        switch (r.sub) {
            case "model/selectModelDetail": {
                JSONObject s = SceneHandler.scene(r, a, houseId, r.p("modelId"), r.p("modelType"));
                if (s == null) return Req.fail(0, "情景不存在");
                JSONArray controls = SceneHandler.controls(r, s);
                JSONObject data = new JSONObject(true).fluentPut("flag", s.getIntValue("flag")).fluentPut("offline", "false")
                        .fluentPut("controlList", controls.isEmpty() ? null : controls);
                return Req.ok("查询成功").fluentPut("data", data);
            }
            case "model/updateModelControl":
            case "model/delModelControl": {
                for (JSONObject s : SceneHandler.scenes(r, a, houseId)) {
                    JSONObject actions = s.getJSONObject("actions");
                    JSONObject act = actions == null ? null : actions.getJSONObject(r.p("id"));
                    if (act == null) continue;
                    if (r.sub.equals("model/delModelControl")) {
                        actions.remove(r.p("id"));
                        return Req.ok("删除成功");
                    }
                    act.put("cmdType", "1".equals(r.p("cmdType")) ? "1" : "0");
                    return Req.ok("修改成功");
                }
                return Req.fail(0, "设备动作不存在");
            }
            case "model/selectConndeviceByUser": {
                JSONArray obj = new JSONArray();
                for (JSONObject d : r.st.devices) {
                    if (houseId == null || !houseId.equals(d.getString("houseId")) || Req.empty(d.getString("deviceType"))) continue;
                    obj.add(new JSONObject(true).fluentPut("id", d.getString("id")).fluentPut("conndeviceId", d.getString("id")));
                }
                return Req.ok("查询成功").fluentPut("obj", obj);
            }
            default:
                return null;
        }
    }

    /**
     * scene/houseScene/batchUpdateModeControl with addList (device ids, comma separated) and delList (action ids):
     * adds a switched-on action per added device, drops the deleted ones; the rest stay.
     */
    static Object batchByLists(Req r, StubState.Account a) {
        String houseId = Req.empty(r.p("houseId")) ? SceneHandler.defaultHouse(a) : r.p("houseId");
        JSONObject s = SceneHandler.scene(r, a, houseId, r.p("modelId"), r.p("modelType"));
        if (s == null) return Req.fail(0, "情景不存在");
        JSONObject actions = s.getJSONObject("actions");
        if (actions == null) s.put("actions", actions = new JSONObject(true));
        if (!Req.empty(r.p("delList"))) for (String id : r.p("delList").split(",")) actions.remove(id.trim());
        if (!Req.empty(r.p("addList"))) for (String id : r.p("addList").split(",")) {
            if (id.trim().isEmpty() || actions.containsKey(id.trim())) continue;
            actions.put(id.trim(), new JSONObject(true).fluentPut("openFlag", 1).fluentPut("cmdType", "1").fluentPut("settings", new JSONArray()));
        }
        return Req.ok("保存成功");
    }
}
