/*
 * Shows energy records as a bar chart split into three equal pages of pointCount bars, with totals
 * of use and cost for the page in view. Data arrives in onChartDataSet and becomes parallel bar
 * and price lists. setData and setRangeLabel then draw the bars and fill the header from the slice
 * of those lists that belongs to pageIndex. Touch handling decides when a bar marker may show; on
 * finger lift, onChartScrollEvent snaps the view to a page boundary, moves pageIndex and tells the
 * host activity. chartType, pointCount and energyBody drive every step, so they must be current
 * before data is drawn.
 */
package com.telsanex.v5.main.home.energy.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.telsanex.networkmodule.bean.statistics.EnergyBody;
import com.telsanex.networkmodule.bean.statistics.EnergyRecord;
import com.telsanex.v5.R;
import com.telsanex.v5.device.quantized.SimpleMarkerView;
import com.telsanex.v5.device.quantized.formatters.LineTimeValueFormatter;
import com.telsanex.v5.main.home.energy.BaseEnergyActivity;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ElectricityFragment extends BaseChartFragment {

    /**
     * The seven view fields are filled by the generated binding class and cleared by its unbind,
     * so they are null before binding and after unbinding.
     */
    @BindView(R.id.energy_value)
    TextView energyValue;

    @BindView(R.id.energy_type)
    TextView energyType;

    @BindView(R.id.pricing_value)
    TextView pricingValue;

    @BindView(R.id.pricing_unit)
    TextView pricingUnit;

    @BindView(R.id.chart1)
    BarChart chart;

    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    @BindView(R.id.energy_date)
    TextView date;

    /**
     * Marker drawn over a selected bar; it gets its date type on each data set and its currency
     * unit in initPowerPriceUnit.
     */
    SimpleMarkerView markerView;

    /**
     * Top of the left axis, about 1.4 times the largest value; it becomes 500 when no value is
     * positive.
     */
    private float max_show_y_values = 500f;

    /**
     * True until the first data set is drawn, which scrolls with a 1000 ms animation; later data
     * sets jump without animation.
     */
    private boolean first = true;

    /**
     * The chart page shown: 2 is the current period, 1 and 0 the two before it.
     */
    private int pageIndex = 2;

    /**
     * Host activity; range labels are skipped while it is null, and limit lines are skipped while
     * it is null or finishing.
     */
    private Activity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_electricity;
    }

    /**
     * One bar per point: real records first, then zero padding up to pointCount.
     */
    private List<BarEntry> entryList = new ArrayList<>();
    /**
     * Prices kept index for index with entryList, so one [start, end) range slices both lists.
     */
    private List<Float> priceList =new ArrayList<>();

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {

        // The cast makes a host of any other type fail here with a ClassCastException.
        activity = (BaseEnergyActivity) getActivity();

        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDragEnabled(true);
        chart.setDragDecelerationEnabled(false);
        chart.setDrawValueAboveBar(false);
        chart.setHighlightFullBarEnabled(false);
        // Zooming the x axis by 3 shows one third of the points at a time, which is one of the
        // three pages that pageIndex selects.
        chart.zoom(3f, 1f, 0, 0);
        chart.setBottomLineVisible(true);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);

        leftAxis.setTextColor(Color.parseColor("#ffcbcbcb"));
        leftAxis.setAxisLineColor(Color.parseColor("#ffcbcbcb"));

        leftAxis.setDrawGridLines(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setTextColor(Color.parseColor("#ffcbcbcb"));
        xAxis.setAxisLineColor(Color.parseColor("#ffcbcbcb"));

        // Starting at -0.5 keeps the first bar, centred on x 0, fully visible; initLimitLine sets
        // the matching maximum of pointCount - 0.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setDrawGridLines(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisLineColor(Color.parseColor("#ffcbcbcb"));
        rightAxis.setDrawGridLines(false);

        markerView = new SimpleMarkerView(getActivity());
        markerView.setChartView(chart);
        chart.setMarker(markerView);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entries without a record, either padding or records with no values, show the tip
                // layout instead of a marker.
                if (e.getData() == null) {
                    tipLayout.setVisibility(View.VISIBLE);
                } else {
                    EnergyRecord r = (EnergyRecord) e.getData();
                    Utils.getTelsaNexFormatDecimalNumber("" + r.getFloatValue1());
                    Utils.getTelsaNexFormatDecimalNumber("" + r.getFloatValue2());

                    boolean v1 = r.getFloatValue1() > 0;
                    boolean v2 = r.getFloatValue2() > 0;
                    // The marker stays only when the bar has a positive use or price and the touch
                    // began outside the ignored zone; otherwise the highlight is removed so no
                    // marker is drawn.
                    if ((v1 || v2) && isShow) {
                        tipLayout.setVisibility(View.GONE);
                    } else {
                        chart.highlightValue(null);
                        tipLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected() {
                tipLayout.setVisibility(View.VISIBLE);
            }
        });

        chart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                float y = event.getY();
                float x = event.getX();

                // touches in the top part of the chart or near the left axis are not handled
                if ((int) (y / chart.getHeight() * 100) < 24 || x < 60) {
                    chart.highlightValues(null);
                    isShow = false;
                    return false;
                }
                isShow = true;
                // The chart gets the event directly because returning true from this listener
                // would otherwise keep its own drag and highlight handling from running.
                view.onTouchEvent(event);
                float mDownX = 0;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mDownX = event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > 5) {
                    hideMarkerView();
                }

                // The scroll position is turned into a page change only on finger lift.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onChartScrollEvent();
                }
                return true;
            }
        });
    }

    @Override
    protected void onChartDataSet(final EnergyBody energyBody) {
        // Posting defers the work to a later turn of this thread's message queue. updateChartType
        // must run first because the marker, the limit lines and the labels all read chartType.
        new Handler().post(() -> {
            updateChartType();
            if (null != markerView) markerView.setDateType(chartType);
            hideMarkerView();
            // A null body still updates the chart type and hides the marker, but keeps the
            // previous bars.
            if (energyBody == null) return;
            List<EnergyRecord> rs = energyBody.getEnergyRecords();
            initChartValuesData(rs);
        });
    }

    /**
     * 隐藏MarkVew
     */
    private boolean isShow = true;

    /**
     * Clearing the highlight removes the marker; the tip layout is shown in its place.
     */
    private void hideMarkerView() {
        chart.highlightValue(null);
        tipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化图表值
     */
    private void initChartValuesData(List<EnergyRecord> energyRecords) {

        entryList.clear();
        priceList.clear();

        Log.e("lake", "initChartValuesData: " + energyRecords.size());

        // For chartType 2 the records are first reshaped by getMonthListData and only then
        // indexed.
        if (chartType == 2) {
            energyRecords = getMonthListData(energyRecords);
        }

        float max = 0f;
        float min = 0f;
        for (int i = 0; i < energyRecords.size(); i++) {
            min = energyRecords.get(i).getFloatValue1();
            if (min > 0.00001) {
                break;
            }
        }
        for (int i = 0; i < energyRecords.size(); i++) {

            float val = energyRecords.get(i).getFloatValue1();
            float valPrice = energyRecords.get(i).getFloatValue2();
            // max is taken from the raw values before clamping, so it only grows for positive
            // values.
            max = Math.max(val, max);

            // Values under 0.00001, negatives included, are drawn with zero height.
            if (val < 0.00001) {
                val = 0f;
            }

            if (valPrice < 0.00001) {
                valPrice = 0f;
            }
            // A record is attached to its bar only when it has values; the selection listener
            // treats a null payload as nothing to show.
            entryList.add(new BarEntry(i, val, energyRecords.get(i).hasNoValues() ? null : energyRecords.get(i)));
            priceList.add(valPrice);
        }

        // Padding bars carry no payload, so selecting one shows the tip layout; when there are at
        // least pointCount records, no padding is added.
        for (int i = energyRecords.size(); i < pointCount; i++) {
            float val = (float) (0);
            entryList.add(new BarEntry(i, val));
            priceList.add(0f);
        }


        // The axis top is 1.4 times the maximum, rounded up to one decimal: a maximum of 3.21
        // gives ceil(44.94) = 45, so 4.5.
        max_show_y_values = (int) Math.ceil(max * 14f) / 10.0f;
        if (max_show_y_values < 0.00001) {
            max_show_y_values = 500.0f;
        }

        initLimitLine();
        setData(entryList);

        // With pointCount 72, w is 24. On the first load, pageIndex 2 scrolls to 48; later loads
        // jump to 47.5, the left edge of the bar at 48.
        if (first) {
            first = false;
            float w =  pointCount / 3.0f;
            float xIndex = pageIndex * w ;

            Log.e("lake", "onChartScrollEvent: " + xIndex);
            Log.e("lake", "onChartScrollEvent: " + pageIndex);

            chart.moveViewToAnimated(xIndex, 0, YAxis.AxisDependency.LEFT, 1000);
            setRangeLabel();

        } else {
            float w =  pointCount / 3.0f;
            float xIndex = pageIndex * w - 0.5f;
            chart.moveViewToX(xIndex);
        }

        // Keeps the host's bottom tab in step with the page shown.
        updateBottomTab(pageIndex);

        chart.invalidate();
    }

    private void initLimitLine() {

        XAxis xAxis = chart.getXAxis();

        // The formatter and label counts are set again on every call because chartType can change
        // between data sets.
        xAxis.setValueFormatter(new LineTimeValueFormatter(chartType));

        if (chartType == 1) {
            xAxis.setLabelCount(8);
            xAxis.setLabelXOffset(0.4f);
        } else {
            xAxis.setLabelXOffset(0f);

            if (chartType == 5) {
                xAxis.setLabelCount(7);
            }
            if (chartType == 2) {
                xAxis.setLabelCount(31);
                xAxis.setLabelXOffset(0.7f);
            }
            if (chartType == 3) {
                xAxis.setLabelCount(12);
            }

        }

        // Bars sit on the integers 0 to pointCount - 1, so a range of -0.5 to pointCount - 0.5
        // leaves half a bar of margin on each side.
        xAxis.setAxisMaximum(pointCount - 0.5f);
        // Old lines are removed first so a new data set does not stack them; if the activity is
        // gone, the axis is left with none.
        xAxis.removeAllLimitLines();
        if (activity == null || activity.isFinishing()) return;
        for (int i = 0; i <= pointCount; i++) {

            // Lines at i + 0.5 fall between neighbouring bars.
            LimitLine limitLine = new LimitLine((float) i + 0.5f);

            limitLine.enableDashedLine(12F, 4F, 0F);
            if (chartType == 1) {

                // For chartType 1, every third line (i = 2, 5, 8 and so on) is darker and drawn
                // behind the bars.
                if ((i + 1) % 3 == 0) {
                    limitLine.setDrawLimitBottomLineBehindData(true);
                    limitLine.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                } else {
                    limitLine.setDrawLimitBottomLineBehindData(false);
                    limitLine.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                }
            }

            if (chartType == 3 || chartType == 5) {
                limitLine.setDrawLimitBottomLineBehindData(true);
                limitLine.setLineColor(getResources().getColor(R.color.color_D8D8D8));
            }

            if (chartType == 2) {
                // For chartType 2 the points form three 31-slot months, oldest first: i = 40 gives
                // month 1, the previous month, and day 10.
                int month = (i + 1) / 31;
                Calendar calendar1 = Calendar.getInstance();
                if (month == 1) {
                    calendar1.add(Calendar.MONTH, -1);
                } else if (month == 0) {
                    calendar1.add(Calendar.MONTH, -2);
                }
                int maxDay = calendar1.getActualMaximum(Calendar.DATE);

                int day = (i + 1) % 31;
                // Within the month's length, a Saturday gets the darker line drawn behind the
                // bars; other days and slots past the month's end get the light line.
                if (day <= maxDay) {
                    calendar1.set(Calendar.DAY_OF_MONTH, day);
                    int dayOfWeek = calendar1.get(Calendar.DAY_OF_WEEK);
                    if (dayOfWeek == Calendar.SATURDAY) {
                        limitLine.setDrawLimitBottomLineBehindData(true);
                        limitLine.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                    } else {
                        limitLine.setDrawLimitBottomLineBehindData(false);
                        limitLine.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                    }
                } else {
                    limitLine.setDrawLimitBottomLineBehindData(false);
                    limitLine.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                }
            }
            xAxis.addLimitLine(limitLine);
        }
    }

    /**
     * 当图表滚动之后，存储当前显示的index，作为初始化图表的依据。
     */
    private void onChartScrollEvent() {

        // How far, in points, the view must move past the current page start before the page
        // changes; the threshold differs by chartType.
        float scrollCount = 0f;

        if (chartType == 1) {
            scrollCount = 2f;
        } else if (chartType == 2) {
            scrollCount = 2.5f;
        } else if (chartType == 3) {
            scrollCount = 1f;
        } else {
            scrollCount = 0.5f;
        }

        float w =  pointCount / 3.0f;
        // The x value at the left edge of the viewport after the drag.
        float lowestIndex = chart.getLowestVisibleX();
        float xIndex = pageIndex * w - 0.5f;;

        float offsetCount = lowestIndex -xIndex;

        // Example with pointCount 72 and chartType 1: w is 24 and pageIndex 1 gives a start of
        // 23.5. A drag that leaves lowestIndex at 27 is 3.5 past it, which is above 2, so the view
        // snaps to ceil(27 / 24) * 24 - 0.5 = 47.5 and pageIndex becomes 2.
        if (offsetCount > scrollCount){
            // 滚动下一页
            xIndex = (float) Math.ceil((double) lowestIndex / w) * w -0.5f;
            pageIndex = pageIndex+1;
            setRangeLabel();
            updateBottomTab(pageIndex);

        }else if (offsetCount < -scrollCount){
            // 滚动上一页
            xIndex = (float) Math.floor((double) lowestIndex / w) * w -0.5f;
            pageIndex = pageIndex-1;
            setRangeLabel();
            updateBottomTab(pageIndex);

        }

        Log.e("lake", "onChartScrollEvent lowestIndex: " + lowestIndex);
        Log.e("lake", "onChartScrollEvent lastIndex: " + xIndex);
        // Without a page change, xIndex is still the current page start, so a short drag snaps
        // back.
        chart.moveViewToAnimated(xIndex, 0, YAxis.AxisDependency.LEFT, 550);
    }

    private void setData(List<BarEntry> values) {

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMaximum(max_show_y_values);

        BarDataSet set1;

        // The data set is created once; later calls replace its values and notify both the data
        // and the chart so their bounds are recalculated.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();


        } else {

            set1 = new BarDataSet(values, "Statistics Vienna 2014");
            set1.setDrawIcons(false);

            int startColor = Color.parseColor("#ffea6b0e");

            set1.setColors(new int[]{startColor});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            // A bar width of 0.6 of each one-unit slot leaves gaps, and the limit lines at the
            // half steps fall in them.
            data.setBarWidth(0.6f);
            chart.setData(data);
        }

        setRangeLabel();
    }

    private void setRangeLabel() {

        // getString needs an attached fragment, so labels are skipped before attach and after
        // detach.
        if (!isAdded() || activity == null) return;

        Calendar calendar1 = Calendar.getInstance();
        String str = "";
        int startIndex = 0;
        int endIndex = 0;
        // Each chartType maps pageIndex to a label, a [startIndex, endIndex) slice and a calendar
        // moved back by whole days, months, years or weeks. The slices assume pages of 24, 31, 12
        // and 7 points. An unknown type or page leaves the label empty and the range 0 to 0, which
        // gives zero totals.
        if (chartType == 1) {

            if (pageIndex == 2) {
                str = getString(R.string.day_1);
                startIndex = 48;
                endIndex = 72;
            } else if (pageIndex == 1) {
                str = getString(R.string.day_2);

                startIndex = 24;
                endIndex = 48;

                calendar1.add(Calendar.DATE, -1);
            } else if (pageIndex == 0) {
                str = getString(R.string.day_3);

                startIndex = 0;
                endIndex = 24;
                calendar1.add(Calendar.DATE, -2);
            }
        } else if (chartType == 2) {
            if (pageIndex == 2) {
                str = getString(R.string.month_1);

                startIndex = 62;
                endIndex = 93;
            } else if (pageIndex == 1) {
                str = getString(R.string.month_2);
                startIndex = 31;
                endIndex = 62;
                calendar1.add(Calendar.MONTH, -1);
            } else if (pageIndex == 0) {
                str = getString(R.string.month_3);

                startIndex = 0;
                endIndex = 31;
                calendar1.add(Calendar.MONTH, -2);
            }

        } else if (chartType == 3) {
            if (pageIndex == 2) {
                str = getString(R.string.year_1);

                startIndex = 24;
                endIndex = 36;

            } else if (pageIndex == 1) {
                str = getString(R.string.year_2);

                startIndex = 12;
                endIndex = 24;
                calendar1.add(Calendar.YEAR, -1);
            } else if (pageIndex == 0) {
                str = getString(R.string.year_3);

                startIndex = 0;
                endIndex = 12;
                calendar1.add(Calendar.YEAR, -2);
            }
        } else if (chartType == 5) {
            if (pageIndex == 2) {
                str = getString(R.string.week_1);

                startIndex = 14;
                endIndex = 21;
            } else if (pageIndex == 1) {
                str = getString(R.string.week_2);

                startIndex = 7;
                endIndex = 14;
                calendar1.add(Calendar.WEEK_OF_YEAR, -1);
            } else if (pageIndex == 0) {
                str = getString(R.string.week_3);

                calendar1.add(Calendar.WEEK_OF_YEAR, -2);
                startIndex = 0;
                endIndex = 7;
            }
        }

        // The day format is the default; types 3, 5 and 2 overwrite it below.
        date.setText(getString(R.string.energy_date_day, calendar1));

        if (chartType == 3) {
            date.setText(getString(R.string.energy_date_year, calendar1));
        }

        if (chartType == 5) {
            // getCurrentMonday moves calendar1 to the Monday before getPreviousSunday reads it,
            // because concatenation evaluates left to right. The second call therefore adds 0 + 6
            // days and yields the Sunday of the same week.
            date.setText(getCurrentMonday(calendar1) + " ~ " + getPreviousSunday(calendar1));

        }

        if (chartType == 2) {
            date.setText(getString(R.string.energy_date_month, calendar1));
        }

        List<BarEntry> list = null;

        // When the lists are shorter than the slice end, the totals keep their previous text.
        if (entryList.size() >= endIndex) {
            list = entryList.subList(startIndex, endIndex);
        }

        List<Float> plist = null;

        if (priceList.size() >= endIndex) {
            plist = priceList.subList(startIndex, endIndex);
        }


        energyType.setText(str + getResources().getString(R.string.power_used) + "(kWh)");

        if (list != null) {
            float sumCos_value = getSumValue(list);
            String format_value = String.format("%.2f", sumCos_value);
            energyValue.setText(getFormatValue(sumCos_value));
        }

        //转换单位
        initPowerPriceUnit();

        if (plist != null) {
            float sumPrice_value = getPriceSumValue(plist);
            String format_price_value = String.format("%.2f", sumPrice_value);
            pricingValue.setText(getFormatValue(sumPrice_value));
        }
    }

    private void initPowerPriceUnit() {

        // The currency symbol comes from energyBody's pricing; without pricing, the unit text and
        // the marker unit stay as they were.
        if (energyBody != null && energyBody.getPowerPricing() != null) {
            pricingUnit.setText(getString(R.string.total_energy_cost) + "(" + energyBody.getPowerPricing().getTelsaNexCurrencySymbol() + ")");
            markerView.setUnit(getActivity(), energyBody.getPowerPricing().getTelsaNexCurrencySymbol());
        }
    }

    /**
     * Sums only values above 0.00001; an empty priceList as a whole forces the result to 0.
     */
    private float getPriceSumValue(List<Float> sumLists) {
        float value = 0f;
        for (Float f : sumLists) {
            if (f > 0.00001) {
                value += f;
            }
        }

        if (priceList.size() == 0) {
            value = 0;
        }

        return value;
    }

    /**
     * Same rule as getPriceSumValue, applied to bar heights and to an empty entryList.
     */
    private float getSumValue(List<BarEntry> sumLists) {
        float value = 0f;
        for (BarEntry f : sumLists) {

            float y = f.getY();

            if (y > 0.00001) {
                value += y;
            }
        }
        if (entryList.size() == 0) {
            value = 0;
        }

        return value;
    }

    private String getFormatValue(float value) {
        return String.format("%.2f", value);
    }


    /**
     * Moves cal itself to the Monday of its week before formatting, so the caller sees the changed
     * date afterwards.
     */
    private String getCurrentMonday(Calendar cal) {

        int mondayPlus = this.getMondayPlus(cal);
        cal.add(Calendar.DATE, mondayPlus);
        return getString(R.string.energy_date_day, cal);

    }

    /**
     * Returns the day offset to the Monday of a Monday-first week: Wednesday (4) gives -2, and
     * Sunday (1) gives -6, so Sunday counts as the end of the previous week.
     */
    private int getMondayPlus(Calendar cal) {
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // 1:周日
        // 2:周一...
        // 7:周六
        if (dayOfWeek == 1) {
            return -6;
        } else {
            return 2 - dayOfWeek;
        }
    }

    /**
     * Adds the Monday offset plus 6 days to reach that week's Sunday; this also changes cal.
     */
    private String getPreviousSunday(Calendar cal) {
        int mondayPlus = this.getMondayPlus(cal);
        cal.add(Calendar.DATE, mondayPlus + 6);

        return getString(R.string.energy_date_day, cal);
    }

    //底部导航选择
    private void updateBottomTab(int pageIndex) {
        // A host that is not a BaseEnergyActivity is skipped, which also covers a detached
        // fragment whose getActivity is null.
        if (getActivity() instanceof BaseEnergyActivity) {
            BaseEnergyActivity energyActivity = (BaseEnergyActivity) getActivity();
            energyActivity.updateBottomTabType(pageIndex);
        }
    }
}
