package com.mivoria.z1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.mivoria.z1.R;
import com.mivoria.z1.utils.AddressNameUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** Home shows the house's cameras as a channel row; tapping a channel plays its live picture. */
public class CameraLiveTest extends SecurityTestBase {

    /** Signs in an account linked to the camera cloud with one camera in the living room, opens Home, taps the channel. */
    private void tapChannelOfCamera(String mobile, String serial, String name, boolean online) {
        StubState.Account a = signedIn(mobile, "abc12345");
        synchronized (server.state()) {
            server.state().lcAccounts.put(a.userId, a.mobile);
            server.state().addCamera(a, serial, name, "1", online);
        }
        host.launch().waitMs(3000);
        assertTrue("the channel row names the camera", host.waitForText(AddressNameUtil.getAddressName("1") + "的" + name, 3000));
        host.tap("list_device_livevideo").waitMs(1500);
        assertEquals("MediaPlayActivity", activity());
    }

    @Test
    public void homeChannelRowPlaysLive() {
        tapChannelOfCamera("13800008601", "6C0A2B3C456789", "门口摄像头", true);
        assertTrue(host.waitForText(RuntimeEnvironment.getApplication().getString(R.string.lc_play_live), 2000));
        assertNotNull("the live picture shows", ((ImageView) host.find("iv_play_window")).getDrawable());
    }

    @Test
    public void offlineCameraSaysSo() {
        tapChannelOfCamera("13800008602", "6C0A2B3C456790", "车库摄像头", false);
        assertTrue(host.waitForText(RuntimeEnvironment.getApplication().getString(R.string.lc_play_offline), 1000));
    }
}
