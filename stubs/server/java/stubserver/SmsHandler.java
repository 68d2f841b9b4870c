/* Stand-in for the app's cloud server and hubs (not the real service): sms/... (SMS codes). */
package stubserver;

/**
 * sms/sendCode: needs the picture code issued under randomStr (used once); keeps a new 6-digit code for the mobile
 * and prints {@code SMS <phone> <code>} (StubServer.lastSmsCode(phone) reads it). sms/check: mobile + code.
 */
final class SmsHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        String phone = r.p("mobile");
        switch (r.sub) {
            case "sendCode": {
                String key = r.p("randomStr"), want = key == null ? null : st.picCodes.remove(key);
                if (want == null || !want.equalsIgnoreCase(r.p("code"))) return Req.fail(0, "图片验证码错误");
                if (Req.empty(phone)) return Req.fail(0, "手机号不能为空");
                String code = st.digits(6);
                st.smsCodes.put(phone, code);
                StubServer.log("SMS " + phone + " " + code);
                return Req.ok("短信发送成功");
            }
            case "check":
                return st.smsOk(phone, r.p("code")) ? Req.ok("验证成功") : Req.fail(0, "短信验证码错误");
            default:
                return null;
        }
    }
}
