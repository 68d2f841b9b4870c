/*
 * Drives the curtain and window-opener add screens through taps and then checks the records the
 * stub server holds in st. Each test calls hub() first, because that call sets st and adds the
 * online hub the screens look up. It then opens the screen with the extras the caller would pass,
 * lets the hub learn a code (kept in st.rfLearned) and saves. The assertions compare the saved
 * child's addition codes with the learned ones. Every read of st here sits inside synchronized
 * (st), as the base class's children() does too.
 */
package com.mivoria.z1.rf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.new433.curtain.CurtainOneActivity;
import com.mivoria.z1.version4.DeviceControlActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A 433 sheer curtain (纱帘) learned by the hub, tested and saved under its name with "方向相反" ticked (open and
 * close codes swapped), from the screen ChooseRoomActivity opens for curtain model 0.
 */
public class CurtainLearnAddTest extends RfTestBase {

    @Test
    public void learnReverseAndSave() {
        // Must come before host.open: st stays unset until hub() runs, and the screen needs the
        // hub to exist.
        hub("13800000211", "Z1HUB211");
        host.open(new Intent(RuntimeEnvironment.getApplication(), CurtainOneActivity.class).putExtra("ziId", "Z1HUB211")
                .putExtra("addressId", "3").putExtra("icon", "").putExtra("deviceModel", "0").putExtra("deviceType", "009"));
        host.tap("智能纱帘").waitMs(300);
        // The tick box is set before bt_start_config; after the 1000 ms wait the learned code
        // should have moved the flow on to the test page.
        host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(1000);
        assertTrue("learned: the test page", host.waitForText("打开纱帘", 3000));
        host.tap("打开纱帘").waitMs(300);
        // This second tick is on the test page, before saving; the saved codes below show its
        // effect.
        host.tap("iv_select_unnor_reveal").tap("bt_sure_config").waitMs(1500);

        // Exactly one 009 child must exist: a second save or a duplicate would make this fail.
        List<JSONObject> curtains = children("Z1HUB211", "009");
        assertEquals(1, curtains.size());
        JSONObject learned;
        synchronized (st) {
            // The first entry the hub learned is the reference for the swap check.
            learned = st.rfLearned.get("Z1HUB211").get(0).getJSONObject("addition");
        }
        JSONObject saved = curtains.get(0).getJSONObject("addition");
        assertEquals("3", curtains.get(0).getString("addressId"));
        assertEquals("纱帘", curtains.get(0).getString("deviceName"));
        // The saved codes are the learned ones crossed over: if the hub learned openCode A and
        // closeCode B, the record holds openCode B and closeCode A.
        assertEquals(learned.getString("closeCode"), saved.getString("openCode"));
        assertEquals(learned.getString("openCode"), saved.getString("closeCode"));
        assertTrue(host.activity() instanceof DeviceControlActivity);
    }

    /** A window opener panel (021 model 0, the way ChooseRoomActivity opens CurtainAndWindowClickActivity) learned and saved. */
    @Test
    public void windowOpenerPanel() {
        hub("13800000221", "Z1HUB221");
        host.open(new Intent(RuntimeEnvironment.getApplication(), com.mivoria.z1.version5.curtainandWindow.CurtainAndWindowClickActivity.class)
                .putExtra("ziId", "Z1HUB221").putExtra("deviceType", "021").putExtra("addressId", "2").putExtra("icon", "")
                .putExtra("deviceModel", "0"));
        host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(1000);
        assertTrue(host.waitForText("打开窗户", 3000));
        host.tap("打开窗户").waitMs(300);
        // No tick box is set before saving here, so only the count and subType are checked, not
        // any code order.
        host.tap("bt_sure_config").waitMs(1500);

        List<JSONObject> openers = children("Z1HUB221", "021");
        assertEquals(1, openers.size());
        assertEquals("2", openers.get(0).getString("subType"));
        assertTrue(host.activity() instanceof DeviceControlActivity);
    }

    /** A four-key curtain panel (009 model 4, on Window2TestActivity) with "方向相反" ticked: the first save is refused
     *  (the code is taken), the second goes through with open and close swapped once. */
    @Test
    public void reverseKeptWhenSavedAgain() {
        hub("13800000231", "Z1HUB231");
        host.open(new Intent(RuntimeEnvironment.getApplication(), com.mivoria.z1.version5.curtainandWindow.CurtainAndWindowClickActivity.class)
                .putExtra("ziId", "Z1HUB231").putExtra("deviceType", "009").putExtra("subtype", "2").putExtra("addressId", "2")
                .putExtra("icon", "").putExtra("deviceModel", "4"));
        host.tap("iv_select_unnor_reveal").tap("bt_start_config").waitMs(1000);
        JSONObject learned, taken;
        synchronized (st) {
            // The learned entry is read before saving so a taken record can be given the same
            // code.
            learned = st.rfLearned.get("Z1HUB231").get(0);
            // Puts a child with the learned code straight into st, so the first save meets a code
            // already in use.
            taken = st.addChild("Z1HUB231", "009", "4", "窗帘", "2").fluentPut("code", learned.getString("code"));
        }
        host.tap("iv_select_unnor_reveal").tap("bt_sure_config").waitMs(1500);
        // The server refuses the save and the screen shows its 设备已添加 toast.
        assertEquals("设备已添加", toast());
        synchronized (st) {
            // Removing the clashing record lets the next tap on the same page go through.
            st.devices.remove(taken);
        }
        // The tick box is not tapped again; the reversal set before the refused save must still
        // apply.
        host.tap("bt_sure_config").waitMs(1500);
        JSONObject saved = children("Z1HUB231", "009").get(0).getJSONObject("addition");
        // A swap applied twice would give back the learned order (open A, close B), so this pair
        // proves it was swapped exactly once.
        assertEquals(learned.getJSONObject("addition").getString("closeCode"), saved.getString("openCode"));
        assertEquals(learned.getJSONObject("addition").getString("openCode"), saved.getString("closeCode"));
    }
}
