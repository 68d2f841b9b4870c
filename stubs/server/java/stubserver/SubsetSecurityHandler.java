/* Stand-in for the app's cloud server and hubs (not the real service): subset/ for locks, gateways and security sensors. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * subset/getDetail (only for security rows: StubState.SENSOR_TYPES; null for other types, so the next handler answers),
 * subset/doorLock/* (notification switches, unlock records), subset/setModeTriggerFlag and subset/sceneModeTrigger/set
 * (a scene run when the lock is unlocked "unlock" or locked "lock"; a sensor's one binding is its modeTrigger). Devices are found by row id (StubState.child).
 */
final class SubsetSecurityHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        JSONObject d = st.child(r.p("deviceId"));
        boolean mine = d != null && StubState.SENSOR_TYPES.contains(d.getString("deviceType"));
        switch (r.sub) {
            case "getDetail":
                if (!mine) return null;
                return Req.ok("查询成功").fluentPut("data", detail(st, d));
            case "doorLock/setCallNotifySwitch":
            case "doorLock/setUnlockNotifySwitch": {
                if (!mine) return Req.fail(0, "设备不存在");
                String k = r.sub.substring(r.sub.indexOf("set") + 3);
                k = Character.toLowerCase(k.charAt(0)) + k.substring(1);
                if (Req.empty(r.p(k))) return Req.fail(0, "参数错误");
                d.put(k, r.p(k));
                return Req.ok("设置成功");
            }
            case "setModeTriggerFlag":
                if (!mine) return Req.fail(0, "设备不存在");
                d.put("modeTriggerFlag", "1".equals(r.p("modeTriggerFlag")));
                return Req.ok("设置成功");
            case "sceneModeTrigger/set": {
                if (!mine) return Req.fail(0, "设备不存在");
                String key = "lock".equals(r.p("type")) && "023".equals(d.getString("deviceType")) ? "lockModeTrigger" : "modeTrigger";
                int delay = Integer.parseInt(r.p("validTimeAfter"));
                if (delay < 0) {
                    d.remove(key);
                    return Req.ok("清除成功");
                }
                JSONObject s = st.scenes.get(r.p("modeId"));
                if (s == null) return Req.fail(0, "情景不存在");
                d.put(key, new JSONObject(true).fluentPut("type", r.p("type")).fluentPut("modeId", r.p("modeId"))
                        .fluentPut("modeName", s.getString("modelName")).fluentPut("validTimeAfter", delay)
                        .fluentPut("autoCloseAfterTrigger", String.valueOf(r.p("autoCloseAfterTrigger"))));
                d.put("modeTriggerFlag", true);
                return Req.ok("保存成功");
            }
            case "doorLock/getDeviceSnapKey":
                if (!mine || !"023".equals(d.getString("deviceType"))) return Req.fail(0, "设备不存在");
                return Req.ok("获取成功").fluentPut("data", snapKey(st, d));
            case "doorLock/findDoorLockRecords":
                if (!mine) return Req.fail(0, "设备不存在");
                return records(d, r.p("pageNo"), r.p("pageSize"));
            default:
                return null;
        }
    }

    /** A new temporary password for the lock: 6 digits, 5 uses, valid 24 hours (kept on the lock's row). */
    static JSONObject snapKey(StubState st, JSONObject lock) {
        String expire = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(System.currentTimeMillis() + 86_400_000L));
        lock.fluentPut("snapKey", st.digits(6)).fluentPut("residueNum", 5).fluentPut("expireData", expire).put("isExpire", "false");
        return new JSONObject(true).fluentPut("snapKey", lock.getString("snapKey")).fluentPut("residueNum", 5).fluentPut("expireData", expire)
                .fluentPut("isExpire", "false");
    }

    /** A page of the lock's unlock records {id, time}, newest first: {flag, data: {pages, records}}. */
    static JSONObject records(JSONObject lock, String pageNo, String pageSize) {
        JSONArray all = lock.getJSONArray("lockRecords") == null ? new JSONArray() : lock.getJSONArray("lockRecords");
        int size = Req.empty(pageSize) ? 10 : Integer.parseInt(pageSize), page = Req.empty(pageNo) ? 1 : Integer.parseInt(pageNo);
        JSONArray out = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(all.size() - 1 - i));
        return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("pages", (all.size() + size - 1) / size)
                .fluentPut("records", out));
    }

    /** SafeVoiceEntity.data: target (the row), aiDevice (its hub), thirdInfo, apModel and the scene triggers. */
    private static JSONObject detail(StubState st, JSONObject d) {
        JSONObject hub = st.hubOf(d);
        JSONObject addition = new JSONObject(true).fluentPut("unlockNotifySwitch", d.getOrDefault("unlockNotifySwitch", "0"))
                .fluentPut("callNotifySwitch", d.getOrDefault("callNotifySwitch", "0"));
        JSONObject target = new JSONObject(true).fluentPut("id", d.getString("id")).fluentPut("deviceName", d.getString("deviceName"))
                .fluentPut("deviceType", d.getString("deviceType")).fluentPut("deviceModel", d.getString("deviceModel"))
                .fluentPut("addressId", d.getString("addressId")).fluentPut("ziId", d.getString("parentZiId"))
                .fluentPut("voiceFlag", d.getOrDefault("voiceFlag", "1")).fluentPut("deviceInfrared", d.getString("deviceInfrared"))
                .fluentPut("subType", d.getOrDefault("subType", "")).fluentPut("addition", addition.toJSONString())
                .fluentPut("modeTriggerFlag", d.getBooleanValue("modeTriggerFlag"));
        JSONObject data = new JSONObject(true).fluentPut("target", target).fluentPut("apModel", d.getString("thirdDeviceModel"))
                .fluentPut("interval", d.getOrDefault("interval", "0")).fluentPut("reminds", d.getOrDefault("reminds", new JSONArray().fluentAdd("app")))
                .fluentPut("aiDevice", new JSONObject(true).fluentPut("ziId", d.getString("parentZiId"))
                        .fluentPut("name", hub == null ? "" : hub.getString("name")).fluentPut("addressId", hub == null ? "" : hub.getString("addressId")))
                .fluentPut("modeTrigger", d.get("modeTrigger")).fluentPut("lockModeTrigger", d.get("lockModeTrigger"));
        if ("third".equals(d.getString("kind"))) {
            data.put("thirdInfo", new JSONObject(true).fluentPut("deviceId", d.getString("deviceId")).fluentPut("deviceName", d.getString("deviceName"))
                    .fluentPut("apModel", d.getString("thirdDeviceModel")).fluentPut("electric", d.getString("electric"))
                    .fluentPut("addition", addition.fluentPut("isExpire", d.getOrDefault("isExpire", "true"))
                            .fluentPut("snapKey", d.getString("snapKey")).fluentPut("residueNum", d.getIntValue("residueNum"))
                            .fluentPut("expireData", d.getString("expireData"))));
        }
        return data;
    }
}
