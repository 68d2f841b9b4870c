package com.mivoria.z1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.fragment.person.WebViewActivity;
import com.mivoria.z1.mine.sevicecenter.SeviceCenterActivity;
import com.mivoria.z1.net.NetWorkUrl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Me > service center shows the help page of the app's static site; its rows open the manual and the
 * after-sales page; the third-party speaker rows open WebViewActivity. Robolectric's WebView records the address
 * it is asked to load and fetches nothing, so no outside host is called.
 */
public class ServiceCenterTest extends MineTestBase {

    private String loaded() {
        return shadowOf((WebView) host.find("webView")).getLastLoadedUrl();
    }

    @Test
    public void helpPagesAndTheirRows() {
        signedInWithVoiceDevice();
        host.open(new Intent(RuntimeEnvironment.getApplication(), SeviceCenterActivity.class));
        assertTrue(host.screen(), host.waitForText("服务中心", 1000));
        assertEquals(NetWorkUrl.getAppStaticUrl() + "help/" + DifferConstans.APPID_S_VOICE + "/", loaded());

        host.tap("使用说明");
        assertTrue(host.screen(), host.screen().contains("InstructionActivity"));
        assertEquals(NetWorkUrl.getAppStaticUrl() + "help/1101/index.html", loaded());
        host.back();

        host.tap("售后说明");
        assertTrue(host.screen(), host.waitForText("服务热线：4000-123-456", 1000));
        assertTrue(host.screen(), host.screen().contains("AfterSeviceActivity"));
    }

    @Test
    public void speakerGuideOpensInWebViewActivity() {
        signedInWithVoiceDevice();
        host.open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("platform", "xiaoai"));
        assertEquals(NetWorkUrl.getAppStaticUrl() + "help/intro/xiaoai.html", loaded());
    }
}
