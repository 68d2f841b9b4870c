/* Stand-in for the app's cloud server and hubs (not the real service): a house's devices by room, as the version-5 screens read them. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * appliance/list?houseId=&withControlKey=&isMerge485= and appliance/listByAddress?houseId=&addressId=: AllDeviceEntity
 * {data: [{addressType: {code, floor, name, icon}, devices: [...]}]}, one entry per room of the house holding child
 * devices of its hubs (StubState.child rows), each with its lastInfo and addition. Registered before ApplianceByHubHandler,
 * whose hub-grouped answer only the home tab caches.
 */
final class ApplianceByRoomHandler implements Handler {

    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("list") && !r.sub.equals("listByAddress")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONObject house = r.st.house(a, r.p("houseId"));
        if (house == null) return Req.fail(0, "房屋不存在");
        JSONArray data = new JSONArray();
        for (Object o : HouseManageHandler.rooms(r, house)) {
            JSONObject room = (JSONObject) o;
            String code = room.getString("code");
            if (r.sub.equals("listByAddress") && !Req.empty(r.p("addressId")) && !code.equals(r.p("addressId"))) continue;
            JSONArray devices = new JSONArray();
            for (JSONObject hub : r.st.hubs(house.getString("id"))) {
                for (JSONObject d : r.st.children(StubState.ziId(hub))) {
                    String addressId = d.getString("addressId") == null ? hub.getString("addressId") : d.getString("addressId");
                    if (code.equals(addressId)) devices.add(device(r.st, d, room.getString("name")));
                }
            }
            if (devices.isEmpty()) continue;
            data.add(new JSONObject(true).fluentPut("addressType", new JSONObject(true).fluentPut("code", code)
                    .fluentPut("floor", room.getString("floorCode")).fluentPut("name", room.getString("name")).fluentPut("icon", ""))
                    .fluentPut("devices", devices));
        }
        return Req.ok("查询成功").fluentPut("data", data);
    }

    private static JSONObject device(StubState st, JSONObject d, String roomName) {
        JSONObject c = st.child(d.getString("id"));
        JSONObject row = new JSONObject(true);
        for (String k : new String[]{"id", "deviceType", "deviceModel", "addressId", "subType", "voiceFlag", "relatedId", "largeClass", "modelName"})
            row.put(k, c.get(k) == null ? "" : c.get(k));
        JSONObject hub = st.hubOf(c);
        // deviceId: a third-party device's own serial, else its id (DeviceControlByRoomActivity swaps the two for the
        // third-party sensor and lock pages); online follows the hub's onlineFlag
        row.fluentPut("ziId", c.getString("parentZiId")).fluentPut("name", c.getString("deviceName")).fluentPut("addressName", roomName)
                .fluentPut("deviceId", Req.empty(c.getString("deviceId")) ? c.getString("id") : c.getString("deviceId"))
                .fluentPut("deviceInfrared", c.getString("deviceInfrared")).fluentPut("deviceBrand", c.getString("deviceBrand"))
                .fluentPut("rid", c.getString("rid"))
                .fluentPut("deviceCount", 1).fluentPut("online", hub != null && "0".equals(hub.getString("onlineFlag")) ? "0" : "1").fluentPut("keyCount", c.getString("keyCount") == null ? "1" : c.getString("keyCount"))
                .fluentPut("lastInfo", c.getJSONObject("lastInfo"))
                .fluentPut("controlKeys", c.getJSONArray("controlKeys") == null ? new JSONArray() : c.getJSONArray("controlKeys"))
                .fluentPut("children", new JSONArray())
                .fluentPut("addition", new JSONObject(true).fluentPut("panelId", c.getString("panelId")).fluentPut("yblType", c.getString("yblType") == null ? "" : c.getString("yblType"))
                        .fluentPut("reverse", false).fluentPut("cancelFlag", "").fluentPut("rid", "")
                        .fluentPut("pairingKineticSwitch", YblSearchHandler.kinetic(c)).fluentPut("deviceInfrared", c.getString("deviceInfrared")));
        return row;
    }
}
