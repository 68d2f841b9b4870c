package com.mivoria.z1.houses;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home shows weather, rooms, hubs with their state and child devices, a hub's new state after a pull down on its top; dragging a device reorders the hub's devices, the pull down works again once Home is back at its top. */
public class HomeTreeTest extends HousesTestBase {

    private void touch(RecyclerView rv, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The rows' names, scrolling the list to each one as the user would. */
    private List<String> names(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            host.waitMs(40);
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            TextView name = h == null ? null : h.itemView.findViewById(com.mivoria.z1.R.id.tv_device_name);
            TextView room = h == null ? null : h.itemView.findViewById(com.mivoria.z1.R.id.tv_content);
            out.add(name != null ? name.getText().toString() : room != null ? room.getText().toString() : "?");
        }
        return out;
    }

    @Test
    public void showsTheTreeAndReordersByDrag() {
        StubState.Account a = signedIn("13800000074", "pass1234");
        StubState st = server.state();
        synchronized (st) {
            String house = a.houses.get(0).getString("id");
            st.weather.fluentPut("city", "杭州").fluentPut("temperature", "18").fluentPut("weather", "小雨");
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", house).fluentPut("mac", "Z1HUB074")
                    .fluentPut("kind", "online").fluentPut("name", "客厅主机").fluentPut("deviceAddress", "客厅"));
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", house).fluentPut("mac", "Z1HUB075")
                    .fluentPut("kind", "online").fluentPut("name", "卧室主机").fluentPut("deviceAddress", "主卧").fluentPut("onlineFlag", "0"));
            st.addChild("Z1HUB074", "008", "1", "吊灯", "1");
            st.addChild("Z1HUB074", "008", "1", "筒灯", "1");
            st.addChild("Z1HUB074", "008", "1", "台灯", "1");
        }
        host.launch().waitMs(3000);
        assertTrue(host.find("tv_cityName") != null && host.waitForText("杭州", 500) && host.waitForText("小雨", 500));
        assertEquals("18", ((TextView) host.find("tv_warm_index")).getText().toString());

        RecyclerView rv = (RecyclerView) host.find("rv_content");
        assertEquals(List.of("客厅", "客厅主机", "吊灯", "筒灯", "台灯", "添加设备", "主卧", "卧室主机", "添加设备"), names(rv));
        View hub2 = rv.findViewHolderForAdapterPosition(7).itemView;
        assertEquals("离线", ((TextView) hub2.findViewById(com.mivoria.z1.R.id.tv_isInNet)).getText().toString());
        rv.scrollToPosition(0);
        host.waitMs(100);

        // 客厅主机 goes offline: Home shows it once a pull down on its top asks the house list again
        server.hubOnline("Z1HUB074", false);
        host.waitMs(500);
        assertEquals("在线", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(com.mivoria.z1.R.id.tv_isInNet)).getText().toString());
        host.swipe("swipe_refresh", "down").waitMs(1500);
        rv = (RecyclerView) host.find("rv_content");
        assertEquals("离线", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(com.mivoria.z1.R.id.tv_isInNet)).getText().toString());

        // long press on 吊灯, drag it past 台灯, let go
        View from = rv.findViewHolderForAdapterPosition(2).itemView, to = rv.findViewHolderForAdapterPosition(4).itemView;
        float y = from.getTop() + from.getHeight() / 2f, x0 = from.getLeft() + from.getWidth() / 2f, x1 = to.getRight() - 10;
        touch(rv, MotionEvent.ACTION_DOWN, x0, y);
        from.performLongClick();
        for (int i = 1; i <= 10; i++) {
            touch(rv, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y);
            host.waitMs(50);
        }
        touch(rv, MotionEvent.ACTION_UP, x1, y);
        host.waitMs(2500);

        synchronized (st) {
            List<String> order = new ArrayList<>();
            for (JSONObject c : st.children("Z1HUB074")) order.add(c.getString("deviceName"));
            assertEquals(List.of("筒灯", "台灯", "吊灯"), order);
        }
        rv = (RecyclerView) host.find("rv_content");
        assertEquals(List.of("客厅", "客厅主机", "筒灯", "台灯", "吊灯", "添加设备", "主卧", "卧室主机", "添加设备"), names(rv));

        // the drag switched the pull down off: Home scrolled down and back to its top (its frames drawn) switches it on
        host.scroll("scrollView", false).frames(100);
        host.scroll("scrollView", true).frames(100);
        server.hubOnline("Z1HUB074", true);
        host.swipe("swipe_refresh", "down").waitMs(1500);
        rv = (RecyclerView) host.find("rv_content");
        assertEquals("在线", ((TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(com.mivoria.z1.R.id.tv_isInNet)).getText().toString());
    }

    /** Picking another house on the Home title makes it the account's default house (house/setDefaultHouse). */
    @Test
    public void pickedHouseBecomesTheDefault() {
        StubState.Account a = signedIn("13800000078", "pass1234");
        JSONObject villa;
        synchronized (server.state()) {
            villa = server.state().addHouse(a, "别墅", "1", "默认户型");
        }
        host.launch().waitMs(2500);
        host.tap("ll_home_name").waitMs(300).tap("别墅").waitMs(1500);
        assertEquals("别墅", ((TextView) host.find("tv_home_name")).getText().toString());
        synchronized (server.state()) {
            assertEquals(1, villa.getIntValue("defFlag"));
            assertEquals(0, a.houses.get(0).getIntValue("defFlag"));
        }
    }
}
