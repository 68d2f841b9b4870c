/* Stand-in for the app's cloud server and hubs (not the real service): sysMsg/... (message counts, red dots). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * sysMsg/getUserMsgs: MessageAllEntity obj{totalNum, onlineBindFlag, sysMsg{num, msgInfo}, safeMsg{num, execTime}}
 * from the user's unread system messages and alarms and whether any house has devices to pair.
 */
final class SysMsgHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState.Account a = r.user();
        if (!r.sub.equals("getUserMsgs")) return null;
        if (a == null) return Req.unauth();
        int sys = unread(a.sysMsgs), safe = unread(a.safeMsgs), bind = 0;
        for (JSONObject h : a.houses) if (r.st.pairable(h.getString("id"))) bind = 1;
        JSONObject lastSys = last(a.sysMsgs), lastSafe = last(a.safeMsgs);
        return Req.ok("查询成功").fluentPut("obj", new JSONObject(true).fluentPut("totalNum", sys + safe)
                .fluentPut("onlineBindFlag", bind)
                .fluentPut("sysMsg", new JSONObject(true).fluentPut("num", sys)
                        .fluentPut("msgInfo", lastSys == null ? null : lastSys.getString("content")))
                .fluentPut("safeMsg", new JSONObject(true).fluentPut("num", safe)
                        .fluentPut("execTime", lastSafe == null ? null : lastSafe.getString("execTime"))));
    }

    private static int unread(List<JSONObject> l) {
        return (int) l.stream().filter(m -> !m.getBooleanValue("read")).count();
    }

    private static JSONObject last(List<JSONObject> l) {
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }
}
