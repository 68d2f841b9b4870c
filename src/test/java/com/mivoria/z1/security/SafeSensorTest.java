/*
 * Tests a hub's security sensors through the UI: adding one by scanning its code and choosing a
 * room, arming it, linking a scene to it and deleting it. The other tests cover a bad checksum, a
 * hub that is already added, and the house-wide arm switch on Home. Every test first calls
 * ownerWithHub, which seeds the server and the app's static Constans fields that the screens read.
 * Sensor codes come from code(), which appends the same checksum the app checks.
 */
package com.mivoria.z1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.devicea2.safedevice.SafeDeviceActivity;
import com.mivoria.z1.devicea2.safedevice.ScanCodeActivity;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.utils.AddressNameUtil;
import com.mivoria.z1.utils.EncodingConversionTools;
import com.mivoria.z1.utils.NettyHandlerUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** A hub's security sensors: scan a sensor's code, place it, manage it; arm the house from Home. */
public class SafeSensorTest extends SecurityTestBase {
    /**
     * This field holds the same value as the inherited HUB and hides it within this class.
     */
    private static final String HUB = "ACCF23A1B2C3";
    private StubState.Account owner;

    /**
     * Unlike hubOf, this sets deviceAddress rather than addressId. It also fills the static
     * Constans.homeListEntity from the server's house list and resets deviceNumListPosition to 0.
     * Screens read these globals, so they must be set before any screen opens.
     */
    private void ownerWithHub(String mobile) {
        owner = signedIn(mobile, "abc12345");
        synchronized (server.state()) {
            server.state().devices.add(new JSONObject().fluentPut("userId", owner.userId)
                    .fluentPut("houseId", owner.houses.get(0).getString("id")).fluentPut("mac", HUB).fluentPut("ziId", HUB)
                    .fluentPut("kind", "ai").fluentPut("name", "客厅主机").fluentPut("deviceAddress", "1"));
            Constans.homeListEntity = JSON.parseObject(new JSONObject().fluentPut("flag", 1)
                    .fluentPut("data", server.state().houseList(owner)).toJSONString(), HomeListEntity.class);
        }
        Constans.deviceNumListPosition = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    /** A sensor code: "01", kind, id, then the checksum of the first 22 characters. */
    private static String code(String kind, String id) {
        // "01" plus a 2-character kind plus an 18-character id makes the 22-character head; for
        // example "01" + "12" + "A1B2C3D4E5F6A7B8C9" is 22 characters, and the upper-cased
        // checksum is appended after it.
        String head = "01" + kind + id;
        return head + EncodingConversionTools.makeChecksum(head).toUpperCase();
    }

    private void openSensors() {
        host.open(new Intent(RuntimeEnvironment.getApplication(), SafeDeviceActivity.class)
                .putExtra("ziId", HUB).putExtra("deviceAddress", "1").putExtra("devicePosition", "1"));
        host.waitMs(800);
    }

    @Test
    public void scanPlaceAndDeleteSensor() throws Exception {
        ownerWithHub("13800008201");
        // Obtained before any screen opens; the arming step later waits until server.isConnected
        // reports the push link for this user.
        NettyHandlerUtil.getInstance();
        openSensors();
        host.tap("iv_scan_device").waitMs(500);
        assertEquals("ScanCodeActivity", activity());
        scan(code("12", "A1B2C3D4E5F6A7B8C9"));
        assertEquals("SafeDevicePositionActivity", activity());
        host.tap("保存").waitMs(200);
        // Saving with no room chosen is refused with a toast, and the screen stays open.
        assertEquals("请选择位置", toast());
        host.waitMs(1100);                      // the title ignores a second tap within a second
        host.tap(AddressNameUtil.getAddressName("2")).tap("保存").waitMs(800);
        assertEquals("添加成功", toast());
        JSONObject sensor;
        synchronized (server.state()) {
            // Exactly one safety record must exist, and the checks that follow read it.
            assertEquals(1, server.state().safetyEntities.size());
            sensor = server.state().safetyEntities.get(0);
            assertEquals("012", sensor.getString("deviceType"));
            assertEquals("2", sensor.getString("addressId"));
        }
        assertEquals("SafeDeviceActivity", activity());
        host.waitMs(800);
        // Address "2" is shown as 主卧, so the new sensor must be listed under that room's heading.
        assertNotNull("listed in its room", host.find("主卧"));

        // detail: the hub is told first, its safetyVoiceSuccess push makes the app save the change
        for (int i = 0; i < 50 && !server.isConnected(owner.userId); i++) host.waitMs(100);
        host.tap("门磁报警").waitMs(1000);
        assertEquals("SafeDeviceDetailActivity", activity());
        host.tap("cb_device_defence").waitMs(1500);
        synchronized (server.state()) {
            assertEquals("a new sensor is armed; the tap disarms it", "0", sensor.getString("voiceFlag"));
        }
        host.back();
        // its page among the hub's devices, as a tap on its Home tile opens it; deleted there (subset/delete)
        host.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mivoria.z1.version4.DeviceControlActivity")
                .putExtra("ziId", HUB).putExtra("id", sensor.getString("id")));
        host.waitMs(1500);
        // host.screen() serves as the failure message, so a mismatch shows what the page
        // displayed.
        assertEquals(host.screen(), "门磁报警", ((android.widget.TextView) host.find("iv_safe_name")).getText().toString());
        // 条件联动 saved with the buffer time the page opens with (无需缓冲: no link yet)
        host.tap("rl_safe_model").waitMs(500).tap("rl_model_select").waitMs(800).tap("rl_in_home_model").tap("确定");
        host.tap("tv_sure").waitMs(800);
        assertEquals("保存成功", toast());
        host.waitMs(1500);
        // After the save, the page must show the name of the scene that was picked.
        assertEquals("the sensor's page names the linked scene", "回家模式", ((android.widget.TextView) host.find("tv_safe_model")).getText().toString());
        scrollTo("btn_exit").tap("btn_exit").waitMs(300).tap("dialog_confirm_sure").waitMs(1500);
        synchronized (server.state()) {
            // children(HUB) must be empty, so the delete removed the sensor on the server.
            assertTrue(server.state().children(HUB).isEmpty());
        }
        // Home is relaunched so its security count is read again from the server.
        host.launch().waitMs(3000);
        assertEquals("Home's security count follows", "0", ((android.widget.TextView) host.find("tv_safe_device_number")).getText().toString());
    }

