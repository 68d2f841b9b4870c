package com.mivoria.z1.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.devicea2.aira2.AirA2Activity;
import com.mivoria.z1.host.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/**
 * A light's page menu (DeviceBottomDialog) in DeviceControlActivity: rename (subset/modify), change its type in
 * ModifyTypeActivity (subset/modify subtype, the light takes the type's name and stays in its room), delete (light/delLight4LightType by its panel);
 * a socket's new name, then its new type (subset/modify subtype), titles its page when it opens again.
 */
public class DeviceMenuTest extends AppTestBase {

    @Test
    public void renameRetypeDelete() throws Exception {
        StubState.Account a = signedIn("13800000014", "abc12345");
        StubState st = server.state();
        JSONObject light, plug;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB014").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "2"));
            light = st.addChild("Z1HUB014", "008", "1", "客厅灯", "2");
            plug = st.addChild("Z1HUB014", "010", "1", "插座", "2");
        }
        String id = light.getString("id");
        host.open(SwitchControlTest.controlIntent(a, "Z1HUB014", id));
        assertTrue(host.waitForText("客厅灯", 3000));

        host.tap("iv_funtion").tap("修改设备名称");
        host.type("et_confirm_title", "餐厅灯").tap("dialog_confirm_sure");
        assertTrue(host.waitForText("餐厅灯", 3000));
        synchronized (st) {
            assertEquals("餐厅灯", st.child(id).getString("deviceName"));
        }

        host.waitMs(1100).tap("iv_funtion").tap("修改设备类型");     // the title's menu takes one tap a second
        assertTrue(host.waitForText("选择设备的类型", 3000));
        host.tap("筒灯").tap("确定").waitMs(500);
        assertTrue(host.waitForText("筒灯", 3000));
        assertEquals("com.mivoria.z1.version4.DeviceControlActivity", host.activity().getClass().getName());
        synchronized (st) {
            assertEquals("1", st.child(id).getString("subType"));
            assertEquals("筒灯", st.child(id).getString("deviceName"));
            assertEquals("2", st.child(id).getString("addressId"));     // still in its room
        }

        host.waitMs(1100).tap("iv_funtion").tap("删除灯光").tap("dialog_confirm_sure").waitMs(500);
        assertEquals("删除成功", SwitcherTimeTest.toastText());
        synchronized (st) {
            assertNull(st.child(id));
        }

        // a socket retyped as a kettle keeps that type when its page opens again (SwitchFragment titles it from plugType)
        host.closeAll();
        host.open(SwitchControlTest.controlIntent(a, "Z1HUB014", plug.getString("id")));
        assertTrue(host.waitForText("插座已关闭", 3000));
        host.waitMs(1100).tap("iv_funtion").tap("修改设备名称");        // a renamed socket reads its new name when reopened
        host.type("et_confirm_title", "鱼缸加热").tap("dialog_confirm_sure").waitMs(500).closeAll();
        host.open(SwitchControlTest.controlIntent(a, "Z1HUB014", plug.getString("id")));
        assertTrue(host.waitForText("鱼缸加热", 3000));
        host.waitMs(1100).tap("iv_funtion").tap("修改设备类型");
        assertTrue(host.waitForText("选择设备的类型", 3000));
        host.tap("热水壶").tap("确定").waitMs(500);
        host.closeAll();
        host.open(SwitchControlTest.controlIntent(a, "Z1HUB014", plug.getString("id")));
        assertTrue(host.waitForText("热水壶", 3000));
    }

    /** The page menu on the A2 hub's air conditioner screen, as the home tab's tile opens it: delete through zidevice/delConnDevice. */
    @Test
    public void deleteA2AirConditioner() {
        StubState.Account a = signedIn("13800000114", "abc12345");
        StubState st = server.state();
        JSONObject air;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "A2HUB114").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "1"));
            air = st.addChild("A2HUB114", "001", "1", "卧室空调", "1");
        }
        host.open(new Intent(RuntimeEnvironment.getApplication(), AirA2Activity.class).putExtra("airStateTag", "1")
                .putExtra("ziId", "A2HUB114").putExtra("airName", "卧室空调").putExtra("cancelFlag", "0").putExtra("rid", ""));
        assertTrue(host.waitForText("卧室空调", 3000));
        host.tap("iv_funtion").tap("删除设备").tap("dialog_confirm_sure").waitMs(500);
        assertEquals("删除成功", SwitcherTimeTest.toastText());
        synchronized (st) {
            assertNull(st.child(air.getString("id")));
        }
    }
}
