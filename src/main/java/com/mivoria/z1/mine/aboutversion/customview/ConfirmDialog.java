/*
 * Confirm dialog that subclasses reuse by changing its texts. The constructor inflates one layout,
 * keeps its four text views in protected fields and wires both buttons; callers then set texts
 * with chainable setters before showing it. Each button reports to the optional callback and then
 * cancels the dialog.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.mine.aboutversion.feature.Callback;

/**
 * 确认对话框：显示一句提示与取消、确定两个按钮。取消回调 0，确定回调 1，随后关闭。
 */
public class ConfirmDialog extends Dialog {
    /**
     * Protected so subclasses can set the title and button texts directly; in this class only
     * subclasses touch topTxt.
     */
    protected TextView topTxt, content, cancleBtn, sureBtn;
    /**
     * May be null when the one-argument constructor is used; both button handlers check for that.
     */
    protected Callback callback;
    private View.OnClickListener sureListener;

    public ConfirmDialog(Context context) {
        this(context, null);
    }

    public ConfirmDialog(Context context, Callback callback) {
        super(context, R.style.CustomDialog);
        this.callback = callback;
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        topTxt = mView.findViewById(R.id.dialog_confirm_top);
        content = mView.findViewById(R.id.dialog_confirm_title);
        cancleBtn = mView.findViewById(R.id.dialog_confirm_cancle);
        sureBtn = mView.findViewById(R.id.dialog_confirm_sure);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field rather than the constructor parameter, so a callback assigned
                // later is the one called.
                if (ConfirmDialog.this.callback != null) {
                    ConfirmDialog.this.callback.callback(0);
                }
                cancel();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConfirmDialog.this.callback != null) {
                    ConfirmDialog.this.callback.callback(1);
                }
                // Runs after callback(1) and before the dialog closes.
                if (sureListener != null) {
                    sureListener.onClick(v);
                }
                cancel();
            }
        });
        super.setContentView(mView);
    }

    /**
     * The setters return the dialog typed as ConfirmDialog, so subclass-only setters must come
     * first in a chain.
     */
    public ConfirmDialog setContent(String text) {
        content.setText(text);
        return this;
    }

    public ConfirmDialog setContent(int id) {
        content.setText(id);
        return this;
    }

    public ConfirmDialog setSureBtn(String text) {
        sureBtn.setText(text);
        return this;
    }

    public ConfirmDialog setSureBtn(int id) {
        sureBtn.setText(id);
        return this;
    }

    public ConfirmDialog setCancleBtn(String text) {
        cancleBtn.setText(text);
        return this;
    }

    public ConfirmDialog setCancleBtn(int id) {
        cancleBtn.setText(id);
        return this;
    }

    /**
     * 只留确定按钮
     */
    public ConfirmDialog setCancleGone() {
        // Hidden with GONE, so the button takes no space.
        cancleBtn.setVisibility(View.GONE);
        return this;
    }

    /**
     * 确定按钮的额外监听，在 callback(1) 之后调用，参数是确定按钮。
     */
    public ConfirmDialog setSureCallback(View.OnClickListener listener) {
        this.sureListener = listener;
        return this;
    }
}
