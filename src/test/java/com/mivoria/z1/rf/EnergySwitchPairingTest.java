package com.mivoria.z1.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.ybl.light.YblLightSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** C14: pair and clear an energy (kinetic) switch for a light the hub's RF search added, from its page's menu (LightA1Fragment). */
public class EnergySwitchPairingTest extends RfTestBase {

    @Test
    public void pairThenClear() throws Exception {
        hub("13800000110", "Z1HUB110");
        pushSocket();
        host.open(new Intent(RuntimeEnvironment.getApplication(), YblLightSearchActivity.class)
                .putExtra("ziId", "Z1HUB110").putExtra("deviceAddress", "1").putExtra("deviceModel", "2").putExtra("deviceType", "008"));
        assertTrue(host.waitForText("尝试以下按钮是否可用", 8000));
        host.tap("cb_device_choose2").waitMs(200);
        host.tap("bt_restart_config").waitMs(1000);
        JSONObject light = children("Z1HUB110", "008").get(0);
        // the light's page, as its Home tile opens it; the menu offers the pairing for this RF light
        host.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mivoria.z1.version4.DeviceControlActivity")
                .putExtra("ziId", "Z1HUB110").putExtra("id", light.getString("id")));
        host.waitMs(1500);
        host.tap("iv_funtion").waitMs(300);
        host.tap("配对动能开关").waitMs(500);
        assertTrue(host.screen(), host.waitForText("配对学习", 3000));

        host.tap("配对学习");
        assertTrue(host.waitForText("25s", 3000));
        synchronized (st) {
            assertEquals("pairing", st.rfPairings.get(light.getString("id")));
        }
        host.tap("btComplete").waitMs(300);

        host.tap("清除配对").waitMs(300);
        host.tap("dialog_confirm_sure").waitMs(1000);
        synchronized (st) {
            assertNull(st.rfPairings.get(light.getString("id")));
        }
    }
}
