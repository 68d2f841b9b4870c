/* Stand-in for the app's cloud server and hubs (not the real service): scene/houseScene/selectModelTime?isCustom=1 (the custom scenes the version-5 home page shows as categories). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * With isCustom=1: TimeSetEntity data of the house's custom scenes (SceneHandler's state, modelType other than the four
 * fixed modes 1-4), each {id, modelId, modelName, modelType, icon, houseId, basicSwitch}. Without it, SceneHandler answers.
 */
final class SceneHousesHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("houseScene/selectModelTime") || !"1".equals(r.p("isCustom"))) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String houseId = Req.empty(r.p("houseId")) ? SceneHandler.defaultHouse(a) : r.p("houseId");
        if (houseId == null || r.st.house(a, houseId) == null) return Req.fail(0, "房屋不存在");
        JSONArray data = new JSONArray();
        for (JSONObject s : r.st.scenes.values()) {
            if (!houseId.equals(s.getString("houseId")) || java.util.Set.of("1", "2", "3", "4").contains(s.getString("modelType"))) continue;
            data.add(new JSONObject(true).fluentPut("id", s.getString("id")).fluentPut("modelId", s.getString("id"))
                    .fluentPut("modelName", s.getString("modelName")).fluentPut("modelType", s.getString("modelType"))
                    .fluentPut("icon", s.getString("icon") == null ? "" : s.getString("icon")).fluentPut("houseId", houseId)
                    .fluentPut("basicSwitch", s.getIntValue("flag")));
        }
        return Req.ok("查询成功").fluentPut("data", data);
    }
}
