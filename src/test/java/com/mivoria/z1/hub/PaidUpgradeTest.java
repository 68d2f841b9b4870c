/*
 * Sets up a signed-in account with one hub by hand, as HubTestBase.ownerWithHub does but without
 * its ziId, address and wifi fields. It then opens the upgrade screen, picks the hub and WeChat,
 * and taps buy. Last, it checks the exact toast and that the server records no upgraded hub.
 */
package com.mivoria.z1.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.fragment.person.upgrade.DeviceUpgradeActivity;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.Constans;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** Me > device upgrade > choose hubs: buy stays disabled until a hub and WeChat are chosen; the stand-in billing leaves the order unpaid. */
public class PaidUpgradeTest extends AppTestBase {

    @Test
    public void chooseHubAndPayStaysUnpaid() {
        StubState.Account a = signedIn("13800005678", "abc123");
        synchronized (server.state()) {
            String houseId = a.houses.get(0).getString("id");
            server.state().devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", houseId)
                    .fluentPut("mac", "A1000009").fluentPut("kind", "ai").fluentPut("name", "客厅主机"));
            // The house list is parsed into Constans.homeListEntity inside the lock, as the main
            // screen would load it, so the chooser lists 客厅主机. deviceNumListPosition 0 then
            // selects the first house.
            Constans.homeListEntity = JSON.parseObject(new JSONObject().fluentPut("flag", 1)
                    .fluentPut("data", server.state().houseList(a)).toJSONString(), HomeListEntity.class);
        }
        Constans.deviceNumListPosition = 0;

        host.open(new Intent(RuntimeEnvironment.getApplication(), DeviceUpgradeActivity.class));
        host.tap("去升级");
        assertTrue(host.screen(), host.waitForText("客厅主机", 5000));
        // Nothing chosen yet: the buy button stays disabled (isGray).
        assertTrue(!host.find("tv_to_buy").isEnabled());

        host.tap("cb_upgrade_device");
        assertTrue(host.screen(), host.waitForText("10.0", 2000));
        host.tap("cb_wechat_pay");
        host.tap("tv_to_buy");
        host.waitMs(1500);
        // The toast must match exactly; hubUpgraded staying empty shows that no hub was marked
        // upgraded.
        assertEquals(host.screen(), "支付服务暂不可用，订单未创建", toast());
        synchronized (server.state()) {
            assertTrue(server.state().hubUpgraded.isEmpty());
        }
    }
}
