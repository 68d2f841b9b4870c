/*
 * Walks a door lock's control page through the lock's notification switches, a temporary key, its
 * unlock records grouped by day, and binding a scene to unlocking, all against the stub server.
 * The fixture adds the lock as a third-party device on the house's hub and seeds unlock events
 * over three days, with a busy middle day, so that the record list needs more than one page. A
 * second test seeds an existing unlock binding with a 90 second delay and checks that saving it
 * unchanged keeps that value. Each server-side check reads server.state() under its lock.
 */
package com.mivoria.z1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import stubserver.StubState;

/** A smart door lock's page: its notifications, a temporary key, its unlock records by day, and binding a scene to unlocking. */
public class DoorLockTest extends SecurityTestBase {
    @Test
    public void notificationsRecordsAndScene() {
        StubState.Account a = signedIn("13800008501", "abc12345");
        JSONObject lock;
        hubOf(a);
        synchronized (server.state()) {
            lock = server.state().addThird(a, HUB, "LK20260001", "023", "2", "前门门锁", "1");
            server.state().unlocked(lock, "2026-12-14 22:00:00");
            // Eighteen unlocks a minute apart, plus the two below, put 20 records on the middle
            // day. With 22 records and 20 a page, the first page holds the last day's 1 record and
            // 19 from the middle day. The second page holds the middle day's oldest record and the
            // first day's 1.
            for (int i = 0; i < 18; i++) server.state().unlocked(lock, String.format("2026-12-15 07:%02d:00", i));
            server.state().unlocked(lock, "2026-12-15 08:30:12");
            server.state().unlocked(lock, "2026-12-15 19:02:40");
            server.state().unlocked(lock, "2026-12-16 07:45:03");
        }
        openControlPage(lock);
        assertTrue(host.waitForText("客厅主机", 3000));
        assertTrue(host.waitForText("K2R", 100));

        // Each tap sends its switch to the server, which stores "1" for both.
        host.tap("cb_doorbell").waitMs(800).tap("cb_open_door").waitMs(800);
        synchronized (server.state()) {
            assertEquals("1", lock.getString("callNotifySwitch"));
            assertEquals("1", lock.getString("unlockNotifySwitch"));
        }

        host.tap("rl_temporary_key").tap("btn_get_snap_key").waitMs(800);
        String key;
        synchronized (server.state()) {
            // The key the server stored is what the page must show after the request goes through
            // the hub.
            key = lock.getString("snapKey");
        }
        assertTrue("a temporary key, through the hub", host.waitForText(key, 1000));
        host.back();

        host.tap("rl_unlock_record").waitMs(1000);
        assertEquals("UnlockRecordActivity", activity());
        assertTrue("records grouped by day, newest first", host.waitForText("2026-12-16", 2000));
        assertTrue(host.waitForText("2026-12-15", 100));
        // the second page (20 a page) goes on with 12-15, then turns to 12-14: still one group a day
        for (int i = 0; i < 3; i++) host.swipe("log_recyclerview", "up").waitMs(800);
        // Three groups after the second page means the middle day's record from page two joined
        // its existing group instead of starting a fourth one.
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) host.find("log_recyclerview")).getAdapter().getItemCount());
        host.back();

        host.tap("rl_safe_model");
        assertEquals("ModelBindTypeActivity", activity());
        host.tap("rl_unlock");
        // Confirming before a scene is picked only gives the prompt below.
        host.tap("tv_sure");
        assertEquals("请选择情景模式", toast());
        host.tap("rl_model_select");
        assertEquals("SafeModelSelectActivity", activity());
        host.waitMs(800).tap("rl_in_home_model");
        host.tap("确定");
        assertEquals("ModelBindActivity", activity());
        host.tap("tv_sure").waitMs(800);
        assertEquals("保存成功", toast());
        synchronized (server.state()) {
            // The server keeps the bound scene's name on the lock's modeTrigger.
            assertEquals("回家模式", lock.getJSONObject("modeTrigger").getString("modeName"));
        }
        host.waitMs(1500);
        assertEquals("ModelBindTypeActivity", activity());
        assertTrue("the unlock row names the scene", host.waitForText("回家模式", 500));
    }

    /** The unlock binding holds a 90 s delay, shown as "1分钟后30秒钟后": saved again untouched, it keeps 90 s. */
    @Test
    public void savesABoundDelayOfMinutesAndSeconds() {
        StubState.Account a = signedIn("13800008502", "abc12345");
        JSONObject lock;
        hubOf(a);
        synchronized (server.state()) {
            lock = server.state().addThird(a, HUB, "LK20260002", "023", "2", "前门门锁", "1");
            // A house scene that is switched off (flag 0), already bound to unlocking with a 90
            // second delay.
            server.state().scenes.put("S90", new JSONObject(true).fluentPut("id", "S90").fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("modelType", "1").fluentPut("modelName", "回家模式").fluentPut("flag", 0));
            lock.put("modeTrigger", new JSONObject(true).fluentPut("type", "unlock").fluentPut("modeId", "S90")
                    .fluentPut("modeName", "回家模式").fluentPut("validTimeAfter", 90).fluentPut("autoCloseAfterTrigger", "false"));
        }
        openControlPage(lock);
        assertTrue(host.waitForText("客厅主机", 3000));
        host.tap("rl_safe_model").tap("rl_unlock");
        assertEquals("ModelBindActivity", activity());
        // The 90 seconds are shown split into one minute and thirty seconds.
        assertTrue(host.waitForText("1分钟后30秒钟后", 500));
        host.tap("tv_sure").waitMs(800);
        assertEquals("保存成功", toast());
        synchronized (server.state()) {
            // Saving without changes must turn the shown 1 minute and 30 seconds back into 1×60+30
            // = 90.
            assertEquals(90, lock.getJSONObject("modeTrigger").getIntValue("validTimeAfter"));
        }
    }
}
