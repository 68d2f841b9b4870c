/*
 * A tab bar built from a CommonNavigatorAdapter. notifyDataSetChanged puts the indicator on the
 * lower layer and a row of equally weighted title views above it, then reselects the previous tab.
 * Scroll events go to the indicator and to the two titles being crossed. Selection events tell
 * each title whether it is the chosen one. titleViews is the list shared with the indicator for
 * title positions.
 */
package com.mivoria.z1.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivoria.z1.view.magicindicator.abs.IPagerNavigator;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.mivoria.z1.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用标签栏：标题平分宽度排成一行，指示器叠在下层。翻页时通知标题选中/离开/进入，并移动指示器。
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final LinearLayout titleContainer;
    private final List<View> titleViews = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Everything from the previous adapter is dropped first, so calling this again leaves no
        // stale titles or old indicator.
        removeAllViews();
        titleContainer.removeAllViews();
        titleViews.clear();
        indicator = null;
        if (adapter == null) {
            return;
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            // Titles that are not Views are skipped, so titleViews can hold fewer entries than
            // getCount.
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                titleViews.add((View) title);
            }
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleViews);
        }
        // Keeps the earlier tab, clamped to the new range: selected 4 with 3 titles gives 2, and
        // no earlier selection gives 0. Resetting selected to -1 lets onPageSelected run even when
        // the index is unchanged.
        int s = selected < 0 ? 0 : Math.min(selected, count - 1);
        selected = -1;
        if (count > 0) {
            onPageSelected(s);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Title bounds are set during layout, so the indicator is given the list again once the
        // positions are known.
        if (indicator != null) {
            indicator.onPositionDataProvide(titleViews);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int total = titleViews.size();
        // This runs only while moving between two existing titles. position is the page on the
        // left, so its title leaves and the next title enters by the same fraction.
        if (position < total && position + 1 < total && positionOffset > 0) {
            ((IPagerTitleView) titleViews.get(position)).onLeave(position, total, positionOffset, true);
            ((IPagerTitleView) titleViews.get(position + 1)).onEnter(position + 1, total, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int total = titleViews.size();
        // Out-of-range indices and the index already selected are ignored, so titles are not
        // notified twice.
        if (position < 0 || position >= total || position == selected) {
            return;
        }
        selected = position;
        for (int i = 0; i < total; i++) {
            IPagerTitleView title = (IPagerTitleView) titleViews.get(i);
            if (i == position) {
                title.onSelected(i, total);
            } else {
                title.onDeselected(i, total);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
