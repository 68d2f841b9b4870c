/*
 * Wraps one list child and takes over vertical drags at its ends. The intercept hook claims a
 * gesture when the finger moves 10 px down at the top, or 10 px up at the bottom. The touch hook
 * then shifts the child by half the travel. On release it picks a callback from the direction and
 * distance, then springs back in 200 ms.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 上拉/下拉刷新布局，包着一个列表。列表在顶部时下拉超过 60dp 松手：回调 OnRefreshListener.onRefresh
 * 和 pulltorefreshNotifier.onPull（聊天页用它加载更早的记录）；列表在底部时上拉超过 60dp 松手：回调 onLoad。
 * 拖动时内容跟手移动一半距离，松手后弹回。
 */
public class PullToRefreshLayout extends FrameLayout {
    private OnRefreshListener onRefreshListener;
    private pulltorefreshNotifier notifier;
    private float startY;
    private boolean dragging;
    private final float trigger;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60 dp in pixels; at density 3 this is 180 px.
        trigger = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setpulltorefreshNotifier(pulltorefreshNotifier notifier) {
        this.notifier = notifier;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View c = content();
        if (c == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - startY;
            boolean atTop = !c.canScrollVertically(-1), atBottom = !c.canScrollVertically(1);
            // Pull-down is claimed at the top whatever listeners are set, but pull-up at the
            // bottom also needs onRefreshListener.
            if ((dy > 10 && atTop) || (dy < -10 && atBottom && onRefreshListener != null)) {
                dragging = true;
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View c = content();
        if (c == null) {
            return false;
        }
        // dy is measured from the startY that the intercept hook records on ACTION_DOWN, which
        // runs before this method for each new gesture.
        float dy = ev.getY() - startY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                c.setTranslationY(dy / 2f);
                return true;
            case MotionEvent.ACTION_UP:
                // The content moves half of dy, so with a trigger of 180 px the finger must travel
                // over 360 px. A downward release fires onRefresh and then onPull; an upward
                // release fires onLoad.
                if (dragging && dy / 2f > trigger) {
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                    if (notifier != null) {
                        notifier.onPull();
                    }
                } else if (dragging && -dy / 2f > trigger && onRefreshListener != null) {
                    onRefreshListener.onLoad();
                }
                // fall through
            default:
                // ACTION_UP reaches this point after the checks above, and so does any other
                // action such as cancel. Each gesture therefore ends with dragging reset and the
                // content animated back.
                dragging = false;
                c.animate().translationY(0).setDuration(200).start();
                return true;
        }
    }

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh();

        /** 上拉加载 */
        void onLoad();
    }

    public interface pulltorefreshNotifier {
        void onPull();
    }
}
