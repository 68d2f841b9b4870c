/* Stand-in for the app's cloud server and hubs (not the real service): subset/... for IR appliances (part ir2). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * infrared/keyStudy?macId&deviceId&pushKey: the hub starts learning that key (studyReady pushed; the frame then comes
 * from IrHub.press). getControlKeys?deviceId: the appliance's keys that can be sent, [{name}] (code set keys, then learned keys).
 * add?ziId&deviceType&deviceModel (body: deviceBrand, rid): an IR appliance, as zidevice/addZiConnDevice.
 */
final class SubsetIr2Handler implements Handler {

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        switch (r.sub) {
            case "infrared/keyStudy": {
                JSONObject hub = st.irHub(r.p("macId"));
                JSONObject c = st.child(r.p("deviceId"));
                if (hub == null || c == null) return Req.fail(0, "设备不存在");
                if (Req.empty(r.p("pushKey"))) return Req.fail(0, "请选择要学习的按键");
                st.irStudy.put(r.p("macId"), new JSONObject(true).fluentPut("deviceId", c.getString("id")).fluentPut("key", r.p("pushKey")));
                r.server.push(hub.getString("userId"), new JSONObject(true).fluentPut("cmdType", "studyReady")
                        .fluentPut("macId", r.p("macId")).fluentPut("deviceIds", c.getString("id")));
                return Req.ok("进入学习");
            }
            case "getControlKeys": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null || !ZideviceIr2Handler.irType(c.getString("deviceType"))) return null;
                java.util.Set<String> names = new java.util.LinkedHashSet<>();
                for (JSONObject m : new JSONObject[]{c.getJSONObject("irCodes"), c.getJSONObject("irLearned")})
                    if (m != null) names.addAll(m.keySet());
                JSONArray keys = new JSONArray();
                for (String k : names) keys.add(new JSONObject().fluentPut("name", k));
                return Req.ok("查询成功").fluentPut("data", keys);
            }
            case "add": {
                if (!ZideviceIr2Handler.irType(r.p("deviceType"))) return null;
                if (st.irHub(r.p("ziId")) == null) return Req.fail(0, "主机不存在");
                String brand = r.body.getString("deviceBrand");
                if (Req.empty(brand)) return Req.fail(0, "请选择品牌");
                JSONObject c = ZideviceIr2Handler.addAppliance(st, r.p("ziId"), r.p("deviceType"), brand, r.body.getString("rid"), r.p("addressId"));
                return Req.ok("添加成功").fluentPut("data", new JSONObject(true).fluentPut("id", c.getString("id"))
                        .fluentPut("deviceType", c.getString("deviceType")).fluentPut("deviceBrand", brand).fluentPut("rid", c.getString("rid")));
            }
            default:
                return null;
        }
    }
}
