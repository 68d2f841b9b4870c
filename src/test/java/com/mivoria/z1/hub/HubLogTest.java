package com.mivoria.z1.hub;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.mivoria.z1.devicelog.DeviceLog4Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** DeviceDetailActivity "log" opens DeviceLog4Activity; its pages list the hub's log (all, hub, sub-devices). */
public class HubLogTest extends HubTestBase {

    @Test
    public void logPagesListTheHubLog() throws Exception {
        ownerWithHub("13800001205", "A2HUB0005", "客厅主机");
        com.alibaba.fastjson.JSONObject plug;
        synchronized (server.state()) {
            server.state().hubLog(hub, "ai", "夜灯已打开");
            server.state().hubLog(hub, "ai", "音量调节为4");
            plug = server.state().addChild("A2HUB0005", "010", "1", "插座", "1");
        }
        // the socket switched on from its page: the hub logs it on the sub-device page
        host.open(com.mivoria.z1.child.SwitchControlTest.controlIntent(owner, "A2HUB0005", plug.getString("id")));
        host.tap("tv_first_control").waitMs(800);
        host.closeAll();
        host.open(new Intent(RuntimeEnvironment.getApplication(), DeviceLog4Activity.class).putExtra("ziId", "A2HUB0005")
                .putExtra("isOwner", 1));
        host.tap("rb_log_device_state");
        host.tap("rb_log_device_control");
        host.waitMs(2000);
        // The pager keeps its three pages (all, hub "ai", sub-devices "su"), each listing its share of the log.
        java.util.List<Integer> counts = new java.util.ArrayList<>();
        collect(host.activity().getWindow().getDecorView(), counts);
        java.util.Collections.sort(counts);
        assertEquals(host.screen(), java.util.Arrays.asList(1, 2, 3), counts);
    }

    private static void collect(android.view.View v, java.util.List<Integer> counts) {
        if (v instanceof RecyclerView && v.getId() == com.mivoria.z1.R.id.log_recyclerview) {
            counts.add(((RecyclerView) v).getAdapter().getItemCount());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), counts);
        }
    }
}
