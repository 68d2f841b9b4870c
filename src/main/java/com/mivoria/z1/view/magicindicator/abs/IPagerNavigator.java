/*
 * Callbacks a pager navigator receives: page scroll, scroll-state and selection events, attach and
 * detach from the magic indicator, and data-set refreshes.
 */
package com.mivoria.z1.view.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
