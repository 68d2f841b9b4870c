/*
 * Covers password reset from sign-in and password change from the profile, both going through
 * ForgetPWActivity and then SetPassWordActivity. toForget seeds a server account, opens the reset
 * screen and requests an SMS code, and each test then supplies a right or a wrong code. After
 * saving, the tests check the password stored on the server.
 */
package com.mivoria.z1.account;

import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.login.forgetpw.ForgetPWActivity;
import com.mivoria.z1.login.forgetpw.SetPassWordActivity;
import com.mivoria.z1.mine.personcenter.PersonCenterActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Forgotten password (from sign-in) and change of password (from the profile): SMS code checked, new password set. */
public class ForgetPasswordTest extends AccountTestBase {

    /**
     * The account is created before the app starts, so the SMS request finds a registered phone.
     */
    private void toForget() {
        synchronized (server.state()) {
            server.state().createAccount("13700003333", "86", "old123", "user");
        }
        toLogin();
        host.tap("txt_forget_pw").waitMs(800);
        assertEquals(ForgetPWActivity.class, host.activity().getClass());
        host.type("edit_username", "13700003333").type("editText_code", server.lastPicCode()).tap("tv_getcode").waitMs(1000);
        assertEquals("验证码已发送，请注意查收", toast());
    }

    @Test
    public void newPasswordSignsIn() {
        toForget();
        host.type("edit_code", sms("13700003333")).tap("bt_forgetpw_next").waitMs(1000);
        assertEquals(host.screen(), SetPassWordActivity.class, host.activity().getClass());
        // The typed '-' is dropped, so "new-456" becomes "new456", which differs from "new789" and
        // triggers the mismatch toast.
        host.type("edit_new_pw", "new-456").type("edit_pw_sure", "new789").tap("保存");   // the symbol is not taken
        assertEquals("两次输入的新密码不一致", toast());
        // After the same filtering, the retyped confirmation matches, and the saved password on
        // the server is "new456".
        host.waitMs(1100).type("edit_pw_sure", "new-456").tap("保存").waitMs(1000);
        assertEquals("修改成功", toast());
        assertEquals(host.screen(), LoginActivity.class, host.activity().getClass());
        synchronized (server.state()) {
            assertEquals("new456", server.state().byMobile("13700003333").password);
        }
        host.type("edit_username", "13700003333").type("edit_pw", "new456").tap("iv_privacy_policy").tap("bt_sure").waitMs(1500);
        assertEquals(MainActivity4.class, host.activity().getClass());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        toForget();
        // Picks a code sure to differ from the issued one: if the server sent "000000", "111111"
        // is typed instead.
        String wrong = "000000".equals(sms("13700003333")) ? "111111" : "000000";
        host.type("edit_code", wrong).tap("bt_forgetpw_next").waitMs(1000);
        assertEquals("短信验证码错误", toast());
        assertEquals(ForgetPWActivity.class, host.activity().getClass());
    }

    @Test
    public void signedInUserChangesThePasswordFromTheProfile() {
        toPersonCenter("13700004444");
        host.tap("rl_user_modifyPw").waitMs(800);
        assertEquals(ForgetPWActivity.class, host.activity().getClass());
        // From the profile the phone is already filled in, so only the picture and SMS codes are
        // typed.
        assertTrue(host.screen(), host.find("13700004444") != null);
        host.type("editText_code", server.lastPicCode()).tap("tv_getcode").waitMs(1000);
        host.type("edit_code", sms("13700004444")).tap("bt_forgetpw_next").waitMs(1000);
        host.type("edit_new_pw", "pw7777").type("edit_pw_sure", "pw7777").tap("保存").waitMs(1000);
        assertEquals("修改成功", toast());
        // A change made while signed in returns to the profile rather than to sign-in.
        assertEquals(host.screen(), PersonCenterActivity.class, host.activity().getClass());
        // The saved "password" preference must be empty after the change.
        assertEquals("no plain-text password kept", "", SharedpreferencesUtil.get("password", ""));
        synchronized (server.state()) {
            assertEquals("pw7777", server.state().byMobile("13700004444").password);
        }
    }
}
