package com.mivoria.z1.host;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * WeChat on the phone, signed in as a user (the host plays it, as it plays the camera and the gallery): installed as
 * the open SDK checks it (its package, signed as the SDK expects), it answers each request the app sends it through
 * the SDK, as WeChat does to the app's wxapi.WXEntryActivity: a sign-in as the user agreeing (the code names the user,
 * as the stand-in's login/quickLogin reads it), anything else (a share, a payment) as the user backing out.
 */
final class WeChat {

    private static final String PACKAGE = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
    String user;

    WeChat(String user) {
        this.user = user;
        PackageInfo app = new PackageInfo();
        app.packageName = PACKAGE;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = PACKAGE;
        try {
            // the signature the served SDK accepts as WeChat's, read from it
            java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            sig.setAccessible(true);
            app.signatures = new Signature[]{new Signature((String) sig.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Answers a request started towards WeChat; false for an intent to anyone else. */
    boolean answer(Intent asked) {
        if (!PACKAGE.equals(asked.getComponent().getPackageName())) return false;
        SendAuth.Req req = new SendAuth.Req(asked.getExtras()); // what every request carries, and a sign-in's state
        int type = asked.getIntExtra("_wxapi_command_type", 0);
        BaseResp resp;
        if (type == req.getType()) {
            SendAuth.Resp agreed = new SendAuth.Resp();
            agreed.code = user;
            agreed.state = req.state;
            resp = agreed;
            System.out.println("WeChat: " + user + " agrees to sign in");
        } else {
            resp = new BaseResp() {
                @Override
                public int getType() {
                    return type;
                }

                @Override
                public boolean checkArgs() {
                    return true;
                }
            };
            resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            System.out.println("WeChat: backed out of request " + type);
        }
        resp.transaction = req.transaction;
        MMessageActV2.Args back = new MMessageActV2.Args();
        back.bundle = new Bundle();
        resp.toBundle(back.bundle);
        back.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        back.targetPkgName = asked.getStringExtra(ConstantsAPI.APP_PACKAGE);
        back.content = "weixin://sendresp";
        // sent from WeChat's package, packed and check-summed by the SDK's own channel
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, back);
        return true;
    }
}
