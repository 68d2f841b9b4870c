package com.mivoria.z1.account;

import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.login.register.WxRegisterActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * WeChat sign-in. Without WeChat on the phone, the code's own message; with the host's WeChat signed in,
 * an unknown WeChat user binds a phone, a known one goes straight in.
 */
public class WeChatSignInTest extends AccountTestBase {

    @Test
    public void firstUseBindsAPhoneThenSignsInDirectly() {
        toLogin();
        host.tap("rl_weixin_login");
        assertEquals("请阅读并同意《用户协议》和《隐私政策》", toast());
        host.tap("iv_privacy_policy").tap("rl_weixin_login");
        assertEquals("您还未安装微信", toast());

        host.wechat("c0de1").tap("rl_weixin_login").waitMs(1000);
        assertEquals(host.screen(), WxRegisterActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.find("微信用户c0de1") != null);
        host.type("edit_username", "13200009999").type("editText_code", server.lastPicCode()).tap("tv_getcode").waitMs(1000);
        assertEquals("验证码已发送，请注意查收", toast());
        host.type("edit_code", "000000".equals(sms("13200009999")) ? "111111" : "000000").tap("iv_select_unnor_reveal")
                .tap("bt_sure").waitMs(1000);
        assertEquals("短信验证码错误", toast());
        host.type("edit_code", sms("13200009999")).tap("bt_sure").waitMs(1500);
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());
        StubState.Account a;
        synchronized (server.state()) {
            a = server.state().byMobile("13200009999");
        }
        assertEquals("wx_c0de1", a.wxId);
        assertEquals(a.userId, SharedpreferencesUtil.get("userId", ""));

        // signed out, the same WeChat user comes back: straight to the main screen
        host.tap("rb_me_page").waitMs(500);
        scrollTo("btn_exit").tap("btn_exit").tap("确定").waitMs(1000);
        assertEquals(LoginActivity.class, host.activity().getClass());
        host.tap("iv_privacy_policy").tap("rl_weixin_login").waitMs(1500);
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());
    }
}
