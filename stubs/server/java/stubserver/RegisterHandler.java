/* Stand-in for the app's cloud server and hubs (not the real service): register/... (new accounts). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * register/checkUserName: flag 1 when the phone is free. register/?smsCode=: JSON body {loginName, password, nickName,
 * telAreaCode}; creates the account (with a default house) -> RegisterEntity obj{id, loginName}.
 */
final class RegisterHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        switch (r.sub) {
            case "checkUserName":
                return st.byMobile(r.p("username")) != null ? Req.fail(0, "该手机号已注册") : Req.ok("该手机号可以注册");
            case "": {
                String phone = r.p("loginName");
                if (Req.empty(phone)) return Req.fail(0, "手机号不能为空");
                if (st.byMobile(phone) != null) return Req.fail(0, "该手机号已注册");
                if (!st.smsOk(phone, r.p("smsCode"))) return Req.fail(0, "短信验证码错误");
                StubState.Account a = st.createAccount(phone, r.p("telAreaCode"), r.p("password"), r.p("nickName"));
                st.smsCodes.remove(phone);
                return Req.ok("注册成功").fluentPut("obj", new JSONObject(true).fluentPut("id", a.userId)
                        .fluentPut("loginName", a.mobile).fluentPut("nickName", a.nickName));
            }
            default:
                return null;
        }
    }
}
