package com.mivoria.z1.account;

import com.mivoria.z1.mine.personcenter.NickNameActivity;
import com.mivoria.z1.mine.personcenter.PersonCenterActivity;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job A7: the profile from the "me" tab: the stand-in's profile shown, nickname changed and shown on the tab. */
public class ProfileTest extends AccountTestBase {

    @Test
    public void newNicknameIsSavedAndShown() {
        StubState.Account a = toPersonCenter("13500005555");
        assertTrue(host.screen(), host.find("user5555") != null);
        assertTrue(host.screen(), host.find("135****5555") != null);
        host.tap("rl_user_nickname").waitMs(500);
        assertEquals(NickNameActivity.class, host.activity().getClass());
        host.type("editText", "").tap("iv_funtion");
        assertEquals("输入内容不能为空", toast());
        host.waitMs(1100).type("editText", "客厅主人").tap("保存").waitMs(1200);
        assertEquals(host.screen(), PersonCenterActivity.class, host.activity().getClass());
        synchronized (server.state()) {
            assertEquals("客厅主人", a.nickName);
        }
        host.back().waitMs(1200);
        assertEquals(MainActivity4.class, host.activity().getClass());
        assertTrue(host.screen(), host.find("客厅主人") != null);
    }
}
