/*
 * Bottom sheet with delete, rename and cancel rows. It reports the choice to the callback as 1, 2
 * or 0 and then closes.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mivoria.z1.R;
import com.mivoria.z1.mine.aboutversion.feature.Callback;

/**
 * 底部操作菜单：删除回调 1，重命名回调 2，取消回调 0，选择后关闭。
 */
public class BottomDialog extends Dialog implements View.OnClickListener {
    private final Callback callback;

    public BottomDialog(Context context, Callback callback) {
        super(context, R.style.CustomDialog1);
        this.callback = callback;
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom, null);
        mView.findViewById(R.id.dialog_bottom_delete).setOnClickListener(this);
        mView.findViewById(R.id.dialog_bottom_rename).setOnClickListener(this);
        mView.findViewById(R.id.dialog_confirm_cancle).setOnClickListener(this);
        super.setContentView(mView);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the three rows have this listener, so the final branch means cancel.
        if (id == R.id.dialog_bottom_delete) {
            callback.callback(1);
        } else if (id == R.id.dialog_bottom_rename) {
            callback.callback(2);
        } else {
            callback.callback(0);
        }
        // Runs after the callback on every path, so the callback sees the dialog while it is still
        // open.
        cancel();
    }
}
