/* Stand-in for the app's cloud server and hubs (not the real service): scene/... (scene modes: detail, actions, timers, run, bulk lights). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Each house has the four fixed scenes (modelType 1 回家, 2 离家, 3 睡眠, 4 起床), made on first use, each with its
 * actions (one per device of the house, unticked until saved; each saved action has its own id) and at most one timer.
 * Running a scene writes every ticked action's settings (and a bulk colour temperature) into the device's state (StubState.devices).
 */
final class SceneHandler implements Handler {
    static final String[] NAMES = {"", "回家模式", "离家模式", "睡眠模式", "起床模式"};

    @Override
    public Object handle(Req r) {
        if (!r.sub.startsWith("houseScene/") && !r.sub.equals("batchLight")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String houseId = r.p("houseId");
        switch (r.sub) {
            case "houseScene/selectModelTime": {
                JSONArray data = new JSONArray();
                for (JSONObject s : scenes(r, a, houseId)) {
                    JSONObject t = s.getJSONObject("timer");
                    if (t == null && s.getIntValue("flag") != 1) continue;      // a scene switched on is listed with or without a timer
                    if (!Req.empty(r.p("modelId")) && !s.getString("id").equals(r.p("modelId"))) continue;
                    if (Req.empty(r.p("modelId")) && !Req.empty(r.p("modelType")) && !s.getString("modelType").equals(r.p("modelType"))) continue;
                    data.add(timerRow(s, t != null ? t : new JSONObject(true).fluentPut("id", "").fluentPut("openFlag", 0).fluentPut("onceFlag", 1)));
                }
                return Req.ok("查询成功").fluentPut("data", data);
            }
            case "houseScene/addModelTime": {
                JSONObject s = scene(r, a, houseId, r.p("modelId"), r.p("modelType"));
                if (s == null) return Req.fail(0, "情景不存在");
                JSONObject t = new JSONObject(true).fluentPut("id", r.st.nextId()).fluentPut("openFlag", 1);
                setTime(r, t);
                s.put("timer", t);
                return Req.ok("添加成功");
            }
            case "houseScene/queryModelDetail": {
                JSONObject s = scene(r, a, houseId, r.p("modelId"), r.p("modelType"));
                if (s == null) return Req.fail(0, "情景不存在");
                JSONObject data = new JSONObject(true).fluentPut("flag", s.getIntValue("flag")).fluentPut("offline", "false")
                        .fluentPut("controlList", controls(r, s));
                return Req.ok("查询成功").fluentPut("data", data);
            }
            case "houseScene/batchUpdateModeControl": {
                if (r.p("addList") != null || r.p("delList") != null) return A2SceneActionsHandler.batchByLists(r, a);
                JSONObject s = scene(r, a, houseId, r.p("modelId"), r.p("modelType"));
                if (s == null) return Req.fail(0, "情景不存在");
                JSONArray list = r.body.getJSONArray("list");
                JSONObject saved = new JSONObject(true), before = s.getJSONObject("actions") == null ? new JSONObject() : s.getJSONObject("actions");
                if (list != null) for (Object o : list) {
                    JSONObject c = (JSONObject) o;
                    String dev = Req.empty(c.getString("deviceId")) ? c.getString("conndeviceId") : c.getString("deviceId");
                    JSONObject old = before.getJSONObject(dev);      // a device kept keeps its action's id and bulk colour temperature
                    saved.put(dev, new JSONObject(true).fluentPut("id", old != null && old.get("id") != null ? old.get("id") : r.st.nextId())
                            .fluentPut("openFlag", 1).fluentPut("cmdType", c.getString("cmdType"))
                            .fluentPut("settings", c.getJSONArray("settings") == null ? new JSONArray() : c.getJSONArray("settings")));
                    if (old != null && old.get("colorTemp") != null) saved.getJSONObject(dev).put("colorTemp", old.get("colorTemp"));
                }
                s.put("actions", saved);
                return Req.ok("保存成功");
            }
            case "houseScene/activeModel": {
                JSONObject s = scene(r, a, houseId, null, r.p("modelType"));
                if (s == null) return Req.fail(0, "情景不存在");
                if (s.getIntValue("flag") != 1) return Req.fail(8002, "情景未开启");
                JSONObject actions = s.getJSONObject("actions");
                if (actions == null || actions.isEmpty()) return Req.fail(8001, "情景未设置设备动作");
                int n = run(r, actions);
                return Req.ok("执行成功").fluentPut("obj", n);
            }
            case "houseScene/delete": {
                JSONObject s = scene(r, a, houseId, r.p("modeId"), null);
                if (s == null) return Req.fail(0, "情景不存在");
                s.put("flag", 0);
                s.put("modelName", NAMES[s.getIntValue("modelType")]);
                s.remove("actions");
                s.remove("timer");
                return Req.ok("删除成功");
            }
            case "batchLight": {
                JSONObject s = scene(r, a, houseId, r.p("modeId"), null);
                if (s == null || Req.empty(r.p("modeId"))) return Req.fail(0, "情景不存在").fluentPut("code", 0);
                String key = "light".equals(r.p("lightType")) ? "brightness" : "colorTemp";
                JSONObject actions = s.getJSONObject("actions");
                if (actions == null) s.put("actions", actions = new JSONObject(true));
                int n = 0;
                for (JSONObject d : r.st.devices) {
                    if (!houseId.equals(d.getString("houseId")) || !"008".equals(d.getString("deviceType"))) continue;
                    JSONObject act = actions.getJSONObject(d.getString("id"));
                    if (act == null) continue;      // a light the scene does not hold stays out of it
                    JSONArray set = act.getJSONArray("settings");
                    // brightness is the action's setting (the one its dialog edits); the colour temperature is kept beside it
                    JSONObject setting = new JSONObject(true).fluentPut("name", key).fluentPut("label", "brightness".equals(key) ? "亮度" : "色温").fluentPut("value", r.p("brightness"));
                    set.removeIf(o -> key.equals(((JSONObject) o).getString("name")));
                    if ("brightness".equals(key)) set.add(0, setting);
                    else act.put("colorTemp", setting);
                    n++;
                }
                s.put("batch_" + key, r.p("brightness"));
                return Req.ok("设置成功").fluentPut("code", 1).fluentPut("obj", n);
            }
            default:
                return null;
        }
    }

    /** The house's four scenes, made on first use, then its own (scene/add); empty when the house is not the user's. */
    static java.util.List<JSONObject> scenes(Req r, StubState.Account a, String houseId) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        if (houseId == null || r.st.house(a, houseId) == null) return out;
        for (int type = 1; type <= 4; type++) {
            JSONObject found = null;
            for (JSONObject s : r.st.scenes.values())
                if (houseId.equals(s.getString("houseId")) && String.valueOf(type).equals(s.getString("modelType"))) found = s;
            if (found == null) {
                found = new JSONObject(true).fluentPut("id", r.st.nextId()).fluentPut("houseId", houseId)
                        .fluentPut("modelType", String.valueOf(type)).fluentPut("modelName", NAMES[type]).fluentPut("flag", 0);
                r.st.scenes.put(found.getString("id"), found);
            }
            out.add(found);
        }
        for (JSONObject s : r.st.scenes.values()) if (houseId.equals(s.getString("houseId")) && !out.contains(s)) out.add(s);
        return out;
    }

