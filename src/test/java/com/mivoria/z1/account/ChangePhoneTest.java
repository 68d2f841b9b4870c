/*
 * UI tests of changing the bound phone against the stub server. They verify the current number by
 * picture code and SMS, then bind a new number and check both the server's account and the cleared
 * session. A second test checks that the password route refuses a wrong password and disables next
 * when the field is empty.
 */
package com.mivoria.z1.account;

import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.personcenter.ChangePhoneActivity;
import com.mivoria.z1.mine.personcenter.PhoneCheckAndModifyActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change the bound phone: verify the current one by SMS, then the new one by SMS, sign in again. */
public class ChangePhoneTest extends AccountTestBase {

    /**
     * One SMS round on PhoneCheckAndModifyActivity. The picture code is read back from the server
     * so the SMS request is accepted, then the issued SMS code is typed and next is pressed. The
     * same screen serves both the old and the new number.
     */
    private void smsStep(String phone) {
        host.type("edit_username", phone).type("editText_code", server.lastPicCode()).tap("tv_getcode").waitMs(1000);
        assertEquals("验证码已发送，请注意查收", toast());
        host.type("edit_code", sms(phone)).tap("bt_forgetpw_next").waitMs(1200);
    }

    @Test
    public void newPhoneIsBoundAndSignsIn() {
        StubState.Account a = toPersonCenter("13400006666");
        host.tap("rl_change_phone").waitMs(500);
        assertEquals(ChangePhoneActivity.class, host.activity().getClass());
        host.tap("bt_msg").waitMs(800);
        assertEquals(PhoneCheckAndModifyActivity.class, host.activity().getClass());
        smsStep("13400006666");
        // After the first round the screen stays put and shows the masked current number, which
        // shows the old phone passed its check.
        assertEquals(host.screen(), PhoneCheckAndModifyActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.find("更换手机号，下次登录使用新的手机号登录。当前绑定手机号+86134****6666") != null);
        smsStep("13400007777");
        assertEquals("修改手机号成功，请用新手机号重新登录", toast());
        host.waitMs(1500);
        assertEquals(host.screen(), LoginActivity.class, host.activity().getClass());
        // Server state is read under its lock, since the app's requests may change it from another
        // thread.
        synchronized (server.state()) {
            assertEquals("13400007777", a.mobile);
        }
        // The number change signs the user out: the stored sessionId must be empty.
        assertEquals("", SharedpreferencesUtil.get("sessionId", ""));
        host.type("edit_username", "13400007777").type("edit_pw", "abc123").tap("iv_privacy_policy").tap("bt_sure").waitMs(1500);
        assertEquals(MainActivity4.class, host.activity().getClass());
    }

    @Test
    public void wrongPasswordDoesNotPassTheCheck() {
        toPersonCenter("13400006666");
        host.tap("rl_change_phone").waitMs(500).tap("bt_pw").waitMs(800);
        host.type("edit_username", "13400006666").type("edit_pw", "nope999").tap("bt_forgetpw_next").waitMs(1000);
        assertEquals("密码错误", toast());
        host.type("edit_pw", "");
        // Checks that clearing the password disables the next button, not only that the server
        // rejects it.
        assertFalse("an empty password leaves 下一步 off", host.find("bt_forgetpw_next").isEnabled());
    }
}
