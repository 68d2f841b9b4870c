/*
 * Pages a fixed list of prebuilt views in a ViewPager. The view at a position is added to the
 * container when its page is created and removed when the page is destroyed. The view itself
 * serves as the page key, so isViewFromObject compares by identity.
 */
package com.mivoria.z1.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 表情分页
 */
public class ExpressionPagerAdapter extends PagerAdapter {
    /**
     * The list is held by reference, and the page count follows it, so changing it needs
     * notifyDataSetChanged.
     */
    private final List<View> views;

    public ExpressionPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }
}
