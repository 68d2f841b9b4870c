package com.mivoria.z1.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stubserver.IrHub;

/**
 * An IR appliance's control page (DeviceControlActivity, opened from the main screen's device tile): a key sends
 * subset/control, the hub fires the appliance's code for it; keys the code set lacks are greyed or refused.
 */
@Config(qualifiers = "+w360dp-h780dp-xxhdpi") // the phone's screen, which the page fits (it does not scroll)
public class IrControlTest extends IrTestBase {

    private JSONObject open(String mobile, String type, String brand) {
        withHub(mobile);
        JSONObject c = IrHub.installed(server, HUB, type, brand);
        host.open(controlPage(c.getString("id")));
        host.waitMs(1500);
        return c;
    }

    private void sent(JSONObject c, String key) {
        JSONObject s = lastSent();
        assertEquals(key, s.getString("key"));
        assertEquals(c.getJSONObject("irCodes").getString(key), s.getString("code"));
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** The air conditioner shows its last state; power on, warmer, heat: the hub fires the codes, the page follows;
     *  the TV beside it on the same hub changes nothing of it. */
    @Test
    public void airConditioner() {
        withHub("13800000501");
        JSONObject ac = IrHub.installed(server, HUB, "001", "格力"), tv = IrHub.installed(server, HUB, "004", "海信");
        host.open(controlPage(ac.getString("id")));
        host.waitMs(1500);
        assertEquals("已关闭", text("tv_air_temp_icon"));
        host.tap("tv_fan_open").waitMs(800);
        sent(ac, "power");
        assertEquals(" 26", text("tv_air_temp_icon"));
        host.tap("tv_temperature_add").waitMs(800);
        sent(ac, "temp+");
        assertEquals(" 27", text("tv_air_temp_icon"));
        host.tap("tv_air_wind_speed").waitMs(800);
        assertEquals("低速风", text("tv_air_wind_icon"));
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) host.find("mvp_main_top");
        pager.setCurrentItem(1, false);
        host.waitMs(800).tap("tv_tv_open").waitMs(800);
        sent(tv, "power");
        assertEquals(" 27", text("tv_air_temp_icon"));
        assertEquals("低速风", text("tv_air_wind_icon"));
        pager.setCurrentItem(0, false);
        host.waitMs(300);
        host.tap("tv_warm").waitMs(800);
        sent(ac, "mode");
        synchronized (st) {
            JSONObject last = st.child(ac.getString("id")).getJSONObject("lastInfo");
            assertEquals("1", last.getString("openFlag"));
            assertEquals("27", last.getString("temp"));
            assertEquals("4", last.getString("model"));
        }
    }

    /** A TV whose code set has no menu key: that key is greyed; volume up fires the code set's vol+, the key
     *  reading 5 its 5; the set-top box key without a box gives the page's own message. */
    @Test
    public void tv() {
        withHub("13800000601");
        JSONObject tv = IrHub.installed(server, HUB, "004", "海信");
        synchronized (st) {
            tv.getJSONObject("irCodes").remove("menu");
        }
        host.open(controlPage(tv.getString("id")));
        host.waitMs(1500);
        assertTrue(host.find("tv_tv_open").isEnabled());
        assertTrue(!host.find("tv_tv_menu").isEnabled());
        assertEquals(0.5f, host.find("tv_tv_menu").getAlpha(), 0.01f);
        host.tap("tv_tv_voladd").waitMs(800);
        sent(tv, "vol+");
        host.tap("5").waitMs(800);
        sent(tv, "5");
        host.tap("tv_tv_voice").waitMs(300);
        assertEquals("请先添加机顶盒", toast());
    }

    /** A fan whose code set lacks "speed down": that key is greyed (the hub's key numbers); oscillate and off fire. */
    @Test
    public void fan() {
        withHub("13800000701");
        JSONObject fan = IrHub.installed(server, HUB, "003", "美的");
        synchronized (st) {
            fan.getJSONObject("irCodes").remove("speedreduce");
        }
        host.open(controlPage(fan.getString("id")));
        host.waitMs(1500);
        assertTrue(host.find("tv_wind_speed").isEnabled());
        assertTrue(!host.find("tv_tv_windreduce").isEnabled());
        host.tap("tv_shake_head").waitMs(800);
        sent(fan, "oscillation");
        host.tap("tv_fan_close").waitMs(800);
        sent(fan, "poweroff");
    }

