package com.mivoria.z1.scenes;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Scene tab › 回家 › scene detail › 定时 (TimeSetting4Activity): saving without a time gives the code's message;
 * then Monday and Friday on the repeat screen (ReapetTimeActivity), a time from the picker, 确定
 * (scene/houseScene/addModelTime): the stand-in keeps the timer, the scene detail and the Scene tab show it; the tab's
 * switch turns it off (a2/model/updateModelTime) and a scene tap still opens the one house's scene.
 */
public class ScheduleSceneTest extends ScenesTestBase {

    @Test
    public void schedulesTheHomeScene() {
        houseWithLight("13800000133");
        JSONObject scene = scene("S1", "1", "回家模式", null);
        host.launch().waitMs(2500);
        host.tap("rb_scene_page").waitMs(1000).tap("rl_in_home").waitMs(1500);
        assertEquals("Model5DetailActivity", screenName());
        assertEquals("the house's light, on its hub", "客厅灯", text("tv_child_device"));
        assertEquals("智能主机(在线)", text("tv_position"));
        host.tap("rl_time_set").waitMs(1000);
        Activity timeScreen = host.activity();
        assertEquals("TimeSetting4Activity", timeScreen.getClass().getSimpleName());

        host.tap("iv_funtion").waitMs(500);
        assertEquals("时间设置不能为空", toast());

        host.tap("rl_repeat_time");
        host.tap("cb_week_1").tap("cb_week_5").tap("iv_funtion");
        assertTrue(host.waitForText("周一周五", 1000));

        host.tap("rl_time_set").tap("确定");
        String time = text("tv_time_set");
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        host.waitMs(1100).tap("iv_funtion").waitMs(1500);
        synchronized (server.state()) {
            JSONObject t = scene.getJSONObject("timer");
            assertEquals(time, t.getString("execTime"));
            assertEquals(0, t.getIntValue("onceFlag"));
            assertEquals("1", t.getString("weekNum1"));
            assertEquals("0", t.getString("weekNum2"));
            assertEquals("1", t.getString("weekNum5"));
        }
        assertEquals("Model5DetailActivity", screenName());
        assertTrue(host.waitForText(time, 2000));
        host.back().waitMs(1000).tap("rb_scene_page").waitMs(1000);
        assertEquals("the Scene tab's list shows the timer", time, text("tv_once_time_home"));
        assertEquals("周一周五", text("tv_week_home"));
        // its timer switched off there; the one house stays selected, a scene tap opens it
        host.tap("cb_time_open_home").waitMs(1000).tap("rl_in_home").waitMs(1500);
        assertEquals("Model5DetailActivity", screenName());
        synchronized (server.state()) {
            assertEquals(0, scene.getJSONObject("timer").getIntValue("openFlag"));
        }
    }

    /** 回家 switched on (no timer yet): its timer switch turned on is refused and shows off again; a light ticked, the timer
     *  screen opened and left, then 保存: the scene keeps the light. */
    @Test
    public void keepsUnsavedEditsAcrossTheTimerScreen() {
        houseWithLight("13800000137");
        host.launch().waitMs(2500);
        host.tap("rb_scene_page").waitMs(1000).tap("rl_in_home").waitMs(1500);
        host.tap("cb_model_open").waitMs(1500).tap("stv_third").waitMs(1000);
        assertEquals("定时不存在", toast());
        assertFalse(((com.mivoria.z1.view.SwitchView) host.find("stv_third")).isOpened());
        scrollTo("cb_device_choose").tap("cb_device_choose").waitMs(300);
        host.tap("rl_time_set").waitMs(1000).back().waitMs(1500);
        scrollTo("tv_model_save").tap("tv_model_save").waitMs(1500);
        synchronized (server.state()) {
            JSONObject actions = sceneOf("1").getJSONObject("actions");
            assertTrue(String.valueOf(actions), actions != null && actions.containsKey(light.getString("id")));
        }
    }

    /** The same timer screen from the home tab: an unset scene › 去设置 › ModelDetailActivity › switched on › 定时, once only. */
    @Test
    public void schedulesFromTheHomeTabOnce() {
        houseWithLight("13800000139");
        host.launch().waitMs(2500);
        host.swipe("mvp_main_top", "left").tap("tv_model_in_home").waitMs(1500).tap("dialog_confirm_sure").waitMs(1500);
        assertEquals("ModelDetailActivity", screenName());
        host.tap("cb_model_open").waitMs(1500).tap("rl_time_set").waitMs(1000);
        host.tap("rl_time_set").tap("确定").waitMs(300).tap("iv_funtion").waitMs(1500);
        assertEquals("ModelDetailActivity", screenName());
        assertEquals("仅一次", text("tv_repeat_time"));
        synchronized (server.state()) {
            JSONObject t = sceneOf("1").getJSONObject("timer");
            assertEquals(text("tv_time_set"), t.getString("execTime"));
            assertEquals(1, t.getIntValue("onceFlag"));
        }
    }

    private JSONObject sceneOf(String type) {
        for (JSONObject s : server.state().scenes.values())
            if (houseId.equals(s.getString("houseId")) && type.equals(s.getString("modelType"))) return s;
        return null;
    }
}
