package com.mivoria.z1.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivoria.z1.mine.mydevice.ShareDeviceActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubState;

/** DeviceDetailActivity "share" opens ShareDeviceActivity, its picture code shown; the hub is shared with two registered phone numbers, one is cancelled, and the other's Home shows it. */
@Config(qualifiers = "+w360dp-h780dp-xxhdpi") // the phone's screen, tall enough to show both shares
public class HubShareTest extends HubTestBase {

    @Test
    public void shareWithAnotherPhone() {
        ownerWithHub("13800001204", "A2HUB0004", "客厅主机");
        StubState.Account friend;
        synchronized (server.state()) {
            friend = server.state().createAccount("13900001204", "86", "pw123456", null);
        }
        host.open(new Intent(RuntimeEnvironment.getApplication(), ShareDeviceActivity.class).putExtra("ziId", "A2HUB0004"));
        host.waitMs(1000);
        // the picture code shows as the stand-in drew it (104 x 40 px), not bytes rebuilt from text
        android.graphics.Bitmap pic = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) host.find("iv_renovate")).getDrawable()).getBitmap();
        assertTrue("picture code shows", pic != null && pic.getWidth() == 104);

        // The code checks the number first: one's own number is refused before anything is sent.
        host.type("editText", "13800001204");
        host.type("editText_code", "0000");
        host.tap("bt_share_add");
        assertEquals("不能邀请自己", toast());

        host.waitMs(1200); // NoDoubleClickListener ignores a second tap within a second
        host.type("editText", "13900001204");
        host.type("editText_code", server.lastPicCode());
        host.tap("bt_share_add");
        host.waitMs(1500);
        assertEquals("分享成功", toast());
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) host.find("my_share_list");
        assertEquals("share list shows the friend", 1, list.getAdapter().getItemCount());
        synchronized (server.state()) {
            assertTrue(StubState.sharedWith(hub).contains(friend.userId));
            server.state().createAccount("13900001205", "86", "pw123456", null);
        }

        // a second share and a cancel: the list follows each (a refresh once set the swipe menu again and threw);
        // the refresh key reads 换一张 and a finger on the word fetches a new picture code
        host.touch("换一张", 50, 50, 0).waitMs(1200);
        host.type("editText", "13900001205");
        host.type("editText_code", server.lastPicCode());
        host.tap("bt_share_add");
        host.waitMs(1500);
        assertEquals("both shares listed", 2, list.getAdapter().getItemCount());
        // the finger's swipe on the second row opens its menu
        host.swipe("swipe_content 2", "left");
        host.touch("swipe_right", 50, 50, 50);   // the open menu's key, the only one on the screen
        host.tap("dialog_confirm_sure").waitMs(1500);
        assertEquals("the cancelled share leaves the list", 1, list.getAdapter().getItemCount());
        assertEquals(host.screen(), "13900001204", ((android.widget.TextView) host.find("phone")).getText().toString());

        // the friend signs in: the hub is on the friend's Home, from the owner's number
        host.closeAll();
        signedIn(friend);
        host.launch().waitMs(2500);
        assertTrue(host.screen(), host.waitForText("客厅主机", 5000));
        assertTrue(host.screen(), host.find("13800001204") != null);
    }

    /** Cancelling the only share empties the list: the empty list the refresh brings hides the row. */
    @Test
    public void cancelTheOnlyShare() {
        ownerWithHub("13800001206", "A2HUB0006", "客厅主机");
        synchronized (server.state()) {
            StubState.sharedWith(hub).add(server.state().createAccount("13900001206", "86", "pw123456", null).userId);
        }
        host.open(new Intent(RuntimeEnvironment.getApplication(), ShareDeviceActivity.class).putExtra("ziId", "A2HUB0006"));
        host.waitMs(1000);
        host.swipe("swipe_content", "left");
        host.touch("swipe_right", 50, 50, 50);
        host.tap("dialog_confirm_sure").waitMs(1500);
        assertNull(host.screen(), host.find("13900001206"));
    }
}
