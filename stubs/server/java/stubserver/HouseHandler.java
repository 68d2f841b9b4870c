/* Stand-in for the app's cloud server and hubs (not the real service): house/... (the user's houses). */
package stubserver;

/** house/userHouse/list?autoCreate=: HomeListEntity {data: houses}; autoCreate=1 makes a default house when none. */
final class HouseHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState.Account a = r.user();
        switch (r.sub) {
            case "userHouse/list":
                if (a == null) return Req.unauth();
                if (a.houses.isEmpty() && "1".equals(r.p("autoCreate"))) r.st.addHouse(a, "我的家", "1", "默认户型");
                return Req.ok("查询成功").fluentPut("data", r.st.houseList(a));
            default:
                return null;
        }
    }
}
