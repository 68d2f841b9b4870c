package com.mivoria.z1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.ui.activity.QrCodeLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * After ScanActivity has reported the scan (login/qrcode/status/modify status 2), QrCodeLoginActivity
 * confirms the login of the TV. ScanActivity itself waits for the camera classes (CaptureFragment/CodeUtils), so the
 * test starts at the confirm screen with the extras ScanActivity passes and the stand-in in the scanned state.
 */
@Config(qualifiers = "+w360dp-h780dp-xxhdpi") // the phone's screen, which the page fits (it does not scroll)
public class QrCodeLoginTest extends MineTestBase {

    private JSONObject scanned() {
        signedInWithVoiceDevice();
        JSONObject q = new JSONObject(true).fluentPut("id", "QR1").fluentPut("clientType", 1).fluentPut("status", 2)
                .fluentPut("userId", account.userId).fluentPut("randomCode", "4821")
                .fluentPut("houseIdOfTV", account.houses.get(0).getString("id"));
        synchronized (server.state()) {
            server.state().qrLogins.put("QR1", q);
        }
        host.open(new Intent(RuntimeEnvironment.getApplication(), QrCodeLoginActivity.class)
                .putExtra("clientType", 1).putExtra("id", "QR1").putExtra("randomCode", "4821")
                .putExtra("houseIdOfTV", q.getString("houseIdOfTV")));
        return q;
    }

    @Test
    public void confirmingLogsTheTvIn() {
        JSONObject q = scanned();
        assertTrue(host.screen(), host.waitForText("电视端登录确认", 1000));
        assertTrue(host.screen(), host.find("核对码：4821") != null);
        host.tap("确认登录").waitMs(1000);
        assertEquals("登录成功", toast());
        synchronized (server.state()) {
            assertEquals(3, q.getIntValue("status"));
        }
        assertTrue(host.screen(), !host.screen().contains("QrCodeLoginActivity"));
    }

    @Test
    public void aUsedCodeGivesTheServersMessage() {
        JSONObject q = scanned();
        synchronized (server.state()) {
            q.put("status", 3);
        }
        host.tap("确认登录").waitMs(1000);
        assertEquals("二维码已使用，请刷新后重新扫描", toast());
    }

    @Test
    public void cancellingRefusesTheLogin() {
        JSONObject q = scanned();
        host.tap("取消登录").waitMs(1000);
        synchronized (server.state()) {
            assertEquals(4, q.getIntValue("status"));
        }
    }
}
