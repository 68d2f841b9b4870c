/* Stand-in for the camera cloud (Lechange open platform, not the real service) that Business talks to: openapi/<method>. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * POST openapi/<method> {"system":{appId,time},"params":{token,...}} -> {"result":{"code":"0"|error,"msg","data"}}, for the
 * account whose token (thirdDevice/userToken) is given; GET openapi/live/<deviceId> is the camera's picture (a PNG of
 * its serial's digits: the stand-in has no video).
 */
final class OpenapiHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        if (r.sub.startsWith("live/")) {
            String digits = r.sub.substring(5).replaceAll("[^0-9]", "");
            return CodeHandler.png(digits.isEmpty() ? "0" : digits.substring(Math.max(0, digits.length() - 6)));
        }
        // Only params is read here: the system block (appId, time) is never checked, whereas the
        // open platform verifies the app's signature in it and refuses a request that fails.
        JSONObject p = r.body.getJSONObject("params") == null ? new JSONObject() : r.body.getJSONObject("params");
        String userId = st.lcTokens.get(p.getString("token"));
        if (userId == null) return result("1002", "token已失效", null);
        JSONObject cam = null;
        for (JSONObject c : st.cameras) if (c.getString("deviceId").equals(p.getString("deviceId"))) cam = c;
        boolean mine = cam != null && userId.equals(cam.getString("userId"));
        switch (r.sub) {
            case "deviceList": {
                JSONArray devices = new JSONArray();
                for (JSONObject c : st.cameras) {
                    if (!userId.equals(c.getString("userId"))) continue;
                    JSONArray channels = new JSONArray();
                    for (Object o : c.getJSONArray("channels")) {
                        JSONObject ch = (JSONObject) o;
                        channels.add(new JSONObject(true).fluentPut("channelId", ch.getString("channelId"))
                                .fluentPut("channelName", ch.getString("channelName")).fluentPut("channelOnline", ch.getBooleanValue("online"))
                                .fluentPut("channelPicUrl", "openapi/live/" + c.getString("deviceId")));
                    }
                    devices.add(new JSONObject(true).fluentPut("deviceId", c.getString("deviceId")).fluentPut("deviceModel", c.getString("deviceModel"))
                            .fluentPut("encryptMode", c.getIntValue("encryptMode")).fluentPut("channels", channels));
                }
                return result("0", "操作成功", new JSONObject().fluentPut("devices", devices));
            }
            case "getLiveStreamInfo": {
                if (!mine) return result("1003", "设备不存在", null);
                JSONObject ch = cam.getJSONArray("channels").getJSONObject(0);
                if (!ch.getBooleanValue("online")) return result("1007", "设备离线", null);
                return result("0", "操作成功", new JSONObject().fluentPut("picUrl", "openapi/live/" + cam.getString("deviceId")));
            }
            case "checkDeviceBindOrNot":
                return result("0", "操作成功", new JSONObject().fluentPut("isBind", cam != null).fluentPut("isMine", mine));
            case "wifiConfig":
                // a camera in reset takes the Wi-Fi and comes online; any other serial never answers
                if (Req.empty(p.getString("ssid"))) return result("1001", "Wi-Fi名称不能为空", null);
                if (st.lcResetCameras.containsKey(p.getString("deviceId"))) st.lcOnline.add(p.getString("deviceId"));
                return result("0", "操作成功", null);
            case "deviceOnline":
                return result("0", "操作成功", new JSONObject().fluentPut("onLine", st.lcOnline.contains(p.getString("deviceId")) ? 1 : 0));
            case "bindDevice": {
                String sn = p.getString("deviceId"), code = st.lcResetCameras.get(sn);
                if (cam != null) return result("1004", mine ? "设备已绑定" : "设备已被他人绑定", null);
                if (!st.lcOnline.contains(sn)) return result("1007", "设备离线", null);
                if (code != null && !code.equalsIgnoreCase(p.getString("code"))) return result("1005", "设备安全码错误", null);
                st.lcOnline.remove(sn);
                st.lcResetCameras.remove(sn);
                StubState.Account a = st.accounts.get(userId);
                st.addCamera(a, sn, sn, "1", true).put("houseId", "");      // the house and name come with thirdDevice/modifyDevice
                return result("0", "操作成功", null);
            }
            case "unBindDevice":
                if (!mine) return result("1003", "设备不存在", null);
                st.cameras.remove(cam);
                return result("0", "操作成功", null);
            default:
                return null;
        }
    }

    private static JSONObject result(String code, String msg, JSONObject data) {
        return new JSONObject().fluentPut("result", new JSONObject(true).fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data));
    }
}
