package com.mivoria.z1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivoria.z1.activity.AsxAddDeviceListActivity;
import com.mivoria.z1.utils.AddressNameUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubState;

/** The add-device catalogue routes each model to its add flow, or says why it can't yet. */
@Config(qualifiers = "+w360dp-h780dp-xxhdpi") // the phone's screen, which shows the page's rows as the test reads them
public class AddCatalogueTest extends SecurityTestBase {

    @Test
    public void catalogueRoutesByModel() {
        StubState.Account a = signedIn("13800008801", "abc12345");
        // as MainFragment5's "+" opens it (house without floors)
        host.open(new Intent(RuntimeEnvironment.getApplication(), AsxAddDeviceListActivity.class)
                .putExtra("houseId", a.houses.get(0).getString("id")).putExtra("floorList", ""));
        assertTrue(host.waitForText("乐橙摄像头", 3000));
        host.tap("空调").waitMs(800);
        assertEquals("暂无语音管家，无法添加该设备", toast());
        host.waitMs(1100).tap("窗帘电机");
        assertEquals("敬请期待！", toast());
        host.waitMs(1100).tap("乐橙门磁").waitMs(800);
        assertEquals("暂无网关，无法添加该设备", toast());

        hubOf(a);
        host.tap("门磁").waitMs(800);
        assertEquals("ChooseA1AddDeviceActivity", activity());
        assertTrue("offers the house's hub", host.waitForText(AddressNameUtil.getAddressName("1") + "的客厅主机", 2000));
        host.back();

        host.waitMs(1100).tap("乐橙摄像头").waitMs(1200);
        assertEquals("no camera-cloud link yet", "LechengLoginActivity", activity());
    }
}
