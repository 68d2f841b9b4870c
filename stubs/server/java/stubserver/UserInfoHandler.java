/* Stand-in for the app's cloud server and hubs (not the real service): userInfo/... (profile save, app version state). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * userInfo/saveUserInfo: userName, userGender -> NewRecordEntity obj = profile.
 * userInfo/updateUserInfoOfState: VersionEntity obj{versionInfo{versionId "v_" + published version (the app reads
 * chars 2..7), serviceUrl}, sysMsgNnum}; the app ignores answers under 100 characters.
 */
final class UserInfoHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        StubState.Account a = r.user();
        switch (r.sub) {
            case "saveUserInfo":
                if (a == null) return Req.unauth();
                if (!Req.empty(r.p("userName"))) a.nickName = r.p("userName");
                if (r.p("userGender") != null) a.gender = r.p("userGender");
                return Req.ok("保存成功").fluentPut("obj", st.profile(a));
            case "updateUserInfoOfState": {
                if (a == null) return Req.unauth();
                String appId = Req.empty(r.p("appId")) ? "app" : r.p("appId");
                JSONObject info = new JSONObject(true).fluentPut("versionId", "v_" + st.appVersion)
                        .fluentPut("versionName", st.appVersion).fluentPut("appId", appId)
                        .fluentPut("serviceUrl", r.server.baseUrl() + "download/" + appId + "-" + st.appVersion + ".apk");
                long unread = a.sysMsgs.stream().filter(m -> !m.getBooleanValue("read")).count();
                return Req.ok("查询成功").fluentPut("obj", new JSONObject(true).fluentPut("versionInfo", info)
                        .fluentPut("sysMsgNnum", unread));
            }
            default:
                return null;
        }
    }
}
