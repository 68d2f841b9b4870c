package com.mivoria.z1.houses;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.homemanage.DeviceMoveFamilyActivity;
import com.mivoria.z1.homemanage.DeviceNumberActivity;
import com.mivoria.z1.homemanage.MyNewHomeActivity;

import org.junit.Test;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 家庭管理 > house tile > 设备数量 > a device > another house (its address under its name) > confirm: the device is listed under that house. */
public class DeviceMoveTest extends HousesTestBase {

    @Test
    public void movesADeviceToAnotherHouse() {
        StubState.Account a = signedIn("13800000075", "pass1234");
        StubState st = server.state();
        JSONObject hub, villa;
        synchronized (st) {
            villa = st.addHouse(a, "别墅", "1", "默认户型").fluentPut("place", "江苏省苏州市姑苏区平江路46号");   // as house/addHouse saves it
            hub = new JSONObject(true).fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "AI0075").fluentPut("kind", "ai").fluentPut("name", "客厅音箱").fluentPut("deviceVersion", "1");
            st.devices.add(hub);
            st.addChild("AI0075", "010", "0", "客厅插座", "1");     // a child: not a row of the house's device list
        }
        host.launch().waitMs(2500);
        host.tap("ll_home_name").waitMs(300).tap("家庭管理").waitMs(1500);
        host.tap("我的家").waitMs(1500);
        assertEquals(MyNewHomeActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.waitForText("1个设备", 1000));      // counted as the list it opens counts
        host.tap("rl_home_number").waitMs(1500);
        assertEquals(DeviceNumberActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.waitForText("已有1台设备", 1000) && host.waitForText("客厅音箱", 500));

        host.tap("tv_move_out").waitMs(1500);
        assertEquals(DeviceMoveFamilyActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.waitForText("江苏省苏州市姑苏区平江路46号", 1000));   // the house's address under its name
        host.tap("button_move_complete");
        assertEquals("请选择一个家庭", toast());
        host.waitMs(1100).tap("别墅");
        host.tap("button_move_complete").waitMs(800);
        assertEquals("转移成功", toast());
        synchronized (st) {
            assertEquals(villa.getString("id"), hub.getString("houseId"));
        }
        host.waitMs(1500);
        assertEquals(DeviceNumberActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.waitForText("已有0台设备", 1500));
        host.tap("返回").waitMs(1000);   // the title's back key, by its word
        assertEquals(MyNewHomeActivity.class, host.activity().getClass());
    }
}
