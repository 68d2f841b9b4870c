/*
 * Asks the user only for permissions that the app does not already hold, and skips the check
 * entirely on releases before runtime permissions.
 */
package com.lorreno.demo.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {

    private static boolean isHasPermission(Context context, String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 6.0以前 不需动态申请权限
            return true;
        }

        // Any result other than PERMISSION_GRANTED counts as missing.
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;

    }


    /**
     * When even one permission is missing, the whole array is requested again, including
     * permissions already granted; an empty array requests nothing.
     */
    public static void requestPermission(Activity activity, String[] permissions) {
        boolean needRequest = false;
        for (String permission : permissions) {
            if (!isHasPermission(activity, permission)) {
                needRequest = true;
                break;
            }
        }
        if (needRequest) {
            // The request code is the array's length, for example 3 for three permissions, so the
            // result callback must check for that number.
            ActivityCompat.requestPermissions(activity, permissions, permissions.length);
        }
    }
}
