/* Stand-in for the app's cloud server and hubs (not the real service): device/aiDevice/... (binding a Wi-Fi hub to a house) and device/model/gateway/list (the add catalogue). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * device/aiDevice/add/check: whether the hub ziId can still be bound; device/aiDevice/add: binds it to the house, in the room
 * of the code deviceAddress (kept as addressId, its name as deviceAddress), with its model's version and name (a hub in
 * pairing mode leaves pairingHubs and keeps the Wi-Fi SmartLink gave it).
 */
final class DeviceHubAddHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (r.sub.equals("model/gateway/list")) return catalogue();
        if (!r.sub.equals("aiDevice/add") && !r.sub.equals("aiDevice/add/check")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String ziId = r.p("ziId");
        if (Req.empty(ziId)) return Req.fail(0, "设备ID不能为空");
        for (JSONObject d : r.st.devices) {
            if (ziId.equals(StubState.ziId(d))) return Req.fail(0, a.userId.equals(d.getString("userId")) ? "设备已添加" : "设备已被他人绑定");
        }
        if (r.sub.equals("aiDevice/add/check")) return Req.ok("可以添加");
        JSONObject wifi = r.st.hubWifi.get(ziId), model = r.st.hubModels.get(ziId);
        JSONObject d = new JSONObject(true).fluentPut("userId", a.userId).fluentPut("houseId", r.p("houseId"))
                .fluentPut("mac", ziId).fluentPut("ziId", ziId).fluentPut("kind", "ai")
                .fluentPut("deviceAddress", SafetyHandler.roomName(a, r.p("deviceAddress"))).fluentPut("addressId", r.p("deviceAddress")).fluentPut("floor", r.p("floor"))
                .fluentPut("wifiName", wifi == null ? r.p("wifiName") : wifi.getString("ssid"));
        if (model != null) for (String k : new String[]{"deviceVersion", "subVersion", "standardCode", "standardName"}) d.put(k, model.getString(k));
        d.put("name", model == null ? "智能主机" : model.getString("standardName"));
        r.st.devices.add(d);
        r.st.pairingHubs.removeIf(h -> ziId.equals(h.getString("mac")));
        return Req.ok("绑定成功").fluentPut("obj", d);
    }

    /** Models the catalogue offers (device/model/gateway/list): deviceTypeCode, code (model), name, sort (group), postStatus (0 = coming). */
    private static final String[][] MODELS = {
            {"000", "1", "语音管家", "1", "1", "Z1"}, {"022", "1", "乐橙网关", "2", "1", "ARC2000E"},
            {"001", "0", "空调", "3", "1", ""}, {"003", "0", "电视", "4", "1", ""},
            {"012", "0", "门磁", "10", "1", ""}, {"013", "0", "红外探测器", "11", "1", ""},
            {"012", "1", "乐橙门磁", "12", "1", ""}, {"023", "2", "智能门锁", "20", "1", "K2R"},
            {"026", "0", "窗帘电机", "30", "0", ""}, {"020", "1", "乐橙摄像头", "60", "1", "TP1"}};

    static JSONObject catalogue() {
        JSONArray data = new JSONArray();
        for (String[] m : MODELS) {
            data.add(new JSONObject(true).fluentPut("deviceTypeCode", m[0]).fluentPut("code", m[1]).fluentPut("name", m[2])
                    .fluentPut("sort", Integer.parseInt(m[3])).fluentPut("postStatus", Integer.parseInt(m[4])).fluentPut("titleRemark", m[5])
                    .fluentPut("icon", "").fluentPut("standardCodes", "000".equals(m[0]) ? "" : "H1"));
        }
        return Req.ok("查询成功").fluentPut("data", data);
    }
}
