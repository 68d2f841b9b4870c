/* Stand-in for the app's cloud server and hubs (not the real service): subset/... for IR appliances. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * infrared/keyStudy?macId&deviceId&pushKey: the hub starts learning that key (studyReady pushed; the frame then comes
 * from IrHub.press). getControlKeys?deviceId: the appliance's keys that can be sent, [{name}] (code set keys, then learned keys).
 * add?ziId&deviceType&deviceModel (body: deviceBrand, rid): an IR appliance, as zidevice/addZiConnDevice.
 * control?deviceId&oper: the hub fires the appliance's code for that key (learned, else code set; StubState.irSent),
 * (deviceId empty: the ziId hub's air conditioner, deviceType 001; an A1 hub's air conditioner with no code set fires
 * the command 01nn of A1_AIR from the hub's code group, else its brand's first code set), the appliance's lastInfo follows (air conditioner: mode 1 cold / 2 dehumidify / 4 heat, temp 16-30, speed 0-3) and the
 * hub logs it ("su") and pushes appControll with it (only an air conditioner's carries its state as context; an A1 hub's air conditioner also airStatus); a key with no code fails. getDetail / getLastStatus?deviceId: the appliance's state;
 * openInit/set?deviceId (body: [{name, value}]): the air conditioner's default state. Other devices are left to the
 * other subset handlers (null).
 */
