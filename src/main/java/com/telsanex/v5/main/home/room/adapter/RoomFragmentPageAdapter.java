/*
 * Supplies a FragmentPager with fragments and tab titles matched by index. The page count comes
 * from the title array alone, so fragmentList must hold at least tabTitle.length entries, with
 * fragment i belonging to title i.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telsanex.v5.base.BaseFragment;

import java.util.List;

/**
 * <p>Description: 房间页面Adapter</p>
 */
public class RoomFragmentPageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragmentList;
    private String[] tabTitle;

    public RoomFragmentPageAdapter(FragmentManager fm, String[] tabTitle, List<BaseFragment> fragmentList) {
        super(fm);
        this.tabTitle = tabTitle;
        this.fragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        // The count is the number of titles, not the size of the fragment list.
        return tabTitle.length;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitle[position];
    }


}
