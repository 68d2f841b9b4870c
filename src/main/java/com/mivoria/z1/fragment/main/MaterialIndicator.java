/*
 * Page indicator that draws dots from state pushed in by a ViewPager. setAdapter sets the dot
 * count, and the page-change callbacks store the current page and scroll fraction, then request a
 * redraw. It follows scrolling only when registered as the pager's page-change listener.
 */
package com.mivoria.z1.fragment.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 翻页指示器：每页一个灰点，当前页的白点随滑动在点之间移动。
 */
public class MaterialIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCount;
    private int mPosition;
    private float mOffset;

    public MaterialIndicator(Context context) {
        this(context, null);
    }

    public MaterialIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        // The count is read once here. A later change to the adapter's page count shows only after
        // setAdapter is called again.
        mCount = adapter == null ? 0 : adapter.getCount();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        mOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount < 2) {
            return; //一页不画
        }
        // All sizes come from the view height: the radius is a quarter of it and centres sit four
        // radii apart. For example, height 20 gives radius 5 and gap 20, and three dots in a width
        // of 100 start at x=30.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float startX = (getWidth() - gap * (mCount - 1)) / 2f;
        float cy = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(startX + gap * i, cy, radius, mPaint);
        }
        mPaint.setColor(Color.WHITE);
        // Position plus offset slides the highlight continuously. At page 1 with offset 0.5, it
        // sits halfway between the second and third dots.
        canvas.drawCircle(startX + gap * (mPosition + mOffset), cy, radius, mPaint);
    }
}
