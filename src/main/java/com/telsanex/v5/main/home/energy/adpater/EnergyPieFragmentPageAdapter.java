/*
 * Supplies one PieChartFragment page per inner list of energy records and reports a formatted kWh
 * total for a page on request. getItemPosition returns POSITION_NONE, so the ViewPager asks for
 * every page again after notifyDataSetChanged. getItemId changes when a page's list hash changes,
 * so FragmentPagerAdapter then builds a new fragment for changed data instead of reusing the old
 * one.
 */
package com.telsanex.v5.main.home.energy.adpater;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telsanex.networkmodule.bean.statistics.EnergyRecord;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.energy.chartfragment.PieChartFragment;

import java.util.ArrayList;
import java.util.List;

public class EnergyPieFragmentPageAdapter extends FragmentPagerAdapter {

    private Context context;
    /**
     * One inner list per page; the page count and page order follow this list.
     */
    private ArrayList<ArrayList<EnergyRecord>> mData;

    public EnergyPieFragmentPageAdapter(Context context, FragmentManager fm, ArrayList<ArrayList<EnergyRecord>> data) {
        super(fm);
        this.context = context;
        mData = data;
    }


    /**
     * String.format uses the default locale, so the decimal separator follows the device setting.
     */
    private String getFormatValue(float value) {
        return  String.format("%.2f",value);
    }

    /**
     * Sums all ten CValue fields of every record. A sum above 1e-06 is shown with two decimals and
     * "kWh", so 1.234 plus 2.5 gives "3.73kWh". Otherwise, including for an empty list, the
     * no-data string is returned.
     */
    private String getPieTotalValues(List<EnergyRecord> list) {
        float values = 0;
        for (EnergyRecord record : list) {
            values += record.getFloatCValue1() + record.getFloatCValue2()
                    + record.getFloatCValue3() + record.getFloatCValue4()
                    + record.getFloatCValue5() + record.getFloatCValue6()
                    + record.getFloatCValue7() + record.getFloatCValue8()
                    + record.getFloatCValue9() + record.getFloatCValue10();
        }

        if(values > 1e-06){
            StringBuilder builder = new StringBuilder();
        return  builder.append(getFormatValue(values) )
                    .append("kWh").toString();
        }else {
            return context.getString(R.string.no_data_msg);
        }
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        //每次更新完成ViewPager的内容后，调用该接口，此处复写主要保证ViewPager的刷新
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {

        return PieChartFragment.newInstance(mData.get(position));
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 3;
    }


    /**
     * The id joins the position with the inner list's hashCode, so a page whose records change
     * gets a new id and FragmentPagerAdapter builds a fresh fragment instead of reusing the cached
     * one.
     */
    @Override
    public long getItemId(int position) {
        // The mask stops the hash from sign-extending over the position bits: position 1 with hash
        // -1 gives 0x1FFFFFFFF, whereas an unmasked -1 would set all 64 bits.
        return ((long) position << 32) | (mData.get(position).hashCode() & 0xFFFFFFFFL);
    }

    public String getTotalValues(int position) {
        return  getPieTotalValues(mData.get(position));
    }
}
