/*
 * Gives a short vibration as key feedback, but only when the device has a vibrator.
 */
package com.mivoria.z1.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * 按键的震动反馈
 */
public class ShakeUtil {

    /**
     * 震动 50 毫秒；设备没有震动器时什么也不做。
     */
    public static void setShake(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(50);
        }
    }
}
