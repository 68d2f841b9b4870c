/*
 * Checks DeviceDetailActivity for an owned hub: its switches, reset, delete, the cloud firmware
 * upgrade, and refusal while offline. Each test first creates the owner and hub through
 * ownerWithHub, which sets the hub field that openDetail and pairing() read. It then drives taps
 * and checks toasts, widget states, hub fields through state(), and the server's list of hubs in
 * Wi-Fi pairing mode. That shared list is read and cleared only under the server state's lock.
 */
package com.mivoria.z1.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;

/** Details and switches, reset and delete (the hub is back in Wi-Fi pairing mode): DeviceDetailActivity as the home hub row opens it. */
public class HubDetailTest extends HubTestBase {

    /**
     * Builds the detail intent from the current hub's mac and name, as owner (isOwner 1) and with
     * deviceVersion "2". It must run after ownerWithHub has set hub.
     */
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

        scrollTo("cb_voice_lock").tap("cb_voice_lock");
        host.waitMs(1500);
        // The child-lock switch is stored as "1" on the hub, and the box stays checked once the
        // reply has come back.
        assertEquals("1", state("childControl"));
        assertTrue(((CheckBox) host.find("cb_voice_lock")).isChecked());

        scrollTo("cb_voice_night_light").tap("cb_voice_night_light");
        assertTrue(host.screen(), host.waitForText("夜灯已打开", 3000));
        assertEquals("1", state("nightLight"));

        // reset clears the settings on the hub.
        scrollTo("rl_reset").tap("rl_reset");
        host.tap("确定");
        host.waitMs(1500);
        assertEquals("重置成功", toast());
        // After the reset, the child-lock value is gone from the hub altogether (null), not merely
        // set to "0".
        assertNull(state("childControl"));
        assertTrue("a reset hub waits for Wi-Fi", pairing());
        // The pairing list is cleared again, so the check after the delete proves that the delete
        // itself put the hub back in pairing mode.
        synchronized (server.state()) {
            server.state().pairingHubs.clear();
        }

        scrollTo("tv_delete_device").tap("tv_delete_device");
        host.tap("确定");
        host.waitMs(2500);
        assertEquals("删除成功", toast());
        synchronized (server.state()) {
            // The hub's own object must be gone from the server's device list.
            assertFalse(server.state().devices.contains(hub));
        }
        assertTrue("a deleted hub waits for Wi-Fi", pairing());
    }

    /**
     * True when any hub in pairing mode has this hub's mac. It matches by mac string, not by
     * object.
     */
    private boolean pairing() {
        synchronized (server.state()) {
            return server.state().pairingHubs.stream().anyMatch(h -> hub.getString("mac").equals(h.getString("mac")));
        }
    }

    /** The detail's firmware row opens SolidVersionActivity; its 远程升级 button upgrades the hub through the cloud. */
    @Test
    public void firmwareRowUpgradesFromTheCloud() throws Exception {
        ownerWithHub("13800001203", "A2HUB0003", "客厅主机");
        openDetail();
        assertTrue(host.screen(), host.waitForText("1.0.0", 5000));
        scrollTo("rl_device_solid_version").tap("rl_device_solid_version");
        assertTrue(host.screen(), host.waitForText("2.0.1", 3000));
        host.tap("远程升级");
        assertTrue(host.screen(), host.waitForText("正在升级中…", 3000));
        // Gives the upgrade five seconds to finish before its success toast is read.
        host.waitMs(5000);
        assertEquals("固件升级成功", toast());
        synchronized (server.state()) {
            assertEquals("2.0.1", hub.getString("firmwareVersion"));
        }
    }

    @Test
    public void offlineHubRefusesTheSwitch() {
        ownerWithHub("13800001202", "A2HUB0002", "卧室主机");
        synchronized (server.state()) {
            // Marks the hub offline ("0") on the server before the page opens, so the page loads
            // it offline.
            hub.put("online", "0");
        }
        openDetail();
        assertTrue(host.screen(), host.waitForText("A2智能主机", 5000));
        scrollTo("cb_voice_night_light").tap("cb_voice_night_light");
        assertEquals("设备不在线，设置失败", toast());
        // The refused switch leaves its box unchecked, and the hub gets no night-light value.
        assertFalse(((CheckBox) host.find("cb_voice_night_light")).isChecked());
        assertNull(state("nightLight"));
    }
}