    /** By scene id when given, else by house and type, else the house's scene last switched on (Model5DetailActivity
     *  keeps no id for a scene it opened unset, so it saves that one with an empty modelId). */
    static JSONObject scene(Req r, StubState.Account a, String houseId, String id, String type) {
        if (Req.empty(id) && Req.empty(type)) id = r.st.sceneSwitchedOn.get(houseId);
        for (JSONObject s : scenes(r, a, houseId)) {
            if (!Req.empty(id) ? s.getString("id").equals(id) : s.getString("modelType").equals(type)) return s;
        }
        return null;
    }

    /** The default house when the caller names none (MainFragment4's updateModelBasic). */
    static String defaultHouse(StubState.Account a) {
        for (JSONObject h : a.houses) if (h.getIntValue("defFlag") == 1) return h.getString("id");
        return a.houses.isEmpty() ? null : a.houses.get(0).getString("id");
    }

    /** One action row per device of the house (ModelSetEntity.DataBean.ControlListEntity), ticked when saved, the saved ones
     *  first in their saved order; gatewayName is its hub's name, online its hub's. */
    static JSONArray controls(Req r, JSONObject s) {
        JSONArray arr = new JSONArray();
        JSONObject actions = s.getJSONObject("actions");
        for (JSONObject d : ordered(r, actions)) {
            if (!s.getString("houseId").equals(d.getString("houseId")) || Req.empty(d.getString("deviceType"))) continue;
            JSONObject act = actions == null ? null : actions.getJSONObject(d.getString("id")), hub = r.st.irHub(hubOf(d));
            arr.add(new JSONObject(true).fluentPut("id", actionId(act, d.getString("id"))).fluentPut("conndeviceId", d.getString("id"))
                    .fluentPut("deviceName", d.getString("deviceName")).fluentPut("deviceType", d.getString("deviceType"))
                    .fluentPut("deviceModel", d.getString("deviceModel") == null ? "" : d.getString("deviceModel"))
                    .fluentPut("subType", d.getString("subType") == null ? "" : d.getString("subType"))
                    .fluentPut("conndeviceAddress", d.getString("address") == null ? "" : d.getString("address"))
                    .fluentPut("floor", "1").fluentPut("online", hub != null && "0".equals(hub.getString("onlineFlag")) ? "0" : "1").fluentPut("ziId", hubOf(d))
                    .fluentPut("gatewayName", hub == null ? "" : Req.empty(hub.getString("name")) ? "智能主机" : hub.getString("name"))
                    .fluentPut("openFlag", act == null ? 0 : 1).fluentPut("cmdType", act == null ? "1" : act.getString("cmdType"))
                    .fluentPut("settings", act == null ? new JSONArray() : act.getJSONArray("settings")));
        }
        return arr;
    }

