package com.mivoria.z1.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import stubserver.IrHub;

/** Learn a fan's "open" key from its own remote (studyReady, then studySuccess); a garbled frame fails. A key's
 *  learn page left, a one-key match that follows gets the remote's frame. */
public class LearnKeyTest extends IrTestBase {

    private String fanId;

    private void openLearnGuide() {
        synchronized (st) {
            JSONObject fan = st.addChild(HUB, "003", "0", "美的", "1").fluentPut("deviceBrand", "美的");
            fanId = fan.getString("id");
        }
        host.open(learnGuide());
        host.waitMs(1000);
    }

    /** As FanA2Fragment opens the learn page for the "open" key. */
    private android.content.Intent learnGuide() {
        return screen("com.mivoria.z1.devicea2.LearnGuideA2Activity").putExtra("learnGuide", 1).putExtra("ziId", HUB)
                .putExtra("deviceType", "003").putExtra("deviceId", fanId).putExtra("deviceModel", "0");
    }

    @Test
    public void learnOpenKey() {
        withHub("13800001201");
        openLearnGuide();
        synchronized (st) {
            assertEquals("power", st.irStudy.get(HUB).getString("key"));
        }
        assertEquals("studySuccess", IrHub.press(server, HUB, "1A1B2C3D4"));
        host.waitMs(500);
        assertEquals("学习成功", toast());
        host.waitMs(1500);
        assertEquals(host.screen(), "SureLearnA2Activity", activityName());
        synchronized (st) {
            assertEquals("1A1B2C3D4", st.child(fanId).getJSONObject("irLearned").getString("power"));
        }
        // the learn page left by back, then a one-key match: the hub listens for the match, the learned key keeps its frame
        host.open(learnGuide()).waitMs(1000);
        host.back().waitMs(500);
        host.open(screen("com.mivoria.z1.devicea2.fana2.FanStepOneActivity").putExtra("brandId", "0032").putExtra("brandName", "艾美特")
                .putExtra("fanStateTag", "0").putExtra("ziId", HUB).putExtra("deviceType", "003")).waitMs(500);
        assertEquals("keyMatchSuccess", IrHub.press(server, HUB, IrHub.remote("003", "艾美特", 1, "power")));
        host.waitMs(2500);
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
        synchronized (st) {
            assertEquals("1A1B2C3D4", st.child(fanId).getJSONObject("irLearned").getString("power"));
        }
    }

    @Test
    public void garbledFrameFails() {
        withHub("13800001202");
        openLearnGuide();
        assertEquals("studyFailed", IrHub.press(server, HUB, "noise"));
        host.waitMs(800);
        assertEquals(host.screen(), "AirAutoFailActivity", activityName());
        synchronized (st) {
            assertTrue(st.child(fanId).getJSONObject("irLearned") == null);
        }
    }
}
