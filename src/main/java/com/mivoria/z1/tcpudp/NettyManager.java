package com.mivoria.z1.tcpudp;

import android.util.Log;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 局域网直连主机：getInstance(ip) 连上主机的本地控制端口，sendBleMsg2Server 把控制码
 * （ToolsUtil.completeAiInfo 拼好的十六进制串）按行发给主机，closeCtx 断开。
 * 未连接时发送只记日志。
 */
public class NettyManager {
    private static final String TAG = "nettymanager";
    /** 主机局域网控制端口 */
    public static final int PORT = 8899;
    private static final ExecutorService IO = Executors.newSingleThreadExecutor();
    private static NettyManager instance;
    private final String host;
    private Socket socket;

    private NettyManager(String host) {
        this.host = host;
    }

    public static synchronized NettyManager getInstance(String host) {
        if (instance == null || !instance.host.equals(host)) {
            closeCtx();
            instance = new NettyManager(host);
            IO.execute(new Runnable() {
                @Override
                public void run() {
                    instance.connect();
                }
            });
        }
        return instance;
    }

    private synchronized void connect() {
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, PORT), 3000);
            socket = s;
        } catch (Exception e) {
            Log.e(TAG, "connect " + host + ": " + e);
        }
    }

    public static void sendBleMsg2Server(final String msg) {
        final NettyManager m = instance;
        IO.execute(new Runnable() {
            @Override
            public void run() {
                if (m == null || m.socket == null) {
                    Log.e(TAG, "not connected, drop " + msg);
                    return;
                }
                try {
                    OutputStream out = m.socket.getOutputStream();
                    out.write((msg + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception e) {
                    Log.e(TAG, "send: " + e);
                }
            }
        });
    }

    public static synchronized void closeCtx() {
        if (instance != null && instance.socket != null) {
            try {
                instance.socket.close();
            } catch (Exception ignored) {
            }
        }
        instance = null;
    }
}
