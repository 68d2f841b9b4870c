/* Stand-in for the app's cloud server and hubs (not the real service): 433 learning by the hub:
   subset/study, and subset/test / subset/add / subset/addMulti of what the hub learned. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * subset/study?ziId&deviceType&deviceModel (body {} or {subtype}): the hub listens and learns the 433 code of the
 * device whose key the user holds (010 socket/switch, 009 curtain ...): a code derived from the hub, the type and how
 * many the hub learned before, kept in StubState.rfLearned; answered as BaseVersion5Entity.DataBean {code, addition
 * {codePid, openCode, closeCode, stopCode}}. subset/test / subset/add with such a body (code or addition.codePid):
 * the hub sends / the child is saved; a code the hub never learned gets "设备无响应", one saved already "设备已添加".
 * subset/addMulti with such a body and lights [{order, addressId, deviceName, lightType, subType}] (a light panel's keys):
 * one child per light, BaseVersionMultiEntity.data their ids; a key of that code saved already gets "设备已添加".
 * subset/search?deviceType=019: the hub reports the FSK clothes hangers in range (clothesHangerSearch, each with a
 * tmpId kept in rfLearned, then yblSearchEnd); subset/test / subset/add name one by tmpId.
 * subset/search?deviceType=023: a lock pairs and reports its code (study_return push, context.code).
 * blind/createTestBlind?ziId&addressId&blindType, plug/createAddPlug?ziId&addressId: a curtain / socket learned the
 * same way, answered as BlindTestEntity.obj; plug/addPlugEntity?ziId&addressId&onInfrared&offInfrared&plugType&largeClass
 * saves the socket (its codes must be ones the hub learned, when sent).
 */
