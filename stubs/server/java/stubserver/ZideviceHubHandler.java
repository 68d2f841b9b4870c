/* Stand-in for the app's cloud server and hubs (not the real service): zidevice/ firmware paths of a hub. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * zidevice/getNewOtaVer?ziId=&deviceVersion=: SolidEntity obj {versionName, downUrl, md5} of the latest firmware
 * (StubState.hubFirmware*), obj null when the hub is unknown.
 * zidevice/chageDeviceState?ziId=&status=: records the upgrade status of the hub (4 = done sets its version).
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
            default:
                return null;
        }
    }
}
