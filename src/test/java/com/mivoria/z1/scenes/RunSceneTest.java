package com.mivoria.z1.scenes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the start screen to the Home tab's scene page (ScenceControlFragment); "回家" is checked
 * (a2/model/checkModelStatus), confirmed, run (scene/houseScene/activeModel): the light takes the scene's action.
 * A scene not set yet gives the code's own "please set it first" dialog. On a scene panel's page (DeviceControlActivity ›
 * YblPanelFragment) a key bound to a scene runs it (subset/control keyN) and lights up as the panel reports the press.
 */
public class RunSceneTest extends ScenesTestBase {

    @Test
    public void runsHomeSceneFromTheHomeTab() {
        houseWithLight("13800000131");
        JSONArray set = new JSONArray();
        set.add(new JSONObject(true).fluentPut("name", "brightness").fluentPut("value", "80"));
        scene("S1", "1", "回家模式", new JSONObject(true).fluentPut(light.getString("id"),
                new JSONObject(true).fluentPut("openFlag", 1).fluentPut("cmdType", "1").fluentPut("settings", set)));

        host.launch().waitMs(2500);
        assertTrue(host.screen(), host.waitForText("回家", 2000));
        host.swipe("mvp_main_top", "left").tap("tv_model_in_home");   // the scene keys are on the top pager's next page
        assertTrue(host.waitForText("开启回家模式", 3000));
        host.tap("dialog_confirm_sure").waitMs(1500);
        assertEquals("开启成功", toast());
        synchronized (server.state()) {
            assertEquals("1", light.getString("status"));
            assertEquals("80", light.getString("brightness"));
        }

        // 离家 has no actions yet: the code asks to set it first
        host.tap("tv_model_out_home");
        assertTrue(host.waitForText("您还未设置情景模式，请先设置", 3000));
    }

    @Test
    public void panelKeyRunsItsScene() throws Exception {
        houseWithLight("13800000132");
        JSONObject panel = panelOnline();
        scene("S5", "5", "观影模式", new JSONObject(true).fluentPut(light.getString("id"),
                new JSONObject(true).fluentPut("openFlag", 1).fluentPut("cmdType", "1").fluentPut("settings", new JSONArray())));
        synchronized (server.state()) {
            server.state().panelKeys.put(panel.getString("id"), new JSONObject(true).fluentPut("key1", new JSONObject().fluentPut("modelId", "S5")));
        }
        host.open(deviceControl(panel.getString("id"))).waitMs(1000);
        assertEquals("未设置", text("rb_panel_2"));
        assertFalse("an unset key cannot be pressed", host.find("rb_panel_2").isEnabled());
        host.tap("观影模式").waitMs(1500);
        synchronized (server.state()) {
            assertEquals("1", light.getString("status"));
            assertEquals("1", light.getJSONObject("lastInfo").getString("openFlag"));
        }
        assertTrue("the panel reports the press: key 1 lit", ((android.widget.CheckBox) host.find("rb_panel_1")).isChecked());
    }
}
