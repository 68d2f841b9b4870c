/* Stand-in for the app's cloud server and hubs (not the real service): zidevice/ firmware paths of a hub. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * zidevice/getNewOtaVer?ziId=&deviceVersion=: SolidEntity obj {versionName, downUrl, md5} of the latest firmware
 * (StubState.hubFirmware*), obj null when the hub is unknown.
 * zidevice/chageDeviceState?ziId=&status=: records the upgrade status of the hub (4 = done sets its version).
 * zidevice/updateUserDevice?ziId=&ziName=: renames a hub (ModifyDeviceEntity).
 * zidevice/updateDeviceAddress?ziId=&addressId=&floor=: puts one of the user's hubs in that room, the code as its addressId
 * and the room's name as its deviceAddress (ModifyDeviceEntity obj
 * {deviceAddress}, the room code the position screens hand back); asked before ChildDeviceHandler, which answers no obj.
 * zidevice/shareDeviceUser?ziId=&userId=<mobile>&telAreaCode=&validateCode=: the owner shares the hub with the
 * account of that phone number; validateCode is the picture code util/picValidateCode last drew for this session.
 * zidevice/queryShareList?ziId=: ShareListEntuty obj [{user {id}, userName, activeFlag, photoVersion}].
 * zidevice/cancleShare?ziId=&userId=: drops that account's share.
 */
final class ZideviceHubHandler implements Handler {
    @Override
    public Object handle(Req r) {
        switch (r.sub) {
            case "getNewOtaVer": {
                if (r.user() == null) return Req.unauth();
                JSONObject hub = r.st.hub(r.p("ziId"));
                JSONObject res = Req.ok("查询成功");
                if (hub != null) {
                    res.put("obj", new JSONObject(true).fluentPut("versionName", r.st.hubFirmwareVersion)
                            .fluentPut("downUrl", r.server.baseUrl() + "download/firmware-" + r.st.hubFirmwareVersion + ".bin")
                            .fluentPut("md5", r.st.hubFirmwareMd5()));
                }
                return res;
            }
            case "chageDeviceState": {
                if (r.user() == null) return Req.unauth();
                JSONObject hub = r.st.hub(r.p("ziId"));
                if (hub == null) return Req.fail(0, "设备不存在");
                hub.put("otaStatus", r.p("status"));
                if ("4".equals(r.p("status"))) hub.put("firmwareVersion", r.st.hubFirmwareVersion);
                return Req.ok("修改成功");
            }
            case "updateUserDevice": {
                StubState.Account a = r.user();
                if (a == null) return Req.unauth();
                JSONObject hub = r.st.hubOf(a, r.p("ziId"));
                if (hub == null) return Req.fail(0, "设备不存在");
                String name = r.p("ziName") == null ? "" : r.p("ziName").trim();
                if (name.isEmpty()) return Req.fail(0, "名称不能为空");
                if (name.length() > 20) return Req.fail(0, "名称不能超过20个字符");
                hub.fluentPut("name", name).put("ziName", name);
                r.st.hubLog(hub, "ai", "设备名称修改为" + name);
                return Req.ok("修改成功").fluentPut("obj", new JSONObject(true).fluentPut("deviceAddress", hub.getString("deviceAddress")));
            }
            case "updateDeviceAddress": {
                StubState.Account a = r.user();
                if (a == null) return Req.unauth();
                if (Req.empty(r.p("addressId"))) return Req.fail(0, "请选择房间");
                for (JSONObject d : r.st.devices) {
                    if (!Req.empty(d.getString("parentZiId")) || !a.userId.equals(d.getString("userId")) || !StubState.ziId(d).equals(r.p("ziId"))) continue;
                    d.fluentPut("addressId", r.p("addressId")).put("deviceAddress", SafetyHandler.roomName(a, r.p("addressId")));
                    if (!Req.empty(r.p("floor"))) d.put("floor", r.p("floor"));
                    return Req.ok("修改成功").fluentPut("obj", new JSONObject(true).fluentPut("deviceAddress", r.p("addressId")));
                }
                return Req.fail(0, "设备不存在");
            }
            case "shareDeviceUser":
            case "queryShareList":
            case "cancleShare":
                return share(r);
            default:
                return null;
        }
    }

    private static Object share(Req r) {
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONObject hub = r.st.hubOf(a, r.p("ziId"));
        if (hub == null) return Req.fail(0, "设备不存在");
        JSONArray shares = StubState.sharedWith(hub);
        if (r.sub.equals("queryShareList")) {
            JSONArray list = new JSONArray();
            for (Object id : shares) {
                StubState.Account u = r.st.accounts.get((String) id);
                if (u == null) continue;
                list.add(new JSONObject(true).fluentPut("user", new JSONObject().fluentPut("id", u.userId))
                        .fluentPut("userName", u.mobile).fluentPut("activeFlag", "1").fluentPut("photoVersion", "0"));
            }
            return Req.ok("查询成功").fluentPut("obj", list);
        }
        if (!a.userId.equals(hub.getString("userId"))) return Req.fail(0, "您没有分享的权限");
        if (r.sub.equals("cancleShare")) {
            if (!shares.remove(r.p("userId"))) return Req.fail(0, "该用户未被分享");
            return Req.ok("取消分享成功");
        }
        String code = r.st.picCodes.remove("session:" + r.params.get("session"));
        if (code == null || !code.equals(r.p("validateCode"))) return Req.fail(0, "图片验证码错误");
        StubState.Account to = r.st.byMobile(r.p("userId"));
        if (to == null) return Req.fail(0, "该手机号未注册");
        if (to == a) return Req.fail(0, "不能分享给自己");
        if (shares.contains(to.userId)) return Req.fail(0, "已分享给该用户");
        shares.add(to.userId);
        return Req.ok("分享成功").fluentPut("obj", new JSONObject(true).fluentPut("deviceAddress", hub.getString("deviceAddress")));
    }
}
