/*
 * Drives FeedBackActivity through its category and device pickers, text fields and photo picker,
 * then checks the toasts, the server state and whether the screen closed. Every test enters
 * through openFeedback, and server-side reads hold the server.state() lock, the same one
 * MineTestBase takes while seeding.
 */
package com.mivoria.z1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.host.Host;
import com.mivoria.z1.mine.feedback.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Me > feedback row opens FeedBackActivity; pick a category and the voice device, write, submit. */
public class FeedBackTest extends MineTestBase {

    /**
     * Seeding comes before opening so the screen starts with the signed-in account and its voice
     * device in place; the 500 ms wait lets it lay out before the taps.
     */
    private void openFeedback() {
        signedInWithVoiceDevice();
        host.open(new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        host.waitMs(500);
    }

    @Test
    public void feedbackIsSavedAndTheScreenCloses() {
        openFeedback();
        host.tap("rl_question_type");
        assertTrue(host.screen(), host.waitForText("设备问题", 2000));
        host.tap("设备问题");
        host.tap("tv_choose_device");
        assertTrue(host.screen(), host.waitForText("客厅的小艾", 2000));
        host.tap("客厅的小艾");
        // The picker lists the device with its room in front, but the field keeps only the device
        // name seeded in MineTestBase.
        assertEquals("小艾", ((android.widget.TextView) host.find("tv_choose_device")).getText().toString());
        // choosing the category put its preset text in; the user writes on
        host.type("edit_content", "设备问题：小艾有时听不到唤醒词");
        scrollTo("editText_phone").type("editText_phone", "13800005678");
        host.tap("bt_commit");
        host.waitMs(1500);
        assertEquals("提交成功", toast());
        // deviceId is the seeded device's mac, and the account is expected to hold exactly one
        // system message after this submit.
        synchronized (server.state()) {
            assertEquals(1, server.state().feedbacks.size());
            JSONObject f = server.state().feedbacks.get(0);
            assertEquals("2", f.getString("type"));
            assertEquals("A1000009", f.getString("deviceId"));
            assertEquals("13800005678", f.getString("phone"));
            assertEquals(1, account.sysMsgs.size());
        }
        assertTrue(host.screen(), !host.screen().contains("FeedBackActivity"));
    }

    @Test
    public void missingCategoryAndShortTextGiveTheScreensMessages() {
        openFeedback();
        host.type("edit_content", "很好用");
        host.tap("bt_commit");
        // The category is checked before the length, so the short text's message only appears once
        // a category is picked.
        assertEquals("请选择问题分类", toast());
        host.tap("rl_question_type");
        host.tap("其他");
        host.type("edit_content", "很好用");
        host.tap("bt_commit");
        assertEquals("字数限制在5-200个", toast());
        synchronized (server.state()) {
            assertTrue(server.state().feedbacks.isEmpty());
        }
    }

    @Test
    public void aPhotoUntickedInThePickerLeavesPlusAloneAndTheNextPickIsSent() {
        // the phone's album; the upload service the page starts is read here, not run
        Robolectric.setupContentProvider(Host.Album.class, MediaStore.AUTHORITY);
        openFeedback();
        // The second round reopens the picker from the list entry and taps photo 1 again,
        // unticking it, so confirming leaves only the add tile.
        host.tap("iv_pic").tap("iv_photo 1").tap("tv_set").tap("iv_pic 1").tap("iv_photo 1").tap("tv_set");
        RecyclerView pictures = (RecyclerView) host.find("rc_picture");
        assertEquals("+ alone", 1, pictures.getAdapter().getItemCount());
        host.tap("iv_pic").tap("iv_photo 2").tap("tv_set");
        assertEquals(2, pictures.getAdapter().getItemCount());
        host.tap("rl_question_type").tap("其他").type("edit_content", "照片换了一张").tap("bt_commit").waitMs(1500);
        // The submit hands the photos to a started service; reading the next started service
        // intent shows that only the photo from the third round is sent.
        Intent upload = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("4", upload.getStringExtra("TAG"));
        assertEquals(1, upload.getStringArrayListExtra("data").size());
        assertTrue(upload.getStringArrayListExtra("data").get(0).endsWith("IMG_1.jpg"));
    }
}