final class RfLearnHandler implements Handler {
    /** Default names of what is saved without one, by deviceType. */
    static final java.util.Map<String, String> NAMES = java.util.Map.of("009", "窗帘", "010", "插座", "019", "晾衣架", "021", "开窗器", "018", "情景面板", "042", "RS485转换器", "023", "门锁", "008", "灯光");

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        String key = r.path;
        boolean test = key.equals("blind/createTestBlind") || key.equals("plug/createAddPlug");
        boolean study = test || key.equals("subset/study") || key.equals("subset/search") || key.equals("plug/addPlugEntity");
        if (!study && !key.equals("subset/test") && !key.equals("subset/add") && !(key.equals("subset/addMulti") && r.body.containsKey("lights"))) return null;
        String code = code(r.body);
        if (!study && code == null) return null;
        if (key.equals("subset/search") && !"019".equals(r.p("deviceType")) && !"023".equals(r.p("deviceType"))) return null;
        if (r.user() == null) return Req.unauth();
        String ziId = r.p("ziId");
        if (YblAddHandler.hub(st, ziId) == null) return Req.fail(0, "主机不存在");
        List<JSONObject> learned = st.rfLearned.computeIfAbsent(ziId, k -> new ArrayList<>());
        switch (key) {
            case "subset/search": {
                String type = r.p("deviceType");
                String owner = YblAddHandler.hub(st, ziId).getString("userId");
                if (type.equals("023")) { // a lock enrolling the hub as remote user reports its code (study_return)
                    String c = Integer.toHexString((ziId + ":lock:" + learned.size()).hashCode() & 0xFFFFFF).toUpperCase();
                    learned.add(new JSONObject(true).fluentPut("code", c).fluentPut("deviceType", type));
                    r.server.push(owner, new JSONObject(true).fluentPut("type", "study_return").fluentPut("context", new JSONObject().fluentPut("code", c)));
                    return Req.ok("开始搜索");
                }
                // FSK clothes hangers in range: two per hub, each reported with a temporary id the add names
                for (int i = 1; i <= 2; i++) {
                    String tmp = Integer.toHexString((ziId + ":fsk").hashCode() & 0xFFFFFF).toUpperCase() + "0" + i;
                    if (find(learned, tmp) == null) learned.add(new JSONObject(true).fluentPut("code", tmp).fluentPut("deviceType", type));
                    r.server.push(owner, new JSONObject(true).fluentPut("cmdType", "clothesHangerSearch").fluentPut("tmpId", tmp)
                            .fluentPut("yblType", "0b").fluentPut("lightCount", 1).fluentPut("lights", new com.alibaba.fastjson.JSONArray()
                                    .fluentAdd(new JSONObject().fluentPut("order", "1"))));
                }
                r.server.push(owner, new JSONObject(true).fluentPut("cmdType", "yblSearchEnd"));
                return Req.ok("开始搜索").fluentPut("data", new JSONObject(true).fluentPut("deviceType", type).fluentPut("deviceModel", r.p("deviceModel")));
            }
            case "plug/addPlugEntity": { // the socket learned through plug/createAddPlug (its open/close codes, when sent)
                String on = r.p("onInfrared");
                if (!Req.empty(on) && find(learned, on.length() > 2 ? on.substring(0, on.length() - 2) : on) == null) return Req.fail(0, "设备无响应");
                JSONObject c = st.addChild(ziId, "010", r.p("largeClass"), NAMES.get("010"), r.p("addressId"));
                c.fluentPut("plugType", r.p("plugType")).fluentPut("largeClass", r.p("largeClass")).put("code", on);
                return Req.ok("添加成功").fluentPut("obj", new JSONObject(true).fluentPut("id", c.getString("id")).fluentPut("addressId", c.getString("addressId")));
            }
            case "plug/createAddPlug":
            case "blind/createTestBlind":
            case "subset/study": {
                String type = key.startsWith("blind") ? "009" : key.startsWith("plug") ? "010" : r.p("deviceType");
                String c = Integer.toHexString((ziId + ":" + type + ":" + learned.size()).hashCode() & 0xFFFFFF).toUpperCase();
                JSONObject data = new JSONObject(true).fluentPut("deviceType", type).fluentPut("deviceModel", r.p("deviceModel"))
                        .fluentPut("code", c).fluentPut("addition", new JSONObject(true).fluentPut("codePid", c)
                                .fluentPut("openCode", c + "01").fluentPut("closeCode", c + "02").fluentPut("stopCode", c + "03"));
                learned.add(data);
                if (type.equals("023")) // a Z-Wave lock joining reports its code twice (study_return)
                    for (int i = 0; i < 2; i++)
                        r.server.push(YblAddHandler.hub(st, ziId).getString("userId"), new JSONObject(true).fluentPut("type", "study_return")
                                .fluentPut("context", new JSONObject().fluentPut("code", c)));
                if (test) // BlindTestEntity.obj: the codes of the blind / socket under test
                    return Req.ok("学习成功").fluentPut("obj", new JSONObject(true).fluentPut("id", c).fluentPut("addressId", r.p("addressId"))
                            .fluentPut("codePid", c).fluentPut("openCode", c + "01").fluentPut("closeCode", c + "02").fluentPut("stopCode", c + "03"));
                return Req.ok("学习成功").fluentPut("data", data);
            }
            case "subset/test":
                if (find(learned, code) == null) return Req.fail(0, "设备无响应");
                return Req.ok("发送成功");
            case "subset/addMulti": { // the panel's lights (body lights: each its key order, room, name, subType)
                if (find(learned, code) == null) return Req.fail(0, "设备无响应");
                com.alibaba.fastjson.JSONArray lights = r.body.getJSONArray("lights"), ids = new com.alibaba.fastjson.JSONArray();
                for (int i = 0; i < lights.size(); i++)
                    for (JSONObject c : st.children(ziId))
                        if (code.equals(c.getString("code")) && lights.getJSONObject(i).getString("order").equals(c.getString("lightOrder"))) return Req.fail(0, "设备已添加");
                for (int i = 0; i < lights.size(); i++) {
                    JSONObject l = lights.getJSONObject(i);
                    String name = Req.empty(l.getString("deviceName")) ? NAMES.getOrDefault(r.p("deviceType"), "设备") : l.getString("deviceName");
                    JSONObject c = st.addChild(ziId, r.p("deviceType"), r.p("deviceModel"), name, l.getString("addressId"));
                    c.fluentPut("code", code).fluentPut("lightOrder", l.getString("order")).fluentPut("lightType", l.getString("lightType")).put("subType", l.getString("subType"));
                    ids.add(c.getString("id"));
                }
                return Req.ok("添加成功").fluentPut("data", ids);
            }
            default: { // subset/add
                if (find(learned, code) == null) return Req.fail(0, "设备无响应");
                for (JSONObject c : st.children(ziId)) if (code.equals(c.getString("code"))) return Req.fail(0, "设备已添加");
                String name = !Req.empty(r.body.getString("deviceName")) ? r.body.getString("deviceName")
                        : NAMES.getOrDefault(r.p("deviceType"), "设备");
                JSONObject c = st.addChild(ziId, r.p("deviceType"), r.p("deviceModel"), name, r.p("addressId"));
                c.fluentPut("code", code).fluentPut("subType", r.p("subtype")).put("addition", r.body.getJSONObject("addition"));
                return Req.ok("添加成功").fluentPut("data", new JSONObject(true).fluentPut("id", c.getString("id"))
                        .fluentPut("relatedId", c.getString("id")).fluentPut("deviceName", name).fluentPut("deviceType", c.getString("deviceType")));
            }
        }
    }

    /** The learned code a body names: its code, else its addition's codePid, else its context's code, else the tmpId of a device found by search. */
    static String code(JSONObject body) {
        if (!Req.empty(body.getString("code"))) return body.getString("code");
        JSONObject a = body.getJSONObject("addition");
        if (a != null && !Req.empty(a.getString("codePid"))) return a.getString("codePid");
        JSONObject ctx = body.getJSONObject("context");
        if (ctx != null && !Req.empty(ctx.getString("code"))) return ctx.getString("code");
        return Req.empty(body.getString("tmpId")) ? null : body.getString("tmpId");
    }

    static JSONObject find(List<JSONObject> learned, String code) {
        for (JSONObject l : learned) if (code.equals(l.getString("code"))) return l;
        return null;
    }
}
