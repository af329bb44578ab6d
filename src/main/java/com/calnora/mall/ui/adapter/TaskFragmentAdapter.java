/*
 * Serves the fragments and the optional titles that the caller supplies to a ViewPager. Each
 * setter replaces its list and calls notifyDataSetChanged, so the pager reads the count and titles
 * again.
 */
package com.calnora.mall.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments, with optional tab titles for
 * TabLayout.setupWithViewPager. Unlike MainPagerAdapter, the pages are given by the caller.
 */
public class TaskFragmentAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> datas = new ArrayList<>();
    private ArrayList<String> titles;

    public TaskFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDatas(ArrayList<Fragment> datas) {
        // A null list becomes empty, so getCount and getItem never see null.
        this.datas = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    public void setTitles(ArrayList<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return datas.get(position);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles, or a position past the end of the title list, the superclass title is
        // used instead, which is null for a PagerAdapter.
        if (titles != null && position < titles.size()) {
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
