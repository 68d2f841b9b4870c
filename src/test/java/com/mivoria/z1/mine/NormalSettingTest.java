package com.mivoria.z1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.fragment.person.NormalSetingActivity;
import com.mivoria.z1.fragment.person.language.ChangeLanguageActivity;
import com.mivoria.z1.fragment.person.language.Languagetils;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Me > settings: voice broadcast kept on the phone, silent upgrade saved on the stand-in, language switched (the
 *  screens then read English). */
public class NormalSettingTest extends MineTestBase {

    private boolean checked(String id) {
        return ((CheckBox) host.find(id)).isChecked();
    }

    @Test
    public void settingsSavedAndShownAgain() {
        signedInWithVoiceDevice();
        synchronized (server.state()) {         // and an A2 hub, whose 添加设备 menu Home offers
            server.state().devices.add(new JSONObject().fluentPut("userId", account.userId).fluentPut("houseId", account.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB208").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "1").fluentPut("deviceAddress", "客厅"));
        }
        host.launch().waitMs(2500);
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());
        host.tap("rb_me_page").waitMs(1000);
        assertNotNull(host.screen(), host.find("关于"));   // the phone's language, simplified Chinese
        scrollTo("rl_normal_setting").tap("rl_normal_setting").waitMs(800);
        assertEquals(host.screen(), NormalSetingActivity.class, host.activity().getClass());
        assertFalse(checked("cb_voice"));
        assertFalse(host.screen(), checked("cb_solid_update"));   // the stand-in's profile: off
        assertEquals("简体中文", ((TextView) host.find("tv_language")).getText().toString());

        host.tap("cb_voice").tap("cb_solid_update").waitMs(1500);
        assertTrue(SharedpreferencesUtil.get("voice"));
        synchronized (server.state()) {
            assertTrue(server.state().appSettings.get(account.userId).getBooleanValue("autoOtaUpgrade"));
        }

        host.tap("rl_change_language").waitMs(500);
        assertEquals(host.screen(), ChangeLanguageActivity.class, host.activity().getClass());
        assertTrue(((CheckBox) host.find("cb_language_system")).isChecked());
        host.tap("English").waitMs(500);
        assertEquals(host.screen(), NormalSetingActivity.class, host.activity().getClass());
        assertEquals(1, Languagetils.getLanguageType(RuntimeEnvironment.getApplication()));
        assertEquals("en", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());

        host.back().waitMs(1500);
        // Home: the A2 hub's 添加设备 menu (below the voice device's) reads English, a pick opens its add flow
        host.scroll("rv_content", false).scroll("rv_content", false).tap("添加设备 2").waitMs(300);
        assertNotNull(host.screen(), host.find("Robot vacuum"));
        host.tap("AC").waitMs(800);
        assertEquals(host.screen(), "DeviceList4Activity", host.activity().getClass().getSimpleName());
        host.back().waitMs(800);
        // its Lights › T5 smart panel: the key-count page's prompt and rows read English, a pick opens the pairing step
        host.scroll("rv_content", false).scroll("rv_content", false).tap("添加设备 2").waitMs(300).tap("Lights").tap("T5 smart panel").tap("bt_start_config");
        assertNotNull(host.screen(), host.find("Please select the number of keys on the panel"));
        host.tap("2-key panel").waitMs(300);
        assertEquals(host.screen(), "LightClickActivity", host.activity().getClass().getSimpleName());
        host.back().back().back().waitMs(800);
        // again from the "me" tab: all three as saved
        host.tap("rb_me_page").waitMs(1000);   // Home, rebuilt in the new language, opens on its first tab
        assertNotNull(host.screen(), scrollTo("rl_person_about_version").find("About"));   // the "me" page reads English
        scrollTo("rl_normal_setting").tap("rl_normal_setting").waitMs(800);
        assertTrue(checked("cb_voice"));
        assertTrue(checked("cb_solid_update"));
        assertEquals("English", ((TextView) host.find("tv_language")).getText().toString());

        host.tap("cb_solid_update").waitMs(1500);
        synchronized (server.state()) {
            assertFalse(server.state().appSettings.get(account.userId).getBooleanValue("autoOtaUpgrade"));
        }
    }
}
