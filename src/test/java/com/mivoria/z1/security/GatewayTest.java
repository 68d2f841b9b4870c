/*
 * Drives a gateway's detail screen and the control pages of its child devices through the UI, then
 * checks that the server state changed to match. Each test first calls ownerWithGateway, which
 * signs in and adds a hub, a gateway and a door sensor to the stub server. It then opens a page
 * the way the app would and taps through it. Assertions read the JSONObjects the server itself
 * holds, always under the state's lock, so they see what the app's requests wrote without fetching
 * anything again.
 */
package com.mivoria.z1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.gateway.GatewayDetailActivity;
import com.mivoria.z1.utils.AddressNameUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** A Lechange gateway's details (rename, delete) and one of its sensors' pages (arm, delete). */
public class GatewayTest extends SecurityTestBase {
    /**
     * SENSOR's id is GW's id plus a suffix, and ownerWithGateway also links it to GW through
     * parentDeviceId; the delete test relies on that link to remove the sensor along with the
     * gateway.
     */
    private static final String GW = "5J0ABCD1234", SENSOR = "5J0ABCD1234-01";
    /**
     * Both fields point at the server's own records, so the app's changes show up in them
     * directly; read them only while holding the server.state() lock.
     */
    private JSONObject gateway, sensor;

    /**
     * Signs in, adds HUB to the account's first house, then registers the gateway (type "022") and
     * the sensor (type "012") as third-party devices of that hub, with the sensor pointing at GW
     * as its parent.
     */
    private StubState.Account ownerWithGateway(String mobile) {
        StubState.Account a = signedIn(mobile, "abc12345");
        hubOf(a);
        synchronized (server.state()) {
            gateway = server.state().addThird(a, HUB, GW, "022", "1", "客厅网关", "1");
            sensor = server.state().addThird(a, HUB, SENSOR, "012", "1", "门磁", "2").fluentPut("parentDeviceId", GW);
        }
        return a;
    }

    @Test
    public void renameAndDeleteGateway() {
        ownerWithGateway("13800008401");
        // as DeviceDetailAdapter opens a 022 row
        host.open(new Intent(RuntimeEnvironment.getApplication(), GatewayDetailActivity.class).putExtra("ziId", HUB)
                .putExtra("deviceName", "客厅网关").putExtra("deviceModel", "1").putExtra("deviceType", "022")
                .putExtra("deviceId", GW).putExtra("addressId", "1"));
        // The first wait gives the page up to 3 s to load; the texts after it are drawn by then,
        // so 100 ms each is enough.
        assertTrue(host.waitForText("ARC2000E", 3000));
        assertTrue(host.waitForText("Home-WiFi", 100));
        assertTrue(host.waitForText(GW, 100));

        // The top row opens the rename dialog; the new name must appear both on screen and in the
        // server record.
        host.tap("rl_device_detail_top").type("et_confirm_title", "门厅网关").tap("dialog_confirm_sure");
        assertTrue(host.waitForText("门厅网关", 3000));
        synchronized (server.state()) {
            assertEquals("门厅网关", gateway.getString("deviceName"));
        }

        host.tap("tv_device_address");
        assertEquals("ChooseRoomInFloorActivity", activity());
        // The 300 ms pause lets the room list draw before the tap; AddressNameUtil turns address
        // id "2" into the label the list shows.
        host.waitMs(300).tap(AddressNameUtil.getAddressName("2")).tap("bt_start_config").waitMs(1000);
        assertEquals("GatewayDetailActivity", activity());
        assertTrue("shows the new room", host.waitForText(AddressNameUtil.getAddressName("2"), 500));
        synchronized (server.state()) {
            assertEquals("2", gateway.getString("addressId"));
        }

        host.tap("tv_delete_device").tap("dialog_confirm_sure").waitMs(1500);
        // After the delete no screen may be left, in which case host.activity() is null and
        // String.valueOf yields "null", so the assertion still holds.
        assertNotEquals("GatewayDetailActivity", String.valueOf(host.activity() == null ? null : activity()));
        synchronized (server.state()) {
            assertNull(server.state().third(GW));
            assertNull("its sensors go with it", server.state().third(SENSOR));
        }
    }

    @Test
    public void armAndDeleteSensor() {
        ownerWithGateway("13800008402");
        // Builds the room-list row from the sensor record and opens its control page as
        // DeviceDetailAdapter would.
        openControlPage(sensor);
        assertTrue(host.waitForText("客厅网关", 3000));
        assertTrue(host.waitForText("门磁感应器", 100));
        assertTrue(host.waitForText("90%", 100));

        host.tap("cb_device_defence").waitMs(1000);
        synchronized (server.state()) {
            // The sensor starts armed, so a single tap must leave voiceFlag at "0".
            assertEquals("an armed sensor is disarmed by the tap", "0", sensor.getString("voiceFlag"));
        }
        // Deleting from the sensor's page removes only the sensor, keeps its parent gateway, and
        // closes every screen.
        host.tap("btn_exit").tap("dialog_confirm_sure").waitMs(1500);
        synchronized (server.state()) {
            assertNull(server.state().third(SENSOR));
            assertTrue("the gateway stays", server.state().third(GW) != null);
        }
        assertNull(host.activity());
    }

    @Test
    public void lockGetsTemporaryKey() {
        StubState.Account a = ownerWithGateway("13800008403");
        JSONObject lock;
        synchronized (server.state()) {
            // A lock of type "023" is added under the same gateway, in the same way as the sensor.
            lock = server.state().addThird(a, HUB, "5J0ABCD1234-02", "023", "0", "前门门锁", "1").fluentPut("parentDeviceId", GW);
        }
        openControlPage(lock);
        assertTrue(host.waitForText("智能门锁", 3000));
        host.waitMs(500).tap("rl_temporary_key");
        assertEquals("TemporaryKeyActivity", activity());
        assertTrue(host.waitForText("暂无有效的临时密码", 500));
        host.tap("btn_get_snap_key").waitMs(800);
        String key;
        synchronized (server.state()) {
            // The key is whatever value the server generated; reading it back keeps the test
            // independent of that value.
            key = lock.getString("snapKey");
        }
        assertTrue("the new key shows", host.waitForText(key, 1000));
    }
}
