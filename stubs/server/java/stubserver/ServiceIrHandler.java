/* Stand-in for the app's cloud server and hubs (not the real service): service?method=controllerDevice, the
 * first-generation (A1) hub's IR output, addressed by command number instead of key name. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * controllerDevice?macId&sendMsg|code (under api/service or z1/device/&lt;macId&gt;/service): a command "TTnn" (TT the appliance family, nn its key number, as the LAN codes):
 * the hub fires the code of that key of its appliance of the family (learned, else code set; StubState.irSent), and a
 * key with no code fails. Air conditioners (01nn) fire from the code group the hub was set to (cmd/sendSearchInfo), and
 * the hub's air conditioner state follows them (ZideviceIrHandler.hubAir: the one on test until it is saved).
 * zidevice/queryStudyValue?ziId&deviceType: the commands the hub's appliance of that type has codes for.
 * controlStudy?macId&sendMsg (same paths): the hub learns that command's key from the user's remote (see study).
 */
final class ServiceIrHandler implements Handler {
    /** Family number -> the appliance types it addresses. */
    static final Map<String, List<String>> FAMILY = Map.of("01", List.of("001", "057"), "03", List.of("003"),
            "04", List.of("006", "004"), "05", List.of("005"), "13", List.of("017"));

    static String familyOf(String type) {
        for (Map.Entry<String, List<String>> e : FAMILY.entrySet()) if (e.getValue().contains(type)) return e.getKey();
        return null;
    }

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        if (r.seg.equals("zidevice") && r.sub.equals("queryStudyValue")) {
            String fam = familyOf(r.p("deviceType"));
            String[] opers = YkyIrHandler.PUSH.get(r.p("deviceType"));
            if (fam == null || st.irHub(r.p("ziId")) == null) return null;
            JSONObject c = appliance(st, r.p("ziId"), List.of(r.p("deviceType")));
            java.util.List<String> cmds = new java.util.ArrayList<>();
            for (int i = 0; c != null && opers != null && i < opers.length; i++)
                if (opers[i] != null && SubsetIrHandler.keyOf(c, opers[i]) != null) cmds.add(fam + String.format("%02x", i + 1));
            return Req.ok("查询成功").fluentPut("obj", cmds);
        }
        // api/service?method=... or z1/device/<macId>/service?method=... (NetWorkUtil.requestPostByAsyn)
        boolean z1 = r.seg.equals("z1") && r.sub.matches("device/[^/]+/service");
        if ((r.seg.equals("service") || z1) && "controlStudy".equals(r.p("method"))) return study(r);
        if (!(r.seg.equals("service") || z1) || !"controllerDevice".equals(r.p("method"))) return null;
        JSONObject hub = st.irHub(r.p("macId"));
        if (hub == null) return Req.fail(0, "设备不存在");
        String cmd = r.p("sendMsg") != null ? r.p("sendMsg") : r.p("code");
        if (cmd == null || cmd.length() != 4 || !FAMILY.containsKey(cmd.substring(0, 2))) return Req.fail(0, "指令有误");
        JSONObject sent = new JSONObject(true).fluentPut("ziId", r.p("macId")).fluentPut("cmd", cmd);
        if (cmd.startsWith("01")) {
            st.irSent.add(sent.fluentPut("group", hub.getString("irGroup")));
            for (Map.Entry<String, String> e : SubsetIrHandler.A1_AIR.entrySet())      // the air conditioner it sends to follows the key
                if (e.getValue().equalsIgnoreCase(cmd)) SubsetIrHandler.press(ZideviceIrHandler.hubAir(st, hub), e.getKey(), true);
            return Req.ok("发送成功");
        }
        JSONObject c = appliance(st, r.p("macId"), FAMILY.get(cmd.substring(0, 2)));
        if (c == null) return Req.fail(0, "设备不存在");
        String[] opers = YkyIrHandler.PUSH.get(c.getString("deviceType"));
        int n = Integer.parseInt(cmd.substring(2), 16);
        String key = opers == null || n < 1 || n > opers.length || opers[n - 1] == null ? null : SubsetIrHandler.keyOf(c, opers[n - 1]);
        if (key == null) return Req.fail(0, "该按键未学习");
        JSONObject learned = c.getJSONObject("irLearned");
        String code = learned != null && learned.containsKey(key) ? learned.getString(key) : c.getJSONObject("irCodes").getString(key);
        st.irSent.add(sent.fluentPut("code", code).fluentPut("rid", c.getString("rid")).fluentPut("key", key).fluentPut("deviceId", c.getString("id")));
        return Req.ok("发送成功");
    }

    /** controlStudy?macId&sendMsg "TTnn": the hub starts learning key nn of its appliance of family TT (the opers of
     *  YkyIrHandler.PUSH) and pushes studyReady; the frame then comes from IrHub.press, as keyStudy's. */
    private static Object study(Req r) {
        StubState st = r.st;
        JSONObject hub = st.irHub(r.p("macId"));
        if (hub == null) return Req.fail(0, "设备不存在");
        String cmd = r.p("sendMsg");
        if (cmd == null || !cmd.matches("[0-9]{2}[0-9A-Fa-f]{2}")) return Req.fail(0, "指令有误");
        JSONObject c = appliance(st, r.p("macId"), FAMILY.getOrDefault(cmd.substring(0, 2), List.of()));
        if (c == null) return Req.fail(0, "设备不存在");
        String key = operOf(c.getString("deviceType"), cmd);
        if (key == null) return Req.fail(0, "指令有误");
        st.irStudy.put(r.p("macId"), new JSONObject(true).fluentPut("deviceId", c.getString("id")).fluentPut("key", key));
        st.irAuth.remove(r.p("macId")); st.irKeyMatch.remove(r.p("macId"));      // the hub listens for the last ask only
        r.server.push(hub.getString("userId"), new JSONObject(true).fluentPut("cmdType", "studyReady")
                .fluentPut("macId", r.p("macId")).fluentPut("deviceIds", c.getString("id")));
        return Req.ok("进入学习");
    }

    /** The oper of command "TTnn" for an appliance type (its key number nn in YkyIrHandler.PUSH), null if none. */
    static String operOf(String type, String cmd) {
        String[] opers = YkyIrHandler.PUSH.get(type);
        if (opers == null || cmd == null || !cmd.matches("[0-9]{2}[0-9A-Fa-f]{2}")) return null;
        int n = Integer.parseInt(cmd.substring(2), 16);
        return n < 1 || n > opers.length ? null : opers[n - 1];
    }

    /** The hub's newest appliance of one of these types. */
    static JSONObject appliance(StubState st, String ziId, List<String> types) {
        JSONObject c = null;
        for (JSONObject d : st.children(ziId)) if (types.contains(d.getString("deviceType"))) c = d;
        return c;
    }
}
