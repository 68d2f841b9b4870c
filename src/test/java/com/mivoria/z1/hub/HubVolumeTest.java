/*
 * Opens the hub's detail screen with the extras its list would pass, then goes to the volume
 * screen. It sets level 4 and then turns volume off, each time checking the hub's record on the
 * server and the labels. Finally, after going back, it checks that the detail screen shows the off
 * state.
 */
package com.mivoria.z1.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;

/** DeviceDetailActivity "volume" opens DeviceVoiceActivity; a level is applied by the hub and reported back by push. */
public class HubVolumeTest extends HubTestBase {

    @Test
    public void volumeLevelAndSwitchApplied() throws Exception {
        ownerWithHub("13800001203", "A2HUB0003", "书房主机");
        // Waits for the push session with up to 50 polls of 100 ms, without failing if it never
        // comes, so the hub's reports can reach the screens.
        pushConnected();
        host.open(screen("com.mivoria.z1.mine.mydevice.DeviceDetailActivity").putExtra("ziId", "A2HUB0003")
                .putExtra("deviceVersion", "2").putExtra("isOwner", 1).putExtra("deviceName", "书房主机")
                .putExtra("devicePosition", "书房"));
        assertTrue(host.screen(), host.waitForText("A2智能主机", 5000));
        scrollTo("rl_device_voice").tap("rl_device_voice");
        assertEquals(host.screen(), "com.mivoria.z1.mine.mydevice.DeviceVoiceActivity", host.activity().getClass().getName());

        host.tap("rl_stage_four");
        host.waitMs(1500);
        assertEquals("4", state("voiceControl"));
        assertEquals("4", ((TextView) host.find("tv_voice_stage")).getText().toString());

        host.tap("cb_voice_lock");
        host.waitMs(1500);
        // Unchecking cb_voice_lock turns volume off: voiceSwitch becomes "0" and the label
        // switches from the level to the off text.
        assertEquals("0", state("voiceSwitch"));
        assertEquals("音量已关闭", ((TextView) host.find("tv_voice_stage")).getText().toString());
        assertFalse(((CheckBox) host.find("cb_voice_lock")).isChecked());

        host.back();
        host.waitMs(1000);
        TextView stage = (TextView) host.find("tv_voice_stage");
        assertEquals("音量已关闭", stage.getText().toString());
        // tv_voice_high, its anchor, is hidden: the text still keeps clear of the row's 音量 label
        assertTrue(stage.getLeft() >= ((android.view.ViewGroup) stage.getParent()).getChildAt(0).getRight());
    }
}
