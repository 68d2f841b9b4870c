/*
 * Follows two system messages seeded on the server through the "me" tab, MessageActivity,
 * MssageCenterActivity and MessageDetailActivity, checking the unread badges at each step. Listing
 * them in the center marks them read on the server, and deleting one from its detail page removes
 * it there too.
 */
package com.mivoria.z1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mivoria.z1.fragment.message.MessageActivity;
import com.mivoria.z1.mine.messagecenter.MessageDetailActivity;
import com.mivoria.z1.mine.messagecenter.MssageCenterActivity;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

/** Me > message row: unread counts, the system messages listed (read on the stand-in), one deleted; red dots follow. */
public class MessagesTest extends MineTestBase {

    /**
     * Null when the view is absent, which lets the badge checks tell a removed badge from one
     * showing a count.
     */
    private String text(String id) {
        View v = host.find(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    @Test
    public void systemMessagesReadAndDeleted() {
        signedInWithVoiceDevice();
        synchronized (server.state()) {
            server.state().addSysMsg(account, "系统通知", "客厅插座已离线");
            server.state().addSysMsg(account, "系统通知", "小艾固件已升级到2.0");
        }
        host.launch().waitMs(2500);
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());
        host.tap("rb_me_page").waitMs(800);
        // This row id leads to MessageActivity, whatever its name suggests.
        host.tap("rl_person_iv_person_feed_back").waitMs(1500);
        assertEquals(host.screen(), MessageActivity.class, host.activity().getClass());
        assertEquals(host.screen(), "2", text("tv_system_message_red_circle"));
        // The preview shows the message added last.
        assertEquals("小艾固件已升级到2.0", text("tv_sys_text"));
        // back unread: the main screen asks again and the "me" tab shows the count
        host.back().waitMs(1500);
        assertEquals("2", text("tv_notify_red_circle_find"));

        host.tap("rl_person_iv_person_feed_back").waitMs(1000);
        host.tap("rl_person_system_message").waitMs(1500);
        assertEquals(host.screen(), MssageCenterActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.find("客厅插座已离线") != null);
        synchronized (server.state()) {
            // Only the list has been shown, yet every message is already marked read.
            assertTrue(account.sysMsgs.stream().allMatch(m -> m.getBooleanValue("read")));
        }
        host.tap("客厅插座已离线").waitMs(800);
        assertEquals(host.screen(), MessageDetailActivity.class, host.activity().getClass());
        host.tap("删除").waitMs(500);
        host.tap("删除").waitMs(1500);  // the confirm dialog's button
        assertEquals(host.screen(), MssageCenterActivity.class, host.activity().getClass());
        assertTrue(host.screen(), host.find("客厅插座已离线") == null);
        assertTrue(host.screen(), host.find("小艾固件已升级到2.0") != null);
        synchronized (server.state()) {
            assertEquals(1, account.sysMsgs.size());
        }
        // MainActivity4 keeps the unread count in a static field, which reads zero once the
        // remaining message has been read.
        assertEquals(0, MainActivity4.msgViewNum);

        host.back().waitMs(1500);
        assertEquals(host.screen(), MessageActivity.class, host.activity().getClass());
        // With nothing unread, the badge views are gone from both screens rather than showing 0.
        assertTrue(host.screen(), host.find("tv_system_message_red_circle") == null);
        host.back().waitMs(1500);
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());
        assertFalse(host.screen(), host.find("tv_notify_red_circle_find") != null);
    }
}
