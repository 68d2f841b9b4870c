/*
 * Drives the room-type and floor setup flow through the test host, from the room-type page to the
 * main screen, and checks each step against toasts, the current activity and the server's state. A
 * room type is first refused with an empty name and then added under a real one. A floor is then
 * chosen on the wheels, and room 101 is added with that type. Finally the saved room is read back
 * from the account's houses. Reads of the shared server state are made inside synchronized blocks
 * on that state object.
 */
package com.mivoria.z1.houses;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.UniKongApp;
import com.mivoria.z1.createfamily.CreateRoomTypeActivity;
import com.mivoria.z1.createfamily.CreateRoomTypeAndNameActivity;
import com.mivoria.z1.createfamily.floor.ChooseFloorRoomActivity;
import com.mivoria.z1.createfamily.floor.ChooseFloorTypeActivity;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * CreateRoomTypeActivity opened as MainFragment5 opens it: add a room type, pick floor 1, add room 101 of
 * that type, save the layout (info/updateRooms), land on MainActivity4.
 */
@Config(qualifiers = "+w360dp-h780dp-xxhdpi") // the phone's screen, which the page fits (it does not scroll)
public class HotelRoomTypeTest extends HousesTestBase {

    /**
     * Walks the view tree depth first and appends every NumberPicker in child order, so list
     * positions follow layout order. Any other leaf view is skipped.
     */
    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void setsUpRoomTypesAndFloors() {
        StubState.Account a = signedIn("13800000076", "pass1234");
        host.open(new Intent(UniKongApp.appContext, CreateRoomTypeActivity.class).putExtra("from", "MainFragment5")).waitMs(1000);
        assertTrue(host.waitForText("默认户型", 1000));

        // Confirming the dialog while its title field is still empty must give the empty-name
        // toast and add nothing.
        host.tap("bt_create_roomtype").tap("dialog_confirm_sure");
        assertEquals("房间类型名不能为空", toast());
        // Waits over a second before the next tap, as the other tests do where a repeat tap within
        // a second is dropped.
        host.waitMs(1100).tap("bt_create_roomtype").type("et_confirm_title", "大床房").tap("dialog_confirm_sure").waitMs(1000);
        assertTrue(host.waitForText("大床房", 1000));
        synchronized (server.state()) {
            // The new type is expected at index 1 of the account's list, after the entry already
            // there.
            assertEquals("大床房", server.state().roomTypes.get(a.userId).get(1).getString("name"));
        }

        host.tap("bt_start_config").waitMs(500);
        assertEquals(ChooseFloorTypeActivity.class, host.activity().getClass());
        // A start tap with no floor chosen yet is refused with a toast and stays on this page.
        host.tap("bt_start_config");
        assertEquals("请先选择楼层", toast());
        host.tap("bt_choose_floor");
        List<NumberPicker> wheels = new ArrayList<>();
        // Searches every root the host reports, not only the activity's own window, so the wheels
        // are found wherever they are shown.
        for (View root : host.roots()) pickers(root, wheels);
        wheels.get(1).setValue(wheels.get(1).getMaxValue());   // second wheel turned down to 1层 (first wheel stands on 1层)
        host.tap("确定");
        assertTrue(host.waitForText("已选择1层", 500));
        host.waitMs(1100).tap("bt_start_config").waitMs(1000);
        assertEquals(ChooseFloorRoomActivity.class, host.activity().getClass());
        assertTrue(host.waitForText("1层", 500));

        host.tap("+添加房间").waitMs(1000);
        assertEquals(CreateRoomTypeAndNameActivity.class, host.activity().getClass());
        host.tap("大床房").type("et_create_house_name", "101").tap("bt_start_config");
        assertTrue(host.waitForText("101", 1000));

        // Finishes the room list and saves the layout. The two-second wait gives the update time
        // to reach the server before it is read.
        host.tap("完成").tap("bt_start_config").waitMs(2000);
        synchronized (server.state()) {
            // Exactly one house must exist: room 101, carrying the chosen floor and the type's
            // name.
            assertEquals(1, a.houses.size());
            JSONObject room = a.houses.get(0);
            assertEquals("101", room.getString("name"));
            assertEquals("1", room.getString("floor"));
            assertEquals("大床房", room.getString("roomTypeName"));
        }
        assertEquals(MainActivity4.class, host.activity().getClass());
    }
}
