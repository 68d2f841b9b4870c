/*
 * Fixed-text variant of the confirm dialog that offers a firmware update; the base class reports 0
 * or 1 and then closes.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.content.Context;
import android.view.View;

import com.mivoria.z1.R;
import com.mivoria.z1.mine.aboutversion.feature.Callback;

/**
 * 设备固件有新版本时的升级提示：暂不升级回调 0，立即升级回调 1。
 */
public class ForceUpdateDialog extends ConfirmDialog {

    public ForceUpdateDialog(Context context, Callback callback) {
        super(context, callback);
        topTxt.setText(R.string.widgets_update_title);
        // Shows the title row with the update title.
        topTxt.setVisibility(View.VISIBLE);
        setContent(R.string.widgets_update_content);
        setCancleBtn(R.string.widgets_update_cancel);
        setSureBtn(R.string.widgets_update_sure);
    }
}
