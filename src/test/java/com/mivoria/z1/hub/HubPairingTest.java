package com.mivoria.z1.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

/**
 * After a device is added (the wait screen's "完成"), the main screen asks online/hasBindDevice, prompts, and
 * DeviceConnectActivity pairs stand-alone devices with the online hub; drag and drop replaces and releases the pair.
 */
public class HubPairingTest extends HubTestBase {

    private JSONObject device(String kind, String mac, String name, String room) {
        JSONObject d = new JSONObject().fluentPut("userId", owner.userId).fluentPut("houseId", owner.houses.get(0).getString("id"))
                .fluentPut("mac", mac).fluentPut("kind", kind).fluentPut("name", name).fluentPut("deviceAddress", room);
        synchronized (server.state()) {
            server.state().devices.add(d);
        }
        return d;
    }

    @Test
    public void pairReplaceAndRelease() throws Exception {
        owner = signedIn("13800001208", "abc12345");
        JSONObject hub = device("ai", "ONLINE0008", "在线主机", "1");      // a Wi-Fi hub as device/aiDevice/add binds it
        JSONObject lamp = device("alone", "ALONE00081", "台灯", "2");
        JSONObject fan = device("alone", "ALONE00082", "风扇", "3");
        host.launch().waitMs(2500);
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());

        host.open(new Intent().setClassName(host.activity(), "com.mivoria.z1.device.deviceadd.SearchWaitActivity"));
        host.tap("完成");
        assertTrue(host.screen(), host.waitForText("您还没有绑定设备，是否现在去绑定？", 3000));
        host.tap("去绑定");
        // the first visit pairs the first free device with the hub
        assertTrue(host.screen(), host.waitForText("主卧 台灯", 3000) && host.find("次卧 风扇") != null);
        assertEquals("ONLINE0008", value(lamp, "bindMac"));

        // the fan dropped on the hub's box replaces the lamp, after the code's own warning
        drag(host.find("次卧 风扇"), ((ViewGroup) host.find("vertical_RecyclerView")).getChildAt(0).findViewById(com.mivoria.z1.R.id.root_relativelayout));
        assertTrue(host.screen(), host.find("该设备只能绑定一个设备，绑定新设备后原有的将自动解除绑定") != null);
        host.tap("确定");
        assertTrue(host.screen(), host.waitForText("次卧 风扇", 3000) && host.find("主卧 台灯") != null);
        host.waitMs(500);
        assertEquals("ONLINE0008", value(fan, "bindMac"));
        assertNull(value(lamp, "bindMac"));

        // dragged back up, the fan is released and the hub waits for a device
        drag(host.find("次卧 风扇"), host.find("horizontal_RecyclerView"));
        assertTrue(host.screen(), host.waitForText("长按上方设备，拖到这里绑定", 3000));
        assertNull(value(fan, "bindMac"));
        assertEquals(2, ((ViewGroup) host.find("horizontal_RecyclerView")).getChildCount());
    }

    private Object value(JSONObject d, String key) {
        synchronized (server.state()) {
            return d.get(key);
        }
    }
}
