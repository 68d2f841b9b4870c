/*
 * Turns download-progress broadcasts into feedback for the user, based on an integer progress
 * extra. A negative value clears the notification and shows a failure toast. A value below 100
 * posts or refreshes one progress notification under a fixed id. A value of 100 or more clears
 * that notification and opens the package installer on the file named by the path extra. The
 * channel is created on each call on Android 8.0 and later, so nothing needs to be set up before
 * the first broadcast.
 */
package com.mivoria.z1.mine.aboutversion.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.mivoria.z1.R;
import com.mivoria.z1.utils.ToastUtil;

import java.io.File;

/**
 * 接收 UpdateAppUtils 的下载进度广播（action "teprinciple.update"+APPID_S_VOICE）：
 * 下载中在通知栏显示进度，完成后打开安装界面，失败时提示。
 */
public class UpdateAppReceiver extends BroadcastReceiver {
    private static final String TAG = "UpdateAppReceiver";
    private static final String CHANNEL = "app_update";
    private static final int NOTIFY_ID = 1003;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, so it falls into the in-progress branch and shows 0%.
        int progress = intent.getIntExtra("progress", 0);
        Log.i(TAG, "onReceive: progress " + progress);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so repeating this
        // on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.update_app_channel), NotificationManager.IMPORTANCE_LOW));
        }
        if (progress < 0) {
            nm.cancel(NOTIFY_ID);
            ToastUtil.show(context, context.getString(R.string.update_app_fail));
            return;
        }
        if (progress < 100) {
            // Reusing NOTIFY_ID replaces the earlier notification, and only-alert-once keeps the
            // repeated updates silent.
            nm.notify(NOTIFY_ID, new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(context.getString(R.string.update_app_downloading))
                    .setContentText(progress + "%")
                    .setProgress(100, progress, false)
                    .setOnlyAlertOnce(true)
                    .build());
            return;
        }
        nm.cancel(NOTIFY_ID);
        File apk = new File(intent.getStringExtra("path"));
        Intent install = new Intent(Intent.ACTION_VIEW);
        // A receiver's context is not an activity, so the installer has to start in a new task.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }
}
