/*
 * A ViewPager whose finger paging can be switched off: once noScroll is set, it neither intercepts
 * nor handles touch events, so pages change only by code.
 */
package com.mivoria.z1.version5.weidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * setNoScroll(true) 后不能用手指滑动翻页，只能 setCurrentItem。
 */
public class YViewPager extends ViewPager {
    private boolean noScroll;

    public YViewPager(Context context) {
        super(context);
    }

    public YViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When noScroll is true this returns false without calling the parent, so the touch goes
        // to the child views and no page drag starts.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
