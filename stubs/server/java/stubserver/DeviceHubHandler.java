/* Stand-in for the app's cloud server and hubs (not the real service): device/aiDevice/... and device/log/page of a hub (details, switches, volume, cloud OTA, reset, delete, log). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A hub is a StubState device of kind "ai"/"online"; the switches are kept on it and reported by aiDevice/detail
 * (Z1DetailEntity data + obj). Switches the hub carries out push their result to the owner the way the hub does
 * (deviceChildContolOpen/Close, deviceVoiceOpen/Close/Change). Changes need the hub online ("online" != "0").
 * aiDevice/upgrade makes an OTA task that each queryOtaTask moves on by 50% (status 1 waiting, 2 running, 3 done:
 * the hub then has StubState.hubFirmwareVersion). aiDevice/reset restores the hub's settings, aiDevice/delete
 * (owner only) removes it and its sub-devices; a shared user's delete only drops the share. A reset or deleted hub is
 * back in Wi-Fi pairing mode.
 */
final class DeviceHubHandler implements Handler {
    @Override
    public Object handle(Req r) {
        String ziId = r.p("ziId");
        switch (r.sub) {
            case "aiDevice/detail":
            case "aiDevice/nightLightSwitch":
            case "aiDevice/childLockSwitch":
            case "aiDevice/ignoreFrequentOffline":
            case "aiDevice/changeVolume":
            case "aiDevice/volumeSwitch":
            case "aiDevice/canUpgrade":
            case "aiDevice/upgrade":
            case "aiDevice/reset":
            case "aiDevice/delete":
            case "log/page":
                break;
            case "aiDevice/queryOtaTask": {
                if (r.user() == null) return Req.unauth();
                for (JSONObject d : r.st.devices) {
                    JSONObject t = d.getJSONObject("otaTask");
                    if (t == null || !t.getString("id").equals(r.p("taskId"))) continue;
                    int progress = Math.min(100, t.getIntValue("progress") + 50);
                    t.put("progress", String.valueOf(progress));
                    t.put("status", progress >= 100 ? 3 : 2);
                    if (progress >= 100) {
                        d.put("firmwareVersion", r.st.hubFirmwareVersion);
                        d.remove("otaTask");
                        r.st.hubLog(d, "ai", "固件升级到 " + r.st.hubFirmwareVersion);
                    }
                    return Req.ok("查询成功").fluentPut("data", t);
                }
                return Req.fail(0, "升级任务不存在");
            }
            default:
                return null;
        }
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONObject hub = r.st.hubOf(a, ziId);
        if (hub == null) return Req.fail(0, "设备不存在");
        boolean online = !"0".equals(hub.getString("online"));
        String owner = hub.getString("userId");
        switch (r.sub) {
            case "aiDevice/detail": {
                JSONObject data = detail(r.st, hub);
                return Req.ok("查询成功").fluentPut("data", data)
                        .fluentPut("obj", new JSONObject().fluentPut("firmwareVersion", data.getString("firmwareVersion")));
            }
            case "aiDevice/delete":
                if (!a.userId.equals(owner)) {
                    StubState.sharedWith(hub).remove(a.userId);
                    return Req.ok("删除成功");
                }
                r.st.devices.removeIf(d -> d == hub || ziId.equals(d.getString("parentZiId")));
                r.st.pairing(hub.getString("mac"));
                return Req.ok("删除成功");
            case "log/page": {
                String type = r.p("logType");
                int page = Math.max(1, parse(r.p("page"), 1)), limit = Math.max(1, parse(r.p("limit"), 20));
                JSONArray all = new JSONArray(), records = new JSONArray();
                JSONArray logs = hub.getJSONArray("logs");
                if (logs != null) {
                    for (Object o : logs) {
                        JSONObject l = (JSONObject) o;
                        if (Req.empty(type) || type.equals(l.getString("logType"))) all.add(l);
                    }
                }
                for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) records.add(all.get(i));
                return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("records", records).fluentPut("total", all.size()));
            }
            case "aiDevice/canUpgrade":
                if (!online) return Req.fail(0, "设备不在线");
                if (hub.getJSONObject("otaTask") != null) return Req.fail(0, "设备正在升级中");
                return Req.ok("可以升级");
            default:
                break;
        }
        if (!online) return Req.fail(0, "设备不在线");
        switch (r.sub) {
            case "aiDevice/nightLightSwitch":
                if (!"0".equals(r.p("open")) && !"1".equals(r.p("open"))) return Req.fail(0, "参数错误");
                hub.put("nightLight", r.p("open"));
                r.st.hubLog(hub, "ai", "1".equals(r.p("open")) ? "夜灯已打开" : "夜灯已关闭");
                return Req.ok("设置成功");
            case "aiDevice/childLockSwitch": {
                String lock = r.p("lock");
                if (!"0".equals(lock) && !"1".equals(lock)) return Req.fail(0, "参数错误");
                hub.put("childControl", lock);
                r.st.hubLog(hub, "ai", "1".equals(lock) ? "儿童锁已打开" : "儿童锁已关闭");
                r.server.push(owner, new JSONObject(true).fluentPut("cmdType", "1".equals(lock) ? "deviceChildContolOpen" : "deviceChildContolClose")
                        .fluentPut("ziId", ziId));
                return Req.ok("设置成功");
            }
            case "aiDevice/ignoreFrequentOffline":
                hub.put("frequentOffline", false);
                return Req.ok("已忽略");
            case "aiDevice/changeVolume": {
                int v = parse(r.p("volume"), -1);
                if (v < 1 || v > 10) return Req.fail(0, "音量范围为1-10");
                hub.put("voiceControl", String.valueOf(v));
                r.st.hubLog(hub, "ai", "音量调节为" + v);
                r.server.push(owner, new JSONObject(true).fluentPut("cmdType", "deviceVoiceChange").fluentPut("ziId", ziId)
                        .fluentPut("volume", String.valueOf(v)));
                return Req.ok("设置成功");
            }
            case "aiDevice/volumeSwitch": {
                String open = r.p("open");
                if (!"0".equals(open) && !"1".equals(open)) return Req.fail(0, "参数错误");
                hub.put("voiceSwitch", open);
                r.st.hubLog(hub, "ai", "1".equals(open) ? "音量已打开" : "音量已关闭");
                r.server.push(owner, new JSONObject(true).fluentPut("cmdType", "1".equals(open) ? "deviceVoiceOpen" : "deviceVoiceClose")
                        .fluentPut("ziId", ziId));
                return Req.ok("设置成功");
            }
            case "aiDevice/upgrade": {
                if (!a.userId.equals(owner)) return Req.fail(0, "您没有升级权限");
                if (r.st.hubFirmwareVersion.equals(firmware(hub))) return Req.fail(0, "已是最新版本");
                JSONObject t = new JSONObject(true).fluentPut("id", r.st.nextId()).fluentPut("status", 1).fluentPut("progress", "0")
                        .fluentPut("reason", "");
                hub.put("otaTask", t);
                return Req.ok("升级任务已创建").fluentPut("data", t);
            }
            case "aiDevice/reset":
                for (String k : new String[]{"nightLight", "childControl", "voiceControl", "voiceSwitch", "noDisturb", "frequentOffline"}) hub.remove(k);
                r.st.hubLog(hub, "ai", "恢复出厂设置");
                r.st.pairing(hub.getString("mac"));
                return Req.ok("重置成功").fluentPut("data", new JSONArray());
            default:
                return null;
        }
    }

    /** Z1DetailEntity.DataBean of the hub; settings not yet made read as the hub's defaults. */
    static JSONObject detail(StubState st, JSONObject hub) {
        StubState.Account owner = st.accounts.get(hub.getString("userId"));
        JSONObject data = new JSONObject(true)
                .fluentPut("online", "0".equals(hub.getString("online")) ? "0" : "1")
                .fluentPut("ownerUserName", owner == null ? "" : Req.empty(owner.nickName) ? owner.mobile : owner.nickName)
                .fluentPut("deviceVersion", or(hub.getString("deviceVersion"), "2"))
                .fluentPut("standardCode", or(hub.getString("standardCode"), "A2"))
                .fluentPut("standardName", or(hub.getString("standardName"), "A2智能主机"))
                .fluentPut("firmwareVersion", firmware(hub))
                .fluentPut("subVersion", or(hub.getString("subVersion"), ""))
                .fluentPut("wifiName", or(hub.getString("wifiName"), ""))
                .fluentPut("icon", or(hub.getString("icon"), ""))
                .fluentPut("frequentOffline", hub.getBooleanValue("frequentOffline"))
                .fluentPut("childControl", or(hub.getString("childControl"), "0"))
                .fluentPut("voiceControl", or(hub.getString("voiceControl"), "5"))
                .fluentPut("voiceSwitch", or(hub.getString("voiceSwitch"), "1"))
                .fluentPut("isNewOtaFlag", st.hubFirmwareVersion.equals(firmware(hub)) ? "0" : "1")
                .fluentPut("tags", new JSONArray());
        if (hub.getJSONObject("noDisturb") != null) data.put("noDisturb", hub.getJSONObject("noDisturb"));
        return data;
    }

    static String firmware(JSONObject hub) {
        return or(hub.getString("firmwareVersion"), "1.0.0");
    }

    private static String or(String v, String d) {
        return Req.empty(v) ? d : v;
    }

    private static int parse(String s, int d) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return d;
        }
    }
}
