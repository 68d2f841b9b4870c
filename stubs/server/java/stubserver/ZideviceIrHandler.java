/* Stand-in for the app's cloud server and hubs (not the real service): zidevice/... for IR appliances. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * addZiConnDevice?ziId&deviceType&deviceBrand[&rid]: an IR appliance under the hub (other types are left to the
 * other zidevice handlers); queryDeviceBrand?deviceType: the library's brand names; updateConnDevice?id&deviceBrand: the
 * appliance's brand; queryAirLastStatus?deviceId|ziId: the air conditioner's last state (by hub: hubAir).
 * updateStudyFlag?ziId&deviceType&key&oper&studyFlag: the user confirms a learned key (oper, else command key "TTnn") of
 * the hub's appliance of that type (irStudyFlag); delErrorStudy?ziId&deviceType&studyKey: drops that learned key.
 */
final class ZideviceIrHandler implements Handler {

    static boolean irType(String t) {
        return t != null && IrLib.BRANDS.containsKey(t);
    }

    /** A new IR appliance (child row) with its brand and code set id; assistFlag "1" when a set-top box brand is given. */
    static JSONObject addAppliance(StubState st, String ziId, String type, String brand, String rid, String addressId) {
        JSONObject c = st.addChild(ziId, type, "0", brand, addressId);
        JSONObject hub = st.irHub(ziId);
        if ("air".equals(IrLib.family(type)) && hub != null && hub.get("airTest") != null) c.put("lastInfo", hub.remove("airTest"));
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
                if (c == null && st.irHub(r.p("ziId")) != null) return Req.ok("查询成功").fluentPut("obj", status(hubAir(st, st.irHub(r.p("ziId")))));
                if (c == null || !irType(c.getString("deviceType"))) return null;
                return Req.ok("查询成功").fluentPut("obj", airStatus(c));
            }
            case "updateStudyFlag": {
                JSONObject c = ServiceIrHandler.appliance(st, r.p("ziId"), java.util.List.of(String.valueOf(r.p("deviceType"))));
                if (c == null || !irType(c.getString("deviceType"))) return null;
                String key = studied(c, Req.empty(r.p("oper")) ? r.p("key") : r.p("oper"));
                JSONObject learned = c.getJSONObject("irLearned");
                if (key == null || learned == null || !learned.containsKey(key)) return Req.fail(0, "该按键未学习");
                JSONObject flags = c.getJSONObject("irStudyFlag");
                if (flags == null) c.put("irStudyFlag", flags = new JSONObject(true));
                flags.put(key, r.p("studyFlag"));
                return Req.ok("修改成功");
            }
            case "delErrorStudy": {
                JSONObject c = ServiceIrHandler.appliance(st, r.p("ziId"), java.util.List.of(String.valueOf(r.p("deviceType"))));
                if (c == null || !irType(c.getString("deviceType"))) return null;
                String key = studied(c, r.p("studyKey"));
                if (key == null) return Req.fail(0, "该按键未学习");
                for (String m : new String[]{"irLearned", "irStudyFlag"}) if (c.getJSONObject(m) != null) c.getJSONObject(m).remove(key);
                return Req.ok("删除成功");
            }
            default:
                return null;
        }
    }

    /** The key name a learn page means: an oper, or a command "TTnn" (A1 pages send only that). */
    static String studied(JSONObject c, String keyOrCmd) {
        String oper = ServiceIrHandler.operOf(c.getString("deviceType"), keyOrCmd);
        return oper != null ? oper : Req.empty(keyOrCmd) ? null : keyOrCmd;
    }

    /** The appliance's lastInfo, an air conditioner's with its defaults (mode 1 cold, 26 degrees, speed 0 auto) filled in. */
    static JSONObject airLast(JSONObject c) {
        JSONObject last = c.getJSONObject("lastInfo");
        if (!"air".equals(IrLib.family(c.getString("deviceType")))) return last;      // a TV, fan, sweeper ... has no AC state
        if (last.getString("temp") == null) last.put("temp", "26");
        if (last.getString("model") == null) last.put("model", "1");
        if (last.getString("speed") == null) last.put("speed", "0");
        return last;
    }

    /** The state of the hub's air conditioner: its saved one's lastInfo, else the one the hub tests codes on (A1 test page,
     *  controllerDevice 01nn), starting off with airLast's defaults, which the air conditioner saved next on the hub takes. */
    static JSONObject hubAir(StubState st, JSONObject hub) {
        for (JSONObject d : st.children(StubState.ziId(hub)))
            if ("air".equals(IrLib.family(d.getString("deviceType")))) return airLast(st.child(d.getString("id")));
        if (hub.getJSONObject("airTest") == null) hub.put("airTest", new JSONObject(true).fluentPut("openFlag", "0"));
        return airLast(new JSONObject().fluentPut("deviceType", "001").fluentPut("lastInfo", hub.getJSONObject("airTest")));
    }

    /** AirStateEntity's obj. */
    static JSONObject airStatus(JSONObject c) {
        return status(airLast(c));
    }

    private static JSONObject status(JSONObject last) {
        return new JSONObject(true).fluentPut("airSwitch", last.getString("openFlag")).fluentPut("openFlag", last.getString("openFlag"))
                .fluentPut("temp", last.getString("temp")).fluentPut("model", last.getString("model")).fluentPut("speed", last.getString("speed"));
    }
}
