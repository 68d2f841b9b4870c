package com.mivoria.z1.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.utils.NettyHandlerUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubState;

/**
 * An RF light search (Home › a Y hub's 添加设备 › 灯光) lists the controllers the hub hears through the
 * yblLightSearch / yblSearchEnd pushes; the chosen two-way controller is registered as two lights under the hub, whose
 * page switches on; a T5 panel learned by an A2 hub is added as its two lights, each with its own room and name.
 */
@Config(qualifiers = "+w360dp-h780dp-xxhdpi") // the phone's screen, which shows the page's rows as the test reads them
public class YblLightSearchAddTest extends AppTestBase {

    @Test
    public void searchChooseAndAdd() throws Exception {
        StubState.Account a = signedIn("13800000108", "abc12345");
        StubState st = server.state();
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB108").fluentPut("kind", "online").fluentPut("deviceVersion", "1").fluentPut("subVersion", "Y")
                    .fluentPut("addressId", "2").fluentPut("deviceAddress", "客厅"));
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB208").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "1").fluentPut("deviceAddress", "客厅"));
        }
        try {
            // Home › the Y hub's 添加设备 › 灯光 (MainFragment4's handler3)
            host.launch().waitMs(2500);
            host.tap("添加设备").waitMs(300).tap("灯光").waitMs(300);
            assertTrue("search ends on the list of found controllers", host.waitForText("尝试以下按钮是否可用", 8000));
            host.tap("cb_device_choose2").waitMs(200);
            host.tap("bt_restart_config").waitMs(1000);
            assertEquals("添加成功", toast());
            List<JSONObject> lights = new ArrayList<>();
            synchronized (st) {
                for (JSONObject c : st.children("Z1HUB108")) if ("008".equals(c.getString("deviceType"))) lights.add(c);
            }
            assertEquals("the two-way controller's two lights", 2, lights.size());
            assertEquals(lights.get(0).getString("yblId"), lights.get(1).getString("yblId"));
            // the light's page, as its Home tile opens it
            host.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mivoria.z1.version4.DeviceControlActivity")
                    .putExtra("ziId", "Z1HUB108").putExtra("id", lights.get(0).getString("id")));
            assertTrue(host.screen(), host.waitForText("tv_first_control", 3000));   // the page is up: its 开 key
            host.waitMs(1000);      // both answers in (state and next timer): the status line stays, the light has no timer
            assertEquals(host.screen(), "灯光已关闭", ((android.widget.TextView) host.find("tv_next_week")).getText().toString());
            host.tap("tv_first_control");       // 开: the hub's appControll push redraws the page
            assertTrue(host.screen(), host.waitForText("灯光已打开", 3000));

            // a T5 two-key panel: Home › the A2 hub's 添加设备 › 灯光 › T5智能面板 › 二键面板, learned; light 1 moved to 主卧,
            // light 2 named 筒灯, both ticked and added, then listed on Home
            host.back().waitMs(1000).scroll("rv_content", false).tap("添加设备 2").waitMs(300).tap("灯光").tap("T5智能面板").tap("bt_start_config").tap("二键面板");
            host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(1000);
            host.tap("tv_one_position_icon 1").waitMs(500).tap("主卧").tap("bt_start_config");
            host.tap("tv_one_ybl_type 2").tap("筒灯").tap("bt_start_config");
            host.tap("cb_device_choose_one 1").tap("cb_device_choose_one 2").tap("bt_sure_config").waitMs(1000);
            List<String> panel = new ArrayList<>();
            synchronized (st) {
                for (JSONObject c : st.children("Z1HUB208")) panel.add(c.getString("deviceName") + "@" + c.getString("addressId"));
            }
            assertEquals("[灯光@2, 筒灯@1]", panel.toString());
            host.waitMs(3000).scroll("rv_content", false);
            assertTrue(host.screen(), host.activity() instanceof com.mivoria.z1.version4.MainActivity4 && host.find("筒灯") != null);
        } finally {
            NettyHandlerUtil.closeCtx();
        }
    }

    /** A two-way socket controller (yblType 1f) that the 010 search hears is listed as one two-way row that can be ticked. */
    @Test
    public void twoWaySocketControllerListed() throws Exception {
        StubState.Account a = signedIn("13800000118", "abc12345");
        StubState st = server.state();
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB118").fluentPut("kind", "online"));
            st.rfNearby.put("Z1HUB118", new ArrayList<>(List.of(new JSONObject().fluentPut("yblId", "5A1F").fluentPut("yblType", "1f").fluentPut("lightCount", 2))));
        }
        try {
            NettyHandlerUtil.getInstance();
            for (int i = 0; i < 50 && !server.isConnected(a.userId); i++) Thread.sleep(100);
            host.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mivoria.z1.ybl.light.YblLightSearchActivity")
                    .putExtra("ziId", "Z1HUB118").putExtra("deviceAddress", "1").putExtra("deviceModel", "2").putExtra("deviceType", "010"));
            assertTrue(host.screen(), host.waitForText("尝试以下按钮是否可用", 8000));
            host.tap("cb_device_choose2").waitMs(200);
            assertTrue("ticking the two-way row enables 下一步", host.find("bt_restart_config").isEnabled());
        } finally {
            NettyHandlerUtil.closeCtx();
        }
    }
}
