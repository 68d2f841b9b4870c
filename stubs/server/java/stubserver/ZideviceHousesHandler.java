/* Stand-in for the app's cloud server and hubs (not the real service): zidevice/getUserDevices4SimpleInfo as the house's device count screen reads it. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The voice part's answer (the house's "ai" devices), each row also carrying the hub's standardCode (its model, else "")
 * and addressId (its room, "0" other when unset), which DeviceNumberActivity's rows read.
 */
final class ZideviceHousesHandler implements Handler {
    private final Handler voice = new ZideviceVoiceHandler();

    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("getUserDevices4SimpleInfo")) return null;
        Object res = voice.handle(r);
        JSONArray data = res instanceof JSONObject ? ((JSONObject) res).getJSONArray("data") : null;
        if (data == null) return res;
        for (Object o : data) {
            JSONObject row = (JSONObject) o, hub = r.st.hub(row.getString("ziId"));
            JSONObject model = hub == null ? null : r.st.hubModels.get(hub.getString("mac"));
            String code = hub == null ? null : hub.getString("standardCode");
            if (code == null && model != null) code = model.getString("standardCode");
            row.put("standardCode", code == null ? "" : code);
            if (Req.empty(row.getString("addressId"))) row.put("addressId", "0");
        }
        return res;
    }
}
