/* Stand-in for the app's cloud server and hubs (not the real service): infrared/... (IR code library, the hub's IR
 * output, code-set download, one-key match). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * yky/brand/list?deviceType, yky/round/list?brandId, yky/selectConfrimKeyByRid?rid: the library (IrLib).
 * cmd/sendRound?macId&code: the hub fires the code (StubState.irSent). yky/download?macId&deviceType&rid: the hub
 * loads the code set into the appliance added with that rid (or the newest of that type without one) and pushes
 * A2Loading progress; yky/cancelDownload?ziId&deviceType: the hub drops it again (cancelFlag "1": the control page
 * offers to download it anew). cmd/sendKeyMatch?macId: the hub waits for the original remote; a key the user presses on it
 * (IrHub.press) is pushed as keyMatchSuccess with the captured frame;
 * yky/keyMatch|airKeyMatch?deviceType&bid&cmd&infrared: the brand's code set whose key cmd ("on" = power) has that
 * code: 7003 with its rid (air conditioners: flag 1, the matching models), 7004 when none.
 * cmd/sendAuthAgree?macId: the hub waits for the air conditioner's remote; the frame captured (IrHub.press) is pushed
 * as authAgree for the app's recognition library.
 */
final class InfraredHandler implements Handler {

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        switch (r.sub) {
            case "yky/brand/list": {
                String[] names = IrLib.BRANDS.get(r.p("deviceType"));
                if (names == null) return Req.fail(0, "暂不支持该类型");
                JSONArray list = new JSONArray();
                for (int i = 0; i < names.length; i++)
                    list.add(new JSONObject(true).fluentPut("brandId", IrLib.brandId(r.p("deviceType"), i)).fluentPut("brandName", names[i]));
                return Req.ok("查询成功").fluentPut("obj", new JSONObject().fluentPut("brandList", list));
            }
            case "yky/round/list": {
                if (IrLib.brand(r.p("brandId")) == null) return Req.fail(0, "品牌不存在");
                return Req.ok("查询成功").fluentPut("obj", new JSONObject().fluentPut("roundList", IrLib.rounds(r.p("brandId"))));
            }
            case "yky/selectConfrimKeyByRid": {
                String rid = r.p("rid");
                if (Req.empty(rid)) return Req.fail(0, "码库不存在");
                JSONArray list = new JSONArray();
                for (String k : IrLib.KEYS.get(IrLib.family(r.p("deviceType") == null ? IrLib.typeOf(rid) : r.p("deviceType"))))
                    list.add(new JSONObject(true).fluentPut("keyId", k).fluentPut("zip", IrLib.zip(rid)).fluentPut("keyInfrared", IrLib.keyInfrared(rid, k)));
                return Req.ok("查询成功").fluentPut("obj", list);
            }
            case "cmd/sendRound": {
                JSONObject hub = st.irHub(r.p("macId"));
                if (hub == null) return Req.fail(0, "设备不存在");
                if (Req.empty(r.p("code"))) return Req.fail(0, "红外码为空");
                String[] rk = IrLib.decode(r.p("code"));
                st.irSent.add(new JSONObject(true).fluentPut("ziId", r.p("macId")).fluentPut("code", r.p("code"))
                        .fluentPut("rid", rk == null ? null : rk[0]).fluentPut("key", rk == null ? null : rk[1]));
                return Req.ok("发送成功");
            }
            case "yky/download": {
                JSONObject hub = st.irHub(r.p("macId"));
                if (hub == null) return Req.fail(0, "设备不存在");
                String type = r.p("deviceType"), rid = r.p("rid");
                JSONObject target = null;
                for (JSONObject c : st.children(r.p("macId"))) {
                    if (!String.valueOf(type).equals(c.getString("deviceType"))) continue;
                    if (rid != null && rid.equals(c.getString("rid"))) target = c;
                    else if (target == null || Req.empty(target.getString("rid"))) if (c.getJSONObject("irCodes") == null) target = c;
                }
                if (target == null || Req.empty(rid)) return Req.fail(0, "未找到要下载码库的设备");
                JSONObject codes = new JSONObject(true);
                for (String k : IrLib.KEYS.get(IrLib.family(type))) codes.put(k, IrLib.code(rid, k));
                target.fluentPut("rid", rid).fluentPut("irCodes", codes).fluentPut("cancelFlag", "0").put("loadStatus", "0");
                int n = codes.size();
                JSONObject[] progress = new JSONObject[2];
                for (int i = 0; i < 2; i++)
                    progress[i] = new JSONObject(true).fluentPut("cmdType", "A2Loading")
                            .fluentPut("macId", r.p("macId")).fluentPut("deviceType", type).fluentPut("deviceIds", target.getString("id"))
                            .fluentPut("countNum", String.valueOf(n)).fluentPut("loadNum", String.valueOf(i == 0 ? n / 2 : n));
                r.server.pushAfterAnswer(hub.getString("userId"), progress);      // the hub reports after the cloud has answered
                return Req.ok("开始下载");
            }
            case "yky/cancelDownload": {      // the hub drops the code set of its appliance of that type: cancelFlag "1"
                String ziId = r.p("macId") != null ? r.p("macId") : r.p("ziId");
                if (st.irHub(ziId) == null) return Req.fail(0, "设备不存在");
                JSONObject c = null;
                for (JSONObject d : st.children(ziId)) if (String.valueOf(r.p("deviceType")).equals(d.getString("deviceType"))) c = d;
                if (c != null) c.fluentPut("cancelFlag", "1").fluentPut("loadStatus", "0").remove("irCodes");
                return Req.ok("已取消");
            }
            case "cmd/sendKeyMatch": {
                JSONObject hub = st.irHub(r.p("macId"));
                if (hub == null) return Req.fail(0, "设备不存在");
                st.irKeyMatch.put(r.p("macId"), hub.getString("userId"));
                st.irStudy.remove(r.p("macId")); st.irAuth.remove(r.p("macId"));      // the hub listens for the last ask only
                return Req.ok("请用原遥控器对准主机按键");
            }
            case "yky/keyMatch":
            case "yky/airKeyMatch": {
                String bid = r.p("bid"), ir = r.p("infrared"), cmd = "on".equals(r.p("cmd")) ? "power" : r.p("cmd");
                if (IrLib.brand(bid) == null) return Req.fail(0, "品牌不存在");
                boolean air = "air".equals(IrLib.family(r.p("deviceType")));
                JSONArray rs = new JSONArray();
                String rid = null;
                for (int n = 1; n <= IrLib.sets(bid); n++) {
                    String set = IrLib.rid(bid, n);
                    if (ir == null || cmd == null || !ir.equalsIgnoreCase(IrLib.code(set, cmd))) continue;
                    rid = set;
                    rs.add(new JSONObject(true).fluentPut("be_rmodel", IrLib.brand(bid)[1] + "-" + n).fluentPut("rid", set)
                            .fluentPut("zip", String.valueOf(IrLib.zip(set))).fluentPut("rc_command", new JSONObject(true)
                                    .fluentPut("on", new JSONObject().fluentPut("src", IrLib.keyInfrared(set, "power")))
                                    .fluentPut("off", new JSONObject().fluentPut("src", IrLib.keyInfrared(set, "poweroff")))));
                }
                if (rid == null) return Req.fail(7004, "没有匹配的遥控器");
                // air conditioners: the matching models for the chooser (obj as JSON text); others: 7003, the code set found
                if (air) return Req.ok("匹配成功").fluentPut("obj", new JSONObject(true).fluentPut("sm", rs.size()).fluentPut("rs", rs).toJSONString());
                return Req.fail(7003, "匹配成功").fluentPut("obj", new JSONObject(true).fluentPut("rid", rid).fluentPut("next_cmp_key", ""));
            }
            case "cmd/sendSearchInfo": {      // an A1 hub's air conditioner code group (the controllerDevice 01nn commands use it)
                JSONObject hub = st.irHub(r.p("macId") != null ? r.p("macId") : r.p("ziId"));
                if (hub == null) return Req.fail(0, "设备不存在");
                hub.put("irGroup", r.p("code"));
                return Req.ok("发送成功");
            }
            case "cmd/sendAuthAgree": {     // the hub captures the next frame of the air conditioner's remote (IrHub.press)
                JSONObject hub = st.irHub(r.p("macId"));
                if (hub == null) return Req.fail(0, "设备不存在");
                st.irAuth.put(r.p("macId"), hub.getString("userId"));
                st.irStudy.remove(r.p("macId")); st.irKeyMatch.remove(r.p("macId"));      // the hub listens for the last ask only
                return Req.ok("发送成功");
            }
            case "history/add":
                return st.irHub(r.p("macId")) == null && st.irHub(r.p("ziId")) == null ? Req.fail(0, "设备不存在") : Req.ok("发送成功");
            default:
                return null;
        }
    }
}
