/*
 * Stateless static helper that looks the status bar height up by name among the android package
 * resources on every call.
 */
package com.mivoria.z1.fragment.main;

import android.content.Context;

public class StatusBarUtil {

    /**
     * 状态栏高度（像素），取系统的 status_bar_height，取不到时为 0。
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
