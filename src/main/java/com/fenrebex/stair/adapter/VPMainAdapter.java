/*
 * Supplies ViewPager pages from a caller-owned fragment list, with optional tab titles from a
 * parallel array. The page count follows the fragment list alone, and each page is the fragment at
 * the same index.
 */
package com.fenrebex.stair.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class VPMainAdapter extends FragmentStatePagerAdapter {

    /**
     * Stays empty unless the three-argument constructor is used. Because getPageTitle indexes it
     * directly, it must have at least as many entries as there are fragments whenever titles are
     * shown.
     */
    private String[] mTitles = new String[]{};

    private List<Fragment> mFragments;

    public VPMainAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments) {
        super(supportFragmentManager);
        mFragments = fragments;
    }

    public VPMainAdapter(FragmentManager supportFragmentManager, String[] titles, List<Fragment> fragments) {
        super(supportFragmentManager);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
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
