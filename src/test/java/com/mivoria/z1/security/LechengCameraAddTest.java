/*
 * Walks the camera-cloud link and camera-add flow end to end. It covers the SMS-code login, a QR
 * scan of the camera's label, Wi-Fi entry, the reset confirmation and naming. Each step asserts
 * the next activity or toast. At the end the test checks the camera's record on the stub server:
 * its owner, its house and its name.
 */
package com.mivoria.z1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lorreno.demo.mivoria.LechengLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** Link the camera-cloud account by SMS, scan a camera's label, give it the Wi-Fi, bind and name it. */
public class LechengCameraAddTest extends SecurityTestBase {
    private static final String SN = "6C0A2B3C4D5E6F7";

    @Test
    public void linkAccountAndAddCamera() throws Exception {
        StubState.Account a = signedIn("13800008701", "abc12345");
        hubOf(a);
        // Granted before the login screen opens, so the scanner and Wi-Fi screens start without a
        // permission prompt.
        shadowOfApp().grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        // as SafeAndCameraAdapter opens it when the account has no camera-cloud link yet
        host.open(new Intent(RuntimeEnvironment.getApplication(), LechengLoginActivity.class).putExtra("ziId", "123")
                .putExtra("deviceAddress", "123").putExtra("houseId", a.houses.get(0).getString("id")));
        // Tapping next with the code field empty only shows a prompt toast.
        host.tap("bt_forgetpw_next");
        assertEquals("请输入验证码", toast());

        host.tap("tv_getcode").waitMs(800);
        assertEquals("验证码已发送，请注意查收", toast());
        // lastSmsCode returns the code the server sent. The next line types a code that surely
        // differs from it: "222222" when the real code is "111111", otherwise "111111".
        String code = server.lastSmsCode(a.mobile);
        host.type("edit_code", code.equals("111111") ? "222222" : "111111").tap("bt_forgetpw_next").waitMs(800);
        assertEquals("短信验证码错误", toast());
        host.type("edit_code", code).tap("bt_forgetpw_next").waitMs(800);
        assertEquals("ScanCodeActivity", activity());
        synchronized (server.state()) {
            // lcAccounts maps the user id to the mobile that was linked; the link exists only
            // after the correct code is entered.
            assertEquals(a.mobile, server.state().lcAccounts.get(a.userId));
        }

        // The label text is "SN:" plus the serial, then ",RC:" plus a code; the serial must equal
        // SN, because the final lookup uses it.
        scan("SN:" + SN + ",RC:L2F3A9");
        host.waitMs(500);
        assertEquals("ConnectWifiActivity", activity());
        host.type("editText_hiflying_smartlinker_ssid", "home-wifi").type("editText_hiflying_smartlinker_password", "wifi1234");
        host.tap("button_hiflying_smartlinker_start").waitMs(500);
        assertEquals("ResetLechengActivity", activity());
        // The 3 s wait covers the bind that happens after the reset confirmation.
        host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(3000);
        assertEquals("AddCompleteAndRenameActivity", activity());

        host.type("edit_device_name", "门口摄像头").tap("bt_sure_config").waitMs(800);
        assertEquals("添加成功", toast());
        synchronized (server.state()) {
            JSONObject cam = server.state().third(SN);
            assertEquals(a.userId, cam.getString("userId"));
            assertEquals(a.houses.get(0).getString("id"), cam.getString("houseId"));
            assertEquals("门口摄像头", cam.getString("deviceName"));
        }
    }

    /**
     * Robolectric's shadow of the application, used here only to grant runtime permissions.
     */
    private static org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication());
    }
}
