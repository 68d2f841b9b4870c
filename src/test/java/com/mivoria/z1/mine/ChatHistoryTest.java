/*
 * Seeds the stub server's chat lines and pushes chatMessage commands to check the message tab of
 * MainActivity4. The checks cover paging of the house's chat, lines added from pushes, narrowing
 * the list to one device, and the empty states of a house without a voice device. Each test signs
 * in through signedInWithVoiceDevice, which fills account, and then launches the app. Tests that
 * push wait for the app's push socket to connect first.
 */
package com.mivoria.z1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

/** The chat tab lists the house's chat with its voice device, newest page first; a chatMessage push is added; a
 *  device's lines are both sides of what it heard. */
public class ChatHistoryTest extends MineTestBase {

    @Test
    public void historyPagedAndPushedLinesShown() throws Exception {
        signedInWithVoiceDevice();
        synchronized (server.state()) {
            String houseId = account.houses.get(0).getString("id");
            // Twenty-five lines: odd i come from the phone (senderType 2, the user) and even i
            // from the device (senderType 3), so there are 13 phone lines and 12 device lines.
            for (int i = 1; i <= 25; i++) {
                boolean phone = i % 2 == 1;
                server.state().chatMessages.add(new JSONObject(true).fluentPut("id", server.state().nextId())
                        .fluentPut("houseId", houseId).fluentPut("senderType", phone ? 2 : 3).fluentPut("content", "第" + i + "句")
                        .fluentPut("createDate", System.currentTimeMillis() - (30 - i) * 60000L)
                        .fluentPut("userId", phone ? account.userId : "").fluentPut("ziId", phone ? "" : "A1000009")
                        .fluentPut("name", phone ? account.nickName : "小艾").fluentPut("messageType", 0));
            }
        }
        host.launch().waitMs(2500);
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());
        // Polls up to 50 times, 100 ms apart, so that the later pushes find the app connected.
        for (int i = 0; i < 50 && !server.isConnected(account.userId); i++) Thread.sleep(100);
        host.tap("rb_message_page").waitMs(1500);
        // page 1: the 20 newest lines, the newest at the bottom
        assertTrue(host.screen(), host.waitForText("第25句", 3000));
        assertTrue(host.screen(), host.find("全部>") != null);
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) host.find("rv_chat_list");
        assertEquals(20, list.getAdapter().getItemCount());
        // the device's name was asked for and kept
        assertTrue(com.mivoria.z1.utils.SharedpreferencesUtil.get("A1000009_3", "").contains("小艾"));

        // scrolled to the top: the older page is loaded
        list.scrollToPosition(0);
        host.waitMs(300);
        // Being at the top is not enough; a small upward scroll is what asks for the older page,
        // which adds the remaining 5 lines.
        list.smoothScrollBy(0, -10);
        host.waitMs(1500);
        assertEquals(host.screen(), 25, list.getAdapter().getItemCount());

        // the voice device hears something: the server pushes both lines
        synchronized (server.state()) {
            String houseId = account.houses.get(0).getString("id");
            // Two pushes: senderType 2 for the user's question, then 3 for the device's answer.
            for (int[] t : new int[][]{{2}, {3}}) {
                server.push(account.userId, new JSONObject(true).fluentPut("cmdType", "chatMessage").fluentPut("exceptionType", "0")
                        .fluentPut("macId", "A1000009").fluentPut("context", new JSONObject(true).fluentPut("houseId", houseId)
                                .fluentPut("senderType", t[0]).fluentPut("content", t[0] == 2 ? "现在几点了" : "现在是上午十点")
                                .fluentPut("ziId", "A1000009")));
            }
        }
        host.waitMs(1500);
        // 25 paged lines plus the 2 pushed ones.
        assertEquals(host.screen(), 27, list.getAdapter().getItemCount());
        // Position 26 is the last of 27 items, counting from 0.
        list.scrollToPosition(26);
        host.waitMs(300);
        assertTrue(host.screen(), host.waitForText("现在是上午十点", 2000));

        // the user speaks to the voice device (Home's voice button): both sides are kept under it
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sets the recog.next property to the phrase that the device's lines are later expected to
        // show.
        System.setProperty("recog.next", "打开客厅插座");
        host.tap("btn_voice").waitMs(500).tap("iv_voice_click");
        // The device's reply to that phrase must appear before going back.
        assertTrue(host.screen(), host.waitForText("没有找到这个设备", 5000));
        host.back().waitMs(1500);

        // one device's lines only: the 12 the voice device said, and both sides of what it just heard
        host.tap("全部>").waitMs(500);
        host.tap("客厅的小艾").waitMs(1500);
        assertTrue(host.screen(), host.find("客厅的小艾>") != null);
        // The 12 device lines from even i in the seed loop, plus the spoken phrase and its reply.
        assertEquals(host.screen(), 14, list.getAdapter().getItemCount());
        assertTrue(host.screen(), host.find("打开客厅插座") != null);
    }

    @Test
    public void aPushedLineWithAQuoteKeepsLaterLinesComing() throws Exception {
        signedInWithVoiceDevice();
        // Read outside the lock, since this account's house list is not changed after sign-in.
        String houseId = account.houses.get(0).getString("id");
        synchronized (server.state()) {
            server.state().chatMessages.add(new JSONObject(true).fluentPut("id", server.state().nextId()).fluentPut("houseId", houseId)
                    .fluentPut("senderType", 3).fluentPut("content", "你好").fluentPut("createDate", System.currentTimeMillis())
                    .fluentPut("userId", "").fluentPut("ziId", "A1000009").fluentPut("name", "小艾").fluentPut("messageType", 0));
        }
        host.launch().waitMs(2500);
        for (int i = 0; i < 50 && !server.isConnected(account.userId); i++) Thread.sleep(100);
        host.tap("rb_message_page").waitMs(1500);
        assertTrue(host.screen(), host.waitForText("你好", 3000));
        // The first line holds a double quote; the second line showing up proves the quoted line
        // did not stop later pushes from being handled.
        for (String line : new String[]{"电视是55\"的吗", "是的"}) {
            server.push(account.userId, new JSONObject(true).fluentPut("cmdType", "chatMessage").fluentPut("exceptionType", "0")
                    .fluentPut("macId", "A1000009").fluentPut("context", new JSONObject(true).fluentPut("houseId", houseId)
                            .fluentPut("senderType", 3).fluentPut("content", line).fluentPut("ziId", "A1000009")));
        }
        assertTrue(host.screen(), host.waitForText("电视是55\"的吗", 2000));
        assertTrue(host.screen(), host.waitForText("是的", 2000));
    }

    @Test
    public void otherHouseWithoutVoiceDeviceSaysSo() {
        signedInWithVoiceDevice();
        synchronized (server.state()) {
            // Adds a second house with no voice device under the same account.
            server.state().addHouse(account, "父母家", "1", "两室一厅");
        }
        host.launch().waitMs(2500);
        host.tap("rb_message_page").waitMs(1500);
        // The first house has no chat lines yet, so the empty text shows instead of a list.
        assertTrue(host.screen(), host.find("您与设备还没有对话") != null);
        // the house mark in the chat title lists the houses; the other one has no voice device
        host.tap("tv_home_name").waitMs(500);
        host.tap("父母家").waitMs(2000);
        assertTrue(host.screen(), host.find("当前家庭还没有语音设备") != null);
        // In a house without a voice device the chat list is not shown at all.
        assertTrue(host.screen(), host.find("rv_chat_list") == null);
        // Choosing the house also moves Constans.deviceNumListPosition to it within
        // homeListEntity's data.
        assertEquals("父母家", com.mivoria.z1.net.Constans.homeListEntity.getData()
                .get(com.mivoria.z1.net.Constans.deviceNumListPosition).getName());
    }
}
