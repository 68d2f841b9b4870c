package com.mivoria.z1.scenes;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.version5.scene.LightBatchControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** G5: set the lights of a scene in bulk, from the scene detail's "灯光批量设置" row (extras as Model5DetailActivity sends them). */
@RunWith(RobolectricTestRunner.class)
public class LightBatchTest extends ScenesTestBase {

    private String houseId, sceneId, lightId;

    private void houseWithLightAndScene() {
        StubState st = server.state();
        StubState.Account a = signedIn("13800000013", "pass1234");
        synchronized (st) {
            houseId = st.addHouse(a, "我的家", "1", "默认户型").getString("id");
            st.devices.add(new JSONObject(true).fluentPut("userId", a.userId).fluentPut("houseId", houseId).fluentPut("mac", "Z1HUB013")
                    .fluentPut("kind", "online"));
            lightId = st.addChild("Z1HUB013", "008", "2", "客厅灯", "1").getString("id");
            sceneId = "S1";
            st.scenes.put(sceneId, new JSONObject(true).fluentPut("id", sceneId).fluentPut("houseId", houseId)
                    .fluentPut("modelType", "1").fluentPut("modelName", "回家模式").fluentPut("flag", 1));
        }
    }

    private void open(String modeId) {
        Intent intent = new Intent(UniKongApp.appContext, LightBatchControlActivity.class);
        intent.putExtra("modeId", modeId);
        intent.putExtra("houseId", houseId);
        host.open(intent);
    }

    @Test
    public void savesBrightnessIntoTheScene() {
        houseWithLightAndScene();
        open(sceneId);
        assertTrue(host.waitForText("100%", 2000));
        host.tap("tv_save_light").waitMs(1500);
        assertEquals("设置成功", toast());
        synchronized (server.state()) {
            JSONObject act = server.state().scenes.get(sceneId).getJSONObject("actions").getJSONObject(lightId);
            assertEquals("brightness", act.getJSONArray("settings").getJSONObject(0).getString("name"));
            assertEquals("100", act.getJSONArray("settings").getJSONObject(0).getString("value"));
        }
    }

    @Test
    public void unknownSceneShowsTheServerMessage() {
        houseWithLightAndScene();
        open("nope");
        host.tap("tv_save_warm").waitMs(1500);
        assertEquals("情景不存在", toast());
    }
}
