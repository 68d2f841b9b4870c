package com.mivoria.z1.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.ybl.panel.YblPanelDetailActivity;
import com.mivoria.z1.ybl.panel.YblPanelStepOneActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A four-key scene panel, opened the way ChooseRoomActivity opens it (018, model 0): the hub answers the panel
 * search with a yblSceneSearch push and the panel is registered under it.
 */
public class ScenePanelAddTest extends RfTestBase {

    @Test
    public void pickModelWaitAndAdd() throws Exception {
        hub("13800000209", "Z1HUB209");
        pushSocket();
        host.open(new Intent(RuntimeEnvironment.getApplication(), YblPanelStepOneActivity.class).putExtra("ziId", "Z1HUB209")
                .putExtra("addressId", "4").putExtra("icon", "").putExtra("deviceModel", "0").putExtra("deviceType", "018"));
        host.tap("cb_position4").tap("bt_start_config").waitMs(2000);

        List<JSONObject> panels = children("Z1HUB209", "018");
        assertEquals(1, panels.size());
        assertEquals("4", panels.get(0).getString("deviceCount"));
        synchronized (st) {
            JSONObject heard = null;
            for (JSONObject e : st.rfNearby.get("Z1HUB209")) if ("2".equals(e.getString("search"))) heard = e;
            assertEquals("the panel the hub heard", heard.getString("yblId"), panels.get(0).getString("yblId"));
        }
        assertTrue(host.activity() instanceof YblPanelDetailActivity);
        assertTrue("the four-key panel's page", host.waitForText("四键面板", 2000));

        // the same panel again: the stand-in refuses it and the wait page says so
        host.open(new Intent(RuntimeEnvironment.getApplication(), com.mivoria.z1.ybl.panel.YblPanelStepTwoActivity.class).putExtra("panelType", "4")
                .putExtra("ziId", "Z1HUB209").putExtra("addressId", "4").putExtra("deviceModel", "0").putExtra("deviceType", "018"));
        host.waitMs(1500);
        assertEquals("设备已添加", toast());
        assertEquals(1, children("Z1HUB209", "018").size());
    }

    /** A lock (023 model 2, opened the way the hotel list opens it) reports its code through study_return and is saved. */
    @Test
    public void lockPairsAndIsSaved() throws Exception {
        hub("13800000219", "Z1HUB219");
        pushSocket();
        host.open(new Intent(RuntimeEnvironment.getApplication(), com.mivoria.z1.ybl.panel.LockStepOneActivity.class).putExtra("panelType", "2")
                .putExtra("ziId", "Z1HUB219").putExtra("addressId", "1").putExtra("deviceAddress", "1").putExtra("deviceModel", "2")
                .putExtra("deviceType", "023"));
        host.tap("bt_start_config").waitMs(2000);

        List<JSONObject> locks = children("Z1HUB219", "023");
        assertEquals(1, locks.size());
        assertEquals("门锁", locks.get(0).getString("deviceName"));
        synchronized (st) {
            assertEquals(st.rfLearned.get("Z1HUB219").get(0).getString("code"), locks.get(0).getString("code"));
        }
        assertTrue(host.activity() instanceof com.mivoria.z1.version5.DeviceControlByRoomActivity);
    }

    /** A Z-Wave lock (023 model 3, the way the hotel list opens ZwaveAddActivity for an iRemote hub) reports twice and is saved. */
    @Test
    public void zwaveLockReportsTwice() throws Exception {
        hub("13800000224", "iRemote224");
        pushSocket();
        host.open(new Intent(RuntimeEnvironment.getApplication(), com.mivoria.z1.ybl.panel.ZwaveAddActivity.class).putExtra("panelType", "2")
                .putExtra("ziId", "iRemote224").putExtra("addressId", "1").putExtra("deviceAddress", "1").putExtra("deviceType", "023")
                .putExtra("deviceModel", "3"));
        host.waitMs(2000);

        List<JSONObject> locks = children("iRemote224", "023");
        assertEquals(1, locks.size());
        synchronized (st) {
            assertEquals(st.rfLearned.get("iRemote224").get(0).getString("code"), locks.get(0).getString("code"));
        }
        assertTrue(host.activity() instanceof com.mivoria.z1.version5.DeviceControlByRoomActivity);
    }
}
