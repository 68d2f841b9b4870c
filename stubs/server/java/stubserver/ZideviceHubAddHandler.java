/* Stand-in for the app's cloud server and hubs (not the real service): zidevice/... of the Wi-Fi hub add (saved Wi-Fi, hub version). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * zidevice/saveWifiInfo keeps the user's Wi-Fi in StubState.savedWifi; zidevice/getZiVer answers the model of a hub
 * that is pairing or bound ({ver, standardCode} of its pairingHubs entry), connectFlag "1" once it is bound.
 */
final class ZideviceHubAddHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("saveWifiInfo") && !r.sub.equals("getZiVer")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        if (r.sub.equals("saveWifiInfo")) {
            r.st.savedWifi.put(a.userId, new JSONObject(true).fluentPut("wifiName", r.p("wifiName")).fluentPut("wifiPwd", r.p("wifiPwd")));
            return Req.ok("保存成功");
        }
        String mac = r.p("macId");
        JSONObject model = r.st.hubModels.get(mac);
        if (model == null) return Req.fail(0, "未找到该设备");
        boolean bound = r.st.hub(mac) != null;
        return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("ver", model.getString("ver"))
                .fluentPut("standardCode", model.getString("standardCode")).fluentPut("connectFlag", bound ? "1" : "0"));
    }
}
