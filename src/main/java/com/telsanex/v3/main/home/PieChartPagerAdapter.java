/*
 * Builds a three-page ViewPager adapter in which each page is a donut PieChart that splits one
 * period's energy records across ten category values. instantiateItem inflates a page, setPieChart
 * styles it and wires its selection listener, and setPieChartData builds the slices from
 * getTotalValue and getSingleValue. Both of those read the same record list in per-page index
 * ranges chosen by mType. Each page's real values per slice are kept in mValuesMap, so the
 * selection listener can show a slice's actual kWh rather than the chart's percentage. The Context
 * must be an Activity, because setPieChart casts it to read the screen size.
 */
package com.telsanex.v3.main.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.telsanex.core.gson.power.EnergyRecord;
import com.telsanex.core.util.Utils;
import com.telsanex.v3.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class PieChartPagerAdapter extends PagerAdapter implements OnChartGestureListener{

    /**
     * Share of the page total that categories 1 to 9 must reach to get their own slice; smaller
     * amounts are folded into the category 10 slice. With a total of 50 kWh the cut-off is 1.5
     * kWh.
     */
    private static final float MIN_PERCENTAGE = 0.03f;

    private Context mContext;

    /**
     * Selects how records are grouped: 1, 2, 3 and 5 are handled by the switch statements below.
     * Any other value falls back to 24 records per page with an empty time label.
     */
    private int mType;
    /**
     * Read in consecutive index ranges, one range per page with page 0 first. Indices past the end
     * are skipped, so a short or null list gives totals of zero.
     */
    private ArrayList<EnergyRecord> mEnergyRecords;

    /**
     * Running total of the categories too small for their own slice. It is reset at the start of
     * each setPieChartData call and only has meaning during that call.
     */
    private float mOtherData;
    /**
     * Maps a page to the real values of its slices, in the same order as the chart's x indices, so
     * index e.getXIndex() finds the selected slice's value.
     */
    private Map<Integer, ArrayList<Float>> mValuesMap;

    public PieChartPagerAdapter(Context context, int type, ArrayList<EnergyRecord> energyRecords) {
        this.mContext = context;
        this.mType = type;
        this.mEnergyRecords = energyRecords;
        this.mValuesMap = new HashMap<>();
    }

    /**
     * Returning POSITION_NONE makes notifyDataSetChanged drop every page, so instantiateItem runs
     * again and each chart is rebuilt from the current records.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pie_chart, null);
        final PieChart pieChart = (PieChart) view.findViewById(R.id.piechart);
        pieChart.setDrawMarkerViews(false);
        pieChart.setOnChartGestureListener(this);
        pieChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The chart handles the event itself first; returning true then reports every
                // touch as consumed by this listener.
                v.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                        }
                    }, 500);
                }
                return true;
            }
        });
        // setPieChart reads the title through getTotalValue and installs the listener that reads
        // mValuesMap. setPieChartData then fills mValuesMap for this page before any tap can reach
        // that listener.
        setPieChart(pieChart, position);
        setPieChartData(pieChart, position);
        // The view itself is the key returned to the ViewPager; isViewFromObject and destroyItem
        // rely on that identity.
        container.addView(view);
        return view;
    }

    private void setPieChart(final PieChart chart, final int page) {
        // In percent mode each slice shows its share of the total, so the factor of 100 applied to
        // entry values in setPieChartData does not change the labels.
        chart.setUsePercentValues(true);
        chart.setDescription("");
        chart.setDescriptionPosition(0f, 0f);
        chart.setExtraOffsets(5, 10, 5, 5);

        // The resting center text is the page's period and total; the listener below swaps it for
        // a slice's details and restores it when nothing is selected.
        chart.setCenterText(getTitle(page));
        chart.setCenterTextSize(22f);
        chart.setCenterTextColor(Color.BLACK);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);

        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);
        chart.setRotationAngle(-90);
        chart.setRotationEnabled(false);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // The real kWh comes from mValuesMap, since the entry value holds the value times
                // 100. Both branches of setPieChartData store a list for the page, so this lookup
                // has one to read.
                String yValue = Utils.getTelsaNexFormatDecimalNumber(String.valueOf(mValuesMap.get(page).get(e.getXIndex())));
                chart.setCenterText(chart.getXValue(e.getXIndex()) + "\n" + yValue + "kwh");
            }

            @Override
            public void onNothingSelected() {
                chart.setCenterText(getTitle(page));
            }
        });

        chart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // Requires mContext to be an Activity; any other Context fails this cast. The box size is
        // the display width divided by 2.5, so a 1080-pixel-wide screen gives 432.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        float width = size.x/2.5f;

        chart.setBoxSize(width);
        chart.setDescriptionPosition(100f, 80f);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.NULL);
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
    }

    /**
     * Builds the resting center text: the localized category line filled with the page's time
     * label, then either the no-data string or the formatted total in kWh. A total of exactly 0,
     * which includes a null or too-short record list, selects the no-data text.
     */
    public String getTitle(int page){
        String title = "";
        float value = getTotalValue(page);

        if(value == 0){
            title = String.format(mContext.getString(R.string.category_energy), getTimeLabel(page)) + "\n" + mContext.getString(R.string.no_data);
        }else {
            String yValue = Utils.getTelsaNexFormatDecimalNumber(String.valueOf(value));
            title = String.format(mContext.getString(R.string.category_energy), getTimeLabel(page)) + "\n" + yValue + "kWh";
        }

        return title;
    }

    /**
     * Maps mType and page to a label resource. Pages 0, 1 and 2 use the _3, _2 and _1 resources of
     * each type, and an unknown type or a page outside 0 to 2 gives an empty string.
     */
    public String getTimeLabel(int page){
        String timeLabel = "";
        switch (mType){
            case 1:
                if(page == 0){
                    timeLabel = mContext.getString(R.string.day_3);
                }
                else if(page == 1){
                    timeLabel = mContext.getString(R.string.day_2);
                }
                else if(page == 2){
                    timeLabel = mContext.getString(R.string.day_1);
                }
                break;
            case 2:
                if(page == 0){
                    timeLabel = mContext.getString(R.string.month_3);
                }
                else if(page == 1){
                    timeLabel = mContext.getString(R.string.month_2);
                }
                else if(page == 2){
                    timeLabel = mContext.getString(R.string.month_1);
                }
                break;
            case 3:
                if(page == 0){
                    timeLabel = mContext.getString(R.string.year_3);
                }
                else if(page == 1){
                    timeLabel = mContext.getString(R.string.year_2);
                }
                else if(page == 2){
                    timeLabel = mContext.getString(R.string.year_1);
                }
                break;
            case 5:
                if(page == 0){
                    timeLabel = mContext.getString(R.string.week_3);
                }
                else if(page == 1){
                    timeLabel = mContext.getString(R.string.week_2);
                }
                else if(page == 2){
                    timeLabel = mContext.getString(R.string.week_1);
                }
                break;
            default:
                break;
        }
        return timeLabel;
    }

    /**
     * Sums all ten category values over the page's record range. The result is the denominator for
     * the slice shares and the total shown in the title.
     */
    public float getTotalValue(int page){
        float data = 0;
        // Records per page for the non-month types; type 2 sets 31 here but takes its range from
        // calendar month lengths instead.
        int count = 24;
        switch (mType){
            case 1:
                count = 24;
                break;
            case 2:
                count = 31;
                break;
            case 3:
                count = 12;
                break;
            case 5:
                count = 7;
                break;
            default:
                break;
        }

        if (mEnergyRecords != null && page >= 0) {
            if(mType == 2){
                // months differ in length, so the page range is derived from the calendar
                Calendar calendar = Calendar.getInstance();
                // Steps back 2 - page months, so max is the length of the page's own month: page 2
                // is the current month and page 0 the month two back.
                for (int i = 0; i < 2 - page; i++) {
                    calendar.add(Calendar.MONTH, -1);
                }
                int max = calendar.getActualMaximum(Calendar.DATE);

                int min = 0;
                calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -3);
                // The start index adds the lengths of the earlier pages' months, oldest first; for
                // page 0 this is 0.
                for (int i = 0; i < page; i++) {
                    calendar.add(Calendar.MONTH, 1);
                    min += calendar.getActualMaximum(Calendar.DATE);
                }

                // This range is not derived the same way as in getSingleValue, but for month type
                // the pie total and the per-category sums cover the same records.
                for (int i = min; i < max+min; i++) {
                    if (i < mEnergyRecords.size()) {
                        data += mEnergyRecords.get(i).getFloatCValue1();
                        data += mEnergyRecords.get(i).getFloatCValue2();
                        data += mEnergyRecords.get(i).getFloatCValue3();
                        data += mEnergyRecords.get(i).getFloatCValue4();
                        data += mEnergyRecords.get(i).getFloatCValue5();
                        data += mEnergyRecords.get(i).getFloatCValue6();
                        data += mEnergyRecords.get(i).getFloatCValue7();
                        data += mEnergyRecords.get(i).getFloatCValue8();
                        data += mEnergyRecords.get(i).getFloatCValue9();
                        data += mEnergyRecords.get(i).getFloatCValue10();
                    }
                }
            }else {
                // Fixed-size blocks: with type 5, count is 7 and page 1 reads indices 7 to 13;
                // with type 1, page 2 reads indices 48 to 71.
                for (int i = count * page; i < count * (page + 1); i++) {
                    if (i < mEnergyRecords.size()) {
                        data += mEnergyRecords.get(i).getFloatCValue1();
                        data += mEnergyRecords.get(i).getFloatCValue2();
                        data += mEnergyRecords.get(i).getFloatCValue3();
                        data += mEnergyRecords.get(i).getFloatCValue4();
                        data += mEnergyRecords.get(i).getFloatCValue5();
                        data += mEnergyRecords.get(i).getFloatCValue6();
                        data += mEnergyRecords.get(i).getFloatCValue7();
                        data += mEnergyRecords.get(i).getFloatCValue8();
                        data += mEnergyRecords.get(i).getFloatCValue9();
                        data += mEnergyRecords.get(i).getFloatCValue10();
                    }
                }
            }
        }
        return data;
    }

    /**
     * Sums one category column over the page's records. The type argument selects getFloatCValue1
     * to 10, and any other value adds nothing and returns 0. For non-month types it reads the same
     * blocks of count records as getTotalValue.
     */
    public float getSingleValue(int page, int type){
        float data = 0;
        int count = 24;
        switch (mType){
            case 1:
                count = 24;
                break;
            case 2:
                count = 31;
                break;
            case 3:
                count = 12;
                break;
            case 5:
                count = 7;
                break;
            default:
                break;
        }

        if(mType == 2){
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, 1);
            int max1 = calendar.getActualMaximum(Calendar.DATE);
            // Shifts back one month, then one more, so max2 measures the previous month and max3
            // the month two back.
            calendar.add(Calendar.MONTH, -1);
            int max2 = calendar.getActualMaximum(Calendar.DATE);
            calendar.add(Calendar.MONTH, -1);
            int max3 = calendar.getActualMaximum(Calendar.DATE);
            int min = 0, max = 0;
            // Pages take consecutive inclusive ranges in calendar order. With months of 30, 31 and
            // 30 days (two back, previous, current), page 0 reads 0 to 29, page 1 reads 30 to 60
            // and page 2 reads 61 to 90.
            if(page == 0){
                min = 0;
                max = max3 - 1;
            }
            else if(page == 1){
                min = max3;
                max = max3 + max2 - 1;
            }
            else if(page == 2){
                min = max3+max2;
                max = max3 + max2 + max1- 1;
            }

            if (mEnergyRecords != null && page >= 0) {
                // max is already computed as last-index, so it is included.
                for (int i = min; i <= max; i++) {
                    if (i < mEnergyRecords.size()) {
                        switch (type) {
                            case 1:
                                data += mEnergyRecords.get(i).getFloatCValue1();
                                break;
                            case 2:
                                data += mEnergyRecords.get(i).getFloatCValue2();
                                break;
                            case 3:
                                data += mEnergyRecords.get(i).getFloatCValue3();
                                break;
                            case 4:
                                data += mEnergyRecords.get(i).getFloatCValue4();
                                break;
                            case 5:
                                data += mEnergyRecords.get(i).getFloatCValue5();
                                break;
                            case 6:
                                data += mEnergyRecords.get(i).getFloatCValue6();
                                break;
                            case 7:
                                data += mEnergyRecords.get(i).getFloatCValue7();
                                break;
                            case 8:
                                data += mEnergyRecords.get(i).getFloatCValue8();
                                break;
                            case 9:
                                data += mEnergyRecords.get(i).getFloatCValue9();
                                break;
                            case 10:
                                data += mEnergyRecords.get(i).getFloatCValue10();
                                break;
                        }
                    }
                }
            }
        }else {
            if (mEnergyRecords != null && page >= 0) {
                for (int i = count * page; i < count * (page + 1); i++) {
                    if (i < mEnergyRecords.size()) {
                        switch (type) {
                            case 1:
                                data += mEnergyRecords.get(i).getFloatCValue1();
                                break;
                            case 2:
                                data += mEnergyRecords.get(i).getFloatCValue2();
                                break;
                            case 3:
                                data += mEnergyRecords.get(i).getFloatCValue3();
                                break;
                            case 4:
                                data += mEnergyRecords.get(i).getFloatCValue4();
                                break;
                            case 5:
                                data += mEnergyRecords.get(i).getFloatCValue5();
                                break;
                            case 6:
                                data += mEnergyRecords.get(i).getFloatCValue6();
                                break;
                            case 7:
                                data += mEnergyRecords.get(i).getFloatCValue7();
                                break;
                            case 8:
                                data += mEnergyRecords.get(i).getFloatCValue8();
                                break;
                            case 9:
                                data += mEnergyRecords.get(i).getFloatCValue9();
                                break;
                            case 10:
                                data += mEnergyRecords.get(i).getFloatCValue10();
                                break;
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Turns the page's totals into slice entries, labels and colors, records each slice's real
     * value in mValuesMap, and hands the result to the chart.
     */
    private void setPieChartData(PieChart chart, int page) {
        int count = 0;

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<String> xVals = new ArrayList<String>();
        ArrayList<Integer> colors = new ArrayList<Integer>();

        float data = getTotalValue(page);

        mOtherData = 0;
        ArrayList<Float> valuesList = new ArrayList<>();
        // With no data, a single zero-valued slice with no label is drawn so the chart still has
        // an entry. mValuesMap gets one 0, so a tap still finds a value.
        if(data == 0){
            count = 1;
            for (int i = 0; i < count; i++) {
                xVals.add("");
                yVals1.add(new BarEntry(0, i));
                valuesList.add(.0f);
                mValuesMap.put(page, valuesList);
            }

            colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "01"));
        }else {
            // Each getSingleValue call walks the page's records once, so this block reads the
            // range ten times.
            float data1 = getSingleValue(page, 1);
            float data2 = getSingleValue(page, 2);
            float data3 = getSingleValue(page, 3);
            float data4 = getSingleValue(page, 4);
            float data5 = getSingleValue(page, 5);
            float data6 = getSingleValue(page, 6);
            float data7 = getSingleValue(page, 7);
            float data8 = getSingleValue(page, 8);
            float data9 = getSingleValue(page, 9);
            float data10 = getSingleValue(page, 10);

            // A category gets a slice only when it is positive and at least 3% of the total. count
            // is the new entry's x index and also the position of its color and real value, which
            // keeps the three lists aligned. For example, a total of 200 with data1 = 5 gives
            // 0.025, so the 5 goes to mOtherData instead.
            if(data1 > 0 && data1/data >= MIN_PERCENTAGE){
                xVals.add(mContext.getString(R.string.energy_c_value_1));
                yVals1.add(new BarEntry(data1*100, count));
                valuesList.add(data1);
                count++;
                colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "01"));
            }else {
                mOtherData = mOtherData + data1;
            }

            if(data2 > 0 && data2/data >= MIN_PERCENTAGE){
                xVals.add(mContext.getString(R.string.energy_c_value_2));
                yVals1.add(new BarEntry(data2*100, count));
                valuesList.add(data2);
                count++;
                colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "02"));
            }else {
                mOtherData = mOtherData + data2;
            }

            if(data3 > 0 && data3/data >= MIN_PERCENTAGE){
                xVals.add(mContext.getString(R.string.energy_c_value_3));
                yVals1.add(new BarEntry(data3*100, count));
                valuesList.add(data3);
                count++;
                colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "05"));
            }else {
                mOtherData = mOtherData + data3;
            }

            if(data4 > 0 && data4/data >= MIN_PERCENTAGE){
                xVals.add(mContext.getString(R.string.energy_c_value_4));
                yVals1.add(new BarEntry(data4*100, count));
                valuesList.add(data4);
                count++;
                colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "08"));
            }else {
                mOtherData = mOtherData + data4;
            }

            if(data5 > 0 && data5/data >= MIN_PERCENTAGE){
                xVals.add(mContext.getString(R.string.energy_c_value_5));
                yVals1.add(new BarEntry(data5*100, count));
                valuesList.add(data5);
                count++;
                colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "03"));
            }else {
                mOtherData = mOtherData + data5;
            }

            if(data6 > 0 && data6/data >= MIN_PERCENTAGE){
                xVals.add(mContext.getString(R.string.energy_c_value_6));
                yVals1.add(new BarEntry(data6*100, count));
                valuesList.add(data6);
                count++;
                colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "02"));
            }else {
                mOtherData = mOtherData + data6;
            }

            if(data7 > 0 && data7/data >= MIN_PERCENTAGE){
                xVals.add(mContext.getString(R.string.energy_c_value_7));
                yVals1.add(new BarEntry(data7*100, count));
                valuesList.add(data7);
                count++;
                colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "02"));
            }else {
                mOtherData = mOtherData + data7;
            }

            if(data8 > 0 && data8/data >= MIN_PERCENTAGE){
                xVals.add(mContext.getString(R.string.energy_c_value_8));
                yVals1.add(new BarEntry(data8*100, count));
                valuesList.add(data8);
                count++;
                colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "02"));
            }else {
                mOtherData = mOtherData + data8;
            }

            if(data9 > 0 && data9/data >= MIN_PERCENTAGE){
                xVals.add(mContext.getString(R.string.energy_c_value_9));
                yVals1.add(new BarEntry(data9*100, count));
                valuesList.add(data9);
                count++;
                colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "02"));
            }else {
                mOtherData = mOtherData + data9;
            }

            // small shares are merged into the last category
            if(mOtherData + data10 > 0){
                // This slice is drawn whenever the merged amount plus data10 is positive, with no
                // 3% floor. For example, data10 = 4 with 3 merged gives a slice worth 7.
                xVals.add(mContext.getString(R.string.energy_c_value_10));
                yVals1.add(new BarEntry((mOtherData + data10)*100, count));
                valuesList.add(mOtherData + data10);
                count++;
                colors.add(com.telsanex.v3.util.Utils.getDeviceColor(mContext, "04"));
            }
            // Replaces any earlier list for this page, so taps on a rebuilt page read the new
            // values.
            mValuesMap.put(page, valuesList);
        }

        // create pie data set
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData pieData = new PieData(xVals, dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);

        chart.setData(pieData);
        // Clears any highlighted slice, so the new data is shown with no selection.
        chart.highlightValues(null);
        chart.invalidate();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned as this page's key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Always three pages, matching the three time labels per type and the three month ranges
        // in getSingleValue.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2,
                             float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }
}
