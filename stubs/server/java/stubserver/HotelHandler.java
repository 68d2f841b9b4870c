/* Stand-in for the app's cloud server and hubs (not the real service): hotel/manager/... (houses, manager name). */
package stubserver;

/**
 * hotel/manager/room/houseInfoList: HomeListEntity {data: houses}. hotel/manager/info/updateName?name=: the user's
 * nick name -> NewRecordEntity obj = profile.
 */
final class HotelHandler implements Handler {
    @Override
    public Object handle(Req r) {
        StubState.Account a = r.user();
        switch (r.sub) {
            case "manager/room/houseInfoList":
                return a == null ? Req.unauth() : Req.ok("查询成功").fluentPut("data", r.st.houseList(a));
            case "manager/info/updateName":
                if (a == null) return Req.unauth();
                if (Req.empty(r.p("name"))) return Req.fail(0, "名称不能为空");
                a.nickName = r.p("name");
                return Req.ok("修改成功").fluentPut("obj", r.st.profile(a));
            default:
                return null;
        }
    }
}
