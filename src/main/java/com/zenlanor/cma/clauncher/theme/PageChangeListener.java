/*
 * ViewPager listener that moves the indicator to the selected page and starts the hand animation
 * on a page that has one; scroll callbacks are ignored.
 */
package com.zenlanor.cma.clauncher.theme;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * The indicator follows the pager; reaching the notice page starts its hand animation.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ThemePreviewActivity activity;
    final List<Fragment> fragments;

    PageChangeListener(ThemePreviewActivity activity, List<Fragment> fragments) {
        this.activity = activity;
        this.fragments = fragments;
    }

    @Override
    public final void onPageSelected(int position) {
        // Only the current index changes; refresh rebuilds every dot using the existing count.
        activity.mScreenIndicator.mCurrentScreen = position;
        activity.mScreenIndicator.refresh();
        // Every list entry must be a PreviewFragment, or this cast throws ClassCastException.
        PreviewFragment fragment = (PreviewFragment) fragments.get(position);
        // Only the notice page has a hand.
        if (fragment.handImage != null) {
            fragment.handImage.startAnimation(fragment.handAnimation);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
