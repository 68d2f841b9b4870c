/* Stand-in for the app's cloud server and hubs (not the real service): thirdDevice/ (Lechange gateways, sensors, locks, cameras). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** thirdDevice/*: the signed-in user's third-party devices (StubState.addThird rows), found by their serial deviceId. */
final class ThirdDeviceHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONObject d = st.third(r.p("deviceId"));
        if (d != null && !a.userId.equals(d.getString("userId"))) d = null;
        switch (r.sub) {
            case "getDeviceInfo": {
                if (d == null) return Req.fail(0, "设备不存在");
                JSONObject gw = st.third(d.getString("parentDeviceId"));
                boolean sensor = gw != null;
                return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("deviceId", d.getString("deviceId"))
                        .fluentPut("name", d.getString("deviceName")).fluentPut("version", d.getString("version"))
                        .fluentPut("thirdDeviceModel", d.getString("thirdDeviceModel")).fluentPut("wifiName", d.getString("wifiName"))
                        .fluentPut("apVersion", d.getString("version")).fluentPut("apModel", d.getString("thirdDeviceModel"))
                        .fluentPut("parentDeviceName", sensor ? gw.getString("deviceName") : d.getString("deviceName"))
                        .fluentPut("parentDeviceAddressId", sensor ? gw.getString("addressId") : d.getString("addressId"))
                        .fluentPut("openFlag", sensor ? d.getString("voiceFlag") : d.getString("openFlag"))
                        .fluentPut("electric", d.getString("electric")).fluentPut("floor", d.getString("floor")));
            }
            case "setApAlarmStatus":
                if (d == null) return Req.fail(0, "设备不存在");
                if (Req.empty(r.p("openFlag"))) return Req.fail(0, "缺少布防状态");
                d.put("openFlag", r.p("openFlag"));
                return Req.ok("设置成功");
            case "modifyDevice":
                if (d == null) return Req.fail(0, "设备不存在");
                if (!Req.empty(r.p("deviceName"))) d.fluentPut("deviceName", r.p("deviceName")).put("name", r.p("deviceName"));
                for (String k : new String[]{"addressId", "floor", "houseId"}) if (!Req.empty(r.p(k))) d.put(k, r.p(k));
                return Req.ok("修改成功");
            case "unBindDevice": {
                if (d == null) return Req.fail(0, "设备不存在");
                String serial = d.getString("deviceId"), id = String.valueOf(d.getString("id"));
                st.devices.removeIf(x -> id.equals(x.getString("id")) || serial.equals(x.getString("parentDeviceId")));
                st.cameras.removeIf(x -> serial.equals(x.getString("deviceId")));
                return Req.ok("删除成功");
            }
            case "getDeviceSnapKey":
                if (d == null || !"023".equals(d.getString("deviceType"))) return Req.fail(0, "设备不存在");
                return Req.ok("获取成功").fluentPut("data", SubsetSecurityHandler.snapKey(st, d));
            case "bindDevice": {        // a sensor or lock learnt by a camera-cloud gateway (AddLCSafeActivity)
                JSONObject gw = st.third(r.p("parentThirdDeviceId"));
                if (gw == null || !a.userId.equals(gw.getString("userId"))) return Req.fail(0, "网关不存在");
                if (Req.empty(r.p("deviceId")) || Req.empty(r.p("deviceType"))) return Req.fail(0, "请输入正确的设备码");
                if (st.third(r.p("deviceId")) != null) return Req.fail(0, "设备已被绑定");
                String model = Req.empty(r.p("deviceModel")) ? "1" : r.p("deviceModel");
                JSONObject x = st.addThird(a, gw.getString("parentZiId"), r.p("deviceId"), r.p("deviceType"), model,
                        "安防设备", gw.getString("addressId")).fluentPut("parentDeviceId", gw.getString("deviceId")).fluentPut("houseId", gw.getString("houseId"));
                if (!Req.empty(r.p("floor"))) x.put("floor", r.p("floor"));
                return Req.ok("添加成功");
            }
            case "findDoorLockRecords":
                if (d == null) return Req.fail(0, "设备不存在");
                return SubsetSecurityHandler.records(d, r.p("pageNo"), r.p("pageSize"));
            case "userBindSms": {
                if (Req.empty(r.p("phone"))) return Req.fail(0, "手机号不能为空");
                String code = st.digits(6);
                st.smsCodes.put(r.p("phone"), code);
                StubServer.log("SMS " + r.p("phone") + " " + code);
                return Req.ok("短信发送成功");
            }
            case "userBind":
                if (!st.smsOk(r.p("phone"), r.p("smsCode"))) return Req.fail(0, "短信验证码错误");
                st.lcAccounts.put(a.userId, r.p("phone"));
                return Req.ok("绑定成功").fluentPut("data", new JSONObject(true).fluentPut("bindStatus", 1).fluentPut("userToken", st.lcToken(a)));
            case "checkUserBind": {
                String t = st.lcToken(a);
                return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("bindStatus", t == null ? 0 : 1)
                        .fluentPut("userToken", t == null ? "" : t));
            }
            case "userToken": {
                String t = st.lcToken(a);
                if (t == null) return Req.fail(0, "未绑定乐橙账号");
                return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("bindStatus", 1).fluentPut("userToken", t));
            }
            case "deviceList":
            case "findDevices": {      // the house's cameras; with deviceType 022 its gateways (for adding their sensors)
                JSONArray list = new JSONArray();
                if ("022".equals(r.p("deviceType"))) {
                    for (JSONObject g : st.devices) {
                        if (!"third".equals(g.getString("kind")) || !"022".equals(g.getString("deviceType")) || !a.userId.equals(g.getString("userId"))
                                || !g.getString("houseId").equals(r.p("houseId"))) continue;
                        list.add(new JSONObject(true).fluentPut("id", g.getString("deviceId")).fluentPut("ziId", g.getString("parentZiId"))
                                .fluentPut("name", g.getString("deviceName")).fluentPut("deviceName", g.getString("deviceName"))
                                .fluentPut("addressId", g.getString("addressId")).fluentPut("deviceType", "022").fluentPut("deviceModel", g.getString("deviceModel")));
                    }
                    return Req.ok("查询成功").fluentPut("data", list);
                }
                for (JSONObject c : st.cameras) {
                    if (!a.userId.equals(c.getString("userId")) || !c.getString("houseId").equals(r.p("houseId"))) continue;
                    list.add(new JSONObject(true).fluentPut("deviceId", c.getString("deviceId")).fluentPut("deviceName", c.getString("deviceName"))
                            .fluentPut("addressId", c.getString("addressId")).fluentPut("version", c.getString("version")));
                }
                return Req.ok("查询成功").fluentPut("data", list);
            }
            case "isAdd": {     // a house needs a hub first; a device already added can't be added again
                boolean taken = st.third(r.p("deviceId")) != null, ok = !st.hubs(r.p("houseId")).isEmpty() && !taken;
                return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("isAdd", ok ? "1" : "0"));
            }
            default:
                return null;
        }
    }
}
