/*
 * An indicator View that draws a rounded bar along its bottom edge, under the title at position,
 * sliding toward the next title's span by offset. The titles list comes from
 * onPositionDataProvide, page events set position and offset, and each setter redraws. The
 * defaults are 3 dp high, a 10 dp fixed width, one blue color and mode 0.
 */
package com.mivoria.z1.view.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * 标题下方的横线，随翻页平移。模式：0 与标题同宽，1 与标题内容同宽，2 固定宽度（lineWidth）；
 * xOffset 为两端内缩的距离。多个颜色时按页轮换。
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0, MODE_WRAP_CONTENT = 1, MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Integer> colors = Arrays.asList(0xFF398DEE);
    private List<View> titles;
    private int mode;
    private float lineHeight, lineWidth, xOffset;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
        invalidate();
    }

    /** 第 i 个标题横线的左右端 */
    private float[] edges(int i) {
        View t = titles.get(i);
        float left = t.getLeft(), right = t.getRight();
        // Content width comes from the title's first child, or from that child's only child when
        // it has exactly one. The bar of that width is centred within the title's bounds.
        if (mode == MODE_WRAP_CONTENT && t instanceof ViewGroup && ((ViewGroup) t).getChildCount() > 0) {
            View c = ((ViewGroup) t).getChildAt(0);
            View inner = c instanceof ViewGroup && ((ViewGroup) c).getChildCount() == 1 ? ((ViewGroup) c).getChildAt(0) : c;
            float w = inner.getWidth();
            left = (t.getLeft() + t.getRight() - w) / 2f;
            right = left + w;
        } else if (mode == MODE_EXACTLY) {
            // A title from 0 to 100 with lineWidth 10 gives a bar from 45 to 55; an xOffset of 2
            // then narrows it to 47 to 53.
            left = (t.getLeft() + t.getRight() - lineWidth) / 2f;
            right = left + lineWidth;
        }
        return new float[]{left + xOffset, right - xOffset};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before titles arrive, or when position is past the last title.
        if (titles == null || titles.isEmpty() || position >= titles.size()) {
            return;
        }
        float[] a = edges(position);
        // On the last title there is no next span, so b equals a and the bar stays where it is.
        float[] b = position + 1 < titles.size() ? edges(position + 1) : a;
        // Each end is interpolated linearly. In mode 0, titles spanning 0 to 100 and 100 to 200 at
        // offset 0.5 give a bar from 50 to 150.
        line.set(a[0] + (b[0] - a[0]) * offset, getHeight() - lineHeight, a[1] + (b[1] - a[1]) * offset, getHeight());
        // Colors cycle by page; with two colors, pages 0, 2 and 4 use the first.
        paint.setColor(colors.get(position % colors.size()));
        canvas.drawRoundRect(line, lineHeight / 2, lineHeight / 2, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        this.titles = titleViews;
        invalidate();
    }
}
