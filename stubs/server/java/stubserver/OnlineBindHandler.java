/* Stand-in for the app's cloud server and hubs (not the real service): online/... pairing stand-alone devices with online hubs. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Online hubs are the Wi-Fi hubs (kind "online", or "ai" as device/aiDevice/add binds them); stand-alone devices kind "alone".
 * online/getOnlineDeviceList?houseId=&autoBind=: BindEntity obj {onlineDevices, aloneDevices (not paired),
 * bindDevices [{onlineDevice, aloneDevice}]}; autoBind=1 first pairs every unpaired stand-alone device with the
 * house's first online hub. onlineDevices are the hubs still without a device (the screen shows them before the pairs).
 * online/addBindDevices?onlineMac=&aloneMac=, online/relieveBindDevices?onlineMac=&aloneMac=: pair / unpair (bindMac on
 * the stand-alone device); a hub holds one device, so pairing a new one releases the one it had.
 */
final class OnlineBindHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("getOnlineDeviceList") && !r.sub.equals("addBindDevices") && !r.sub.equals("relieveBindDevices")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        if (r.sub.equals("getOnlineDeviceList")) {
            String houseId = r.p("houseId");
            if (r.st.house(a, houseId) == null) return Req.fail(0, "房屋不存在");
            JSONObject first = null;
            for (JSONObject d : r.st.devices) if (houseId.equals(d.getString("houseId")) && online(d) && first == null) first = d;
            JSONArray online = new JSONArray(), alone = new JSONArray(), bound = new JSONArray();
            for (JSONObject d : r.st.devices) {
                if (!houseId.equals(d.getString("houseId")) || !"alone".equals(d.getString("kind"))) continue;
                if ("1".equals(r.p("autoBind")) && first != null && Req.empty(d.getString("bindMac")) && paired(r.st, first) == null) d.put("bindMac", first.getString("mac"));
                JSONObject hub = find(r.st, d.getString("bindMac"), "online");
                if (hub == null) alone.add(row(d, false));
                else bound.add(new JSONObject(true).fluentPut("onlineDevice", row(hub, true)).fluentPut("aloneDevice", row(d, false)));
            }
            for (JSONObject d : r.st.devices) {
                if (houseId.equals(d.getString("houseId")) && online(d) && paired(r.st, d) == null) online.add(row(d, true));
            }
            return Req.ok("查询成功").fluentPut("obj", new JSONObject(true).fluentPut("onlineDevices", online)
                    .fluentPut("aloneDevices", alone).fluentPut("bindDevices", bound));
        }
        JSONObject hub = find(r.st, r.p("onlineMac"), "online"), dev = find(r.st, r.p("aloneMac"), "alone");
        if (hub == null || dev == null || !a.userId.equals(hub.getString("userId")) || !a.userId.equals(dev.getString("userId"))) {
            return Req.fail(0, "设备不存在");
        }
        if (r.sub.equals("addBindDevices")) {
            if (!Req.empty(dev.getString("bindMac"))) return Req.fail(0, "该设备已绑定主机");
            JSONObject old = paired(r.st, hub);
            if (old != null) old.remove("bindMac");
            dev.put("bindMac", hub.getString("mac"));
            return Req.ok("绑定成功");
        }
        if (!hub.getString("mac").equals(dev.getString("bindMac"))) return Req.fail(0, "设备未绑定该主机");
        dev.remove("bindMac");
        return Req.ok("解绑成功");
    }

    private static JSONObject find(StubState st, String mac, String kind) {
        for (JSONObject d : st.devices) if (mac != null && mac.equals(d.getString("mac")) && ("online".equals(kind) ? online(d) : kind.equals(d.getString("kind")))) return d;
        return null;
    }

    /** An online hub: kind "online", or a Wi-Fi hub as device/aiDevice/add makes it (kind "ai"). */
    private static boolean online(JSONObject d) {
        return "online".equals(d.getString("kind")) || "ai".equals(d.getString("kind"));
    }

    /** The stand-alone device paired with this hub, or null. */
    private static JSONObject paired(StubState st, JSONObject hub) {
        for (JSONObject d : st.devices) if ("alone".equals(d.getString("kind")) && hub.getString("mac").equals(d.getString("bindMac"))) return d;
        return null;
    }

    private static JSONObject row(JSONObject d, boolean hub) {
        JSONObject o = new JSONObject(true).fluentPut("ziId", d.getString("mac")).fluentPut("ziName", d.getString("name"))
                .fluentPut("addressId", d.getString("addressId") == null ? d.getString("deviceAddress") : d.getString("addressId"));
        if (hub) o.fluentPut("connectFlag", "1").fluentPut("deviceVersion", d.getString("deviceVersion") == null ? "2" : d.getString("deviceVersion"))
                .fluentPut("standardCode", d.getString("standardCode") == null ? "A2" : d.getString("standardCode"));
        else o.put("connectFlag", Req.empty(d.getString("bindMac")) ? 0 : 1);
        return o;
    }
}
