package com.mivoria.z1.account;


import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.personcenter.PersonCenterActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;


import stubserver.StubState;

import static org.junit.Assert.assertEquals;

/** Account tests: reach the sign-in screen the way a user does (privacy given, no session), read toasts. */
abstract class AccountTestBase extends AppTestBase {

    /** Second and later starts: WelcomeActivity asks for a token, then routes to LoginActivity (no sessionId). */
    protected void toLogin() {
        SharedpreferencesUtil.save("isOver", true);
        host.launch().waitMs(1500);
        assertEquals(host.screen(), LoginActivity.class, host.activity().getClass());
    }

    /** Signed in, main screen, "me" tab, avatar tapped. */
    protected StubState.Account toPersonCenter(String phone) {
        StubState.Account a = signedIn(phone, "abc123");
        host.launch().waitMs(2500);
        assertEquals(MainActivity4.class, host.activity().getClass());
        host.tap("rb_me_page").waitMs(800).tap("civ_personl").waitMs(1200);
        assertEquals(PersonCenterActivity.class, host.activity().getClass());
        return a;
    }

    /** The picture code and SMS code the stand-in handed out, typed where the screen asks for them. */
    protected String sms(String phone) {
        return server.lastSmsCode(phone);
    }
}
