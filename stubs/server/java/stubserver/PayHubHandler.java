/* Stand-in for the app's cloud server (not the real service): pay/... for paid hub upgrades. Billing is not rebuilt. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * pay/needUpgradeToOnlineDevices?houseId=: the house's hubs not yet upgraded, each {mac, deviceName, price}.
 * pay/appPay: no payment service stands behind this stand-in, so no order is made and nothing is marked paid.
 */
final class PayHubHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState.Account a = r.user();
        switch (r.sub) {
            case "needUpgradeToOnlineDevices": {
                if (a == null) return Req.unauth();
                JSONArray data = new JSONArray();
                for (JSONObject d : r.st.devices) {
                    if (a.userId.equals(d.getString("userId")) && "ai".equals(d.getString("kind"))
                            && r.p("houseId") != null && r.p("houseId").equals(d.getString("houseId"))
                            && !r.st.hubUpgraded.contains(d.getString("mac"))) {
                        data.add(new JSONObject(true).fluentPut("mac", d.getString("mac"))
                                .fluentPut("deviceName", d.getString("name")).fluentPut("price", r.st.hubUpgradePrice));
                    }
                }
                return Req.ok("查询成功").fluentPut("data", data);
            }
            case "appPay":
                if (a == null) return Req.unauth();
                if (Req.empty(r.p("macs"))) return Req.fail(0, "请选择需要升级的设备");
                return Req.fail(0, "支付服务暂不可用，订单未创建");
            default:
                return null;
        }
    }
}
