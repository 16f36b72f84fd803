/*
 * Gives a pager a fixed list of fragments: the page count is the list size, or 0 when the list is
 * null, and each page is the fragment at its index.
 */
package com.telsanex.v5.device.airconditioner;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telsanex.v5.base.BaseFragment;

import java.util.List;

public class EnergyCommonPageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> mData;

    /**
     * Create a new {@link FragmentPagerAdapter} instance.
     *
     * @param fm A properly configured {@link FragmentManager} for managing
     *           your Fragments.
     */
    public EnergyCommonPageAdapter(FragmentManager fm, List<BaseFragment> data) {
        super(fm);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance, so each page is the fragment object built by the
        // caller.
        return mData.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as changed, so the pager rebuilds its pages
        // whenever notifyDataSetChanged is called.
        return POSITION_NONE;
    }

}
