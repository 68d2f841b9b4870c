/*
 * A ViewPager whose finger swiping can be switched off. While scanScroll is false, both touch
 * hooks return false before reaching ViewPager, so it neither intercepts nor handles drags.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止手指左右滑动的 ViewPager；setScanScroll(false) 后只能用 setCurrentItem 翻页。
 */
public class MainViewPager extends ViewPager {
    private boolean scanScroll = true;

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the superclass sees no touch events at all while scrolling is
        // off.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
