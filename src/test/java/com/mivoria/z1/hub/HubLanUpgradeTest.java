/*
 * Tests local discovery and the YModem firmware transfer without the UI, against a HubLan listener
 * on the scan port and its own TCP port. The first test stores the loopback target and that TCP
 * port in preferences and broadcasts the scan command. It decodes the first reply into a Module,
 * then has YModem read a file and hand each frame to NettyHandlerUtilTry, which carries it to the
 * IP from the scan. The received name, size, bytes, NAK count and final progress are then compared
 * with the file. The second test shows that an MD5 mismatch ends the transfer before any frame is
 * produced. closeHub tears down the channel and the listener after each test.
 */
package com.mivoria.z1.hub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.tcpudp.model.Module;
import com.mivoria.z1.tcpudp.net.UdpBroadcast;
import com.mivoria.z1.tcpudp.utils.Utils;
import com.mivoria.z1.tcpudp.ymodem.YModem;
import com.mivoria.z1.tcpudp.ymodem.YModemListener;
import com.mivoria.z1.utils.NettyHandlerUtilTry;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.HubLan;

/** Local upgrade: the LAN scan finds the stand-in hub on loopback, and YModem carries the firmware to it over the app's channel. */
public class HubLanUpgradeTest extends AppTestBase {

    /**
     * The same port serves the HubLan listener and the UdpBroadcast sender, so the scan reaches
     * the listener.
     */
    private static final int SCAN_PORT = 48899;
    private HubLan hub;

    /** The scan port is the hub's own here: the stand-in's SmartLink responder (also a 48899 listener) goes to a free port. */
    @Override
    public void startServer() throws java.io.IOException {
        // The finally block clears the property even if startup throws, so it cannot leak into
        // later tests.
        System.setProperty("smartlink.port", "0");
        try {
            super.startServer();
        } finally {
            System.clearProperty("smartlink.port");
        }
    }

    @After
    public void closeHub() {
        // Runs after each test. hub is null in the MD5 test, which opens no listener, hence the
        // null check.
        NettyHandlerUtilTry.closeCtx();
        if (hub != null) hub.close();
    }

    @Test
    public void scanFindsHubAndYModemDeliversFirmware() throws Exception {
        hub = new HubLan("ACCF23A10001", SCAN_PORT);
        // Points the broadcast at loopback, where the HubLan listener is bound.
        SharedpreferencesUtil.save(UdpBroadcast.KEY_TARGET, "127.0.0.1");
        SharedpreferencesUtil.save("ymodemPort", String.valueOf(hub.tcpPort()));

        // The scan the firmware screen broadcasts, answered by the hub.
        AtomicReference<Module> found = new AtomicReference<>();
        // One count, released by the first reply. The await below then gives up after five
        // seconds.
        CountDownLatch scanned = new CountDownLatch(1);
        UdpBroadcast udp = new UdpBroadcast(SCAN_PORT, "") {
            @Override
            public void onReceived(List<DatagramPacket> packets) {
                DatagramPacket p = packets.get(0);
                // Decodes only the packet's received length, because the packet's buffer can be
                // longer than the datagram.
                found.set(Utils.decodeBroadcast2Module(new String(p.getData(), 0, p.getLength())));
                scanned.countDown();
            }
        };
        udp.send(Utils.getCMDScanModules(RuntimeEnvironment.getApplication()));
        assertTrue("scan answered", scanned.await(5, TimeUnit.SECONDS));
        // Closes the sender once answered, so the scan port is free again.
        udp.close();
        assertEquals("ACCF23A10001", found.get().getMac());
        assertEquals("127.0.0.1", found.get().getIp());

        // 2500 bytes: three 1K blocks, the last padded.
        byte[] firmware = new byte[2500];
        // Fills the file with i*7 cut to a byte, so misplaced or lost bytes show up. For example,
        // i=40 gives 280, which is stored as 24.
        for (int i = 0; i < firmware.length; i++) firmware[i] = (byte) (i * 7);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "z1_fw_2.0.1.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(firmware);
        }
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> result = new AtomicReference<>();
        AtomicReference<int[]> lastProgress = new AtomicReference<>();
        // The path takes a "file:/" prefix. The real MD5 of the bytes is passed, so the check
        // passes.
        YModem ymodem = new YModem.Builder().with(RuntimeEnvironment.getApplication())
                .filePath("file:/" + f.getAbsolutePath()).fileName(f.getName()).checkMd5(md5(firmware))
                .callback(new YModemListener() {
                    @Override
                    public void onDataReady(byte[] data) {
                        NettyHandlerUtilTry.sendBleMsg2Server(data);
                    }

                    @Override
                    public void onProgress(int currentSent, int total) {
                        // Keeps only the latest report. The final one must be {2500, 2500}, so
                        // progress counts the file's bytes rather than the padded blocks.
                        lastProgress.set(new int[]{currentSent, total});
                    }

                    @Override
                    public void onSuccess() {
                        result.set("ok");
                        done.countDown();
                    }

                    @Override
                    public void onFailed(String error) {
                        result.set(error);
                        done.countDown();
                    }
                }).build();
        ymodem.start();
        // Opens the channel to the IP the scan reported and passes in the transfer that was just
        // started.
        NettyHandlerUtilTry.initNetty(ymodem, found.get().getIp());
        assertTrue("transfer ended", done.await(10, TimeUnit.SECONDS));
        assertEquals("ok", result.get());
        assertEquals("z1_fw_2.0.1.bin", hub.fileName());
        assertEquals(2500, hub.fileSize());
        assertArrayEquals(firmware, hub.file());
        // No NAKs means the hub accepted every block on its first send.
        assertEquals(0, hub.naks());
        assertArrayEquals(new int[]{2500, 2500}, lastProgress.get());
    }

    @Test
    public void wrongMd5RefusesBeforeSending() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fw.bin");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        AtomicReference<String> failed = new AtomicReference<>();
        // Counts the frames the transfer hands out. It must stay at zero.
        AtomicReference<Integer> frames = new AtomicReference<>(0);
        YModem ymodem = new YModem.Builder().filePath("file:/" + f.getAbsolutePath()).fileName("fw.bin")
                .checkMd5("00000000000000000000000000000000").callback(new YModemListener() {
                    @Override
                    public void onDataReady(byte[] data) {
                        frames.set(frames.get() + 1);
                    }

                    @Override
                    public void onProgress(int currentSent, int total) {
                    }

                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailed(String error) {
                        failed.set(error);
                    }
                }).build();
        ymodem.start();
        // Feeds the receiver's 'C' start request directly. The MD5 check then fails at once,
        // before any block is built.
        ymodem.onReceiveData(new byte[]{'C'});
        assertEquals("文件MD5校验失败", failed.get());
        assertEquals(0, (int) frames.get());
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Writes two lowercase hex digits per byte. The & 0xFF avoids a sign-extended value, so a
        // byte of -1 prints as "ff".
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }
}
