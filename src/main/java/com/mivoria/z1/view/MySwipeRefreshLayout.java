/*
 * A pull-to-refresh layout that stops intercepting once a drag turns horizontal, so horizontally
 * scrolling children keep the gesture. Each gesture's start point is recorded on ACTION_DOWN. A
 * move farther than touchSlop along x, and farther along x than along y, marks the gesture
 * horizontal until it ends.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新：横向滑动（如里面的横向列表、ViewPager）超过 touchSlop 且比纵向多时不拦截，交给子控件。
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private int touchSlop;
    private float startX, startY;
    private boolean dragHorizontal;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the gesture is horizontal, the rest of it skips the superclass, so turning
                // vertical later cannot start a refresh.
                if (dragHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX), dy = Math.abs(ev.getY() - startY);
                // With touchSlop 16, a move of dx 20 and dy 5 counts as horizontal, while dx 20
                // and dy 25 does not.
                if (dx > touchSlop && dx > dy) {
                    dragHorizontal = true;
                    return false;
                }
                break;
            default:
                dragHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
