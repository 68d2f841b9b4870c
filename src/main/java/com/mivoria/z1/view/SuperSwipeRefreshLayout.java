/*
 * A SwipeRefreshLayout subclass that adds nothing; both constructors pass straight to the
 * superclass, so it behaves the same.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局（ViewUtil 用它的 Context 生成头部视图）。
 */
public class SuperSwipeRefreshLayout extends SwipeRefreshLayout {

    public SuperSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
