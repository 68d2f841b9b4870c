package com.mivoria.z1.scenes;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.version5.scene.LightBatchControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Set the lights of a scene in bulk, from the scene detail's "灯光批量设置" row. */
@RunWith(RobolectricTestRunner.class)
public class LightBatchTest extends ScenesTestBase {

    private void open(String modeId) {
        Intent intent = new Intent(UniKongApp.appContext, LightBatchControlActivity.class);
        intent.putExtra("modeId", modeId);
        intent.putExtra("houseId", houseId);
        host.open(intent);
    }

    /** From the Scene tab: a scene switched on without a timer, holding one of two lights › its detail › 灯光批量设置 › save. */
    @Test
    public void savesBrightnessIntoTheScene() {
        houseWithLight("13800000013");
        JSONObject lamp;      // a second light the user left out of the scene
        synchronized (server.state()) {
            lamp = server.state().addChild(light.getString("parentZiId"), "008", "1", "筒灯", "2");
        }
        scene("S1", "1", "回家模式", new JSONObject(true).fluentPut(light.getString("id"), new JSONObject(true).fluentPut("id", "A1")
                .fluentPut("openFlag", 1).fluentPut("cmdType", "1").fluentPut("settings", new com.alibaba.fastjson.JSONArray())));
        host.launch().waitMs(2500);
        // the Scene tab lists the scenes once the home tab has reloaded the houses (here on coming back from a scene's page)
        host.tap("rb_scene_page").waitMs(1000).tap("rl_in_home").waitMs(1500);
        host.back().waitMs(1000).tap("rb_scene_page").waitMs(1000).tap("rl_in_home").waitMs(1500);
        host.tap("rl_light_batch_control");
        assertTrue(host.waitForText("100%", 2000));
        host.type("light_seek_bar", "40").tap("tv_save_light").waitMs(1500);
        assertEquals("设置成功", toast());
        host.type("warm_seek_bar", "70").tap("tv_save_warm").waitMs(1500);
        synchronized (server.state()) {
            JSONObject act = server.state().scenes.get("S1").getJSONObject("actions").getJSONObject(light.getString("id"));
            assertEquals("the colour temperature is kept apart", 1, act.getJSONArray("settings").size());
            assertEquals("brightness", act.getJSONArray("settings").getJSONObject(0).getString("name"));
            assertEquals("40", act.getJSONArray("settings").getJSONObject(0).getString("value"));
            assertTrue("the light left out stays out", !server.state().scenes.get("S1").getJSONObject("actions").containsKey(lamp.getString("id")));
        }
        // back on the scene's detail the light's row shows the brightness with its label
        host.back().waitMs(1500);
        assertTrue(host.screen(), host.waitForText("亮度 40%", 2000));
    }

    @Test
    public void unknownSceneShowsTheServerMessage() {
        houseWithLight("13800000113");
        open("nope");
        host.tap("tv_save_warm").waitMs(1500);
        assertEquals("情景不存在", toast());
    }
}
