/*
 * Three tests share the same setup: a hub added to the account's first house and children made
 * with addChild. The first drives a clothes hanger in DeviceControlActivity with the push socket
 * open. It checks the pole picture and lastInfo after the pole and mode taps, reopens the page to
 * see the pause kept, then opens a multi-function controller in the by-room activity. The other
 * two open Panel485Activity for a converter whose children point to it by parentId and carry an
 * addressNo. One toggles the backlight and reopens; the other removes the last wired device and
 * checks the refreshed list.
 */
package com.mivoria.z1.child;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.host.AppTestBase;
import com.mivoria.z1.net.Constans;
import com.mivoria.z1.panel485.Panel485Activity;
import com.mivoria.z1.utils.NettyHandlerUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubState;

/**
 * A clothes hanger's page in DeviceControlActivity (pole and modes through subset/control, shown from the hub's
 * appControll push), a multi-function controller's page in DeviceControlByRoomActivity, and an RS-485 converter's
 * screen (subset/getDetail: its wired devices by address code, the backlight switch).
 */
public class HangerMultiPanel485Test extends AppTestBase {

    @Test
    public void clothesHangerAndMultiController() throws Exception {
        StubState.Account a = signedIn("13800000019", "abc12345");
        StubState st = server.state();
        JSONObject hanger, multi;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB019").fluentPut("kind", "online").fluentPut("deviceVersion", "2").fluentPut("addressId", "1"));
            hanger = st.addChild("Z1HUB019", "019", "1", "晾衣机", "1");
            multi = st.addChild("Z1HUB019", "026", "1", "投影幕布", "3");
        }
        NettyHandlerUtil.getInstance();
        for (int i = 0; i < 50 && !server.isConnected(a.userId); i++) Thread.sleep(100);

        host.open(SwitchControlTest.controlIntent(a, "Z1HUB019", hanger.getString("id")));
        assertTrue(host.waitForText("智能晾衣机", 3000));
        host.tap("上升").waitMs(500);
        host.tap("暂停").waitMs(500);
        // The pole picture is identified by the resource its drawable was created from, read off
        // the Robolectric shadow.
        assertEquals(R.drawable.pic_airer_suspend, shadowOf(((ImageView) host.find("iv_clothes_position")).getDrawable()).getCreatedFromResId());
        host.tap("风干").waitMs(500);
        // The dry button is scrolled into view before the tap.
        scrollTo("烘干").tap("烘干");
        // Both active modes show in one caption, joined by a middle dot.
        assertTrue(host.waitForText("烘干模式·风干模式", 3000));
        JSONObject last = CurtainControlTest.last(st, hanger.getString("id"));
        // One snapshot shows the pole state left by the pause together with both mode flags, so
        // lastInfo keeps fields from earlier commands.
        assertEquals("2", last.getString("openFlag"));
        assertEquals("1", last.getString("airdrying"));
        assertEquals("1", last.getString("stoving"));
        host.tap("风干").waitMs(800);                         // a second tap turns the mode off again: its label goes
        assertFalse(host.screen().contains("烘干模式·风干模式"));
        assertEquals("0", CurtainControlTest.last(st, hanger.getString("id")).getString("airdrying"));
        host.closeAll();
        host.open(SwitchControlTest.controlIntent(a, "Z1HUB019", hanger.getString("id")));      // opened again: the pole stays paused
        assertTrue(host.waitForText("智能晾衣机", 3000));
        assertEquals(R.drawable.pic_airer_suspend, shadowOf(((ImageView) host.find("iv_clothes_position")).getDrawable()).getCreatedFromResId());
        host.closeAll();

