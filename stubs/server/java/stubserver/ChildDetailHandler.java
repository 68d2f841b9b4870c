/* Stand-in for the app's cloud server and hubs (not the real service): a child device's detail record. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * subset/getDetail?deviceId=&deviceType=&deviceModel=&ziId=: SafeVoiceEntity {data: {target: the device, lastInfo,
 * backLight ("true"/"false"), addressNoInfoList: the devices wired to it by address code (rows with parentId = its id
 * and an addressNo, as an RS-485 converter has them), and the detail fields other handlers keep on the child row}}.
 * The general answer for StubState.child rows: it is registered last for subset/, so a handler answering
 * the detail of its own device types is asked first.
 */
final class ChildDetailHandler implements Handler {
    /** SafeVoiceEntity.DataBean fields a child row may carry (other handlers put them there). */
    private static final String[] DETAIL = {"interval", "apModel", "deviceAlias", "positionAlias", "sn", "defence", "power", "reverse",
            "openInit", "keys", "reminds", "setting", "longHeartbeat", "lastHeartbeat", "abilities", "showInfraredStudy", "aiDevice",
            "thirdInfo", "modeTrigger", "lockModeTrigger"};

    @Override
    public Object handle(Req r) {
        if (!r.path.equals("subset/getDetail")) return null;
        if (r.user() == null) return Req.unauth();
        JSONObject c = r.st.child(r.p("deviceId"));
        if (c == null) return Req.fail(0, "设备不存在");
        JSONObject target = new JSONObject(true);
        for (String k : new String[]{"id", "deviceName", "deviceType", "deviceModel", "addressId", "deviceInfrared", "producer", "rawCode"})
            target.put(k, c.get(k));
        target.fluentPut("code", c.getString("code") == null ? c.getString("id") : c.getString("code"))
                .fluentPut("openFlag", c.getJSONObject("lastInfo").getIntValue("openFlag")).fluentPut("sortNum", c.getIntValue("sortNum"));
        JSONArray wired = new JSONArray();
        for (JSONObject d : r.st.devices) {
            if (c.getString("id").equals(d.getString("parentId")) && !Req.empty(d.getString("addressNo")))
                wired.add(new JSONObject(true).fluentPut("addressNo", d.getString("addressNo")).fluentPut("name", d.getString("deviceName")));
        }
        wired.sort((x, y) -> ((JSONObject) x).getString("addressNo").compareTo(((JSONObject) y).getString("addressNo")));
        JSONObject data = new JSONObject(true).fluentPut("target", target).fluentPut("lastInfo", c.getJSONObject("lastInfo"))
                .fluentPut("backLight", c.getString("backLight") == null ? "false" : c.getString("backLight"))
                .fluentPut("addressNoInfoList", wired);
        for (String k : DETAIL) if (c.containsKey(k)) data.put(k, c.get(k));
        return Req.ok("查询成功").fluentPut("data", data);
    }
}
