/* Stand-in for the app's cloud server and hubs (not the real service): the hub's IR receiver — what it does with a
 * frame an original remote sends it while it is learning a key or matching a remote. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class IrHub {
    private IrHub() {
    }

    /**
     * A remote's key pressed at hub ziId sends frame code (zip digit + 8 hex digits). Learning a key
     * (subset/infrared/keyStudy): a good frame is stored as the appliance's learned key and studySuccess is pushed,
     * a garbled one gives studyFailed. Recognising an air conditioner (cmd/sendAuthAgree): authAgree carries the
     * frame as the IR chip's packet. Matching (cmd/sendKeyMatch): keyMatchSuccess carries the captured frame. The hub
     * listens for one of these at a time: the last the app asked of it (each ask drops the earlier one).
     * Returns the cmdType pushed, null when the hub was doing neither.
     */
    public static String press(StubServer server, String ziId, String code) {
        StubState st = server.state();
        synchronized (st) {
            JSONObject hub = st.irHub(ziId);
            if (hub == null) return null;
            boolean good = code != null && code.matches("[0-9][0-9A-Fa-f]{8}");
            JSONObject study = st.irStudy.remove(ziId);
            if (study != null) {
                JSONObject c = st.child(study.getString("deviceId"));
                JSONObject msg = new JSONObject(true).fluentPut("macId", ziId).fluentPut("deviceIds", study.getString("deviceId"));
                if (!good || c == null) {
                    server.push(hub.getString("userId"), msg.fluentPut("cmdType", "studyFailed"));
                    return "studyFailed";
                }
                JSONObject learned = c.getJSONObject("irLearned");
                if (learned == null) c.put("irLearned", learned = new JSONObject(true));
                learned.put(study.getString("key"), code);
                server.push(hub.getString("userId"), msg.fluentPut("cmdType", "studySuccess").fluentPut("cmds", new JSONArray().fluentAdd(code)));
                return "studySuccess";
            }
            if (st.irAuth.remove(ziId) != null && good) {
                server.push(hub.getString("userId"), new JSONObject(true).fluentPut("cmdType", "authAgree")
                        .fluentPut("macId", ziId).fluentPut("authInfrared", packet(code)));
                return "authAgree";
            }
            if (st.irKeyMatch.remove(ziId) != null && good) {
                server.push(hub.getString("userId"), new JSONObject(true).fluentPut("cmdType", "keyMatchSuccess")
                        .fluentPut("macId", ziId).fluentPut("infrared", code));
                return "keyMatchSuccess";
            }
            return null;
        }
    }

    /** A frame as the A1 hub's IR chip packs it for the recognition library (stubs/native): command 0x0D, length 8,
     *  the zip byte, the 4 code bytes. */
    static String packet(String code) {
        return "0D00080" + code.substring(0, 1) + code.substring(1).toUpperCase();
    }

    /** An appliance of that type and brand under hub ziId with the brand's first code set downloaded, as adding it by
     *  brand (C3) leaves it; null for a brand the library lacks. */
    public static JSONObject installed(StubServer server, String ziId, String type, String brand) {
        StubState st = server.state();
        synchronized (st) {
            String[] names = IrLib.BRANDS.get(type);
            int b = names == null ? -1 : java.util.Arrays.asList(names).indexOf(brand);
            if (b < 0) return null;
            String rid = IrLib.rid(IrLib.brandId(type, b), 1);
            JSONObject codes = new JSONObject(true);
            for (String k : IrLib.KEYS.get(IrLib.family(type))) codes.put(k, IrLib.code(rid, k));
            return ZideviceIrHandler.addAppliance(st, ziId, type, brand, rid, "1").fluentPut("irCodes", codes).fluentPut("loadStatus", "0");
        }
    }

    /** The frame an original remote of that brand sends for key: code set n of the brand; null for an unknown brand. */
    public static String remote(String type, String brand, int n, String key) {
        String[] names = IrLib.BRANDS.get(type);
        int b = names == null ? -1 : java.util.Arrays.asList(names).indexOf(brand);
        return b < 0 ? null : IrLib.code(IrLib.rid(IrLib.brandId(type, b), n), key);
    }
}
