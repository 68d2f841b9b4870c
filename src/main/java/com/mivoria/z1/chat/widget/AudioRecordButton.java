/*
 * Subclasses Button with only the two-argument constructor, so it can be inflated from XML and
 * acts as a plain button.
 */
package com.mivoria.z1.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 语音模式下的“按住 说话”按钮（聊天页切到语音输入时显示）
 */
public class AudioRecordButton extends Button {

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
