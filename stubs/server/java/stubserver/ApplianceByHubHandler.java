/* Stand-in for the app's cloud server and hubs (not the real service): appliance/list (devices of a house). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** appliance/list?houseId=&isMerge485=: {flag, data: [{ziId, ziName, devices: [{id, deviceType, deviceName}]}]} for the house. */
final class ApplianceByHubHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("list")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        if (r.st.house(a, r.p("houseId")) == null) return Req.fail(0, "房屋不存在");
        JSONArray data = new JSONArray();
        for (JSONObject hub : r.st.hubs(r.p("houseId"))) {
            JSONArray devices = new JSONArray();
            for (JSONObject d : r.st.children(StubState.ziId(hub))) {
                devices.add(new JSONObject(true).fluentPut("id", d.getString("id")).fluentPut("deviceType", d.getString("deviceType"))
                        .fluentPut("deviceName", d.getString("deviceName")));
            }
            data.add(new JSONObject(true).fluentPut("ziId", StubState.ziId(hub)).fluentPut("ziName", hub.getString("name"))
                    .fluentPut("devices", devices));
        }
        return Req.ok("查询成功").fluentPut("data", data);
    }
}
