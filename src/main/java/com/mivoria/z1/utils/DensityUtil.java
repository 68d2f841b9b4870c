/*
 * Converts dp to pixels using the display density, and reports from ConnectivityManager alone
 * whether the active network is connected.
 */
package com.mivoria.z1.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 尺寸换算与网络状态判断
 */
public class DensityUtil {

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 是否有已连接的网络
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or the absence of an active network gives false instead of an exception.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnected();
            }
        }
        return false;
    }

    /**
     * 当前网络是否可用并已连上（只查系统的连接状态，不访问外网）
     */
    public static boolean isNetConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                // Unlike isNetworkConnected, this also requires isAvailable, so a network that
                // reports connected but not available counts as offline.
                return info.isAvailable() && info.isConnected();
            }
        }
        return false;
    }
}
