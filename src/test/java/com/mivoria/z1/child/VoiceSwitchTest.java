package com.mivoria.z1.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.NetWorkUrl;

import org.junit.Test;

import stubserver.StubState;

/**
 * A socket page's voice-control switch (confirm, subset/setVoice, the box follows the server) and its voice
 * command help (the menu's 语音指令说明 opens VoiceDeclareActivity on the app-static site's page for sockets;
 * Robolectric's WebView records the address and fetches nothing).
 */
public class VoiceSwitchTest extends AppTestBase {

    @Test
    public void voiceSwitchAndHelpPage() throws Exception {
        StubState.Account a = signedIn("13800000015", "abc12345");
        StubState st = server.state();
        JSONObject plug;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB015").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "2"));
            plug = st.addChild("Z1HUB015", "010", "1", "插座", "2");
        }
        String id = plug.getString("id");
        host.open(SwitchControlTest.controlIntent(a, "Z1HUB015", id));
        assertTrue(host.waitForText("插座已关闭", 3000));
        assertTrue(((CheckBox) host.find("tv_child_voice")).isChecked());

        host.tap("tv_child_voice");
        assertTrue(host.waitForText("关闭语音控制？", 1000));
        host.tap("dialog_confirm_sure").waitMs(800);
        assertEquals("关闭语音成功", SwitcherTimeTest.toastText());
        assertFalse(((CheckBox) host.find("tv_child_voice")).isChecked());
        synchronized (st) {
            assertEquals("0", st.child(id).getString("voiceFlag"));
        }

        host.tap("iv_funtion").tap("语音指令说明");
        assertTrue(host.waitForText("语音指令说明", 2000));
        assertEquals(NetWorkUrl.getAppStaticUrl() + "help/" + DifferConstans.APPID_S_VOICE + "/intro/socket.html",
                shadowOf((WebView) host.find("webView")).getLastLoadedUrl());
        host.back();

        // removed meanwhile on another phone: the switch stays and the server's message shows
        synchronized (st) {
            st.devices.remove(st.child(id));
        }
        host.tap("tv_child_voice").tap("dialog_confirm_sure").waitMs(800);
        assertEquals("设备不存在", SwitcherTimeTest.toastText());
        assertFalse(((CheckBox) host.find("tv_child_voice")).isChecked());
    }
}
