package com.mivoria.z1.security;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivoria.z1.R;
import com.mivoria.z1.devicea2.safedevice.CaptureFragment;

import com.mivoria.z1.host.AppTestBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.net.DatagramSocket;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

/** Security/camera tests: the stand-in hubs answer SmartLink on a free port of their own (other runs may hold 48898). */
abstract class SecurityTestBase extends AppTestBase {
    private static String savedPort;

    @BeforeClass
    public static void freeSmartLinkPort() throws Exception {
        savedPort = System.getProperty("smartlink.port");
        try (DatagramSocket s = new DatagramSocket(0)) {
            System.setProperty("smartlink.port", String.valueOf(s.getLocalPort()));
        }
    }

    @AfterClass
    public static void restoreSmartLinkPort() {
        if (savedPort == null) System.clearProperty("smartlink.port");
        else System.setProperty("smartlink.port", savedPort);
    }

    /** Runs the main looper's clock forward (count-downs) without waiting for it. */
    protected void skip(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        host.waitMs(300);
    }

    /** The camera sees a QR code: one NV21 preview frame handed to the scanner. */
    protected void scan(String text) throws Exception {
        int w = 640, h = 480;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 0xFF);
        for (int y = 0; y < 400; y++) for (int x = 0; x < 400; x++) if (m.get(x, y)) nv21[(y + 40) * w + x + 120] = 0;
        java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 0x80);
        CaptureFragment f = (CaptureFragment) ((FragmentActivity) host.activity()).getSupportFragmentManager()
                .findFragmentById(R.id.fl_my_container);
        assertNotNull("scanner is open", f);
        f.onPreviewFrame(nv21, null);
        host.waitMs(800);
    }

    /** The stand-in Wi-Fi hub every test here uses. */
    protected static final String HUB = "ACCF23A1B2C3";

    /** The account's hub HUB, in its first house, in the living room. */
    protected void hubOf(stubserver.StubState.Account a) {
        synchronized (server.state()) {
            server.state().devices.add(new com.alibaba.fastjson.JSONObject().fluentPut("userId", a.userId)
                    .fluentPut("houseId", a.houses.get(0).getString("id")).fluentPut("mac", HUB).fluentPut("ziId", HUB)
                    .fluentPut("kind", "ai").fluentPut("name", "客厅主机").fluentPut("addressId", "1"));
        }
    }

    /** Opens a third-party device's control page as DeviceDetailAdapter does: the room's list with the device's row. */
    protected void openControlPage(com.alibaba.fastjson.JSONObject device) {
        com.alibaba.fastjson.JSONObject row = new com.alibaba.fastjson.JSONObject();
        for (String k : new String[]{"id", "deviceId", "ziId", "deviceType", "deviceModel", "name", "addressId"}) row.put(k, device.get(k));
        host.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.mivoria.z1.version5.DeviceControlByRoomActivity.class)
                .putExtra("parentBean", new com.alibaba.fastjson.JSONObject().fluentPut("devices",
                        new com.alibaba.fastjson.JSONArray().fluentAdd(row)).toJSONString())
                .putExtra("ziId", device.getString("ziId")).putExtra("id", device.getString("id")));
    }

    protected String activity() {
        return host.activity().getClass().getSimpleName();
    }
}
