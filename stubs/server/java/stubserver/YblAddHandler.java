/* Stand-in for the app's cloud server and hubs (not the real service): adding RF (YBL/433) sub-devices found by the
   hub's search: subset/light/ybl/add, v1/ybl/add, subset/light/ybl/control, subset/test, subset/add,
   subset/addMulti. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The hub must exist (ziId) and the caller be signed in. An RF controller (yblId) can be added when the hub heard it
 * (StubState.rfNearby) and it is not yet under the hub; each light of it becomes a child (deviceType 008 and deviceModel
 * "2", the YBL light, unless the request names them, yblId and lightOrder kept on the row). subset/light/ybl/control and
 * subset/test answer whether the hub can reach that controller. subset/add / subset/addMulti (body: one YBL group, or {items:[...]}) add
 * controllers of other types (curtain, socket, multi-function ...) the same way; other subset/add bodies are left to
 * the other handlers.
 */
final class YblAddHandler implements Handler {

    @Override
    public Object handle(Req r) {
        String key = r.path;
        boolean mine = key.equals("subset/light/ybl/add") || key.equals("v1/ybl/add") || key.equals("subset/light/ybl/control")
                || key.equals("subset/test") || key.equals("subset/add") || key.equals("subset/addMulti");
        if (!mine) return null;
        StubState st = r.st;
        JSONArray items = r.body.getJSONArray("items");
        boolean yblBody = !Req.empty(r.body.getString("yblId"))
                || (items != null && !items.isEmpty() && !Req.empty(items.getJSONObject(0).getString("yblId")));
        if ((key.startsWith("subset/add") || key.equals("subset/test")) && !yblBody) return null;
        if (r.user() == null) return Req.unauth();
        String ziId = r.p("ziId");
        if (hub(st, ziId) == null) return Req.fail(0, "主机不存在");
        switch (key) {
            case "subset/light/ybl/control":
            case "subset/test": {
                String yblId = key.equals("subset/test") ? r.body.getString("yblId") : r.p("yblId");
                if (heard(st, ziId, yblId) == null && added(st, ziId, yblId) == null) return Req.fail(0, "设备无响应");
                return Req.ok("发送成功");
            }
            case "subset/light/ybl/add":
            case "v1/ybl/add": {
                JSONArray groups = JSON.parseArray(r.p("yblDevices"));
                if (groups == null || groups.isEmpty()) return Req.fail(0, "请选择灯光");
                String type = Req.empty(r.p("deviceType")) ? "008" : r.p("deviceType");
                for (int i = 0; i < groups.size(); i++) {
                    String err = check(st, ziId, groups.getJSONObject(i).getString("yblId"));
                    if (err != null) return Req.fail(0, err);
                }
                for (int i = 0; i < groups.size(); i++) {
                    JSONObject g = groups.getJSONObject(i);
                    JSONArray lights = g.getJSONArray("lights");
                    for (int j = 0; lights != null && j < lights.size(); j++) {
                        JSONObject l = lights.getJSONObject(j);
                        String name = Req.empty(l.getString("deviceName")) ? "灯" + (j + 1) : l.getString("deviceName");
                        add(st, ziId, type, Req.empty(r.p("deviceModel")) ? "2" : r.p("deviceModel"), name, l.getString("addressId"), g, j + 1).put("lightType", l.getString("lightType"));
                    }
                }
                return Req.ok("添加成功");
            }
            case "subset/add": {
                JSONObject b = r.body;
                String err = check(st, ziId, b.getString("yblId"));
                if (err != null) return Req.fail(0, err);
                String name = Req.empty(b.getString("deviceName")) ? RfLearnHandler.NAMES.getOrDefault(r.p("deviceType"), "设备") : b.getString("deviceName");
                JSONObject c = add(st, ziId, r.p("deviceType"), r.p("deviceModel"), name, r.p("addressId"), b, 1);
                c.fluentPut("subType", r.p("subtype")).put("deviceCount", b.getString("deviceCount"));
                return Req.ok("添加成功").fluentPut("data", new JSONObject(true).fluentPut("id", c.getString("id"))
                        .fluentPut("relatedId", Req.empty(b.getString("relatedId")) ? c.getString("id") : b.getString("relatedId"))
                        .fluentPut("deviceName", name).fluentPut("deviceType", c.getString("deviceType")));
            }
            default: { // subset/addMulti
                for (int i = 0; i < items.size(); i++) {
                    String err = check(st, ziId, items.getJSONObject(i).getString("yblId"));
                    if (err != null) return Req.fail(0, err);
                }
                JSONArray data = new JSONArray();
                for (int i = 0; i < items.size(); i++) {
                    JSONObject it = items.getJSONObject(i);
                    JSONObject c = add(st, ziId, r.p("deviceType"), r.p("deviceModel"), it.getString("deviceName"), it.getString("addressId"), it, 1);
                    c.put("subType", it.getString("subtype"));
                    data.add(new JSONObject(true).fluentPut("id", c.getString("id")).fluentPut("deviceName", c.getString("deviceName")));
                }
                return Req.ok("添加成功").fluentPut("data", data);
            }
        }
    }

    static JSONObject hub(StubState st, String ziId) {
        for (JSONObject d : st.devices)
            if (ziId != null && Req.empty(d.getString("parentZiId")) && ziId.equals(StubState.ziId(d))) return d;
        return null;
    }

    /** The controller as the hub heard it in its last search, or null. */
    static JSONObject heard(StubState st, String ziId, String yblId) {
        for (JSONObject e : st.rfNearby.getOrDefault(ziId, java.util.List.of())) if (e.getString("yblId").equals(yblId)) return e;
        return null;
    }

    static JSONObject added(StubState st, String ziId, String yblId) {
        for (JSONObject c : st.children(ziId)) if (yblId != null && yblId.equals(c.getString("yblId"))) return c;
        return null;
    }

    private static String check(StubState st, String ziId, String yblId) {
        if (Req.empty(yblId) || heard(st, ziId, yblId) == null) return "未搜索到该设备，请重新搜索";
        if (added(st, ziId, yblId) != null) return "设备已添加";
        return null;
    }

    private static JSONObject add(StubState st, String ziId, String type, String model, String name, String addressId, JSONObject group, int order) {
        JSONObject c = st.addChild(ziId, Req.empty(type) ? "008" : type, model, name, addressId);
        return c.fluentPut("yblId", group.getString("yblId")).fluentPut("yblType", group.getString("yblType")).fluentPut("lightOrder", String.valueOf(order));
    }
}
