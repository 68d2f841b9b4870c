/* Stand-in for the app's cloud server and hubs (not the real service): the in-memory state every handler reads and changes. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** Handlers run one at a time under this object's lock (StubServer.dispatch); push-side readers lock it too. */
public final class StubState {

    public static final class Account {
        public String userId, mobile, telAreaCode, password, nickName, gender, avatar, wxId;
        /** Floor codes the drawer shows as tabs ("1,2,3"); every house row carries it as floorList. */
        public String floorList = "1";
        /** Houses: {id, name, floor, roomId, roomTypeName, defFlag, safeSwitch, picUrl, houseCategory}. */
        public final List<JSONObject> houses = new ArrayList<>();
        /** System messages {id, title, content, time, read} and security alarms {id, content, execTime, read}. */
        public final List<JSONObject> sysMsgs = new ArrayList<>(), safeMsgs = new ArrayList<>();
    }

    /** appId -> appSecret the token endpoint accepts (the app's DifferConstans values). */
    public final Map<String, String> apps = new HashMap<>(Map.of("YOUR_APP_ID", "YOUR_APP_SECRET"));
    /** Version name of the published app; userInfo/updateUserInfoOfState reports it. */
    public String appVersion = "1.0.0";
    public final Map<String, Account> accounts = new LinkedHashMap<>();      // userId -> account
    public final Map<String, String> sessions = new HashMap<>();             // session -> userId
    public final Map<String, String> tokens = new HashMap<>();               // api token -> appId
    public final Map<String, String> picCodes = new HashMap<>();             // randomStr -> picture code
    public final Map<String, String> smsCodes = new HashMap<>();             // mobile -> last SMS code
    public final Map<String, String> checkCodes = new HashMap<>();           // phone-change checkCode -> userId
    /** Devices {userId, houseId, mac, kind ("online" hub | "alone" stand-alone ...), bindMac (hub an alone device is paired with)}. */
    public final List<JSONObject> devices = new ArrayList<>();
    public String lastPicCode;

    // part: main (home device tree, weather)
    /** What util/getWeather reports (the stand-in has no weather source): city, temperature, weather, air, humidity. */
    public final JSONObject weather = new JSONObject(true).fluentPut("city", "深圳").fluentPut("temperature", "26")
            .fluentPut("weather", "多云").fluentPut("air", "良").fluentPut("humidity", "60");