    @Test
    public void wrongChecksumIsRefused() throws Exception {
        ownerWithHub("13800008202");
        openSensors();
        assertNotNull("no sensor yet: the empty-list note shows", host.find("ll_no_record"));
        host.tap("iv_scan_device").waitMs(500);
        // The code has the same shape as code() builds, "01", kind "12" and an 18-character id,
        // but its last four characters are not the checksum, so it is rejected and nothing is
        // saved.
        scan("0112A1B2C3D4E5F6A7B8C90000");
        assertEquals("请输入正确的设备码", toast());
        synchronized (server.state()) {
            assertTrue(server.state().safetyEntities.isEmpty());
        }
    }

    /** A hub already in the house, scanned or typed as AsxAddDeviceListActivity's H3E entry opens the scanner: refused where it was read;
     *  a sensor's code typed there goes on to its position. */
    @Test
    public void addedHubIsRefused() throws Exception {
        ownerWithHub("13800008204");
        // Opens the scanner as the H3E entry does, with deviceType "000" and the owner's house id.
        host.open(new Intent(RuntimeEnvironment.getApplication(), ScanCodeActivity.class).putExtra("ziId", "H3E")
                .putExtra("deviceAddress", "1").putExtra("houseId", owner.houses.get(0).getString("id")).putExtra("deviceType", "000"));
        host.waitMs(500);
        // HUB is already in the house, so scanning it shows the refusal toast, and the scanner
        // stays open.
        scan(HUB);
        assertEquals("设备已添加", toast());
        assertEquals("ScanCodeActivity", activity());
        host.tap("iv_add_by_hand").waitMs(500);
        // Typing the same hub id by hand is refused in the same way, this time on the hand-entry
        // screen.
        host.type("editText", HUB).tap("iv_funtion").waitMs(800);
        assertEquals("HandAddCodeActivity", activity());
        assertEquals("设备已添加", toast());
        host.waitMs(1100);                      // the title ignores a second tap within a second
        // A valid sensor code typed on the same screen goes on to the room choice.
        host.type("editText", code("12", "A1B2C3D4E5F6A7B8C9")).tap("iv_funtion").waitMs(800);
        assertEquals("SafeDevicePositionActivity", activity());
    }

    @Test
    public void armFromHome() {
        ownerWithHub("13800008203");
        synchronized (server.state()) {
            // The house needs at least one sensor before Home shows the security panel.
            server.state().addSensor(owner, HUB, code("12", "A1B2C3D4E5F6A7B8C9"));
        }
        host.launch().waitMs(3000);
        assertNotNull("security panel shows", host.find("stv_safe_switch"));
        // Each tap toggles the house's safeSwitch: the first sets it to "1", the second back to
        // "0".
        host.tap("stv_safe_switch").waitMs(1000);
        assertNotNull(host.find("布防状态中"));
        synchronized (server.state()) {
            assertEquals("1", owner.houses.get(0).getString("safeSwitch"));
        }
        host.tap("stv_safe_switch").waitMs(1000);
        assertNotNull(host.find("撤防状态中"));
        synchronized (server.state()) {
            assertEquals("0", owner.houses.get(0).getString("safeSwitch"));
        }
    }
}
