package com.mivoria.z1.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;

import org.junit.Test;

import stubserver.IrHub;

/** One-key match: the hub waits for the original remote, the captured frame names the brand's code set, which is
 *  added and downloaded; a remote of another brand ends on the failure screen. */
public class KeyMatchTest extends IrTestBase {

    private void openMatch(String mobile) {
        withHub(mobile);
        // as MainFragment4's hub menu opens the brand list for a fan; the brand's page offers one-key match
        host.open(screen("com.mivoria.z1.version4.devicelist.DeviceList4Activity")
                .putExtra("ziId", HUB).putExtra("nameTag", "").putExtra("id", "").putExtra("deviceType", "003"));
        assertTrue(host.screen(), host.waitForText("艾美特", 3000));
        pickRow(R.id.country_lvcountry, "艾美特");
        host.waitMs(800);
        host.tap("bt_loss_auto").waitMs(800);
        assertEquals(host.screen(), "FanStepOneActivity", activityName());
        synchronized (st) {
            assertTrue(st.irKeyMatch.containsKey(HUB));
        }
    }

    @Test
    public void matchAddsAndDownloads() {
        openMatch("13800000401");
        android.app.Activity match = host.activity();
        assertEquals("keyMatchSuccess", IrHub.press(server, HUB, IrHub.remote("003", "艾美特", 2, "power")));
        host.waitMs(2500);
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
        assertTrue("the match step stays under the control page", match.isFinishing() || match.isDestroyed());
        synchronized (st) {
            JSONObject fan = st.children(HUB).get(0);
            assertEquals("艾美特", fan.getString("deviceBrand"));
            assertTrue(fan.getString("rid"), fan.getString("rid").endsWith("-2"));
            assertNotNull(fan.getJSONObject("irCodes"));
        }
    }

    @Test
    public void otherBrandFails() {
        openMatch("13800000402");
        IrHub.press(server, HUB, IrHub.remote("003", "美的", 1, "power"));
        host.waitMs(1500);
        assertEquals(host.screen(), "FanAutoFailActivity", activityName());
        synchronized (st) {
            assertTrue(st.children(HUB).isEmpty());
        }
        // 重新开始: back to the one-key match step, waiting for the remote again
        host.tap("重新开始").waitMs(800);
        assertEquals(host.screen(), "FanStepOneActivity", activityName());
    }

    /** One-key match, air conditioner: the captured "on" frame gives the matching models; one is tried, chosen, added, downloaded. */
    @Test
    public void airConditionerMatchChooseModel() {
        withHub("13800000403");
        // as the A2 brand list (FanListA2Activity) opens it for 美的
        host.open(screen("com.mivoria.z1.devicea2.fana2.FanStepOneActivity").putExtra("brandId", "0012").putExtra("brandName", "美的")
                .putExtra("fanStateTag", "0").putExtra("ziId", HUB).putExtra("deviceType", "001"));
        host.waitMs(500);
        assertEquals("keyMatchSuccess", IrHub.press(server, HUB, IrHub.remote("001", "美的", 1, "power")));
        host.waitMs(1500);
        assertEquals(host.screen(), "AirChoseListActivity", activityName());
        assertTrue(host.screen(), host.waitForText("美的-1", 1000));
        host.tap("tv_open_air").waitMs(800);
        assertEquals(IrHub.remote("001", "美的", 1, "power"), lastSent().getString("code"));
        host.tap("确定").waitMs(300);
        assertEquals("选择一个型号", toast());
        host.tap("cb_air_choose").waitMs(1000);      // the title button ignores a second tap within a second
        host.tap("确定").waitMs(2000);
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
        synchronized (st) {
            JSONObject ac = st.children(HUB).get(0);
            assertEquals("001-0012-1", ac.getString("rid"));
            assertNotNull(ac.getJSONObject("irCodes"));
        }
    }
}
