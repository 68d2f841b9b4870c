/* Stand-in for the app's cloud server and hubs (not the real service): subset/scene/... (what a scene panel's key may trigger, binding it) and subset/control of a panel key. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A panel (deviceType 018) is a child of a hub; its house is the hub's. A key is bound to a switched-on scene of that
 * house or to one device action (open/close). Pressing a key (subset/control oper keyN) runs what it is bound to and
 * the panel reports the press (push cmdType scenePanelKey).
 */
final class SubsetScenePanelHandler implements Handler {
    @Override
    public Object handle(Req r) {
        boolean press = r.sub.equals("control") && r.p("oper") != null && r.p("oper").matches("key\\d");
        if (!press && !r.sub.startsWith("scene/")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONObject panel = r.st.child(r.p("deviceId"));
        if (press && (panel == null || !"018".equals(panel.getString("deviceType")))) return null;
        if (panel == null) return Req.fail(0, "设备不存在");
        JSONObject hub = r.st.hubOf(panel);
        String houseId = hub == null ? null : hub.getString("houseId");
        if (houseId == null || r.st.house(a, houseId) == null) return Req.fail(0, "设备不存在");
        switch (press ? "control" : r.sub) {
            case "scene/canBindList":
            case "scene/offlineBindList": {
                JSONArray data = new JSONArray();
                for (JSONObject s : SceneHandler.scenes(r, a, houseId)) {
                    if (s.getIntValue("flag") != 1) continue;
                    data.add(new JSONObject(true).fluentPut("id", s.getString("id")).fluentPut("modelId", s.getString("id"))
                            .fluentPut("name", s.getString("modelName")).fluentPut("modelType", s.getString("modelType"))
                            .fluentPut("subTypeClass", "1").fluentPut("oper", ""));
                }
                for (JSONObject d : devices(r, houseId)) {
                    for (String oper : new String[]{"open", "close"}) {
                        data.add(new JSONObject(true).fluentPut("id", d.getString("id")).fluentPut("name", operName(d, oper))
                                .fluentPut("subTypeClass", "2").fluentPut("oper", oper).fluentPut("deviceType", d.getString("deviceType"))
                                .fluentPut("deviceModel", d.getString("deviceModel")).fluentPut("ziId", d.getString("parentZiId")));
                    }
                }
                return Req.ok("查询成功").fluentPut("data", data);
            }
            case "scene/setScene": {
                String key = "key" + r.p("pushKey");
                JSONObject keys = r.st.panelKeys.computeIfAbsent(panel.getString("id"), k -> new JSONObject(true));
                if (!Req.empty(r.p("bindDeviceId"))) {
                    JSONObject d = r.st.child(r.p("bindDeviceId"));
                    if (d == null || !devices(r, houseId).contains(d)) return Req.fail(0, "设备不存在");
                    keys.put(key, new JSONObject(true).fluentPut("bindDeviceId", d.getString("id")).fluentPut("oper", r.p("oper")));
                    return Req.ok("设置成功");
                }
                if (Req.empty(r.p("modelId"))) return Req.fail(0, "请选择情景模式或设备");
                JSONObject s = SceneHandler.scene(r, a, houseId, r.p("modelId"), null);
                if (s == null) return Req.fail(0, "情景不存在");
                keys.put(key, new JSONObject(true).fluentPut("modelId", s.getString("id")));
                return Req.ok("设置成功");
            }
            case "control": {
                JSONObject keys = r.st.panelKeys.get(panel.getString("id"));
                JSONObject b = keys == null ? null : keys.getJSONObject(r.p("oper"));
                if (b == null) return Req.fail(0, "按键未设置");
                if (b.getString("modelId") != null) {
                    JSONObject s = r.st.scenes.get(b.getString("modelId"));
                    if (s == null) return Req.fail(0, "情景不存在");
                    if (s.getIntValue("flag") != 1) return Req.fail(8002, "情景未开启");
                    if (s.getJSONObject("actions") != null) SceneHandler.run(r, s.getJSONObject("actions"));
                } else {
                    JSONObject d = r.st.child(b.getString("bindDeviceId"));
                    if (d == null) return Req.fail(0, "设备不存在");
                    String on = "open".equals(b.getString("oper")) ? "1" : "0";
                    d.put("status", on);
                    d.getJSONObject("lastInfo").put("openFlag", on);
                }
                r.server.push(a.userId, new JSONObject(true).fluentPut("cmdType", "scenePanelKey")
                        .fluentPut("deviceId", panel.getString("id")).fluentPut("key", r.p("oper").substring(3)));
                return Req.ok("控制成功");
            }
            default:
                return null;
        }
    }

    /** The house's child devices a key can switch (not the panels themselves). */
    static java.util.List<JSONObject> devices(Req r, String houseId) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject hub : r.st.hubs(houseId))
            for (JSONObject d : r.st.children(StubState.ziId(hub))) if (!"018".equals(d.getString("deviceType"))) out.add(d);
        return out;
    }

    static String operName(JSONObject d, String oper) {
        return d.getString("deviceName") + ("open".equals(oper) ? "打开" : "关闭");
    }
}
