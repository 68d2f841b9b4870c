/*
 * The callbacks an indicator receives: the three page events plus the ordered title views.
 * CommonNavigator passes the titles again after each layout so the indicator can read their
 * bounds.
 */
package com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * CommonNavigator 里画在标题下的指示器；titleViews 是按顺序排好的标题控件，用来取各标题的位置。
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<View> titleViews);
}
