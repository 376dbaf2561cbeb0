/*
 * Feeds a ViewPager from two parallel arrays, returning the fragment and the title found at the
 * same index.
 */
package com.evletix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of a tabbed screen: one fragment and its tab title each.
 */
public class AdapterFragmentPages extends FragmentPagerAdapter {

    private final Fragment[] pages;
    private final String[] titles;

    /**
     * Keeps the arrays it is given. titles must be at least as long as pages, because getCount
     * uses pages.length while getPageTitle indexes titles.
     */
    public AdapterFragmentPages(FragmentManager manager, Fragment[] pages, String[] titles) {
        super(manager);
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