    /** The devices, those with a saved action first in the order they were saved (the order the scene runs them in), then the others. */
    static java.util.List<JSONObject> ordered(Req r, JSONObject actions) {
        java.util.List<String> saved = new java.util.ArrayList<>(actions == null ? java.util.Set.of() : actions.keySet());
        java.util.List<JSONObject> out = new java.util.ArrayList<>(r.st.devices);
        out.sort(java.util.Comparator.comparingInt(d -> saved.contains(d.getString("id")) ? saved.indexOf(d.getString("id")) : saved.size()));
        return out;
    }

    /** An action's own id; one saved without goes by its device's id. */
    static String actionId(JSONObject act, String deviceId) {
        return act == null || act.getString("id") == null ? deviceId : act.getString("id");
    }

    /** The hub a device hangs on (its parentZiId), else its own ziId; "" when it has neither. */
    static String hubOf(JSONObject d) {
        String z = d.getString("parentZiId") != null ? d.getString("parentZiId") : StubState.ziId(d);
        return z == null ? "" : z;
    }

    /** Writes each ticked action into its device, in their saved order: cmdType as "status" (and a child's lastInfo openFlag), each setting name/value as a field. */
    static int run(Req r, JSONObject actions) {
        int n = 0;
        for (JSONObject d : ordered(r, actions)) {
            JSONObject act = actions.getJSONObject(d.getString("id"));
            if (act == null) continue;
            d.put("status", act.getString("cmdType"));
            // a hub's child also keeps its state in lastInfo (what its control page reads)
            JSONObject last = Req.empty(d.getString("parentZiId")) ? null : r.st.child(d.getString("id")).getJSONObject("lastInfo");
            if (last != null) last.put("openFlag", act.getString("cmdType"));
            JSONArray set = new JSONArray();
            if (act.getJSONArray("settings") != null) set.addAll(act.getJSONArray("settings"));
            if (act.getJSONObject("colorTemp") != null) set.add(act.getJSONObject("colorTemp"));
            for (Object o : set) {
                d.put(((JSONObject) o).getString("name"), ((JSONObject) o).getString("value"));
                if (last != null) last.put(((JSONObject) o).getString("name"), ((JSONObject) o).getString("value"));
            }
            n++;
        }
        return n;
    }

    static void setTime(Req r, JSONObject t) {
        if (r.p("execTime") != null) t.put("execTime", r.p("execTime"));
        if (r.p("onceFlag") != null) t.put("onceFlag", Integer.parseInt(r.p("onceFlag")));
        String week = r.p("week");
        if (week != null && week.length() == 7) for (int i = 0; i < 7; i++) t.put("weekNum" + (i + 1), String.valueOf(week.charAt(i)));
        if (r.p("openFlag") != null) t.put("openFlag", Integer.parseInt(r.p("openFlag")));
    }

    /** TimeSetEntity.DataBean: the timer's id, the scene's id, type, name and switch. */
    static JSONObject timerRow(JSONObject s, JSONObject t) {
        JSONObject row = new JSONObject(true).fluentPutAll(t).fluentPut("modelId", s.getString("id"))
                .fluentPut("modelType", s.getString("modelType")).fluentPut("modelName", s.getString("modelName"))
                .fluentPut("houseId", s.getString("houseId")).fluentPut("basicSwitch", s.getIntValue("flag"));
        for (int i = 1; i <= 7; i++) if (row.getString("weekNum" + i) == null) row.put("weekNum" + i, "0");
        return row;
    }
}
