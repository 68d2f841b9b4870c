/*
 * Walks the house detail screen as a user would: sign in, open the first house from 家庭管理, then
 * change its background picture and its address, checking each toast and what the stub server
 * saved. The open helper fills the house field that the later assertions read. Reads of that field
 * happen under the server state's lock, because the server writes it on its own threads. A second
 * case saves with the address left blank and expects the refusal toast.
 */
package com.mivoria.z1.houses;

import com.alibaba.fastjson.JSONObject;
import com.mivoria.z1.homemanage.MyNewHomeActivity;
import com.mivoria.z1.homemanage.HomePositionActivity;
import com.mivoria.z1.host.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 家庭管理 > house tile > MyNewHomeActivity: the house's picture and position. */
@RunWith(RobolectricTestRunner.class)
public class HomePositionTest extends AppTestBase {

    /**
     * The same JSON object the server keeps for the account's first house, so fields the app's
     * requests save show up here; only open sets it.
     */
    private JSONObject house;

    /** The house's screen, as Home's drawer opens it. */
    private void open() {
        StubState.Account a = signedIn("13800000072", "pass1234");
        house = a.houses.get(0);
        host.launch().waitMs(2500);
        host.tap("ll_home_name").waitMs(300).tap("家庭管理").waitMs(1500);
        host.tap("我的家").waitMs(1500);
        assertEquals(MyNewHomeActivity.class, host.activity().getClass());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                  // text measured as the phone draws it
    public void savesThePictureAndThePlace() throws java.io.IOException {
        open();
        // The picture row opens the background choices, and iv_bg_warm picks one, which the app
        // then uploads and saves.
        host.tap("rl_home_pic").waitMs(500).tap("iv_bg_warm").waitMs(1500);
        assertEquals("背景图片已更换", toast());
        String picUrl;
        synchronized (server.state()) {
            picUrl = house.getString("picUrl");
        }
        // The picUrl the server stored must serve the uploaded bytes over HTTP; the test checks
        // only that the first byte is 0xFF.
        try (java.io.InputStream in = new java.net.URL(picUrl).openStream()) {       // kept and served at its address
            assertEquals((byte) 0xFF, in.readAllBytes()[0]);
        }
        host.tap("rl_home_position").waitMs(1000);
        assertEquals(HomePositionActivity.class, host.activity().getClass());
        host.type("et_home_position", "福建省厦门市思明区鼓浪屿龙头路88号").tap("bt_save_position").waitMs(1500);
        assertEquals("修改成功", toast());
        synchronized (server.state()) {
            assertEquals("福建省厦门市思明区鼓浪屿龙头路88号", house.getString("place"));
        }
        // back on the house page the long address keeps clear of its 场所位置 label
        android.widget.TextView place = (android.widget.TextView) host.find("tv_home_position");
        assertEquals("福建省厦门市思明区鼓浪屿龙头路88号", place.getText().toString());
        // The address view's left edge must not pass the label's right edge, so the long address
        // does not overlap 场所位置; NATIVE graphics mode makes these measured positions real.
        assertTrue(place.getLeft() >= host.find("场所位置").getRight());
    }

    @Test
    public void emptyPlaceIsRefused() {
        open();
        // bt_save_position is tapped without typing anything into et_home_position.
        host.tap("rl_home_position").waitMs(1000).tap("bt_save_position").waitMs(300);
        assertEquals("位置不能为空", toast());
    }
}
