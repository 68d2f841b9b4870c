/*
 * Drives key learning and its confirm step through the stub server. Each test first calls withHub
 * to sign in with a hub, then fan() to add a fan, and then opens a learn or confirm screen.
 * IrHub.press makes the hub report a captured frame, and the checks cover the screen reached, the
 * toast, and the stub's irStudy, irLearned and irStudyFlag records. The countdown test moves the
 * main looper's clock by hand.
 */
package com.mivoria.z1.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;

import java.time.Duration;

import org.junit.Test;

import stubserver.IrHub;

/** Key learning on the first-generation hub (controlStudy, studyReady/studySuccess/studyFailed, updateStudyFlag), and the A2
 *  confirm step. */
public class LearnA1Test extends IrTestBase {

    /**
     * Id of the fan child that fan() adds; flags() and the state checks look it up by this id.
     */
    private String fanId;

    /**
     * Must run after withHub, since st is only set there. Holding st's lock keeps the stub
     * server's threads from reading the hub or child list while it changes.
     */
    private void fan(String version) {
        // Sets the hub's deviceVersion before any screen opens, so the app sees the
        // first-generation ("1") or A2 ("2") hub from the start.
        synchronized (st) {
            st.irHub(HUB).put("deviceVersion", version);
            fanId = st.addChild(HUB, "003", "0", "美的", "1").fluentPut("deviceBrand", "美的").getString("id");
        }
    }

    /**
     * Gives null until a confirm stores a flag, so a null result means no key has been confirmed
     * yet.
     */
    private JSONObject flags() {
        synchronized (st) {
            return st.child(fanId).getJSONObject("irStudyFlag");
        }
    }

    @Test
    public void learnAndConfirmCloseKeyOnA1Hub() {
        withHub("13800001211");
        fan("1");
        // the fan's control page in learn mode (fanStateTag "0", as after adding it); its "close" key opens LearnGuideActivity
        host.open(controlPage(fanId).putExtra("fanStateTag", "0"));
        host.waitMs(1000);
        host.tap("tv_fan_close");
        host.waitMs(1000);
        assertEquals(host.screen(), "LearnGuideActivity", activityName());
        synchronized (st) {
            // The close key asks the hub to study "poweroff", the same key name later checked
            // under irStudyFlag and irLearned.
            assertEquals("poweroff", st.irStudy.get(HUB).getString("key"));
        }
        // press returns the hub's answer; this well-formed frame is answered with studySuccess.
        assertEquals("studySuccess", IrHub.press(server, HUB, "1A1B2C3D5"));
        host.waitMs(500);
        assertEquals("学习成功", toast());
        // The toast comes first and the page moves on only later, so 500 ms then 1500 ms more are
        // needed before SureLearnActivity is current.
        host.waitMs(1500);
        assertEquals(host.screen(), "SureLearnActivity", activityName());
        // A successful study alone writes no flag; only the confirm tap below sets poweroff to
        // "1".
        assertNull(flags());
        host.tap("bt_sure_config");
        host.waitMs(800);
        assertEquals("1", flags().getString("poweroff"));
        synchronized (st) {
            assertEquals("1A1B2C3D5", st.child(fanId).getJSONObject("irLearned").getString("poweroff"));
        }
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
    }

    @Test
    public void garbledFrameFailsOnA1Hub() {
        withHub("13800001212");
        fan("1");
        host.open(screen("com.mivoria.z1.device.LearnGuideActivity").putExtra("learnGuide", 1).putExtra("ziId", HUB));
        host.waitMs(1000);
        // A frame the hub cannot read is answered with studyFailed, and no irLearned entry may be
        // written.
        assertEquals("studyFailed", IrHub.press(server, HUB, "noise"));
        host.waitMs(800);
        assertEquals(host.screen(), "AirAutoFailActivity", activityName());
        synchronized (st) {
            assertNull(st.child(fanId).getJSONObject("irLearned"));
        }
    }

    @Test
    public void countdownKeepsPaceAfterResume() {
        withHub("13800001214");
        fan("1");
        host.open(screen("com.mivoria.z1.device.LearnGuideActivity").putExtra("learnGuide", 1).putExtra("ziId", HUB));
        host.waitMs(1500);
        Activity guide = host.activity();
        // the user leaves the app and comes back; the countdown goes on a second a second
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(guide);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(guide);
        TextView left = guide.findViewById(R.id.bt_sec);
        // idleFor moves the paused main looper forward one second, so the timed posts of the
        // countdown run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Strips the unit to read the seconds left, e.g. "57秒" gives 57.
        int sec = Integer.parseInt(left.getText().toString().replace("秒", ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two more seconds the label must read exactly sec - 2, e.g. 55秒; a count that falls
        // faster or slower after the pause and resume fails here.
        assertEquals((sec - 2) + "秒", left.getText().toString());
    }

    @Test
    public void refusedConfirmKeepsPageOpen() {
        withHub("13800001215");
        fan("1");
        // as LearnGuideActivity opens it, for a key the hub has not kept
        host.open(screen("com.mivoria.z1.device.SureLearnActivity").putExtra("learnGuide", 1).putExtra("type", "003").putExtra("ziId", HUB));
        // No study has succeeded for this hub, so the confirm is refused with a toast.
        host.tap("bt_sure_config");
        host.waitMs(800);
        assertEquals("该按键未学习", toast());
        assertFalse(host.activity().isFinishing());
        assertNull(flags());
    }

    @Test
    public void confirmOnA2Hub() {
        withHub("13800001213");
        // An A2 hub, where the confirm page is SureLearnA2Activity.
        fan("2");
        // as FanA2Fragment opens it for the "open" key
        host.open(screen("com.mivoria.z1.devicea2.LearnGuideA2Activity").putExtra("learnGuide", 1).putExtra("ziId", HUB)
                .putExtra("deviceType", "003").putExtra("deviceId", fanId).putExtra("deviceModel", "0"));
        host.waitMs(1000);
        assertEquals("studySuccess", IrHub.press(server, HUB, "1A1B2C3D4"));
        host.waitMs(2000);
        assertEquals(host.screen(), "SureLearnA2Activity", activityName());
        host.tap("bt_sure_config");
        host.waitMs(800);
        // On the A2 hub the open key is flagged as "power", not "poweroff" as on the
        // first-generation hub.
        assertEquals("1", flags().getString("power"));
    }
}
