package com.mivoria.z1.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;

/** F1 details and switches, F6 reset and delete (the hub is back in Wi-Fi pairing mode): DeviceDetailActivity as the home hub row opens it. */
public class HubDetailTest extends HubTestBase {

    private void openDetail() {
        host.open(screen("com.mivoria.z1.mine.mydevice.DeviceDetailActivity").putExtra("ziId", hub.getString("mac"))
                .putExtra("deviceVersion", "2").putExtra("isOwner", 1).putExtra("deviceName", hub.getString("name"))
                .putExtra("devicePosition", "客厅"));
    }

    @Test
    public void switchesFollowTheHub() throws Exception {
        ownerWithHub("13800001201", "ACCF23A1B2C3", "客厅主机");
        synchronized (server.state()) {
            server.state().pairingHubs.clear();         // bound and online: not in Wi-Fi pairing mode
        }
        pushConnected();
        openDetail();
        assertTrue(host.screen(), host.waitForText("A2智能主机", 5000));
        assertTrue(host.screen(), host.find("1.0.0") != null && host.find("home-wifi") != null);

        host.tap("cb_voice_lock");
        host.waitMs(1500);
        assertEquals("1", state("childControl"));
        assertTrue(((CheckBox) host.find("cb_voice_lock")).isChecked());

        host.tap("cb_voice_night_light");
        assertTrue(host.screen(), host.waitForText("夜灯已打开", 3000));
        assertEquals("1", state("nightLight"));

        // F6: reset clears the settings on the hub.
        host.tap("rl_reset");
        host.tap("确定");
        host.waitMs(1500);
        assertEquals("重置成功", toast());
        assertNull(state("childControl"));
        assertTrue("a reset hub waits for Wi-Fi", pairing());
        synchronized (server.state()) {
            server.state().pairingHubs.clear();
        }

        host.tap("tv_delete_device");
        host.tap("确定");
        host.waitMs(2500);
        assertEquals("删除成功", toast());
        synchronized (server.state()) {
            assertFalse(server.state().devices.contains(hub));
        }
        assertTrue("a deleted hub waits for Wi-Fi", pairing());
    }

    private boolean pairing() {
        synchronized (server.state()) {
            return server.state().pairingHubs.stream().anyMatch(h -> hub.getString("mac").equals(h.getString("mac")));
        }
    }

    @Test
    public void offlineHubRefusesTheSwitch() {
        ownerWithHub("13800001202", "A2HUB0002", "卧室主机");
        synchronized (server.state()) {
            hub.put("online", "0");
        }
        openDetail();
        assertTrue(host.screen(), host.waitForText("A2智能主机", 5000));
        host.tap("cb_voice_night_light");
        assertEquals("设备不在线，设置失败", toast());
        assertFalse(((CheckBox) host.find("cb_voice_night_light")).isChecked());
        assertNull(state("nightLight"));
    }
}
