/* Stand-in for the app's cloud server and hubs (not the real service): sysMsg/getSysList, sysMsg/deleteSysMsg (message center). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * sysMsg/getSysList: pageNo (10 a page, newest first) -> SystemMessageEntity obj{list[{id, msgType, msgInfo,
 * createDate}]}; the messages handed out count as read. sysMsg/deleteSysMsg: id -> removed (flag 0 if unknown).
 */
final class SysMsgListHandler implements Handler {
    static final int PAGE = 10;

    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("getSysList") && !r.sub.equals("deleteSysMsg")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        if (r.sub.equals("deleteSysMsg")) {
            boolean removed = a.sysMsgs.removeIf(m -> m.getString("id").equals(r.p("id")));
            return removed ? Req.ok("删除成功") : Req.fail(0, "消息不存在");
        }
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.p("pageNo")));
        } catch (RuntimeException ignored) {
        }
        List<JSONObject> newest = new ArrayList<>(a.sysMsgs);
        java.util.Collections.reverse(newest);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(newest.size(), page * PAGE); i++) {
            JSONObject m = newest.get(i);
            m.put("read", true);
            list.add(new JSONObject(true).fluentPut("id", m.getString("id")).fluentPut("msgType", m.getString("msgType"))
                    .fluentPut("msgInfo", m.getString("content")).fluentPut("createDate", m.getString("createDate")));
        }
        return Req.ok("查询成功").fluentPut("obj", new JSONObject().fluentPut("list", list));
    }
}
