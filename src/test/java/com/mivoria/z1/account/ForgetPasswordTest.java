package com.mivoria.z1.account;

import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.login.forgetpw.ForgetPWActivity;
import com.mivoria.z1.login.forgetpw.SetPassWordActivity;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Job A5: forgotten password: picture code, SMS code checked, new password set, sign in with it. */
public class ForgetPasswordTest extends AccountTestBase {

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
        host.type("edit_new_pw", "new456").type("edit_pw_sure", "new789").tap("保存");
        assertEquals("两次输入的新密码不一致", toast());
        host.waitMs(1100).type("edit_pw_sure", "new456").tap("保存").waitMs(1000);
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
        String wrong = "000000".equals(sms("13700003333")) ? "111111" : "000000";
        host.type("edit_code", wrong).tap("bt_forgetpw_next").waitMs(1000);
        assertEquals("短信验证码错误", toast());
        assertEquals(ForgetPWActivity.class, host.activity().getClass());
    }
}
