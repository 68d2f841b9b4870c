/*
 * Naming dialog with a title, a text field and two buttons. Both buttons pass the current text to
 * the Callback1 given at construction, with 1 for confirm or 0 for cancel, and then cancel the
 * dialog. Setters configure the title, hint, button texts, length limit and initial text before
 * the dialog is shown.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivoria.z1.R;

/**
 * 命名对话框：标题、输入框与取消、确定两个按钮。确定回调 (1, 输入的文字)，取消回调 (0, 输入的文字)。
 */
public class ConfirmNameDialog extends Dialog {
    private TextView content, cancleBtn, sureBtn;
    private EditText mEditText;
    private RenameNameDialog.Callback1 callback;

    public ConfirmNameDialog(Context context, RenameNameDialog.Callback1 callback) {
        super(context, R.style.CustomDialog);
        this.callback = callback;
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_name, null);
        content = mView.findViewById(R.id.dialog_confirm_title);
        mEditText = mView.findViewById(R.id.et_confirm_title);
        cancleBtn = mView.findViewById(R.id.dialog_confirm_cancle);
        sureBtn = mView.findViewById(R.id.dialog_confirm_sure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons call the callback directly, so a non-null callback must be passed
                // to the constructor.
                ConfirmNameDialog.this.callback.callback(1, mEditText.getText().toString());
                cancel();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also hands back the typed text.
                ConfirmNameDialog.this.callback.callback(0, mEditText.getText().toString());
                cancel();
            }
        });
        super.setContentView(mView);
    }

    /**
     * 输入的最大字数
     */
    public void setMaxEms(int max) {
        // Replaces any earlier filters; LengthFilter caps the number of characters, so a max of 10
        // stops input at 10 characters.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * 原名称填入输入框，光标放在末尾
     */
    public void setOldName(String name) {
        mEditText.setText(name);
        if (name != null) {
            // Places the cursor after the old name so that typing appends to it.
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    public void setHintName(int id) {
        mEditText.setHint(id);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public void setContent(int id) {
        content.setText(id);
    }

    public void setSureBtn(int id) {
        sureBtn.setText(id);
    }

    public void setCancleBtn(int id) {
        cancleBtn.setText(id);
    }
}