    /** A sweeper whose code set lacks "strong" and "edgewise", edgewise learned from its own remote: strong greyed,
     *  edgewise fires the learned code, recharge the code set's. */
    @Test
    public void sweeper() {
        withHub("13800000801");
        JSONObject sw = IrHub.installed(server, HUB, "005", "科沃斯");
        synchronized (st) {
            sw.getJSONObject("irCodes").remove("strong");
            sw.getJSONObject("irCodes").remove("edgewise");
            sw.getJSONObject("irLearned").put("edgewise", "1A0B0C0D0");
        }
        host.open(controlPage(sw.getString("id")));
        host.waitMs(1500);
        assertTrue(!host.find("tv_strong").isEnabled());
        host.tap("tv_along").waitMs(800);
        assertEquals("1A0B0C0D0", lastSent().getString("code"));
        host.tap("tv_sweep_ok").waitMs(800);
        sent(sw, "charge");
    }

    /** Background music: on and mute fire the code set's keys; a key the set lacks is refused with the server's
     *  message, which the page shows. */
    @Test
    public void music() {
        withHub("13800000901");
        JSONObject mu = IrHub.installed(server, HUB, "017", "奥斯迪");
        synchronized (st) {
            mu.getJSONObject("irCodes").remove("source");
        }
        host.open(controlPage(mu.getString("id")));
        host.waitMs(1500);
        host.tap("tv_music_open").waitMs(800);
        sent(mu, "power");
        host.tap("tv_voice").waitMs(800);
        sent(mu, "mute");
        host.tap("tv_music_change").waitMs(800);
        assertEquals("该按键未学习", toast());
        assertEquals("mute", lastSent().getString("key"));
    }

    /** A sweeper on a first-generation hub: its keys are the ones learned; a learned key goes out by command number
     *  (controllerDevice 05nn), an unlearned one is greyed. */
    @Test
    public void sweeperOnFirstGenerationHub() {
        withHub("13800000802");
        JSONObject sw;
        synchronized (st) {
            st.irHub(HUB).fluentPut("deviceVersion", "1").put("subVersion", "");
            sw = st.addChild(HUB, "005", "0", "扫地机", "1").fluentPut("deviceBrand", "石头")
                    .fluentPut("irLearned", new JSONObject().fluentPut("power", "2AA55AA55"));
        }
        host.open(controlPage(sw.getString("id")));
        host.waitMs(1500);
        assertTrue(host.find("tv_sweep_open").isEnabled());
        assertTrue(!host.find("tv_sweep_ok").isEnabled());
        host.tap("tv_sweep_open").waitMs(800);
        assertEquals("0506", lastSent().getString("cmd"));
        assertEquals("2AA55AA55", lastSent().getString("code"));
    }

    /** The air conditioner on an A1 hub (AirA1Fragment): the hub reports the new state (airStatus) and the page follows it. */
    @Test
    public void airConditionerOnFirstGenerationHub() {
        withHub("13800000503");
        synchronized (st) {
            st.irHub(HUB).fluentPut("deviceVersion", "1").put("subVersion", "");
        }
        JSONObject ac = IrHub.installed(server, HUB, "001", "格力");
        host.open(controlPage(ac.getString("id")));
        host.waitMs(1500);
        assertEquals("已关闭", text("tv_air_temp_icon"));
        host.tap("tv_fan_open").waitMs(800);
        assertEquals(" 26\u2103", text("tv_air_temp_icon"));
    }

    /** The air conditioner's default state: the detail reports the openInit ability, the menu offers it, the chosen temperature is kept. */
    @Test
    public void airConditionerDefaultState() {
        JSONObject ac = open("13800000502", "001", "美的");
        host.tap("iv_funtion").waitMs(300);
        host.tap("设置默认状态").waitMs(300);
        ((android.widget.SeekBar) host.find("sb_lightness")).setProgress(100);
        assertEquals("30℃", text("dialog_seek_progress"));
        host.tap("dialog_confirm_sure").waitMs(800);
        assertEquals("保存成功", toast());
        synchronized (st) {
            com.alibaba.fastjson.JSONArray init = st.child(ac.getString("id")).getJSONArray("openInit");
            assertEquals("temperature", init.getJSONObject(1).getString("name"));
            assertEquals("30", init.getJSONObject(1).getString("value"));
        }
    }

    /** The stand-alone air conditioner page (type 057) on the room control screen, opened as the room's device
     *  list opens it (parentBean = the room's row as JSON). */
    @Test
    public void standAloneAirConditionerZk() {
        withHub("13800000503");
        JSONObject ac = IrHub.installed(server, HUB, "057", "大金");
        String room;
        synchronized (st) {
            room = new JSONObject().fluentPut("devices", new com.alibaba.fastjson.JSONArray().fluentAdd(ac)).toJSONString();
        }
        host.open(screen("com.mivoria.z1.version5.DeviceControlByRoomActivity").putExtra("parentBean", room)
                .putExtra("ziId", HUB).putExtra("id", ac.getString("id")));
        host.waitMs(1500);
        assertEquals("已关闭", text("tv_air_temp_icon"));
        host.tap("tv_fan_open").waitMs(800);
        sent(ac, "power");
        host.tap("tv_temperature_reduce").waitMs(800);
        sent(ac, "temp-");
        synchronized (st) {
            assertEquals("25", st.child(ac.getString("id")).getJSONObject("lastInfo").getString("temp"));
        }
    }

