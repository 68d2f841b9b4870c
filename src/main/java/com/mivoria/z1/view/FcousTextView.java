/*
 * A single-line text view that scrolls any overflowing text as a marquee that never stops.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯文字：一直当作有焦点，标题过长时滚动显示。
 */
public class FcousTextView extends AppCompatTextView {

    public FcousTextView(Context context) {
        this(context, null);
    }

    public FcousTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // A marquee only runs on a focused view, so always reporting focus keeps it scrolling
        // without taking real focus.
        return true;
    }
}
