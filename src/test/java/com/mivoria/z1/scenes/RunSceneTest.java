package com.mivoria.z1.scenes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * G1: from the start screen to the Home tab's scene page (ScenceControlFragment); "回家" is checked
 * (a2/model/checkModelStatus), confirmed, run (scene/houseScene/activeModel): the light takes the scene's action.
 * A scene not set yet gives the code's own "please set it first" dialog.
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
        host.tap("tv_model_in_home");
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
}
