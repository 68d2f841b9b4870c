/* Stand-in for the app's cloud server and hubs (not the real service): the HTTP API the app calls and its push socket, on 127.0.0.1. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes {@code <base>api/<path>}, {@code <base>ysz/<ver>/<path>/} and {@code <base>z1/...} by the first segment of
 * the path (after api/ or ysz/ver/) to the handler in TABLE. Answers are computed from the request and StubState.
 */
public final class StubServer {

    /** First path segment -> handlers, asked in turn until one answers. One line per handler. */
    static final Map<String, List<Handler>> TABLE = new HashMap<>();

    static void add(String segment, Handler handler) {
        TABLE.computeIfAbsent(segment, k -> new ArrayList<>()).add(handler);
    }

    static {
        add("expose", new ExposeHandler());
        add("login", new LoginHandler());
        add("code", new CodeHandler());
        add("sms", new SmsHandler());
        add("register", new RegisterHandler());
        add("user", new UserHandler());
        add("userInfo", new UserInfoHandler());
        add("hotel", new HotelHandler());
        add("hotel", new HotelRoomHandler());
        add("house", new HouseHandler());
        add("house", new HouseManageHandler());
        add("online", new OnlineHandler());
        add("sysMsg", new SysMsgHandler());
        add("tvchannel", new TvchannelHandler());
        add("zidevice", new ZideviceHomeTreeHandler());
        add("util", new UtilWeatherHandler());
        add("appliance", new ApplianceHubRowsHandler());
        add("appliance", new ApplianceByRoomHandler());
        add("appliance", new ApplianceByHubHandler());
        add("chat", new ChatHandler());
        add("zidevice", new ZideviceVoiceHandler());
        add("scene", new ShowFlagHandler());
        add("scene", new SceneAddHandler());
        add("a2", new A2SceneListHandler());
        add("subset", new SubsetScenePanelHandler());
        add("zidevice", new ZideviceScenePanelHandler());
        add("scene", new SceneHandler());
        add("a2", new A2Handler());
        add("a2", new A2SceneActionsHandler());
        add("zidevice", new ZideviceHubHandler());
        add("subset", new SubsetIrHandler());
        add("zidevice", new ChildDeviceHandler());
        add("subset", new Panel485Handler());
        add("subset", new CloudSyncHandler());
        add("subset", new ChildDeviceHandler());
        add("device", new ChildDeviceHandler());
        add("feedback", new FeedbackHandler());
        add("sysMsg", new SysMsgListHandler());
        add("device", new DeviceVoiceListHandler());
        add("login", new LoginQrCodeHandler());
        add("userInfo", new UserInfoAppSettingHandler());
        add("userInfo", new UserInfoHeadIconHandler());
        add("download", new DownloadHandler());
        add("light", new ChildLegacyHandler());
        add("plug", new ChildLegacyHandler());
        add("blind", new ChildLegacyHandler());
        add("infrared", new InfraredHandler());
        add("zidevice", new ZideviceIrHandler());
        add("yky", new YkyIrHandler());
        add("service", new ServiceIrHandler());
        add("z1", new ServiceIrHandler());
        add("zidevice", new ServiceIrHandler());
        add("ybl", new YblSearchHandler());
        add("subset", new YblSearchHandler());
        add("subset", new YblAddHandler());
        add("v1", new YblAddHandler());
        add("subset", new RfLearnHandler());
        add("blind", new RfLearnHandler());
        add("plug", new RfLearnHandler());
        add("device", new Panel485Handler());
        add("auth", new CloudSyncHandler());
        add("safety", new SafetyHandler());
        add("device", new DeviceHubAddHandler());
        add("zidevice", new ZideviceHubAddHandler());
        add("pay", new PayHubHandler());
        add("download", new DownloadFirmwareHandler());
        add("device", new DeviceHubHandler());
        add("aiDevice", new AiDeviceNoDisturbHandler());
        add("util", new UtilPicCodeHandler());
        add("online", new OnlineBindHandler());
        add("appliance", new ShowFlagHandler());
        add("subset", new ShowFlagHandler());
        add("thirdDevice", new ThirdDeviceHandler());
        add("subset", new SubsetSecurityHandler());
        add("openapi", new OpenapiHandler());
        add("userfiles", r -> r.st.files.get(r.path));
        add("subset", new ChildDetailHandler());       // last: handlers answering their own types' detail come first
    }

    static final boolean LOG = System.getProperty("stub.log") != null;

    private final StubState state = new StubState();
    private HttpServer http;
    private ExecutorService pool;
    private PushServer pushServer;
    private SmartLinkHub smartLink;

