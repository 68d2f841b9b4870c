/*
 * Works in tandem with CustomScrollView: each is given the other, and together they decide when
 * this layout may be offset downward.
 */
package com.mivoria.z1.fragment.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 消息页的内容容器：只在外层滑动面板处于顶部时才可被往下拉（弹性拖动）。
 */
public class CustomLinearLayout extends LinearLayout {
    private CustomScrollView mCustomScrollView;

    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomScrollView(CustomScrollView customScrollView) {
        mCustomScrollView = customScrollView;
    }

    @Override
    public void setTranslationY(float translationY) {
        // A downward offset is forced to 0 while the scroll view is scrolled away from its top.
        // Upward offsets, and any offset when no scroll view is set, pass through unchanged.
        if (translationY > 0 && mCustomScrollView != null && !mCustomScrollView.isAtTop()) {
            translationY = 0;
        }
        super.setTranslationY(translationY);
    }
}
