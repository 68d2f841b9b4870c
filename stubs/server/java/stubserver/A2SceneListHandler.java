/* Stand-in for the app's cloud server and hubs (not the real service): a2/model/delModelBasic (delete a scene), a2/model/sortModel (order of the hotel flavour's scene list). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Delete: an own scene (modelType 5 and up) goes, with the panel keys bound to it; a fixed one is emptied and switched off. */
final class A2SceneListHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("model/delModelBasic") && !r.sub.equals("model/sortModel")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        if (r.sub.equals("model/sortModel")) {
            // sortInfos: modelId_rank,... (Scene5Fragment after a drag)
            if (Req.empty(r.p("sortInfos"))) return Req.fail(0, "排序信息为空");
            for (String info : r.p("sortInfos").split(",")) {
                int at = info.lastIndexOf('_');
                JSONObject s = at < 0 ? null : r.st.scenes.get(info.substring(0, at));
                if (s == null || r.st.house(a, s.getString("houseId")) == null || !info.substring(at + 1).matches("\\d+"))
                    return Req.fail(0, "排序信息有误");
                s.put("sortNum", Integer.parseInt(info.substring(at + 1)));
            }
            return Req.ok("排序成功");
        }
        JSONObject s = r.st.scenes.get(r.p("modelId"));
        if (s == null || r.st.house(a, s.getString("houseId")) == null) return Req.fail(0, "情景不存在");
        if (s.getIntValue("modelType") >= 5) {
            r.st.scenes.remove(s.getString("id"));
            for (JSONObject keys : r.st.panelKeys.values())
                keys.values().removeIf(b -> s.getString("id").equals(((JSONObject) b).getString("modelId")));
        } else {
            s.put("flag", 0);
            s.put("modelName", SceneHandler.NAMES[s.getIntValue("modelType")]);
            s.remove("actions");
            s.remove("timer");
        }
        return Req.ok("删除成功");
    }
}
