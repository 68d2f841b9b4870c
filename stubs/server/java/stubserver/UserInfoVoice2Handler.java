/* Stand-in for the app's cloud server and hubs (not the real service): userInfo/saveAppSetting (general settings). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** userInfo/saveAppSetting: autoOtaUpgrade "true"/"false" -> kept per user in StubState.appSettings. */
final class UserInfoVoice2Handler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("saveAppSetting")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String auto = r.p("autoOtaUpgrade");
        if (!"true".equals(auto) && !"false".equals(auto)) return Req.fail(0, "参数错误");
        JSONObject s = r.st.appSettings.computeIfAbsent(a.userId, k -> new JSONObject(true));
        s.put("autoOtaUpgrade", Boolean.parseBoolean(auto));
        return Req.ok("保存成功").fluentPut("obj", s);
    }
}
