package com.mivoria.z1.scenes;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * G1: from the start screen to the Home tab's scene page (ScenceControlFragment); "回家" is checked
 * (a2/model/checkModelStatus), confirmed, run (scene/houseScene/activeModel): the light takes the scene's action.
 * A scene not set yet gives the code's own "please set it first" dialog.
 */
public class RunSceneTest extends AppTestBase {

    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        android.widget.TextView tv = t.getView() instanceof android.widget.TextView ? (android.widget.TextView) t.getView()
                : (android.widget.TextView) t.getView().findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    @Test
    public void runsHomeSceneFromTheHomeTab() {
        StubState st = server.state();
        StubState.Account a = signedIn("13800000131", "pass1234");
        JSONObject light;
        synchronized (st) {
            String houseId = a.houses.get(0).getString("id");
            light = new JSONObject(true).fluentPut("id", "L1").fluentPut("houseId", houseId).fluentPut("userId", a.userId)
                    .fluentPut("deviceType", "008").fluentPut("deviceName", "客厅灯").fluentPut("status", "0");
            st.devices.add(light);
            JSONArray set = new JSONArray();
            set.add(new JSONObject(true).fluentPut("name", "brightness").fluentPut("value", "80"));
            st.scenes.put("S1", new JSONObject(true).fluentPut("id", "S1").fluentPut("houseId", houseId).fluentPut("modelType", "1")
                    .fluentPut("modelName", "回家模式").fluentPut("flag", 1).fluentPut("actions", new JSONObject(true)
                            .fluentPut("L1", new JSONObject(true).fluentPut("openFlag", 1).fluentPut("cmdType", "1").fluentPut("settings", set))));
        }
        host.launch().waitMs(2500);
        assertTrue(host.find("tv_model_in_home") != null);

        host.tap("tv_model_in_home");
        assertTrue(host.waitForText("开启回家模式", 3000));
        host.tap("dialog_confirm_sure").waitMs(1500);
        assertEquals("开启成功", toast());
        synchronized (st) {
            assertEquals("1", light.getString("status"));
            assertEquals("80", light.getString("brightness"));
        }

        // 离家 has no actions yet: the code asks to set it first
        host.tap("tv_model_out_home");
        assertTrue(host.waitForText("您还未设置情景模式，请先设置", 3000));
    }
}
