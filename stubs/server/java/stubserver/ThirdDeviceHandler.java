/* Stand-in for the app's cloud server and hubs (not the real service): thirdDevice/ (Lechange gateways, sensors, locks, cameras). */
package stubserver;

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
                for (String k : new String[]{"addressId", "floor"}) if (!Req.empty(r.p(k))) d.put(k, r.p(k));
                return Req.ok("修改成功");
            case "unBindDevice": {
                if (d == null) return Req.fail(0, "设备不存在");
                String serial = d.getString("deviceId"), id = d.getString("id");
                st.devices.removeIf(x -> id.equals(x.getString("id")) || serial.equals(x.getString("parentDeviceId")));
                return Req.ok("删除成功");
            }
            case "findDoorLockRecords":
                if (d == null) return Req.fail(0, "设备不存在");
                return SubsetSecurityHandler.records(d, r.p("pageNo"), r.p("pageSize"));
            default:
                return null;
        }
    }
}
