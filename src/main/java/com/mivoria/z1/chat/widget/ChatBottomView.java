/*
 * Creates its option views in the constructor with no layout resource. Each view's click handler
 * forwards its fixed number to whichever listener is set at tap time.
 */
package com.mivoria.z1.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivoria.z1.R;

/**
 * 聊天输入栏下的“更多”面板：拍照、相册、常用语，点击回调 1、2、3。
 */
public class ChatBottomView extends LinearLayout {
    private HeadIconSelectorView.OnHeadIconClickListener listener;

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int[] names = {R.string.chat_take_photo, R.string.chat_album, R.string.chat_phrases};
        for (int i = 0; i < names.length; i++) {
            // Copied into a final local on each pass, so each lambda keeps its own number.
            final int location = i + 1;
            TextView tv = new TextView(context);
            tv.setText(names[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 30, 0, 30);
            tv.setOnClickListener(v -> {
                // Taps before a listener is set are ignored.
                if (listener != null) {
                    listener.onClick(location);
                }
            });
            // Width 0 with weight 1 splits the row into equal thirds.
            addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnHeadIconClickListener(HeadIconSelectorView.OnHeadIconClickListener listener) {
        this.listener = listener;
    }
}
