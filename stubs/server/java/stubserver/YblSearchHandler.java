/* Stand-in for the app's cloud server and hubs (not the real service): ybl/... (energy-switch pairing), and the
   RF search subset/light/ybl/search, answered by the hub with yblLightSearch / yblSearchEnd pushes. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ybl/pairingKineticSwitch, ybl/clearKineticSwitch: ziId + deviceId of a child light; pairing is kept in
 * StubState.rfPairings. subset/light/ybl/search: type "1" (automatic) or "3" (manual) starts a search, the hub pushes one yblLightSearch per RF
 * controller in StubState.rfNearby(ziId) (two seeded from the ziId when none were set) and then yblSearchEnd to the
 * hub's owner; type "2" (scene panels) pushes one yblSceneSearch for the panel in range; type "301" stops it. Other subset/ paths are left to the other subset handlers.
 */
final class YblSearchHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        if (r.seg.equals("subset")) {
            if (!r.sub.equals("light/ybl/search")) return null;
            if (r.user() == null) return Req.unauth();
            String ziId = r.p("ziId");
            JSONObject hub = YblAddHandler.hub(st, ziId);
            if (hub == null) return Req.fail(0, "主机不存在");
            String owner = hub.getString("userId");
            if ("2".equals(r.p("type"))) { // scene panels: the one the hub hears answers with yblSceneSearch
                JSONObject p = panel(st, ziId);
                r.server.push(owner, new JSONObject(true).fluentPut("cmdType", "yblSceneSearch").fluentPut("yblId", p.getString("yblId"))
                        .fluentPut("yblType", p.getString("yblType")));
                return Req.ok("开始搜索");
            }
            if (!"1".equals(r.p("type")) && !"3".equals(r.p("type"))) return Req.ok("已停止搜索");
            List<JSONObject> near = st.rfNearby.computeIfAbsent(ziId, k -> seed(k));
            for (JSONObject e : near) {
                if (e.getString("search") != null) continue; // heard by another kind of search
                r.server.push(owner, new JSONObject(true).fluentPut("cmdType", "yblLightSearch").fluentPut("yblId", e.getString("yblId"))
                        .fluentPut("yblType", e.getString("yblType")).fluentPut("lightCount", e.getIntValue("lightCount"))
                        .fluentPut("deviceName", "").fluentPut("subType", "").fluentPut("yblLabel", ""));
            }
            r.server.push(owner, new JSONObject(true).fluentPut("cmdType", "yblSearchEnd"));
            return Req.ok("开始搜索");
        }
        if (r.user() == null) return Req.unauth();
        String deviceId = r.p("deviceId");
        if (Req.empty(r.p("ziId")) || Req.empty(deviceId)) return Req.fail(0, "参数错误");
        if (st.child(deviceId) == null) return Req.fail(0, "设备不存在");
        switch (r.sub) {
            case "pairingKineticSwitch":
                st.rfPairings.put(deviceId, "pairing");
                return Req.ok("请在25秒内按下动能开关");
            case "clearKineticSwitch":
                return st.rfPairings.remove(deviceId) != null ? Req.ok("清除配对成功") : Req.fail(0, "没有配对的动能开关");
            default:
                return null;
        }
    }

    /**
     * Whether the child pairs with a kinetic switch (the pairingKineticSwitch of its getSelfZiV4 and appliance/list rows):
     * the lights of an RF (YBL) controller the hub's search found (deviceType 008 with a yblId); lights added by type,
     * wired lights and other kinds do not.
     */
    static boolean kinetic(JSONObject c) {
        return "008".equals(c.getString("deviceType")) && !Req.empty(c.getString("yblId"));
    }

    /** The scene panel in range of the hub (kept in rfNearby with search "2"), derived from the hub id when none is. */
    static JSONObject panel(StubState st, String ziId) {
        List<JSONObject> near = st.rfNearby.computeIfAbsent(ziId, k -> seed(k));
        for (JSONObject e : near) if ("2".equals(e.getString("search"))) return e;
        JSONObject p = new JSONObject(true).fluentPut("yblId", Integer.toHexString(Math.abs(ziId.hashCode()) % 0xFFFF).toUpperCase() + "A1")
                .fluentPut("yblType", "05").fluentPut("search", "2");
        near.add(p);
        return p;
    }

    /** Two controllers derived from the hub id: a two-way light switch and a one-way socket controller. */
    private static List<JSONObject> seed(String ziId) {
        String base = Integer.toHexString(Math.abs(ziId.hashCode()) % 0xFFFF).toUpperCase();
        List<JSONObject> list = new ArrayList<>();
        list.add(new JSONObject(true).fluentPut("yblId", base + "01").fluentPut("yblType", "01").fluentPut("lightCount", 2));
        list.add(new JSONObject(true).fluentPut("yblId", base + "02").fluentPut("yblType", "01").fluentPut("lightCount", 1));
        return list;
    }
}
