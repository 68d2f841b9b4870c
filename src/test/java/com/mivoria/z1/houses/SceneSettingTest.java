package com.mivoria.z1.houses;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.model.ModelSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * G2 (old scene screen): ModelSettingActivity opened the way MainFragment4 opens it ("model" 1, "isHaveDevice" "1"),
 * switching one action off, then dropping the device on ChooseDeviceActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneSettingTest extends AppTestBase {

    private JSONObject scene;
    private String lightId;

    private void houseWithSceneAction() {
        StubState st = server.state();
        StubState.Account a = signedIn("13800000071", "pass1234");
        synchronized (st) {
            String houseId = a.houses.get(0).getString("id");
            st.devices.add(new JSONObject(true).fluentPut("userId", a.userId).fluentPut("houseId", houseId).fluentPut("mac", "Z1HUB071")
                    .fluentPut("kind", "online"));
            lightId = st.addChild("Z1HUB071", "008", "1", "客厅灯", "1").getString("id");
            JSONObject actions = new JSONObject(true).fluentPut(lightId, new JSONObject(true).fluentPut("openFlag", 1)
                    .fluentPut("cmdType", "1").fluentPut("settings", new com.alibaba.fastjson.JSONArray()));
            scene = new JSONObject(true).fluentPut("id", "S1").fluentPut("houseId", houseId).fluentPut("modelType", "1")
                    .fluentPut("modelName", "回家模式").fluentPut("flag", 1).fluentPut("actions", actions);
            st.scenes.put("S1", scene);
        }
    }

    /**
     * The Scene tab's page (Model5DetailActivity): a socket's action has no settings, so the row hides its settings
     * part; its on/off toggle still shows, and switched off and saved the scene keeps it off.
     */
    @Test
    public void switchesASocketOffOnTheSceneTabsPage() {
        StubState st = server.state();
        StubState.Account a = signedIn("13800000072", "pass1234");
        String socketId;
        synchronized (st) {
            String houseId = a.houses.get(0).getString("id");
            st.devices.add(new JSONObject(true).fluentPut("userId", a.userId).fluentPut("houseId", houseId).fluentPut("mac", "Z1HUB072")
                    .fluentPut("kind", "online"));
            socketId = st.addChild("Z1HUB072", "010", "1", "台灯插座", "1").getString("id");
            JSONObject actions = new JSONObject(true).fluentPut(socketId, new JSONObject(true).fluentPut("openFlag", 1)
                    .fluentPut("cmdType", "1").fluentPut("settings", new com.alibaba.fastjson.JSONArray()));
            scene = new JSONObject(true).fluentPut("id", "S2").fluentPut("houseId", houseId).fluentPut("modelType", "1")
                    .fluentPut("modelName", "回家模式").fluentPut("flag", 1).fluentPut("actions", actions);
            st.scenes.put("S2", scene);
        }
        host.launch().waitMs(2500);
        // the Scene tab lists the scenes once the home tab has reloaded the houses (here on coming back from a scene's page)
        host.tap("rb_scene_page").waitMs(1000).tap("rl_in_home").waitMs(1500);
        host.back().waitMs(1000).tap("rb_scene_page").waitMs(1000).tap("rl_in_home").waitMs(1500);
        assertTrue(host.waitForText("台灯插座", 3000));
        assertTrue(host.waitForText("已开启", 500));
        host.tap("cb_choose_device").tap("tv_model_save").waitMs(1500);
        synchronized (st) {
            assertEquals("0", scene.getJSONObject("actions").getJSONObject(socketId).getString("cmdType"));
        }
    }

    @Test
    public void switchesAnActionOffThenDropsTheDevice() {
        houseWithSceneAction();
        Intent intent = new Intent(UniKongApp.appContext, ModelSettingActivity.class);
        intent.putExtra("model", 1);
        intent.putExtra("isHaveDevice", "1");
        host.open(intent);
        boolean shown = host.waitForText("客厅灯", 3000);
        assertTrue(shown);

        host.tap("cb_choose_device").waitMs(1500);
        synchronized (server.state()) {
            assertEquals("0", scene.getJSONObject("actions").getJSONObject(lightId).getString("cmdType"));
        }

        host.tap("iv_time_set_add");
        assertTrue(host.waitForText(lightId, 3000));
        host.tap("cb_device_choose").tap("确定").waitMs(1500);
        synchronized (server.state()) {
            assertFalse(scene.getJSONObject("actions").containsKey(lightId));
        }
    }
}
