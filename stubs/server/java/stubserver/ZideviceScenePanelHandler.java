/* Stand-in for the app's cloud server and hubs (not the real service): zidevice/queryControlKey (what each key of a scene panel triggers). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** obj: "keyN" -> {name, modelId, modelType, modelOpenFlag, oper} for each bound key of the panel (StubState.panelKeys). */
final class ZideviceScenePanelHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("queryControlKey")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONObject panel = r.st.child(r.p("deviceId"));
        if (panel == null) return Req.fail(0, "设备不存在");
        JSONObject keys = r.st.panelKeys.get(panel.getString("id"));
        JSONObject obj = new JSONObject(true);
        if (keys != null) for (String k : keys.keySet()) {
            JSONObject b = keys.getJSONObject(k);
            JSONObject s = b.getString("modelId") == null ? null : r.st.scenes.get(b.getString("modelId"));
            JSONObject d = b.getString("bindDeviceId") == null ? null : r.st.child(b.getString("bindDeviceId"));
            if (s != null) {
                obj.put(k, new JSONObject(true).fluentPut("name", s.getString("modelName")).fluentPut("modelId", s.getString("id"))
                        .fluentPut("modelType", s.getString("modelType")).fluentPut("modelOpenFlag", String.valueOf(s.getIntValue("flag"))));
            } else if (d != null) {
                obj.put(k, new JSONObject(true).fluentPut("name", SubsetScenePanelHandler.operName(d, b.getString("oper")))
                        .fluentPut("modelId", d.getString("id")).fluentPut("modelType", "").fluentPut("modelOpenFlag", "1")
                        .fluentPut("oper", b.getString("oper")));
            }
        }
        return Req.ok("查询成功").fluentPut("obj", obj);
    }
}