    public static StubServer start(int httpPort, int pushPort) throws IOException {
        StubServer s = new StubServer();
        InetAddress lo = InetAddress.getLoopbackAddress();
        s.http = HttpServer.create(new InetSocketAddress(lo, httpPort), 0);
        s.http.createContext("/", s::dispatch);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.start();
        s.pushServer = new PushServer(pushPort, s.state);
        s.smartLink = SmartLinkHub.start(s.state);
        return s;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int pushPort() {
        return pushServer.port();
    }

    /** What the app stores under its "server" preference. */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    /** What the app stores under its "port" preference (host:port). */
    public String pushAddress() {
        return "127.0.0.1:" + pushPort();
    }

    public StubState state() {
        return state;
    }

    /** Sends msg on every push channel of that user id or session; returns how many channels got it. */
    public int push(String userIdOrSession, JSONObject msg) {
        return pushServer.push(userIdOrSession, msg);
    }

    /** Sends msgs a moment after the answer to the request under way has gone out (a hub reports on what the cloud
     *  has just told it to do). */
    public void pushAfterAnswer(String userIdOrSession, JSONObject... msgs) {
        pool.execute(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            for (JSONObject m : msgs) push(userIdOrSession, m);
        });
    }

    /** True once the app has opened the push socket and sent this session (or a session of this user id). */
    public boolean isConnected(String userIdOrSession) {
        return pushServer.connected(userIdOrSession);
    }

    /** The sensor of hub ziId named so (its name in the app) trips: the hub raises its alarm, logged and pushed
     *  (SafetyHandler.raise). Returns the alarm, null when the hub has no such sensor or it is disarmed. */
    public JSONObject trip(String ziId, String name) {
        synchronized (state) {
            for (JSONObject e : state.safetyEntities) {
                if (e.getString("ziId").equalsIgnoreCase(ziId) && (name.equals(e.getString("name")) || name.equals(e.getString("deviceName")))) {
                    return SafetyHandler.raise(this, state, state.accounts.get(e.getString("userId")), e, null);
                }
            }
            return null;
        }
    }

    /** Hub ziId loses power or network (false) or comes back (true): its online flags follow, a hub that dropped more
     *  than once is frequentOffline, and its owner's app gets the online push. Returns the hub, null when unknown. */
    public JSONObject hubOnline(String ziId, boolean online) {
        synchronized (state) {
            JSONObject hub = state.hub(ziId);
            if (hub == null) return null;
            if (!online && !"0".equals(hub.getString("online"))) {
                hub.put("drops", hub.getIntValue("drops") + 1);
                if (hub.getIntValue("drops") > 1) hub.put("frequentOffline", true);
            }
            hub.fluentPut("online", online ? "1" : "0").put("onlineFlag", online ? "1" : "0");
            push(hub.getString("userId"), new JSONObject(true).fluentPut("type", "online").fluentPut("context", new JSONObject(true)
                    .fluentPut("online", online).fluentPut("ziId", StubState.ziId(hub)).fluentPut("macId", hub.getString("mac"))
                    .fluentPut("houseId", hub.getString("houseId"))));
            return hub;
        }
    }

    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** The code drawn on the last picture (code?) handed out. */
    public String lastPicCode() {
        synchronized (state) {
            return state.lastPicCode;
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        pushServer.stop();
        if (smartLink != null) smartLink.stop();
    }

    static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceAll("^/|/$", "");
            if (path.startsWith("api/")) path = path.substring(4);
            else if (path.startsWith("ysz/")) path = path.replaceFirst("^ysz/[^/]*/?", "");
            Map<String, String> params = Req.form(ex.getRequestURI().getRawQuery(), Req.newParams());
            byte[] in = ex.getRequestBody().readAllBytes();
            String raw = new String(in, StandardCharsets.UTF_8).trim();
            JSONObject body = new JSONObject();
            if (raw.startsWith("{")) {
                try {
                    body = JSON.parseObject(raw);
                } catch (RuntimeException ignored) {
                }
            } else if (raw.startsWith("[")) {
                body.put("list", JSON.parseArray(raw));
            } else if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).startsWith("multipart/")) {
                Req.multipart(new String(in, StandardCharsets.ISO_8859_1), ex.getRequestHeaders().getFirst("Content-Type"), params);
            } else {
                Req.form(raw, params);
            }
            Req r = new Req(this, ex.getRequestMethod(), path, params, body);
            Object res = null;
            synchronized (state) {
                for (Handler h : TABLE.getOrDefault(r.seg, List.of())) {
                    if ((res = h.handle(r)) != null) break;
                }
            }
            if (res == null) {
                code = 404;
                type = "text/plain;charset=utf-8";
                out = ("no stub for " + path).getBytes(StandardCharsets.UTF_8);
            } else if (res instanceof byte[]) {
                type = "image/png";
                out = (byte[]) res;
            } else {
                out = JSON.toJSONString(res).getBytes(StandardCharsets.UTF_8);
            }
            if (LOG) log("HTTP " + path + " " + params + " " + body + " -> " + (res instanceof byte[] ? "png" : new String(out, StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            type = "text/plain;charset=utf-8";
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Ports from args (http, push), default 0 = free ports. */
    public static void main(String[] args) throws Exception {
        int hp = args.length > 0 ? Integer.parseInt(args[0]) : 0, pp = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer s = start(hp, pp);
        log("STUB http=" + s.baseUrl() + " push=" + s.pushAddress());
        Thread.currentThread().join();
    }
}
