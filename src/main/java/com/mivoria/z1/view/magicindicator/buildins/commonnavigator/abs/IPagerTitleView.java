/*
 * The callbacks a title receives: selected or deselected, with its index and the title count, and
 * the fraction by which it leaves or enters while a page is dragged.
 */
package com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs;

/**
 * CommonNavigator 里的一个标题
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
