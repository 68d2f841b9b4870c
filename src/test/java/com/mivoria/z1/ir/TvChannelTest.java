package com.mivoria.z1.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.version5.tv.FrequencyChannelActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** Favourite TV channels — add one from the system list with its keys (saving no keys is refused), switch to it. */
public class TvChannelTest extends AppTestBase {

    /** As TvA1BoxFragment opens it for a set-top box. */
    private void openChannels() {
        host.open(new Intent(RuntimeEnvironment.getApplication(), FrequencyChannelActivity.class)
                .putExtra("deviceId", "tv1").putExtra("ziId", "A1B2C3").putExtra("nameTag", "")
                .putExtra("id", "tv1").putExtra("deviceType", "006").putExtra("deviceModel", "STB-1"));
    }

    @Test
    public void addChannelThenSwitchToIt() {
        signedIn("13800000013", "abc123");
        openChannels();
        // the add row comes with the channel list (tvchannel/list)
        assertTrue(host.screen(), host.waitForText("+ 添加", 3000));
        host.tap("+ 添加");
        assertTrue(host.screen(), host.waitForText("CCTV-5 体育", 3000));
        host.tap("CCTV-5 体育");
        host.tap("bt_channel_save");
        assertEquals("请先输入频道按键", toast());
        host.tap("1").tap("2").tap("bt_channel_save").waitMs(1500);
        assertEquals("添加成功", toast());
        assertTrue(toast() + host.screen(), host.activity() instanceof FrequencyChannelActivity);
        StubState st = server.state();
        assertEquals(1, st.tvChannels.get("tv1").size());
        assertEquals("12", st.tvChannels.get("tv1").get(0).getJSONArray("keys").getJSONObject(0).getString("key")
                + st.tvChannels.get("tv1").get(0).getJSONArray("keys").getJSONObject(1).getString("key"));

        // outside edit mode a tap on a channel switches the TV to it
        host.tap("CCTV-5 体育").waitMs(1000);
        assertEquals(st.tvChannels.get("tv1").get(0).getString("id"), st.tvCurrentChannel.get("tv1"));

        // 关联语音管家: hardware channel 1 (the first row) bound to the channel by a tap on its row
        host.tap("iv_funtion").tap("关联语音管家").waitMs(1000);
        androidx.recyclerview.widget.RecyclerView slots = (androidx.recyclerview.widget.RecyclerView) host.find("rv_channel_bind");
        slots.getChildAt(0).findViewById(com.mivoria.z1.R.id.tv_channel_value).performClick();
        host.settle().waitMs(1000);
        host.tap("CCTV-5 体育").waitMs(1500);
        assertEquals(host.screen(), "1", st.tvChannels.get("tv1").get(0).getString("bindHardwareChannel"));
        assertTrue(host.screen(), host.activity() instanceof com.mivoria.z1.version5.tv.ChannelBindActivity);
    }

    /** 频道编辑: a channel of the grid's second row dragged onto the first row's first takes its place; 完成 saves the order. */
    @Test
    public void dragAcrossRowsThenSave() {
        signedIn("13800000017", "abc123");
        StubState st = server.state();
        synchronized (st) {
            for (int i = 0; i < 4; i++) st.tvChannels.computeIfAbsent("tv1", k -> new java.util.ArrayList<>()).add(new com.alibaba.fastjson.JSONObject()
                    .fluentPut("id", "c" + i).fluentPut("tvChannelId", "" + (i + 1)).fluentPut("tvChannelName", StubState.SYS_CHANNELS[i]).fluentPut("sort", i));
        }
        openChannels();
        assertTrue(host.screen(), host.waitForText("CCTV-13 新闻", 3000));
        // the title key takes no second tap within a second (NoDoubleClickListener)
        host.tap("iv_funtion").tap("频道编辑").drag("CCTV-13 新闻", "CCTV-1 综合").waitMs(1000).tap("完成").waitMs(1000);
        synchronized (st) {
            assertEquals("c3", st.tvChannels.get("tv1").get(0).getString("id"));
            assertEquals("c0", st.tvChannels.get("tv1").get(1).getString("id"));
        }
    }
}
