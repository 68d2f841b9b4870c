package com.mivoria.z1.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubState;

/** A socket's timer screen from its page (SwitchFragment): countdown, shown on the page as the next switch; add and switch on a weekly timer. */
public class SwitcherTimeTest extends AppTestBase {

    @Test
    public void countdownAndWeeklyTimer() throws Exception {
        StubState.Account a = signedIn("13800000016", "abc12345");
        StubState st = server.state();
        JSONObject plug;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB016").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "1"));
            plug = st.addChild("Z1HUB016", "010", "1", "插座", "1");
        }
        host.open(SwitchControlTest.controlIntent(a, "Z1HUB016", plug.getString("id")));
        assertTrue(host.waitForText("插座已关闭", 3000));
        assertEquals("定时", ((android.widget.TextView) host.find("tv_time_control")).getText().toString());
        host.tap("tv_time_control");
        assertTrue(host.waitForText("暂无定时，点右上角添加", 3000));

        // an empty countdown is refused with the screen's own message
        host.tap("tv_countdown_close").waitMs(300);
        assertEquals("请输入倒计时分钟数", toastText());
        // so is one longer than any int
        ShadowToast.reset();
        host.type("et_countdown", "99999999999").tap("tv_countdown_close").waitMs(300);
        assertEquals("请输入倒计时分钟数", toastText());

        host.type("et_countdown", "45").tap("tv_countdown_close").waitMs(1000);
        assertEquals("倒计时已设置", toastText());
        synchronized (st) {
            JSONObject next = stubserver.ChildDeviceTimers.next(st, plug.getString("id"));
            assertEquals("0", next.getString("cmdType"));
            assertEquals("45", next.getString("min"));
        }
        host.back();        // the socket's page shows what the hub switches next
        assertTrue(host.waitForText("45分钟后关闭", 3000));
        host.tap("tv_time_control");
        assertTrue(host.waitForText("暂无定时，点右上角添加", 3000));

        host.tap("添加");
        assertTrue(host.waitForText("08:00 开启", 3000));
        synchronized (st) {
            assertEquals(1, st.childTimers.size());
            assertEquals("0", st.childTimers.get(0).getString("flag"));
        }
        ((Switch) host.find("sw_timer")).setChecked(true);
        host.waitMs(800);
        synchronized (st) {
            assertEquals("1", st.childTimers.get(0).getString("flag"));
        }

        // the timer's row opens its editor (SetTimeActivity); a tap on the 开启时间 row opens the picker, 确定, 保存
        host.tap("08:00 开启").tap("开启时间").tap("确定");
        String time = ((android.widget.TextView) host.find("tv_start_time")).getText().toString();
        host.tap("保存").waitMs(1500);
        synchronized (st) {
            assertEquals(time, st.childTimers.get(0).getString("timeOn"));
        }
        assertTrue(host.waitForText(time + " 开启", 3000));
    }

    /** ToastUtil shows utilcode's toast, whose text sits in its own view. */
    static String toastText() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : text(t.getView());
    }

    private static String text(android.view.View v) {
        if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                String s = text(g.getChildAt(i));
                if (s != null && !s.isEmpty()) return s;
            }
        }
        return null;
    }
}
