/* Stand-in for the app's cloud server and hubs (not the real service): a2/model/... of the old scene screens (model.ModelSettingActivity, ChooseDeviceActivity): detail, one action on/off, drop one action, the user's devices. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Scenes of the user's default house (SceneHandler's state); an action goes by its own id (SceneHandler.actionId). */
final class A2SceneActionsHandler implements Handler {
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
                for (JSONObject s : SceneHandler.scenes(r, a, houseId)) {      // the one scene whose action has that id
                    String key = key(s, r.p("id"));
                    if (key == null) continue;
                    if (r.sub.equals("model/delModelControl")) {
                        s.getJSONObject("actions").remove(key);
                        return Req.ok("删除成功");
                    }
                    s.getJSONObject("actions").getJSONObject(key).put("cmdType", "1".equals(r.p("cmdType")) ? "1" : "0");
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
     * scene/houseScene/batchUpdateModeControl with addList (device ids, or the old editor's ziId_deviceType_deviceId keys,
     * comma separated) and delList (action ids): adds a switched-on action per added device, drops the deleted ones; the
     * rest stay. obj: the scene's actions {id, conndeviceId}.
     */
    static Object batchByLists(Req r, StubState.Account a) {
        String houseId = Req.empty(r.p("houseId")) ? SceneHandler.defaultHouse(a) : r.p("houseId");
        JSONObject s = SceneHandler.scene(r, a, houseId, r.p("modelId"), r.p("modelType"));
        if (s == null) return Req.fail(0, "情景不存在");
        JSONObject actions = s.getJSONObject("actions");
        if (actions == null) s.put("actions", actions = new JSONObject(true));
        if (!Req.empty(r.p("delList"))) for (String id : r.p("delList").split(",")) if (key(s, id.trim()) != null) actions.remove(key(s, id.trim()));
        if (!Req.empty(r.p("addList"))) for (String id : r.p("addList").split(",")) {
            String dev = null;
            for (JSONObject d : r.st.devices)
                if (id.trim().equals(d.getString("id")) || id.trim().equals(SceneHandler.hubOf(d) + "_" + d.getString("deviceType") + "_" + d.getString("id"))) dev = d.getString("id");
            if (dev == null || actions.containsKey(dev)) continue;
            actions.put(dev, new JSONObject(true).fluentPut("id", r.st.nextId()).fluentPut("openFlag", 1).fluentPut("cmdType", "1").fluentPut("settings", new JSONArray()));
        }
        JSONArray obj = new JSONArray();
        for (String dev : actions.keySet()) obj.add(new JSONObject(true).fluentPut("id", SceneHandler.actionId(actions.getJSONObject(dev), dev)).fluentPut("conndeviceId", dev));
        return Req.ok("保存成功").fluentPut("obj", obj);
    }

    /** The device key of the scene's action with that id, null when the scene has none. */
    static String key(JSONObject s, String id) {
        JSONObject actions = s.getJSONObject("actions");
        if (actions != null) for (String dev : actions.keySet()) if (SceneHandler.actionId(actions.getJSONObject(dev), dev).equals(id)) return dev;
        return null;
    }
}
