/*
 * Looks up the platform dimension navigation_bar_height by name through getIdentifier, where an id
 * of 0 means the resource is absent.
 */
package com.mivoria.z1.chat.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /** 系统导航栏高度（px），没有时为 0 */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
