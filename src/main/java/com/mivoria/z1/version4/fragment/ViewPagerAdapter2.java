/*
 * A pager adapter that starts empty and receives its fragments later through setFragmentList. That
 * method copies the fragments into the adapter's own list and refreshes the pager.
 */
package com.mivoria.z1.version4.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按房间的设备控制页：先空着创建，页面在后台建好后由 setFragmentList 交来，换列表时所有页重建。
 */
public class ViewPagerAdapter2 extends FragmentStatePagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();

    public ViewPagerAdapter2(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setFragmentList(List<Fragment> list) {
        fragmentList.clear();
        fragmentList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that every existing page is gone, so each
        // notifyDataSetChanged rebuilds all pages from the new list.
        return POSITION_NONE;
    }
}
