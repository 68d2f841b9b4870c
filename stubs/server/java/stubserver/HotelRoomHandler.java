/* Stand-in for the app's cloud server and hubs (not the real service): hotel/manager/room/..., roomType/... and info/updateRooms of the house screens (one house: info, rename, delete, add; room types; the whole floor/room layout). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A "room" of the hotel API is one of the user's houses; its id is the house's roomId (or id). room/info?id=:
 * HomeDetailEntity data. room/update?id=&name=, room/delete?id=, room/add?name=. info/updateRooms (FloorRoomsEntity
 * body {floorList, rooms: [{floor, id, name, roomType}]}): the account's floorList and houses follow the body; a room
 * with the id of a house updates it, one without adds a house, houses left out are removed; roomType is a type id.
 * roomType/list, add?name=, delete?id= (refused while a house has that type): the user's room types.
 */
final class HotelRoomHandler implements Handler {
    @Override
    public Object handle(Req r) {
        if (!r.sub.startsWith("manager/room/") && !r.sub.startsWith("manager/roomType/") && !r.sub.equals("manager/info/updateRooms")) return null;
        StubState.Account a = r.user();
        if (a == null) return Req.unauth();
        switch (r.sub) {
            case "manager/room/info": {
                JSONObject h = byRoom(a, r.p("id"));
                if (h == null) return Req.fail(0, "场所不存在");
                int n = 0;
                for (JSONObject d : r.st.devices) if (ZideviceVoiceHandler.listed(d, h.getString("id"))) n++;      // as the list it opens counts
                return Req.ok("查询成功").fluentPut("data", HouseManageHandler.detail(a, h)
                        .fluentPut("deviceCount", String.valueOf(n)).fluentPut("roomTypeName", h.getString("roomTypeName")));
            }
            case "manager/room/update": {
                JSONObject h = byRoom(a, r.params.get("id"));
                if (h == null) return Req.fail(0, "场所不存在");
                if (!Req.empty(r.params.get("roomType"))) {
                    JSONObject t = type(r, a, r.params.get("roomType"));
                    if (t == null) return Req.fail(0, "房间类型不存在");
                    h.put("roomTypeName", t.getString("name"));
                    return Req.ok("修改成功");
                }
                if (Req.empty(r.params.get("name"))) return Req.fail(0, "名称不能为空");
                h.put("name", r.params.get("name"));
                return Req.ok("修改成功");
            }
            case "manager/room/delete": {
                JSONObject h = byRoom(a, r.params.get("id"));
                if (h == null) return Req.fail(0, "场所不存在");
                for (JSONObject d : r.st.devices) if (h.getString("id").equals(d.getString("houseId"))) return Req.fail(0, "请先移除场所内的设备");
                a.houses.remove(h);
                if (h.getIntValue("defFlag") == 1 && !a.houses.isEmpty()) a.houses.get(0).put("defFlag", 1);
                return Req.ok("删除成功");
            }
            case "manager/room/add": {
                String name = Req.empty(r.params.get("name")) ? r.body.getString("name") : r.params.get("name");
                if (Req.empty(name)) return Req.fail(0, "名称不能为空");
                JSONObject h = r.st.addHouse(a, name, "1", r.body.getString("houseTypeName"));
                if (r.body.get("houseCategory") != null) h.put("houseCategory", r.body.get("houseCategory"));
                return Req.ok("添加成功").fluentPut("data", HouseManageHandler.detail(a, h));
            }
            case "manager/info/updateRooms": {
                JSONArray rooms = r.body.getJSONArray("rooms");
                if (rooms == null || rooms.isEmpty()) return Req.fail(0, "请至少添加一个房间");
                java.util.List<JSONObject> kept = new java.util.ArrayList<>();
                for (Object o : rooms) {
                    JSONObject room = (JSONObject) o;
                    JSONObject h = byRoom(a, room.getString("id"));
                    if (h == null) {
                        h = r.st.addHouse(a, room.getString("name"), room.getString("floor"), null);
                        a.houses.remove(h);
                    }
                    h.put("name", room.getString("name"));
                    h.put("floor", room.getString("floor"));
                    JSONObject t = type(r, a, room.getString("roomType"));
                    if (t != null) h.put("roomTypeName", t.getString("name"));
                    kept.add(h);
                }
                a.houses.clear();
                a.houses.addAll(kept);
                boolean def = false;
                for (JSONObject h : kept) def |= h.getIntValue("defFlag") == 1;
                if (!def) kept.get(0).put("defFlag", 1);
                if (!Req.empty(r.body.getString("floorList"))) a.floorList = r.body.getString("floorList");
                return Req.ok("保存成功").fluentPut("data", new JSONObject(true).fluentPut("floorList", a.floorList));
            }
            case "manager/roomType/list":
                return Req.ok("查询成功").fluentPut("data", types(r, a));
            case "manager/roomType/add": {
                String name = r.p("name");
                if (Req.empty(name) || name.trim().isEmpty()) return Req.fail(0, "房间类型名不能为空");
                for (JSONObject t : types(r, a)) if (t.getString("name").equals(name)) return Req.fail(0, "已存在相同房间类型");
                JSONObject t = new JSONObject(true).fluentPut("id", r.st.nextId()).fluentPut("hotelId", a.userId).fluentPut("name", name);
                types(r, a).add(t);
                return Req.ok("添加成功").fluentPut("data", t);
            }
            case "manager/roomType/delete": {
                JSONObject t = type(r, a, r.p("id"));
                if (t == null) return Req.fail(0, "房间类型不存在");
                for (JSONObject h : a.houses) if (t.getString("name").equals(h.getString("roomTypeName"))) return Req.fail(0, "该房间类型下还有房间");
                types(r, a).remove(t);
                return Req.ok("删除成功");
            }
            default:
                return null;
        }
    }

    /** The user's room types; on first use one per room type name the houses carry. */
    static java.util.List<JSONObject> types(Req r, StubState.Account a) {
        java.util.List<JSONObject> list = r.st.roomTypes.get(a.userId);
        if (list == null) {
            r.st.roomTypes.put(a.userId, list = new java.util.ArrayList<>());
            java.util.Set<String> names = new java.util.LinkedHashSet<>();
            for (JSONObject h : a.houses) if (!Req.empty(h.getString("roomTypeName"))) names.add(h.getString("roomTypeName"));
            for (String n : names) list.add(new JSONObject(true).fluentPut("id", r.st.nextId()).fluentPut("hotelId", a.userId).fluentPut("name", n));
        }
        return list;
    }

    static JSONObject type(Req r, StubState.Account a, String id) {
        if (Req.empty(id)) return null;
        for (JSONObject t : types(r, a)) if (id.equals(t.getString("id"))) return t;
        return null;
    }

    static JSONObject byRoom(StubState.Account a, String id) {
        if (Req.empty(id)) return null;
        for (JSONObject h : a.houses) if (id.equals(h.getString("roomId")) || id.equals(h.getString("id"))) return h;
        return null;
    }
}
