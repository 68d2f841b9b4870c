package com.mivoria.z1.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;

import org.junit.Test;

/** An A1 hub's "+" for a fan opens the brand list the cloud serves; picking a brand adds the fan and opens its
 *  control page. */
public class BrandListTest extends IrTestBase {

    @Test
    public void fanByBrandList() {
        withHub("13800000501");
        synchronized (st) {
            st.irHub(HUB).fluentPut("deviceVersion", "1").put("subVersion", "");
        }
        // as MainFragment4's add menu (handler1, type 003) opens it
        host.open(screen("com.mivoria.z1.device.tv.FanListActivity").putExtra("ziId", HUB).putExtra("nameTag", "").putExtra("deviceType", "003"));
        assertTrue(host.screen(), host.waitForText("先锋", 3000));
        assertTrue(host.screen().contains("艾美特"));
        pickRow(R.id.country_lvcountry, "先锋");
        host.waitMs(1500);
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
        assertEquals("先锋", ((android.widget.TextView) host.find("tv_title")).getText().toString());
        synchronized (st) {
            JSONObject fan = st.children(HUB).get(0);
            assertEquals("003", fan.getString("deviceType"));
            assertEquals("先锋", fan.getString("deviceBrand"));
        }
    }

    /** Air conditioner (the brand list path that does not go through AddAirAutoActivity's native decoder): the
     *  hub tries the brand's code groups one by one, the one the AC answers is tested on the control page and added. */
    @Test
    public void airConditionerByHand() {
        withHub("13800000502");
        synchronized (st) {
            st.irHub(HUB).fluentPut("deviceVersion", "1").put("subVersion", "");
        }
        // as MainFragment4's add menu (handler1, type 001) opens it
        host.open(screen("com.mivoria.z1.device.tv.AirListActivity").putExtra("airStateTag", "0").putExtra("ziId", HUB));
        host.waitMs(300);
        assertTrue(host.screen(), host.screen().contains("全部品牌"));     // the catch-all of all 550 code groups heads the list
        host.touch("美的", 50, 50, 50).waitMs(500);     // a finger on the brand row
        assertEquals(host.screen(), "AddByHandActivity", activityName());
        host.tap("bt_hand_test").waitMs(800);
        assertEquals("测试码已发送", toast());
        assertEquals("0400", lastSent().getString("code"));
        host.tap("bt_hand_no").tap("bt_hand_test").waitMs(800);
        assertEquals("0500", lastSent().getString("code"));
        host.tap("bt_hand_yes").waitMs(1500);
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
        host.tap("tv_fan_open").waitMs(800);
        assertEquals("0101", lastSent().getString("cmd"));
        assertEquals("0500", lastSent().getString("group"));
        host.tap("tv_temperature_add").waitMs(800);
        host.tap("确定").waitMs(1500);
        String id;
        synchronized (st) {
            assertEquals("001", st.children(HUB).get(0).getString("deviceType"));
            assertEquals("美的", st.children(HUB).get(0).getString("deviceBrand"));
            id = st.children(HUB).get(0).getString("id");
        }
        // the page, now the saved AC's, reads the state the hub left it in with the test keys (on, 26 + 1)
        assertTrue(host.screen(), ((android.widget.TextView) host.find("tv_air_temp_icon")).getText().toString().startsWith(" 27"));
        // control on the same page right after the add (no id yet: the hub's air conditioner by ziId and type), then reopened
        host.tap("tv_fan_open").waitMs(800);
        assertEquals("0101", lastSent().getString("cmd"));
        assertEquals("0500", lastSent().getString("group"));
        host.tap("tv_temperature_add").waitMs(800);
        assertTrue(host.screen(), ((android.widget.TextView) host.find("tv_air_temp_icon")).getText().toString().startsWith(" 28"));
        host.open(controlPage(id));
        host.waitMs(1500);
        assertTrue(host.screen(), ((android.widget.TextView) host.find("tv_air_temp_icon")).getText().toString().startsWith(" 28"));
        host.tap("tv_temperature_reduce").waitMs(800);
        assertEquals("0103", lastSent().getString("cmd"));
        assertTrue(host.screen(), ((android.widget.TextView) host.find("tv_air_temp_icon")).getText().toString().startsWith(" 27"));
    }

    /** An A1 hub's sweeper gets another brand from the brand list its page opens (zidevice/updateConnDevice). */
    @Test
    public void sweeperChangesBrand() {
        withHub("13800000503");
        JSONObject sw;
        synchronized (st) {
            st.irHub(HUB).fluentPut("deviceVersion", "1").put("subVersion", "");
            sw = st.addChild(HUB, "005", "0", "石头", "1").fluentPut("deviceBrand", "石头");
        }
        host.open(controlPage(sw.getString("id")));
        host.waitMs(1000);
        host.tap("iv_funtion").waitMs(300);
        host.tap("dialog_confirm_title").waitMs(800);
        assertEquals(host.screen(), "SweepListActivity", activityName());
        assertTrue(host.screen(), host.waitForText("科沃斯", 2000));
        host.tap("科沃斯").waitMs(1000);
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
        assertEquals("科沃斯", ((android.widget.TextView) host.find("tv_title")).getText().toString());
        synchronized (st) {
            assertEquals("科沃斯", st.child(sw.getString("id")).getString("deviceBrand"));
        }
    }
}
