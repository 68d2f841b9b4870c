/*
 * Puts MainFragment5 over MainActivity4's content, after seeding the stub server with weather, an
 * online hub with one child device and a door sensor, and a second hub marked offline. It then
 * scrolls the list to each row in turn and checks the weather, the scenes, the security panel and
 * each hub with its devices. Arming is then tried while the account has no house, and the panel
 * must show disarmed again. Last, the title's add/scan popup is closed by an outside touch and
 * reopened, and exactly one copy must show.
 */
package com.mivoria.z1.houses;

import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.version4.MainActivity4;
import com.mivoria.z1.version5.MainFragment5;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * MainFragment5 put in MainActivity4's content as its initView does for APPID 1103/1105: weather, the
 * house's scenes as categories, and each hub with its state and its devices (appliance/list).
 */
public class HomeV5Test extends HousesTestBase {

    @Test
    public void showsWeatherScenesAndDevices() {
        StubState.Account a = signedIn("13800000077", "pass1234");
        StubState st = server.state();
        // Seeding happens under the state's lock because the server answers the app's requests on
        // other threads.
        synchronized (st) {
            String house = a.houses.get(0).getString("id");
            st.weather.fluentPut("city", "成都").fluentPut("temperature", "21").fluentPut("weather", "阴");
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", house).fluentPut("mac", "Z1HUB077")
                    .fluentPut("kind", "online").fluentPut("name", "客房主机").fluentPut("addressId", "1"));
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", house).fluentPut("mac", "Z1HUB078")
                    .fluentPut("kind", "online").fluentPut("name", "走廊主机").fluentPut("addressId", "9").fluentPut("onlineFlag", "0"));
            st.addChild("Z1HUB077", "008", "1", "床头灯", "1");
            // The sensor gets the same addressId as Z1HUB077; a door sensor being present is what
            // makes the security panel show.
            st.addSensor(a, "Z1HUB077", "0012A1B2").fluentPut("addressId", "1");     // a door sensor: the security panel shows
        }
        host.launch().waitMs(2500);
        assertEquals(MainActivity4.class, host.activity().getClass());
        FragmentManager fm = ((FragmentActivity) host.activity()).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Every fragment already attached is hidden, so text and id lookups find only the new
        // fragment's views; commitNow attaches the fragment before the wait starts.
        for (Fragment f : fm.getFragments()) ft.hide(f);
        ft.add(R.id.fl_content, new MainFragment5()).commitNow();
        host.waitMs(2500);

        assertTrue(host.screen(), host.waitForText("成都", 3000) && host.waitForText("阴", 500) && host.waitForText("21", 500));
        RecyclerView rv = (RecyclerView) host.find("rv_content");
        // A RecyclerView binds only the rows near the screen, so each row is scrolled to before
        // its text is looked for: row 1 holds the scenes, row 2 the security panel and row 3 the
        // hubs.
        rv.scrollToPosition(1);
        host.waitMs(200);
        assertTrue(host.screen(), host.waitForText("回家", 500) && host.waitForText("起床", 500));
        rv.scrollToPosition(3);
        host.waitMs(200);
        assertTrue(host.screen(), host.waitForText("客房主机", 500) && host.waitForText("床头灯", 500) && host.waitForText("设备在线", 500));
        assertTrue(host.screen(), host.waitForText("走廊主机", 500) && host.waitForText("设备离线", 500));

        // the security panel: arming that the stand-in refuses (house gone) shows the house disarmed again
        rv.scrollToPosition(2);
        host.waitMs(200);
        assertTrue(host.screen(), host.waitForText("撤防状态中", 500));
        JSONObject house;
        // Taking the house out of the account makes the server refuse the arming request. It goes
        // back in at index 0 straight after, so later requests find it again.
        synchronized (st) { house = a.houses.remove(0); }
        host.tap("iv_main_device_switch").waitMs(1000);
        synchronized (st) { a.houses.add(0, house); }
        // The panel must still read 撤防状态中, and no view may read 布防状态中.
        assertTrue(host.screen(), host.waitForText("撤防状态中", 500) && host.find("布防状态中") == null);

        // the title's add/scan menu: closed by a tap outside it, then opened again, it shows once
        host.tap("iv_funtion").waitMs(1200);
        assertEquals(host.screen(), 1, menus().size());
        // An ACTION_OUTSIDE event sent to the popup's root acts as a tap outside it, which closes
        // it.
        menus().get(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        host.waitMs(200);
        assertEquals(host.screen(), 0, menus().size());
        host.tap("iv_funtion").waitMs(200);
        // Exactly one root after reopening shows the closed popup's window went away, so no second
        // copy is stacked on top.
        assertEquals(host.screen(), 1, menus().size());
    }

    /**
     * Counts open popups: every window root that holds the add-device button is one open copy of
     * the menu.
     */
    private List<View> menus() {
        List<View> out = new ArrayList<>();
        for (View root : host.roots()) if (root.findViewById(R.id.bt_add_device) != null) out.add(root);
        return out;
    }
}
