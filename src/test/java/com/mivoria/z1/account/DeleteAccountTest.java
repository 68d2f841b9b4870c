/*
 * Deletes the signed-in account from the profile. Cancelling the confirmation leaves the account
 * on the server. Confirming removes it, clears the session and returns to sign-in, where the same
 * phone is then reported as unregistered.
 */
package com.mivoria.z1.account;

import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.personcenter.UserDeleteActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Delete the account from the profile: confirm, the stand-in forgets it, back at sign-in. */
public class DeleteAccountTest extends AccountTestBase {

    @Test
    public void confirmedDeletionRemovesTheAccount() {
        toPersonCenter("13300008888");
        host.tap("rl_user_delete").waitMs(500);
        assertEquals(UserDeleteActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.find("将133****8888所绑定的帐号注销") != null);
        // Cancel first, to show a dismissed dialog leaves the account in place.
        host.tap("bt_pw").tap("取消");
        synchronized (server.state()) {
            assertNotNull(server.state().byMobile("13300008888"));
        }
        host.waitMs(1100).tap("bt_pw").tap("确定").waitMs(800);
        assertEquals("注销成功", toast());
        host.waitMs(1500);
        assertEquals(host.screen(), LoginActivity.class, host.activity().getClass());
        synchronized (server.state()) {
            assertNull(server.state().byMobile("13300008888"));
        }
        assertEquals("", SharedpreferencesUtil.get("sessionId", ""));
        host.type("edit_username", "13300008888").type("edit_pw", "abc123").tap("iv_privacy_policy").tap("bt_sure").waitMs(1200);
        // Signing in again gets the server's not-registered message, so the deletion reached the
        // server and was not only local.
        assertEquals("该账号未注册", toast());
    }
}
