/*
 * Calls UpdateAppUtils directly from a signed-in SeviceCenterActivity against an installed version
 * name of 1.0.0, and checks three outcomes: a toast when nothing is newer, the update dialog when
 * a version is newer, and a finished download ending in an installer intent. The APK path points
 * at the server's download route, so the saved file's size can be checked.
 */
package com.mivoria.z1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.mine.aboutversion.util.UpdateAppReceiver;
import com.mivoria.z1.mine.aboutversion.util.UpdateAppUtils;
import com.mivoria.z1.mine.sevicecenter.SeviceCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The update check AboutVersionActivity and MainActivity4 run (those screens wait for MainActivity4 and
 * PersonFragment): same version = "already latest" on a manual check; a newer published version = the update dialog,
 * then the in-app download reports to UpdateAppReceiver (registered as MainActivity4 registers it), which opens the
 * installer on the downloaded file.
 */
public class UpdateAppTest extends MineTestBase {
    private Application app;

    @Before
    public void installedVersion() {
        app = RuntimeEnvironment.getApplication();
        // Robolectric's package info is mutable, so the installed version is set here, before any
        // check compares against it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        signedInWithVoiceDevice();
        // The checks only need host.activity() as a context, and this screen supplies it.
        host.open(new Intent(app, SeviceCenterActivity.class));
    }

    private UpdateAppUtils check(String serverVersion) {
        return UpdateAppUtils.from(host.activity()).checkBy(1001).serverVersionName(serverVersion).serverVersionCode(5)
                .apkPath(server.baseUrl() + "download/" + DifferConstans.APPID_S + "-" + serverVersion + ".apk")
                .downloadBy(1003).isForce(false);
    }

    @Test
    public void sameVersionOnAManualCheckSaysLatest() {
        // An equal name gives the toast and no dialog; the older 0.9.9 also opens no dialog.
        check("1.0.0").update(2);
        host.settle();
        assertEquals("已是最新版本，无需升级", toast());
        assertNull(host.find("立即更新"));
        check("0.9.9").update(1);
        host.settle();
        assertNull(host.find("立即更新"));
    }

    /** A published version with a short name (1.1): the main screen's own check still offers it. */
    @Test
    public void shortVersionNameIsOfferedOnTheMainScreen() {
        synchronized (server.state()) {
            // The two-part name 1.1 still compares as newer than 1.0.0.
            server.state().appVersion = "1.1";
        }
        host.launch().waitMs(2500);
        assertEquals(host.screen(), com.mivoria.z1.version4.MainActivity4.class, host.activity().getClass());
        assertTrue(host.screen(), host.find("发现新版本 V1.1，是否立即更新？") != null);
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Must be registered before the download ends, or no installer intent is started.
        app.registerReceiver(new UpdateAppReceiver(), new IntentFilter("teprinciple.update" + DifferConstans.APPID_S_VOICE));
        synchronized (server.state()) {
            server.state().appVersion = "1.0.10";
        }
        check("1.0.10").update(2);
        host.settle();
        assertTrue(host.screen(), host.find("发现新版本 V1.0.10，是否立即更新？") != null);
        Activity a = host.activity();
        // The activity is held in a so the installer intent can be read from it later.
        host.find("立即更新").performClick();
        Intent install = null;
        // The download runs off the main thread, so each try idles the main looper to deliver its
        // result and sleeps 50 ms, about 5 seconds in all.
        for (int i = 0; i < 100 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(a).getNextStartedActivity();
            if (install == null) Thread.sleep(50);
        }
        assertTrue(install != null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // External files when available, internal files otherwise, under update/ with the package
        // name and version.
        File apk = new File(app.getExternalFilesDir(null) != null ? app.getExternalFilesDir(null) : app.getFilesDir(),
                "update/" + app.getPackageName() + "_1.0.10.apk");
        // More than 60000 bytes shows the download wrote the file's contents, not just created it.
        assertTrue(apk.length() > 60000);
        assertTrue(install.getDataString(), install.getDataString().endsWith("_1.0.10.apk"));
    }
}
