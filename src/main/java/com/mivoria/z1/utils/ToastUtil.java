/*
 * Shows messages as centered toasts through ToastUtils, keeps at most one ToastDialog in a static
 * field for disMiss to close, and writes long text to Logcat in pieces. getActivity finds the
 * Activity behind a context so that a finishing one is skipped.
 */
package com.mivoria.z1.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;
import com.mivoria.z1.view.ToastDialog;

public class ToastUtil {

    private static ToastDialog dialog;

    private static void initDialog(Context context) {

        // The dismiss listener clears the static field, so the next call builds a fresh dialog.
        if (null == dialog) {
            dialog = new ToastDialog(context);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ToastUtil.dialog = null;
                }
            });
        }

    }

    /**
     * 显示Toast
     *
     * @param message 提示文字
     */
    public synchronized static void show(String message) {
        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(message);
    }


    /**
     * 特殊情况下显示Toast
     *
     * @param message 提示文字
     */
    public synchronized static void show(Context context, String message) {
        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(message);
    }

    /**
     * 取消显示Toast
     */
    public synchronized static void disMiss(Context context) {
        if (null != context) {
            Activity activity = ToastUtil.getActivity(context);
            // Closes the dialog unless the context's Activity is finishing; a context with no
            // Activity behind it still closes it.
            if (null == activity || !activity.isFinishing()) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

    }

    /**
     * 显示Toast
     *
     * @param message 提示文字资源
     */
    public synchronized static void show(Context context, int message) {
        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(message);
    }

    private static Activity getActivity(Context context) {
        Activity activity = null;
        // Unwraps base contexts until an Activity or a non-wrapper context is reached, returning
        // null for the latter.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        return activity;
    }

    // 分段输出长日志，避免被 Logcat 截断
    public static void i(String tag, String info) {
        // Each piece holds 2001 minus the tag length characters; with tag Net and a 5000-character
        // text this logs 1998, 1998 and then the last 1004.
        final int MAX_INFO_SIZE = 2001 - tag.length();
        int offset = 0;

        while (info.length() > MAX_INFO_SIZE) {
            Log.i(tag, info.substring(offset, MAX_INFO_SIZE));
            info = info.substring(MAX_INFO_SIZE);
        }
        Log.i(tag, info);
    }


}