    /** The stand-alone air conditioner page shows its next timer (a countdown set before: off in 90 minutes). */
    @Test
    public void standAloneAirConditionerNextTimer() {
        withHub("13800000506");
        JSONObject ac = IrHub.installed(server, HUB, "057", "大金");
        String room;
        synchronized (st) {
            st.childCountdowns.put(ac.getString("id"), new JSONObject().fluentPut("cmdType", "0").fluentPut("at", System.currentTimeMillis() + 90 * 60000L));
            room = new JSONObject().fluentPut("devices", new com.alibaba.fastjson.JSONArray().fluentAdd(ac)).toJSONString();
        }
        host.open(screen("com.mivoria.z1.version5.DeviceControlByRoomActivity").putExtra("parentBean", room)
                .putExtra("ziId", HUB).putExtra("id", ac.getString("id")));
        host.waitMs(1500);
        assertEquals("1小时30分钟后关闭", text("tv_next_time"));
    }

    /** Air conditioner code set download: an AC whose download was cancelled offers to download it anew; the hub's A2Loading
     *  progress runs to the end and the keys work again. */
    @Test
    public void airConditionerDownloadAgain() {
        withHub("13800000504");
        JSONObject ac = IrHub.installed(server, HUB, "001", "海尔");
        synchronized (st) {
            ac.fluentPut("cancelFlag", "1").remove("irCodes");
        }
        host.open(controlPage(ac.getString("id")));
        assertTrue(host.waitForText(host.activity().getString(com.mivoria.z1.R.string.Data_not_downloaded_reloaded), 2000));
        host.tap("确定").waitMs(1000);
        // done: the bar reads 加载完成 and is hidden with it
        TextView progress = host.activity().findViewById(com.mivoria.z1.R.id.tv_progress_top);
        assertEquals(host.activity().getString(com.mivoria.z1.R.string.load_complete), progress.getText().toString());
        assertFalse(host.screen(), progress.isShown());
        synchronized (st) {
            assertEquals("0", st.child(ac.getString("id")).getString("cancelFlag"));
        }
        host.waitMs(2500);
        host.tap("tv_fan_open").waitMs(800);
        sent(st.child(ac.getString("id")), "power");
    }

    /** Air cleaner and projector pages on the room control screen: their own keys go out. */
    @Test
    public void airCleanerAndProjectorZk() {
        withHub("13800000702");
        JSONObject cl = IrHub.installed(server, HUB, "029", "飞利浦"), pj = IrHub.installed(server, HUB, "028", "明基");
        String room;
        synchronized (st) {
            room = new JSONObject().fluentPut("devices", new com.alibaba.fastjson.JSONArray().fluentAdd(cl).fluentAdd(pj)).toJSONString();
        }
        host.open(screen("com.mivoria.z1.version5.DeviceControlByRoomActivity").putExtra("parentBean", room)
                .putExtra("ziId", HUB).putExtra("id", cl.getString("id")));
        host.waitMs(1500);
        host.tap("tv_childlock").waitMs(800);
        sent(cl, "childlock");
        ((androidx.viewpager.widget.ViewPager) host.find("mvp_main_top")).setCurrentItem(1, false);
        host.waitMs(800);
        scrollTo("tv_tv_open").tap("tv_tv_open").waitMs(800);
        sent(pj, "power");
    }

    /** The air conditioner from the A2 hub's tile (AirA2Activity): the power key goes out through service?method=controllerDevice and the hub fires it;
     *  a weekly 08:00-22:00 timer switched on in the AC's 定时 screen shows on the page as its next switch. */
    @Test
    public void airConditionerFromTheHubTile() {
        withHub("13800000503");
        JSONObject ac = IrHub.installed(server, HUB, "001", "格力");
        host.open(controlPage(ac.getString("id")));
        host.waitMs(1500);
        host.tap("tv_timing").waitMs(800).tap("添加").waitMs(800).tap("sw_timer").waitMs(800);
        host.open(screen("com.mivoria.z1.devicea2.aira2.AirA2Activity").putExtra("airStateTag", "1").putExtra("ziId", HUB)
                .putExtra("airName", "格力").putExtra("cancelFlag", "0").putExtra("rid", ac.getString("rid")));
        host.waitMs(1000);
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        assertEquals(hour >= 8 && hour < 22 ? "22:00关" : "08:00开", text("tv_next_time") + text("tv_next_time_state"));
        host.tap("tv_fan_open").waitMs(800);
        assertEquals("0101", lastSent().getString("cmd"));
    }
}
