/* Stand-in for the app's cloud server and hubs (not the real service): tvchannel/... (a TV appliance's favourite channels). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * syslist: the system channels {id, name}; list?deviceId[&onlyHardwareBind]: the appliance's channels (HouseEntity.data);
 * add?tvChannelId&deviceId (+ key list body); del?userChannelId; sort (body: ids in the new order);
 * bind?hardwareChannel&userChannelId; action/exec?userChannelId (the TV switches to that channel).
 */
final class TvchannelHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (r.user() == null) return Req.unauth();
        StubState st = r.st;
        synchronized (st) {
            switch (r.sub) {
                case "syslist": {
                    JSONArray data = new JSONArray();
                    for (int i = 0; i < StubState.SYS_CHANNELS.length; i++)
                        data.add(new JSONObject().fluentPut("id", String.valueOf(i + 1)).fluentPut("name", StubState.SYS_CHANNELS[i]));
                    return Req.ok("查询成功").fluentPut("data", data);
                }
                case "list": {
                    List<JSONObject> list = st.tvChannels.getOrDefault(r.p("deviceId"), new ArrayList<>());
                    JSONArray data = new JSONArray();
                    for (JSONObject c : list)
                        if (!"true".equals(r.p("onlyHardwareBind")) || !Req.empty(c.getString("bindHardwareChannel"))) data.add(c);
                    return Req.ok("查询成功").fluentPut("data", data);
                }
                case "add": {
                    String sys = r.p("tvChannelId"), dev = r.p("deviceId");
                    int n;
                    try {
                        n = Integer.parseInt(sys);
                    } catch (RuntimeException e) {
                        n = 0;
                    }
                    if (Req.empty(dev) || n < 1 || n > StubState.SYS_CHANNELS.length) return Req.fail(0, "频道不存在");
                    List<JSONObject> list = st.tvChannels.computeIfAbsent(dev, k -> new ArrayList<>());
                    for (JSONObject c : list)
                        if (sys.equals(c.getString("tvChannelId"))) return Req.fail(0, "该频道已添加");
                    list.add(new JSONObject().fluentPut("id", st.nextId()).fluentPut("tvChannelId", sys)
                            .fluentPut("tvChannelName", StubState.SYS_CHANNELS[n - 1]).fluentPut("bindHardwareChannel", "")
                            .fluentPut("sort", list.size()).fluentPut("keys", r.body.getJSONArray("list")));
                    return Req.ok("添加成功");
                }
                case "del": {
                    JSONObject c = find(st, r.p("userChannelId"));
                    if (c == null) return Req.fail(0, "频道不存在");
                    for (List<JSONObject> l : st.tvChannels.values()) l.remove(c);
                    return Req.ok("删除成功");
                }
                case "sort": {
                    JSONArray ids = r.body.getJSONArray("list");
                    if (ids == null) return Req.fail(0, "排序参数错误");
                    for (int i = 0; i < ids.size(); i++) {
                        JSONObject c = find(st, ids.getString(i));
                        if (c != null) c.put("sort", i);
                    }
                    for (List<JSONObject> l : st.tvChannels.values()) l.sort((a, b) -> a.getIntValue("sort") - b.getIntValue("sort"));
                    return Req.ok("排序成功");
                }
                case "bind": {
                    JSONObject c = find(st, r.p("userChannelId"));
                    String hw = r.p("hardwareChannel");
                    if (c == null || Req.empty(hw)) return Req.fail(0, "频道不存在");
                    for (List<JSONObject> l : st.tvChannels.values())
                        if (l.contains(c)) for (JSONObject o : l) if (hw.equals(o.getString("bindHardwareChannel"))) o.put("bindHardwareChannel", "");
                    c.put("bindHardwareChannel", hw);
                    return Req.ok("绑定成功");
                }
                case "action/exec": {
                    JSONObject c = find(st, r.p("userChannelId"));
                    if (c == null) return Req.fail(0, "频道不存在");
                    st.tvChannels.forEach((dev, l) -> {
                        if (l.contains(c)) st.tvCurrentChannel.put(dev, c.getString("id"));
                    });
                    return Req.ok("已切换到" + c.getString("tvChannelName"));
                }
                default:
                    return null;
            }
        }
    }

    private static JSONObject find(StubState st, String id) {
        for (List<JSONObject> l : st.tvChannels.values())
            for (JSONObject c : l) if (c.getString("id").equals(id)) return c;
        return null;
    }
}
