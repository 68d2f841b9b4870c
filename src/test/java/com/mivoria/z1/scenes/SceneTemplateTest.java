/*
 * Drives the scene-template screen, opened with no extras, against the stub server's scene store.
 * A template row is activated through its own button and confirm dialog, then an own scene is
 * tried first under a name already in use and then under a new one. The sceneNamed helper reads
 * the server's scenes so the test can check each result: an activated template is stored switched
 * on with its template's modelType, a taken name keeps the screen open with the server's message,
 * and a new name adds a scene and closes the screen.
 */
package com.mivoria.z1.scenes;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.version5.model.ActiveModelActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * ActiveModelActivity, opened as Scene5Fragment's "+" opens it (no extras): the templates
 * (scene/scenemode/syslist); 离家模式 is activated (scene/add with its modelType) and leaves the list; an own scene
 * under a name already in use gets the server's message, under a new name it is added and the screen closes.
 */
public class SceneTemplateTest extends ScenesTestBase {

    /**
     * Returns the first scene of this house whose name matches exactly, or null if none does,
     * while holding the same lock the other tests take around server.state().
     */
    private JSONObject sceneNamed(String name) {
        synchronized (server.state()) {
            for (JSONObject s : server.state().scenes.values())
                if (houseId.equals(s.getString("houseId")) && name.equals(s.getString("modelName"))) return s;
        }
        return null;
    }

    @Test
    public void activatesATemplateAndAddsAnOwnScene() {
        houseWithLight("13800000134");
        host.open(new Intent(UniKongApp.appContext, ActiveModelActivity.class));
        assertTrue(host.screen(), host.waitForText("离家模式", 2000));
        assertTrue(host.find("自定义模式") != null);

        // The activate button belongs to the row, so it is reached through the row that holds the
        // 离家模式 label and clicked there.
        View row = (View) host.find("离家模式").getParent();
        row.findViewById(com.mivoria.z1.R.id.tv_active_model).performClick();
        host.settle();
        assertTrue(host.waitForText("是否确定激活该场景模式？", 1000));
        host.tap("dialog_confirm_sure").waitMs(1000);
        assertNull("activated templates leave the list", host.find("离家模式"));
        assertTrue(host.find("回家模式") != null);
        // Flag 1 and modelType "2" show the template was stored switched on, under its own type.
        assertEquals(1, sceneNamed("离家模式").getIntValue("flag"));
        assertEquals("2", sceneNamed("离家模式").getString("modelType"));

        host.tap("自定义模式");
        assertTrue(host.waitForText("设置自定义模式名称", 1000));
        host.type("et_confirm_title", "离家模式").tap("dialog_confirm_sure").waitMs(1000);
        assertEquals("情景名称已存在", toast());
        assertEquals("ActiveModelActivity", screenName());

        host.waitMs(1100).tap("自定义模式");
        host.type("et_confirm_title", "观影模式").tap("dialog_confirm_sure").waitMs(1000);
        JSONObject own = sceneNamed("观影模式");
        assertEquals(1, own.getIntValue("flag"));
        // An own scene is stored as modelType "5", apart from the template types.
        assertEquals("5", own.getString("modelType"));
        assertFalse("the screen closes", host.activity() instanceof ActiveModelActivity);
    }
}
