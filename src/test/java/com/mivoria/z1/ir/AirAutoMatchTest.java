package com.mivoria.z1.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stubserver.IrHub;

/** Automatic match on an A1 hub: the hub captures a key of the original remote (authAgree), the recognition
 *  library (stubs/native) finds its code group, the control page tests it and the air conditioner is added. */
public class AirAutoMatchTest extends IrTestBase {

    @Test
    public void remoteFrameFindsCodeGroupAndAddsAirConditioner() {
        withHub("13800000505");
        synchronized (st) {
            st.irHub(HUB).fluentPut("deviceVersion", "1").put("subVersion", "");
        }
        // as ChildDeviceListActivity's "空调" entry opens it
        host.open(screen("com.mivoria.z1.device.airconditioner.AddAirAutoActivity").putExtra("airStateTag", "0").putExtra("ziId", HUB));
        host.waitMs(800);
        // a TV remote: no air conditioner group has its frame
        assertEquals("authAgree", IrHub.press(server, HUB, IrHub.remote("004", "海信", 1, "power")));
        host.waitMs(1000);
        assertEquals(host.screen(), "AirAutoFailActivity", activityName());
        host.tap("bt_restart").waitMs(800);
        assertEquals(host.screen(), "AddAirAutoActivity", activityName());
        // 美的's second code set is A1 group 5 (BrandList: 美的 "4,5,")
        assertEquals("authAgree", IrHub.press(server, HUB, IrHub.remote("001", "美的", 2, "temp+")));
        host.waitMs(2000);
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
        synchronized (st) {
            assertEquals("0500", st.irHub(HUB).getString("irGroup"));
        }
        host.tap("确定").waitMs(1500);
        synchronized (st) {
            assertEquals(1, st.children(HUB).size());
            assertEquals("001", st.children(HUB).get(0).getString("deviceType"));
        }
        assertTrue(host.screen(), host.activity() != null);
    }
}
