/*
 * A frame that moves with one finger and scales with two, changing only its own translation and
 * scale, so the children keep their layout. Every touch goes to the scale detector first; movement
 * then applies only while a single pointer is down and no pinch is in progress.
 */
package com.mivoria.z1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * 可拖动、可双指缩放的容器（户型图）：单指拖动移动位置，双指缩放 0.5 至 3 倍。
 */
public class DragScaleView extends FrameLayout {
    private final ScaleGestureDetector scaleDetector;
    /**
     * Last raw touch coordinates and the current scale factor, which stays between 0.5 and 3.
     */
    private float lastX, lastY, scale = 1f;

    public DragScaleView(Context context) {
        this(context, null);
    }

    public DragScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors multiply and are clamped: at 2.8, a factor of 1.2 would give 3.36,
                // so the scale stays at 3.
                scale = Math.max(0.5f, Math.min(3f, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves, so coordinates
                // relative to the view would shift with each translation.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Single-finger moves shift the view by the distance since the previous event;
                // moves during a pinch are ignored.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                }
                // The last position is updated even when nothing moved, so the view does not jump
                // when a pinch ends and one finger keeps moving.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            default:
                // Every event is consumed, so touches inside this frame do not reach the views
                // behind it.
                return true;
        }
    }
}
