/*
 * Measures download speed once a second from TrafficStats on a Timer thread. Each reading is sent
 * as text such as "6.979 kb/s" in a Message with what 100 to the Handler given in the constructor.
 */
package com.mivoria.z1.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NetWorkSpeedUtils {

    private Context context;
    private Handler mHandler;

    public NetWorkSpeedUtils(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
    }

    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    /**
     * A TimerTask can be scheduled only once, so a second startShowNetSpeed call on the same
     * object throws IllegalStateException.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            showNetSpeed();
        }
    };

    public void startShowNetSpeed() {
        // The baseline is taken before scheduling, so the first sample covers the first interval.
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        new Timer().schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
    }

    private long getTotalRxBytes() {
        // Returns device-wide received KB, or 0 when per-uid stats for this app are unsupported.
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
    }


    private void showNetSpeed() {

        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        // KB per second is delta KB * 1000 / elapsed ms. The part after the dot is the remainder
        // in thousandths, e.g. 7 KB over 1003 ms gives "6.979 kb/s".
        long speedLong = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换
        long lu = (nowTotalRxBytes - lastTotalRxBytes) * 1000 % (nowTimeStamp - lastTimeStamp) * 1000 / (nowTimeStamp - lastTimeStamp);
        // Storing this sample makes each reading cover only the last interval.
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;

        Message message = Message.obtain();
        message.what = 100;
        message.obj = String.valueOf(speedLong) + "." + String.format(Locale.US, "%03d", lu) + " kb/s";
        mHandler.sendMessage(message);

    }
}
