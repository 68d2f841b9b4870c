/*
 * Adds a hub with three climate children in room 2 and a socket in room 1, then opens the by-room
 * control activity with the heating child's id. The test walks the pager: floor heating set by
 * slider, fresh air set by switch and speed, thermostat set by switch, mode and one temperature
 * step. Each step is checked on screen and in the child's lastInfo, which last() copies out of
 * server state. A second test checks that touching the heating slider without moving it keeps the
 * temperature the hub reported.
 */
package com.mivoria.z1.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.utils.NettyHandlerUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubState;

/**
 * A room's floor heating, fresh air and thermostat as pages of DeviceControlByRoomActivity, opened as the add flow
 * opens it (ziId, addressId, id; the room chosen on floor 1): the pages come from appliance/list, each command goes
 * through subset/control and the hub's appControll push changes what the page shows.
 */
public class ClimateControlTest extends AppTestBase {

    @Test
    public void floorHeatingFreshAirThermostat() throws Exception {
        StubState.Account a = signedIn("13800000040", "abc12345");
        StubState st = server.state();
        JSONObject heating, fresh, thermo;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB040").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "2"));
            heating = st.addChild("Z1HUB040", "050", "1", "地暖", "2");
            fresh = st.addChild("Z1HUB040", "049", "1", "新风", "2");
            thermo = st.addChild("Z1HUB040", "040", "1", "温控器", "2");
            st.addChild("Z1HUB040", "010", "1", "客厅插座", "1");         // another room: no page
        }
        // Opens the push socket and waits up to 50 × 100 ms for the server to see the session,
        // because the page's captions follow the hub's appControll push.
        NettyHandlerUtil.getInstance();
        for (int i = 0; i < 50 && !server.isConnected(a.userId); i++) Thread.sleep(100);
        // Floor of the chosen room, as the add flow leaves it before opening this activity.
        Constans.localAddFloorId = "1";
        host.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mivoria.z1.version5.DeviceControlByRoomActivity")
                .putExtra("ziId", "Z1HUB040").putExtra("addressId", "2").putExtra("deviceAddress", "2")
                .putExtra("id", heating.getString("id")).putExtra("relatedStatus", "-1"));
        // The heating page shows first, still closed, before any command is sent.
        assertTrue(host.waitForText("地暖", 3000));
        assertTrue(host.waitForText("已关闭", 3000));

        // Turning the heating on brings up its temperature, 26 here, before the slider is used.
        host.tap("tv_first_control");
        assertTrue(host.waitForText(" 26", 3000));
        SeekBar bar = (SeekBar) host.find("sb_lightness");
        bar.setProgress(50);                                      // 25 ℃
        // The listener is taken from the Robolectric shadow and stopped by hand, as a lifted
        // finger would do, so the page acts on the new progress.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertTrue(host.waitForText(" 25", 3000));
        // The command's temp matches the shown 25, so the slider and the sent value agree.
        assertEquals("25", last(st, heating).getString("temp"));

        ViewPager pager = (ViewPager) host.find("mvp_main_top");
        // Index 1 is the fresh-air page and index 2 the thermostat, as the asserts after each
        // switch confirm. No animation, so the next find sees the new page at once.
        pager.setCurrentItem(1, false);
        assertTrue(host.waitForText("新风", 3000));
        host.tap("tv_fan_open").waitMs(500);
        host.tap("高速");
        assertTrue(waitText("tv_air_wind_icon", "高速风"));
        assertEquals("1", last(st, fresh).getString("openFlag"));
        assertEquals("high", last(st, fresh).getString("speed"));

        pager.setCurrentItem(2, false);
        assertTrue(host.waitForText("温控器", 3000));
        host.tap("tv_fan_open").waitMs(500);
        host.tap("制热").waitMs(500);
        host.tap("温度＋");
        // The caption must equal " 27" exactly, and the last command carries both mode heat and
        // temp 27.
        assertTrue(waitText("tv_air_temp_icon", " 27"));
        assertEquals("heat", last(st, thermo).getString("model"));
        assertEquals("27", last(st, thermo).getString("temp"));
        // Closes the push socket so it does not carry over into the next test.
        NettyHandlerUtil.closeCtx();
    }

    /** A floor heating that reports 25 ℃: touching its slider without moving it keeps 25 ℃. */
    @Test
    public void floorHeatingTouchKeepsReportedTemperature() throws Exception {
        StubState.Account a = signedIn("13800000041", "abc12345");
        StubState st = server.state();
        JSONObject heating;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB041").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "2"));
            heating = st.addChild("Z1HUB041", "050", "1", "地暖", "2");
            // Before the page opens, the heating is set on at 25, so the page starts from a
            // reported value.
            st.child(heating.getString("id")).getJSONObject("lastInfo").fluentPut("openFlag", "1").put("temp", "25");
        }
        Constans.localAddFloorId = "1";
        host.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mivoria.z1.version5.DeviceControlByRoomActivity")
                .putExtra("ziId", "Z1HUB041").putExtra("addressId", "2").putExtra("deviceAddress", "2")
                .putExtra("id", heating.getString("id")).putExtra("relatedStatus", "-1"));
        assertTrue(host.waitForText(" 25", 3000));
        SeekBar bar = (SeekBar) host.find("sb_lightness");
        // Start then stop with no setProgress between them behaves like a touch that does not move
        // the bar.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        host.waitMs(1000);
        // The command sent on release still carries the reported 25.
        assertEquals("25", last(st, heating).getString("temp"));
    }

    /**
     * Polls up to 30 times, 100 ms apart, about 3 s. It compares the whole text of one TextView
     * with contentEquals, so a longer text that only contains the wanted one does not pass.
     */
    private boolean waitText(String id, String text) {
        for (int i = 0; i < 30; i++) {
            if (text.contentEquals(((TextView) host.find(id)).getText())) return true;
            host.waitMs(100);
        }
        return false;
    }

    /**
     * Delegates to CurtainControlTest.last by the child's id, which returns a copy of lastInfo
     * taken under the state's lock.
     */
    static JSONObject last(StubState st, JSONObject c) {
        return CurtainControlTest.last(st, c.getString("id"));
    }
}
