/*
 * Checks whether a newer app version exists and, if the user agrees, fetches the new package.
 * Callers set it up through from() and the chained setters, which choose the comparison mode and
 * the download route. update() compares versions, shows a ConfirmDialog, and calls download() on
 * confirmation. In-app downloads run on a background thread that streams the file into app storage
 * and reports through send(): progress 0 to 99 while running, 100 with the file path when done, or
 * -1 on failure. The static downloading flag is shared by all instances.
 */
package com.mivoria.z1.mine.aboutversion.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.mivoria.z1.R;
import com.mivoria.z1.difference.DifferConstans;
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog;
import com.mivoria.z1.mine.aboutversion.feature.Callback;
import com.mivoria.z1.utils.AppGenerUtil;
import com.mivoria.z1.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * App 更新检查。
 * checkBy：1001 按版本名比较（serverVersionName 与本机 versionName），1002 按版本号比较（serverVersionCode）。
 * downloadBy：1003 应用内下载，进度以广播 "teprinciple.update"+APPID_S_VOICE 发给 UpdateAppReceiver；1004 交给浏览器下载。
 * update(1)：只在有新版本时弹框；update(2)：用户手动检查，没有新版本时提示已是最新版本。
 */
public class UpdateAppUtils {
    private static final String TAG = "UpdateAppUtils";
    public static final int CHECK_BY_VERSION_NAME = 1001;
    public static final int CHECK_BY_VERSION_CODE = 1002;
    public static final int DOWNLOAD_BY_APP = 1003;
    public static final int DOWNLOAD_BY_BROWSER = 1004;

    /** 下载中的文件，同一时间只下载一次 */
    private static volatile boolean downloading;

    private final Activity activity;
    /**
     * The defaults are version-name comparison and in-app download, so a caller only sets what
     * differs.
     */
    private int checkBy = CHECK_BY_VERSION_NAME;
    private String serverVersionName;
    /**
     * Stays 0 unless set, so version-code mode never finds an update without it.
     */
    private int serverVersionCode;
    private String apkPath;
    private int downloadBy = DOWNLOAD_BY_APP;
    /**
     * When true, the dialog hides its cancel button and is set not cancelable.
     */
    private boolean isForce;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call makes a fresh builder bound to this activity, which supplies strings and dialogs
     * and starts the browser.
     */
    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public UpdateAppUtils checkBy(int checkBy) {
        this.checkBy = checkBy;
        return this;
    }

    public UpdateAppUtils serverVersionName(String serverVersionName) {
        this.serverVersionName = serverVersionName;
        return this;
    }

