/*
 * Privacy prompt dialog built from its layout; this class sets no button listeners.
 */
package com.mivoria.z1.login;

import android.app.Activity;
import android.app.Dialog;

import com.mivoria.z1.R;

/**
 * 隐私政策确认框（提示文字 tv_privacy_tips，按钮 btn_exit / btn_enter）
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Activity context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        // The back key and taps outside cannot dismiss it, so the user must press a button.
        setCancelable(false);
    }
}
