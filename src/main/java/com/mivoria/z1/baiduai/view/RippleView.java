/*
 * Draws three concentric rings whose radius and fade come from the clock on each frame, and keeps
 * redrawing while the view is visible.
 */
package com.mivoria.z1.baiduai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正在听写时的波纹：从中心不断向外扩散、渐隐的圆环
 */
public class RippleView extends View {
    private static final long PERIOD = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF398DEE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < 3; i++) {
            // The rings are a third of a period apart. Example: with PERIOD 1500 and now 3000, f
            // is 0, 1/3 and 2/3, giving radii 0, max/3 and 2max/3 with alpha 255, 170 and 85.
            float f = ((now + i * PERIOD / 3) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, paint);
        }
        // The redraw loop stops once the view is hidden and starts again only when something
        // invalidates the view.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
