/* Stand-in for the app's cloud server and hubs (not the real service): online/... (pairing stand-alone devices with hubs). */
package stubserver;

/** online/hasBindDevice?houseId=: SimpleEntty obj "1" when the house has a hub and an unpaired stand-alone device. */
final class OnlineHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState.Account a = r.user();
        switch (r.sub) {
            case "hasBindDevice":
                if (a == null) return Req.unauth();
                if (r.st.house(a, r.p("houseId")) == null) return Req.fail(0, "房屋不存在");
                return Req.ok("查询成功").fluentPut("obj", r.st.pairable(r.p("houseId")) ? "1" : "0");
            default:
                return null;
        }
    }
}
