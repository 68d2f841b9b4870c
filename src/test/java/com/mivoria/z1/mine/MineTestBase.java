package com.mivoria.z1.mine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.Constans;

import stubserver.StubState;

/** Signed in, the house list kept the way MainActivity4 keeps it, a voice device ("ai") in the house. */
abstract class MineTestBase extends AppTestBase {
    protected StubState.Account account;

    protected void signedInWithVoiceDevice() {
        account = signedIn("13800005678", "abc123");
        synchronized (server.state()) {
            String houseId = account.houses.get(0).getString("id");
            server.state().devices.add(new JSONObject().fluentPut("userId", account.userId).fluentPut("houseId", houseId)
                    .fluentPut("mac", "A1000009").fluentPut("kind", "ai").fluentPut("name", "小艾")
                    .fluentPut("addressId", "1").fluentPut("deviceVersion", "1"));
            Constans.homeListEntity = JSON.parseObject(new JSONObject().fluentPut("flag", 1)
                    .fluentPut("data", server.state().houseList(account)).toJSONString(), HomeListEntity.class);
        }
        Constans.deviceNumListPosition = 0;
    }

    /** Text of the last toast (ToastUtil shows it in a view of its own). */
    protected static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text(t.getView());
    }

    private static String text(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String t = text(g.getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }
}
