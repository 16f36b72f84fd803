/*
 * Shows the energy-consumption share of three consecutive periods as three pie-chart pages in a
 * ViewPager, with three indicator images and a title and total tip for the page whose index is
 * energyType. onCreate builds the page adapter over dataLists. onChartDataSet passes records to
 * initPieChartValuesData, which refills dataLists in place as three equal slices and posts a
 * refresh of the tip, the current page and the adapter. initView attaches the pager, and its page
 * listener updates energyType, the tip and the indicators. The listener does nothing while
 * initState is true: initView sets that flag and onResume clears it.
 */
package com.telsanex.v5.main.home.energy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telsanex.networkmodule.bean.statistics.EnergyBody;
import com.telsanex.networkmodule.bean.statistics.EnergyRecord;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.energy.BaseEnergyActivity;
import com.telsanex.v5.main.home.energy.adpater.EnergyPieFragmentPageAdapter;

import java.util.ArrayList;
import java.util.List;

//首页 > 能源 > 能耗占比
public class EnergyProportionFragment extends BaseChartFragment {
    @BindView(R.id.indicator_1)
    ImageView indicator1;
    @BindView(R.id.indicator_2)
    ImageView indicator2;
    @BindView(R.id.indicator_3)
    ImageView indicator3;
    @BindView(R.id.chart_viewpager)
    ViewPager chartViewpager;
    @BindView(R.id.textView5)
    TextView tipTitle;
    @BindView(R.id.energy_total)
    TextView tipValue;
    private EnergyPieFragmentPageAdapter energyPieFragmentPageAdapter;
    /**
     * Holds one slice of records per pager page. The same list object is given to the adapter in
     * onCreate and is only cleared and refilled, never reassigned, so that reference stays the one
     * being updated.
     */
    private ArrayList<ArrayList<EnergyRecord>> dataLists = new ArrayList<>();

    /**
     * Seeds three empty slices so each page has a list before any data arrives.
     */
    public EnergyProportionFragment() {
        dataLists.clear();
        dataLists.add(new ArrayList<>());
        dataLists.add(new ArrayList<>());
        dataLists.add(new ArrayList<>());
    }

    /**
     * Blocks the page-change listener from the time initView runs until onResume; see initView.
     */
    private boolean initState = false;

    private void clearIndicator() {
        indicator1.setSelected(false);
        indicator2.setSelected(false);
        indicator3.setSelected(false);
    }

    /**
     * Builds a period label from chartType and the page index, then appends the energy-consumption
     * suffix. Index 0 takes the *_3 string and index 2 the *_1 string, so chartType 1 with index 0
     * gives day_3 followed by energy_consumption. A chartType other than 1, 5, 2 or 3, or an index
     * outside 0–2, yields the suffix alone.
     */
    private String getTabBottomText(int tabIndex) {
        StringBuilder textBuilder = new StringBuilder();
        if (chartType == 1) {
            if (tabIndex == 0) {
                textBuilder.append(getString(R.string.day_3));
            }
            if (tabIndex == 1) {
                textBuilder.append(getString(R.string.day_2));
            }
            if (tabIndex == 2) {
                textBuilder.append(getString(R.string.day_1));
            }
        }
        if (chartType == 5) {
            if (tabIndex == 0) {
                textBuilder.append(getString(R.string.week_3));
            }
            if (tabIndex == 1) {
                textBuilder.append(getString(R.string.week_2));
            }
            if (tabIndex == 2) {
                textBuilder.append(getString(R.string.week_1));
            }
        }
        if (chartType == 2) {
            if (tabIndex == 0) {
                textBuilder.append(getString(R.string.month_3));
            }
            if (tabIndex == 1) {
                textBuilder.append(getString(R.string.month_2));
            }
            if (tabIndex == 2) {
                textBuilder.append(getString(R.string.month_1));
            }
        }
        if (chartType == 3) {
            if (tabIndex == 0) {
                textBuilder.append(getString(R.string.year_3));
            }
            if (tabIndex == 1) {
                textBuilder.append(getString(R.string.year_2));
            }
            if (tabIndex == 2) {
                textBuilder.append(getString(R.string.year_1));
            }
        }


        textBuilder.append(getString(R.string.energy_consumption));
        return textBuilder.toString();
    }



