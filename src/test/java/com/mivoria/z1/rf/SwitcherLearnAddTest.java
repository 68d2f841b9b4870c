/*
 * Adds 433 sockets (deviceType 010) by learning or by the hub's RF search, and checks the stored
 * child against st. The learn test needs no push socket. The two search tests call pushSocket()
 * first, because their results arrive as pushes. The @Config qualifiers set the screen size; the
 * page does not scroll, so every view the tests tap has to fit on it.
 */
package com.mivoria.z1.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.new433.switcher.SwitcherOneActivity;
import com.mivoria.z1.version4.DeviceControlActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A 433 socket added by learning, from the screen the Home "+" socket entry opens (MainFragment4 "010"). */
@Config(qualifiers = "+w360dp-h780dp-xxhdpi") // the phone's screen, which the page fits (it does not scroll)
public class SwitcherLearnAddTest extends RfTestBase {

    @Test
    public void learnTestAndSave() {
        hub("13800000210", "Z1HUB210");
        host.open(new Intent(RuntimeEnvironment.getApplication(), SwitcherOneActivity.class)
                .putExtra("ziId", "Z1HUB210").putExtra("deviceType", "010").putExtra("deviceAddress", "2"));
        host.tap("智能插座").waitMs(300);
        // The name picked here becomes the saved deviceName and is shown on the socket's page
        // afterwards.
        host.tap("电蚊香").waitMs(300);
        host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(1000);
        // Finding bt_sure_config shows that learning moved the flow on to the test and save page.
        assertTrue("learned: the test and save page", host.find("bt_sure_config") != null);
        // Tries the learned code before saving; the save that follows still stores that same code.
        host.tap("tv_open_light").waitMs(500);
        host.tap("bt_sure_config").waitMs(1500);

        List<JSONObject> sockets = children("Z1HUB210", "010");
        assertEquals(1, sockets.size());
        assertEquals("电蚊香", sockets.get(0).getString("deviceName"));
        synchronized (st) {
            // The saved code must equal the first code the hub learned.
            assertEquals(st.rfLearned.get("Z1HUB210").get(0).getString("code"), sockets.get(0).getString("code"));
        }
        assertTrue(host.activity() instanceof DeviceControlActivity);
        assertTrue("the socket's page reads the name given at add", host.waitForText("电蚊香", 3000));
    }

    /** A smart socket found by the hub's RF search (yblLightSearch push), opened the way the hotel list opens it (largeClass 5). */
    @Test
    public void socketFoundBySearch() throws Exception {
        hub("13800000220", "Z1HUB220");
        pushSocket();
        host.open(new Intent(RuntimeEnvironment.getApplication(), com.mivoria.z1.new433.switcher.SwitcherStepOneActivity.class)
                .putExtra("ziId", "Z1HUB220").putExtra("deviceType", "010").putExtra("largeClass", "5").putExtra("isFirst", "1")
                .putExtra("deviceAddress", "1").putExtra("plugType", "0").putExtra("addressId", "1"));
        // Time for the search pushes to arrive and the test and save page to appear.
        host.waitMs(2500);
        assertTrue("found: the test and save page", host.find("bt_sure_config") != null);
        host.tap("bt_sure_config").waitMs(1500);

        List<JSONObject> sockets = children("Z1HUB220", "010");
        assertEquals(1, sockets.size());
        synchronized (st) {
            // The saved yblId must be that of the first controller in the hub's nearby list.
            assertEquals("the first controller the hub heard", st.rfNearby.get("Z1HUB220").get(0).getString("yblId"), sockets.get(0).getString("yblId"));
        }
        assertTrue(host.activity() instanceof DeviceControlActivity);
    }

    /** A search that hears no socket ends in 重试 after the countdown; 重试 searches again and takes the socket it hears. */
    @Test
    public void retryAfterEmptySearch() throws Exception {
        hub("13800000230", "Z1HUB230");
        pushSocket();
        synchronized (st) {
            // An empty nearby list for this hub makes the search hear nothing, so the countdown
            // runs out.
            st.rfNearby.put("Z1HUB230", new ArrayList<>());
        }
        host.open(new Intent(RuntimeEnvironment.getApplication(), com.mivoria.z1.new433.switcher.SwitcherStepOneActivity.class)
                .putExtra("ziId", "Z1HUB230").putExtra("deviceType", "010").putExtra("largeClass", "5").putExtra("isFirst", "1")
                .putExtra("deviceAddress", "1").putExtra("plugType", "0").putExtra("addressId", "1"));
        host.waitMs(1500);
        // Advances the main looper's clock by 60 seconds, so the countdown ends without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue("the countdown ran out: retry", host.waitForText("重试", 1000));
        synchronized (st) {
            // With the key removed the hub is no longer held to an empty list, so the retry hears
            // a socket as socketFoundBySearch does.
            st.rfNearby.remove("Z1HUB230"); // the socket now in range
        }
        // On this page bt_start_config is the 重试 key; the 2500 ms wait gives the new search time
        // to answer.
        host.tap("bt_start_config").waitMs(2500);
        assertTrue("found on retry: the test and save page", host.find("bt_sure_config") != null);
    }
}
