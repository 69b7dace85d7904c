/*
 * Keeps the caller's list itself, not a copy, so later changes to it show through getCount and
 * getItem. FragmentPagerAdapter calls getItem only when the FragmentManager holds no fragment for
 * that position yet.
 */
package com.tortalia.chaoyu.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the given list, in list order.
 */
public class SimpleFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public SimpleFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
