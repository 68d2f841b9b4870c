/* Stand-in for the Wi-Fi hubs in pairing mode (not real devices): answers the app's SmartLink stand-in over UDP on 127.0.0.1. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Listens on system property smartlink.port (default 48899). Each "smartlink\n<ssid>\n<password>" is taken by every hub
 * of StubState.pairingHubs (the Wi-Fi is kept in hubWifi), and each answers "<ip>,<mac>,<module id>"; a hub still bound
 * (reset) then leaves pairing mode, the others when device/aiDevice/add binds them.
 */
final class SmartLinkHub {
    private final DatagramSocket socket;
    private final StubState state;

    private SmartLinkHub(DatagramSocket socket, StubState state) {
        this.socket = socket;
        this.state = state;
    }

    /** Null when the port is taken (another stand-in already answers there). */
    static SmartLinkHub start(StubState state) {
        int port = Integer.getInteger("smartlink.port", 48899);
        try {
            DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            SmartLinkHub hub = new SmartLinkHub(socket, state);
            Thread t = new Thread(hub::run, "stub-smartlink");
            t.setDaemon(true);
            t.start();
            return hub;
        } catch (SocketException e) {
            StubServer.log("smartlink port " + port + " not available: " + e.getMessage());
            return null;
        }
    }

    private void run() {
        byte[] buf = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                String[] lines = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8).split("\n", -1);
                if (lines.length < 3 || !"smartlink".equals(lines[0])) continue;
                synchronized (state) {
                    for (JSONObject h : new java.util.ArrayList<>(state.pairingHubs)) {
                        state.hubWifi.put(h.getString("mac"), new JSONObject(true).fluentPut("ssid", lines[1]).fluentPut("password", lines[2]));
                        byte[] out = (h.getString("ip") + "," + h.getString("mac") + "," + h.getString("moduleId")).getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                        if (state.hub(h.getString("mac")) != null) state.pairingHubs.remove(h);     // a reset hub still bound: back online
                    }
                }
            } catch (Exception e) {
                if (!socket.isClosed()) StubServer.log("smartlink: " + e);
            }
        }
    }

    void stop() {
        socket.close();
    }
}