    /** Hubs of a house: devices with that houseId and no parentZiId (their ziId is "ziId", else the mac). */
    public List<JSONObject> hubs(String houseId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : devices) {
            if (houseId != null && houseId.equals(d.getString("houseId")) && Req.empty(d.getString("parentZiId"))) list.add(d);
        }
        return list;
    }

    /** Child devices of a hub (parentZiId = the hub's ziId), by sortNum. */
    public List<JSONObject> children(String ziId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject d : devices) if (ziId != null && ziId.equals(d.getString("parentZiId"))) list.add(d);
        list.sort((x, y) -> Integer.compare(x.getIntValue("sortNum"), y.getIntValue("sortNum")));
        return list;
    }

    public static String ziId(JSONObject hub) {
        return Req.empty(hub.getString("ziId")) ? hub.getString("mac") : hub.getString("ziId");
    }
    // end part: main
    // part: voice
    /** Chat of a house {id, houseId, senderType (2 phone, 3 device), content, createDate, userId, ziId, name, messageType}. */
    public final List<JSONObject> chatMessages = new ArrayList<>();
    /** Recordings received by chat/message/uploadVoice. */
    public int voiceUploads;
    // end part: voice
    // part: scenes
    /** Scene modes by id (SceneHandler): houseId, modelType, modelName, flag, actions (deviceId -> action), timer. */
    public final Map<String, JSONObject> scenes = new LinkedHashMap<>();
    // end part: scenes
    private final Random rnd = new Random();
    private int seq = 10000;

    public synchronized String nextId() {
        return String.valueOf(++seq);
    }

    public String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(rnd.nextInt(10));
        return b.toString();
    }

    public static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized Account bySession(String s) {
        String id = s == null ? null : sessions.get(s);
        return id == null ? null : accounts.get(id);
    }

    public Account byMobile(String m) {
        for (Account a : accounts.values()) if (m != null && m.equals(a.mobile)) return a;
        return null;
    }

    public Account byWx(String wx) {
        for (Account a : accounts.values()) if (wx != null && wx.equals(a.wxId)) return a;
        return null;
    }

    public boolean smsOk(String mobile, String code) {
        return code != null && mobile != null && code.equals(smsCodes.get(mobile));
    }

    /** A new account comes with one default house, so the main screen has one. */
    public Account createAccount(String mobile, String area, String password, String nick) {
        Account a = new Account();
        a.userId = nextId();
        a.mobile = mobile;
        a.telAreaCode = Req.empty(area) ? "86" : area;
        a.password = password;
        a.nickName = Req.empty(nick) ? null : nick;
        accounts.put(a.userId, a);
        addHouse(a, "我的家", "1", "默认户型");
        return a;
    }

    public String signIn(Account a) {
        String s = token();
        sessions.put(s, a.userId);
        return s;
    }

    public void deleteAccount(Account a) {
        accounts.remove(a.userId);
        sessions.values().removeIf(a.userId::equals);
        checkCodes.values().removeIf(a.userId::equals);
        devices.removeIf(d -> a.userId.equals(d.getString("userId")));
    }

    public JSONObject addHouse(Account a, String name, String floor, String roomTypeName) {
        JSONObject h = new JSONObject(true).fluentPut("id", nextId()).fluentPut("name", name).fluentPut("floor", floor)
                .fluentPut("roomId", nextId()).fluentPut("roomTypeName", roomTypeName)
                .fluentPut("defFlag", a.houses.isEmpty() ? 1 : 0).fluentPut("safeSwitch", "0")
                .fluentPut("picUrl", "").fluentPut("houseCategory", 1);
        a.houses.add(h);
        return h;
    }

    public JSONObject house(Account a, String houseId) {
        for (JSONObject h : a.houses) if (h.getString("id").equals(houseId)) return h;
        return null;
    }

    /** The rows HomeListEntity parses: each house plus the account's floorList. */
    public JSONArray houseList(Account a) {
        JSONArray arr = new JSONArray();
        for (JSONObject h : a.houses) arr.add(new JSONObject(true).fluentPutAll(h).fluentPut("floorList", a.floorList));
        return arr;
    }

    /** True when the house has an online hub and a stand-alone device not yet paired with one. */
    public boolean pairable(String houseId) {
        boolean hub = false, alone = false;
        for (JSONObject d : devices) {
            if (!houseId.equals(d.getString("houseId"))) continue;
            hub |= "online".equals(d.getString("kind"));
            alone |= "alone".equals(d.getString("kind")) && Req.empty(d.getString("bindMac"));
        }
        return hub && alone;
    }

    /** Profile as user/getUserInfoDetail answers it (ResponeEntity data and obj). */
    public JSONObject profile(Account a) {
        JSONObject u = new JSONObject(true).fluentPut("id", a.userId).fluentPut("loginName", a.mobile)
                .fluentPut("mobile", a.mobile).fluentPut("name", a.nickName);
        return new JSONObject(true).fluentPut("userId", a.userId).fluentPut("nickName", a.nickName)
                .fluentPut("userName", a.nickName).fluentPut("avatar", a.avatar).fluentPut("headUrl", a.avatar)
                .fluentPut("wxId", a.wxId).fluentPut("mobile", a.mobile).fluentPut("telAreaCode", a.telAreaCode)
                .fluentPut("gender", a.gender).fluentPut("photoVersion", "0").fluentPut("autoOtaUpgrade", false)
                .fluentPut("user", u);
    }

    // --- part child: a hub's child devices (DeviceEntityV4.DevicesBean fields + lastInfo), their timers and countdowns ---
    public final java.util.List<JSONObject> childDevices = new ArrayList<>();
    public final java.util.List<JSONObject> childTimers = new ArrayList<>();
    public final Map<String, JSONObject> childCountdowns = new HashMap<>();

    public JSONObject child(String id) {
        for (JSONObject c : childDevices) if (c.getString("id").equals(id)) return c;
        return null;
    }

    /** The hub (devices row, kind online) whose mac is the child's ziId. */
    public JSONObject hubOf(JSONObject child) {
        for (JSONObject d : devices) if ("online".equals(d.getString("kind")) && child.getString("ziId").equals(d.getString("mac"))) return d;
        return null;
    }

    /** Adds a child device under hub ziId, switched off. */
    public JSONObject addChild(String ziId, String deviceType, String deviceModel, String name, String addressId) {
        JSONObject c = new JSONObject(true).fluentPut("id", nextId()).fluentPut("ziId", ziId).fluentPut("deviceType", deviceType)
                .fluentPut("deviceModel", deviceModel).fluentPut("deviceName", name).fluentPut("name", name)
                .fluentPut("addressId", addressId).fluentPut("voiceFlag", "1").fluentPut("plugType", "0").fluentPut("largeClass", "")
                .fluentPut("relatedStatus", "0").fluentPut("relatedId", "").fluentPut("subType", "")
                .fluentPut("lastInfo", new JSONObject(true).fluentPut("openFlag", "0").fluentPut("brightness", "100").fluentPut("travelControl", "0"));
        childDevices.add(c);
        return c;
    }
    // --- end part child ---
    // --- part rf: RF (433/YBL) devices in radio range of a hub, and energy-switch pairings ---
    /** Unpaired RF controllers a hub hears when searching, by ziId (YblEntity fields); seeded on the first search. */
    public final Map<String, java.util.List<JSONObject>> rfNearby = new HashMap<>();
    /** Child device id -> "pairing" once ybl/pairingKineticSwitch ran (cleared by ybl/clearKineticSwitch). */
    public final Map<String, String> rfPairings = new HashMap<>();
    // --- end part rf ---
}
