package com.mivoria.z1.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.ui.activity.PairingEnergySwitchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** C14: pair and clear an energy (kinetic) switch for a light, opened the way LightA1Fragment opens it. */
public class EnergySwitchPairingTest extends AppTestBase {

    @Test
    public void pairThenClear() {
        StubState.Account a = signedIn("13800000110", "abc12345");
        StubState st = server.state();
        JSONObject light;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB110").fluentPut("kind", "online"));
            light = st.addChild("Z1HUB110", "008", "2", "灯光", "1");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PairingEnergySwitchActivity.class)
                .putExtra("lightType", "0").putExtra("ziId", "Z1HUB110").putExtra("deviceType", "008")
                .putExtra("deviceModel", "2").putExtra("addressId", "1").putExtra("deviceId", light.getString("id"));
        host.open(intent);
        assertTrue(host.waitForText("配对学习", 3000));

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
