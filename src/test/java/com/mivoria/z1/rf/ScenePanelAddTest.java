package com.mivoria.z1.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.ybl.panel.YblPanelDetailActivity;
import com.mivoria.z1.ybl.panel.YblPanelStepOneActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * C9: a four-key scene panel, opened the way ChooseRoomActivity opens it (018, model 0): the hub answers the panel
 * search with a yblSceneSearch push and the panel is registered under it.
 */
public class ScenePanelAddTest extends RfTestBase {

    @Test
    public void pickModelWaitAndAdd() throws Exception {
        hub("13800000209", "Z1HUB209");
        pushSocket();
        host.open(new Intent(RuntimeEnvironment.getApplication(), YblPanelStepOneActivity.class).putExtra("ziId", "Z1HUB209")
                .putExtra("addressId", "4").putExtra("icon", "").putExtra("deviceModel", "0").putExtra("deviceType", "018"));
        host.tap("cb_position4").tap("bt_start_config").waitMs(2000);

        List<JSONObject> panels = children("Z1HUB209", "018");
        assertEquals(1, panels.size());
        assertEquals("4", panels.get(0).getString("deviceCount"));
        synchronized (st) {
            JSONObject heard = null;
            for (JSONObject e : st.rfNearby.get("Z1HUB209")) if ("2".equals(e.getString("search"))) heard = e;
            assertEquals("the panel the hub heard", heard.getString("yblId"), panels.get(0).getString("yblId"));
        }
        assertTrue(host.activity() instanceof YblPanelDetailActivity);
    }
}