        Constans.localAddFloorId = "1";       // the room's floor, as the add flow's room choice leaves it
        host.open(new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mivoria.z1.version5.DeviceControlByRoomActivity")
                .putExtra("ziId", "Z1HUB019").putExtra("addressId", "3").putExtra("id", multi.getString("id")));
        // The controller's caption is its given name followed by its closed state.
        assertTrue(host.waitForText("投影幕布已关闭", 3000));
        host.tap("开");
        assertTrue(host.waitForText("投影幕布已打开", 3000));
        assertEquals("1", CurtainControlTest.last(st, multi.getString("id")).getString("openFlag"));
        NettyHandlerUtil.closeCtx();
    }

    @Test
    @Config(qualifiers = "+w360dp-h740dp")
    public void rs485ConverterListsItsDevices() {
        StubState.Account a = signedIn("13800000042", "abc12345");
        StubState st = server.state();
        JSONObject panel;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB042").fluentPut("kind", "online"));
            panel = st.addChild("Z1HUB042", "042", "2", "RS485转换器", "1");
            // parentId ties the device to the converter. addressNo feeds its row's address-code
            // text, and 2 here gives the row checked below.
            st.addChild("Z1HUB042", "008", "3", "走廊灯", "1").fluentPut("parentId", panel.getString("id")).put("addressNo", "2");
            st.addChild("Z1HUB042", "009", "3", "书房窗帘", "1").fluentPut("parentId", panel.getString("id")).put("addressNo", "5");
        }
        // as the add flow's last step opens it (YblPanelStepTwoActivity)
        host.open(new Intent(RuntimeEnvironment.getApplication(), Panel485Activity.class).putExtra("ziId", "Z1HUB042")
                .putExtra("id", panel.getString("id")).putExtra("deviceModel", "2"));
        assertTrue(host.waitForText("书房窗帘", 3000));
        // Only 100 ms here, since the list is already loaded once the first row has appeared.
        assertTrue(host.waitForText("地址码 2", 100));
        assertTrue(host.waitForText("背光灯已关闭", 100));

        // The tap stores the backlight as the string "true" on the converter child.
        host.tap("cb_bg_light").waitMs(800);
        synchronized (st) {
            assertEquals("true", st.child(panel.getString("id")).getString("backLight"));
        }
        host.closeAll();
        // Reopening shows that the backlight state is read back from the server, not kept by the
        // closed screen.
        host.open(new Intent(RuntimeEnvironment.getApplication(), Panel485Activity.class).putExtra("ziId", "Z1HUB042")
                .putExtra("id", panel.getString("id")).putExtra("deviceModel", "2"));
        assertTrue(host.waitForText("背光灯已打开", 3000));
        // Both the checkbox and the caption reflect the stored backlight.
        assertTrue(((android.widget.CheckBox) host.find("cb_bg_light")).isChecked());
        assertTrue(((TextView) host.find("tv_panel_name")).getText().toString().contains("RS485"));
    }

    /** The converter's last wired device removed: the refreshed screen lists none and offers the add button again. */
    @Test
    @Config(qualifiers = "+w360dp-h740dp")
    public void rs485ConverterLastDeviceRemoved() {
        StubState.Account a = signedIn("13800000043", "abc12345");
        StubState st = server.state();
        JSONObject panel, light;
        synchronized (st) {
            st.devices.add(new JSONObject().fluentPut("userId", a.userId).fluentPut("houseId", a.houses.get(0).getString("id"))
                    .fluentPut("mac", "Z1HUB043").fluentPut("kind", "online"));
            panel = st.addChild("Z1HUB043", "042", "2", "RS485转换器", "1");
            // The returned object is kept so that the same instance can be removed from the device
            // list later.
            light = st.addChild("Z1HUB043", "008", "3", "走廊灯", "1").fluentPut("parentId", panel.getString("id")).fluentPut("addressNo", "2");
        }
        host.open(new Intent(RuntimeEnvironment.getApplication(), Panel485Activity.class).putExtra("ziId", "Z1HUB043")
                .putExtra("id", panel.getString("id")).putExtra("deviceModel", "2"));
        assertTrue(host.waitForText("地址码 2", 3000));
        synchronized (st) {
            // Removes that very instance from the list that addChild added it to.
            st.devices.remove(light);
        }
        // The screen learns of the removal only through this EventBus post; the test expects it to
        // reload its list from the server.
        de.greenrobot.event.EventBus.getDefault().post(new com.mivoria.z1.database.entity.EventBusEntity("删除"));
        host.waitMs(1000);
        // An empty list brings back the add button.
        assertTrue("the add button", host.find("bt_add") != null);
        assertFalse("no stale row", host.screen().contains("地址码 2"));
    }
}
