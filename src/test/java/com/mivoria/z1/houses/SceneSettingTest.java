package com.mivoria.z1.houses;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.homemanage.ModelDetailActivity;
import com.mivoria.z1.host.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The old scene screen: Home's scene strip › 离家 › 去设置 opens ModelDetailActivity; the scene is switched on, a light
 * ticked and set to 关 there; 回家, which has the same light, keeps its own action; running 离家 switches the light off.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneSettingTest extends AppTestBase {

    private JSONObject home, light, scene;

    private void houseWithLightInHomeScene() {
        StubState st = server.state();
        StubState.Account a = signedIn("13800000071", "pass1234");
        synchronized (st) {
            String houseId = a.houses.get(0).getString("id");
            st.devices.add(new JSONObject(true).fluentPut("userId", a.userId).fluentPut("houseId", houseId).fluentPut("mac", "Z1HUB071")
                    .fluentPut("kind", "online"));
            light = st.addChild("Z1HUB071", "008", "1", "客厅灯", "1");
            light.getJSONObject("lastInfo").put("openFlag", "1");
            JSONObject actions = new JSONObject(true).fluentPut(light.getString("id"), new JSONObject(true).fluentPut("openFlag", 1)
                    .fluentPut("cmdType", "1").fluentPut("settings", new com.alibaba.fastjson.JSONArray()));
            home = new JSONObject(true).fluentPut("id", "S1").fluentPut("houseId", houseId).fluentPut("modelType", "1")
                    .fluentPut("modelName", "回家模式").fluentPut("flag", 1).fluentPut("actions", actions);
            st.scenes.put("S1", home);
        }
    }

    /**
     * The Scene tab's page (Model5DetailActivity): 回家, still 未设置, is switched on and a socket ticked; a socket's
     * action has no settings, so the row hides its settings part; its on/off toggle still shows, and switched off and
     * saved (the first save, the page has no id for the scene) the scene keeps it off and runs it.
     */
    @Test
    public void switchesASocketOffOnTheSceneTabsPage() {
        StubState st = server.state();
        StubState.Account a = signedIn("13800000072", "pass1234");
        JSONObject socket;
        synchronized (st) {
            String houseId = a.houses.get(0).getString("id");
            st.devices.add(new JSONObject(true).fluentPut("userId", a.userId).fluentPut("houseId", houseId).fluentPut("mac", "Z1HUB072")
                    .fluentPut("kind", "online"));
            socket = st.addChild("Z1HUB072", "010", "1", "台灯插座", "1");
            socket.getJSONObject("lastInfo").put("openFlag", "1");
        }
        host.launch().waitMs(2500);
        // the Scene tab lists the scenes once the home tab has reloaded the houses (here on coming back from a scene's page)
        host.tap("rb_scene_page").waitMs(1000).tap("rl_in_home").waitMs(1500);
        host.back().waitMs(1000).tap("rb_scene_page").waitMs(1000).tap("rl_in_home").waitMs(1500);
        host.tap("cb_model_open").waitMs(1500);
        assertTrue(host.waitForText("台灯插座", 3000));
        scrollTo("cb_device_choose").tap("cb_device_choose").waitMs(300);
        assertTrue(host.waitForText("已开启", 500));
        scrollTo("cb_choose_device").tap("cb_choose_device");
        scrollTo("tv_model_save").tap("tv_model_save").waitMs(1500);
        synchronized (st) {
            for (JSONObject s : st.scenes.values()) if (a.houses.get(0).getString("id").equals(s.getString("houseId")) && "1".equals(s.getString("modelType"))) scene = s;
            assertEquals("0", scene.getJSONObject("actions").getJSONObject(socket.getString("id")).getString("cmdType"));
        }
        host.back().waitMs(1000).tap("rb_main_page").waitMs(1000).swipe("mvp_main_top", "left").tap("tv_model_in_home").waitMs(1000).tap("确定").waitMs(1500);
        synchronized (st) {
            assertEquals("0", socket.getJSONObject("lastInfo").getString("openFlag"));
        }
    }

    /** 设备排序: 回家 has 客厅灯 then 台灯; 台灯 dragged above it and 保存, the editor and the sort page, reopened, list 台灯 first. */
    @Test
    public void devicesPutInANewOrderStayInIt() {
        houseWithLightInHomeScene();
        synchronized (server.state()) {
            JSONObject lamp = server.state().addChild("Z1HUB071", "008", "1", "台灯", "1");
            home.getJSONObject("actions").put(lamp.getString("id"), new JSONObject(true).fluentPut("openFlag", 1)
                    .fluentPut("cmdType", "1").fluentPut("settings", new com.alibaba.fastjson.JSONArray()));
        }
        host.launch().waitMs(2500);
        host.tap("rb_scene_page").waitMs(1000).tap("rl_in_home").waitMs(1500);      // listed once Home has reloaded (as above)
        host.back().waitMs(1000).tap("rb_scene_page").waitMs(1000).tap("rl_in_home").waitMs(1500).tap("rl_sort").waitMs(1500);
        host.drag("2. 台灯", "1. 客厅灯").tap("tv_set").waitMs(1500);
        String editor = scrollTo("客厅灯").screen();
        assertTrue(editor, editor.indexOf("\"台灯\"") < editor.indexOf("\"客厅灯\""));
        host.back().waitMs(1000).tap("rl_in_home").waitMs(1500).tap("rl_sort");
        assertTrue(host.screen(), host.waitForText("1. 台灯", 1500) && host.find("2. 客厅灯") != null);
    }

    @Test
    public void ticksALightSetsItOffAndRunsTheScene() {
        houseWithLightInHomeScene();
        host.launch().waitMs(2500);
        host.swipe("mvp_main_top", "left").tap("tv_model_out_home").waitMs(1000).tap("去设置").waitMs(1500);
        assertEquals(ModelDetailActivity.class, host.activity().getClass());
        host.tap("cb_model_open").waitMs(1500);
        assertTrue(host.screen(), host.waitForText("客厅灯", 2000));
        assertTrue("the row reads its hub, online, as on the Scene tab", host.find("智能主机(在线)") != null);

        scrollTo("cb_device_choose").tap("cb_device_choose").waitMs(1500);        // ticked: sent as the app keys it, ziId_type_id
        scrollTo("cb_choose_device").tap("cb_choose_device").waitMs(1500);        // 关
        synchronized (server.state()) {
            JSONObject away = null;
            for (JSONObject s : server.state().scenes.values()) if ("2".equals(s.getString("modelType"))) away = s;
            assertEquals("0", away.getJSONObject("actions").getJSONObject(light.getString("id")).getString("cmdType"));
            assertEquals("回家 keeps its own action", "1", home.getJSONObject("actions").getJSONObject(light.getString("id")).getString("cmdType"));
        }

        host.back().waitMs(1500);
        host.swipe("mvp_main_top", "left").tap("tv_model_out_home").waitMs(1000).tap("确定").waitMs(1500);
        synchronized (server.state()) {
            assertEquals("0", light.getJSONObject("lastInfo").getString("openFlag"));
        }
    }
}
