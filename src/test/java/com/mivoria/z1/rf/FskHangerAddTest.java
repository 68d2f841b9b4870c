/*
 * Drives the clothes-hanger add flows (deviceType 019) and checks the children the stub server
 * stored. The two search tests call pushSocket() because the found hangers reach the app as
 * pushes. After the 2500 ms wait the app must have moved on to FskListActivity, and the saved
 * hanger's code is matched against st.rfLearned. The learn test opens ClothesHangerStepOneActivity
 * without a push socket and saves the code the hub learned.
 */
package com.mivoria.z1.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.version4.DeviceControlActivity;
import com.mivoria.z1.version5.clotheshanger.FSKSearchActivity;
import com.mivoria.z1.version5.clotheshanger.FskListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * FSK clothes hangers found by the hub's search (clothesHangerSearch / yblSearchEnd pushes), opened the way
 * ChooseRoomActivity opens it (019, model 1); confirming with none chosen gives the screen's own hint.
 */
public class FskHangerAddTest extends RfTestBase {

    @Test
    public void searchChooseAndAdd() throws Exception {
        hub("13800000212", "Z1HUB212");
        pushSocket();
        host.open(new Intent(RuntimeEnvironment.getApplication(), FSKSearchActivity.class).putExtra("deviceAddress", "5")
                .putExtra("icon", "").putExtra("deviceType", "019").putExtra("deviceModel", "1").putExtra("ziId", "Z1HUB212"));
        // Time for the search pushes to arrive and the app to switch screens before the activity
        // is checked.
        host.waitMs(2500);
        assertTrue("the found hangers are listed", host.activity() instanceof FskListActivity);

        host.tap("确定").waitMs(300);
        // Confirming with no row ticked only shows this hint and saves nothing; the count check
        // below depends on that.
        assertEquals("请选择设备", toast());

        host.waitMs(1100).tap("cb_device_choose_one").waitMs(200);
        // Tries the ticked hanger before confirming; the save still follows the tick.
        host.tap("tv_one_open").waitMs(300);
        host.tap("确定").waitMs(1500);

        List<JSONObject> hangers = children("Z1HUB212", "019");
        assertEquals(1, hangers.size());
        assertEquals("晾衣架", hangers.get(0).getString("deviceName"));
        synchronized (st) {
            List<String> found = new java.util.ArrayList<>();
            // Collects every code the search reported for this hub, so the saved one can be
            // checked against them.
            for (JSONObject f : st.rfLearned.get("Z1HUB212")) found.add(f.getString("code"));
            assertEquals("two found by the search", 2, found.size());
            // The saved code must be one of the two found, not a new one.
            assertTrue("the chosen one of them", found.contains(hangers.get(0).getString("code")));
        }
        assertTrue(host.activity() instanceof DeviceControlActivity);
    }

    /** Trying another found hanger before confirming still adds the chosen one. */
    @Test
    public void tryAnotherThenAddChosen() throws Exception {
        hub("13800000232", "Z1HUB232");
        pushSocket();
        host.open(new Intent(RuntimeEnvironment.getApplication(), FSKSearchActivity.class).putExtra("deviceAddress", "5")
                .putExtra("icon", "").putExtra("deviceType", "019").putExtra("deviceModel", "1").putExtra("ziId", "Z1HUB232"));
        host.waitMs(2500);
        assertTrue(host.activity() instanceof FskListActivity);

        // The number after the view name picks the row: the first row is ticked, then the second
        // is tried.
        host.tap("cb_device_choose_one 1").waitMs(200);
        host.tap("tv_one_open 2").waitMs(300);
        host.tap("确定").waitMs(1500);

        List<JSONObject> hangers = children("Z1HUB232", "019");
        assertEquals(1, hangers.size());
        synchronized (st) {
            // The saved code equals the first found entry, the ticked row, not the second that was
            // tried.
            assertEquals("the first one, as chosen", st.rfLearned.get("Z1HUB232").get(0).getString("code"), hangers.get(0).getString("code"));
        }
    }

    /** A hanger learned by the hub instead (019 model 0, the way ChooseRoomActivity opens ClothesHangerStepOneActivity), tried and saved. */
    @Test
    public void learnTryAndSave() {
        hub("13800000222", "Z1HUB222");
        host.open(new Intent(RuntimeEnvironment.getApplication(), com.mivoria.z1.version5.clotheshanger.ClothesHangerStepOneActivity.class)
                .putExtra("addressTypeCode", "6").putExtra("icon", "").putExtra("deviceModel", "0").putExtra("ziId", "Z1HUB222"));
        host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(1000);
        host.tap("tv_open_curtains").waitMs(300);
        host.tap("bt_sure_config").waitMs(1500);

        List<JSONObject> hangers = children("Z1HUB222", "019");
        assertEquals(1, hangers.size());
        // The addressTypeCode extra, 6, ends up as the saved addressId.
        assertEquals("6", hangers.get(0).getString("addressId"));
        synchronized (st) {
            assertEquals(st.rfLearned.get("Z1HUB222").get(0).getString("code"), hangers.get(0).getString("code"));
        }
        assertTrue(host.activity() instanceof DeviceControlActivity);
    }
}
