package com.mivoria.z1.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.view.SwitchView;

import org.junit.Test;

/** F9: hide a device from the home page in DeviceManagerActivity (Me > device manager), tab "设备隐藏". */
public class HubVisibilityTest extends HubTestBase {

    @Test
    public void hideADevice() {
        ownerWithHub("13800001209", "A2HUB0009", "客厅主机");
        JSONObject lamp;
        synchronized (server.state()) {
            lamp = server.state().addChild("A2HUB0009", "008", "0", "客厅灯", "1");
        }
        host.open(screen("com.mivoria.z1.version5.manager.DeviceManagerActivity"));
        assertTrue(host.screen(), host.waitForText("暂无场景", 5000));
        host.tap("设备隐藏");
        assertTrue(host.screen(), host.waitForText("客厅灯", 5000) && host.find("灯光") != null);
        assertTrue(((SwitchView) host.find("stv_third")).isOpened());

        host.tap("stv_third");
        host.waitMs(1500);
        synchronized (server.state()) {
            assertEquals(0, lamp.getIntValue("showFlag"));
        }

        // opened again, the list shows it hidden
        host.back();
        host.open(screen("com.mivoria.z1.version5.manager.DeviceManagerActivity"));
        host.tap("设备隐藏");
        assertTrue(host.screen(), host.waitForText("客厅灯", 5000));
        assertFalse(((SwitchView) host.find("stv_third")).isOpened());
    }
}
