/* Stand-in for the app's cloud server and hubs (not the real service): appliance/list (devices of a house). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * appliance/list?houseId=&isMerge485=: AllDeviceEntity {flag, data: [{addressType {code, name, floor}, devices}]}, one
 * group per room (addressId) of the house: each hub as a device of type "000" (ziId, online, addition), then its
 * child devices (ziId of their hub, name, deviceType, deviceModel, online as the hub, lastInfo).
 */
final class ApplianceMainHandler implements Handler {
    /** Room names by addressId, as the app's room lists number them. */
    static final String[] ROOMS = {"其他", "客厅", "主卧", "次卧", "儿童房", "书房", "厨房", "餐厅", "阳台", "门口", "卫生间", "洗手间", "公司", "车库"};

    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("list")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONObject house = r.st.house(a, r.p("houseId"));
        if (house == null) return Req.fail(0, "房屋不存在");
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject hub : r.st.hubs(r.p("houseId"))) {
            String ziId = StubState.ziId(hub), online = "0".equals(hub.getString("onlineFlag")) ? "0" : "1";
            JSONObject model = r.st.hubModels.get(hub.getString("mac"));
            JSONObject addition = new JSONObject(true).fluentPut("deviceVersion", Req.empty(hub.getString("deviceVersion")) ? "1" : hub.getString("deviceVersion"))
                    .fluentPut("loadStatus", "0").fluentPut("upgradeStatus", "0").fluentPut("hasNewVersion", "0");
            devices(groups, house, hub.getString("addressId")).add(new JSONObject(true).fluentPut("id", ziId).fluentPut("deviceId", ziId)
                    .fluentPut("ziId", ziId).fluentPut("deviceType", "000").fluentPut("name", hub.getString("name"))
                    .fluentPut("deviceName", hub.getString("name")).fluentPut("icon", "").fluentPut("online", online)
                    .fluentPut("addressId", room(hub.getString("addressId"))).fluentPut("deviceModel", model == null ? "" : model.getString("ver"))
                    .fluentPut("addition", addition));
            for (JSONObject d : r.st.children(ziId)) {
                devices(groups, house, d.getString("addressId")).add(new JSONObject(true).fluentPut("id", d.getString("id"))
                        .fluentPut("deviceId", d.getString("id")).fluentPut("ziId", ziId).fluentPut("deviceType", d.getString("deviceType"))
                        .fluentPut("deviceName", d.getString("deviceName")).fluentPut("name", d.getString("deviceName"))
                        .fluentPut("deviceModel", d.getString("deviceModel") == null ? "" : d.getString("deviceModel"))
                        .fluentPut("subType", d.getString("subType")).fluentPut("icon", "").fluentPut("online", online)
                        .fluentPut("addressId", room(d.getString("addressId"))).fluentPut("lastInfo", d.getJSONObject("lastInfo"))
                        .fluentPut("addition", new JSONObject(true).fluentPut("loadStatus", "0").fluentPut("upgradeStatus", "0")
                                .fluentPut("rid", d.getString("rid")).fluentPut("yblType", d.getString("yblType"))));
            }
        }
        return Req.ok("查询成功").fluentPut("data", new JSONArray(new java.util.ArrayList<>(groups.values())));
    }

    private static String room(String addressId) {
        try {
            int i = Integer.parseInt(addressId);
            return i >= 0 && i < ROOMS.length ? addressId : "0";
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    private static JSONArray devices(Map<String, JSONObject> groups, JSONObject house, String addressId) {
        String code = room(addressId);
        return groups.computeIfAbsent(code, k -> new JSONObject(true).fluentPut("addressType", new JSONObject(true)
                .fluentPut("code", k).fluentPut("name", ROOMS[Integer.parseInt(k)]).fluentPut("floor", house.getString("floor")).fluentPut("icon", ""))
                .fluentPut("devices", new JSONArray())).getJSONArray("devices");
    }
}
