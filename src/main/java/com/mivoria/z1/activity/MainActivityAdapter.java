/*
 * Pager adapter that serves fragments from a list given at construction, by index, with the page
 * count equal to the list size. The list reference is kept as passed.
 */
package com.mivoria.z1.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager适配器: 按顺序显示给定的Fragment
 */
public class MainActivityAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> mFragments;

    public MainActivityAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance already in the list instead of creating one; FragmentPagerAdapter
        // calls this only for positions it has not yet added.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
