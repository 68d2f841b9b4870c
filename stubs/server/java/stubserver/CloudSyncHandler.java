/* Stand-in for the app's cloud server and a third-party cloud (not the real services): syncing the devices of a
   third-party cloud hub (deviceType 054): auth/getCode, subset/extend getCloudDeviceList / sync. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * auth/getCode?clientId&redirectUri: an authorization code for the signed-in user, good for one sync
 * (StubState.cloudAuthCodes). subset/extend?deviceId&method=getCloudDeviceList: the devices synced so far to that 054
 * child ({alias, deviceType}); method=sync (body {code}): with a code issued to the caller, the devices the
 * third-party account holds (derived from the child's id) are synced; a code not issued or used gets "授权码无效".
 */
final class CloudSyncHandler implements Handler {

    private static final String[][] CLOUD = {{"客厅灯", "008"}, {"卧室窗帘", "009"}, {"书房空调", "040"}};

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        if (r.path.equals("auth/getCode")) {
            StubState.Account a = r.user();
            if (a == null) return Req.unauth();
            if (Req.empty(r.p("clientId"))) return Req.fail(0, "参数错误");
            String code = Integer.toHexString((a.userId + ":" + st.cloudAuthCodes.size()).hashCode() & 0xFFFFFFF);
            st.cloudAuthCodes.put(code, a.userId);
            return Req.ok("获取成功").fluentPut("data", code);
        }
        if (!r.path.equals("subset/extend")) return null;
        String method = r.p("method");
        if (!"getCloudDeviceList".equals(method) && !"sync".equals(method)) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONObject c = st.child(r.p("deviceId"));
        if (c == null || !"054".equals(c.getString("deviceType"))) return Req.fail(0, "设备不存在");
        JSONArray synced = c.getJSONArray("cloudDevices");
        if (method.equals("sync")) {
            String code = r.body.getString("code");
            if (code == null || !a.userId.equals(st.cloudAuthCodes.remove(code))) return Req.fail(0, "授权码无效");
            synced = new JSONArray();
            int n = 2 + (c.getString("id").hashCode() & 1);
            for (int i = 0; i < n; i++)
                synced.add(new JSONObject(true).fluentPut("alias", CLOUD[i][0]).fluentPut("deviceType", CLOUD[i][1]));
            c.put("cloudDevices", synced);
            return Req.ok("同步成功");
        }
        return Req.ok("查询成功").fluentPut("data", synced == null ? new JSONArray() : synced);
    }
}
