/* Stand-in for the app's cloud server and hubs (not the real service): a hub's child devices (control, state, voice, rename, delete) and their timers. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;

/**
 * Registered for zidevice/, subset/ and device/ (other handlers answer the rest of those segments; zidevice/getSelfZiV4 is
 * ZideviceHomeTreeHandler's and lists the children). Child devices are StubState.devices rows with parentZiId (StubState.child), timers in
 * StubState.childTimers; a control request changes the device's
 * lastInfo, the next queryDeviceLastInfo returns it, the hub logs it (a "su" line) and pushes appControll to the owner with the whole new
 * state, flat and under context (lights, sockets, curtains' travel, temperature/mode/wind of climate devices, a clothes hanger's pole and modes).
 */
final class ChildDeviceHandler implements Handler {

    @Override
    public Object handle(Req r) {
        StubState st = r.st;
        switch (r.path) {
            case "zidevice/queryDeviceLastInfo": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null) return Req.fail(0, "设备不存在");
                return Req.ok("查询成功").fluentPut("data", c.getJSONObject("lastInfo"));
            }
            case "subset/control": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null) return Req.fail(0, "设备不存在");
                String oper = r.p("oper");
                JSONObject last = c.getJSONObject("lastInfo");
                String value = r.body.getString("value");
                JSONObject addition = r.body.getJSONObject("addition");     // a curtain's travel: oper open + {addition: {travelControl}}
                if (oper == null) return Req.fail(0, "缺少操作");
                String type = c.getString("deviceType");
                if ("019".equals(type)) {             // clothes hanger: pole up 1 / down 0 / stopped 2, each mode X on, Xoff off
                    if (!hanger(last, oper)) return Req.fail(0, "不支持的操作");
                } else if (oper.startsWith("back_light_")) {      // RS-485 converter's backlight
                    c.put("backLight", String.valueOf(oper.endsWith("open")));
                } else switch (oper) {
                    case "power": case "open": case "allOpen": case "light": case "up":
                        last.put("openFlag", "1");
                        if (addition != null && addition.getString("travelControl") != null) last.put("travelControl", addition.getString("travelControl"));
                        else if (oper.endsWith("pen") || "up".equals(oper)) last.put("travelControl", "100");
                        break;
                    case "stop": case "allStop":    // the motor stops where it is
                        break;
                    case "poweroff": case "close": case "allClose": case "lightoff": case "down":
                        last.put("openFlag", "0");
                        if (!"poweroff".equals(oper) && !"lightoff".equals(oper)) last.put("travelControl", "0");
                        break;
                    case "brightness": case "dimming":
                        if (value != null) last.put("brightness", value);
                        last.put("openFlag", "1");
                        break;
                    case "tempUp": case "tempDown": {
                        int t = last.getString("temp") == null ? 26 : Integer.parseInt(last.getString("temp"));
                        last.put("temp", String.valueOf("tempUp".equals(oper) ? Math.min(t + 1, 32) : Math.max(t - 1, 16)));
                        break;
                    }
                    default:
                        if (oper.startsWith("tempSet")) last.put("temp", oper.length() > 7 ? oper.substring(7) : value);      // tempSet25
                        else if (oper.startsWith("windSpeed")) last.put("speed", oper.substring(9).toLowerCase());           // high, medium, low, auto
                        else if (value != null) last.put("travelControl", value);
                        else last.put("model", oper);
                }
                JSONObject hub = st.hubOf(c);
                if (hub != null) {
                    st.hubLog(hub, "su", c.getString("deviceName") + ("1".equals(last.getString("openFlag")) ? "已打开" : "已关闭"));
                    r.server.push(hub.getString("userId"), new JSONObject(true).fluentPut("cmdType", "appControll")      // with the whole new state
                            .fluentPut("addressId", c.getString("addressId")).fluentPut("deviceType", c.getString("deviceType"))
                            .fluentPut("deviceIds", c.getString("id")).fluentPut("ziId", c.getString("parentZiId")).fluentPutAll(last)
                            .fluentPut("context", new JSONObject(true).fluentPut("deviceId", c.getString("id")).fluentPut("deviceType", c.getString("deviceType"))      // the device's own part, read by the light page (and AC, curtain model 8)
                                    .fluentPut("ziId", c.getString("parentZiId")).fluentPut("lastInfo", last)));
                }
                return Req.ok("控制成功");
            }
            case "subset/setVoice": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null) return Req.fail(0, "设备不存在");
                c.put("voiceFlag", Req.empty(r.p("voiceFlag")) ? r.p("flag") : r.p("voiceFlag"));
                return Req.ok("设置成功");
            }
            case "subset/modify": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null) return Req.fail(0, "设备不存在");
                String sub = Req.empty(r.p("subtype")) ? r.p("subType") : r.p("subtype");      // a new type renames it after the type
                String name = Req.empty(r.p("name")) ? typeName(c.getString("deviceType"), sub) : r.p("name");
                if (!Req.empty(name)) c.fluentPut("deviceName", name).put("name", name);
                if (!Req.empty(sub)) c.fluentPut("subType", sub).fluentPut("lightType", sub).fluentPut("plugType", sub).put("blindType", sub);
                if (!Req.empty(r.p("addressId"))) c.put("addressId", r.p("addressId"));
                JSONObject data = new JSONObject(true);
                for (String k : new String[]{"id", "deviceType", "deviceModel", "deviceName", "name", "addressId", "subType"}) data.put(k, c.get(k));
                return Req.ok("修改成功").fluentPut("data", data);
            }
            case "subset/delete": {
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null) return Req.fail(0, "设备不存在");
                st.devices.remove(c);
                st.safetyEntities.remove(c);        // a security sensor leaves the hub's security count too
                st.childTimers.removeIf(t -> c.getString("id").equals(t.getString("deviceId")));
                return Req.ok("删除成功");
            }
            case "subset/extend": {       // method=reverse: the light's open/close sense is swapped
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null) return Req.fail(0, "设备不存在");
                if ("reverse".equals(r.p("method"))) c.put("reverse", "1".equals(c.getString("reverse")) ? "0" : "1");
                return Req.ok("设置成功").fluentPut("data", c.getString("reverse"));
            }
            case "subset/light/default/listMultiway": {     // the ways of a multi-way light: the hub's children of its type and model
                JSONObject c = st.child(r.p("deviceId"));
                if (c == null) return Req.fail(0, "设备不存在");
                JSONArray list = new JSONArray();
                for (JSONObject d : st.children(c.getString("parentZiId"))) {
                    if (!c.getString("deviceType").equals(d.getString("deviceType")) || !String.valueOf(c.get("deviceModel")).equals(String.valueOf(d.get("deviceModel")))) continue;
                    list.add(new JSONObject(true).fluentPut("addressId", d.getString("addressId")).fluentPut("deviceModel", d.getString("deviceModel"))
                            .fluentPut("deviceName", d.getString("deviceName")).fluentPut("deviceType", d.getString("deviceType")).fluentPut("subType", d.getString("subType")));
                }
                return Req.ok("查询成功").fluentPut("data", list);
            }
            case "zidevice/updateDeviceAddress": {      // the hub's room
                if (r.user() == null) return Req.unauth();
                if (Req.empty(r.p("addressId"))) return Req.fail(0, "请选择房间");
                for (JSONObject d : st.devices) {
                    if (!Req.empty(d.getString("parentZiId")) || !r.user().userId.equals(d.getString("userId")) || !StubState.ziId(d).equals(r.p("ziId"))) continue;
                    d.put("addressId", r.p("addressId"));
                    return Req.ok("修改成功");
                }
                return Req.fail(0, "设备不存在");
            }
            case "zidevice/delConnDevice": {        // ?ziId=&deviceType=: an A2 hub's appliance of that type (one per type) goes
                if (r.user() == null) return Req.unauth();
                JSONObject hub = null;
                for (JSONObject d : st.devices)
                    if (Req.empty(d.getString("parentZiId")) && StubState.ziId(d).equals(r.p("ziId")) && r.user().userId.equals(d.getString("userId"))) hub = d;
                if (hub == null) return Req.fail(0, "主机不存在");
                java.util.List<JSONObject> gone = new java.util.ArrayList<>();
                for (JSONObject d : st.children(r.p("ziId"))) if (d.getString("deviceType").equals(r.p("deviceType"))) gone.add(d);
                if (gone.isEmpty()) return Req.fail(0, "设备不存在");
                st.devices.removeAll(gone);
                st.childTimers.removeIf(t -> st.child(t.getString("deviceId")) == null);
                return Req.ok("删除成功");
            }
            case "device/timer/selectTimerSwitch": {
                JSONArray list = new JSONArray();
                for (JSONObject t : st.childTimers) if (t.getString("deviceId").equals(r.p("deviceId"))) list.add(t);
                return Req.ok("查询成功").fluentPut("data", list);
            }
            case "zidevice/updateTimerSwitch": {
                JSONObject t = null;
                for (JSONObject x : st.childTimers) if (x.getString("id").equals(r.p("id"))) t = x;
                if (t == null) {
                    if (Req.empty(r.p("deviceId")) || st.child(r.p("deviceId")) == null) return Req.fail(0, "设备不存在");
                    t = new JSONObject(true).fluentPut("id", st.nextId()).fluentPut("ziId", r.p("ziId")).fluentPut("deviceId", r.p("deviceId"));
                    st.childTimers.add(t);
                }
                String week = r.p("week");
                if (week != null && !week.matches("[01]{7}")) return Req.fail(0, "重复时间有误");
                for (String k : new String[]{"timeOn", "timeOff", "week", "flag"}) if (r.p(k) != null) t.put(k, r.p(k));
                return Req.ok("保存成功").fluentPut("obj", t);
            }
            case "zidevice/updateTimerOnce4min": {
                if (st.child(r.p("id")) == null) return Req.fail(0, "设备不存在");
                int min;
                try {
                    min = Integer.parseInt(r.p("min"));
                } catch (RuntimeException e) {
                    return Req.fail(0, "倒计时有误");
                }
                st.childCountdowns.put(r.p("id"), new JSONObject().fluentPut("cmdType", r.p("cmdType"))
                        .fluentPut("at", System.currentTimeMillis() + min * 60000L));
                return Req.ok("设置成功");
            }
            case "zidevice/queryNextTimer": {      // the AC pages send the hub's ziId alone: its air conditioner's (type 001)
                String id = r.p("deviceId");
                for (JSONObject d : st.children(r.p("ziId"))) if (Req.empty(id) && "001".equals(d.getString("deviceType"))) id = d.getString("id");
                return Req.ok("查询成功").fluentPut("obj", Req.empty(id) ? null : nextTimer(st, id));
            }
            default:
                return null;
        }
    }

    private static final String[] HANGER_MODES = {"airdrying", "anion", "disinfect", "light", "stoving", "voice"};

    private static boolean hanger(JSONObject last, String oper) {
        switch (oper) {
            case "up": last.put("openFlag", "1"); return true;
            case "down": last.put("openFlag", "0"); return true;
            case "stop": last.put("openFlag", "2"); return true;
            default:
                for (String m : HANGER_MODES) {
                    if (oper.equals(m) || oper.equals(m + "off")) {
                        last.put(m, oper.equals(m) ? "1" : "0");
                        return true;
                    }
                }
                return false;
        }
    }

    private static final String[] LIGHTS = ("灯光 筒灯 灯带 射灯 壁灯 吊灯 廊灯 排气扇 左壁灯 右壁灯 厨房灯 走廊灯 清洁灯 餐桌灯 背景灯 氛围灯 装饰灯 床头灯 房灯 主灯 "
            + "窗台灯 飘窗灯 台盆灯 洗漱灯 夜灯 阅读灯 左阅读灯 右阅读灯 天花灯 吧台灯 镜前灯 衣帽间灯 卫灯带 卫筒灯 书桌灯 浴室灯 - 卫生间灯").split(" ");
    private static final String[] SERVICES = "请勿打扰 立即清理 呼叫服务 预约退房 我要续住 请稍候 紧急求助".split(" ");
    private static final String[] CURTAINS = "窗帘 纱帘 - 左窗帘 右窗帘 左纱帘 右纱帘".split(" ");
    private static final String[] PLUGS = "插座 台灯 厨电 墙壁插座 热水壶 取暖器 电蚊香".split(" ");

    /** The name a child takes with a new type (subtype as the type lists number them: lights 0-37 and panels 201-207, curtains, sockets); null keeps its name. */
    static String typeName(String deviceType, String subtype) {
        int n;
        try {
            n = Integer.parseInt(subtype);
        } catch (RuntimeException e) {
            return null;
        }
        String[] list = "008".equals(deviceType) ? (n >= 201 ? SERVICES : LIGHTS) : "009".equals(deviceType) ? CURTAINS : "010".equals(deviceType) ? PLUGS : new String[0];
        if (n >= 201) n -= 201;
        return n >= 0 && n < list.length && !"-".equals(list[n]) ? list[n] : null;
    }

    /** A pending countdown {cmdType, min}, else the next enabled weekly switch time {cmdType, time, week 1=Sunday..7}. */
    static JSONObject nextTimer(StubState st, String deviceId) {
        JSONObject cd = st.childCountdowns.get(deviceId);
        long now = System.currentTimeMillis();
        if (cd != null && cd.getLongValue("at") > now) {
            long min = (cd.getLongValue("at") - now + 59999) / 60000;
            return new JSONObject(true).fluentPut("cmdType", cd.getString("cmdType")).fluentPut("min", String.valueOf(min));
        }
        Calendar c = Calendar.getInstance();
        int nowMin = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE), today = c.get(Calendar.DAY_OF_WEEK);
        JSONObject best = null;
        int bestAt = Integer.MAX_VALUE;
        for (JSONObject t : st.childTimers) {
            if (!deviceId.equals(t.getString("deviceId")) || !"1".equals(t.getString("flag"))) continue;
            String week = t.getString("week");
            for (int d = 0; d < 8; d++) {
                int dow = (today - 1 + d) % 7 + 1;              // Calendar day, 1 = Sunday
                int bit = (dow + 5) % 7;                        // week string starts on Monday
                if (week != null && week.contains("1") && week.charAt(bit) != '1') continue;
                for (String[] k : new String[][]{{"timeOn", "1"}, {"timeOff", "0"}}) {
                    String hm = t.getString(k[0]);
                    int m = Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(3, 5));
                    int at = d * 1440 + m;
                    if (at > nowMin && at < bestAt) {
                        bestAt = at;
                        best = new JSONObject(true).fluentPut("cmdType", k[1]).fluentPut("time", hm).fluentPut("week", String.valueOf(dow));
                    }
                }
            }
        }
        return best;
    }
}
