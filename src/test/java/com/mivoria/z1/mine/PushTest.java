/*
 * Checks that MainActivity4, once location and storage are granted, registers with XG push and
 * keeps the bound account and token in the "xg_push" preferences, and that pushed messages become
 * notifications only for that account. pushService plays the push service by broadcasting to the
 * SDK's receiver, and shown reads what the notification manager holds. The second test refuses
 * storage at the prompt and expects neither binding nor notifications.
 */
package com.mivoria.z1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mivoria.z1.login.WelcomeActivity;
import com.mivoria.z1.version4.MainActivity4;
import com.tencent.android.tpush.XGPushReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Signed in, the main screen starts with location and storage granted: it registers with XG push and binds the
 * user's id; a notification the push service sends to that account is shown and opens the app.
 */
public class PushTest extends MineTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences xg() {
        return app.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
    }

    /** The push service hands a message to the SDK's receiver on the phone. */
    private void pushService(String account, String title, String content) {
        // Limited to the app's package so the broadcast reaches its own receivers.
        app.sendBroadcast(new Intent(XGPushReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("account", account).putExtra("title", title).putExtra("content", content).putExtra("msgId", 7));
        // Gives the receiver time to post its notification before the caller checks.
        host.waitMs(300);
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void boundAfterStartAndNotificationShown() {
        signedInWithVoiceDevice();
        // Granted before launch so registration needs no prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        host.launch().waitMs(2500);
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());
        assertEquals(account.userId, xg().getString("account", null));
        // Only the token's length is checked, not its value.
        assertTrue(xg().getString("token", "").length() == 32);

        // A message addressed to another account is dropped.
        pushService("99999", "安防报警", "别人的门磁被打开");
        assertTrue(shown().isEmpty());
        pushService(account.userId, "安防报警", "客厅门磁被打开");
        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        assertEquals("安防报警", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("客厅门磁被打开", n.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification starts WelcomeActivity, not the main screen.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void storageRefusedNoRegistration() {
        signedInWithVoiceDevice();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        host.open(new Intent(app, MainActivity4.class)).waitMs(2500);   // as the sign-in screen starts it
        assertEquals(host.screen(), MainActivity4.class, host.activity().getClass());
        // the system asks; the user allows location and refuses storage
        org.robolectric.shadows.ShadowActivity.IntentForResult asked;
        // Other activities may be started for a result first, so the loop skips them; null means
        // no permission request was made.
        do {
            asked = shadowOf(host.activity()).getNextStartedActivityForResult();
        } while (asked != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(asked.intent.getAction()));
        assertTrue(asked != null);
        String[] names = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // All three permissions are asked for in one request, in this order, which the result
        // array below follows.
        org.junit.Assert.assertArrayEquals(names, (String[]) asked.intent.getExtras().get("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        host.activity().onRequestPermissionsResult(asked.requestCode, names, new int[]{
                android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_DENIED,
                android.content.pm.PackageManager.PERMISSION_DENIED});
        String refused = Manifest.permission.WRITE_EXTERNAL_STORAGE + " denied \n is refused you can not do next things";
        // The toast can come late, so it is polled for up to 2 seconds, 20 tries of 100 ms.
        for (int i = 0; i < 20 && !org.robolectric.shadows.ShadowToast.showedToast(refused); i++) host.waitMs(100);
        assertTrue(host.screen(), org.robolectric.shadows.ShadowToast.showedToast(refused));
        // With storage refused nothing is bound, so a push for the user's own account shows
        // nothing.
        assertFalse(xg().contains("account"));
        pushService(account.userId, "安防报警", "客厅门磁被打开");
        assertTrue(shown().isEmpty());
    }
}
