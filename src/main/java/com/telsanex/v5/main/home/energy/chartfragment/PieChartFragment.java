/*
 * Draws a donut pie chart of energy use split over ten categories for one list of records.
 * newInstance stores the records in the argument Bundle, and onCreate reads them back into
 * energyRecordArrayList. onCreateView inflates the layout, binds the chart and then calls
 * initValue, so the records must be in place before the view is created. initValue styles the
 * chart and hands the records to updateValues, which turns them into slices through getPieData and
 * either refreshes the existing data set or builds a new one.
 */
package com.telsanex.v5.main.home.energy.chartfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.networkmodule.bean.statistics.EnergyRecord;
import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.List;

public class PieChartFragment extends Fragment {
    private static final String ARG_DATA = "energy_data";


    @BindView(R.id.pie_chart)
    PieChart chart;
    private ArrayList<EnergyRecord> energyRecordArrayList;
    /**
     * Slice labels by index, matching CValue1 to CValue10; index 9 is the slice that small
     * categories are merged into.
     */
    private String[] parties = new String[]{
            "灯光", "插座", "空调", "热水器", "取暖器", "冰箱", "洗衣机", "", "", "其他"
    };


    /**
     * Totals each of the ten CValue fields over all records, then emits one entry per category
     * that is large enough, labelled from parties by the same index.
     */
    private ArrayList<PieEntry> getPieData(List<EnergyRecord> list) {
        float lightValues = 0;
        float socketvalues = 0;
        float airConditinValues = 0;
        float heaterValues = 0;
        float warmerValues = 0;
        float refrigeratorValues = 0;
        float washerValues = 0;
        float val8Values = 0;
        float val9Values = 0;
        float othersValues = 0;
        float value = 0.0F;
        for (EnergyRecord record : list) {
            lightValues += record.getFloatCValue1();
            socketvalues += record.getFloatCValue2();
            airConditinValues += record.getFloatCValue3();
            heaterValues += record.getFloatCValue4();
            warmerValues += record.getFloatCValue5();
            refrigeratorValues += record.getFloatCValue6();
            washerValues += record.getFloatCValue7();
            val8Values += record.getFloatCValue8();
            val9Values += record.getFloatCValue9();
            othersValues += record.getFloatCValue10();
        }

        float[] totalFloatValues = new float[10];
        totalFloatValues[0] = lightValues;
        totalFloatValues[1] = socketvalues;
        totalFloatValues[2] = airConditinValues;
        totalFloatValues[3] = heaterValues;
        totalFloatValues[4] = warmerValues;
        totalFloatValues[5] = refrigeratorValues;
        totalFloatValues[6] = washerValues;
        totalFloatValues[7] = val8Values;
        totalFloatValues[8] = val9Values;
        totalFloatValues[9] = othersValues;

        // value is the grand total used as the percentage base. It is taken before any merging,
        // and merging only moves amounts into index 9, so the base does not change during the
        // loop.
        for (float f : totalFloatValues) {
            value += f;
        }

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        boolean isFilterItem = true;
        for (int i = 0; i < totalFloatValues.length; i++) {
            if (totalFloatValues[i] > 1e-06) {
                isFilterItem = false;
            }

            if (totalFloatValues[i] < 1e-06) continue;
            // Merged amounts land in index 9, which the loop visits last, so that slice includes
            // them. With totals of 97, 2 and 1 for indexes 0, 1 and 9, index 1 is 2% and moves
            // over, giving slices of 97 and 3. Index 9 itself is never merged, whatever its share.
            float p = (totalFloatValues[i] * 100 / value);
            // slices below 3% are merged into "others"
            if (i < 9 && p < 3) {
                totalFloatValues[9] += totalFloatValues[i];
                totalFloatValues[i] = 0.0f;
            } else {
                entries.add(new PieEntry(totalFloatValues[i], parties[i]));
            }
        }
        // When no total exceeds 1e-06 the result is empty. This also drops an entry made from a
        // total of exactly 1e-06, which passes the skip test but never clears the flag.
        if (isFilterItem) {
            entries = new ArrayList<>();
        }
        return entries;
    }

    private void initValue() {
        // Slice values are shown as shares of the whole, through the PercentFormatter set in
        // updateValues.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        // Full-screen devices get wider side offsets and no top or bottom offset; other devices
        // get narrower sides plus vertical padding.
        if(DensityUtils.isAllScreenDevice(getActivity())){
            chart.setExtraOffsets(30, 0.f, 30, 0.f);
        }else {
            chart.setExtraOffsets(20, 10.f, 20, 10.f);
        }

        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.TRANSPARENT);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleRadius(0);
        chart.setHoleRadius(48f);
        chart.setDrawCenterText(true);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);
        updateValues(energyRecordArrayList);
        chart.getLegend().setEnabled(false);
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(12f);
        chart.animateY(500, Easing.EaseInOutQuad);
    }

    public PieChartFragment() {
        // Required empty public constructor
    }


    public static PieChartFragment newInstance(ArrayList<EnergyRecord> data) {
        PieChartFragment fragment = new PieChartFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * If the chart already holds a data set, only its entries are swapped. Otherwise the data set,
     * its styling and the PieData are built. invalidate runs in both cases to redraw the chart.
     */
    private void updateValues(ArrayList<EnergyRecord> data) {
        ArrayList<PieEntry> values = getPieData(data);
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            chart.getData().getDataSetByIndex(0).setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // This label is not shown, because initValue disables the legend.
            PieDataSet dataSet = new PieDataSet(values, "Election Results");

            dataSet.setDrawIcons(false);

            dataSet.setValueLinePart1Length(0.6f);
            dataSet.setValueLinePart2Length(0.3f);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setUsingSliceColorAsValueLineColor(true);
            dataSet.setSliceSpace(0);
            dataSet.setIconsOffset(new MPPointF(0, 40));
            dataSet.setSelectionShift(12f);
            // Ten colours, one per possible slice. The chart picks them by entry order, so a
            // slice's colour follows its position in the filtered list, not its category.
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#f8c979"));
            colors.add(Color.parseColor("#ffa200"));
            colors.add(Color.parseColor("#ff6e00"));
            colors.add(Color.parseColor("#f8c979"));
            colors.add(Color.parseColor("#ffa200"));
            colors.add(Color.parseColor("#ff6e00"));
            colors.add(Color.parseColor("#f8c979"));
            colors.add(Color.parseColor("#ffa200"));
            colors.add(Color.parseColor("#ff6e00"));
            colors.add(Color.parseColor("#f8c979"));
            dataSet.setColors(colors);

            PieData pieData = new PieData(dataSet);
            pieData.setValueFormatter(new PercentFormatter(chart));
            pieData.setValueTextSize(11f);
            pieData.setValueTextColor(Color.WHITE);
            chart.setData(pieData);
            // Passing null clears any highlighted slice.
            chart.highlightValues(null);
        }
        chart.invalidate();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            energyRecordArrayList = getArguments().getParcelableArrayList(ARG_DATA);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_pie_chart, container, false);
        // Binding must come before initValue, which reads the chart field.
        ButterKnife.bind(this, view);
        initValue();
        return view;
    }


}
