// Stand-in for Tencent XG push (com.tencent.android.tpush): the SDK's own receiver, which its library manifest
// registers in the app. The push service hands it a message (ACTION_PUSH_MESSAGE: extras account, title, content,
// msgId); a message for the account this phone bound with XGPushManager.bindAccount (or for every phone of the app,
// account empty) is shown as a system notification that opens the app's launcher screen, as the SDK does for
// notification messages. Nothing is shown before XGPushManager.registerPush has given the phone a token.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

public class XGPushReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    private static final String CHANNEL = "xg_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_PUSH_MESSAGE.equals(intent.getAction())) return;
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        String account = intent.getStringExtra("account");
        if (TextUtils.isEmpty(prefs.getString("token", null))) {
            Log.i("XGPushReceiver", "not registered, message dropped");
            return;
        }
        if (!TextUtils.isEmpty(account) && !account.equals(prefs.getString("account", ""))) {
            Log.i("XGPushReceiver", "message for account " + account + ", not this phone's");
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "推送消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        int id = intent.getIntExtra("msgId", (int) (System.currentTimeMillis() & 0xFFFFFFF));
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setAutoCancel(true);
        nm.notify(id, builder.build());
    }
}
