/*
 * Moves the touched view up or down by half the finger's travel while it drags. On any other
 * action the view animates back to zero over 300 ms.
 */
package com.mivoria.z1.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * 弹性拖动：按住上下拖时视图跟着移动一半距离，松手后弹回原位。
 * 不消费事件，子控件的点击照常。
 */
public class ElasticTouchListenerView implements View.OnTouchListener {
    private float startY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                v.setTranslationY((event.getRawY() - startY) / 2f);
                break;
            default:
                v.animate().translationY(0).setDuration(300).start();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
