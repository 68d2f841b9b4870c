/*
 * Fixed-text variant of the confirm dialog that asks the user to bind a device; the base class
 * handles the buttons and the callback values.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.content.Context;
import android.view.View;

import com.mivoria.z1.R;
import com.mivoria.z1.mine.aboutversion.feature.Callback;

/**
 * 账号下还没有绑定设备时的提示：暂不绑定回调 0，去绑定回调 1。
 */
public class ConfirmBindDialog extends ConfirmDialog {

    public ConfirmBindDialog(Context context, Callback callback) {
        super(context, callback);
        topTxt.setText(R.string.widgets_bind_title);
        // Makes the title row visible along with its text.
        topTxt.setVisibility(View.VISIBLE);
        setContent(R.string.widgets_bind_content);
        setCancleBtn(R.string.widgets_bind_cancel);
        setSureBtn(R.string.widgets_bind_sure);
    }
}
