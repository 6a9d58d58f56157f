/*
 * Serves pager pages from a replaceable fragment list: getItem returns the fragment at the page
 * position and getCount returns the list size. This means an empty list gives zero pages, and
 * setFragmentList should be called before the pager first asks for pages.
 */
package com.calvatra.hengan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList = new ArrayList<>();

    public CommonFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return getFragmentList().get(position);
    }

    @Override
    public int getCount() {
        return getFragmentList().size();
    }


    private List<Fragment> getFragmentList() {
        return fragmentList;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show up in getItem
     * and getCount.
     */
    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

}
