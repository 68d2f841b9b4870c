package com.mivoria.z1.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.login.LoginActivity;
import com.mivoria.z1.mine.personcenter.PersonCenterActivity;
import com.mivoria.z1.utils.SharedpreferencesUtil;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;

/** Account jobs: reach the sign-in screen the way a user does (privacy given, no session), read toasts. */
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

    /**
     * WeChat hands the sign-in back: the intent its app sends to the callback screen WXEntryActivity after the user
     * agrees (an SDK SendAuth.Resp with the auth code, packed and check-summed as the served SDK expects).
     */
    protected void weChatAgrees(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.state = "wechat_sdk_demo_test";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp", pkg = "com.tencent.mm";
        int sdk = 0x27000D00;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH);
        host.open(intent);
    }

    /** The picture code and SMS code the stand-in handed out, typed where the screen asks for them. */
    protected String sms(String phone) {
        return server.lastSmsCode(phone);
    }

    /** Text of the last toast (ToastUtil shows it in a view of its own). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return text(t.getView());
    }

    private static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = text(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
