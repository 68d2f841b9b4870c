/* Stand-in for the app's cloud server and hubs (not the real service): userInfo/saveAppSetting?autoSwitchHouse= of the house-management screen. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** autoSwitchHouse "true"/"false" (without autoOtaUpgrade) -> kept per user in StubState.appSettings. */
final class UserInfoHousesHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.equals("saveAppSetting") || r.p("autoSwitchHouse") == null || r.p("autoOtaUpgrade") != null) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        String auto = r.p("autoSwitchHouse");
        if (!"true".equals(auto) && !"false".equals(auto)) return Req.fail(0, "参数错误");
        JSONObject s = r.st.appSettings.computeIfAbsent(a.userId, k -> new JSONObject(true));
        s.put("autoSwitchHouse", Boolean.parseBoolean(auto));
        return Req.ok("保存成功").fluentPut("obj", s);
    }
}
