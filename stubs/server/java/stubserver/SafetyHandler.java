/* Stand-in for the app's cloud server and hubs (not the real service): safety/... (security sensors, arming, alarm log). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Sensors live in StubState.safetyEntities {id, userId, ziId, rawCode, addressId, deviceType}; alarms in Account.safeMsgs
 * {id, content, execTime, createDate, addressName, deviceType, read}. safety/raiseWran is the stand-in's own control
 * (and StubServer.trip, the start's): a sensor (or, without one, the hub) raises an alarm, which is logged and pushed as
 * cmdType safetyWran, unless its house or the sensor is disarmed.
 */
final class SafetyHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        StubState st = r.st;
        switch (r.sub) {
            case "selectSafetyLog": {
                // viewFlag 0: alarms not yet shown (popup), which become shown; 1: the whole log, 20 from startNo, newest first
                boolean unseen = "0".equals(r.p("viewFlag"));
                int start = Req.empty(r.p("startNo")) ? 0 : Integer.parseInt(r.p("startNo"));
                JSONArray out = new JSONArray();
                List<JSONObject> log = a.safeMsgs;
                for (int i = log.size() - 1; i >= 0; i--) {
                    JSONObject m = log.get(i);
                    if (unseen && m.getBooleanValue("read")) continue;
                    out.add(m);
                }
                if (unseen) {
                    for (Object o : out) ((JSONObject) o).put("read", true);
                } else {
                    out = new JSONArray(out.subList(Math.min(start, out.size()), Math.min(start + 20, out.size())));
                }
                return Req.ok("查询成功").fluentPut("obj", out);
            }
            case "clearSafetyLog":
                a.safeMsgs.clear();
                return Req.ok("清空成功");
            case "oneKeySwitch": {
                // openFlag "true"/"false" (MainFragment4); the house keeps safeSwitch "1" armed / "0" disarmed
                JSONObject h = r.st.house(a, r.p("houseId"));
                if (h == null) return Req.fail(0, "房屋不存在");
                String sw = "true".equals(r.p("openFlag")) ? "1" : "0";
                h.put("safeSwitch", sw);
                return Req.ok("1".equals(sw) ? "布防成功" : "撤防成功");
            }
            case "repCheck": {
                String code = r.p("rawCode");
                if (Req.empty(code)) return Req.fail(0, "请输入正确的设备码");
                for (JSONObject e : st.safetyEntities) {
                    if (code.equalsIgnoreCase(e.getString("rawCode"))) return Req.fail(0, "该设备已添加");
                }
                return Req.ok("可以添加");
            }
            case "updateSafetyEntity": {
                JSONObject e = find(st, r.p("id"));
                if (e == null) {
                    if (Req.empty(r.p("rawCode"))) return Req.fail(0, "设备不存在");
                    e = st.addSensor(a, r.p("ziId"), r.p("rawCode"));
                }
                for (String k : new String[]{"addressId", "name", "voiceFlag"}) if (r.p(k) != null) e.put(k, r.p(k));
                if (r.p("name") != null) e.put("deviceName", r.p("name"));
                return Req.ok("保存成功");
            }
            case "selectSafetyEntity": {
                JSONArray out = new JSONArray();
                for (JSONObject e : st.safetyEntities) {
                    if (a.userId.equals(e.getString("userId")) && (r.p("ziId") == null || r.p("ziId").equals(e.getString("ziId")))) {
                        out.add(new JSONObject(true).fluentPutAll(e).fluentPut("addressName", roomName(a, e.getString("addressId"))));
                    }
                }
                return Req.ok("查询成功").fluentPut("obj", out);
            }
            case "selectSafetyDetail": {
                JSONObject e = find(st, r.p("id"));
                if (e == null) return Req.fail(0, "设备不存在");
                return Req.ok("查询成功").fluentPut("obj", new JSONObject(true).fluentPutAll(e)
                        .fluentPut("addressName", roomName(a, e.getString("addressId")))
                        .fluentPut("voiceFlag", "0".equals(e.getString("voiceFlag")) ? 0 : 1).fluentPut("openFlag", 1));
            }
            case "sendUpdateVoice":
            case "sendDelVoice": {
                // the hub takes the change and reports it back on the push socket; the app then saves it
                if (find(st, r.p("id")) == null) return Req.fail(0, "设备不存在");
                r.server.push(a.userId, new JSONObject(true).fluentPut("cmdType", "safetyVoiceSuccess").fluentPut("id", r.p("id")));
                return Req.ok("发送成功");
            }
            case "delSafetyEntity": {
                JSONObject e = find(st, r.p("id"));
                if (e == null) return Req.fail(0, "设备不存在");
                st.safetyEntities.remove(e);
                st.devices.remove(e);
                return Req.ok("删除成功");
            }
            case "raiseWran":
                return Req.ok("已报警").fluentPut("obj", raise(r.server, st, a, find(st, r.p("id")), r.p("content")));
            default:
                return null;
        }
    }

    /** Sensor e (or, null, the hub) of account a raises an alarm: logged in a.safeMsgs and pushed as cmdType safetyWran;
     *  none (null) when the sensor's house is disarmed (oneKeySwitch) or the sensor itself is (voiceFlag "0", its page). */
    static JSONObject raise(StubServer server, StubState st, StubState.Account a, JSONObject e, String content) {
        JSONObject hub = e == null ? null : st.hub(e.getString("ziId")), h = hub == null ? null : st.house(a, hub.getString("houseId"));
        if (e != null && ("0".equals(e.getString("voiceFlag")) || h != null && "0".equals(h.getString("safeSwitch")))) return null;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JSONObject m = new JSONObject(true).fluentPut("id", st.nextId())
                .fluentPut("content", Req.empty(content) ? "安防设备报警" : content)
                .fluentPut("execTime", now).fluentPut("createDate", now)
                .fluentPut("addressName", e == null ? "" : roomName(a, e.getString("addressId")))
                .fluentPut("deviceType", e == null ? "" : e.getString("deviceType")).fluentPut("read", false);
        a.safeMsgs.add(m);
        server.push(a.userId, new JSONObject(true).fluentPut("cmdType", "safetyWran").fluentPut("content", m.getString("content")));
        return m;
    }

    /** Name of the room with this addressTypeCode in one of the user's houses, else of the code in the app's table, else the code. */
    static String roomName(StubState.Account a, String code) {
        for (JSONObject h : a.houses) {
            JSONArray rooms = h.getJSONArray("rooms");
            if (rooms != null) for (Object o : rooms) if (((JSONObject) o).getString("addressTypeCode").equals(code)) return ((JSONObject) o).getString("name");
        }
        String[] t = HouseManageHandler.NAMES.split(" ");
        for (int i = 0; i < t.length; i += 2) if (t[i].equals(code)) return t[i + 1];
        return code == null ? "" : code;
    }

    private static JSONObject find(StubState st, String id) {
        for (JSONObject e : st.safetyEntities) if (id != null && id.equals(e.getString("id"))) return e;
        return null;
    }
}
