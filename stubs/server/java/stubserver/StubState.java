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

    // home device tree, weather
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
    // houses
    /** Hotel room types by userId, {id, hotelId, name} (HotelRoomHandler; made on first use from the user's houses). */
    public final Map<String, List<JSONObject>> roomTypes = new HashMap<>();
    // voice assistant chat
    /** Chat of a house {id, houseId, senderType (2 phone, 3 device), content, createDate, userId, ziId, name, messageType}. */
    public final List<JSONObject> chatMessages = new ArrayList<>();
    /** Recordings received by chat/message/uploadVoice. */
    public int voiceUploads;
    // feedback, uploaded files, app settings, QR-code logins, system messages
    /** Feedback sent with feedback/save {id, userId, type, description, deviceId, phone, email, attachments}. */
    public final List<JSONObject> feedbacks = new ArrayList<>();
    /** Pictures received by feedback/upload. */
    public int feedbackUploads;
    /** Uploaded pictures by path below the root (userfiles/...), served again there. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** App settings saved with userInfo/saveAppSetting, by userId. */
    public final Map<String, JSONObject> appSettings = new HashMap<>();
    /** QR-code logins shown by another screen, by id: {id, clientType, status (1 shown, 2 scanned, 3 confirmed, 4 refused), randomCode, houseIdOfTV, userId}. */
    public final Map<String, JSONObject> qrLogins = new LinkedHashMap<>();

    /** A system message for the account's message center {id, msgType, content, createDate, read}. */
    public JSONObject addSysMsg(Account a, String type, String content) {
        JSONObject m = new JSONObject(true).fluentPut("id", nextId()).fluentPut("msgType", type).fluentPut("content", content)
                .fluentPut("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()))
                .fluentPut("read", false);
        a.sysMsgs.add(m);
        return m;
    }
    // scenes
    /** Scene modes by id (SceneHandler): houseId, modelType, modelName, flag, actions (deviceId -> action), timer. */
    public final Map<String, JSONObject> scenes = new LinkedHashMap<>();
    /** The scene last switched on in each house (a2/model/updateModelBasic), houseId -> scene id. */
    public final Map<String, String> sceneSwitchedOn = new HashMap<>();
    /** Scene-panel keys by panel device id: "keyN" -> {modelId} (a scene) or {bindDeviceId, oper} (a device), SubsetScenePanelHandler. */
    public final Map<String, JSONObject> panelKeys = new HashMap<>();
    // security sensors, adding Wi-Fi hubs
    /** Security sensors {id, userId, ziId, rawCode, addressId, deviceType, name, voice} (SafetyHandler). */
    public final List<JSONObject> safetyEntities = new ArrayList<>();
    /** Hubs in Wi-Fi pairing mode that answer SmartLink {mac, ip, moduleId}; bound, they leave the list, deleted or reset they are back. */
    public final List<JSONObject> pairingHubs = new ArrayList<>();
    /** Wi-Fi a hub was given by SmartLink, mac -> {ssid, password}. */
    public final Map<String, JSONObject> hubWifi = new HashMap<>();
    /**
     * Model of each Wi-Fi hub the stand-in knows, mac -> {ver, standardCode (zidevice/getZiVer), standardName, deviceVersion,
     * subVersion (device/aiDevice/add stores them on the hub), ip (the stand-in hubs live on this machine)}: one of each
     * kind the Home add menus serve (A2; A1 with subVersion "", "Y", "D"; version 3), all in pairing mode at the start.
     */
    public final Map<String, JSONObject> hubModels = new HashMap<>();
    {
        String[][] kinds = {{"ACCF23A1B2C3", "A2", "H1", "A2智能主机", "2", ""}, {"ACCF23A1B2C4", "A1", "A1", "A1智能主机", "1", ""},
                {"ACCF23A1B2C5", "H5", "H5", "Y5智能主机", "1", "Y"}, {"ACCF23A1B2C6", "D1", "D1-L", "D1智能主机", "1", "D"},
                {"ACCF23A1B2C7", "B3", "H3-L", "B3智能主机", "3", ""}};
        for (int i = 0; i < kinds.length; i++) {
            String[] k = kinds[i];
            hubModels.put(k[0], new JSONObject(true).fluentPut("ver", k[1]).fluentPut("standardCode", k[2]).fluentPut("standardName", k[3])
                    .fluentPut("deviceVersion", k[4]).fluentPut("subVersion", k[5]).fluentPut("ip", "127.0.0.1"));
            pairing(k[0]);
        }
    }

    /** The Wi-Fi hub goes (back) into pairing mode. */
    public void pairing(String mac) {
        JSONObject m = hubModels.get(mac);
        if (m == null) return;
        pairingHubs.removeIf(h -> mac.equals(h.getString("mac")));
        pairingHubs.add(new JSONObject(true).fluentPut("mac", mac).fluentPut("ip", m.getString("ip")).fluentPut("moduleId", "HF-LPB100"));
    }
    /** Wi-Fi a user saved while adding a hub, userId -> {wifiName, wifiPwd}. */
    public final Map<String, JSONObject> savedWifi = new HashMap<>();
    /** Security sensor types (SafeDeviceAdapter): 011 hub alarm, 012 door, 013 infrared, 014 smoke, 015 gas, 016 water, 022-025. */
    static final java.util.Set<String> SENSOR_TYPES = java.util.Set.of("011", "012", "013", "014", "015", "016", "022", "023", "024", "025");

    /**
     * A sensor learnt by hub ziId from its code "01" + two digits of kind + id + checksum (26 characters), e.g.
     * "0112..." a door sensor (deviceType "012"). It is also one of the hub's child devices (home device tree).
     */
    public JSONObject addSensor(Account a, String ziId, String rawCode) {
        String kind = rawCode.length() >= 4 ? "0" + rawCode.substring(2, 4) : "";
        JSONObject hub = hub(ziId);
        JSONObject e = new JSONObject(true).fluentPut("id", nextId()).fluentPut("userId", a.userId).fluentPut("ziId", ziId)
                .fluentPut("parentZiId", ziId).fluentPut("houseId", hub == null ? null : hub.getString("houseId"))
                .fluentPut("rawCode", rawCode.toUpperCase()).fluentPut("deviceType", SENSOR_TYPES.contains(kind) ? kind : "011")
                .fluentPut("deviceInfrared", rawCode.length() > 8 ? rawCode.substring(4, rawCode.length() - 4).toUpperCase() : rawCode)
                .fluentPut("deviceModel", "0").fluentPut("kind", "sensor");      // "0": the hub's own 433 sensor ("1" a Lechange one, addThird)
        e.put("deviceName", Map.of("012", "门磁", "013", "红外探测器", "014", "烟雾报警器", "015", "燃气报警器", "016", "水浸探测器")
                .getOrDefault(e.getString("deviceType"), "安防设备"));
        safetyEntities.add(e);
        devices.add(e);
        return e;
    }

    /** How many security sensors the hub has (home page security panel). */
    public int safeNum(String ziId) {
        int n = 0;
        for (JSONObject e : safetyEntities) if (ziId != null && ziId.equals(e.getString("ziId"))) n++;
        return n;
    }
    // third-party devices (Lechange gateways, sensors, locks, cameras)
    /**
     * Lechange gateways (022), their sensors (012-016, 025, deviceModel 1) and smart locks (023): devices rows with kind
     * "third", listed under the hub parentZiId, found by their serial "deviceId"; a sensor's parentDeviceId is its gateway.
     */
    public JSONObject addThird(Account a, String parentZiId, String deviceId, String type, String model, String name, String addressId) {
        JSONObject d = new JSONObject(true).fluentPut("id", nextId()).fluentPut("userId", a.userId).fluentPut("kind", "third")
                .fluentPut("houseId", a.houses.get(0).getString("id")).fluentPut("parentZiId", parentZiId).fluentPut("ziId", parentZiId)
                .fluentPut("deviceId", deviceId).fluentPut("deviceType", type).fluentPut("deviceModel", model)
                .fluentPut("deviceName", name).fluentPut("name", name).fluentPut("addressId", addressId).fluentPut("floor", "1")
                .fluentPut("openFlag", "0").fluentPut("voiceFlag", "1").fluentPut("electric", "90").fluentPut("version", "2.1.0")
                .fluentPut("thirdDeviceModel", "022".equals(type) ? "ARC2000E" : "023".equals(type) ? "K2R" : "ARD-" + type)
                .fluentPut("wifiName", "022".equals(type) ? "Home-WiFi" : "").fluentPut("sortNum", children(parentZiId).size());
        devices.add(d);
        return d;
    }

    /** The lock was opened at time ("yyyy-MM-dd HH:mm:ss"): one more unlock record. */
    public void unlocked(JSONObject lock, String time) {
        if (lock.getJSONArray("lockRecords") == null) lock.put("lockRecords", new JSONArray());
        lock.getJSONArray("lockRecords").add(new JSONObject(true).fluentPut("id", nextId()).fluentPut("time", time));
    }

    /** The third-party device (or camera) with that serial. */
    public JSONObject third(String deviceId) {
        for (JSONObject d : devices) if ("third".equals(d.getString("kind")) && d.getString("deviceId").equals(deviceId)) return d;
        for (JSONObject c : cameras) if (c.getString("deviceId").equals(deviceId)) return c;
        return null;
    }
    /** Camera-cloud (Lechange) accounts: userId -> the phone bound with thirdDevice/userBind; their tokens -> userId. */
    public final Map<String, String> lcAccounts = new HashMap<>(), lcTokens = new HashMap<>();
    /** Cameras on the camera cloud {deviceId, userId, houseId, deviceName, addressId, deviceModel, encryptMode, channels [{channelId, channelName, online}]}. */
    public final List<JSONObject> cameras = new ArrayList<>();

    /** The token of the account's bound camera-cloud account (null when none is bound). */
    public String lcToken(Account a) {
        if (!lcAccounts.containsKey(a.userId)) return null;
        for (Map.Entry<String, String> e : lcTokens.entrySet()) if (e.getValue().equals(a.userId)) return e.getKey();
        String t = "lc" + token();
        lcTokens.put(t, a.userId);
        return t;
    }

    /** Cameras reset and waiting for Wi-Fi (serial -> the safety code on their label); wifiConfig brings them online. */
    public final Map<String, String> lcResetCameras = new HashMap<>(Map.of("6C0A2B3C4D5E6F7", "L2F3A9"));
    /** Serials of cameras that took Wi-Fi and are online, awaiting bindDevice. */
    public final java.util.Set<String> lcOnline = new java.util.HashSet<>();

    /** A one-channel camera of the account in its first house. */
    public JSONObject addCamera(Account a, String deviceId, String name, String addressId, boolean online) {
        JSONObject c = new JSONObject(true).fluentPut("deviceId", deviceId).fluentPut("userId", a.userId)
                .fluentPut("houseId", a.houses.get(0).getString("id")).fluentPut("deviceName", name).fluentPut("addressId", addressId)
                .fluentPut("deviceModel", "TP1").fluentPut("encryptMode", 0).fluentPut("version", "2.680.0")
                .fluentPut("channels", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("channelId", "0")
                        .fluentPut("channelName", name).fluentPut("online", online)));
        cameras.add(c);
        return c;
    }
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

    /** The rows HomeListEntity parses: each house plus the account's floorList, and its address (place) as detailPlace. */
    public JSONArray houseList(Account a) {
        JSONArray arr = new JSONArray();
        for (JSONObject h : a.houses) arr.add(new JSONObject(true).fluentPutAll(h).fluentPut("floorList", a.floorList).fluentPut("detailPlace", h.get("place")));
        return arr;
    }

    /** True when the house has an online hub and a stand-alone device not yet paired with one. */
    public boolean pairable(String houseId) {
        boolean hub = false, alone = false;
        for (JSONObject d : devices) {
            if (!houseId.equals(d.getString("houseId"))) continue;
            hub |= "online".equals(d.getString("kind")) || "ai".equals(d.getString("kind"));      // a Wi-Fi hub (device/aiDevice/add makes "ai")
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
                .fluentPut("gender", a.gender).fluentPut("photoVersion", "0").fluentPut("autoOtaUpgrade", appSettings.containsKey(a.userId) && appSettings.get(a.userId).getBooleanValue("autoOtaUpgrade"))
                .fluentPut("user", u);
    }

    // IR appliances: TV channels
    /** Fixed system TV channel table the server offers (tvchannel/syslist). */
    public static final String[] SYS_CHANNELS = {"CCTV-1 综合", "CCTV-2 财经", "CCTV-5 体育", "CCTV-13 新闻", "湖南卫视", "浙江卫视", "东方卫视", "江苏卫视"};
    /** appliance deviceId -> the user's TV channels: {id, tvChannelId, tvChannelName, bindHardwareChannel, sort, keys} */
    public final Map<String, List<JSONObject>> tvChannels = new HashMap<>();
    /** appliance deviceId -> userChannelId last switched to (tvchannel/action/exec) */
    public final Map<String, String> tvCurrentChannel = new HashMap<>();

    // IR appliances (an appliance's brand, code set and learned keys are fields of its child row:
    // deviceBrand, rid, irCodes {key -> code}, irLearned {key -> code}, cancelFlag, openInit [{name, value}]; an A1 hub row
    // keeps irGroup, the air conditioner code group it was set to)
    /** What the hubs' IR emitters sent, in order: {ziId, code, rid, key} (rid/key null for a code not in the library;
     *  subset/control adds deviceId, oper; A1 controllerDevice adds cmd, group). */
    public final List<JSONObject> irSent = new ArrayList<>();
    /** Hubs waiting for the original remote (cmd/sendKeyMatch): ziId -> owner userId. */
    public final Map<String, String> irKeyMatch = new HashMap<>();
    /** Hubs learning a key (subset/infrared/keyStudy): ziId -> {deviceId, key}; IrHub.press ends it. */
    public final Map<String, JSONObject> irStudy = new HashMap<>();
    /** Hubs capturing an air conditioner remote's frame for recognition (cmd/sendAuthAgree): ziId -> owner userId. */
    public final Map<String, String> irAuth = new HashMap<>();

    /** The hub whose ziId (or mac) this is, null when none. */
    public JSONObject irHub(String ziId) {
        for (JSONObject d : devices) if (ziId != null && Req.empty(d.getString("parentZiId")) && ziId.equals(ziId(d))) return d;
        return null;
    }

    // --- child devices: a hub's child devices are the devices rows with parentZiId (the home tree's); what follows adds
    // each one's DeviceEntityV4.DevicesBean fields and lastInfo, and keeps their timers and countdowns ---
    public final java.util.List<JSONObject> childTimers = new ArrayList<>();
    public final Map<String, JSONObject> childCountdowns = new HashMap<>();

    /** The child device with that id (a devices row with parentZiId), its lastInfo made on first use, switched off. */
    public JSONObject child(String id) {
        for (JSONObject c : devices) {
            if (id == null || Req.empty(c.getString("parentZiId")) || !id.equals(c.getString("id"))) continue;
            if (c.getJSONObject("lastInfo") == null) {
                c.put("lastInfo", new JSONObject(true).fluentPut("openFlag", "0").fluentPut("brightness", "100").fluentPut("travelControl", "0")
                        .fluentPut("temp", "001 040 050 057".contains(c.getString("deviceType")) ? "26" : null));     // air conditioners, thermostat, floor heating
                if ("019".equals(c.getString("deviceType")))        // clothes hanger: pole down, every mode off
                    for (String m : new String[]{"airdrying", "anion", "disinfect", "light", "stoving", "voice"}) c.getJSONObject("lastInfo").put(m, "0");
            }
            return c;
        }
        return null;
    }

    /** The hub (devices row without parentZiId) whose ziId is the child's parentZiId. */
    public JSONObject hubOf(JSONObject child) {
        for (JSONObject d : devices) if (Req.empty(d.getString("parentZiId")) && child.getString("parentZiId").equals(ziId(d))) return d;
        return null;
    }

    /** Adds a child device under hub ziId, in the hub's house, switched off. */
    public JSONObject addChild(String ziId, String deviceType, String deviceModel, String name, String addressId) {
        JSONObject hub = irHub(ziId);
        JSONObject c = new JSONObject(true).fluentPut("id", nextId()).fluentPut("parentZiId", ziId).fluentPut("ziId", ziId)
                .fluentPut("houseId", hub == null ? null : hub.getString("houseId"))
                .fluentPut("deviceType", deviceType).fluentPut("deviceModel", deviceModel).fluentPut("deviceName", name)
                .fluentPut("name", name).fluentPut("addressId", addressId).fluentPut("voiceFlag", "1").fluentPut("plugType", "")
                .fluentPut("largeClass", "").fluentPut("blindType", "").fluentPut("relatedStatus", "0").fluentPut("relatedId", "").fluentPut("subType", "")
                .fluentPut("sortNum", children(ziId).size());
        devices.add(c.fluentPut("panelId", c.getString("id")));        // its own wall panel (one way)
        return child(c.getString("id"));
    }
    // --- RF (433/YBL) devices in radio range of a hub, and energy-switch pairings ---
    /** Unpaired RF controllers a hub hears when searching, by ziId (YblEntity fields); seeded on the first search. */
    public final Map<String, java.util.List<JSONObject>> rfNearby = new HashMap<>();
    /** Child device id -> "pairing" once ybl/pairingKineticSwitch ran (cleared by ybl/clearKineticSwitch). */
    public final Map<String, String> rfPairings = new HashMap<>();
    /** 433 codes a hub learned through subset/study, by ziId (DataBean fields: code, deviceType, addition ...). */
    public final Map<String, java.util.List<JSONObject>> rfLearned = new HashMap<>();
    /** Authorization codes issued by auth/getCode and not yet used for a sync -> userId. */
    public final Map<String, String> cloudAuthCodes = new HashMap<>();

    // hubs: paid upgrade, firmware, sharing, log
    /** Hubs whose paid upgrade is done (nothing marks one: billing is not rebuilt). */
    public final java.util.Set<String> hubUpgraded = new java.util.HashSet<>();
    public String hubUpgradePrice = "10.00";
    public String hubFirmwareVersion = "2.0.1";

    /** The firmware file download/firmware-<version>.bin serves: bytes naming the version, 3000 long. */
    public byte[] hubFirmware() {
        byte[] b = new byte[3000];
        byte[] v = ("firmware " + hubFirmwareVersion + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) b[i] = v[i % v.length];
        return b;
    }

    public String hubFirmwareMd5() {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(hubFirmware())) sb.append(String.format("%02x", x & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The hub (kind "ai", or an "online" Wi-Fi hub) with this mac / ziId, else null. */
    public JSONObject hub(String ziId) {
        for (JSONObject d : devices) {
            if (("ai".equals(d.getString("kind")) || "online".equals(d.getString("kind"))) && ziId != null && ziId.equals(ziId(d))) return d;
        }
        return null;
    }

    /** The hub if this account owns it or it was shared with the account, else null. */
    public JSONObject hubOf(Account a, String ziId) {
        JSONObject h = hub(ziId);
        if (h == null || a == null) return null;
        return a.userId.equals(h.getString("userId")) || sharedWith(h).contains(a.userId) ? h : null;
    }

    /** userIds the hub is shared with. */
    public static com.alibaba.fastjson.JSONArray sharedWith(JSONObject hub) {
        if (hub.getJSONArray("shares") == null) hub.put("shares", new com.alibaba.fastjson.JSONArray());
        return hub.getJSONArray("shares");
    }

    /** Adds a line to the hub's log ({createDate, title, logType "ai" hub / "su" sub-device}), newest first. */
    public void hubLog(JSONObject hub, String logType, String title) {
        if (hub.getJSONArray("logs") == null) hub.put("logs", new com.alibaba.fastjson.JSONArray());
        hub.getJSONArray("logs").add(0, new JSONObject(true).fluentPut("createDate", System.currentTimeMillis())
                .fluentPut("title", title).fluentPut("logType", logType));
    }
}
