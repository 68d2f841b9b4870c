/* Stand-in for the app's cloud server and hubs (not the real service): appliance/list rows with every field the room control page reads (part rf). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * appliance/list (the houses part's answer: the child part's rooms, hubs as "000" rows) and appliance/listByAddress
 * (the child part's), each child device row completed from its StubState record as AllDeviceEntity.DeviceBean reads
 * it: deviceId (a third-party device's own serial, else its id, as a hub row carries its ziId; DeviceControlByRoomActivity
 * swaps id and deviceId for the third-party sensor and lock pages), deviceInfrared (the sensor's code; also in addition,
 * where DeviceDetailAdapter reads it), deviceBrand and rid (an IR appliance's brand and code library), online (its hub's
 * onlineFlag, as the hub's own row). Registered before the two handlers it asks.
 */
final class ApplianceRfHandler implements Handler {
    private final Handler houses = new ApplianceHousesHandler(), children = new ApplianceChildHandler();

    @Override
    public Object handle(Req r) {
        Object res = houses.handle(r);
        if (res == null) res = children.handle(r);
        JSONArray data = res instanceof JSONObject ? ((JSONObject) res).getJSONArray("data") : null;
        if (data == null) return res;
        for (Object g : data) {
            for (Object o : ((JSONObject) g).getJSONArray("devices")) {
                JSONObject row = (JSONObject) o;
                JSONObject d = "000".equals(row.getString("deviceType")) ? null : r.st.child(row.getString("id"));
                if (d == null) continue;
                JSONObject hub = r.st.hubOf(d);
                row.fluentPut("deviceId", Req.empty(d.getString("deviceId")) ? d.getString("id") : d.getString("deviceId"))
                        .fluentPut("deviceInfrared", d.getString("deviceInfrared")).fluentPut("deviceBrand", d.getString("deviceBrand"))
                        .fluentPut("rid", d.getString("rid")).fluentPut("online", hub != null && "0".equals(hub.getString("onlineFlag")) ? "0" : "1")
                        .getJSONObject("addition").put("deviceInfrared", d.getString("deviceInfrared"));
            }
        }
        return res;
    }
}
