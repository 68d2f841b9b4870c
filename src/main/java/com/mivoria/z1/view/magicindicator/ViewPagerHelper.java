/*
 * Registers a listener that forwards each ViewPager page callback, unchanged, to the
 * MagicIndicator.
 */
package com.mivoria.z1.view.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * 把 ViewPager 的翻页事件接到 MagicIndicator 上，并按当前页初始化。
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The listener only reports later changes, so the current page is pushed once now to bring
        // the indicator in step.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
