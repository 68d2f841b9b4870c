/* Stand-in for the app's cloud server and hubs (not the real service): zidevice/... for IR appliances (part ir2). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * addZiConnDevice?ziId&deviceType&deviceBrand[&rid]: an IR appliance under the hub (other types are left to the
 * other zidevice handlers); queryDeviceBrand?deviceType: the library's brand names; updateConnDevice?id&deviceBrand: the
 * appliance's brand; queryAirLastStatus?deviceId|ziId: the air conditioner's last state (by hub: its air conditioner).
 */
final class ZideviceIr2Handler implements Handler {

    static boolean irType(String t) {
        return t != null && IrLib.BRANDS.containsKey(t);
    }

    /** A new IR appliance (child row) with its brand and code set id; assistFlag "1" when a set-top box brand is given. */
    static JSONObject addAppliance(StubState st, String ziId, String type, String brand, String rid, String addressId) {
        JSONObject c = st.addChild(ziId, type, "0", brand, addressId);
        c.fluentPut("deviceBrand", brand).fluentPut("rid", rid).fluentPut("assistFlag", "0").fluentPut("assistBrand", "")
                .fluentPut("loadStatus", "1").fluentPut("irLearned", new JSONObject(true));
        return c;
    }

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        switch (r.sub) {
            case "addZiConnDevice": {
                if (!irType(r.p("deviceType"))) return null;
                if (r.user() == null) return Req.unauth();
                if (st.irHub(r.p("ziId")) == null) return Req.fail(0, "主机不存在");
                if (Req.empty(r.p("deviceBrand"))) return Req.fail(0, "请选择品牌");
                JSONObject c = addAppliance(st, r.p("ziId"), r.p("deviceType"), r.p("deviceBrand"), r.p("rid"), r.p("addressId"));
                return Req.ok("添加成功").fluentPut("obj", new JSONObject(true).fluentPut("id", c.getString("id"))
                        .fluentPut("deviceId", c.getString("deviceType")).fluentPut("deviceBrand", c.getString("deviceBrand"))
                        .fluentPut("assistBrand", c.getString("assistBrand")).fluentPut("assistFlag", c.getString("assistFlag")));
            }
            case "queryDeviceBrand": {
                if (!irType(r.p("deviceType"))) return null;
                return Req.ok("查询成功").fluentPut("obj", java.util.List.of(IrLib.BRANDS.get(r.p("deviceType"))));
            }
            case "updateConnDevice": {
                JSONObject c = st.child(r.p("id"));
                if (c == null || !irType(c.getString("deviceType"))) return null;
                if (Req.empty(r.p("deviceBrand"))) return Req.fail(0, "请选择品牌");
                c.fluentPut("deviceBrand", r.p("deviceBrand")).fluentPut("deviceName", r.p("deviceBrand")).put("name", r.p("deviceBrand"));
                return Req.ok("修改成功").fluentPut("obj", new JSONObject(true).fluentPut("id", c.getString("id"))
                        .fluentPut("deviceId", c.getString("deviceType")).fluentPut("deviceBrand", c.getString("deviceBrand")));
            }
            case "queryAirLastStatus": {
                JSONObject c = st.child(r.p("deviceId") == null ? r.p("id") : r.p("deviceId"));
                if (c == null && r.p("ziId") != null)        // by hub: its air conditioner
                    for (JSONObject d : st.children(r.p("ziId"))) if (c == null && "air".equals(IrLib.family(d.getString("deviceType")))) c = st.child(d.getString("id"));
                if (c == null || !irType(c.getString("deviceType"))) return null;
                return Req.ok("查询成功").fluentPut("obj", airStatus(c));
            }
            default:
                return null;
        }
    }

    /** The appliance's lastInfo, with an air conditioner's defaults (mode 1 cold, 26 degrees, speed 0 auto) filled in. */
    static JSONObject airLast(JSONObject c) {
        JSONObject last = c.getJSONObject("lastInfo");
        if (last.getString("temp") == null) last.put("temp", "26");
        if (last.getString("model") == null) last.put("model", "1");
        if (last.getString("speed") == null) last.put("speed", "0");
        return last;
    }

    /** AirStateEntity's obj. */
    static JSONObject airStatus(JSONObject c) {
        JSONObject last = airLast(c);
        return new JSONObject(true).fluentPut("airSwitch", last.getString("openFlag")).fluentPut("openFlag", last.getString("openFlag"))
                .fluentPut("temp", last.getString("temp")).fluentPut("model", last.getString("model")).fluentPut("speed", last.getString("speed"));
    }
}
