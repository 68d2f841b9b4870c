/* Stand-in for the app's cloud server and hubs (not the real service): zidevice/getUserDevices4SimpleInfo (voice devices of a house). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * DeviceSimpleEntity data: the house's devices of kind "ai" as {ziId, ziName, addressId ("0" other when unset),
 * deviceVersion, standardCode (the hub's model, else "")}; DeviceNumberActivity's rows read the last two.
 */
final class ZideviceVoiceHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("getUserDevices4SimpleInfo")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String houseId = r.p("houseId");
        JSONArray data = new JSONArray();
        for (JSONObject d : r.st.devices) {
            if (listed(d, houseId)) {
                JSONObject model = r.st.hubModels.get(d.getString("mac"));
                String code = d.getString("standardCode");
                if (code == null && model != null) code = model.getString("standardCode");
                data.add(new JSONObject(true).fluentPut("ziId", d.getString("mac")).fluentPut("ziName", d.getString("name"))
                        .fluentPut("addressId", Req.empty(d.getString("addressId")) ? "0" : d.getString("addressId"))
                        .fluentPut("deviceVersion", d.getString("deviceVersion")).fluentPut("standardCode", code == null ? "" : code));
            }
        }
        return Req.ok("查询成功").fluentPut("data", data);
    }

    /** A row of the house's list (hotel/manager/room/info counts the same rows). */
    static boolean listed(JSONObject d, String houseId) {
        return houseId != null && houseId.equals(d.getString("houseId")) && "ai".equals(d.getString("kind"));
    }
}
