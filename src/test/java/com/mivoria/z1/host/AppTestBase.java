package com.mivoria.z1.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.utils.SharedpreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.StubState;

/** Base of the tests: the stand-in server in-process, the app pointed at it through its own settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected Host host;
    /** Constans.isUseDefFlag as the app starts: a house picked by hand in one test clears it for the next in this JVM */
    private static final boolean USE_DEF_FLAG_AT_START = Constans.isUseDefFlag;

    @Before
    public void startServer() throws java.io.IOException {
        Constans.isUseDefFlag = USE_DEF_FLAG_AT_START;
        server = StubServer.start(0, 0);
        AppSetup.pointAt(server);
        host = new Host();
    }

    @After
    public void stopServer() {
        host.closeAll();
        server.stop();
    }

    /** As a finger brings a view in: swipes its list or page on (half its height a time) until it lies on the screen. */
    protected Host scrollTo(String idOrText) {
        for (int i = 0; i < 10 && !host.find(idOrText).getGlobalVisibleRect(new android.graphics.Rect()); i++) host.scroll(idOrText, false);
        return host;
    }

    /**
     * An account on the stand-in, signed in the way LoginActivity stores a sign-in (sessionId, userId, password),
     * with privacy consent given: the next launch goes from WelcomeActivity to MainActivity4.
     */
    protected StubState.Account signedIn(String mobile, String password) {
        StubState.Account account;
        synchronized (server.state()) {
            account = server.state().createAccount(mobile, "86", password, "user" + mobile.substring(mobile.length() - 4));
        }
        return signedIn(account);
    }

    /** That account signed in as LoginActivity stores a sign-in, its house list loaded. */
    protected StubState.Account signedIn(StubState.Account account) {
        StubState state = server.state();
        String session;
        synchronized (state) {
            session = state.signIn(account);
        }
        SharedpreferencesUtil.save("isOver", true);
        SharedpreferencesUtil.save("userphone", account.mobile);
        SharedpreferencesUtil.save("sessionId", session);
        SharedpreferencesUtil.save("userId", account.userId);
        SharedpreferencesUtil.save("password", account.password);
        // the house list as the main screen loads it (hotel/manager/room/houseInfoList), first house current
        synchronized (state) {
            Constans.homeListEntity = JSON.parseObject(new JSONObject().fluentPut("flag", 1)
                    .fluentPut("data", state.houseList(account)).toJSONString(), HomeListEntity.class);
        }
        Constans.deviceNumListPosition = 0;
        return account;
    }

    /** Text of the last toast: its own text, or the first text of the view ToastUtil shows it in. */
    protected static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text != null || t.getView() == null ? text : toastText(t.getView());
    }

    private static String toastText(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            String t = toastText(((android.view.ViewGroup) v).getChildAt(i));
            if (t != null && !t.isEmpty()) return t;
        }
        return null;
    }
}
