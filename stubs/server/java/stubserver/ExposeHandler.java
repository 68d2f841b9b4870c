/* Stand-in for the app's cloud server and hubs (not the real service): expose/... (app token). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** expose/getTokenAndVers: appId + appSecret -> TokenEntity {flag, msg, obj{token, versionId}}. */
final class ExposeHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("getTokenAndVers")) return null;
        String appId = r.p("appId"), secret = r.st.apps.get(appId);
        if (secret == null || !secret.equals(r.p("appSecret"))) return Req.fail(0, "appId或appSecret错误");
        String token = StubState.token();
        r.st.tokens.put(token, appId);
        return Req.ok("获取成功").fluentPut("obj", new JSONObject(true).fluentPut("token", token)
                .fluentPut("versionId", "v_" + r.st.appVersion));
    }
}
