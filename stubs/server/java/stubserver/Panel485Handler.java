/* Stand-in for the app's cloud server and hubs (not the real service): RS-485 converters (deviceType 042) and the
   panels wired to them: subset/search, subset/getDetail, subset/extend bindAddress, subset/add of a child,
   device/model/listByParentType. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * subset/search?deviceType=042: the hub reports the converter wired to it (converter485Search; kept in
 * StubState.rfNearby with search "042" so subset/add can take it by yblId). subset/getDetail?deviceId (a 042 child):
 * the converter and the address numbers of the panels under it. subset/extend?method=bindAddress&deviceId (body
 * {addressNo}): the converter sets that address on the panel now on the line; a number in use is refused.
 * subset/add with body {parentId, addressNo, deviceCount, sendSetAddress}: a panel under the converter, on the address
 * just set (sendSetAddress "true") or one already set on the panel ("false"); subset/addMulti the same with one row
 * per key (items). subset/test with body {code, addressNo}: sent when code is a converter's of the hub. device/model/listByParentType: the
 * kinds of child a parent type takes (042: lights, curtains, scene panels; air conditioners not open yet).
 */
final class Panel485Handler implements Handler {

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        switch (r.path) {
            case "device/model/listByParentType": {
                JSONArray list = new JSONArray();
                if ("042".equals(r.p("parentDeviceType"))) {
                    list.add(kind("灯光", "008", "5", "1"));
                    list.add(kind("窗帘", "009", "1", "1"));
                    list.add(kind("情景面板", "018", "3", "1"));
                    list.add(kind("空调", "040", "1", "0"));
                }
                return Req.ok("查询成功").fluentPut("data", list);
            }
            case "subset/search": {
                if (!"042".equals(r.p("deviceType"))) return null;
                if (r.user() == null) return Req.unauth();
                String ziId = r.p("ziId");
                JSONObject hub = YblAddHandler.hub(st, ziId);
                if (hub == null) return Req.fail(0, "主机不存在");
                java.util.List<JSONObject> near = st.rfNearby.computeIfAbsent(ziId, k -> new java.util.ArrayList<>());
                JSONObject conv = null;
                for (JSONObject e : near) if ("042".equals(e.getString("search"))) conv = e;
                if (conv == null) {
                    conv = new JSONObject(true).fluentPut("yblId", Integer.toHexString((ziId + ":485").hashCode() & 0xFFFF).toUpperCase() + "42")
                            .fluentPut("yblType", "42").fluentPut("search", "042");
                    near.add(conv);
                }
                r.server.push(hub.getString("userId"), new JSONObject(true).fluentPut("cmdType", "converter485Search")
                        .fluentPut("yblId", conv.getString("yblId")).fluentPut("yblType", "42"));
                return Req.ok("开始搜索");
            }
            case "subset/getDetail": {
                if (!"042".equals(r.p("deviceType"))) return null;
                if (r.user() == null) return Req.unauth();
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null) return Req.fail(0, "设备不存在");
                JSONArray nos = new JSONArray();
                for (JSONObject p : panels(st, c))
                    nos.add(new JSONObject(true).fluentPut("addressNo", p.getString("addressNo")).fluentPut("name", p.getString("deviceName")));
                String code = code(c);
                return Req.ok("查询成功").fluentPut("data", new JSONObject(true)
                        .fluentPut("target", new JSONObject(true).fluentPut("id", c.getString("id")).fluentPut("code", code)
                                .fluentPut("deviceName", c.getString("deviceName")).fluentPut("deviceModel", c.getString("deviceModel")))
                        .fluentPut("backLight", "true".equals(c.getString("backLight")) ? "true" : "false").fluentPut("addressNoInfoList", nos));
            }
            case "subset/extend": {
                if (!"bindAddress".equals(r.p("method"))) return null;
                if (r.user() == null) return Req.unauth();
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null || !"042".equals(c.getString("deviceType"))) return Req.fail(0, "设备不存在");
                String no = r.body.getString("addressNo");
                if (used(st, c, no)) return Req.fail(0, "该地址码已被使用");
                c.put("boundAddressNo", no);
                return Req.ok("设置成功");
            }
            case "subset/test": { // a key of a panel on a converter: body {code of the converter, addressNo, order}
                String no = r.body.getString("addressNo");
                if (Req.empty(no) || Req.empty(r.body.getString("code")) || !Req.empty(r.body.getString("yblId"))) return null;
                if (r.user() == null) return Req.unauth();
                for (JSONObject c : st.children(r.p("ziId")))
                    if ("042".equals(c.getString("deviceType")) && r.body.getString("code").equals(code(c))) return Req.ok("发送成功");
                return Req.fail(0, "设备无响应");
            }
            case "subset/addMulti":
            case "subset/add": {
                String parentId = r.body.getString("parentId");
                if (Req.empty(parentId) || !Req.empty(r.body.getString("yblId"))) return null;
                if (r.user() == null) return Req.unauth();
                JSONObject conv = st.child(parentId);
                if (conv == null || !"042".equals(conv.getString("deviceType"))) return Req.fail(0, "设备不存在");
                String no = r.body.getString("addressNo");
                if (used(st, conv, no)) return Req.fail(0, "该地址码已被使用");
                if ("true".equals(r.body.getString("sendSetAddress")) && !no.equals(conv.getString("boundAddressNo")))
                    return Req.fail(0, "地址码未设置");
                String type = r.p("deviceType");
                if (r.path.equals("subset/addMulti")) { // one row per key of the panel, on the one address
                    JSONArray items = r.body.getJSONArray("items"), data = new JSONArray();
                    for (int i = 0; items != null && i < items.size(); i++) {
                        JSONObject it = items.getJSONObject(i);
                        JSONObject c = st.addChild(conv.getString("parentZiId"), type, r.p("deviceModel"),
                                RfLearnHandler.NAMES.getOrDefault(type, "设备") + (i + 1), it.getString("addressId"));
                        c.fluentPut("parentId", parentId).fluentPut("addressNo", no).fluentPut("lightOrder", String.valueOf(i + 1))
                                .fluentPut("deviceCount", r.body.getString("deviceCount")).put("subType", it.getString("subtype"));
                        data.add(c.getString("id")); // BaseVersionMultiEntity: the new ids
                    }
                    conv.remove("boundAddressNo");
                    return Req.ok("添加成功").fluentPut("data", data);
                }
                JSONObject c = st.addChild(conv.getString("parentZiId"), type, r.p("deviceModel"),
                        RfLearnHandler.NAMES.getOrDefault(type, "设备"), r.p("addressId"));
                c.fluentPut("parentId", parentId).fluentPut("addressNo", no).fluentPut("deviceCount", r.body.getString("deviceCount"))
                        .put("subType", r.p("subtype"));
                conv.remove("boundAddressNo");
                return Req.ok("添加成功").fluentPut("data", new JSONObject(true).fluentPut("id", c.getString("id"))
                        .fluentPut("deviceModel", c.getString("deviceModel")).fluentPut("deviceType", type));
            }
            default:
                return null;
        }
    }

    /** The converter's code: the one it was saved with, else its radio id. */
    private static String code(JSONObject conv) {
        return Req.empty(conv.getString("code")) ? conv.getString("yblId") : conv.getString("code");
    }

    private static JSONObject kind(String name, String type, String code, String open) {
        return new JSONObject(true).fluentPut("name", name).fluentPut("deviceTypeCode", type).fluentPut("deviceType", type)
                .fluentPut("code", code).fluentPut("postStatus", open);
    }

    /** The panels wired to a converter (children whose parentId is its id). */
    static java.util.List<JSONObject> panels(StubState st, JSONObject conv) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject d : st.children(conv.getString("parentZiId"))) if (conv.getString("id").equals(d.getString("parentId"))) list.add(d);
        return list;
    }

    private static boolean used(StubState st, JSONObject conv, String no) {
        for (JSONObject p : panels(st, conv)) if (no != null && no.equals(p.getString("addressNo"))) return true;
        return false;
    }
}
