/*
 * Covers a model-2 curtain child in DeviceControlActivity, opened through
 * SwitchControlTest.controlIntent with the push socket up. The test opens, stops, moves the
 * curtain by slider and closes it, checking the caption and travelControl in lastInfo each time.
 * It then removes the child from server state, so the next command gets the server's error toast.
 * A second test opens a window opener in the by-room activity and checks its open and close.
 * last() gives both tests a locked copy of a child's last command.
 */
package com.mivoria.z1.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.utils.NettyHandlerUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import stubserver.StubState;

/**
 * A curtain's page (Curtain5Fragment) in DeviceControlActivity, opened as MainFragment4's tile opens it: open, stop,
 * travel by the slider (dimming curtain, model 2), close; the hub's appControll push changes what the page shows.
 */
public class CurtainControlTest extends AppTestBase {

    @Test
    public void openStopTravelClose() throws Exception {
        StubState.Account a = signedIn("13800000004", "abc12345");
        StubState st = server.state();
        JSONObject curtain;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB004").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "2"));
            curtain = st.addChild("Z1HUB004", "009", "2", "客厅窗帘", "2");
        }
        String id = curtain.getString("id");
        NettyHandlerUtil.getInstance();
        // Waits up to 5 s for the push socket to register the session; the captions checked below
        // follow the hub's push.
        for (int i = 0; i < 50 && !server.isConnected(a.userId); i++) Thread.sleep(100);

        host.open(SwitchControlTest.controlIntent(a, "Z1HUB004", id));
        assertTrue(host.waitForText("客厅窗帘已关闭", 3000));

        scrollTo("tv_first_control").tap("tv_first_control");
        assertTrue(host.waitForText("客厅窗帘已开启", 3000));
        // Opening sends full travel, 100, and closing later sends 0.
        assertEquals("100", last(st, id).getString("travelControl"));

        host.tap("tv_second_control").waitMs(800);         // stop: the curtain stays where it is
        // openFlag stays 1 after stop, so stopping does not count as closing.
        assertEquals("1", last(st, id).getString("openFlag"));

        SeekBar bar = (SeekBar) host.find("sb_lightness");
        bar.setProgress(40);
        // The bar's 40 goes through unchanged to travelControl 40 and the 40% caption.
        Shadows.shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        host.waitMs(800);
        assertEquals("40", last(st, id).getString("travelControl"));
        assertTrue(host.waitForText("40%", 1000));

        host.tap("tv_third_control");
        assertTrue(host.waitForText("客厅窗帘已关闭", 3000));
        assertEquals("0", last(st, id).getString("travelControl"));

        // removed meanwhile on another phone: the server's message
        synchronized (st) {
            // Only server state loses the child; the open page still holds its id, so the next tap
            // sends a command for a device the server no longer has.
            st.devices.remove(st.child(id));
        }
        host.tap("tv_first_control").waitMs(1000);
        // Reads the latest toast through SwitcherTimeTest's helper.
        assertEquals("设备不存在", SwitcherTimeTest.toastText());
        NettyHandlerUtil.closeCtx();
    }

    /** A window opener's page in DeviceControlByRoomActivity (the room's pages from appliance/list). */
    @Test
    public void windowOpenerOpensAndCloses() throws Exception {
        StubState.Account a = signedIn("13800000021", "abc12345");
        StubState st = server.state();
        JSONObject window;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB021").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "3"));
            window = st.addChild("Z1HUB021", "021", "1", "开窗器", "3");
        }
        NettyHandlerUtil.getInstance();
        for (int i = 0; i < 50 && !server.isConnected(a.userId); i++) Thread.sleep(100);
        // Floor of the chosen room, as in the other by-room tests.
        Constans.localAddFloorId = "1";
        host.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mivoria.z1.version5.DeviceControlByRoomActivity")
                .putExtra("ziId", "Z1HUB021").putExtra("addressId", "3").putExtra("id", window.getString("id")));
        assertTrue(host.waitForText("窗户已关闭", 3000));
        // The buttons are found by their label text rather than by view id.
        host.tap("开");
        assertTrue(host.waitForText("窗户已打开", 3000));
        assertEquals("1", last(st, window.getString("id")).getString("openFlag"));
        host.tap("关");
        assertTrue(host.waitForText("窗户已关闭", 3000));
        assertEquals("0", last(st, window.getString("id")).getString("openFlag"));
        NettyHandlerUtil.closeCtx();
    }

    /**
     * Clones lastInfo while holding the state's lock, so the caller asserts on a snapshot that
     * later commands cannot change under it.
     */
    static JSONObject last(StubState st, String id) {
        synchronized (st) {
            return st.child(id).getJSONObject("lastInfo").clone();
        }
    }
}
