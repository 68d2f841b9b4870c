package com.mivoria.z1.account;

import com.mivoria.z1.login.register.RegisterActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register with picture code and SMS code, then signed in on the main screen. */
public class RegisterTest extends AccountTestBase {

    private void toRegister() {
        toLogin();
        host.tap("tv_register").waitMs(800);
        assertEquals(RegisterActivity.class, host.activity().getClass());
    }

    @Test
    public void newPhoneIsRegisteredAndSignedIn() {
        toRegister();
        host.type("edit_username", "13900002222").type("editText_code", server.lastPicCode()).tap("tv_getcode").waitMs(1000);
        assertEquals("验证码已发送，请注意查收", toast());
        assertTrue(host.screen(), host.waitForText("59秒后重新获取", 1500));   // the countdown goes 60, 59, ...
        host.type("edit_code", sms("13900002222")).type("et_nickname", "小明").type("edit_pw", "pass-123")
                .tap("iv_select_unnor_reveal").tap("bt_sure").waitMs(800);
        assertEquals("注册成功", toast());
        host.waitMs(2000);
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());
        StubState.Account a;
        synchronized (server.state()) {
            a = server.state().byMobile("13900002222");
        }
        assertNotNull(a);
        assertEquals("小明", a.nickName);
        assertEquals("the symbol is not taken", "pass123", a.password);
        assertEquals(a.userId, SharedpreferencesUtil.get("userId", ""));
        assertEquals("no plain-text password kept", "", SharedpreferencesUtil.get("password", ""));
        // the main screen itself asks for the permissions its push registration waits on
        assertNotNull(org.robolectric.Shadows.shadowOf(host.activity()).getLastRequestedPermission());

        // signed out, the sign-in screen the registration began on is cleared with the screens above it (CLEAR_TOP):
        // back on the new sign-in screen leaves the app
        host.tap("rb_me_page").waitMs(800);
        scrollTo("btn_exit").tap("btn_exit").tap("确定").waitMs(1500);
        assertNull(host.back().screen(), host.activity());
    }

    @Test
    public void aRegisteredPhoneAndAWrongPictureCodeAreRefused() {
        synchronized (server.state()) {
            server.state().createAccount("13900002222", "86", "abc123", "old");
        }
        toRegister();
        host.type("edit_username", "13900002222").type("editText_code", server.lastPicCode()).tap("tv_getcode").waitMs(1000);
        assertEquals("该手机号已注册", toast());
        host.type("edit_username", "13900003333").type("editText_code", "0000x").tap("tv_getcode").waitMs(1000);
        assertEquals("图片验证码错误", toast());
    }
}
