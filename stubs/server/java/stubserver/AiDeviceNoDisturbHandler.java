/* Stand-in for the app's cloud server and hubs (not the real service): aiDevice/config/setNoDisturb (a hub's mute schedule). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * aiDevice/config/setNoDisturb?ziId=&open=&volume=[&id=&startTime=&endTime=&preVolume=]: keeps the hub's
 * no-disturb config {id, open, volume, preVolume, startTime, endTime} (the detail reports it as noDisturb); the first
 * call makes its id. Times are HH:mm, volume 0-10.
 */
final class AiDeviceNoDisturbHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("config/setNoDisturb")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONObject hub = r.st.hubOf(a, r.p("ziId"));
        if (hub == null) return Req.fail(0, "设备不存在");
        if ("0".equals(hub.getString("online"))) return Req.fail(0, "设备不在线");
        JSONObject nd = hub.getJSONObject("noDisturb");
        if (nd == null) {
            nd = new JSONObject(true).fluentPut("id", r.st.nextId()).fluentPut("open", "0").fluentPut("volume", "1")
                    .fluentPut("preVolume", "6").fluentPut("startTime", "00:00").fluentPut("endTime", "20:00");
        } else if (!Req.empty(r.p("id")) && !r.p("id").equals(nd.getString("id"))) {
            return Req.fail(0, "配置不存在");
        }
        for (String k : new String[]{"startTime", "endTime"}) {
            String v = r.p(k);
            if (v == null) continue;
            if (!v.matches("([01]\\d|2[0-3]):[0-5]\\d")) return Req.fail(0, "时间格式错误");
            nd.put(k, v);
        }
        for (String k : new String[]{"volume", "preVolume"}) {
            String v = r.p(k);
            if (v == null) continue;
            if (!v.matches("\\d+") || Integer.parseInt(v) > 10) return Req.fail(0, "音量范围为0-10");
            nd.put(k, v);
        }
        if (r.p("open") != null) {
            if (!"0".equals(r.p("open")) && !"1".equals(r.p("open"))) return Req.fail(0, "参数错误");
            nd.put("open", r.p("open"));
        }
        hub.put("noDisturb", nd);
        r.st.hubLog(hub, "ai", "1".equals(nd.getString("open")) ? "免打扰已开启 " + nd.getString("startTime") + "-" + nd.getString("endTime") : "免打扰已关闭");
        return Req.ok("设置成功").fluentPut("data", nd);
    }
}
