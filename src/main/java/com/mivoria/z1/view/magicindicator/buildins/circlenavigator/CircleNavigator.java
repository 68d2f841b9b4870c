/*
 * A page indicator View that draws circleCount outlined circles, centred as a row, and one filled
 * circle over the current one. Page events update current and offset and then redraw, so the
 * filled circle slides between neighbours while a page is dragged. The radius is 3 dp, the gap 8
 * dp and the stroke 1 dp.
 */
package com.mivoria.z1.view.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.mivoria.z1.view.magicindicator.abs.IPagerNavigator;

/**
 * 圆点指示器：每页一个空心圆，当前页实心，居中排列。
 */
public class CircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius, spacing;
    private int circleCount, current;
    private float offset;

    public CircleNavigator(Context context) {
        super(context);
        float d = context.getResources().getDisplayMetrics().density;
        radius = 3 * d;
        spacing = 8 * d;
        paint.setStrokeWidth(d);
        paint.setColor(0xFFFFFFFF);
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setCircleCount(int count) {
        circleCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The row width is all diameters plus the gaps between them. For 3 circles at density 1
        // that is 18 + 16 = 34 px. In a 100 px view the first centre sits at 33 + 3 = 36, and the
        // others at 50 and 64.
        float total = circleCount * radius * 2 + Math.max(0, circleCount - 1) * spacing;
        float x = (getWidth() - total) / 2f + radius, y = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(x + i * (radius * 2 + spacing), y, radius, paint);
        }
        if (circleCount > 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x + (current + offset) * (radius * 2 + spacing), y, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        current = position;
        // On the last page there is no next circle, so the offset is dropped to keep the filled
        // circle from sliding past the end of the row.
        offset = position + 1 < circleCount ? positionOffset : 0;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }
}
