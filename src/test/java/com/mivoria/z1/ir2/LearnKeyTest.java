package com.mivoria.z1.ir2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import stubserver.IrHub;

/** D12: learn a fan's "open" key from its own remote (studyReady, then studySuccess); a garbled frame fails. */
public class LearnKeyTest extends IrTestBase {

    private String fanId;

    private void openLearnGuide() {
        synchronized (st) {
            JSONObject fan = st.addChild(HUB, "003", "0", "美的", "1").fluentPut("deviceBrand", "美的");
            fanId = fan.getString("id");
        }
        // as FanA2Fragment opens it for the "open" key
        host.open(screen("com.mivoria.z1.devicea2.LearnGuideA2Activity").putExtra("learnGuide", 1).putExtra("ziId", HUB)
                .putExtra("deviceType", "003").putExtra("deviceId", fanId).putExtra("deviceModel", "0"));
        host.waitMs(1000);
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
