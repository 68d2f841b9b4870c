package com.mivoria.z1.child;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** D2: a multi-way light's details as LightA1Fragment's menu opens them (ziId, deviceType 008, deviceModel, deviceId): its ways, numbered, with their rooms. */
public class DeviceDetailsTest extends AppTestBase {

    /** Excluded until kotlinc reads android.annotation nullability as the SDK jar does (see the report); skipped till then. */
    static final String SCREEN = "com.mivoria.z1.ui.activity.DeviceDetailsActivity";

    @Test
    public void listsTheWaysOfAMultiWayLight() {
        SwitchControlTest.assertInBuild(SCREEN);
        StubState.Account a = signedIn("13800000002", "abc12345");
        StubState st = server.state();
        JSONObject way1;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB002").fluentPut("kind", "online"));
            way1 = st.addChild("Z1HUB002", "008", "3", "客厅主灯", "2");
            st.addChild("Z1HUB002", "008", "3", "客厅灯带", "3");
            st.addChild("Z1HUB002", "010", "1", "插座", "2");            // not a way of this light
        }
        host.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), SCREEN).putExtra("ziId", "Z1HUB002")
                .putExtra("deviceType", "008").putExtra("deviceModel", "3").putExtra("deviceId", way1.getString("id")));
        assertTrue(host.waitForText("客厅灯带", 3000));
        assertTrue(host.waitForText("客厅主灯", 100));
        assertTrue(host.waitForText("主卧", 100));
        assertTrue(host.waitForText("2", 100));
        assertFalse(host.screen().contains("插座"));
    }
}
