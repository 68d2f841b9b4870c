package com.mivoria.z1.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;

import org.junit.Test;

/** Add an IR fan by brand — step through the brand's code sets (the hub fires each), try one, add it, code set downloaded. */
public class AddByBrandTest extends IrTestBase {

    @Test
    public void fanByBrandTryAddDownload() {
        withHub("13800000301");
        // as MainFragment4's hub menu opens it for a fan
        host.open(screen("com.mivoria.z1.version4.devicelist.DeviceList4Activity")
                .putExtra("ziId", HUB).putExtra("nameTag", "").putExtra("id", "").putExtra("deviceType", "003"));
        assertTrue(host.screen(), host.waitForText("艾美特", 3000));
        pickRow(R.id.country_lvcountry, "艾美特");
        assertEquals(host.screen(), "FanMatchA2Activity", activityName());
        host.waitMs(1000);
        int sets = Integer.parseInt(((android.widget.TextView) host.find("tv_total_number")).getText().toString());
        for (int i = 0; i < sets; i++) host.tap("iv_fan_match_up").waitMs(300);
        host.tap("iv_fan_match_up").waitMs(300);
        assertEquals("已到最后一个", toast());
        // a set number typed past the last is refused; the try screen below still gets the last set
        host.tap("ll_current_number").type("et_confirm_title", String.valueOf(sets + 1)).tap("dialog_confirm_sure").waitMs(300);
        assertEquals("请输入小于" + sets + "的数字", toast());
        String rid;
        synchronized (st) {
            assertEquals(sets, st.irSent.size());
            JSONObject last = st.irSent.get(sets - 1);
            rid = last.getString("rid");
            assertEquals("power", last.getString("key"));
            assertTrue(rid, rid.startsWith("003-0032-"));
        }
        host.tap("bt_sure_config").waitMs(300);
        assertEquals(host.screen(), "FanTryA2Activity", activityName());
        host.tap("tv_open_light").waitMs(500);
        host.tap("bt_sure_config").waitMs(1500);
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
        synchronized (st) {
            JSONObject fan = st.children(HUB).get(0);
            assertEquals("艾美特", fan.getString("deviceBrand"));
            assertEquals(rid, fan.getString("rid"));
            assertNotNull(fan.getJSONObject("irCodes"));
            assertEquals(fan.getJSONObject("irCodes").getString("power"), st.irSent.get(st.irSent.size() - 1).getString("code"));
        }
    }

    /** A TV: its try screen (TvTryA2Activity) opens a loading dialog to add it and finishes; the control page that
     *  follows is not left under that dialog. Then a sweeper, added from its own try screen, lands on its page. */
    @Test
    public void tvByBrandTryAdd() {
        withHub("13800000302");
        host.open(screen("com.mivoria.z1.version4.devicelist.DeviceList4Activity")
                .putExtra("ziId", HUB).putExtra("nameTag", "").putExtra("deviceType", "004"));
        assertTrue(host.screen(), host.waitForText("海信", 3000));
        pickRow(R.id.country_lvcountry, "海信");
        host.waitMs(1000).tap("iv_fan_match_up").waitMs(300);
        scrollTo("bt_sure_config").tap("bt_sure_config").waitMs(1000);
        assertEquals(host.screen(), "TvTryA2Activity", activityName());
        scrollTo("tv_vol_add").tap("tv_vol_add").waitMs(300);
        scrollTo("bt_sure_config").tap("bt_sure_config").waitMs(1500);
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
        host.waitMs(3000);      // the page's own dialog, up while the hub reports the download done, closes with the keys
        assertNull(host.screen(), host.find("tv_msg"));
        synchronized (st) {
            assertEquals("海信", st.children(HUB).get(0).getString("deviceBrand"));
            assertNotNull(st.children(HUB).get(0).getJSONObject("irCodes"));
        }
        // a sweeper: its try screen (SweepTryA2Activity) adds it, downloads its code set and opens its page
        host.open(screen("com.mivoria.z1.version4.devicelist.DeviceList4Activity")
                .putExtra("ziId", HUB).putExtra("nameTag", "").putExtra("id", "").putExtra("deviceType", "005"));
        assertTrue(host.screen(), host.waitForText("科沃斯", 3000));
        pickRow(R.id.country_lvcountry, "科沃斯");
        host.waitMs(1000).tap("iv_fan_match_up").waitMs(300);
        scrollTo("bt_sure_config").tap("bt_sure_config").waitMs(1000);
        assertEquals(host.screen(), "SweepTryA2Activity", activityName());
        host.tap("bt_sure_config").waitMs(1500);
        assertEquals(host.screen(), "DeviceControlActivity", activityName());
        synchronized (st) {
            assertEquals("科沃斯", st.children(HUB).get(1).getString("deviceBrand"));
            assertNotNull(st.children(HUB).get(1).getJSONObject("irCodes"));
        }
    }
}
