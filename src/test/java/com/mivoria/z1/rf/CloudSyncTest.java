/*
 * Opens DeviceControlByRoomActivity for a cloud hub child of a signed-in hub, follows its sync
 * entry to SyncEquipmentActivity and syncs. The synced devices then show on the page, are stored
 * under the child's cloudDevices on the server state, and the authorization code is spent.
 */
package com.mivoria.z1.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.version5.DeviceControlByRoomActivity;
import com.mivoria.z1.version5.SyncEquipmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A third-party cloud hub's devices synced (auth/getCode, subset/extend sync), from its page in the room control screen. */
public class CloudSyncTest extends RfTestBase {

    @Test
    public void authorizeAndSync() {
        hub("13800000215", "Z1HUB215");
        JSONObject cloudHub;
        synchronized (st) {
            // Added under the same mac passed to hub; its id is passed to the activity below.
            cloudHub = st.addChild("Z1HUB215", "054", "0", "酷起面板", "1");
        }
        Constans.localAddFloorId = "1";                     // the room picked on the add path (floor 1, room 1)
        host.open(new Intent(RuntimeEnvironment.getApplication(), DeviceControlByRoomActivity.class).putExtra("ziId", "Z1HUB215")
                .putExtra("addressId", "1").putExtra("deviceAddress", "1").putExtra("id", cloudHub.getString("id")).putExtra("relatedStatus", "-1"));
        assertTrue(host.waitForText("酷起面板", 3000));
        host.tap("rl_device_synchro").waitMs(500);          // the KuQi page's sync entry
        assertTrue(host.activity() instanceof SyncEquipmentActivity);
        // Checked before syncing, so the names found later come from the sync.
        assertNull("nothing synced yet", host.find("客厅灯"));

        host.tap("同步设备").waitMs(1500);
        assertEquals("同步成功", toast());
        assertTrue(host.find("客厅灯") != null && host.find("卧室窗帘") != null);
        synchronized (st) {
            // The first cloud device stored carries the alias shown on the page.
            assertEquals("客厅灯", st.child(cloudHub.getString("id")).getJSONArray("cloudDevices").getJSONObject(0).getString("alias"));
            assertTrue("the authorization code is used up", st.cloudAuthCodes.isEmpty());
        }
    }
}
