/*
 * Keeps a per-permission "rejected" flag in SharedPreferences, keyed by the permission name, and
 * sends the user to the app's system settings page. Callers mark denied permissions with
 * rejectPermission after a request. isRejectPermission then returns true until the permission is
 * granted, and at that point it resets the flag to false.
 */
package com.mivoria.z1.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.mivoria.z1.UniKongApp
import com.mivoria.z1.chat.utils.SharedPreferencesUtils
import com.mivoria.z1.mine.aboutversion.customview.ConfirmDialog

object PermissionUtil {

    /**
     * A granted permission has its flag reset and returns false. Otherwise the stored flag is
     * returned, which is false for a permission never marked.
     */
    fun isRejectPermission(permission: String): Boolean {
        return if (SoulPermission.getInstance().checkSinglePermission(permission).isGranted) {
            SharedPreferencesUtils.setParam(UniKongApp.appContext, permission, false)
            false
        } else {
            SharedPreferencesUtils.getParam(UniKongApp.appContext, permission, false) as Boolean
        }
    }

    fun rejectPermission(permission: String) {
        SharedPreferencesUtils.setParam(UniKongApp.appContext, permission, true)
    }

    /**
     * Only entries that are not granted get marked. Granted entries keep whatever flag they
     * already had.
     */
    fun rejectPermission(permissions: Array<out Permission>) {
        for (permission in permissions) {
            if (!permission.isGranted) {
                rejectPermission(permission.permissionName)
            }
        }
    }

    /**
     * 申请权限否后，弹出对话框引导用户到应用程序信息页面，手动勾选应用权限
     */
    fun showOpenPermissionDialog(activity: Activity?, tips: String) {
        // Without a live Activity, the tips are shown as a toast instead of a dialog.
        if (activity == null || activity.isFinishing) {
            ToastUtil.show(UniKongApp.appContext, tips)
            return
        }
        ConfirmDialog(activity).setContent(tips)
            .setSureBtn("前往开启")
            .setSureCallback {
                val context = it.context
                toPermissionSettingActivity(context)
            }
            .show()
    }

    /**
     * 跳转权限设置界面
     */
    fun toPermissionSettingActivity(context: Context) {
        // The "package:" URI opens this app's own details screen in system settings, where the
        // user can enable permissions by hand.
        val uri = Uri.parse("package:" + context.packageName)
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri)
        context.startActivity(intent)
    }

}
