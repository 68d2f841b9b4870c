/*
 * Drives sign-out from the me tab for a signed-in account that opens on MainActivity4. Cancelling
 * the confirm dialog must leave the screen and the push connection as they were. Confirming must
 * land on LoginActivity with the stored session and password emptied and the push socket dropped.
 */
package com.mivoria.z1.account;

import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sign out from the "me" tab: confirm, session cleared, push socket closed, back at sign-in. */
public class SignOutTest extends AccountTestBase {

    @Test
    public void confirmedSignOutClearsTheSession() {
        StubState.Account a = signedIn("13600004444", "abc123");
        host.launch().waitMs(2500);
        assertEquals(MainActivity4.class, host.activity().getClass());
        host.tap("rb_me_page").waitMs(800);
        assertTrue(host.screen(), host.waitForText("user4444", 2000));
        scrollTo("btn_exit").tap("btn_exit");
        assertTrue(host.find("确定退出登录吗？") != null);
        host.tap("取消");
        assertEquals(MainActivity4.class, host.activity().getClass());
        // Cancelling keeps the push connection, which gives the baseline for the assertFalse after
        // the confirmed sign-out.
        assertTrue(server.isConnected(a.userId));
        host.tap("btn_exit").tap("确定").waitMs(1500);
        assertEquals(host.screen(), LoginActivity.class, host.activity().getClass());
        assertEquals("", SharedpreferencesUtil.get("sessionId", ""));
        assertEquals("", SharedpreferencesUtil.get("password", ""));
        assertFalse(server.isConnected(a.userId));
        // The sign-in screen still shows the mobile number, so sign-out clears the password but
        // keeps the number.
        assertTrue(host.screen().contains("13600004444"));
    }
}
