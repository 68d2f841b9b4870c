package com.mivoria.z1.rf;


import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.AppTestBase;


import java.util.ArrayList;
import java.util.List;

import stubserver.StubState;

/** RF tests: a signed-in account with one online hub on the stand-in. */
public abstract class RfTestBase extends AppTestBase {

    protected StubState.Account account;
    protected StubState st;

    /** Signs in and puts an online hub with this ziId in the account's first house. */
    protected void hub(String mobile, String ziId) {
        account = signedIn(mobile, "abc12345");
        st = server.state();
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", account.userId).fluentPut("houseId", account.houses.get(0).getString("id"))
                    .fluentPut("mac", ziId).fluentPut("kind", "online"));
        }
    }

    /** Opens the app's push socket and waits until the stand-in holds it (closed again after the test). */
    protected void pushSocket() throws InterruptedException {
        com.mivoria.z1.utils.NettyHandlerUtil.getInstance();
        for (int i = 0; i < 50 && !server.isConnected(account.userId); i++) Thread.sleep(100);
    }

    @org.junit.After
    public void closePushSocket() {
        com.mivoria.z1.utils.NettyHandlerUtil.closeCtx();
    }

    /** The hub's children of one device type, as the stand-in holds them. */
    protected List<JSONObject> children(String ziId, String deviceType) {
        List<JSONObject> list = new ArrayList<>();
        synchronized (st) {
            for (JSONObject c : st.children(ziId)) if (deviceType.equals(c.getString("deviceType"))) list.add(c);
        }
        return list;
    }
}
