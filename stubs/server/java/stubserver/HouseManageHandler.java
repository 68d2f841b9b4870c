/* Stand-in for the app's cloud server and hubs (not the real service): house/... of the house screens (save a house, its background picture, its rooms per floor, default rooms of a house type, family settings, default house, moving a hub). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * house/addHouse (JSON body, HomeDetailEntity data): with an id of the user's house, updates the fields sent; without,
 * adds a house. house/uploadHousePic?id= (multipart file): the picture is kept, served under userfiles/, and is the house's picUrl. house/houseaddress/list?houseId=&floor=: the
 * house's rooms on that floor (HouseEntity data). house/addresstype/list?houseTypeCode=: the default rooms of a type.
 * house/queryFamilyInfo: autoSwitchHouseFlag as userInfo/saveAppSetting keeps it. house/setDefaultHouse?houseId=: that
 * house gets defFlag 1, the others 0. house/moveDevice?ziId=&houseId=: the user's hub and its child devices move there.
 */
final class HouseManageHandler implements Handler {
    /** Default rooms of every house type: addressTypeCode, name (codes of the app's table, AddressNameUtil). */
    static final String[][] ROOMS = {{"1", "客厅"}, {"2", "主卧"}, {"3", "次卧"}, {"6", "厨房"}, {"7", "餐厅"}, {"10", "卫生间"}};
    /** Every position code of the app's table (AddressNameUtil) and its name, for places no house room has (门口 ...). */
    static final String NAMES = "0 其他 1 客厅 2 主卧 3 次卧 4 儿童房 5 书房 6 厨房 7 餐厅 8 阳台 9 门口 10 卫生间 11 洗手间 12 公司 13 车库 "
            + "50 客房 51 老人房 52 娱乐室 53 影音室 54 休息室 55 工作室 56 游戏室 57 浴室 58 地下室 59 楼梯间 60 杂物间 61 门口 62 走廊 63 前院 64 后院 65 花园";
    static final String[] FIELDS = {"name", "area", "place", "lat", "lon", "houseTypeCode", "houseTypeName", "houseCategory"};

    @Override
    public Object handle(Req r) {
        StubState.Account a = r.user();
        switch (r.sub) {
            case "addHouse": {
                if (a == null) return Req.unauth();
                String id = r.body.getString("id");
                JSONObject h = Req.empty(id) ? null : r.st.house(a, id);
                if (!Req.empty(id) && h == null) return Req.fail(0, "场所不存在");
                if (h == null) {
                    if (Req.empty(r.body.getString("name"))) return Req.fail(0, "名称不能为空");
                    h = r.st.addHouse(a, r.body.getString("name"), "1", r.body.getString("houseTypeName"));
                }
                for (String f : FIELDS) if (r.body.get(f) != null) h.put(f, r.body.get(f));
                return Req.ok("保存成功").fluentPut("data", detail(a, h));
            }
            case "uploadHousePic": {
                if (a == null) return Req.unauth();
                JSONObject h = r.st.house(a, r.params.get("id"));
                if (h == null) return Req.fail(0, "场所不存在");
                if (Req.empty(r.p("file"))) return Req.fail(0, "请选择图片");
                h.put("picUrl", r.server.baseUrl() + r.keep("file", "userfiles/housePic/" + h.getString("id") + "_" + r.st.nextId() + ".jpg"));
                return Req.ok("上传成功").fluentPut("obj", h.getString("picUrl"));
            }
            case "houseaddress/list": {
                if (a == null) return Req.unauth();
                JSONObject h = r.st.house(a, r.p("houseId"));
                if (h == null) return Req.fail(0, "场所不存在");
                JSONArray data = new JSONArray();
                for (Object o : rooms(r, h)) {
                    JSONObject room = (JSONObject) o;
                    if (Req.empty(r.p("floor")) || r.p("floor").equals(room.getString("floorCode"))) data.add(room);
                }
                return Req.ok("查询成功").fluentPut("data", data).fluentPut("floorCode", r.p("floor"));
            }
            case "addresstype/list": {
                if (a == null) return Req.unauth();
                JSONArray data = new JSONArray();
                for (String[] t : ROOMS) data.add(room(t[0], t[1], null, null));
                return Req.ok("查询成功").fluentPut("data", data);
            }
            case "queryFamilyInfo": {
                if (a == null) return Req.unauth();
                JSONObject set = r.st.appSettings.get(a.userId);
                boolean auto = set != null && set.getBooleanValue("autoSwitchHouse");
                return Req.ok("查询成功").fluentPut("data", new JSONObject(true).fluentPut("autoSwitchHouseFlag", auto));
            }
            case "setDefaultHouse": {
                if (a == null) return Req.unauth();
                JSONObject h = r.st.house(a, r.p("houseId"));
                if (h == null) return Req.fail(0, "场所不存在");
                for (JSONObject o : a.houses) o.put("defFlag", o == h ? 1 : 0);
                return Req.ok("设置成功");
            }
            case "moveDevice": {
                if (a == null) return Req.unauth();
                JSONObject h = r.st.house(a, r.p("houseId"));
                if (h == null) return Req.fail(0, "场所不存在");
                JSONObject hub = null;
                for (JSONObject d : r.st.devices) {
                    if (a.userId.equals(d.getString("userId")) && Req.empty(d.getString("parentZiId")) && r.p("ziId") != null
                            && r.p("ziId").equals(StubState.ziId(d))) hub = d;
                }
                if (hub == null) return Req.fail(0, "设备不存在");
                if (h.getString("id").equals(hub.getString("houseId"))) return Req.fail(0, "设备已在该家庭");
                hub.put("houseId", h.getString("id"));
                for (JSONObject c : r.st.children(StubState.ziId(hub))) c.put("houseId", h.getString("id"));
                return Req.ok("移动成功");
            }
            default:
                return null;
        }
    }

    /** The house's rooms, the default ones on floor 1 made on first use. */
    static JSONArray rooms(Req r, JSONObject h) {
        JSONArray rooms = h.getJSONArray("rooms");
        if (rooms == null) {
            h.put("rooms", rooms = new JSONArray());
            for (String[] t : ROOMS) rooms.add(room(t[0], t[1], r.st.nextId(), "1"));
        }
        return rooms;
    }

    static JSONObject room(String code, String name, String id, String floor) {
        JSONObject o = new JSONObject(true).fluentPut("addressTypeCode", code).fluentPut("addressTypeName", name)
                .fluentPut("code", code).fluentPut("name", name).fluentPut("sort", Integer.parseInt(code)).fluentPut("icon", "");
        if (id != null) o.fluentPut("id", id).fluentPut("roomId", id).fluentPut("floorCode", floor);
        return o;
    }

    static JSONObject detail(StubState.Account a, JSONObject h) {
        JSONObject d = new JSONObject(true);
        for (String f : FIELDS) d.put(f, h.get(f));
        return d.fluentPut("id", h.getString("id")).fluentPut("picUrl", h.getString("picUrl")).fluentPut("floorList", a.floorList);
    }
}
