/*
 * Gives a ViewPager a fixed number of tab pages, set once in the constructor, and asks
 * FragmentFactory for the fragment at each position.
 */
package com.renlenor.winemall.ui.activitys.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.renlenor.winemall.ui.activitys.main.FragmentFactory;

/**
 * The main screen's tab pages, made by FragmentFactory.
 */
public class TabViewPageAdapter extends FragmentPagerAdapter {
    private int mCount;

    public TabViewPageAdapter(FragmentManager fm, int count) {
        super(fm);
        mCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position yet.
        return FragmentFactory.createFragment(position);
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
