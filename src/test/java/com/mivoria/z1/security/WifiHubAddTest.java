package com.mivoria.z1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import stubserver.StubState;

/** C1: Home "添加设备" > room > Wi-Fi > SmartLink search; the hub in pairing mode takes the Wi-Fi and is bound to the house. */
public class WifiHubAddTest extends SecurityTestBase {

    private StubState.Account toSearch(String mobile) {
        StubState.Account a = signedIn(mobile, "abc12345");
        host.launch().waitMs(2500);
        host.tap("tv_big_add").waitMs(1000);
        assertEquals("ChooseRoomActivity", activity());
        host.tap("主卧").waitMs(200).tap("bt_start_config").waitMs(500);
        assertEquals("ConnectWifiActivity", activity());
        host.type("editText_hiflying_smartlinker_ssid", "home-wifi").type("editText_hiflying_smartlinker_password", "wifi1234");
        host.tap("button_hiflying_smartlinker_start").waitMs(500);
        assertEquals("ConfigWifiActicity", activity());
        host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(500);
        assertEquals("SearchDeviceActivity", activity());
        return a;
    }

    @Test
    public void hubFoundAndBound() {
        StubState.Account a = toSearch("13800008001");
        host.waitMs(2500);                       // SmartLink answer, device/aiDevice/add, zidevice/getZiVer
        assertNotNull("title offers 添加 once bound", host.find("添加"));
        skip(30);                                // the 30 s count-down ends
        assertEquals("SearchWaitActivity", activity());
        synchronized (server.state()) {
            JSONObject hub = server.state().hub("ACCF23A1B2C3");
            assertNotNull(hub);
            assertEquals(a.userId, hub.getString("userId"));
            assertEquals(a.houses.get(0).getString("id"), hub.getString("houseId"));
            assertEquals("2", hub.getString("deviceAddress"));
            assertEquals("home-wifi", server.state().hubWifi.get("ACCF23A1B2C3").getString("ssid"));
            assertEquals("wifi1234", server.state().savedWifi.get(a.userId).getString("wifiPwd"));
        }
    }

    @Test
    public void noHubInPairingModeFails() {
        synchronized (server.state()) {
            server.state().pairingHubs.clear();
        }
        toSearch("13800008002");
        skip(30);
        assertEquals("SearchFailActivity", activity());
        synchronized (server.state()) {
            assertNull(server.state().hub("ACCF23A1B2C3"));
        }
    }

    @Test
    public void hubOfAnotherUserIsRefused() {
        StubState.Account other;
        synchronized (server.state()) {
            other = server.state().createAccount("13900008003", "86", "abc12345", null);
            server.state().devices.add(new JSONObject().fluentPut("userId", other.userId).fluentPut("mac", "ACCF23A1B2C3")
                    .fluentPut("ziId", "ACCF23A1B2C3").fluentPut("kind", "ai"));
        }
        toSearch("13800008003");
        host.waitMs(2500);
        assertTrue(host.waitForText("设备已被他人绑定", 1000));
        skip(30);
        assertEquals("SearchFailActivity", activity());
    }
}
