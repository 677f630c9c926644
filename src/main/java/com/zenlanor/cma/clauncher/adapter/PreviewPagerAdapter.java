/*
 * Serves a caller-owned list of fragments to a ViewPager, one page for each list entry, in list
 * order.
 */
package com.zenlanor.cma.clauncher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference, so changing it after construction changes what getItem and
     * getCount report.
     */
    private final List<Fragment> mFragments;

    public PreviewPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        mFragments = fragments;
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
