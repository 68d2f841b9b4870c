/*
 * Pages a ViewPager through a fixed list of fragments, one fragment per page, taken directly from
 * that list. Item ids come from each fragment's identity instead of its index, so the pager's
 * saved fragments are matched by object rather than by position.
 */
package com.mivoria.z1.version5.weidget;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一页一个 Fragment 的适配器，页面就是传入的列表。
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragmentList;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragmentList) {
        // With this behaviour only the page being shown is resumed; the other pages are kept no
        // further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    /** 按页面本身而非位置取标签：换了新适配器（如楼层设置后）不会取回旧列表的 Fragment。 */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragmentList.get(position));
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
