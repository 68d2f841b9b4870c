/* Stand-in for the app's cloud server and hubs (not the real service): chat/... (voice assistant and the house chat). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * chat/message/send: the phone's words (senderType 2) are stored in the house chat, under the house's voice device
 * (devices of kind "ai"), and answered by it (senderType 3): "打开/关闭 + [room +] a device name" of the house switches that child
 * device as subset/control does (lastInfo, the hub's log line, the appControll push), "我想看电视" its TV the same way, a scene's
 * name (or "我准备睡觉了", 睡眠模式) runs it as houseScene/activeModel does; anything else gets hints made
 * from the house's devices (what it answers). ChatReplyEntity data{currentId, messages,
 * sessionContext}; both lines are pushed as cmdType chatMessage. chat/message/list: VoiceChatEntity data{pages, records}
 * newest first. chat/user/info: PhoneChatInfoEntity data{name, version, addition}. chat/message/uploadVoice counts.
 */
final class ChatHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (r.sub.equals("message/uploadVoice")) {
            r.st.voiceUploads++;
            return Req.ok("上传成功");
        }
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        switch (r.sub) {
            case "message/send":
                return send(r, a);
            case "message/list":
                return list(r, a);
            case "user/info":
                return info(r, a);
            default:
                return null;
        }
    }

    private Object send(Req r, StubState.Account a) {
        String houseId = r.p("houseId"), content = r.p("content");
        if (r.st.house(a, houseId) == null) return Req.fail(0, "家庭不存在");
        if (Req.empty(content)) return Req.fail(0, "内容不能为空");
        JSONObject ai = aiDevice(r.st, houseId);
        String ziId = ai == null ? "" : ai.getString("mac");
        JSONObject said = add(r.st, houseId, 2, content, a.userId, ziId, a.nickName);      // kept under the voice device that heard it
        JSONObject reply = add(r.st, houseId, 3, answer(r, a, houseId, content), "", ziId, ai == null ? "小艾" : ai.getString("name"));
        String addition = reply.getString("content").startsWith("好的") ? "" : JSONArray.toJSONString(hints(r.st, a, houseId));
        reply.put("addition", addition);
        for (JSONObject m : new JSONObject[]{said, reply}) {
            r.server.push(a.userId, new JSONObject(true).fluentPut("cmdType", "chatMessage").fluentPut("exceptionType", "0")
                    .fluentPut("macId", ziId).fluentPut("context", new JSONObject(true).fluentPut("houseId", houseId)
                            .fluentPut("senderType", m.getIntValue("senderType")).fluentPut("content", m.getString("content"))
                            .fluentPut("ziId", ziId)));
        }
        JSONObject msg = new JSONObject(true).fluentPut("content", reply.getString("content")).fluentPut("senderType", 3)
                .fluentPut("ziId", ziId).fluentPut("addition", addition);
        JSONObject ctx = new JSONObject(true).fluentPut("SYS_PRE_TEXT", content);
        return Req.ok("发送成功").fluentPut("data", new JSONObject(true).fluentPut("currentId", said.getString("id"))
                .fluentPut("messages", List.of(msg)).fluentPut("sessionContext", ctx.toJSONString()));
    }

    /**
     * A scene of the house named in the words (its name, or a preset's as the app calls it, "回家模式"; "我准备睡觉了" names 睡眠模式) runs as houseScene/activeModel runs it;
     * "打开XX"/"关闭XX": the house's child device named XX (its room's one first) is switched, "我想看电视" switches its TV (004) on;
     * otherwise the assistant says what it can do.
     */
    private static String answer(Req r, StubState.Account a, String houseId, String content) {
        for (JSONObject s : SceneHandler.scenes(r, a, houseId)) {
            String name = s.getString("modelName"), preset = s.getIntValue("modelType") < 5 ? SceneHandler.NAMES[s.getIntValue("modelType")] : "";
            if (!preset.isEmpty() && content.contains(preset) && (Req.empty(name) || !content.contains(name))) name = preset;   // renamed, the app still calls it so
            boolean named = !Req.empty(name) && content.contains(name);
            if (!named && !(content.contains("准备睡觉") && "3".equals(s.getString("modelType")))) continue;
            java.util.Map<String, String> p = Req.newParams();
            p.put("houseId", houseId);
            p.put("modelType", s.getString("modelType"));
            JSONObject res = call(r, "scene/houseScene/activeModel", p);
            int flag = res.getIntValue("flag");
            boolean unset = s.getJSONObject("actions") == null || s.getJSONObject("actions").isEmpty();    // never set: not "switched off"
            return flag == 1 ? "好的，已为您执行" + name : flag == 8001 || flag == 8002 && unset ? "抱歉，您还未设置" + name + "，请先设置"
                    : flag == 8002 ? "抱歉，" + name + "未开启，请先开启" : "抱歉，" + res.getString("msg");
        }
        boolean tv = content.contains("想看电视");
        boolean on = tv || content.contains("打开") || content.startsWith("开");
        boolean off = content.contains("关闭") || content.startsWith("关");
        if (on || off) {
            JSONObject hit = null;
            for (JSONObject d : r.st.devices) {
                String name = d.getString("name");
                if (!houseId.equals(d.getString("houseId")) || Req.empty(d.getString("parentZiId")) || Req.empty(name)) continue;
                if (tv ? !"004".equals(d.getString("deviceType")) : !content.contains(name)) continue;
                if (hit == null || content.contains(spoken(a, d))) hit = d;
                if (tv || content.contains(spoken(a, d))) break;
            }
            if (hit == null) return tv ? "没有找到电视" : "没有找到这个设备";
            java.util.Map<String, String> p = Req.newParams();     // switched by the handlers that answer the app's subset/control
            p.put("deviceId", hit.getString("id"));
            p.put("oper", "009 021".contains(hit.getString("deviceType")) ? (on ? "open" : "close") : (on ? "power" : "poweroff"));
            call(r, "subset/control", p);
            return "好的，已为您" + (on ? "打开" : "关闭") + spoken(a, hit);
        }
        return "抱歉，我还不会这个，您可以这样说：";
    }

    /** Asks the handlers that answer the app's own request at that path, as the signed-in user; their answer. */
    private static JSONObject call(Req r, String path, java.util.Map<String, String> p) {
        p.put("session", r.params.getOrDefault("session", r.params.get("JSESSIONID")));
        Req req = new Req(r.server, "POST", path, p, new JSONObject());
        for (Handler h : StubServer.TABLE.get(req.seg)) {
            Object res = h.handle(req);
            if (res != null) return (JSONObject) res;
        }
        return Req.fail(0, "请求失败");
    }

    /** The device as one names it: its room and name ("客厅插座"; a name that starts with the room stays as it is). */
    private static String spoken(StubState.Account a, JSONObject d) {
        String room = SafetyHandler.roomName(a, d.getString("addressId")), name = d.getString("name");
        return name.startsWith(room) ? name : room + name;
    }

    /** What the assistant answers: switching the house's first named child device on and off. */
    private static List<String> hints(StubState st, StubState.Account a, String houseId) {
        for (JSONObject d : st.devices) {
            if (houseId.equals(d.getString("houseId")) && !Req.empty(d.getString("parentZiId")) && !Req.empty(d.getString("name")))
                return List.of("打开" + spoken(a, d), "关闭" + spoken(a, d));
        }
        return List.of();
    }

    private static JSONObject aiDevice(StubState st, String houseId) {
        for (JSONObject d : st.devices) {
            if (houseId.equals(d.getString("houseId")) && "ai".equals(d.getString("kind"))) return d;
        }
        return null;
    }

    private static JSONObject add(StubState st, String houseId, int senderType, String content, String userId, String ziId, String name) {
        JSONObject m = new JSONObject(true).fluentPut("id", st.nextId()).fluentPut("houseId", houseId)
                .fluentPut("senderType", senderType).fluentPut("content", content)
                .fluentPut("createDate", System.currentTimeMillis()).fluentPut("userId", userId).fluentPut("ziId", ziId)
                .fluentPut("name", name).fluentPut("messageType", 0);
        st.chatMessages.add(m);
        return m;
    }

    /** houseId, ziId (with scopeType 2 only that device's lines), page, limit. */
    private Object list(Req r, StubState.Account a) {
        String houseId = r.p("houseId"), ziId = r.p("ziId");
        if (r.st.house(a, houseId) == null) return Req.fail(0, "家庭不存在");
        boolean one = "2".equals(r.p("scopeType")) && !Req.empty(ziId);
        List<JSONObject> all = new ArrayList<>();
        for (int i = r.st.chatMessages.size() - 1; i >= 0; i--) {
            JSONObject m = r.st.chatMessages.get(i);
            if (!houseId.equals(m.getString("houseId"))) continue;
            if (one && !ziId.equals(m.getString("ziId"))) continue;
            all.add(m);
        }
        int limit = Math.max(1, parse(r.p("limit"), 20)), page = Math.max(1, parse(r.p("page"), 1));
        int from = Math.min(all.size(), (page - 1) * limit);
        return Req.ok("查询成功").fluentPut("data", new JSONObject(true)
                .fluentPut("pages", (all.size() + limit - 1) / limit)
                .fluentPut("records", all.subList(from, Math.min(all.size(), from + limit))));
    }

    private Object info(Req r, StubState.Account a) {
        String id = r.p("id");
        if ("3".equals(r.p("senderType"))) {
            for (JSONObject d : r.st.devices) {
                if (d.getString("mac") != null && d.getString("mac").equals(id)) {
                    return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("name", d.getString("name"))
                            .fluentPut("version", d.getString("deviceVersion")));
                }
            }
            return Req.fail(0, "设备不存在");
        }
        StubState.Account u = r.st.accounts.get(id);
        if (u == null) return Req.fail(0, "用户不存在");
        return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("name", u.nickName));
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
