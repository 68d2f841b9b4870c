/*
 * Tests the profile reached from the "me" tab. The nickname and masked phone are shown from the
 * server's account, an empty nickname is refused, and a saved name reaches the server and the main
 * tab. A second test starts UploadHeadIconService directly with a small temp file and waits for
 * the server to record the avatar path.
 */
package com.mivoria.z1.account;

import com.mivoria.z1.mine.personcenter.NickNameActivity;
import com.mivoria.z1.mine.personcenter.PersonCenterActivity;
import com.mivoria.z1.version4.MainActivity4;

import org.junit.Test;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The profile from the "me" tab: the stand-in's profile shown, nickname changed and shown on the tab. */
public class ProfileTest extends AccountTestBase {

    @Test
    public void newNicknameIsSavedAndShown() {
        StubState.Account a = toPersonCenter("13500005555");
        assertTrue(host.screen(), host.find("user5555") != null);
        assertTrue(host.screen(), host.find("135****5555") != null);
        host.tap("rl_user_nickname").waitMs(500);
        assertEquals(NickNameActivity.class, host.activity().getClass());
        // An empty name is rejected with a toast when the function icon is tapped.
        host.type("editText", "").tap("iv_funtion");
        assertEquals("输入内容不能为空", toast());
        host.waitMs(1100).type("editText", "客厅主人").tap("保存").waitMs(1200);
        assertEquals(host.screen(), PersonCenterActivity.class, host.activity().getClass());
        synchronized (server.state()) {
            assertEquals("客厅主人", a.nickName);
        }
        // Back on the main screen, the tab must show the new nickname too.
        host.back().waitMs(1200);
        assertEquals(MainActivity4.class, host.activity().getClass());
        assertTrue(host.screen(), host.find("客厅主人") != null);
    }

    /** The cropped avatar's upload (the camera and gallery are outside the app): UploadHeadIconService as the profile starts it. */
    @Test
    public void croppedAvatarIsUploaded() throws Exception {
        StubState.Account a = signedIn("13500006666", "abc123");
        java.io.File file = java.io.File.createTempFile("head", ".jpg");
        java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        paths.add(file.getPath());
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.mivoria.z1.service.UploadHeadIconService.class).putExtra("data", paths).putExtra("parentId", "13500006666");
        // The service gets the file list under "data" and the phone under "parentId", then runs
        // one start command.
        org.robolectric.Robolectric.buildService(com.mivoria.z1.service.UploadHeadIconService.class, intent).create().startCommand(0, 1);
        // Polls up to 50 × 100 ms, about 5 s, since the upload completes asynchronously; it stops
        // as soon as avatar is set.
        for (int i = 0; i < 50 && a.avatar == null; i++) Thread.sleep(100);
        synchronized (server.state()) {
            // The failure message is the avatar value itself, and the path must contain the user's
            // id under userfiles/userphoto.
            assertTrue(String.valueOf(a.avatar), a.avatar != null && a.avatar.contains("userfiles/userphoto/" + a.userId));
        }
    }
}
