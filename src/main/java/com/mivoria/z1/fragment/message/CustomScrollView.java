/*
 * Scroll container paired with CustomLinearLayout through setCustomLinearLayout. Touch
 * interception is its only change from ScrollView.
 */
package com.mivoria.z1.fragment.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 消息页的滑动面板：滑到顶部且里面的容器正被弹性拉动时不拦截触摸，让容器自己跟手。
 */
public class CustomScrollView extends ScrollView {
    private CustomLinearLayout mCustomLinearLayout;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomLinearLayout(CustomLinearLayout customLinearLayout) {
        mCustomLinearLayout = customLinearLayout;
    }

    /**
     * Top means a scroll offset of exactly 0. CustomLinearLayout also reads this to limit its
     * downward offset.
     */
    boolean isAtTop() {
        return getScrollY() == 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child while the child is pulled down at the
        // top. Otherwise ScrollView's own interception decides.
        if (mCustomLinearLayout != null && isAtTop() && mCustomLinearLayout.getTranslationY() > 0) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
