/*
 * Confirm dialog that adds a title setter; the buttons and callback values come from the base
 * class.
 */
package com.mivoria.z1.mine.aboutversion.customview;

import android.content.Context;
import android.view.View;

import com.mivoria.z1.mine.aboutversion.feature.Callback;

/**
 * 带标题的确认对话框：标题（setTopTxt）、说明文字和取消、确定两个按钮，回调 0 / 1。
 */
public class ConfirmNextDialog extends ConfirmDialog {

    public ConfirmNextDialog(Context context, Callback callback) {
        super(context, callback);
    }

    /**
     * Returns this typed as ConfirmNextDialog so the chain can continue, but once a base setter is
     * called the chain loses access to setTopTxt.
     */
    public ConfirmNextDialog setTopTxt(String text) {
        topTxt.setText(text);
        topTxt.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmNextDialog setTopTxt(int id) {
        topTxt.setText(id);
        topTxt.setVisibility(View.VISIBLE);
        return this;
    }
}
