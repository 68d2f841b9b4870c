package com.mivoria.z1.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.database.entity.entitya2.DeviceEntityV4;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubState;

/**
 * A hub's child devices as control pages, opened the way MainFragment4's device tile opens DeviceControlActivity
 * (parentBean = the hub row of zidevice/getSelfZiV4, ziId, id = the tapped child), the push socket open as the home
 * tab opens it. The socket page switches on and off; the hub's appControll push changes what it shows.
 */
public class SwitchControlTest extends AppTestBase {

    static final String SCREEN = "com.mivoria.z1.version4.DeviceControlActivity";

    /** The screen must be in the build. */
    static void assertInBuild(String screen) {
        try {
            Class.forName(screen);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(screen + " not in the build yet");
        }
    }

    @Test
    public void socketSwitchesOnAndOff() throws Exception {
        assertInBuild(SCREEN);
        StubState.Account a = signedIn("13800000010", "abc12345");
        StubState st = server.state();
        JSONObject plug;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB010").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "2"));
            st.addChild("Z1HUB010", "008", "1", "吊灯", "2");
            plug = st.addChild("Z1HUB010", "010", "1", "插座", "2");
        }
        NettyHandlerUtil.getInstance();
        for (int i = 0; i < 50 && !server.isConnected(a.userId); i++) Thread.sleep(100);

        host.open(controlIntent(a, "Z1HUB010", plug.getString("id")));
        assertTrue(host.waitForText("插座已关闭", 3000));

        host.tap("tv_first_control");
        assertTrue(host.waitForText("插座已打开", 3000));
        synchronized (st) {
            assertEquals("1", st.child(plug.getString("id")).getJSONObject("lastInfo").getString("openFlag"));
        }
        host.tap("tv_second_control");
        assertTrue(host.waitForText("插座已关闭", 3000));
        synchronized (st) {
            assertEquals("0", st.child(plug.getString("id")).getJSONObject("lastInfo").getString("openFlag"));
        }

