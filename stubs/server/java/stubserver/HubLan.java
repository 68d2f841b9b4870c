/* Stand-in for a hub on the local network (not the real device): answers the LAN module scan over UDP and receives
 * a firmware file over TCP as a YModem receiver, both on 127.0.0.1. */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Scan: a datagram "HF-A11ASSISTHREAD" is answered with "127.0.0.1,&lt;mac&gt;,HF-LPB100".
 * YModem: on connect sends 'C'; checks each SOH/STX block (number, complement, CRC-16/XMODEM), ACKs or NAKs it;
 * block 0 gives file name and size; EOT is NAKed once then ACKed; the empty block 0 ends the batch.
 */
public final class HubLan {

    static final int SOH = 1, STX = 2, EOT = 4, ACK = 6, NAK = 0x15, C = 'C';

    private final String mac;
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private volatile String fileName;
    private volatile int fileSize = -1;
    private volatile byte[] file;
    private volatile int blocks, naks;

    public HubLan(String mac, int udpPort) throws Exception {
        this.mac = mac;
        InetAddress lo = InetAddress.getLoopbackAddress();
        udp = new DatagramSocket(null);
        udp.setReuseAddress(true);
        udp.bind(new InetSocketAddress(lo, udpPort));
        tcp = new ServerSocket(0, 5, lo);
        daemon(this::scanLoop);
        daemon(this::tcpLoop);
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public String fileName() {
        return fileName;
    }

    public int fileSize() {
        return fileSize;
    }

    /** The complete file once the batch has ended (padding cut to the announced size), else null. */
    public byte[] file() {
        return file;
    }

    public int blocks() {
        return blocks;
    }

    public int naks() {
        return naks;
    }

    public void close() {
        udp.close();
        try {
            tcp.close();
        } catch (Exception ignored) {
        }
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-hub");
        t.setDaemon(true);
        t.start();
    }

    private void scanLoop() {
        byte[] buf = new byte[512];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String cmd = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
                if (cmd.equals("HF-A11ASSISTHREAD")) {
                    byte[] answer = ("127.0.0.1," + mac + ",HF-LPB100").getBytes(StandardCharsets.US_ASCII);
                    udp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    private void tcpLoop() {
        while (!tcp.isClosed()) {
            try (Socket s = tcp.accept()) {
                receive(s.getInputStream(), s.getOutputStream());
            } catch (Exception e) {
                if (tcp.isClosed()) return;
            }
        }
    }

    private void receive(InputStream in, OutputStream out) throws Exception {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int expected = 0;
        boolean eotSeen = false, started = false;
        // The 'C' is sent only once and reads never time out; a standard YModem receiver repeats
        // 'C' on a timeout until the sender starts, while this stub waits on the socket
        // indefinitely.
        out.write(C);
        out.flush();
        while (true) {
            int head = in.read();
            if (head < 0) return;
            if (head == EOT) {
                if (!eotSeen) {
                    eotSeen = true;
                    out.write(NAK);
                } else {
                    out.write(ACK);
                    out.write(C);
                    expected = 0;
                }
                out.flush();
                continue;
            }
            if (head != SOH && head != STX) continue;
            int size = head == SOH ? 128 : 1024;
            byte[] frame = readFully(in, 2 + size + 2);
            int num = frame[0] & 0xFF, comp = frame[1] & 0xFF;
            int crc = ((frame[size + 2] & 0xFF) << 8) | (frame[size + 3] & 0xFF);
            // A resent copy of the block just accepted fails the expected-number test and is NAKed
            // and counted in naks; YModem has the receiver ACK such a duplicate and discard it.
            if ((num ^ comp) != 0xFF || crc != crc16(frame, 2, size) || num != (expected & 0xFF)) {
                naks++;
                out.write(NAK);
                out.flush();
                continue;
            }
            blocks++;
            if (num == 0 && (!started || eotSeen)) {
                if (frame[2] == 0) {                    // empty block 0: end of batch
                    byte[] all = data.toByteArray();
                    byte[] f = new byte[Math.min(fileSize, all.length)];
                    System.arraycopy(all, 0, f, 0, f.length);
                    file = f;
                    out.write(ACK);
                    out.flush();
                    return;
                }
                int z = 2;
                while (frame[z] != 0) z++;
                fileName = new String(frame, 2, z - 2, StandardCharsets.UTF_8);
                int e = z + 1;
                while (frame[e] != 0 && frame[e] != ' ') e++;
                fileSize = Integer.parseInt(new String(frame, z + 1, e - z - 1, StandardCharsets.US_ASCII));
                started = true;
                expected = 1;
                out.write(ACK);
                out.write(C);
            } else {
                data.write(frame, 2, size);
                expected++;
                out.write(ACK);
            }
            out.flush();
        }
    }

    private static byte[] readFully(InputStream in, int n) throws Exception {
        byte[] b = new byte[n];
        int r = 0;
        while (r < n) {
            int k = in.read(b, r, n - r);
            if (k < 0) throw new java.io.EOFException();
            r += k;
        }
        return b;
    }

    static int crc16(byte[] d, int off, int len) {
        int crc = 0;
        for (int i = off; i < off + len; i++) {
            crc ^= (d[i] & 0xFF) << 8;
            for (int j = 0; j < 8; j++) crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            crc &= 0xFFFF;
        }
        return crc;
    }
}
