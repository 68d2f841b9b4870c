/* Stand-in for the app's cloud server and hubs (not the real service): the IR code library the cloud offers
 * (brands per appliance type, each brand's code sets, each code set's key codes), built from fixed tables. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * A code set (rid "&lt;type&gt;-&lt;brandId&gt;-&lt;n&gt;") has one code per key name; a code is what the hub is told to send
 * (sendRound "code"): zip digit + 8 hex digits, computed from rid and key, so a code names its code set and key.
 */
final class IrLib {
    /** Appliance type (deviceType) -> brand names. Types 001/057 air conditioner, 003 fan, 004 TV, 005 sweeper,
     *  006 set-top box, 017 background music, 028 projector, 029 air cleaner. */
    static final Map<String, String[]> BRANDS = Map.of(
            "001", new String[]{"格力", "美的", "海尔", "奥克斯"}, "057", new String[]{"格力", "美的", "大金"},
            "003", new String[]{"美的", "艾美特", "先锋"}, "004", new String[]{"海信", "创维", "长虹", "小米"},
            "005", new String[]{"科沃斯", "石头", "小米"}, "006", new String[]{"华为", "中兴", "九联"},
            "017", new String[]{"奥斯迪"}, "028", new String[]{"明基", "爱普生"}, "029", new String[]{"飞利浦", "小米"});
    /** Key names each type's code set holds (the library's names the try screens match on, and the names the control
     *  pages send as subset/control oper). */
    static final Map<String, List<String>> KEYS = Map.of(
            "air", List.of("power", "poweroff", "mode", "temp+", "temp-", "fanspeed", "swing"),
            "fan", List.of("power", "poweroff", "oscillation", "fanspeed", "mode", "timer", "speedplus", "speedreduce"),
            "tv", List.of("power", "vol+", "vol-", "ch+", "ch-", "signal", "recall", "ok", "back", "boot", "mute", "menu",
                    "up", "down", "left", "right", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"),
            "sweep", List.of("power", "charge", "pause", "z", "auto", "timer", "fixedpoint", "edgewise", "up", "down", "left", "right", "strong"),
            "music", List.of("power", "play", "pause", "vol+", "vol-", "next", "prev", "last", "loop", "mute", "source", "stop"),
            "cleaner", List.of("power", "poweroff", "anion", "atomize", "auto", "childlock", "sleep", "speed", "sterilize", "timer", "windspeedreduction"),
            "projector", List.of("power", "up", "down", "left", "right", "ok", "menu", "exit", "signal", "auto", "reset", "mute",
                    "vol+", "vol-", "zoomplus", "zoomminus"));
    /** A control page's oper -> the code set key it fires when the set has no key of that very name. */
    static final Map<String, String> ALIAS = Map.ofEntries(Map.entry("volplus", "vol+"), Map.entry("volminus", "vol-"),
            Map.entry("chplus", "ch+"), Map.entry("chminus", "ch-"), Map.entry("tempUp", "temp+"), Map.entry("tempDown", "temp-"),
            Map.entry("windSpeed", "fanspeed"), Map.entry("windHorizontal", "swing"), Map.entry("windVertical", "swing"),
            Map.entry("cold", "mode"), Map.entry("heat", "mode"), Map.entry("dehumidification", "mode"), Map.entry("sleep", "mode"),
            Map.entry("0109", "mode"));

    static String family(String type) {
        switch (String.valueOf(type)) {
            case "001": case "057": return "air";
            case "004": case "006": return "tv";
            case "005": return "sweep";
            case "017": return "music";
            case "028": return "projector";
            case "029": return "cleaner";
            default: return "fan";
        }
    }

    static String brandId(String type, int i) {
        return type + (i + 1);
    }

    /** {type, name} of a brandId, null when unknown. */
    static String[] brand(String brandId) {
        if (brandId == null || brandId.length() < 4) return null;
        String[] names = BRANDS.get(brandId.substring(0, 3));
        int i;
        try {
            i = Integer.parseInt(brandId.substring(3)) - 1;
        } catch (NumberFormatException e) {
            return null;
        }
        return names == null || i < 0 || i >= names.length ? null : new String[]{brandId.substring(0, 3), names[i]};
    }

    /** A brand has 2 to 4 code sets. */
    static int sets(String brandId) {
        return 2 + Math.floorMod(brandId.hashCode(), 3);
    }

    static String rid(String brandId, int n) {
        return brandId.substring(0, 3) + "-" + brandId + "-" + n;
    }

    static int zip(String rid) {
        return 1 + Math.floorMod(rid.hashCode(), 2);
    }

    static String keyInfrared(String rid, String key) {
        CRC32 c = new CRC32();
        c.update((rid + "/" + key).getBytes(StandardCharsets.UTF_8));
        return String.format("%08X", c.getValue());
    }

    static String code(String rid, String key) {
        return zip(rid) + keyInfrared(rid, key);
    }

    static String typeOf(String rid) {
        return rid == null || rid.length() < 3 ? null : rid.substring(0, 3);
    }

    /** The code sets of a brand as RomoteListA2Entity's roundList (test code = the power key). */
    static JSONArray rounds(String brandId) {
        JSONArray list = new JSONArray();
        for (int n = 1; n <= sets(brandId); n++) {
            String rid = rid(brandId, n);
            list.add(new JSONObject(true).fluentPut("brandId", brandId).fluentPut("rid", rid)
                    .fluentPut("zip", zip(rid)).fluentPut("keyInfrared", keyInfrared(rid, "power")));
        }
        return list;
    }

    /** {rid, key} a code stands for, null when no code set of the library has it. */
    static String[] decode(String code) {
        if (code == null) return null;
        for (Map.Entry<String, String[]> e : BRANDS.entrySet())
            for (int b = 0; b < e.getValue().length; b++) {
                String bid = brandId(e.getKey(), b);
                for (int n = 1; n <= sets(bid); n++)
                    for (String k : KEYS.get(family(e.getKey()))) if (code.equalsIgnoreCase(code(rid(bid, n), k))) return new String[]{rid(bid, n), k};
            }
        return null;
    }
}
