/*
 * Squeezes each page horizontally toward its outer edge as it scrolls: at position -0.4 a page is
 * scaled to 0.6 about its left edge, and at 0.4 to 0.6 about its right edge.
 */
package com.mivoria.z1.view.transform;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 手风琴翻页效果：离开的页向左收拢，进入的页从右展开。
 */
public class AccordionTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            return;
        }
        page.setPivotX(position < 0 ? 0 : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }
}
