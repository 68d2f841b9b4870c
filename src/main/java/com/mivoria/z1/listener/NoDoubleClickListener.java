/*
 * Filters clicks by time for each listener instance and forwards a click to onNoDoubleClick only
 * when more than 1000 ms have passed since the last forwarded click.
 */
package com.mivoria.z1.listener;

import android.view.View;

/**
 * 防止重复点击：两次点击间隔不足 MIN_CLICK_DELAY_TIME 毫秒时，后一次被忽略。
 * 子类重写 onNoDoubleClick；直接重写 onClick 的子类则不做过滤。
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Ignored clicks do not move lastClickTime: after an accepted click, a click 500 ms later
        // is dropped, one 1200 ms later passes, and one exactly 1000 ms later is dropped.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    protected void onNoDoubleClick(View v) {
    }
}
