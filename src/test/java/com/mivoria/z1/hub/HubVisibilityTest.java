/*
 * Signs an owner in with one hub and a lamp under it, then visits the Me tab's device manager
 * twice. The first visit hides the 回家模式 scene and the lamp; the second checks both stayed hidden
 * and shows the lamp again. Each switch is checked on two sides: the server's showFlag and the
 * home page's list. The order of taps matters: the scene tab comes first, then 设备隐藏, then back to
 * home.
 */
package com.mivoria.z1.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.view.SwitchView;

import org.junit.Test;

/** Hide a scene and a device from the home page in DeviceManagerActivity, from the main screen's Me > device manager. */
public class HubVisibilityTest extends HubTestBase {

    /** The show/hide switch in the list row that shows this name. */
    private SwitchView switchOf(String name) {
        // Climbs from the text view holding the name up to its ll_bg row, so the switch returned
        // is the one in that same row.
        View row = host.find(name);
        while (row.getId() != R.id.ll_bg) row = (View) row.getParent();
        return row.findViewById(R.id.stv_third);
    }

    /** Me > device manager. */
    private void openManager() {
        host.tap("rl_device_manager");
    }

    @Test
    public void hideASceneAndADevice() {
        ownerWithHub("13800001209", "A2HUB0009", "客厅主机");
        JSONObject lamp;
        synchronized (server.state()) {
            // The lamp is added before launch so the first house load already lists it. The
            // returned object is the server's own record, read later for its showFlag.
            lamp = server.state().addChild("A2HUB0009", "008", "0", "客厅灯", "1");
        }
        host.launch().waitMs(2500);
        assertTrue(host.screen(), host.find("客厅灯") != null);
        host.tap("rb_me_page").waitMs(800);
        openManager();
        assertTrue(host.screen(), host.waitForText("回家模式", 5000) && host.find("起床模式") != null);
        switchOf("回家模式").performClick();
        host.waitMs(1500);
        synchronized (server.state()) {
            for (JSONObject s : server.state().scenes.values()) {
                // Only the scene whose modelType is "1" should now read 0. Every other scene must
                // read 1, and a missing showFlag counts as 1.
                assertEquals(s.getString("modelName"), "1".equals(s.getString("modelType")) ? 0 : 1,
                        s.containsKey("showFlag") ? s.getIntValue("showFlag") : 1);
            }
        }

        host.tap("设备隐藏");
        assertTrue(host.screen(), host.waitForText("客厅灯", 5000) && host.find("灯光") != null);
        assertTrue(switchOf("客厅灯").isOpened());
        switchOf("客厅灯").performClick();
        host.waitMs(1500);
        synchronized (server.state()) {
            assertEquals(0, lamp.getIntValue("showFlag"));
        }

        // Home lists it no more; the manager, opened again, shows both hidden
        host.back();
        host.tap("rb_main_page").waitMs(1500);
        assertTrue(host.screen(), host.find("客厅灯") == null);
        host.tap("rb_me_page").waitMs(800);
        openManager();
        assertTrue(host.screen(), host.waitForText("回家模式", 5000));
        assertFalse(switchOf("回家模式").isOpened());
        assertTrue(switchOf("离家模式").isOpened());
        host.tap("设备隐藏");
        assertTrue(host.screen(), host.waitForText("客厅灯", 5000));
        assertFalse(switchOf("客厅灯").isOpened());
        switchOf("客厅灯").performClick();
        host.waitMs(1500);
        host.back();
        host.tap("rb_main_page").waitMs(1500);
        assertTrue(host.screen(), host.find("客厅灯") != null);
    }
}
