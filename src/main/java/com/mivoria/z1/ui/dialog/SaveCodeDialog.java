/*
 * Dialog that asks for a code-library name and a remark. Each button passes a code (1 for the
 * confirm button, 0 for the cancel one) and the two current texts to the Callback3 given to the
 * constructor, then cancels the dialog. setOldName, setCancleBtn and setSureBtn can be called
 * after construction to prefill the name and relabel the buttons.
 */
package com.mivoria.z1.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.mine.aboutversion.feature.Callback3;

/**
 * 保存码库对话框：码库名称 + 备注。确定回调 (1, 名称, 备注)，取消回调 (0, 名称, 备注)，随后关闭。
 */
public class SaveCodeDialog extends Dialog {
    private final EditText nameEt, remarkEt;
    private final TextView cancleBtn, sureBtn;

    public SaveCodeDialog(Context context, final Callback3 callback) {
        super(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_save_code, null);
        nameEt = (EditText) view.findViewById(R.id.et_code_name);
        remarkEt = (EditText) view.findViewById(R.id.et_code_remark);
        cancleBtn = (TextView) view.findViewById(R.id.dialog_confirm_cancle);
        sureBtn = (TextView) view.findViewById(R.id.dialog_confirm_sure);
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(1, nameEt.getText().toString(), remarkEt.getText().toString());
                // cancel() runs after the callback, so the callback reads the texts while the
                // dialog is still showing.
                cancel();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(0, nameEt.getText().toString(), remarkEt.getText().toString());
                cancel();
            }
        });
        setContentView(view);
    }

    public void setOldName(String name) {
        // A null name becomes an empty field. The cursor is moved to the end so that typing
        // appends to the old name.
        nameEt.setText(name == null ? "" : name);
        nameEt.setSelection(nameEt.getText().length());
    }

    public void setCancleBtn(String text) {
        cancleBtn.setText(text);
    }

    public void setSureBtn(int resId) {
        sureBtn.setText(resId);
    }
}
