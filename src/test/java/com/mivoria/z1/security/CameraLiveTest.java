package com.mivoria.z1.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.R;
import com.mivoria.z1.utils.AddressNameUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubState;

/** E6: Home shows the house's cameras as a channel row; tapping a channel plays its live picture. */
public class CameraLiveTest extends SecurityTestBase {

    @Test
    public void homeChannelRowPlaysLive() {
        StubState.Account a = signedIn("13800008601", "abc12345");
        synchronized (server.state()) {
            server.state().lcAccounts.put(a.userId, a.mobile);
            server.state().addCamera(a, "6C0A2B3C456789", "门口摄像头", "1", true);
        }
        host.launch().waitMs(3000);
        String label = AddressNameUtil.getAddressName("1") + "的门口摄像头";
        assertTrue("the channel row names the camera", host.waitForText(label, 3000));

        host.tap("list_device_livevideo").waitMs(1500);
        assertEquals("MediaPlayActivity", activity());
        assertTrue(host.waitForText(RuntimeEnvironment.getApplication().getString(R.string.lc_play_live), 2000));
        assertNotNull("the live picture shows", ((ImageView) host.find("iv_play_window")).getDrawable());
    }

    @Test
    public void offlineCameraSaysSo() {
        StubState.Account a = signedIn("13800008602", "abc12345");
        synchronized (server.state()) {
            server.state().lcAccounts.put(a.userId, a.mobile);
            server.state().addCamera(a, "6C0A2B3C456790", "车库摄像头", "1", false);
        }
        host.launch().waitMs(3000);
        assertTrue(host.waitForText(AddressNameUtil.getAddressName("1") + "的车库摄像头", 3000));
        host.tap("list_device_livevideo").waitMs(1000);
        assertTrue(host.waitForText(RuntimeEnvironment.getApplication().getString(R.string.lc_play_offline), 1000));
    }
}
