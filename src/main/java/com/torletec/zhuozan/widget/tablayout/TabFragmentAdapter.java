package com.torletec.zhuozan.widget.tablayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g;
import androidx.fragment.app.k;

import java.util.List;

/**
 * TabLayout中Fragment的适配器
 */

public class TabFragmentAdapter extends k {
    private List<Fragment> fragments;
    private String[] titles;

    public TabFragmentAdapter(g fm,
                              List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * Fragments and titles are matched by index, so titles needs at least getCount() entries.
     */
    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
