/* Stand-in for the app's cloud server and hubs (not the real service): zidevice/getSelfZiV4, zidevice/updateSortNum (home device tree). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * zidevice/getSelfZiV4?houseId=: DeviceEntityV4 {data: hubs of the house, each with its shown child devices (showFlag not 0) and, on the user's own
 * hubs, the 添加设备 entry (deviceType "100") last; in the caller's default house also the hubs others shared with the
 * caller (zidevice/shareDeviceUser)}.
 * zidevice/updateSortNum?ziId=&sortInfos=id_type_n,...: child n of the hub gets sortNum n.
 */
final class ZideviceHomeTreeHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState.Account a = r.user();
        switch (r.sub) {
            case "getSelfZiV4": {
                if (a == null) return Req.unauth();
                if (r.st.house(a, r.p("houseId")) == null) return Req.fail(0, "房屋不存在");
                JSONArray data = new JSONArray();
                for (JSONObject hub : r.st.hubs(r.p("houseId"))) data.add(hubRow(r.st, a, hub));
                if (r.st.house(a, r.p("houseId")).getIntValue("defFlag") == 1) {
                    for (JSONObject d : r.st.devices) {
                        if (Req.empty(d.getString("parentZiId")) && d.containsKey("shares") && StubState.sharedWith(d).contains(a.userId)) data.add(hubRow(r.st, a, d));
                    }
                }
                return Req.ok("查询成功").fluentPut("data", data);
            }
            case "updateSortNum": {
                if (a == null) return Req.unauth();
                if (Req.empty(r.p("sortInfos"))) return Req.fail(0, "排序信息为空");
                for (String info : r.p("sortInfos").split(",")) {
                    String[] f = info.split("_");
                    if (f.length < 3) return Req.fail(0, "排序信息有误");
                    for (JSONObject d : r.st.children(r.p("ziId"))) {
                        if (f[0].equals(d.getString("id"))) d.put("sortNum", Integer.parseInt(f[2]));
                    }
                }
                return Req.ok("排序成功");
            }
            default:
                return null;
        }
    }

    private static JSONObject hubRow(StubState st, StubState.Account a, JSONObject hub) {
        String ziId = StubState.ziId(hub);
        boolean mine = a.userId.equals(hub.getString("userId"));
        JSONArray devices = new JSONArray();
        for (JSONObject d : st.children(ziId)) {
            if (d.containsKey("showFlag") && d.getIntValue("showFlag") == 0) continue;     // hidden from Home (subset/setShowFlag)
            JSONObject row = new JSONObject(true);   // the child's own fields (deviceModel, voiceFlag ...), then these
            row.putAll(d);
            devices.add(row.fluentPut("id", d.getString("id")).fluentPut("ziId", ziId)
                    .fluentPut("deviceType", d.getString("deviceType")).fluentPut("deviceName", d.getString("deviceName"))
                    .fluentPut("name", d.getString("deviceName")).fluentPut("rid", d.getString("rid"))
                    .fluentPut("addressId", d.getString("addressId") == null ? hub.getString("addressId") : d.getString("addressId"))
                    .fluentPut("addressName", d.getString("addressId") == null ? hub.getString("deviceAddress")      // the room it was added in or moved to
                            : SafetyHandler.roomName(st.accounts.getOrDefault(hub.getString("userId"), a), d.getString("addressId")))
                    .fluentPut("pairingKineticSwitch", YblSearchHandler.kinetic(d))
                    .fluentPut("yblType", d.getString("yblType") == null ? "" : d.getString("yblType")));
        }
        if (mine) devices.add(new JSONObject(true).fluentPut("id", "add_" + ziId).fluentPut("ziId", ziId).fluentPut("deviceType", "100")
                .fluentPut("deviceName", "添加设备").fluentPut("name", "添加设备").fluentPut("rid", "").fluentPut("addressId", hub.getString("addressId"))
                .fluentPut("addressName", hub.getString("deviceAddress")).fluentPut("yblType", ""));     // the add menu's entry, last (it has no page)
        return new JSONObject(true).fluentPut("ziId", ziId)
                .fluentPut("ziName", Req.empty(hub.getString("name")) ? "智能主机" : hub.getString("name"))
                .fluentPut("deviceVersion", Req.empty(hub.getString("deviceVersion")) ? "1" : hub.getString("deviceVersion"))
                .fluentPut("subVersion", hub.getString("subVersion") == null ? "" : hub.getString("subVersion"))
                .fluentPut("deviceAddress", hub.getString("deviceAddress") == null ? "" : hub.getString("deviceAddress"))
                .fluentPut("addressId", hub.getString("addressId") == null ? "" : hub.getString("addressId"))
                .fluentPut("connectFlag", "1").fluentPut("onlineFlag", hub.getString("onlineFlag") == null ? "1" : hub.getString("onlineFlag"))
                .fluentPut("loadStatus", "0").fluentPut("loadErrorType", "").fluentPut("minOtaFlag", "0")
                .fluentPut("isOwner", mine ? "1" : "0").fluentPut("partner", mine ? a.mobile : "")
                .fluentPut("partnerName", mine || st.accounts.get(hub.getString("userId")) == null ? "" : st.accounts.get(hub.getString("userId")).mobile).fluentPut("isNewOtaFlag", 0)
                .fluentPut("safeNum", st.safeNum(ziId)).fluentPut("devices", devices);
    }
}
