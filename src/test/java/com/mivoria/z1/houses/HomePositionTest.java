package com.mivoria.z1.houses;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.homemanage.HomePositionActivity;
import com.mivoria.z1.host.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;

/** B3: the house's position, opened with the extras MyNewHomeActivity sends. */
@RunWith(RobolectricTestRunner.class)
public class HomePositionTest extends AppTestBase {

    private JSONObject house;

    private void open() {
        StubState.Account a = signedIn("13800000072", "pass1234");
        house = a.houses.get(0);
        Intent intent = new Intent(UniKongApp.appContext, HomePositionActivity.class);
        intent.putExtra("id", house.getString("id"));
        intent.putExtra("houseCategory", 1);
        intent.putExtra("name", house.getString("name"));
        intent.putExtra("houseTypeCode", "10");
        intent.putExtra("floorList", "1");
        intent.putExtra("place", "");
        host.open(intent);
    }

    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return String.valueOf(ShadowToast.getTextOfLatestToast());
        android.widget.TextView tv = t.getView() instanceof android.widget.TextView ? (android.widget.TextView) t.getView()
                : (android.widget.TextView) t.getView().findViewById(android.R.id.message);
        return tv == null ? null : tv.getText().toString();
    }

    @Test
    public void savesThePlace() {
        open();
        host.type("et_home_position", "深圳市南山区").tap("bt_save_position").waitMs(1500);
        assertEquals("修改成功", toast());
        synchronized (server.state()) {
            assertEquals("深圳市南山区", house.getString("place"));
        }
    }

    @Test
    public void emptyPlaceIsRefused() {
        open();
        host.tap("bt_save_position").waitMs(300);
        assertEquals("位置不能为空", toast());
    }
}
