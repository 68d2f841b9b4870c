package com.mivoria.z1.scenes;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.AppTestBase;


import stubserver.StubState;


/** Scene tests: a signed-in user whose first house has a hub in the living room with one light on it. */
abstract class ScenesTestBase extends AppTestBase {
    protected StubState.Account account;
    protected String houseId;
    protected JSONObject light;

    protected void houseWithLight(String mobile) {
        StubState st = server.state();
        account = signedIn(mobile, "pass1234");
        synchronized (st) {
            houseId = account.houses.get(0).getString("id");
            String mac = "Z1HUB" + mobile.substring(mobile.length() - 3);
            st.devices.add(new JSONObject(true).fluentPut("userId", account.userId).fluentPut("houseId", houseId).fluentPut("mac", mac)
                    .fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "2").fluentPut("deviceAddress", "客厅"));
            light = st.addChild(mac, "008", "1", "客厅灯", "2");
        }
    }

    /** A three-key scene panel on the hub, the push socket open (the panel reports key presses through it). */
    protected JSONObject panelOnline() throws InterruptedException {
        JSONObject panel;
        synchronized (server.state()) {
            panel = server.state().addChild(light.getString("parentZiId"), "018", "1", "情景面板", "2").fluentPut("deviceCount", 3);
        }
        com.mivoria.z1.utils.NettyHandlerUtil.getInstance();
        for (int i = 0; i < 50 && !server.isConnected(account.userId); i++) Thread.sleep(100);
        return panel;
    }

    @org.junit.After
    public void closePush() {
        com.mivoria.z1.utils.NettyHandlerUtil.closeCtx();
    }

    /** A scene of the house (modelType 1..4), switched on, with the given actions (device id -> action). */
    protected JSONObject scene(String id, String type, String name, JSONObject actions) {
        JSONObject s = new JSONObject(true).fluentPut("id", id).fluentPut("houseId", houseId).fluentPut("modelType", type)
                .fluentPut("modelName", name).fluentPut("flag", 1);
        if (actions != null) s.put("actions", actions);
        synchronized (server.state()) {
            server.state().scenes.put(id, s);
        }
        return s;
    }

    /** DeviceControlActivity as the home tab's device tile opens it: the hub's row of zidevice/getSelfZiV4, its ziId, the child's id. */
    protected Intent deviceControl(String childId) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "ysz/v1/zidevice/getSelfZiV4/?houseId="
                + houseId + "&session=" + com.mivoria.z1.utils.SharedpreferencesUtil.get("sessionId", "")).openConnection();
        String json = new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        com.mivoria.z1.database.entity.entitya2.DeviceEntityV4.DataBean hub = com.alibaba.fastjson.JSON.parseObject(json,
                com.mivoria.z1.database.entity.entitya2.DeviceEntityV4.class).getData().get(0);
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable("parentBean", hub);
        return new Intent(com.mivoria.z1.UniKongApp.appContext, com.mivoria.z1.version4.DeviceControlActivity.class).putExtras(bundle)
                .putExtra("ziId", hub.getZiId()).putExtra("id", childId);
    }

    protected String screenName() {
        return host.activity().getClass().getSimpleName();
    }

    protected String text(String id) {
        android.view.View v = host.find(id);
        return v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText().toString() : null;
    }
}
