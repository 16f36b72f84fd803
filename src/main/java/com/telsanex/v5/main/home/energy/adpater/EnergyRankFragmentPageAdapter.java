package com.telsanex.v5.main.home.energy.adpater;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telsanex.networkmodule.bean.statistics.EnergyChartRecord;
import com.telsanex.v5.main.home.energy.chartfragment.RankChartFragment;

import java.util.ArrayList;

/**
 * ViewPager adapter with one ranking bar-chart page per inner list; every page gets the same type
 * string, which RankChartFragment reads as "1", "2" or "3".
 */
public class EnergyRankFragmentPageAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<ArrayList<EnergyChartRecord>> mData;
    private final String type;
    public EnergyRankFragmentPageAdapter(Context context, FragmentManager fm, ArrayList<ArrayList<EnergyChartRecord>> data, String type) {
        super(fm);
        this.context = context;
        this.mData = data;
        this.type = type;

    }
    @Override
    public Fragment getItem(int position) {
        return RankChartFragment.newInstance(mData.get(position), type);
    }

    @Override
    public int getCount() {
        // Null data reports 3 pages, but getItem and getItemId would throw on mData.get, so data
        // must be present.
        return mData != null ? mData.size() : 3;
    }

    /**
     * Ids combine the position with the inner list's hashCode so changed content yields a new
     * fragment rather than a stale cached one, and equal lists at different positions stay distinct.
     */
    @Override
    public long getItemId(int position) {
        return ((long) position << 32) | (mData.get(position).hashCode() & 0xffffffffL);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        //每次更新完成ViewPager的内容后，调用该接口，此处复写主要保证ViewPager的刷新
        return POSITION_NONE;
    }

}
