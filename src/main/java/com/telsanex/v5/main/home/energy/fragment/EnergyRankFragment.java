/*
 * Shows energy-consumption rankings for three consecutive periods as three ViewPager pages, with a
 * title built from the chart period and rankType. onRankDataSet sorts the records and groups them
 * by recordTime in arrayListMap. sortListByDate then builds the date keys for the current period
 * and the two before it, and setSortedData fills dataList with one group per key, oldest first. A
 * posted task then refreshes the title, the pager and the adapter. dataList is the list given to
 * the adapter in onCreate, so it is cleared and refilled rather than replaced. Page changes update
 * energyType, the title and the indicators only after onResume clears initState, which initView
 * sets.
 */
package com.telsanex.v5.main.home.energy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telsanex.networkmodule.bean.statistics.EnergyChartRecord;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.energy.BaseEnergyActivity;
import com.telsanex.v5.main.home.energy.adpater.EnergyRankFragmentPageAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EnergyRankFragment extends BaseChartFragment {
    @BindView(R.id.rank_view_pager)
    ViewPager rankViewPager;
    @BindView(R.id.indicator_1)
    ImageView indicator1;
    @BindView(R.id.indicator_2)
    ImageView indicator2;
    @BindView(R.id.indicator_3)
    ImageView indicator3;
    @BindView(R.id.nenghaopaiming)
    TextView tipTitle;
    private EnergyRankFragmentPageAdapter energyRankFragmentPageAdapter;

    /**
     * Groups records by recordTime. LinkedHashMap keeps keys in the order they are first seen in
     * the sorted records; onRankDataSet clears it before each rebuild.
     */
    private Map<String,ArrayList<EnergyChartRecord>> arrayListMap = new LinkedHashMap<>();

    private boolean initState = false;
    /**
     * Stays "1" when no arguments are set. It chooses the title wording and is passed to the
     * adapter.
     */
    private String rankType = "1";
    private static final String ARG_TYPE ="energy_type";
    /**
     * One group of records per page: index 0 is the oldest period and index 2 the current one.
     */
    private ArrayList<ArrayList<EnergyChartRecord>> dataList = new ArrayList<>();

    /**
     * Seeds three empty groups so each page has a list before data arrives.
     */
    public EnergyRankFragment() {
        dataList.add(new ArrayList<>());
        dataList.add(new ArrayList<>());
        dataList.add(new ArrayList<>());
    }

    /**
     * Stores type in the fragment arguments, and onCreate reads it back into rankType. Fragment
     * arguments survive recreation of the fragment, unlike constructor parameters.
     */
    public static EnergyRankFragment newInstance(String type) {
        EnergyRankFragment fragment = new EnergyRankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private void clearIndicator() {
        indicator1.setSelected(false);
        indicator2.setSelected(false);
        indicator3.setSelected(false);
    }

    /**
     * Appends each record to the list for its recordTime, creating that list the first time the
     * key is seen. It then collects the groups in map order and hands them to sortListByDate,
     * which rebuilds dataList.
     */
    private void initDateEnergyChartRecordMap(List<EnergyChartRecord> beans) {
        for (EnergyChartRecord bean:beans){
            ArrayList<EnergyChartRecord> list = arrayListMap.get(bean.getRecordTime());
            if (list == null){
                list = new ArrayList<>();
                arrayListMap.put(bean.getRecordTime(),list);
            }
            list.add(bean);
        }
        ArrayList<ArrayList<EnergyChartRecord>> dateDataList = new ArrayList<>();
        for (Map.Entry<String,ArrayList<EnergyChartRecord>> map:arrayListMap.entrySet()){
            Log.e("lake","initDateEnergyChartRecordMap: "+map.getKey());
            dateDataList.add(map.getValue());
        }
        sortListByDate(dateDataList);
        Log.e("lake","initDateEnergyChartRecordMap: "+dataList.size());
        // Posted to run after the current work on this thread. It touches the pager only when both
        // the pager and the adapter exist.
        new Handler().post(() -> {
            initTipText(energyType);
            setBottomTip();
            if (rankViewPager != null && energyRankFragmentPageAdapter != null) {
                rankViewPager.setCurrentItem(energyType);
                energyRankFragmentPageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the title from three parts: the period label for position, the rankType wording ("1",
     * "2" or "3"; any other value adds nothing) and the ranking suffix. Returns early when the
     * fragment is not attached, because getString needs an attached fragment.
     */
    private void initTipText(int position) {
        StringBuffer sb = new StringBuffer();
        if(!isAdded()){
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

        if (rankType.equals("1")) {
            sb.append(getString(R.string.floor_name));

        } else if (rankType.equals("2")) {
            sb.append(getString(R.string.room));
        } else if (rankType.equals("3")) {
            sb.append(getString(R.string.tb_device));
        }
        sb.append(getString(R.string.energy_consumption_ranking));
        tipTitle.setText(sb);
    }

    /**
     * Clears all three indicators, then selects the one for position; a position outside 0–2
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
     * Passes the current page index to a BaseEnergyActivity host; other hosts are ignored.
     */
    private void setBottomTip() {
        if (getActivity() instanceof BaseEnergyActivity) {
            ((BaseEnergyActivity) getActivity()).updateBottomTabType(energyType);
        }
    }

    /**
     * The parameter shadows the field: this.dataList is the field being rebuilt, and one entry is
     * added for each date in the order given.
     */
    private void setSortedData(ArrayList<ArrayList<EnergyChartRecord>> dataList,String... dates){
        this.dataList.clear();
        for (String date : dates){
            addDataList(dataList,date);
        }
    }

    /**
     * Inside this method, dataList is the field, not dDataList. A group matches when its first
     * record's recordTime equals date. Since groups come from distinct map keys, at most one group
     * can match; when none does, an empty list is added. Each date therefore adds exactly one
     * entry, and three dates give three pages.
     */
    private void addDataList(ArrayList<ArrayList<EnergyChartRecord>> dDataList,String date){
        boolean hasZERO = false;
        for (ArrayList<EnergyChartRecord> datas:dDataList){
            // Null or empty groups are skipped, because get(0) would fail on them.
            if (datas == null || datas.size() == 0){
                continue;
            }
            if (datas.get(0).getRecordTime().equals(date)){
                dataList.add(datas);
                hasZERO = true;
            }
        }
        if (!hasZERO){
            dataList.add(new ArrayList<>());
        }
    }

    /**
     * Formats keys for the current period and the two before it as strings that are matched
     * exactly against recordTime. It passes them oldest first, so page 0 is the oldest period and
     * page 2 the current one.
     */
    private void sortListByDate(ArrayList<ArrayList<EnergyChartRecord>> dataList){

        Calendar calendar = Calendar.getInstance();
        String date1 = "";
        String date2 = "";
        String date3 = "";
        SimpleDateFormat sdf;
        switch (chartType){
            case 1:
                // The yyyy-M-d pattern has no zero padding, so a recordTime must use that exact
                // form to match. Each step back subtracts one day.
                sdf = new SimpleDateFormat("yyyy-M-d");
                date1 = sdf.format(calendar.getTime());//今天
                calendar.add(Calendar.DATE,-1);
                date2 = sdf.format(calendar.getTime());//昨天
                calendar.add(Calendar.DATE,-1);
                date3 = sdf.format(calendar.getTime());//前天
                break;
            case 5:
                // Weeks start on Monday, and each key is the calendar year and the week number
                // joined by a slash, so week 7 gives a key ending in "/7". The year is read from
                // the same calendar after each step back.
                calendar.setFirstDayOfWeek(Calendar.MONDAY);
                int week1 = calendar.get(Calendar.WEEK_OF_YEAR);
                int year1 = calendar.get(Calendar.YEAR);
                date1 = year1+"/"+week1;//本周

                calendar.add(Calendar.WEEK_OF_YEAR,-1);
                int week2 = calendar.get(Calendar.WEEK_OF_YEAR);
                int year2 = calendar.get(Calendar.YEAR);
                date2 = year2+"/"+week2;

                calendar.add(Calendar.WEEK_OF_YEAR,-1);
                int week3 = calendar.get(Calendar.WEEK_OF_YEAR);
                int year3 = calendar.get(Calendar.YEAR);
                date3 = year3+"/"+week3;
                break;
            case 2:
                // The yyyy-M pattern is also unpadded. Stepping back by MONTH through Calendar
                // moves into the previous year when needed.
                sdf = new SimpleDateFormat("yyyy-M");
                date1 = sdf.format(calendar.getTime());//本月
                calendar.add(Calendar.MONTH,-1);
                date2 = sdf.format(calendar.getTime());//上月
                calendar.add(Calendar.MONTH,-1);
                date3 = sdf.format(calendar.getTime());//上上月
                break;
            case 3:
                sdf = new SimpleDateFormat("yyyy");
                date1 = sdf.format(calendar.getTime());//今年
                calendar.add(Calendar.YEAR,-1);
                date2 = sdf.format(calendar.getTime());//去年
                calendar.add(Calendar.YEAR,-1);
                date3 = sdf.format(calendar.getTime());//前年
                break;

        }
        setSortedData(dataList,date3,date2,date1);
    }

    @Override
    protected void initView() {
        rankViewPager.setAdapter(energyRankFragmentPageAdapter);
        // A limit of 2 keeps all three pages alive at once.
        rankViewPager.setOffscreenPageLimit(2);

        selectIndicator(energyType);
        initState = true;

        // Returns early until onResume clears initState, so the setCurrentItem call below does not
        // run this body.
        rankViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (initState) {
                    return;
                }

                energyType = position;
                initTipText(energyType);
                setBottomTip();

                selectIndicator(energyType);
            }
        });
        // The listener is blocked at this point, so the bottom tab is updated directly.
        rankViewPager.setCurrentItem(energyType);
        setBottomTip();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments rankType keeps "1". The adapter is created after this step because it
        // takes rankType.
        if (getArguments() !=null){
            rankType = getArguments().getString(ARG_TYPE);
        }
        energyRankFragmentPageAdapter = new EnergyRankFragmentPageAdapter(getContext(), getChildFragmentManager(), dataList, rankType);
    }

    @Override
    public void onResume() {
        super.onResume();

        initState = false;
    }

    @Override
    protected void onRankDataSet(List<EnergyChartRecord> beans) {
        if (beans == null){
            return;
        }
        Collections.sort(beans);
        arrayListMap.clear();
        dataList.clear();
        initDateEnergyChartRecordMap(beans);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_energy_rank;
    }
}
