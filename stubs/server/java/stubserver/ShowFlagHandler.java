/* Stand-in for the app's cloud server and hubs (not the real service): appliance/manage/list, subset/setShowFlag, scene/setShowFlag (what the home page shows). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * appliance/manage/list?houseId=: TimeSetEntity data [{deviceId, name, deviceType, deviceModel, showFlag}] of the
 * house's sub-devices. subset/setShowFlag?deviceId=&showFlag=&deviceType=&deviceModel=: shows (1) or hides (0) one on
 * the home page. scene/setShowFlag?modeId=&showFlag=: the same for a scene of the user's houses.
 * scene/houseScene/selectModelTime?houseId=&isCustom=1: every scene of the house (the fixed four first) with its
 * showFlag and icon, and its timer's fields when it has one; without isCustom SceneHandler answers (switched-on or timed scenes).
 */
final class ShowFlagHandler implements Handler {
    @Override
    public Object handle(Req r) {
        String key = r.seg + "/" + r.sub;
        boolean custom = key.equals("scene/houseScene/selectModelTime") && "1".equals(r.p("isCustom"));
        if (!custom && !key.equals("appliance/manage/list") && !key.equals("subset/setShowFlag") && !key.equals("scene/setShowFlag")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        if (custom) {
            if (r.st.house(a, r.p("houseId")) == null) return Req.fail(0, "房屋不存在");
            java.util.List<JSONObject> all = SceneHandler.scenes(r, a, r.p("houseId"));
            for (JSONObject s : r.st.scenes.values()) if (r.p("houseId").equals(s.getString("houseId")) && !all.contains(s)) all.add(s);
            JSONArray data = new JSONArray();
            for (JSONObject s : all) {
                JSONObject t = s.getJSONObject("timer");
                JSONObject row = t != null ? SceneHandler.timerRow(s, t) : new JSONObject(true).fluentPut("modelId", s.getString("id"))
                        .fluentPut("modelType", s.getString("modelType")).fluentPut("modelName", s.getString("modelName"))
                        .fluentPut("houseId", s.getString("houseId")).fluentPut("basicSwitch", s.getIntValue("flag"));
                data.add(row.fluentPut("icon", s.getString("icon") == null ? "" : s.getString("icon"))
                        .fluentPut("showFlag", s.containsKey("showFlag") ? s.getIntValue("showFlag") : 1));
            }
            return Req.ok("查询成功").fluentPut("data", data);
        }
        if (key.equals("appliance/manage/list")) {
            if (r.st.house(a, r.p("houseId")) == null) return Req.fail(0, "房屋不存在");
            JSONArray data = new JSONArray();
            for (JSONObject hub : r.st.hubs(r.p("houseId"))) {
                for (JSONObject d : r.st.children(StubState.ziId(hub))) {
                    data.add(new JSONObject(true).fluentPut("deviceId", d.getString("id"))
                            .fluentPut("name", d.getString("deviceName")).fluentPut("deviceType", d.getString("deviceType"))
                            .fluentPut("deviceModel", d.getString("deviceModel"))
                            .fluentPut("showFlag", d.containsKey("showFlag") ? d.getIntValue("showFlag") : 1));
                }
            }
            return Req.ok("查询成功").fluentPut("data", data);
        }
        String flag = r.p("showFlag");
        if (!"0".equals(flag) && !"1".equals(flag)) return Req.fail(0, "参数错误");
        if (key.equals("subset/setShowFlag")) {
            if (Req.empty(r.p("deviceId"))) return Req.fail(0, "设备不存在");
            for (JSONObject d : r.st.devices) {
                if (!r.p("deviceId").equals(d.getString("id")) || Req.empty(d.getString("parentZiId"))) continue;
                JSONObject hub = r.st.hub(d.getString("parentZiId"));
                if (hub == null || !a.userId.equals(hub.getString("userId"))) break;
                d.put("showFlag", Integer.parseInt(flag));
                return Req.ok("设置成功");
            }
            return Req.fail(0, "设备不存在");
        }
        JSONObject s = r.st.scenes.get(r.p("modeId"));
        if (s != null && r.st.house(a, s.getString("houseId")) != null) {
            s.put("showFlag", Integer.parseInt(flag));
            return Req.ok("设置成功");
        }
        return Req.fail(0, "情景不存在");
    }
}
