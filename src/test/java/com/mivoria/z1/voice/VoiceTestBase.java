package com.mivoria.z1.voice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.Constans;

import stubserver.StubState;

/** Signed in with the house list loaded the way MainActivity4 keeps it, and a voice device ("ai") in the house with a socket. */
abstract class VoiceTestBase extends AppTestBase {
    protected StubState.Account account;
    protected String houseId;
    /** The voice device's socket, added as the socket add flow adds it (a child of the hub). */
    protected JSONObject socket;

    protected void signedInWithHouse() {
        account = signedIn("13800001234", "abc123");
        synchronized (server.state()) {
            houseId = account.houses.get(0).getString("id");
            server.state().devices.add(new JSONObject().fluentPut("userId", account.userId).fluentPut("houseId", houseId)
                    .fluentPut("mac", "A1000001").fluentPut("kind", "ai").fluentPut("name", "小艾")
                    .fluentPut("addressId", "1").fluentPut("deviceVersion", "1"));
            socket = server.state().addChild("A1000001", "010", "0", "客厅插座", "1");
            Constans.homeListEntity = JSON.parseObject(new JSONObject().fluentPut("flag", 1)
                    .fluentPut("data", server.state().houseList(account)).toJSONString(), HomeListEntity.class);
        }
        Constans.deviceNumListPosition = 0;
    }
}
