/* Stand-in for the app's cloud server and hubs (not the real service): device/aiDevice/list (voice devices to name in feedback). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** device/aiDevice/list: houseId -> DeviceSimpleEntity data[{id, ziId, name, addressId, floor, deviceType, icon}] of kind "ai". */
final class DeviceVoiceListHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("aiDevice/list")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String houseId = r.p("houseId");
        JSONArray data = new JSONArray();
        for (JSONObject d : r.st.devices) {
            if (a.userId.equals(d.getString("userId")) && "ai".equals(d.getString("kind"))
                    && (houseId == null || houseId.equals(d.getString("houseId")))) {
                data.add(new JSONObject(true).fluentPut("id", d.getString("mac")).fluentPut("ziId", d.getString("mac"))
                        .fluentPut("name", d.getString("name")).fluentPut("addressId", d.getString("addressId"))
                        .fluentPut("floor", d.getString("floor")).fluentPut("deviceType", d.getString("deviceType"))
                        .fluentPut("icon", d.getString("icon") == null ? "" : d.getString("icon")));
            }
        }
        return Req.ok("查询成功").fluentPut("data", data);
    }
}
