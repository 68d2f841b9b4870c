/* Stand-in for the app's cloud server and hubs (not the real service): user/... (profile, phone change, delete). */
package stubserver;

/**
 * user/getUserInfoDetail: the signed-in user's profile as ResponeEntity data and obj. user/mobile/change/check: JSON
 * {mobile (current), checkType smsCode|password, smsCode|password} -> SimpleEntty data = checkCode.
 * user/mobile/change/update: JSON {mobile (new), smsCode, telAreaCode, checkCode}. user/delete: removes the account.
 */
final class UserHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        StubState.Account a = r.user();
        if (a == null) return r.sub.matches("getUserInfoDetail|mobile/change/(check|update)|delete") ? Req.unauth() : null;
        switch (r.sub) {
            case "getUserInfoDetail":
                return Req.ok("查询成功").fluentPut("data", st.profile(a)).fluentPut("obj", st.profile(a));
            case "mobile/change/check": {
                if (!a.mobile.equals(r.p("mobile"))) return Req.fail(0, "手机号与当前账号不一致");
                boolean byPw = "password".equals(r.p("checkType"));
                if (byPw ? a.password == null || !a.password.equals(r.p("password")) : !st.smsOk(a.mobile, r.p("smsCode")))
                    return Req.fail(0, byPw ? "密码错误" : "短信验证码错误");
                if (!byPw) st.smsCodes.remove(a.mobile);
                String checkCode = StubState.token();
                st.checkCodes.put(checkCode, a.userId);
                return Req.ok("验证成功").fluentPut("data", checkCode);
            }
            case "mobile/change/update": {
                String phone = r.p("mobile"), checkCode = r.p("checkCode");
                if (checkCode == null || !a.userId.equals(st.checkCodes.get(checkCode))) return Req.fail(0, "请先验证当前手机号");
                if (st.byMobile(phone) != null) return Req.fail(0, "该手机号已注册");
                if (!st.smsOk(phone, r.p("smsCode"))) return Req.fail(0, "短信验证码错误");
                a.mobile = phone;
                if (!Req.empty(r.p("telAreaCode"))) a.telAreaCode = r.p("telAreaCode");
                st.checkCodes.remove(checkCode);
                st.smsCodes.remove(phone);
                return Req.ok("修改成功").fluentPut("data", "");
            }
            case "delete":
                st.deleteAccount(a);
                return Req.ok("注销成功");
            default:
                return null;
        }
    }
}