        // the socket was removed meanwhile on another phone: the server's message is shown
        synchronized (st) {
            st.devices.remove(st.child(plug.getString("id")));
        }
        host.tap("tv_first_control").waitMs(1000);
        assertEquals("设备不存在", SwitcherTimeTest.toastText());
        NettyHandlerUtil.closeCtx();
    }

    /** A child without a page (a 485 panel, 042) listed before the tapped socket: the socket's page opens, not the next one. */
    @Test
    public void tappedChildAfterAPagelessOne() throws Exception {
        assertInBuild(SCREEN);
        StubState.Account a = signedIn("13800000011", "abc12345");
        StubState st = server.state();
        JSONObject plug;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB011").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "2"));
            st.addChild("Z1HUB011", "042", "1", "面板", "2");
            plug = st.addChild("Z1HUB011", "010", "1", "插座", "2");
            st.addChild("Z1HUB011", "008", "1", "吊灯", "2");
        }
        host.open(controlIntent(a, "Z1HUB011", plug.getString("id")));
        host.waitMs(1000);
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) host.find("mvp_main_top")).getCurrentItem());
    }

    /** The system recreates the screen (rotation, process restore): the socket and set-top box pages come back with their devices. */
    @Test
    public void socketPageSurvivesRecreate() throws Exception {
        assertInBuild(SCREEN);
        StubState.Account a = signedIn("13800000012", "abc12345");
        StubState st = server.state();
        JSONObject plug;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB012").fluentPut("kind", "online").fluentPut("deviceVersion", "1").fluentPut("addressId", "2"));
            plug = st.addChild("Z1HUB012", "010", "1", "插座", "2");
            st.addChild("Z1HUB012", "006", "1", "机顶盒", "2").put("assistFlag", "0");     // on an A1 hub: the A1 box page
        }
        host.open(controlIntent(a, "Z1HUB012", plug.getString("id")));
        assertTrue(host.waitForText("插座已关闭", 3000));
        host.activity().recreate();
        assertTrue(host.settle().waitForText("插座已关闭", 3000));
    }

    /** The system recreates a room's control screen (DeviceControlByRoomActivity): the light, multi-way light, panel,
     *  lock, music, projector, sensor, sweeper, TV and alarm panel pages it restores from saved state (before it builds
     *  the room's pages again) come back with their devices. */
    @Test
    public void roomPagesSurviveRecreate() throws Exception {
        StubState.Account a = signedIn("13800000013", "abc12345");
        StubState st = server.state();
        JSONObject light;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB013").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "2"));
            light = st.addChild("Z1HUB013", "008", "2", "吊灯", "2");
            st.addChild("Z1HUB013", "008", "8", "灯带", "2");
            st.addChild("Z1HUB013", "030", "1", "情景面板", "2");
            st.addThird(a, "Z1HUB013", "LK20260013", "023", "2", "门锁", "2");
            st.addChild("Z1HUB013", "017", "1", "音响", "2");
            st.addChild("Z1HUB013", "028", "1", "投影仪", "2");
            st.addChild("Z1HUB013", "012", "0", "门磁", "2");
            st.addChild("Z1HUB013", "005", "1", "扫地机", "2");
            st.addChild("Z1HUB013", "004", "1", "电视", "2");
            st.addChild("Z1HUB013", "046", "1", "报警面板", "2");
        }
        host.open(roomIntent(a, "2", light));
        assertTrue(host.waitForText("吊灯", 3000));
        host.activity().recreate();
        assertTrue(host.settle().waitForText("吊灯", 3000));
        assertEquals(10, ((androidx.viewpager.widget.ViewPager) host.find("mvp_main_top")).getAdapter().getCount());
    }

    /** As a room's device tile opens it (DeviceDetailAdapter): the room's entry of appliance/list as parentBean, the tapped device's ziId and id. */
    static Intent roomIntent(StubState.Account a, String addressId, JSONObject device) throws Exception {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("houseId", a.houses.get(0).getString("id"));
        params.put("withControlKey", "true");
        params.put("isMerge485", "false");
        String list = answer(cb -> NetWorkUtil.instans().requestGetByAsy("appliance/list?", params, cb));
        JSONObject room = null;
        for (Object o : JSON.parseObject(list).getJSONArray("data")) {
            if (addressId.equals(((JSONObject) o).getJSONObject("addressType").getString("code"))) room = (JSONObject) o;
        }
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mivoria.z1.version5.DeviceControlByRoomActivity")
                .putExtra("parentBean", room.toJSONString()).putExtra("ziId", device.getString("ziId")).putExtra("id", device.getString("id"));
    }

    /** As MainFragment4 builds it: the tapped hub's row of getSelfZiV4 under parentBean, its ziId and the child's id. */
    public static Intent controlIntent(StubState.Account a, String ziId, String childId) throws Exception {
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("houseId", a.houses.get(0).getString("id"));
        DeviceEntityV4 e = JSON.parseObject(answer(cb -> NetWorkUtil.instans().requestPostByAsynew("zidevice/getSelfZiV4?", params, cb)), DeviceEntityV4.class);
        DeviceEntityV4.DataBean bean = null;
        for (DeviceEntityV4.DataBean b : e.getData()) if (ziId.equals(b.getZiId())) bean = b;
        Bundle bundle = new Bundle();
        bundle.putSerializable("parentBean", bean);
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), SCREEN).putExtras(bundle)
                .putExtra("ziId", ziId).putExtra("id", childId);
    }

    /** Sends one request of the app's NetWorkUtil and waits for its answer ("{}" when it fails). */
    static String answer(java.util.function.Consumer<NetWorkUtil.ReqCallBack> request) throws Exception {
        String[] answer = new String[1];
        request.accept(new NetWorkUtil.ReqCallBack() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFail(String message) {
                answer[0] = "{}";
            }
        });
        for (int i = 0; i < 50 && answer[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return answer[0];
    }
}
