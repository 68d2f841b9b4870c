/*
 * Binds WeChat to the account from PersonCenterActivity, then unbinds it. The first tap comes
 * before any WeChat user is set on the host and only gets a toast. After host.wechat sets one, the
 * same tap leads to WxRegisterActivity, where phone, picture code and SMS code complete the bind.
 * The account's wxId in server state is checked after the bind, after cancelling the unbind dialog
 * and after confirming it.
 */
package com.mivoria.z1.account;

import com.mivoria.z1.login.register.WxRegisterActivity;
import com.mivoria.z1.mine.personcenter.PersonCenterActivity;

import org.junit.Test;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bind WeChat to the signed-in account from the profile (the host's WeChat signed in), then unbind it. */
public class WeChatBindingTest extends AccountTestBase {

    @Test
    public void bindThenUnbind() {
        StubState.Account a = toPersonCenter("13100001212");
        assertTrue(host.screen(), host.find("未绑定") != null);
        host.tap("rl_user_wx");
        assertEquals("您还未安装微信", toast());

        host.wechat("b1nd").tap("rl_user_wx").waitMs(1000);
        assertEquals(host.screen(), WxRegisterActivity.class, host.activity().getClass());
        host.type("edit_username", "13100001212").type("editText_code", server.lastPicCode()).tap("tv_getcode").waitMs(1000);
        host.type("edit_code", sms("13100001212")).tap("iv_select_unnor_reveal").tap("bt_sure").waitMs(1500);
        assertEquals(host.screen(), PersonCenterActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.waitForText("已绑定", 1500));
        // Reads of the account are made holding the state object's monitor, the same lock the
        // tests take when they change server state.
        synchronized (server.state()) {
            // The stored id is the host's WeChat id with a wx_ prefix, so b1nd becomes wx_b1nd.
            assertEquals("wx_b1nd", a.wxId);
        }

        host.tap("rl_user_wx");
        assertTrue(host.find("解除绑定？") != null);
        host.tap("取消");
        synchronized (server.state()) {
            assertEquals("wx_b1nd", a.wxId);
        }
        host.tap("rl_user_wx").tap("确定").waitMs(1000);
        assertTrue(host.screen(), host.find("未绑定") != null);
        synchronized (server.state()) {
            assertNull(a.wxId);
        }
    }
}
