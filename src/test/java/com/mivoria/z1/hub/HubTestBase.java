package com.mivoria.z1.hub;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.database.entity.entity4.HomeListEntity;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.utils.NettyHandlerUtil;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** Hub tests: a signed-in owner with one hub in the default house, the house list loaded as the main screen loads it. */
abstract class HubTestBase extends AppTestBase {

    protected StubState.Account owner;
    protected JSONObject hub;

    protected void ownerWithHub(String mobile, String mac, String name) {
        owner = signedIn(mobile, "abc12345");
        synchronized (server.state()) {
            hub = new JSONObject().fluentPut("userId", owner.userId).fluentPut("houseId", owner.houses.get(0).getString("id"))
                    .fluentPut("mac", mac).fluentPut("ziId", mac).fluentPut("kind", "ai").fluentPut("name", name)
                    .fluentPut("deviceAddress", "客厅").fluentPut("addressId", "1").fluentPut("wifiName", "home-wifi");
            server.state().devices.add(hub);
            Constans.homeListEntity = JSON.parseObject(new JSONObject().fluentPut("flag", 1)
                    .fluentPut("data", server.state().houseList(owner)).toJSONString(), HomeListEntity.class);
        }
        Constans.deviceNumListPosition = 0;
    }

    /** The push socket the main screen opens; waits until the stand-in has the session. */
    protected void pushConnected() throws InterruptedException {
        NettyHandlerUtil.getInstance();
        for (int i = 0; i < 50 && !server.isConnected(owner.userId); i++) Thread.sleep(100);
    }

    /** An intent for the named screen; the test fails if that class is not in the build. */
    protected static Intent screen(String className) {
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(className + " is not in the build yet");
        }
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), className);
    }

    /**
     * The user's drag and drop: a long press on {@code from} (the program starts its drag there), then the system's
     * drop on {@code to} carrying the drag's local state.
     */
    protected void drag(android.view.View from, android.view.View to) throws ReflectiveOperationException {
        while (!from.isLongClickable() && from.getParent() instanceof android.view.View) from = (android.view.View) from.getParent();
        from.performLongClick();
        Object root = android.view.View.class.getMethod("getViewRootImpl").invoke(from);
        java.lang.reflect.Field f = root.getClass().getDeclaredField("mLocalDragState");
        f.setAccessible(true);
        Object localState = f.get(root);
        if (localState == null) throw new AssertionError("no drag started");
        java.lang.reflect.Method obtain = null;
        for (java.lang.reflect.Method m : android.view.DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) obtain = m;
        }
        Class<?>[] types = obtain.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean action = true;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = action ? android.view.DragEvent.ACTION_DROP : 0;
                action = false;
            } else if (types[i] == float.class) args[i] = 0f;
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == Object.class) args[i] = localState;
        }
        obtain.setAccessible(true);
        // the drop reaches the listener of the zone it falls on
        java.lang.reflect.Field info = android.view.View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(to);
        java.lang.reflect.Field drop = listeners.getClass().getDeclaredField("mOnDragListener");
        drop.setAccessible(true);
        ((android.view.View.OnDragListener) drop.get(listeners)).onDrag(to, (android.view.DragEvent) obtain.invoke(null, args));
        host.settle();
    }

    protected Object state(String key) {
        synchronized (server.state()) {
            return hub.get(key);
        }
    }
}
