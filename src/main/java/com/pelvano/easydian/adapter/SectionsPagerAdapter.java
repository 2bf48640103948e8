/*
 * Supplies the three main pages to a pager, choosing the fragment by position.
 */
package com.pelvano.easydian.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvano.easydian.fragment.HomeFrag;
import com.pelvano.easydian.fragment.MineFrag;
import com.pelvano.easydian.fragment.OrderListFrag;

/**
 * The main screen's three pages: 0 home, 1 orders, 2 mine, each the fragment's shared instance.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0, and any position other than 1 or 2, falls to the home page.
        switch (position) {
            case 1:
                return OrderListFrag.newInstance();
            case 2:
                return MineFrag.newInstance();
            default:
                return HomeFrag.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must stay equal to the number of pages the switch gives, or the pager shows fewer pages
        // or repeats home.
        return 3;
    }
}
