package com.mivoria.z1.scenes;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.ybl.panel.YblPanelDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A scene panel's details (YblPanelDetailActivity, opened as YblPanelFragment opens it) › key 1 › PanelModelSelectActivity
 * (subset/scene/offlineBindList): saving with nothing chosen gives the server's message; a scene is bound
 * (subset/scene/setScene) and key 1 shows it (zidevice/queryControlKey), then the preset row 回家模式 (the house's scene of
 * that modelType). Pressing key 2 on the panel (push scenePanelKey)
 * opens the choice for key 2, where a device action is bound. For key 3 a scene of the user's own naming is made
 * (scene/add) and opens for editing.
 */
@Config(qualifiers = "+w360dp-h780dp") // a phone tall enough to show the scenes and the device actions
public class PanelKeyTest extends ScenesTestBase {

    @Test
    public void bindsASceneAndADeviceToPanelKeys() throws Exception {
        houseWithLight("13800000136");
        JSONObject panel = panelOnline();
        scene("S1", "1", "回家模式", null);
        scene("S5", "5", "观影模式", null);

        Intent intent = new Intent(UniKongApp.appContext, YblPanelDetailActivity.class);
        intent.putExtra("id", panel.getString("id"));
        intent.putExtra("ziId", panel.getString("ziId"));
        intent.putExtra("deviceAddress", panel.getString("addressId"));
        intent.putExtra("panelType", 3);
        intent.putExtra("deviceModel", "1");
        intent.putExtra("from", "YblPanelFragment");
        host.open(intent).waitMs(800);

        host.tap("rl_config_one");
        assertEquals("PanelModelSelectActivity", screenName());
        assertTrue(host.screen(), host.waitForText("观影模式", 2000));
        host.tap("iv_funtion").waitMs(800);
        assertEquals("请选择情景模式或设备", toast());

        host.tap("观影模式").waitMs(1100).tap("iv_funtion").waitMs(800);
        assertEquals("保存成功", toast());
        host.waitMs(2500);
        assertEquals("YblPanelDetailActivity", screenName());
        assertEquals("观影模式", text("tv_config_one_position"));
        synchronized (server.state()) {
            assertEquals("S5", server.state().panelKeys.get(panel.getString("id")).getJSONObject("key1").getString("modelId"));
        }
        // the preset row 回家模式: the house's scene of that modelType
        host.tap("rl_config_one").waitMs(800).tap("rl_in_home_model").tap("iv_funtion").waitMs(3300);
        assertEquals("回家模式", text("tv_config_one_position"));

        server.push(account.userId, new JSONObject(true).fluentPut("cmdType", "scenePanelKey")
                .fluentPut("deviceId", panel.getString("id")).fluentPut("key", "2"));
        assertTrue(host.waitForText("配置按键2", 3000));
        assertTrue(host.screen(), host.waitForText("客厅灯打开", 2000));
        host.tap("客厅灯打开").waitMs(1100).tap("iv_funtion").waitMs(3000);
        assertEquals("YblPanelDetailActivity", screenName());
        assertEquals("客厅灯打开", text("tv_config_two_position"));
        // a device action tapped, then a scene instead: the scene is what key 2 gets
        host.tap("rl_config_two").waitMs(800).tap("客厅灯关闭").tap("观影模式").tap("iv_funtion").waitMs(3300);
        assertEquals("观影模式", text("tv_config_two_position"));

        // key 3: a scene of the user's own naming is made here (scene/add) and opens for editing
        host.tap("rl_config_three").tap("rl_user_defined");
        host.type("et_confirm_title", "晚安").tap("dialog_confirm_sure").waitMs(1000);
        assertEquals("YblModelDetailActivity", screenName());
        assertTrue(host.find("客厅灯") != null);
        assertEquals("device rows as on the Scene tab: the hub, online", "智能主机(在线)", text("tv_position"));
        assertTrue("and the device's icon", ((android.widget.ImageView) host.find("icon")).getDrawable() != null);
        synchronized (server.state()) {
            assertTrue(server.state().scenes.values().stream().anyMatch(x -> "晚安".equals(x.getString("modelName")) && x.getIntValue("modelType") >= 5));
        }
        // a device ticked after the scene went (removed on another phone): the server's refusal shows
        synchronized (server.state()) {
            server.state().scenes.values().removeIf(x -> "晚安".equals(x.getString("modelName")));
        }
        host.tap("cb_device_choose").waitMs(800);
        assertEquals("情景不存在", toast());
    }
}
