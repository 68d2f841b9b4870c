/*
 * Adds devices under an RS-485 converter (deviceType 042) and checks where they land in the stub
 * server state. The first test has the hub report the converter over the push socket. It then
 * walks Panel485Activity's add pages: address number, kind, key count. The other two put a
 * converter with a yblId into st directly and open Panel485Activity with its id, so they open no
 * push socket. The saved children are checked for a parentId that points back at that converter.
 */
package com.mivoria.z1.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.panel485.Panel485Activity;
import com.mivoria.z1.ybl.panel.YblPanelDetailActivity;
import com.mivoria.z1.ybl.panel.YblPanelStepTwoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * An RS-485 converter found by the hub (converter485Search push; opened the way the hotel list opens the
 * 042 search), then a four-key scene panel wired to it: address number set (subset/extend bindAddress), kind and key
 * count chosen, saved under the converter. A kind not open yet gives the screen's own hint.
 */
public class Panel485ChildAddTest extends RfTestBase {

    @Test
    public void converterThenPanel() throws Exception {
        hub("13800000213", "Z1HUB213");
        pushSocket();
        // panelType 2 with deviceType 042 starts the converter search; after 1500 ms the converter
        // must be stored and the app on Panel485Activity.
        host.open(new Intent(RuntimeEnvironment.getApplication(), YblPanelStepTwoActivity.class).putExtra("panelType", "2")
                .putExtra("ziId", "Z1HUB213").putExtra("addressId", "1").putExtra("deviceModel", "0").putExtra("deviceType", "042"));
        host.waitMs(1500);
        List<JSONObject> converters = children("Z1HUB213", "042");
        assertEquals("the converter the hub reported", 1, converters.size());
        assertTrue(host.activity() instanceof Panel485Activity);

        host.tap("bt_add").waitMs(500);
        // With no panel on the converter yet, the address field offers 1, and the saved panel's
        // addressNo later confirms it.
        assertTrue("first free address number", host.find("1") != null);
        host.tap("bt_start_config").waitMs(1000);
        assertTrue(host.waitForText("情景面板", 3000));
        host.tap("空调").tap("bt_start_config").waitMs(300);
        // A kind that is not open yet only gives this hint and leaves the page in place for the
        // next choice.
        assertEquals("暂未开放", toast());
        host.waitMs(1100).tap("情景面板").tap("bt_start_config").waitMs(500);
        // The key count chosen here is what deviceCount records: 四位 gives 4.
        host.tap("四位").tap("bt_start_config").waitMs(1500);

        List<JSONObject> panels = children("Z1HUB213", "018");
        assertEquals(1, panels.size());
        assertEquals(converters.get(0).getString("id"), panels.get(0).getString("parentId"));
        assertEquals("1", panels.get(0).getString("addressNo"));
        assertEquals("4", panels.get(0).getString("deviceCount"));
        assertTrue(host.activity() instanceof YblPanelDetailActivity);
    }

    /** A two-key light panel already addressed (box ticked: no address sent), its keys tried and saved as two lights. */
    @Test
    public void lightPanelOnConverter() {
        hub("13800000223", "Z1HUB223");
        JSONObject conv;
        synchronized (st) {
            // The yblId is set on the converter record, so the add pages opened from it find one
            // on the record.
            conv = st.addChild("Z1HUB223", "042", "0", "RS485转换器", "1").fluentPut("yblId", "7A2B42");
        }
        host.open(new Intent(RuntimeEnvironment.getApplication(), Panel485Activity.class).putExtra("ziId", "Z1HUB223")
                .putExtra("id", conv.getString("id")).putExtra("deviceModel", "0"));
        host.waitMs(500).tap("bt_add").waitMs(500);
        // The tick box marks the panel as already addressed, so no address is sent; addressNo is
        // still checked as 1 below.
        host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(1000);
        host.tap("灯光").tap("bt_start_config").waitMs(500);
        // 二位 makes the panel two lights, so the save below must store exactly two 008 children.
        host.tap("二位").waitMs(1100).tap("bt_start_config").waitMs(500);
        host.tap("tv_light_on").waitMs(300);
        assertTrue(host.activity() instanceof com.mivoria.z1.panel485.Light485ListActivity);
        // Saving is reached from Light485ListActivity, after one key has been tried.
        host.tap("bt_restart_config").waitMs(1500);

        List<JSONObject> lights = children("Z1HUB223", "008");
        assertEquals(2, lights.size());
        for (JSONObject l : lights) {
            assertEquals(conv.getString("id"), l.getString("parentId"));
            assertEquals("1", l.getString("addressNo"));
        }
        assertEquals("添加成功", toast());
    }

    /** A two-track curtain on a converter: on its test page each track's close and stop keys send close and stop. */
    @Test
    public void curtainTestKeysOnConverter() {
        hub("13800000233", "Z1HUB233");
        JSONObject conv;
        synchronized (st) {
            conv = st.addChild("Z1HUB233", "042", "0", "RS485转换器", "1").fluentPut("yblId", "7A2B43");
        }
        host.open(new Intent(RuntimeEnvironment.getApplication(), Panel485Activity.class).putExtra("ziId", "Z1HUB233")
                .putExtra("id", conv.getString("id")).putExtra("deviceModel", "0"));
        host.waitMs(500).tap("bt_add").waitMs(500);
        host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(1000);
        host.tap("窗帘").tap("bt_start_config").waitMs(500);
        // Each row pairs a test-page key with the oper value its request must carry: both tracks
        // send close and stop.
        String[][] keys = {{"tv_close_curtains", "close"}, {"tv_stop_curtains", "stop"}, {"tv_close_screen_curtain", "close"}, {"tv_stop_screen_curtain", "stop"}};
        for (String[] key : keys) {
            host.tap(key[0]).waitMs(300);
            List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("requestUrlPostBody");
            // Takes the most recent request logged under requestUrlPostBody, which is the one the
            // tap just sent.
            String url = sent.get(sent.size() - 1).msg;
            // The pattern needs subset/test? and then oper=value at the end or before '&':
            // oper=stop matches, while oper=stopx does not.
            assertTrue(key[0] + ": " + url, url.matches(".*subset/test\\?.*oper=" + key[1] + "(&.*)?"));
        }
        host.tap("iv_select_unnor_reveal").tap("bt_sure_config").waitMs(1500);
        // host.screen() is the failure message, so a failed count shows what the page held.
        assertEquals(host.screen(), 1, children("Z1HUB233", "009").size());
    }
}
