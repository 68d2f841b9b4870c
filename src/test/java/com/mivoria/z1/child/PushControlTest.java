/*
 * Checks the path the control tests rely on. The test registers itself on the greenrobot EventBus,
 * opens the push socket, sends a power request through subset/control, and waits for the hub's
 * appControll to arrive as an AppControlEvent. The message's fields and the child's lastInfo in
 * server state are then checked. Unregistering and closing the socket sit in finally, so a failed
 * assertion leaves neither the bus registration nor the socket to later tests.
 */
package com.mivoria.z1.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.database.entity.entity4.AppControlEvent;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.NetWorkUtil;
import com.mivoria.z1.utils.NettyHandlerUtil;

import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import stubserver.StubState;

/**
 * The control tests rest on this: the push socket NettyHandlerUtil opens (host:port from the "port" preference) sends the session,
 * and a control request on a child device comes back from the hub as appControll, posted as AppControlEvent.
 */
public class PushControlTest extends AppTestBase {

    /**
     * A thread-safe queue, because the event may be delivered on a thread other than the test's.
     */
    private final BlockingQueue<String> got = new LinkedBlockingQueue<>();

    /**
     * EventBus finds this by its public name onEvent and its parameter type.
     */
    public void onEvent(AppControlEvent e) {
        got.add(e.getMsg());
    }

    @Test
    public void controlComesBackAsAppControlEvent() throws Exception {
        StubState.Account a = signedIn("13800000003", "abc12345");
        StubState st = server.state();
        JSONObject light;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB003").fluentPut("kind", "online"));
            light = st.addChild("Z1HUB003", "008", "1", "吊灯", "2");
        }
        EventBus.getDefault().register(this);
        try {
            NettyHandlerUtil.getInstance();
            for (int i = 0; i < 50 && !server.isConnected(a.userId); i++) Thread.sleep(100);
            assertTrue("push socket connected with the session", server.isConnected(a.userId));

            HashMap<String, String> map = new HashMap<>();
            map.put("deviceId", light.getString("id"));
            map.put("deviceType", "008");
            map.put("ziId", "Z1HUB003");
            map.put("oper", "power");
            // Both callbacks are empty because the check is on the pushed reply, not on the HTTP
            // result.
            NetWorkUtil.instans().requestPostByAsyBody("subset/control?", map, "{}", new NetWorkUtil.ReqCallBack() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onFail(String message) {
                }
            });
            String msg = null;
            // Each round idles the main looper so that work posted there runs, then waits up to
            // 100 ms for an event; 50 rounds give about 5 s.
            for (int i = 0; i < 50 && msg == null; i++) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                msg = got.poll(100, TimeUnit.MILLISECONDS);
            }
            assertNotNull("appControll pushed", msg);
            JSONObject m = JSON.parseObject(msg);
            assertEquals("appControll", m.getString("cmdType"));
            // deviceIds carries the single id as a plain string.
            assertEquals(light.getString("id"), m.getString("deviceIds"));
            // A power command on a fresh light gives openFlag 1, both in the push and in server
            // state.
            assertEquals("1", m.getString("openFlag"));
            synchronized (st) {
                assertEquals("1", st.child(light.getString("id")).getJSONObject("lastInfo").getString("openFlag"));
            }
        } finally {
            EventBus.getDefault().unregister(this);
            NettyHandlerUtil.closeCtx();
        }
    }
}
