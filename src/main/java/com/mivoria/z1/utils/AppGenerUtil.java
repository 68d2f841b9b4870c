/*
 * Reads this app's own PackageInfo and returns its version name or version code. It falls back to
 * null or 0 when the lookup throws NameNotFoundException.
 */
package com.mivoria.z1.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本应用的版本信息
 */
public class AppGenerUtil {

    /**
     * 版本名，如 "1.0.3"；取不到时为 null。
     */
    public static String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null ? null : info.versionName;
    }

    /**
     * 版本号（versionCode）；取不到时为 0。
     */
    public static int getPackageVersion(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Looks up the app's own package with no extra flags. A failed lookup becomes null so that
     * both getters can fall back.
     */
    private static PackageInfo info(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
