/* Stand-in for the app's cloud server and hubs (not the real service): login... (password, WeChat). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * login (mobile/password), login/quickLogin (WeChat code), login/quickRegist (bind WeChat to a phone by SMS code),
 * login/cancleBinding, login/forgetPwd (mobile, code, password: what SetPassWordActivity sends). Success: ResponeEntity {flag 1, data{session, userId}}.
 */
final class LoginHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        switch (r.sub) {
            case "": {
                StubState.Account a = st.byMobile(r.p("mobile"));
                if (a == null) return Req.fail(0, "该账号未注册");
                if (a.password == null || !a.password.equals(r.p("password"))) return Req.fail(0, "账号或密码错误");
                return signedIn(st, a);
            }
            case "quickLogin": {
                String code = r.p("code");
                if (Req.empty(code)) return Req.fail(0, "获取openid或token失败");
                // Stands in for WeChat's code exchange: the code names the WeChat user.
                String wxId = "wx_" + code;
                // The same code always gives the same wxId and can be sent again and again,
                // whereas a WeChat authorization code is accepted only once.
                StubState.Account a = st.byWx(wxId);
                if (a != null) return signedIn(st, a);
                return Req.fail(1011, "该微信未绑定手机号").fluentPut("obj", new JSONObject(true).fluentPut("wxId", wxId)
                        .fluentPut("headUrl", "").fluentPut("userName", "微信用户" + code));
            }
            case "quickRegist": {
                String phone = r.p("username"), wxId = r.p("wxId");
                if (Req.empty(wxId)) return Req.fail(0, "微信信息缺失");
                if (!st.smsOk(phone, r.p("checkCode"))) return Req.fail(0, "短信验证码错误");
                StubState.Account a = st.byMobile(phone), other = st.byWx(wxId);
                if (other != null && other != a) return Req.fail(0, "该微信已绑定其他账号");
                if (a == null) a = st.createAccount(phone, r.p("telAreaCode"), null, r.p("nickName"));
                a.wxId = wxId;
                if (a.avatar == null && !Req.empty(r.p("headUrl"))) a.avatar = r.p("headUrl");
                st.smsCodes.remove(phone);
                return signedIn(st, a);
            }
            case "cancleBinding": {
                StubState.Account a = r.user();
                if (a == null) return Req.unauth();
                if (a.wxId == null) return Req.fail(0, "未绑定微信");
                a.wxId = null;
                return Req.ok("解绑成功");
            }
            case "forgetPwd": {
                String phone = r.p("mobile"), pw = r.p("password");
                StubState.Account a = st.byMobile(phone);
                if (a == null) return Req.fail(0, "该账号未注册");
                if (!st.smsOk(phone, r.p("code"))) return Req.fail(0, "短信验证码错误");
                if (Req.empty(pw)) return Req.fail(0, "密码不能为空");
                a.password = pw;
                st.smsCodes.remove(phone);
                return Req.ok("密码修改成功");
            }
            default:
                return null;
        }
    }

    private static JSONObject signedIn(StubState st, StubState.Account a) {
        return Req.ok("登录成功").fluentPut("data", new JSONObject(true).fluentPut("session", st.signIn(a))
                .fluentPut("userId", a.userId));
    }
}
