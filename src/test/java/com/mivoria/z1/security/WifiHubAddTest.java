/*
 * Adds Wi-Fi hubs from Home. toSearch signs in, picks the room 主卧, enters the Wi-Fi name and
 * password, and starts the SmartLink search. The tests then advance the 30 s count-down with skip
 * and check the result screen and the server state. The success path also walks Home's list with
 * row and text: for each hub it checks the online state and that hub's add-device menu. The other
 * tests cover no hub in pairing mode, and a hub that belongs to another user.
 */
package com.mivoria.z1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;

import org.junit.Test;

import stubserver.StubState;

/** Home "添加设备" > room > Wi-Fi > SmartLink search; the hubs in pairing mode take the Wi-Fi, are bound to the house and show on Home. */
public class WifiHubAddTest extends SecurityTestBase {

    /**
     * Returns the signed-in account on the search screen; callers seed server.state() before or
     * right after calling it.
     */
    private StubState.Account toSearch(String mobile) {
        StubState.Account a = signedIn(mobile, "abc12345");
        host.launch().waitMs(2500);
        host.tap("tv_big_add").waitMs(1000);
        assertEquals("ChooseRoomActivity", activity());
        host.tap("主卧").waitMs(200).tap("bt_start_config").waitMs(500);
        assertEquals("ConnectWifiActivity", activity());
        int[] ssid = new int[2], pwd = new int[2];
        host.find("editText_hiflying_smartlinker_ssid").getLocationOnScreen(ssid);
        host.find("editText_hiflying_smartlinker_password").getLocationOnScreen(pwd);
        // Compares the two fields' screen y-coordinates, so the name field must sit above the
        // password field.
        assertTrue("the Wi-Fi name comes before its password", ssid[1] < pwd[1]);
        host.type("editText_hiflying_smartlinker_ssid", "home-wifi").type("editText_hiflying_smartlinker_password", "wifi1234");
        host.tap("button_hiflying_smartlinker_start").waitMs(500);
        assertEquals("ConfigWifiActicity", activity());
        host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(500);
        assertEquals("SearchDeviceActivity", activity());
        return a;
    }

    /** Home's row at adapter position i, scrolled to as the user would. */
    private View row(RecyclerView rv, int i) {
        // RecyclerView binds only the rows near the screen, so scrolling first lets
        // findViewHolderForAdapterPosition return a holder; the 40 ms wait gives it time for the
        // layout pass.
        rv.scrollToPosition(i);
        host.waitMs(40);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(RecyclerView rv, int i, int id) {
        TextView t = row(rv, i).findViewById(id);
        // Returns null when the row has no view with that id, as the room heading rows have no
        // status text.
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void hubFoundAndBound() {
        StubState.Account a = toSearch("13800008001");
        host.waitMs(2500);                       // SmartLink answers, device/aiDevice/add, zidevice/getZiVer of each hub
        assertNotNull("title offers 添加 once bound", host.find("添加"));
        skip(30);                                // the 30 s count-down ends
        assertEquals("SearchWaitActivity", activity());
        synchronized (server.state()) {
            JSONObject hub = server.state().hub("ACCF23A1B2C3");
            assertNotNull(hub);
            assertEquals(a.userId, hub.getString("userId"));
            assertEquals(a.houses.get(0).getString("id"), hub.getString("houseId"));
            // Choosing 主卧 stores both its name and its address id "2".
            assertEquals("主卧", hub.getString("deviceAddress"));
            assertEquals("2", hub.getString("addressId"));
            assertEquals("2", hub.getString("deviceVersion"));
            assertEquals("home-wifi", server.state().hubWifi.get("ACCF23A1B2C3").getString("ssid"));
            assertEquals("wifi1234", server.state().savedWifi.get(a.userId).getString("wifiPwd"));
            // pairingHubs empties once every hub in pairing mode is bound.
            assertTrue("every hub in pairing mode is bound", server.state().pairingHubs.isEmpty());
        }

        // 完成: Home lists the hubs under 主卧, online; a hub's row opens its details, its 添加设备 entry its kind's menu
        host.tap("btn_search_wait_finish").waitMs(2500);
        assertEquals("MainActivity4", activity());
        RecyclerView rv = (RecyclerView) host.find("rv_content");
        assertEquals("主卧", text(rv, 0, R.id.tv_content));
        // Each entry lists a hub's name, a menu item that must appear and one that must not.
        String[][] menus = {{"A2智能主机", "安防", "情景面板"}, {"A1智能主机", "开关", "安防"}, {"B3智能主机", "情景面板", "开关"},
                {"Y5智能主机", "灯光", "开关"}};
        for (String[] m : menus) {
            // Starts at 1 because row 0 is the room heading; the scan goes forward until it
            // reaches the hub's name.
            int i = 1;
            while (!m[0].equals(text(rv, i, R.id.tv_device_name))) i++;
            assertEquals(m[0], "在线", text(rv, i, R.id.tv_isInNet));
            // Each hub's add-device row follows right after the hub's own row.
            assertEquals("添加设备", text(rv, i + 1, R.id.tv_device_name));
            row(rv, i + 1).performClick();
            host.waitMs(300);
            assertTrue(m[0] + host.screen(), host.find(m[1]) != null && host.find(m[2]) == null);
            if (!m[0].startsWith("Y5")) {
                host.tap("取消");
                continue;
            }
            // the Y hub's menu goes by name (MainFragment4's handler3): 灯光 opens the light search
            host.tap("灯光").waitMs(500);
            assertEquals("YblHandSearchActivity", activity());
            host.back();
        }
        // Row 1 is the first device under the heading; tapping it opens its details.
        row(rv, 1).performClick();
        host.waitMs(1500);
        assertEquals("DeviceDetailActivity", activity());
    }

    @Test
    public void noHubInPairingModeFails() {
        synchronized (server.state()) {
            // With no hub in pairing mode, nothing answers the search and the count-down ends on
            // failure.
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
            // The hub is bound to another account, and pairingHubs is emptied so the search starts
            // with nothing to find.
            other = server.state().createAccount("13900008003", "86", "abc12345", null);
            server.state().devices.add(new JSONObject().fluentPut("userId", other.userId).fluentPut("mac", "ACCF23A1B2C3")
                    .fluentPut("ziId", "ACCF23A1B2C3").fluentPut("kind", "ai"));
            server.state().pairingHubs.clear();
        }
        toSearch("13800008003");
        synchronized (server.state()) {
            // Put back into pairing mode once the search screen is open; the server then refuses
            // to bind it to this user.
            server.state().pairing("ACCF23A1B2C3");       // the other user's hub, reset, is in pairing mode again
        }
        host.waitMs(2500);
        assertTrue(host.waitForText("设备已被他人绑定", 1000));
        skip(30);
        assertEquals("SearchFailActivity", activity());
    }
}
