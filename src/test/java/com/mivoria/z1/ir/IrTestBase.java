package com.mivoria.z1.ir;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.AppTestBase;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** IR tests: a signed-in user with one A2 hub; screens opened by class name (the test fails if one is not in the build). */
abstract class IrTestBase extends AppTestBase {
    static final String HUB = "A2HUB0001";
    StubState st;
    StubState.Account user;

    void withHub(String mobile) {
        user = signedIn(mobile, "abc12345");
        st = server.state();
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", user.userId).fluentPut("houseId", user.houses.get(0).getString("id"))
                    .fluentPut("mac", HUB).fluentPut("ziId", HUB).fluentPut("kind", "online").fluentPut("deviceVersion", "2"));
        }
        // the push socket the main screen opens, so the hub's answers reach the app
        com.mivoria.z1.utils.NettyHandlerUtil.getInstance();
        for (int i = 0; i < 50 && !server.isConnected(user.userId); i++) host.waitMs(100);
    }

    static Intent screen(String cls) {
        try {
            Class.forName(cls);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(cls + " not in the build yet");
        }
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), cls);
    }

    /** A list row's tap (the host's tap clicks views; a ListView answers item clicks). */
    void pickRow(int listId, String text) {
        ListView list = host.activity().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                int pos = list.getPositionForView(row);
                list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
                host.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + "\n" + host.screen());
    }

    static String texts(View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** DeviceControlActivity as MainFragment4's device tile opens it: the hub's row of zidevice/getSelfZiV4 under
     *  parentBean, its ziId and the tapped child's id. */
    Intent controlPage(String childId) {
        try {
            return com.mivoria.z1.child.SwitchControlTest.controlIntent(user, HUB, childId);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The newest code the hub's IR emitter sent. */
    JSONObject lastSent() {
        synchronized (st) {
            return st.irSent.isEmpty() ? null : st.irSent.get(st.irSent.size() - 1);
        }
    }

    String activityName() {
        return host.activity().getClass().getSimpleName();
    }
}
