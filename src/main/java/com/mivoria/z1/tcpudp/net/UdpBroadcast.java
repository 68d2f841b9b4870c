/*
 * Sends one UDP broadcast command and gathers the replies. open lazily creates a broadcast-enabled
 * socket, and each send reuses it. A background thread sends the datagram, reads replies until the
 * time window ends or the socket goes quiet, then passes the non-empty batch to the subclass's
 * onReceived on that same thread. close releases the socket, and the next send opens a new one.
 */
package com.mivoria.z1.tcpudp.net;

import android.text.TextUtils;
import android.util.Log;

import com.mivoria.z1.utils.SharedpreferencesUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 局域网UDP广播：send() 向端口广播一条命令，随后收集一段时间内的回复，整批交给 onReceived()
 */
public abstract class UdpBroadcast {

    private static final String TAG = "UdpBroadcast";
    /** 发出命令后收集回复的时长 */
    private static final int RECEIVE_WINDOW = 1500;
    /** 广播目标地址的设置项，未设置时为 255.255.255.255 */
    public static final String KEY_TARGET = "udpBroadcastTarget";

    private final int port;
    private final String localIp;
    /**
     * Shared by all sends and guarded by synchronized in open and close. Each send thread keeps
     * its own reference.
     */
    private DatagramSocket socket;

    /**
     * @param port    模块监听的端口
     * @param localIp 绑定的本机地址，空串表示任意地址
     */
    public UdpBroadcast(int port, String localIp) {
        this.port = port;
        this.localIp = localIp;
    }

    public synchronized boolean open() {
        // An open socket is reused, so repeated sends share one local port.
        if (socket != null && !socket.isClosed()) {
            return true;
        }
        try {
            socket = TextUtils.isEmpty(localIp) ? new DatagramSocket()
                    : new DatagramSocket(new InetSocketAddress(localIp, 0));
            socket.setBroadcast(true);
            // This timeout applies to each receive call, not to the whole window. A reply that
            // arrives just before the deadline lets one more receive wait up to another 1500 ms.
            socket.setSoTimeout(RECEIVE_WINDOW);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "open: " + e);
            socket = null;
            return false;
        }
    }

    public synchronized void close() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * 未打开时先打开；在后台线程里发送并收集回复
     */
    public void send(final String text) {
        if (TextUtils.isEmpty(text) || !open()) {
            return;
        }
        // The socket is captured before the thread starts, so a later close() makes that thread's
        // receive fail rather than switch to a new socket.
        final DatagramSocket s = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DatagramPacket> packets = new ArrayList<>();
                try {
                    byte[] data = text.getBytes();
                    // The target is read from preferences on every send, so a changed setting
                    // applies to the next command.
                    s.send(new DatagramPacket(data, data.length, InetAddress.getByName(SharedpreferencesUtil.get(KEY_TARGET, "255.255.255.255")), port));
                    long end = System.currentTimeMillis() + RECEIVE_WINDOW;
                    while (System.currentTimeMillis() < end) {
                        // A new buffer is used for each packet because the list keeps every
                        // DatagramPacket, and a shared buffer would be overwritten. Replies longer
                        // than 1024 bytes are truncated.
                        byte[] buf = new byte[1024];
                        DatagramPacket packet = new DatagramPacket(buf, buf.length);
                        try {
                            s.receive(packet);
                            packets.add(packet);
                        } catch (SocketTimeoutException e) {
                            // The first quiet 1500 ms ends collection early.
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "send: " + e);
                }
                // Replies collected before an error are still delivered. If nothing arrived,
                // onReceived is not called.
                if (packets.size() > 0) {
                    onReceived(packets);
                }
            }
        }, TAG).start();
    }

    public abstract void onReceived(List<DatagramPacket> packets);
}
