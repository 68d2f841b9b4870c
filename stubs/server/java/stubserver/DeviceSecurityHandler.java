/* Stand-in for the app's cloud server and hubs (not the real service): device/aiDevice/... (binding a Wi-Fi hub to a house). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * device/aiDevice/add/check: whether the hub ziId can still be bound; device/aiDevice/add: binds it to the house
 * (a hub in pairing mode leaves pairingHubs and keeps the Wi-Fi SmartLink gave it).
 */
final class DeviceSecurityHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("aiDevice/add") && !r.sub.equals("aiDevice/add/check")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String ziId = r.p("ziId");
        if (Req.empty(ziId)) return Req.fail(0, "设备ID不能为空");
        for (JSONObject d : r.st.devices) {
            if (ziId.equals(StubState.ziId(d))) return Req.fail(0, a.userId.equals(d.getString("userId")) ? "设备已添加" : "设备已被他人绑定");
        }
        if (r.sub.equals("aiDevice/add/check")) return Req.ok("可以添加");
        JSONObject wifi = r.st.hubWifi.get(ziId);
        JSONObject d = new JSONObject(true).fluentPut("userId", a.userId).fluentPut("houseId", r.p("houseId"))
                .fluentPut("mac", ziId).fluentPut("ziId", ziId).fluentPut("kind", "ai")
                .fluentPut("name", "智能主机").fluentPut("deviceAddress", r.p("deviceAddress")).fluentPut("addressId", r.p("deviceAddress")).fluentPut("floor", r.p("floor"))
                .fluentPut("wifiName", wifi == null ? r.p("wifiName") : wifi.getString("ssid"));
        r.st.devices.add(d);
        r.st.pairingHubs.removeIf(h -> ziId.equals(h.getString("mac")));
        return Req.ok("绑定成功").fluentPut("obj", d);
    }
}