final class SubsetIrHandler implements Handler {

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        switch (r.sub) {
            case "infrared/keyStudy": {
                JSONObject hub = st.irHub(r.p("macId"));
                JSONObject c = st.child(r.p("deviceId"));
                if (hub == null || c == null) return Req.fail(0, "设备不存在");
                if (Req.empty(r.p("pushKey"))) return Req.fail(0, "请选择要学习的按键");
                st.irStudy.put(r.p("macId"), new JSONObject(true).fluentPut("deviceId", c.getString("id")).fluentPut("key", r.p("pushKey")));
                st.irAuth.remove(r.p("macId")); st.irKeyMatch.remove(r.p("macId"));      // the hub listens for the last ask only
                r.server.push(hub.getString("userId"), new JSONObject(true).fluentPut("cmdType", "studyReady")
                        .fluentPut("macId", r.p("macId")).fluentPut("deviceIds", c.getString("id")));
                return Req.ok("进入学习");
            }
            case "getControlKeys": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null || !ZideviceIrHandler.irType(c.getString("deviceType"))) return null;
                return Req.ok("查询成功").fluentPut("data", keyList(c));
            }
            case "control": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null && "001".equals(r.p("deviceType")) && st.irHub(r.p("ziId")) != null) {     // the hub's one air conditioner (AirA1Fragment has no id right after the add)
                    JSONObject ac = ServiceIrHandler.appliance(st, r.p("ziId"), java.util.List.of("001"));
                    c = ac == null ? null : st.child(ac.getString("id"));
                }
                if (c == null || !ZideviceIrHandler.irType(c.getString("deviceType"))) return null;
                String oper = r.p("oper");
                if (Req.empty(oper)) return Req.fail(0, "缺少操作");
                JSONObject hub = st.hubOf(c);
                boolean a1 = hub != null && "1".equals(Req.empty(hub.getString("deviceVersion")) ? "1" : hub.getString("deviceVersion"))
                        && !"Y".equals(hub.getString("subVersion")) && !"D".equals(hub.getString("subVersion"));
                String key = keyOf(c, oper);
                if (key == null && a1 && "air".equals(IrLib.family(c.getString("deviceType"))) && A1_AIR.containsKey(oper)) {
                    // an A1 hub fires its air conditioner's command 01nn from the code group it found (cmd/sendSearchInfo),
                    // else from the first code set of the appliance's brand
                    String rid = brandRid(c);
                    if (Req.empty(hub.getString("irGroup")) && rid == null) return Req.fail(0, "该按键未学习");
                    st.irSent.add(new JSONObject(true).fluentPut("ziId", c.getString("parentZiId")).fluentPut("cmd", A1_AIR.get(oper))
                            .fluentPut("group", hub.getString("irGroup")).fluentPut("rid", Req.empty(hub.getString("irGroup")) ? rid : null)
                            .fluentPut("key", IrLib.ALIAS.getOrDefault(oper, oper)).fluentPut("deviceId", c.getString("id")).fluentPut("oper", oper));
                } else {
                    if (key == null) return Req.fail(0, "该按键未学习");
                    JSONObject learned = c.getJSONObject("irLearned");
                    String code = learned != null && learned.containsKey(key) ? learned.getString(key) : c.getJSONObject("irCodes").getString(key);
                    st.irSent.add(new JSONObject(true).fluentPut("ziId", c.getString("parentZiId")).fluentPut("code", code)
                            .fluentPut("rid", c.getString("rid")).fluentPut("key", key).fluentPut("deviceId", c.getString("id")).fluentPut("oper", oper));
                }
                JSONObject last = ZideviceIrHandler.airLast(c);
                press(last, oper, "air".equals(IrLib.family(c.getString("deviceType"))));
                if (a1 && "air".equals(IrLib.family(c.getString("deviceType"))))     // an A1 hub reports its air conditioner's state
                    r.server.push(hub.getString("userId"), new JSONObject(true).fluentPut("cmdType", "airStatus").fluentPut("ziId", c.getString("parentZiId"))
                            .fluentPut("deviceIds", c.getString("id")).fluentPut("switch", last.getString("openFlag")).fluentPut("temp", last.getString("temp"))
                            .fluentPut("model", last.getString("model")).fluentPut("speed", last.getString("speed")));
                if (hub != null) st.hubLog(hub, "su", c.getString("deviceName") + ("1".equals(last.getString("openFlag")) ? "已打开" : "已关闭"));
                if (hub != null)
                    r.server.push(hub.getString("userId"), new JSONObject(true).fluentPut("cmdType", "appControll")
                            .fluentPut("deviceType", c.getString("deviceType")).fluentPut("deviceIds", c.getString("id"))
                            .fluentPut("openFlag", last.getString("openFlag")).fluentPut("temp", last.getString("temp"))
                            .fluentPut("context", !"air".equals(IrLib.family(c.getString("deviceType"))) ? null      // a context of its hub is its air conditioner's state (AirA2Fragment)
                                    : new JSONObject(true).fluentPut("macId", c.getString("parentZiId")).fluentPut("deviceId", c.getString("id")).fluentPut("lastInfo", last)));
                return Req.ok("控制成功");
            }
            case "getDetail": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null || !ZideviceIrHandler.irType(c.getString("deviceType"))) return null;
                JSONArray init = c.getJSONArray("openInit");
                return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("id", c.getString("id"))
                        .fluentPut("deviceType", c.getString("deviceType")).fluentPut("deviceModel", c.getString("deviceModel"))
                        .fluentPut("deviceAlias", c.getString("deviceName")).fluentPut("lastInfo", ZideviceIrHandler.airLast(c))
                        .fluentPut("abilities", new JSONObject().fluentPut("openInit", "air".equals(IrLib.family(c.getString("deviceType")))))
                        .fluentPut("openInit", init == null ? new JSONArray() : init).fluentPut("keys", keyList(c)));
            }
            case "getLastStatus": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null || !ZideviceIrHandler.irType(c.getString("deviceType"))) return null;
                return Req.ok("查询成功").fluentPut("obj", ZideviceIrHandler.airStatus(c));
            }
            case "openInit/set": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null || !ZideviceIrHandler.irType(c.getString("deviceType"))) return null;
                c.put("openInit", r.body.getJSONArray("list"));
                return Req.ok("设置成功");
            }
            case "add": {
                if (!ZideviceIrHandler.irType(r.p("deviceType"))) return null;
                if (st.irHub(r.p("ziId")) == null) return Req.fail(0, "主机不存在");
                String brand = r.body.getString("deviceBrand");
                if (Req.empty(brand)) return Req.fail(0, "请选择品牌");
                JSONObject c = ZideviceIrHandler.addAppliance(st, r.p("ziId"), r.p("deviceType"), brand, r.body.getString("rid"), r.p("addressId"));
                return Req.ok("添加成功").fluentPut("data", new JSONObject(true).fluentPut("id", c.getString("id"))
                        .fluentPut("deviceType", c.getString("deviceType")).fluentPut("deviceBrand", brand).fluentPut("rid", c.getString("rid")));
            }
            default:
                return null;
        }
    }

    /** What a key does to an appliance's lastInfo: power keys switch it; an air conditioner's also set its mode (1 cold /
     *  2 dehumidify / 4 heat), temp (16-30) and speed (0-3). */
    static void press(JSONObject last, String oper, boolean air) {
        if (oper.startsWith("power")) last.put("openFlag", "poweroff".equals(oper) ? "0" : "1");
        if (!air) return;
        int t = Integer.parseInt(last.getString("temp")), sp = Integer.parseInt(last.getString("speed"));
        switch (oper) {
            case "cold": last.put("model", "1"); break;
            case "dehumidification": last.put("model", "2"); break;
            case "heat": last.put("model", "4"); break;
            case "tempUp": last.put("temp", String.valueOf(Math.min(t + 1, 30))); break;
            case "tempDown": last.put("temp", String.valueOf(Math.max(t - 1, 16))); break;
            case "windSpeed": case "fanspeed": last.put("speed", String.valueOf((sp + 1) % 4)); break;
            default:
        }
    }

    /** AirA1Fragment's opers -> the A1 hub's air conditioner command (the numbers its add page sends as controllerDevice). */
    static final java.util.Map<String, String> A1_AIR = java.util.Map.ofEntries(java.util.Map.entry("power", "0101"),
            java.util.Map.entry("tempUp", "0102"), java.util.Map.entry("tempDown", "0103"), java.util.Map.entry("windSpeed", "0105"),
            java.util.Map.entry("windHorizontal", "0106"), java.util.Map.entry("windVertical", "0107"), java.util.Map.entry("0109", "0109"),
            java.util.Map.entry("poweroff", "010c"), java.util.Map.entry("cold", "010d"), java.util.Map.entry("heat", "010e"),
            java.util.Map.entry("sleep", "010f"));

    /** The first code set of the appliance's brand in the library (IrLib), null when the library has no such brand. */
    static String brandRid(JSONObject c) {
        String[] names = IrLib.BRANDS.get(c.getString("deviceType"));
        for (int i = 0; names != null && i < names.length; i++)
            if (names[i].equals(c.getString("deviceBrand"))) return IrLib.rid(IrLib.brandId(c.getString("deviceType"), i), 1);
        return null;
    }

    /** The code set / learned key an oper fires: the key of that name, else its alias (IrLib.ALIAS); null when none. */
    static String keyOf(JSONObject c, String oper) {
        for (String k : new String[]{oper, IrLib.ALIAS.get(oper)})
            for (JSONObject m : new JSONObject[]{c.getJSONObject("irLearned"), c.getJSONObject("irCodes")})
                if (k != null && m != null && m.containsKey(k)) return k;
        return null;
    }

    /** The names a control page can send for the appliance, [{name}]: its keys, and the opers aliased to them. */
    static JSONArray keyList(JSONObject c) {
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (JSONObject m : new JSONObject[]{c.getJSONObject("irCodes"), c.getJSONObject("irLearned")})
            if (m != null) names.addAll(m.keySet());
        for (java.util.Map.Entry<String, String> e : IrLib.ALIAS.entrySet()) if (keyOf(c, e.getKey()) != null) names.add(e.getKey());
        JSONArray keys = new JSONArray();
        for (String k : names) keys.add(new JSONObject().fluentPut("name", k));
        return keys;
    }
}
