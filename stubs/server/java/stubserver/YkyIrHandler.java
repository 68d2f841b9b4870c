/* Stand-in for the app's cloud server and hubs (not the real service): yky/..., the keys an IR appliance
 * under a hub can send, as the hub's key numbers. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * selectConnDevicePushkey?ziId&deviceType: [{pushKey}] of the hub's appliance of that type, pushKey = the two hex
 * digits the control pages also send on the LAN (type code + key number): its position in PUSH + 1.
 */
final class YkyIrHandler implements Handler {
    /** Type -> the opers of key numbers 01, 02, ... (null: number unused). */
    static final Map<String, String[]> PUSH = Map.of(
            "003", new String[]{"power", "oscillation", "speedplus", "timer", "poweroff", "mode", "speedreduce"},
            "005", new String[]{"charge", "up", "down", "left", "right", "power", "edgewise", "strong"},
            "017", new String[]{"power", "volplus", "volminus", "last", "next", "source", "mute", "loop", "stop"},
            "006", new String[]{"power", "up", "down", "left", "right", "ok", "boot", "back", "menu", "volplus", "volminus", "mute",
                    "powertv", null, null, "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"});

    @Override
    public Object handle(Req r) {
        if (!"selectConnDevicePushkey".equals(r.sub)) return null;
        StubState st = r.st;
        if (st.irHub(r.p("ziId")) == null) return Req.fail(0, "设备不存在");
        JSONObject c = null;
        for (JSONObject d : st.children(r.p("ziId"))) if (String.valueOf(r.p("deviceType")).equals(d.getString("deviceType"))) c = d;
        JSONArray keys = new JSONArray();
        String[] opers = PUSH.get(r.p("deviceType"));
        if (c != null && opers != null)
            for (int i = 0; i < opers.length; i++)
                if (opers[i] != null && SubsetIrHandler.keyOf(c, opers[i]) != null) keys.add(new JSONObject().fluentPut("pushKey", String.format("%02x", i + 1)));
        return Req.ok("查询成功").fluentPut("obj", keys);
    }
}
