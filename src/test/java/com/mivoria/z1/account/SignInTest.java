/*
 * Sign-in tests against the stub server. The right password reaches MainActivity4 and stores the
 * userId. A wrong one gets the server's error and leaves no session. The screen's own checks run
 * before any request: privacy consent, then password length, then phone format.
 */
package com.mivoria.z1.account;

import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;

import com.mivoria.z1.login.LoginActivity;

import org.junit.Test;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;

/** Sign in with phone and password; the code's own checks and the stand-in's refusal. */
public class SignInTest extends AccountTestBase {

    /**
     * Creates the server account under its lock, with country code 86 and nickname "user".
     */
    private void createAccount(String phone, String pw) {
        synchronized (server.state()) {
            server.state().createAccount(phone, "86", pw, "user");
        }
    }

    @Test
    public void rightPasswordOpensTheMainScreen() {
        createAccount("13800001111", "abc123");
        toLogin();
        // The privacy icon must be tapped before bt_sure, or the consent check stops the request.
        host.type("edit_username", "13800001111").type("edit_pw", "abc123").tap("iv_privacy_policy").tap("bt_sure").waitMs(1500);
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());
        StubState.Account a;
        synchronized (server.state()) {
            a = server.state().byMobile("13800001111");
        }
        assertEquals(a.userId, SharedpreferencesUtil.get("userId", ""));
        // After sign-in, no password is kept in preferences.
        assertEquals("no plain-text password kept", "", SharedpreferencesUtil.get("password", ""));
    }

    @Test
    public void wrongPasswordIsRefusedByTheStandIn() {
        createAccount("13800001111", "abc123");
        toLogin();
        host.type("edit_username", "13800001111").type("edit_pw", "abc999").tap("iv_privacy_policy").tap("bt_sure").waitMs(1200);
        assertEquals("账号或密码错误", toast());
        assertEquals(LoginActivity.class, host.activity().getClass());
        // The clear key is found by its text label.
        host.tap("清除 2");   // the password's clear key, by its word
        assertEquals("", ((android.widget.TextView) host.find("edit_pw")).getText().toString());
        assertEquals("", SharedpreferencesUtil.get("sessionId", ""));
    }

    @Test
    public void theCodesOwnChecksComeFirst() {
        toLogin();
        host.type("edit_username", "13800001111").type("edit_pw", "abc12").tap("bt_sure");
        // Consent is checked first, even though the password is also too short.
        assertEquals("请阅读并同意《用户协议》和《隐私政策》", toast());
        host.tap("iv_privacy_policy").tap("bt_sure");
        // With consent given, the 5-character password fails the 6-character minimum.
        assertEquals("密码不能少于6位", toast());
        host.type("edit_username", "1380000").type("edit_pw", "abc123").tap("bt_sure");
        // With a valid password, the 7-digit phone fails the format check.
        assertEquals("请输入正确的手机号", toast());
    }
}
