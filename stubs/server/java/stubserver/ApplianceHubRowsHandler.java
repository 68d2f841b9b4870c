/* Stand-in for the app's cloud server and hubs (not the real service): appliance/list with the house's hubs in it, as the version-5 home page's device rows read them. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * ApplianceByRoomHandler's appliance/list answer (rooms with their child devices), plus each hub of the house as a device of
 * type "000" at the head of its room (ziId, name, online from its onlineFlag, addition): HotelA1ListAdapter makes a row
 * per "000" device and puts the devices of that ziId under it; AddressNameUtil looks hubs up the same way.
 */
final class ApplianceHubRowsHandler implements Handler {
    private final Handler children = new ApplianceByRoomHandler();

    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("list")) return null;
        Object res = children.handle(r);
        JSONArray data = res instanceof JSONObject ? ((JSONObject) res).getJSONArray("data") : null;
        StubState.Account a = r.user();
        JSONObject house = a == null ? null : r.st.house(a, r.p("houseId"));
        if (data == null || house == null) return res;
        for (JSONObject hub : r.st.hubs(house.getString("id"))) {
            String ziId = StubState.ziId(hub), code = "0", name = "其他";
            for (Object o : HouseManageHandler.rooms(r, house)) {
                JSONObject room = (JSONObject) o;
                if (room.getString("code").equals(hub.getString("addressId"))) {
                    code = room.getString("code");
                    name = room.getString("name");
                }
            }
            JSONArray devices = null;
            for (Object o : data) {
                JSONObject g = (JSONObject) o;
                if (code.equals(g.getJSONObject("addressType").getString("code"))) devices = g.getJSONArray("devices");
            }
            if (devices == null) {
                data.add(new JSONObject(true).fluentPut("addressType", new JSONObject(true).fluentPut("code", code)
                        .fluentPut("floor", house.getString("floor")).fluentPut("name", name).fluentPut("icon", ""))
                        .fluentPut("devices", devices = new JSONArray()));
            }
            JSONObject model = r.st.hubModels.get(hub.getString("mac"));
            devices.add(0, new JSONObject(true).fluentPut("id", ziId).fluentPut("deviceId", ziId).fluentPut("ziId", ziId)
                    .fluentPut("deviceType", "000").fluentPut("deviceModel", model == null ? "" : model.getString("ver"))
                    .fluentPut("name", hub.getString("name")).fluentPut("icon", "").fluentPut("addressId", code).fluentPut("addressName", name)
                    .fluentPut("online", "0".equals(hub.getString("onlineFlag")) ? "0" : "1")
                    .fluentPut("addition", new JSONObject(true).fluentPut("deviceVersion", Req.empty(hub.getString("deviceVersion")) ? "1" : hub.getString("deviceVersion"))
                            .fluentPut("loadStatus", "0").fluentPut("upgradeStatus", "0").fluentPut("hasNewVersion", "0")
                            .fluentPut("cancelFlag", "").fluentPut("rid", "").fluentPut("reverse", false).fluentPut("pairingKineticSwitch", false)));
        }
        return res;
    }
}
