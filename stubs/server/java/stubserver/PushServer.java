/* Stand-in for the app's cloud server and hubs (not the real service): the push socket NettyHandlerUtil connects to. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Frames are bare JSON texts one after another, no separator (the app's JsonMessageDecoder splits them by bracket
 * depth and drops a chunk not starting with '{'). The app sends {"type":"session","context":{"session":...}} on
 * connect and {"type":"heartbeat"} when its writes go idle; each channel is kept under its session and user id.
 * A heartbeat is answered and one is sent every 60 s, so the app's 150 s read-idle close does not fire.
 */
final class PushServer {

    static final class Conn {
        final Socket socket;
        final OutputStream out;
        volatile String session, userId;

        Conn(Socket s) throws IOException {
            socket = s;
            out = s.getOutputStream();
        }

        synchronized void send(String json) throws IOException {
            out.write(json.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private final ServerSocket server;
    private final StubState st;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService keepAlive = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "stub-push-keepalive"));

    PushServer(int port, StubState st) throws IOException {
        this.st = st;
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptLoop, "stub-push-accept").start();
        keepAlive.scheduleAtFixedRate(() -> conns.forEach(c -> send(c, "{\"type\":\"heartbeat\"}")), 60, 60, TimeUnit.SECONDS);
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                conns.add(c);
                daemon(() -> read(c), "stub-push-conn").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Cuts the byte stream into JSON texts by bracket depth outside strings. */
    private void read(Conn c) {
        try (Socket s = c.socket; InputStream in = s.getInputStream()) {
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            int depth = 0, b;
            boolean quoted = false, escaped = false;
            while ((b = in.read()) >= 0) {
                if (depth == 0 && b != '{' && b != '[') continue;
                msg.write(b);
                if (quoted) {
                    if (escaped) escaped = false;
                    else if (b == '\\') escaped = true;
                    else if (b == '"') quoted = false;
                    continue;
                }
                if (b == '"') quoted = true;
                else if (b == '{' || b == '[') depth++;
                else if ((b == '}' || b == ']') && --depth == 0) {
                    onMessage(c, msg.toString(StandardCharsets.UTF_8));
                    msg.reset();
                }
            }
        } catch (IOException ignored) {
        } finally {
            conns.remove(c);
        }
    }

    private void onMessage(Conn c, String text) {
        JSONObject m;
        try {
            m = JSON.parseObject(text);
        } catch (RuntimeException e) {
            return;
        }
        String type = m == null ? null : m.getString("type");
        if ("session".equals(type)) {
            JSONObject ctx = m.getJSONObject("context");
            c.session = ctx == null ? null : ctx.getString("session");
            StubState.Account a = st.bySession(c.session);
            c.userId = a == null ? null : a.userId;
            StubServer.log("PUSH session user=" + c.userId);
        } else if ("heartbeat".equals(type)) {
            send(c, "{\"type\":\"heartbeat\"}");
        } else if (StubServer.LOG) {
            StubServer.log("PUSH in " + text);
        }
    }

    private boolean matches(Conn c, String target) {
        if (c.userId == null && c.session != null) {
            StubState.Account a = st.bySession(c.session);
            c.userId = a == null ? null : a.userId;
        }
        return target != null && (target.equals(c.session) || target.equals(c.userId));
    }

    private void send(Conn c, String json) {
        try {
            c.send(json);
        } catch (IOException e) {
            conns.remove(c);
        }
    }

    int push(String target, JSONObject msg) {
        int n = 0;
        String json = msg.toJSONString();
        for (Conn c : conns) {
            if (matches(c, target)) {
                send(c, json);
                n++;
            }
        }
        if (StubServer.LOG) StubServer.log("PUSH out " + target + " x" + n + " " + json);
        return n;
    }

    boolean connected(String target) {
        for (Conn c : conns) if (matches(c, target)) return true;
        return false;
    }

    void stop() {
        keepAlive.shutdownNow();
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
