/*
 * A dialog holding one centred TextView with 12 dp padding and white text on a translucent black
 * background. A touch outside it closes the dialog. No text is set here.
 */
package com.mivoria.z1.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.mivoria.z1.R;

/**
 * 屏幕中间的提示框（ToastUtil 用），不挡触摸，点外部即关闭。
 */
public class ToastDialog extends Dialog {

    public ToastDialog(Context context) {
        super(context, R.style.CustomDialog);
        TextView text = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(0xCC000000);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
        setCanceledOnTouchOutside(true);
    }
}
