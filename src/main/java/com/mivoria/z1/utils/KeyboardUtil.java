/*
 * Shows the soft keyboard for a view after a short delay, and hides it when a touch lands outside
 * the on-screen bounds of an EditText.
 */
package com.mivoria.z1.utils;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {


    public static void showKeyboard(final View view, final Context context) {

        final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Waits 300 ms off the main thread, then posts to the view so focus and
                // showSoftInput run on the UI thread.
                SystemClock.sleep(300);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        if (inputManager != null) {
                            view.requestFocus();
                            inputManager.showSoftInput(view, 0);
                        }
                    }
                });
            }
        });
        thread.start();
    }


    public static void hideKeyboard(MotionEvent event, View view, Activity activity) {
        try {
            // Only an EditText is checked; for any other view or null the keyboard stays as it is,
            // and any exception is printed and ignored.
            if (view != null && view instanceof EditText) {
                int[] location = {0, 0};
                view.getLocationInWindow(location);
                // Bounds are the view's position in its window plus its width and height; a touch
                // outside them hides the keyboard through the view's window token.
                int left = location[0], top = location[1], right = left + view.getWidth(), bottom = top
                        + view.getHeight();
                // 判断焦点位置坐标是否在空间内，如果位置在空间外，则隐藏键盘
                if (event.getRawX() < left || event.getRawX() > right || event.getY() < top
                        || event.getRawY() > bottom) {
                    // 隐藏键盘
                    IBinder token = view.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(token, 2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
