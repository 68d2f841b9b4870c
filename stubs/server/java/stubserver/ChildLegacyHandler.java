/* Stand-in for the app's cloud server and hubs (not the real service): the older per-kind child device calls (light/, plug/, blind/): room, voice control, delete. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * light/updateLightEntityName, plug/updatePlugEntityName, blind/updateBlindEntityName ?id=&addressId=: the child's room,
 * answered as BlindTestEntity {obj: {id, addressId}}. plug/allowVoiceControll ?id=&controlFlag=: VoiceControllEntity
 * {obj: {voiceFlag}}. plug/delPlugEntity ?id=, light/delLight4LightType ?id=: the child and its timers go.
 * Children are StubState.child rows.
 */
final class ChildLegacyHandler implements Handler {

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        JSONObject c = st.child(Req.empty(r.p("id")) ? r.p("deviceId") : r.p("id"));
        switch (r.path) {
            case "light/updateLightEntityName":
            case "plug/updatePlugEntityName":
            case "blind/updateBlindEntityName":
                if (c == null) return Req.fail(0, "设备不存在");
                if (!Req.empty(r.p("addressId"))) c.put("addressId", r.p("addressId"));
                if (!Req.empty(r.p("name"))) c.fluentPut("deviceName", r.p("name")).put("name", r.p("name"));
                return Req.ok("修改成功").fluentPut("obj", new JSONObject(true).fluentPut("id", c.getString("id"))
                        .fluentPut("addressId", c.getString("addressId")));
            case "plug/allowVoiceControll":
                if (c == null) return Req.fail(0, "设备不存在");
                c.put("voiceFlag", r.p("controlFlag"));
                return Req.ok("设置成功").fluentPut("obj", new JSONObject().fluentPut("voiceFlag", c.getString("voiceFlag")));
            case "light/delLight4LightType":        // ?panelId=&ziId=: every way of that wall panel
                if (c == null && !Req.empty(r.p("panelId"))) {
                    boolean any = st.devices.removeIf(d -> r.p("panelId").equals(d.getString("panelId")) && !Req.empty(d.getString("parentZiId"))
                            && (Req.empty(r.p("ziId")) || r.p("ziId").equals(d.getString("parentZiId"))));
                    if (!any) return Req.fail(0, "设备不存在");
                    st.childTimers.removeIf(t -> st.child(t.getString("deviceId")) == null);
                    return Req.ok("删除成功");
                }
            case "plug/delPlugEntity":
                if (c == null) return Req.fail(0, "设备不存在");
                st.devices.remove(c);
                st.childTimers.removeIf(t -> c.getString("id").equals(t.getString("deviceId")));
                return Req.ok("删除成功");
            default:
                return null;
        }
    }
}
