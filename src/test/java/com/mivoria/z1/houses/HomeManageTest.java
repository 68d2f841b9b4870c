package com.mivoria.z1.houses;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.createfamily.CreateFamilyActivity;
import com.mivoria.z1.createfamily.CreateRoomTypeAndNameActivity;
import com.mivoria.z1.homemanage.HomeManageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home title > "家庭管理" > edit > add a room > done: the layout is saved (info/updateRooms) and shown again; floors set to -1层～2层 show on their tabs at once, each with +添加房间, and a room added on one stays on it; a house added on 2层 leaves Home on the default house. */
@Config(qualifiers = "+w360dp-h780dp-xxhdpi") // the phone's screen, which the page fits (it does not scroll)
public class HomeManageTest extends HousesTestBase {

    private static void pickers(android.view.View v, java.util.List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker) out.add((android.widget.NumberPicker) v);
        else if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) pickers(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void addsARoomOnTheFloor() {
        StubState.Account a = signedIn("13800000073", "pass1234");
        host.launch().waitMs(2500);
        host.tap("ll_home_name").waitMs(300).tap("家庭管理").waitMs(1500);
        assertEquals(HomeManageActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.waitForText("1层", 1000) && host.waitForText("我的家", 1000));

        host.tap("cb_auto_change_home").waitMs(800);
        synchronized (server.state()) {
            assertTrue(server.state().appSettings.get(a.userId).getBooleanValue("autoSwitchHouse"));
        }

        host.tap("编辑").tap("+添加房间").waitMs(1500);
        assertEquals(CreateRoomTypeAndNameActivity.class, host.activity().getClass());
        assertTrue(host.waitForText("默认户型", 1000));
        host.type("et_create_house_name", "我的家").tap("bt_start_config");
        assertEquals("已存在相同房间名称", toast());

        host.waitMs(1100).type("et_create_house_name", "客房").tap("bt_start_config");
        assertEquals(HomeManageActivity.class, host.activity().getClass());
        assertTrue(host.waitForText("客房", 1000));
        host.tap("完成").waitMs(3000);

        synchronized (server.state()) {
            assertEquals(host.screen() + a.houses, 2, a.houses.size());
            JSONObject room = a.houses.get(1);
            assertEquals("客房", room.getString("name"));
            assertEquals("1", room.getString("floor"));
            assertEquals("默认户型", room.getString("roomTypeName"));
        }
        assertTrue(host.screen(), host.waitForText("编辑", 1000) && host.waitForText("客房", 1000));

        // 楼层设置 -1层～2层: the first tab, 2层, shows floor 2's (empty) page at once, not floor 1's rooms; each
        // floor's tab offers +添加房间 at once
        host.tap("编辑").tap("楼层设置").waitMs(1000).tap("bt_choose_floor");
        java.util.List<android.widget.NumberPicker> wheels = new java.util.ArrayList<>();
        for (android.view.View root : host.roots()) pickers(root, wheels);
        wheels.get(0).setValue(wheels.get(0).getMaxValue());       // first wheel at its foot: -1层
        wheels.get(1).setValue(wheels.get(1).getMaxValue() - 1);   // second wheel one up from 1层: 2层
        host.tap("确定");
        assertTrue(host.screen(), host.waitForText("已选择-1层～2层", 500));
        host.waitMs(1100).tap("bt_start_config").waitMs(3000);
        assertTrue(host.screen(), host.waitForText("2层", 1000));
        int[] at = new int[2];
        host.find("客房").getLocationOnScreen(at);
        assertTrue(host.screen(), at[0] >= host.find("客房").getRootView().getWidth());
        for (String floor : new String[]{"1层", "-1层", "2层"}) {
            host.tap(floor).frames(600);   // the pager settles on the tab's page as the phone draws it
            assertTrue(floor + host.screen(), host.screen().contains("\"+添加房间\""));
        }

        // 阁楼 added on 2层 before any house is picked: Home stays on the default house; 储藏室 added on -1层 stays there
        host.tap("+添加房间").waitMs(1500).type("et_create_house_name", "阁楼").tap("bt_start_config");
        host.tap("-1层").frames(600);
        host.tap("+添加房间").waitMs(1500).type("et_create_house_name", "储藏室").tap("bt_start_config");
        host.tap("完成").waitMs(3000);
        synchronized (server.state()) {
            assertEquals(a.houses.toString(), "-1", a.houses.get(a.houses.size() - 1).getString("floor"));
        }
        host.tap("-1层").frames(600);
        assertTrue(host.screen(), host.screen().contains("\"储藏室\""));
        host.back().waitMs(2500);
        assertEquals(host.screen(), "我的家", ((android.widget.TextView) host.find("tv_home_name")).getText().toString());
    }

    /** CreateFamilyActivity (opened as from 家庭管理): the villa tile picked, the home is created as a villa (category 2). */
    @Test
    public void createsAHomeOfTheChosenType() {
        StubState.Account a = signedIn("13800000074", "pass1234");
        host.open(new android.content.Intent(RuntimeEnvironment.getApplication(), CreateFamilyActivity.class).putExtra("from", "HomeManageActivity"));
        host.tap("ll_bieshu").type("et_create_house_name", "海边别墅").tap("bt_start_config").waitMs(1500);
        synchronized (server.state()) {
            JSONObject house = a.houses.get(a.houses.size() - 1);
            assertEquals(a.houses.toString(), "海边别墅", house.getString("name"));
            assertEquals(a.houses.toString(), 2, house.getIntValue("houseCategory"));
        }
    }
}