    public UpdateAppUtils serverVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
        return this;
    }

    public UpdateAppUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateAppUtils downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    public UpdateAppUtils isForce(boolean isForce) {
        this.isForce = isForce;
        return this;
    }

    /**
     * @param showType 1 自动检查，2 手动检查（没有新版本也给提示）
     */
    public void update(int showType) {
        boolean hasNew;
        if (checkBy == CHECK_BY_VERSION_CODE) {
            // Example: server code 12 against installed 11 gives true, and equal codes give false.
            hasNew = serverVersionCode > AppGenerUtil.getPackageVersion(activity);
        } else {
            // Only a strictly positive comparison counts, so an equal name or an empty server name
            // never shows the dialog.
            hasNew = compareVersion(serverVersionName, AppGenerUtil.getVersionName(activity)) > 0;
        }
        Log.i(TAG, "update: server " + serverVersionName + "/" + serverVersionCode + " hasNew " + hasNew);
        // With no download address there is nothing to offer, so this counts as no update, and
        // only a manual check (showType 2) tells the user.
        if (!hasNew || TextUtils.isEmpty(apkPath)) {
            if (showType == 2) {
                ToastUtil.show(activity, activity.getString(R.string.No_escalation));
            }
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, new Callback() {
            @Override
            public void callback(int result) {
                // Only result 1 starts the download; any other result changes nothing.
                if (result == 1) {
                    download();
                }
            }
        });
        // A null server name becomes an empty string in the message.
        dialog.setContent(activity.getString(R.string.update_app_content,
                serverVersionName == null ? "" : serverVersionName));
        dialog.setSureBtn(R.string.update_app_sure);
        dialog.setCancleBtn(R.string.update_app_cancel);
        if (isForce) {
            dialog.setCancleGone();
        }
        dialog.setCancelable(!isForce);
        dialog.show();
    }

    private void download() {
        // Browser mode hands the address to any app that can view it and does not touch the
        // downloading flag, so it can be opened repeatedly.
        if (downloadBy == DOWNLOAD_BY_BROWSER) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return;
        }
        // The flag is static, so it blocks a second download from any instance until the running
        // thread clears it.
        if (downloading) {
            ToastUtil.show(activity, activity.getString(R.string.update_app_downloading));
            return;
        }
        downloading = true;
        ToastUtil.show(activity, activity.getString(R.string.update_app_start));
        // The thread keeps only the application context and copies of the fields it needs, not the
        // activity itself.
        final Context context = activity.getApplicationContext();
        final String url = apkPath;
        final String name = (serverVersionName == null ? "" : serverVersionName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir(), "update");
                // Example: server name 2.1 gives the package name followed by _2.1.apk, and a
                // missing name gives the package name followed by _.apk.
                File apk = new File(dir, context.getPackageName() + "_" + name + ".apk");
                try {
                    dir.mkdirs();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    // Any status other than 200 is turned into an exception so that it reaches the
                    // -1 failure broadcast.
                    if (conn.getResponseCode() != 200) {
                        throw new java.io.IOException("HTTP " + conn.getResponseCode());
                    }
                    // The length is -1 when the server sends none, and progress then stays 0 until
                    // the final 100.
                    long total = conn.getContentLength();
                    long done = 0;
                    int last = -1;
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            // Progress is scaled to 0–99 so that 100 is kept for completion with a
                            // path. Example: 5,000,000 bytes total with 2,500,000 done gives 49. A
                            // broadcast goes out only when this whole number changes, so there are
                            // at most 100 progress broadcasts per download.
                            int progress = total > 0 ? (int) (done * 99 / total) : 0;
                            if (progress != last) {
                                last = progress;
                                send(context, progress, null);
                            }
                        }
                    }
                    // Sent only after the try block has closed both streams, so the receiver gets
                    // a complete file.
                    send(context, 100, apk.getAbsolutePath());
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + e);
                    send(context, -1, null);
                } finally {
                    // Cleared on success and on failure alike, so a later confirmation can start a
                    // new download.
                    downloading = false;
                }
            }
        }).start();
    }

    /** 进度 0-99 下载中，100 完成（带文件路径），-1 失败 */
    private static void send(Context context, int progress, String path) {
        // The action is a fixed prefix plus DifferConstans.APPID_S_VOICE, and setPackage limits
        // delivery to receivers in this app.
        Intent intent = new Intent("teprinciple.update" + DifferConstans.APPID_S_VOICE);
        intent.setPackage(context.getPackageName());
        intent.putExtra("progress", progress);
        // Only the completion broadcast carries a path.
        if (path != null) {
            intent.putExtra("path", path);
        }
        context.sendBroadcast(intent);
    }

    /**
     * 按点分的数字逐段比较，"1.2.10" > "1.2.9"；不是数字的段按字符串比较。server 为空时返回 0（不更新）。
     */
    static int compareVersion(String server, String local) {
        // An empty server version never counts as newer, while an empty local version always
        // counts as older.
        if (TextUtils.isEmpty(server)) {
            return 0;
        }
        if (TextUtils.isEmpty(local)) {
            return 1;
        }
        String[] s = server.split("\\.");
        String[] l = local.split("\\.");
        // A shorter version is padded with "0", so "1.2" equals "1.2.0". Example: in "1.2.10"
        // against "1.2.9" the first two segments match, then 10 against 9 returns a positive
        // value.
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            String a = i < s.length ? s[i] : "0";
            String b = i < l.length ? l[i] : "0";
            int c;
            try {
                c = Integer.compare(Integer.parseInt(a.trim()), Integer.parseInt(b.trim()));
            } catch (NumberFormatException e) {
                // A non-numeric segment falls back to string order, so "0-beta" against "0-alpha"
                // is positive. The result can be any signed int, not only -1 or 1.
                c = a.compareTo(b);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
