/*
 * Shows a modal loading dialog with the toast style and the loading_dialog layout, whose only live
 * part is one message TextView. setMessage accepts either a literal string or a string resource
 * id.
 */
package com.mivoria.z1.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mivoria.z1.R;
import com.mivoria.z1.listener.OnDialogItemClickListener;

public class LoadingDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private TextView mMsg;

    public LoadingDialog(Context context) {
        super(context, R.style.toast);
        // The content must be set before initView, or findViewById would find no tv_msg and
        // setMessage would fail.
        setContentView(R.layout.loading_dialog);
        mContext = context;
        initView();
    }

    private void initView() {
        mMsg = (TextView) findViewById(R.id.tv_msg);
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    public void setMessage(String msg) {
        mMsg.setText(msg);
    }

    public void setMessage(int msg) {
        mMsg.setText(msg);
    }
}
