/* Stand-in for the app's cloud server and hubs (not the real service): userInfo/saveAppSetting (general settings). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * userInfo/saveAppSetting: autoOtaUpgrade (general settings) and/or autoSwitchHouse (house management), each
 * "true"/"false" -> kept per user in StubState.appSettings; neither given or another value: flag 0.
 */
final class UserInfoAppSettingHandler implements Handler {
    static final String[] KEYS = {"autoOtaUpgrade", "autoSwitchHouse"};

    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("saveAppSetting")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        JSONObject given = new JSONObject(true);
        for (String key : KEYS) {
            String v = r.p(key);
            if (v == null) continue;
            if (!"true".equals(v) && !"false".equals(v)) return Req.fail(0, "参数错误");
            given.put(key, Boolean.parseBoolean(v));
        }
        if (given.isEmpty()) return Req.fail(0, "参数错误");
        JSONObject s = r.st.appSettings.computeIfAbsent(a.userId, k -> new JSONObject(true));
        s.putAll(given);
        return Req.ok("保存成功").fluentPut("obj", s);
    }
}
