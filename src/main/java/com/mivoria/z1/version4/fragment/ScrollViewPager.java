/*
 * Adds nothing of its own; both constructors pass straight to MainViewPager, so any paging
 * behavior lives there.
 */
package com.mivoria.z1.version4.fragment;

import android.content.Context;
import android.util.AttributeSet;

import com.mivoria.z1.view.MainViewPager;

/**
 * 设备控制页的 ViewPager，setScanScroll(false) 禁止手指滑动翻页。
 */
public class ScrollViewPager extends MainViewPager {

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
