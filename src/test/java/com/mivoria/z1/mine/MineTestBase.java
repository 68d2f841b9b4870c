/*
 * Seeds each test with a signed-in account whose first house holds a voice device, both on the
 * server state and in the app's static Constans fields.
 */
package com.mivoria.z1.mine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.Constans;

import stubserver.StubState;

/** Signed in, the house list kept the way MainActivity4 keeps it, a voice device ("ai") in the house. */
abstract class MineTestBase extends AppTestBase {
    /**
     * Null until signedInWithVoiceDevice runs.
     */
    protected StubState.Account account;

    protected void signedInWithVoiceDevice() {
        account = signedIn("13800005678", "abc123");
        synchronized (server.state()) {
            String houseId = account.houses.get(0).getString("id");
            server.state().devices.add(new JSONObject().fluentPut("userId", account.userId).fluentPut("houseId", houseId)
                    .fluentPut("mac", "A1000009").fluentPut("kind", "ai").fluentPut("name", "小艾")
                    .fluentPut("addressId", "1").fluentPut("deviceVersion", "1"));
            // Built after the device is added so the list includes it, then round-tripped through
            // JSON into the app's HomeListEntity.
            Constans.homeListEntity = JSON.parseObject(new JSONObject().fluentPut("flag", 1)
                    .fluentPut("data", server.state().houseList(account)).toJSONString(), HomeListEntity.class);
        }
        Constans.deviceNumListPosition = 0;
    }
}
