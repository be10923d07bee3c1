/*
 * Pager positions map straight onto the two lists the caller passes in. The lists are held by
 * reference, not copied. getCount follows only the fragment list.
 */
package com.dl.common.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments; page i shows fragments.get(i) under
 * titles.get(i) (the tab layout reads the titles through getPageTitle).
 */
public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;
    private final List<String> mTitles;

    public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If the title list is shorter than the fragment list, asking for a missing title throws
        // IndexOutOfBoundsException.
        return mTitles.get(position);
    }
}
