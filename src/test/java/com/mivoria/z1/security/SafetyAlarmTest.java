/*
 * Raises door-sensor alarms through the server's HTTP endpoint while the app's push socket is
 * open. With the house disarmed no popup may appear; after the house is armed from Home, one must.
 * The test then closes the popup and checks that the alarm was marked read, and that the message
 * log lists the alarm and clears it on both screen and server. Last, it replays the saved alarms
 * into FullDialogFragment and recreates the activity to check the popup survives.
 */
package com.mivoria.z1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.mivoria.z1.database.entity.entitya2.SafeLogEntity;
import com.mivoria.z1.devicea2.safedevice.dialog.FullDialogFragment;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import stubserver.StubState;

/** A door sensor raises an alarm on the stand-in, none while the house is disarmed; armed from Home, the main screen
 *  pops the alarm up; Me > messages > security lists and clears it. */
public class SafetyAlarmTest extends SecurityTestBase {

    @Test
    public void alarmPopsUpAndIsLogged() throws Exception {
        StubState.Account a = signedIn("13800008101", "abc12345");
        hubOf(a);
        String id;
        synchronized (server.state()) {      // a door sensor of the hub (Home's security panel shows)
            // Address "2" puts the sensor in 主卧, which the popup must show later.
            id = server.state().addSensor(a, HUB, "0012A1B2").fluentPut("addressId", "2").fluentPut("name", "门磁").getString("id");
        }
        host.launch().waitMs(2500);
        // Waits up to about 5 s for the push socket, since alarms reach the app over it.
        for (int i = 0; i < 50 && !server.isConnected(a.userId); i++) host.waitMs(100);
        assertTrue("push socket open", server.isConnected(a.userId));

        // Runs the disarmed case first, and in it arms the house only after its alarm has been
        // raised. Swapping the order would make the first alarm arrive while armed.
        for (boolean armed : new boolean[]{false, true}) {
            // Each request raises one alarm for the sensor, sending the session id stored by the
            // sign-in.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/safety/raiseWran?id=" + id + "&session="
                    + SharedpreferencesUtil.get("sessionId", "")).openConnection();
            assertEquals(200, c.getResponseCode());
            // waitForText returns false after its 3 s timeout when nothing shows, which the
            // disarmed pass expects.
            assertEquals("popup only when armed", armed, host.waitForText("门磁告警", 3000));
            if (!armed) host.tap("stv_safe_switch").waitMs(1000);        // 布防
        }
        assertNotNull("in the sensor's room", host.find("主卧"));
        assertNotNull("the close key's word", host.find("关闭"));
        // Closing the popup must also mark the shown alarm read on the server.
        host.tap("dialog_cancel_ok").waitMs(300);
        assertNull(host.find("门磁告警"));
        synchronized (server.state()) {
            assertTrue("shown alarms are marked seen", a.safeMsgs.get(0).getBooleanValue("read"));
        }
        // A snapshot taken before the log is cleared, used later to rebuild the popup.
        String alarms = JSON.toJSONString(a.safeMsgs);

        host.tap("rb_me_page").waitMs(800).tap("rl_person_iv_person_feed_back").waitMs(800);
        host.tap("rl_safe_message").waitMs(1500);
        assertEquals("SafeMessageActivity", activity());
        assertNotNull("the log lists the alarm by day", host.find("今天"));
        assertNotNull(host.find("门磁告警"));
        String time = ((android.widget.TextView) host.find("tv_log_time")).getText().toString();
        // A time ending in 后 would read as a future time; a just-raised alarm must not.
        assertTrue("an alarm just raised reads as past: " + time, !time.endsWith("后"));
        host.tap("清空").waitMs(800);
        assertNull("the cleared log leaves the screen", host.find("门磁告警"));
        synchronized (server.state()) {
            assertTrue("log cleared on the stand-in", a.safeMsgs.isEmpty());
        }
        // the popup as the main screen shows it, here over a screen the system recreates (rotation, process restore)
        new FullDialogFragment(host.activity(), JSON.parseArray(alarms, SafeLogEntity.ObjBean.class))
                .show(((FragmentActivity) host.activity()).getSupportFragmentManager(), "FullDialogFragment");
        // Recreating the activity makes the system rebuild the dialog fragment, which must still
        // list its alarm.
        host.activity().recreate();
        assertNotNull("the recreated popup lists its alarm", host.settle().find("门磁告警"));
    }
}
