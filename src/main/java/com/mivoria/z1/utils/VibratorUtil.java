/*
 * Starts phone vibration through the system Vibrator, either one pulse of a given length or a
 * timed pattern. Each Vibrate call stores the service in a static field that cancle later uses.
 */
package com.mivoria.z1.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {
    private static Vibrator vib;//控制手机震动对象

    /**
     * 手机长震动
     *
     * @param milliseconds 震动的时长，单位是毫秒
     */
    public static void Vibrate(Activity activity, long milliseconds) {
        //获得系统的Vibrator服务
        vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        //震动milliseconds毫秒
        vib.vibrate(milliseconds);
    }

    /**
     * 手机按照规定频率震动
     *
     * @param pattern 自定义震动模式 。数组中数字的含义依次是[静止时长，震动时长，静止时长，震动时长。。。]时长的单位是毫秒
     * @param isRepeat 是否反复震动，如果是true，反复震动，如果是false，只震动一次
     */
    public static void Vibrate(Activity activity, long[] pattern, boolean isRepeat) {
        //获得系统的Vibrator服务
        vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        //第一个参数就是自定义震动模式，第二个参数-1表示只震动一次，非负数表示从该下标开始循环震动
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }

    /**
     * Needs an earlier Vibrate call; before one, vib is null and this throws NullPointerException.
     */
    public static void cancle() {
        //停止震动
        vib.cancel();
    }


}
