/* Stand-in for the app's cloud server and hubs (not the real service): login/qrcode/... (QR-code login of another screen). */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * login/qrcode/create: clientType -> a QR-code login {id, clientType} (what the other screen, TV or PC, draws as its
 * QR code, status 1). login/qrcode/status/modify: id, clientType, status from the phone: 2 scanned (answers
 * data{randomCode, houseIdOfTV}), 3 confirmed, 4 refused; only forward from the state before, by the user who
 * scanned. login/qrcode/status: id -> data{status, userId once confirmed}.
 */
final class LoginQrCodeHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        switch (r.sub) {
            case "qrcode/create": {
                String id = StubState.token();
                JSONObject q = new JSONObject(true).fluentPut("id", id)
                        .fluentPut("clientType", Req.empty(r.p("clientType")) ? 1 : Integer.parseInt(r.p("clientType")))
                        .fluentPut("status", 1);
                st.qrLogins.put(id, q);
                return Req.ok("创建成功").fluentPut("data", new JSONObject(true).fluentPut("id", id)
                        .fluentPut("clientType", q.getIntValue("clientType")));
            }
            case "qrcode/status": {
                JSONObject q = st.qrLogins.get(r.p("id"));
                if (q == null) return Req.fail(0, "二维码已失效");
                return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("status", q.getIntValue("status"))
                        .fluentPut("userId", q.getIntValue("status") == 3 ? q.getString("userId") : null));
            }
            case "qrcode/status/modify": {
                StubState.Account a = r.user();
                if (a == null) return Req.unauth();
                JSONObject q = st.qrLogins.get(r.p("id"));
                if (q == null || !String.valueOf(q.getIntValue("clientType")).equals(r.p("clientType"))) {
                    return Req.fail(0, "二维码已失效，请刷新后重新扫描");
                }
                int status = Req.empty(r.p("status")) ? 0 : Integer.parseInt(r.p("status")), now = q.getIntValue("status");
                if (status == 2 && now == 1) {
                    String house = a.houses.isEmpty() ? "" : a.houses.get(0).getString("id");
                    q.fluentPut("status", 2).fluentPut("userId", a.userId).fluentPut("randomCode", st.digits(4))
                            .fluentPut("houseIdOfTV", house);
                    return Req.ok("扫描成功").fluentPut("data", new JSONObject(true)
                            .fluentPut("randomCode", q.getString("randomCode")).fluentPut("houseIdOfTV", house));
                }
                if ((status == 3 || status == 4) && now == 2 && a.userId.equals(q.getString("userId"))) {
                    q.put("status", status);
                    return Req.ok(status == 3 ? "登录成功" : "已取消登录");
                }
                return Req.fail(0, now == 1 ? "请先扫描二维码" : "二维码已使用，请刷新后重新扫描");
            }
            default:
                return null;
        }
    }
}