    /**
     * Rebuilds the three page slices from the records. For chartType 2 the records go through
     * getMonthListData first; otherwise they are copied as given. The result is padded and then
     * cut in order into three runs of pointCount/3 records each.
     */
    private void initPieChartValuesData(List<EnergyRecord> beans) {
        dataLists.clear();
        List<EnergyRecord> dataList = new ArrayList<>();
        if(chartType == 2){
            dataList = getMonthListData(beans);
        }else {
            dataList.addAll(beans);
        }
        // Padding with empty EnergyRecord objects makes every index below pointCount exist, so the
        // slicing loop below never reads past the end.
        for(int i = dataList.size(); i<pointCount; i++){
            dataList.add(new EnergyRecord());
        }
        Log.e("lake","initPieChartValuesData MAX_SUM: "+pointCount);
        // Integer division: pointCount 30 gives slices 0–9, 10–19 and 20–29. With 32, the last two
        // points fall in no slice, and records beyond pointCount are likewise left out.
        int pageSize = pointCount/3;
        Log.e("lake","initPieChartValuesData pageSize: "+pageSize);
        // split the points evenly across the three pages
        for(int i = 0; i<3; i++){
            ArrayList<EnergyRecord> list = new ArrayList<>();
            for(int j = i*pageSize; j<(i+1)*pageSize; j++){
                list.add(dataList.get(j));
            }
            dataLists.add(list);
        }
        Log.e("lake","initPieChartValuesData: "+dataList.size());
            Log.e("lake","dataLists: "+dataLists.size());
        // Posted to run after the current work on this thread. It refreshes the tip, moves the
        // pager to energyType and tells the adapter the slices changed; nothing happens while the
        // adapter is null.
        new Handler().post(() -> {
            if (energyPieFragmentPageAdapter != null) {
                initTipText(energyType);
                setTipValues();
                chartViewpager.setCurrentItem(energyType);
                energyPieFragmentPageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the tip title to the period label for position, followed by the energy-consumption
     * suffix and a colon. Returns early when the fragment is not attached, because getString needs
     * an attached fragment.
     */
    private void initTipText(int position) {
        StringBuffer sb = new StringBuffer();

        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (chartType == 1) {
            if (position == 0) {
                sb.append(getString(R.string.day_3));
            }
            if (position == 1) {
                sb.append(getString(R.string.day_2));
            }
            if (position == 2) {
                sb.append(getString(R.string.day_1));
            }
        }
        if (chartType == 5) {
            if (position == 0) {
                sb.append(getString(R.string.week_3));
            }
            if (position == 1) {
                sb.append(getString(R.string.week_2));
            }
            if (position == 2) {
                sb.append(getString(R.string.week_1));
            }

        }
        if (chartType == 2) {
            if (position == 0) {
                sb.append(getString(R.string.month_3));
            }
            if (position == 1) {
                sb.append(getString(R.string.month_2));
            }
            if (position == 2) {
                sb.append(getString(R.string.month_1));
            }

        }
        if (chartType == 3) {
            if (position == 0) {
                sb.append(getString(R.string.year_3));
            }
            if (position == 1) {
                sb.append(getString(R.string.year_2));
            }
            if (position == 2) {
                sb.append(getString(R.string.year_1));
            }
        }
        sb.append(getString(R.string.energy_consumption) + ": ");
        tipTitle.setText(sb);

    }

    /**
     * Clears all three indicators, then selects the one matching position; a position outside 0–2
     * leaves none selected.
     */
    private void selectIndicator(int position) {
        clearIndicator();
        if (position == 0) {
            indicator1.setSelected(true);
        }
        if (position == 1) {
            indicator2.setSelected(true);
        }
        if (position == 2) {
            indicator3.setSelected(true);
        }
    }

    /**
     * Shows the adapter's total for the current page in tipValue. When the host is a
     * BaseEnergyActivity, it also passes energyType on through updateBottomTabType.
     */
    private void setTipValues() {
        String dataSum = energyPieFragmentPageAdapter.getTotalValues(energyType);
        tipValue.setText(dataSum);

        if (getActivity() instanceof BaseEnergyActivity) {
            ((BaseEnergyActivity) getActivity()).updateBottomTabType(energyType);
        }
    }

    @Override
    protected void initView() {
        chartViewpager.setAdapter(energyPieFragmentPageAdapter);
        // A limit of 2 keeps both other pages alive beside the shown one, so all three pages exist
        // at once.
        chartViewpager.setOffscreenPageLimit(2);

        selectIndicator(energyType);
        initState = true;

        // The body updates energyType, the tip and the indicators only after onResume has cleared
        // initState. Selections made earlier, including the one triggered by setCurrentItem below,
        // return early.
        chartViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (initState) {
                    return;
                }

                energyType = position;
                initTipText(energyType);
                setTipValues();
                selectIndicator(energyType);

            }
        });
        // The listener is still blocked at this point, so setTipValues is called directly to fill
        // the tip for the starting page.
        chartViewpager.setCurrentItem(energyType);
        setTipValues();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so it exists before initView hands it to the pager; it receives dataLists,
        // which later data refills update.
        energyPieFragmentPageAdapter = new EnergyPieFragmentPageAdapter(getActivity(), getChildFragmentManager(), dataLists);
    }

    @Override
    public void onResume() {
        super.onResume();

        initState = false;

    }


    @Override
    protected void onChartDataSet(EnergyBody body) {
        // updateChartType runs even when body is null, so chartType is refreshed first; a null
        // body leaves the current slices untouched.
        updateChartType();
        if (body == null){
            return;
        }
        initPieChartValuesData(body.getEnergyRecords());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_energy_proportion;
    }

}
