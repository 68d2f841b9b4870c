/* Stand-in for the app's cloud server and hubs (not the real service): what the hub would switch next for a child device. */
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** Public view of ChildDeviceHandler's next-timer rule, for the driver and tests. */
public final class ChildDeviceTimers {
    private ChildDeviceTimers() {
    }

    public static JSONObject next(StubState st, String deviceId) {
        return ChildDeviceHandler.nextTimer(st, deviceId);
    }
}
