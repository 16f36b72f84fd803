/*
 * Shows a device's statistics history as a paged bar chart with a summary header above it. A range
 * button picks day, week, month or year, and the matching PowerBody is fetched once through
 * StatisticsRequestUtils and cached in its own field. That body is turned into a flat list of bar
 * entries covering three pages, the rightmost page being the newest. The chart is zoomed so one
 * page fills the view, and a drag snaps to the neighbouring page, after which setRangeLabel
 * recomputes the date label, the page totals and, for subtype 9007, the cost. DATE_TYPE, MAX_SUM
 * and curPagePosition are shared by all these steps, so MAX_SUM must be updated before data for a
 * new range is laid out.
 */
package com.telsanex.v5.device.quantized;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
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
import com.google.gson.Gson;
import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.statistics.PowerBody;
import com.telsanex.networkmodule.bean.statistics.PowerDeviceState;
import com.telsanex.networkmodule.bean.statistics.PowerRecord;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseDeviceToolbarActivity;
import com.telsanex.v5.device.quantized.formatters.LineTimeValueFormatter;
import com.telsanex.v5.device.quantized.markers.QuantizedBarMarkerView;
import com.telsanex.v5.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QuantizedBarActivity extends BaseDeviceToolbarActivity {

    @BindView(R.id.chart1)
    BarChart chart;
    @BindView(R.id.dangqian)
    TextView curactive;
    @BindView(R.id.qujian)
    TextView lastactive;
    @BindView(R.id.week_action_size)
    TextView weekActionSize;
    @BindView(R.id.cur_time_value)
    TextView curActiveValue;
    @BindView(R.id.cur_day_value)
    TextView lastActiveValue;
    @BindView(R.id.cur_week_value)
    TextView WeekActiveValue;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.day_btn)
    CheckBox dayBtn;
    @BindView(R.id.week_btn)
    CheckBox weekBtn;
    @BindView(R.id.month_btn)
    CheckBox monthBtn;
    @BindView(R.id.year_btn)
    CheckBox yearBtn;


    /**
     * Total bar slots across the three pages, which is three times the page size for the range
     * (24, 7, 31 or 12); updateMaxNum keeps it in step.
     */
    private int MAX_SUM = 72;
    /**
     * Selected range code as set by onViewClicked: 1 day, 5 week, 2 month, 3 year; the same value
     * is sent as the date type of the records request.
     */
    private int DATE_TYPE = 1;
    /**
     * Index of the page in view, from 0 to 2, where 2 is the newest; page n starts at x = n *
     * MAX_SUM / 3. It is kept when the range changes.
     */
    private int curPagePosition = 0;
    /**
     * Upper bound of the left axis, recomputed from the largest value on each data load.
     */
    private float max_show_y_values = 500f;
    /**
     * True until the first data load, which animates to the newest page.
     */
    private boolean first = true;

    /**
     * Cached responses, one per range; null means not yet fetched, so initRecordData will request
     * it.
     */
    private PowerBody powerBodyDay = null;
    private PowerBody powerBodyWeek = null;
    private PowerBody powerBodyMonth = null;
    private PowerBody powerBodyYear = null;

    /**
     * Bars for all three pages in x order, padded with zero bars up to MAX_SUM; the chart's data
     * set and the header totals both read this list.
     */
    private List<BarEntry> entryList = new ArrayList<>();
    /**
     * Currency labels from the power_price array, indexed by the house currency code minus one.
     */
    private String[] unitSelectArray;
    QuantizedBarMarkerView markerView;
    /**
     * Set to false by the touch listener when a touch lands in the ignored top band or left
     * margin, so a selection made then is dropped instead of shown.
     */
    private boolean isShow = true ;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_quantized_bar;
    }

    /**
     * Sets the initial header visibility: subtype 9017 keeps only the current-total pair, 9007
     * adds the range-total pair, and other subtypes keep the layout's defaults.
     */
    private void checkedDevice() {
        if (device != null) {
            if ("9017".equals(device.getSubType())) {
                curactive.setVisibility(View.VISIBLE);
                lastactive.setVisibility(View.GONE);
                weekActionSize.setVisibility(View.GONE);

                curActiveValue.setVisibility(View.VISIBLE);
                lastActiveValue.setVisibility(View.GONE);
                WeekActiveValue.setVisibility(View.GONE);

            } else if ("9007".equals(device.getSubType())) {
                curactive.setVisibility(View.VISIBLE);
                lastactive.setVisibility(View.GONE);
                weekActionSize.setVisibility(View.VISIBLE);

                curActiveValue.setVisibility(View.VISIBLE);
                lastActiveValue.setVisibility(View.GONE);
                WeekActiveValue.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void initData() {
        setToolbarLeftTextView(getToolbarTitle());
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        // Loaded before any price is formatted, since initPowerPrice indexes this array.
        unitSelectArray = getResources().getStringArray(R.array.power_price);

        // The current house is needed by actionGetRecords, which sends nothing without a home id.
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);


        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setDragEnabled(true);
        chart.setDragDecelerationEnabled(false);
        chart.setDrawValueAboveBar(false);
        chart.setHighlightFullBarEnabled(false);
        // A horizontal zoom of 3 leaves a third of the x range visible, so exactly one of the
        // three pages fills the view; scaling is disabled so the zoom stays at that level.
        chart.zoom(3.0f, 1.0f, 0, 0);

        YAxis leftAxis = chart.getAxisLeft();
        // Y starts at zero; the top is replaced on each load by setData.
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(6);
        leftAxis.setTextColor(Color.parseColor("#ffcbcbcb"));
        leftAxis.setAxisLineColor(Color.parseColor("#ffcbcbcb"));
        leftAxis.setAxisMaximum(max_show_y_values);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisLineColor(Color.parseColor("#ffcbcbcb"));
        rightAxis.setDrawGridLines(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#ffcbcbcb"));
        xAxis.setAxisLineColor(Color.parseColor("#ffcbcbcb"));
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        // Bars are centred on whole x values, so starting at -0.5 shows the first bar in full;
        // initLimitLine sets the matching upper end at MAX_SUM - 0.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setLabelCount(7);

        chart.getLegend().setEnabled(false);

        // The marker shows the selected bar's value and is given the date type on each range
        // change.
        markerView = new QuantizedBarMarkerView(QuantizedBarActivity.this);
        markerView.setChartView(chart); // For bounds control
        chart.setMarker(markerView); // Set the marker to the chart

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Padding bars and records with no values carry no data, so selecting one just
                // restores the summary header.
                if (e.getData() == null) {
                    if ("9017".equals(device.getSubType())) {
                        show9017TopTextValues(true);
                    } else if ("9007".equals(device.getSubType()) || Utils.getDeviceClass(device.getType()) == 1) {
                        show9007TopTextValues(true);
                    } else {
                        showTopTextValues(true);
                    }
                } else {
                    PowerRecord record = (PowerRecord) e.getData();

                    Utils.getTelsaNexFormatDecimalNumber(record.getFloatValue() + "");

                    // A positive value selected by a touch outside the ignored areas hides the
                    // header so the marker can be read; otherwise the selection is cleared and the
                    // header restored. Subtype 9007 and device class 1 share the 9007 header
                    // layout.
                    if (record.getFloatValue() > 0 && isShow) {
                        if ("9017".equals(device.getSubType())) {
                            show9017TopTextValues(false);
                        } else if ("9007".equals(device.getSubType()) || Utils.getDeviceClass(device.getType()) == 1) {
                            show9007TopTextValues(false);
                        } else {
                            showTopTextValues(false);
                        }
                    } else {
                        chart.highlightValue(null);
                        if ("9017".equals(device.getSubType())) {
                            show9017TopTextValues(true);
                        } else if ("9007".equals(device.getSubType()) || Utils.getDeviceClass(device.getType()) == 1) {
                            show9007TopTextValues(true);
                        } else {
                            showTopTextValues(true);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {
                if ("9017".equals(device.getSubType())) {
                    show9017TopTextValues(true);
                } else if ("9007".equals(device.getSubType())) {
                    show9007TopTextValues(true);
                } else {
                    showTopTextValues(true);
                }
            }
        });

        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //计算触摸点在图表高度中的百分比位置，忽略顶部区域和左侧刻度区域的触摸
                float findYposion = event.getY();
                float findXposion = event.getX();
                // Integer percentage of the chart height: for example y = 120 on a 400-pixel chart
                // gives 30 and passes, while y = 80 gives 20 and is ignored.
                float positionPercent = ((float) ((int) (findYposion / chart.getHeight() * 100))) ;

                // Touches in the top 24% or in the leftmost 60 pixels never reach the chart: they
                // clear any highlight and, on release, still snap the view to a page.
                if (positionPercent >= 24 && !(findXposion < 60)) {
                    isShow = true ;
                } else {
                    chart.highlightValues(null);
                    isShow = false ;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onChartScrollEvent();
                    }
                    return true;
                }

                // The event goes to the chart first so its own drag and highlight handling runs;
                // the listener then returns true so nothing else handles it.
                v.onTouchEvent(event);
                float lastX = 0;
                float currentX;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = event.getX();
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    currentX = event.getX();
                    // A horizontal move of more than 5 pixels from lastX clears the highlight and
                    // restores the header while the user drags.
                    if (Math.abs(currentX - lastX) > 5) {
                        hideMarkerView();
                    }
                }
                // Lifting the finger ends a drag, so the view is snapped to a page.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onChartScrollEvent();
                }
                return true;
            }

        });

        // Draws the cached data for the starting day range or fetches it.
        initRecordData();

        checkedDevice();

    }

    /**
     * Clears the highlight and shows the header set that matches the device subtype.
     */
    private void hideMarkerView() {
        chart.highlightValue(null);
        if ("9017".equals(device.getSubType())) {
            show9017TopTextValues(true);
        } else if ("9007".equals(device.getSubType())) {
            show9007TopTextValues(true);
        } else {
            showTopTextValues(true);
        }
    }

    /**
     * Snaps the view to a page after a drag. The anchor of the current page is distance *
     * curPagePosition - 0.5. If the leftmost visible x, truncated to an int, has moved past that
     * anchor by more than the range's trigger distance, the page index changes by one and the
     * anchor moves to the page boundary in that direction. Otherwise the view springs back to the
     * current anchor.
     */
    private void onChartScrollEvent() {

        // Trigger distance in bars: 2 for day, 2.5 for month, 1 for year and 0.5 for week.
        float triggerParams = 0.5f;
        if (DATE_TYPE == 1) {
            triggerParams = 2;
        } else if (DATE_TYPE == 2) {
            triggerParams = 2.5f;
        } else if (DATE_TYPE == 3) {
            triggerParams = 1;
        } else {
            triggerParams = 0.5f;
        }
        float distance = MAX_SUM / 3.0f;
        float page_point_x = distance * curPagePosition;
        page_point_x = page_point_x - 0.5f;
        float currentLowx = (int) chart.getLowestVisibleX();    //获取当前可见区域的最小x值
        float currentHighx = chart.getHighestVisibleX();//获取当前可见区域的最大x值

        // Day example: on page 1 the anchor is 23.5; a lowest visible x of 27 gives 3.5 > 2, so
        // ceil(27 / 24) * 24 - 0.5 = 47.5 and the page becomes 2.
        if (currentLowx - page_point_x > triggerParams) {    //触发往下滑动  triggerParams 触发距离
            hideMarkerView();

            page_point_x = (float) Math.ceil((currentLowx / distance)) * distance;
            page_point_x = page_point_x - 0.5f;                 //同样向下滑动时也是该减去0.5
            curPagePosition++;
            setPageValues();

        } else if (currentLowx - page_point_x < -triggerParams) {    //触发往上滑动

            // Day example: on page 2 the anchor is 47.5; a lowest visible x of 45 gives -2.5 < -2,
            // so floor(45 / 24) * 24 - 0.5 = 23.5 and the page becomes 1.
            hideMarkerView();
            page_point_x = (float) Math.floor((currentLowx / distance)) * distance;
            page_point_x = page_point_x - 0.5f;
            curPagePosition--;
            setPageValues();

        }
        Log.e("QuantizedBar", "onChartScrollEvent: " + page_point_x);
        Log.e("QuantizedBar", "onChartScrollEvent: " + curPagePosition);
        // Runs on every release, so a drag shorter than the trigger distance animates back to
        // where it started.
        chart.moveViewToAnimated(page_point_x, 0, YAxis.AxisDependency.LEFT, 550);   //滑动到目标页

    }

    /**
     * Refreshes the header for the page that curPagePosition now points at.
     */
    private void setPageValues() {
        Log.e("QuantizedBar", "setPageValues: " + curPagePosition);

        setRangeLabel();
    }

    @Override
    protected String getToolbarTitle() {
        // The title is empty when no device is set.
        return device == null ? "" : device.getName();
    }

    /**
     * Rebuilds the date label and header totals for the page in view. The range gives the page
     * size, the page index gives the first x of the page, and the calendar is moved back one
     * period for each page before the newest. Pages outside 0 to 2 get an empty label and a
     * zero-size slice. Example: the month range on page 1 uses entries 31 to 61 and a calendar one
     * month back.
     */
    private void setRangeLabel() {
        int showPageCount = 0;
        int startAxis = 0;
        String date_type_value = "";
        Calendar calendar = Calendar.getInstance();

        String last_action_time = "";
        if (DATE_TYPE == 1) {
            // The last-activity time is not computed for subtype 9007 or device class 1.
            if (powerBodyDay != null && powerBodyDay.getPowerRecords() != null
                    && powerBodyDay.getPowerRecords().size() > 0
                    && !isEnergyDevice()) {
                last_action_time = getLastTimeStr(powerBodyDay.getPowerRecords());
            }

            showPageCount = 24;                        //每页展示24条数据
            // Page 2 is today, page 1 yesterday and page 0 two days ago.
            if (curPagePosition == 2) {
                date_type_value = getString(R.string.day_1);
                startAxis = 48;
            } else if (curPagePosition == 1) {
                date_type_value = getString(R.string.day_2);
                startAxis = 24;
                calendar.add(Calendar.DATE, -1);
            } else if (curPagePosition == 0) {
                date_type_value = getString(R.string.day_3);
                startAxis = 0;
                calendar.add(Calendar.DATE, -2);
            } else {
                date_type_value = "";
                startAxis = 0;
                showPageCount = 0;
            }
        } else if (DATE_TYPE == 5) {
            // For the other ranges the check is on that range's records, but the time is still
            // read from the day records, which must be loaded too.
            if (powerBodyDay != null && powerBodyWeek != null &&
                    powerBodyWeek.getPowerRecords() != null
                    && powerBodyWeek.getPowerRecords().size() > 0
                    && !isEnergyDevice()) {
                last_action_time = getLastTimeStr(powerBodyDay.getPowerRecords());
            }

            showPageCount = 7;
            if (curPagePosition == 2) {
                date_type_value = getString(R.string.week_1);
                startAxis = 14;
            } else if (curPagePosition == 1) {
                date_type_value = getString(R.string.week_2);
                startAxis = 7;
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
            } else if (curPagePosition == 0) {
                date_type_value = getString(R.string.week_3);
                startAxis = 0;
                calendar.add(Calendar.WEEK_OF_YEAR, -2);
            } else {
                date_type_value = "";
                startAxis = 0;
                showPageCount = 0;
            }
        } else if (DATE_TYPE == 2) {
            if (powerBodyDay != null && powerBodyMonth != null
                    && powerBodyMonth.getPowerRecords() != null &&
                    powerBodyMonth.getPowerRecords().size() > 0
                    && !isEnergyDevice()) {
                last_action_time = getLastTimeStr(powerBodyDay.getPowerRecords());
            }

            showPageCount = 31;
            if (curPagePosition == 2) {
                date_type_value = getString(R.string.month_1);
                startAxis = 62;
            } else if (curPagePosition == 1) {
                date_type_value = getString(R.string.month_2);
                startAxis = 31;
                calendar.add(Calendar.MONTH, -1);
            } else if (curPagePosition == 0) {
                date_type_value = getString(R.string.month_3);
                startAxis = 0;
                calendar.add(Calendar.MONTH, -2);
            } else {
                date_type_value = "";
                startAxis = 0;
                showPageCount = 0;
            }
        } else if (DATE_TYPE == 3) {
            if (powerBodyDay != null && powerBodyYear != null
                    && powerBodyYear.getPowerRecords() != null
                    && powerBodyYear.getPowerRecords().size() > 0
                    && !isEnergyDevice()) {
                last_action_time = getLastTimeStr(powerBodyDay.getPowerRecords());
            }

            showPageCount = 12;
            if (curPagePosition == 2) {
                date_type_value = getString(R.string.year_1);
                startAxis = 24;
            } else if (curPagePosition == 1) {
                date_type_value = getString(R.string.year_2);
                startAxis = 12;
                calendar.add(Calendar.YEAR, -1);
            } else if (curPagePosition == 0) {
                date_type_value = getString(R.string.year_3);
                startAxis = 0;
                calendar.add(Calendar.YEAR, -2);
            } else {
                date_type_value = "";
                startAxis = 0;
                showPageCount = 0;
            }
        }
        // The resource's date pattern formats the shifted calendar; the year, week and month
        // ranges replace this text below.
        date.setText(getString(R.string.energy_date_day, calendar));

        if (DATE_TYPE == 3) {
            date.setText(getString(R.string.energy_date_year, calendar));
        }

        if (DATE_TYPE == 5) {
            // Concatenation is evaluated left to right: getCurrentMonday moves the calendar to
            // Monday first, so getPreviousSunday then adds 0 + 6 days from that Monday, and the
            // label spans Monday to Sunday of the shown week.
            date.setText(getCurrentMonday(calendar) + " ~ " + getPreviousSunday(calendar));
        }

        if (DATE_TYPE == 2) {
            date.setText(getString(R.string.energy_date_month, calendar));
        }

        List<BarEntry> list = null;
        // The size check keeps subList from throwing when the entries do not reach the end of the
        // page; the slice is a view into entryList.
        if (entryList.size() >= startAxis + showPageCount) {
            list = entryList.subList(startAxis, startAxis + showPageCount);
        }

        String action_count = "";
        String action_ago_time = "";
        float priceValue = 0;
        String def_currency = getResources().getString(R.string.label_times);
        weekActionSize.setText(date_type_value + getResources().getString(R.string.label_activities));
        if (list != null) {
            priceValue = getSumValue(list);       //计算累计活动次数
            // The count is rounded to a whole number, so a sum of 12.6 shows as 13 followed by the
            // times label.
            action_count = Math.round(priceValue) + def_currency;
            WeekActiveValue.setText(action_count);
        }
        // An empty value or the -999 marker falls back to the no-data-in-three-days text.
        if (!TextUtils.isEmpty(last_action_time) && !"-999".equals(last_action_time)) {   //计算上次时间
            action_ago_time = last_action_time;
            lastActiveValue.setText(action_ago_time);
        } else {
            action_ago_time = getResources().getString(R.string.no_bar_data_three_days);
            lastActiveValue.setText(action_ago_time);
        }

        if (device != null) {
            //累计电量采用用电时的显示电量  单位kwh
            if ("9017".equals(device.getSubType())) {
                //计算累计用水量
                if (list != null) {
                    priceValue = getSumValue(list);
                    // Subtype 9017 shows its page total in cubic metres with two decimals, and
                    // 9007 shows it in kWh.
                    curActiveValue.setText((String.format("%.2f", priceValue)) + "m\u00B3");
                }
                curactive.setText(date_type_value + getResources().getString(R.string.water_used) + "：");        //累计用水量

            } else if ("9007".equals(device.getSubType())) {
                //计算累计用电量
                if (list != null) {
                    priceValue = getSumValue(list);
                    curActiveValue.setText(String.format("%.2f", priceValue) + "kWh");
                }
                curactive.setText(date_type_value + getResources().getString(R.string.power_used) + "：");        //累计用电量
                weekActionSize.setText(getResources().getString(R.string.total_energy_cost) + "：");//累计用电花费
                // For 9007 the range-total row is reused for the energy cost of the same page
                // slice.
                initPowerPrice(startAxis, (startAxis + showPageCount));
                if (markerView != null) {
                    markerView.setDataUintStr(getResources().getString(R.string.power_used) + "(kWh)");
                }
            }
        }

    }

    /**
     * Walks from the end of the list and formats the first record that has a date time as the time
     * elapsed since then. It returns an empty string when no record has one, including for an
     * empty list.
     */
    private String getLastTimeStr(List<PowerRecord> recordlists) {
        String curValueSize = "";
        for (int i = recordlists.size() - 1; i >= 0; i--) {
            PowerRecord powerRecord = recordlists.get(i);
            if (powerRecord != null) {
                String time = powerRecord.getDateTime();
                if (!TextUtils.isEmpty(time)) {
                    long delta_time = TimeUtils.string2Date(time).getTime();
                    String lastActiveTime = Utils.getBetweenTime(this, delta_time);
                    return lastActiveTime;
                }
            }
        }
        return curValueSize;
    }

    /**
     * For subtypes other than 9017 and 9007, which must then be numeric, the current-value text
     * shows the sensor state from the response; the records are then turned into bars.
     */
    private void initChartView(PowerBody powerRecord) {
        PowerDeviceState state = powerRecord.getPowerDeviceState();
        if (state != null) {
            if (device != null && !"9017".equals(device.getSubType()) && !"9007".equals(device.getSubType())) {
                final int type = Integer.parseInt(device.getSubType());
                String currentState = getSensorState(type, state.getSensorState());
                curActiveValue.setText(currentState);
            }
        }

        List<PowerRecord> recordList = powerRecord.getPowerRecords();

        initChartValuesData(recordList);
    }

    /**
     * Caps the left axis at max_show_y_values, then either swaps the values into the existing data
     * set or builds the set on first use. The header is refreshed afterwards because its totals
     * are read from entryList.
     */
    private void setData(final List<BarEntry> list) {

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMaximum(max_show_y_values);

        BarDataSet set1;

        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(list);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            set1 = new BarDataSet(list, "Statistics Vienna 2014");
            set1.setDrawIcons(false);
            int startColor = Color.parseColor("#ffa200");

            set1.setColors(new int[]{startColor});
            List<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);


            BarData data = new BarData(dataSets);
            data.setDrawValues(false);
            // A width of 0.6 leaves room between bars for the separator lines drawn at
            // half-integer x.
            data.setBarWidth(0.6f);
            chart.setData(data);

        }
        setRangeLabel();
    }

    /**
     * true shows the current-total and range-total rows with the last-activity row hidden; false
     * hides all of them while the marker is up.
     */
    private void show9007TopTextValues(boolean bool) {
        curactive.setVisibility(bool ? View.VISIBLE : View.GONE);
        lastactive.setVisibility(View.GONE);
        weekActionSize.setVisibility(bool ? View.VISIBLE : View.GONE);

        curActiveValue.setVisibility(bool ? View.VISIBLE : View.GONE);
        lastActiveValue.setVisibility(View.GONE);
        WeekActiveValue.setVisibility(bool ? View.VISIBLE : View.GONE);

    }

    /**
     * Only the current-total row is ever shown for this subtype.
     */
    private void show9017TopTextValues(boolean bool) {
        curactive.setVisibility(bool ? View.VISIBLE : View.GONE);
        lastactive.setVisibility(View.GONE);
        weekActionSize.setVisibility(View.GONE);

        curActiveValue.setVisibility(bool ? View.VISIBLE : View.GONE);
        lastActiveValue.setVisibility(View.GONE);
        WeekActiveValue.setVisibility(View.GONE);
    }

    /**
     * Shows or hides all six header views together.
     */
    private void showTopTextValues(boolean bool) {
        curactive.setVisibility(bool ? View.VISIBLE : View.GONE);
        lastactive.setVisibility(bool ? View.VISIBLE : View.GONE);
        weekActionSize.setVisibility(bool ? View.VISIBLE : View.GONE);

        curActiveValue.setVisibility(bool ? View.VISIBLE : View.GONE);
        lastActiveValue.setVisibility(bool ? View.VISIBLE : View.GONE);
        WeekActiveValue.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    /**
     * All four buttons are cleared first, so the tapped one ends up as the only one checked. Then
     * the marker learns the new range, the page size is reset and the range's data is drawn or
     * fetched, in that order, because initChartValuesData pads to MAX_SUM.
     */
    @OnClick({R.id.day_btn, R.id.week_btn, R.id.month_btn, R.id.year_btn})
    public void onViewClicked(View view) {
        clearAllCheckBtn();
        switch (view.getId()) {
            case R.id.week_btn:
                DATE_TYPE = 5;
                weekBtn.setChecked(true);
                break;
            case R.id.month_btn:
                DATE_TYPE = 2;
                monthBtn.setChecked(true);
                break;
            case R.id.year_btn:
                DATE_TYPE = 3;
                yearBtn.setChecked(true);
                break;
            case R.id.day_btn:
                DATE_TYPE = 1;
                dayBtn.setChecked(true);
                break;
        }
        if (markerView != null) {
            markerView.setDateType(DATE_TYPE);
        }
        hideMarkerView();
        updateMaxNum();
        initRecordData();
    }

    private void clearAllCheckBtn() {
        dayBtn.setChecked(false);
        weekBtn.setChecked(false);
        monthBtn.setChecked(false);
        yearBtn.setChecked(false);
    }

    /**
     * Three pages of 24 hours, 7 days, 31 day slots or 12 months.
     */
    private void updateMaxNum() {
        if (DATE_TYPE == 1) {
            MAX_SUM = 72;
        } else if (DATE_TYPE == 5) {
            MAX_SUM = 21;
        } else if (DATE_TYPE == 2) {
            MAX_SUM = 93;
        } else if (DATE_TYPE == 3) {
            MAX_SUM = 36;
        }
    }

    /**
     * A cached body is drawn straight away; otherwise it is fetched with the loading dialog and
     * drawn when the response arrives.
     */
    private void initRecordData() {
        PowerBody pb = null;
        if (DATE_TYPE == 1) {
            pb = powerBodyDay;
        } else if (DATE_TYPE == 5) {
            pb = powerBodyWeek;
        } else if (DATE_TYPE == 2) {
            pb = powerBodyMonth;
        } else if (DATE_TYPE == 3) {
            pb = powerBodyYear;
        }

        if (pb == null) {
            actionGetRecords(DATE_TYPE, true);
        } else {
            initChartView(pb);
        }
    }


    /**
     * Rebuilds entryList from the records. The month range is first realigned into 31-slot pages.
     * Values at or below 0.00001 become zero bars, records with no values carry no data, and the
     * list is padded with zero bars to MAX_SUM. The left axis top is 1.4 times the largest value,
     * rounded up to a tenth.
     */
    private void initChartValuesData(List<PowerRecord> list) {
        entryList.clear();
        Log.e("QuantizedBar", "initChartValuesData: " + list.size());
        if (DATE_TYPE == 2) {
            list = getMonthListData(list);
        }
        float findMax = 0;
        float findMin = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getFloatValue() > 0.00001) {
                findMin = list.get(i).getFloatValue();
                break;
            }
        }
        for (int i = 0; i < list.size(); i++) {

            float value = list.get(i).getFloatValue();
            findMax = Math.max(value, findMax);

            if (value > 0.00001) {
                findMin = Math.min(value, findMin);
            }
            value = (value < 0.00001) ? 0f : value;
            entryList.add(new BarEntry(i, value,
                    list.get(i).hasNoValues() ? null : list.get(i)));
        }

        for (int i = list.size(); i < MAX_SUM; i++) {

            entryList.add(new BarEntry(i, 0));
        }

        // Example: a largest value of 3.2 gives ceil(44.8) = 45, so the axis ends at 4.5; a range
        // with no positive value falls back to 500.
        int max = (int) Math.ceil(findMax * 14.0f);
        max_show_y_values = (float) max / 10.0f;

        if (max_show_y_values < 0.00001) {
            max_show_y_values = 500f;
        }

        initLimitLine();

        setData(entryList);

        // The first load animates to the newest page start without the -0.5 offset and refreshes
        // the header. Later loads jump without animation to the current page's anchor, since
        // setData has already refreshed the header.
        if (first == true) {
            first = false;
            curPagePosition = 2;
            float distance = MAX_SUM / 3.0f;
            float page_point_x = distance * curPagePosition;
            Log.e("QuantizedBar", "onChartScrollEvent: " + page_point_x);
            Log.e("QuantizedBar", "onChartScrollEvent: " + curPagePosition);
            chart.moveViewToAnimated(page_point_x, 0, YAxis.AxisDependency.LEFT, 1000);
            setPageValues();
        } else {
            float distance = MAX_SUM / 3.0f;
            float page_point_x = distance * curPagePosition;
            page_point_x = page_point_x - 0.5f;
            chart.moveViewToX(page_point_x);
        }
        chart.invalidate();
    }

    /**
     * Returns the day count of the month of a yyyy-MM-dd HH:mm:ss time, or 30 when parsing fails
     * for any reason, including null input.
     */
    public int getMaxMonthValues(String str) {
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str));
            return instance.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 30;
    }

    /**
     * Lays the records out as three 31-slot pages, one per month, copying each month's days and
     * filling the rest of its page with empty records. Example: with a 30-day first month and a
     * 31-day second month, slots 0 to 29 take records 0 to 29 and slot 30 is empty. Slots 31 to 61
     * take records 30 to 60, and the third page starts at record 61 and is padded where the list
     * ends. The first two months must be fully present in the list.
     */
    public List<PowerRecord> getMonthListData(List<PowerRecord> list) {
        List<PowerRecord> alist = new ArrayList<>();
        int max1 = getMaxMonthValues(list.get(0).getRecordTime());

        for (int i = 0; i < 31; i++) {
            if (i > max1 - 1) {
                alist.add(new PowerRecord());
            } else {
                alist.add(list.get(i));
            }
        }

        int max2 = getMaxMonthValues(list.get(max1).getRecordTime());

        for (int i = max1; i < max1 + 31; i++) {
            if (i - max1 > max2 - 1) {
                alist.add(new PowerRecord());
            } else {
                alist.add(list.get(i));
            }
        }

        int startMax3 = max1 + max2;

        for (int i = startMax3; i < startMax3 + 31; i++) {
            if (i > list.size() - 1) {
                alist.add(new PowerRecord());
            } else {
                alist.add(list.get(i));
            }
        }
        return alist;
    }

    /**
     * Sets the axis formatter and label count for the range, then draws a dashed separator at
     * every half-integer x from 0.5 to MAX_SUM + 0.5, between adjacent bars.
     */
    private void initLimitLine() {
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new LineTimeValueFormatter(DATE_TYPE));
        if (DATE_TYPE == 1) {
            xAxis.setLabelCount(8);
            xAxis.setLabelXOffset(0.4f);
        } else {
            xAxis.setLabelXOffset(0f);
            if (DATE_TYPE == 5) {
                xAxis.setLabelCount(7);
            }
            if (DATE_TYPE == 2) {
                xAxis.setLabelCount(31);
                xAxis.setLabelXOffset(0.7f);
            }
            if (DATE_TYPE == 3) {
                xAxis.setLabelCount(12);
            }
        }

        xAxis.setAxisMaximum(MAX_SUM - 0.5f);


        xAxis.removeAllLimitLines();

        for (int i = 0; i <= MAX_SUM; i++) {
            LimitLine xLimitLine = new LimitLine(i + 0.5f);
            xLimitLine.enableDashedLine(12f, 4f, 0f);

            if (DATE_TYPE == 1 || DATE_TYPE == 3) {

                if (DATE_TYPE == 1) {

                    // In the day range every third separator, after hours 3, 6, 9 and so on, is
                    // drawn darker and behind the data.
                    if ((i + 1) % 3 == 0) {
                        xLimitLine.setDrawLimitBottomLineBehindData(true);
                        xLimitLine.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                    } else {
                        xLimitLine.setDrawLimitBottomLineBehindData(false);
                        xLimitLine.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                    }
                }
                if (DATE_TYPE == 3) {
                    xLimitLine.setDrawLimitBottomLineBehindData(true);
                    xLimitLine.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                }
            } else {

                if (DATE_TYPE == 2) {
                    // The slot index divided into 31s picks the month: 0 for the page two months
                    // back, 1 for the previous month, and 2 or more for the current one.
                    int tian = (i + 1) / 31;
                    Calendar instance = Calendar.getInstance();
                    if (tian == 1) {
                        instance.add(Calendar.MONTH, -1);
                    } else if (tian == 0) {
                        instance.add(Calendar.MONTH, -2);
                    }
                    int actualMaximum = instance.getActualMaximum(Calendar.DATE);

                    // Day number of the bar left of this line: for i = 5 the bar is day 6, and the
                    // line after it is dark when day 6 of that month is a Saturday, so each week
                    // ends on a dark line. Slots past the month's last day get a light line.
                    int i1 = (i + 1) % 31;
                    if (i1 > actualMaximum) {
                        xLimitLine.setDrawLimitBottomLineBehindData(false);
                        xLimitLine.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                    } else {
                        instance.set(Calendar.DATE, i1);
                        int i2 = instance.get(Calendar.DAY_OF_WEEK);
                        if (i2 == Calendar.SATURDAY) {
                            xLimitLine.setDrawLimitBottomLineBehindData(true);
                            xLimitLine.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                        } else {
                            xLimitLine.setDrawLimitBottomLineBehindData(false);
                            xLimitLine.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                        }
                    }
                } else if (DATE_TYPE == 5) {
                    xLimitLine.setDrawLimitBottomLineBehindData(true);
                    xLimitLine.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                }

            }
            xAxis.addLimitLine(xLimitLine);
        }
    }

    /**
     * Fetches the records for a range, ending at the current time, for the current home and
     * device; nothing is sent without a home id or a device number. On success the JSON body
     * becomes a PowerBody and is handed to setRecordData with the requested range, so a late
     * response still lands in the right cache. On failure only the dialog is closed.
     */
    public void actionGetRecords(int data_date_type, boolean isShowDialog) {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeId = mCurHouseInfo.getHomeID();
            if (device != null && device.getDeviceNo() != null) {

                String nodeId = device.getDeviceNo();
                String resourcetype = getResourceType(device.getSubType());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date();
                String dateStr = formatter.format(curDate);
                if (isShowDialog == true) {
                    showWaitDialog(R.string.loading);
                }
                StatisticsRequestUtils.getRecords(this, homeId, String.valueOf(data_date_type), "1",
                        resourcetype, nodeId, "2", dateStr, new MyObserver(this) {
                            @Override
                            public void onSuccess(THResult result) {
                                hideWaitDialog();
                                if (result != null && result.getBody() != null) {
                                    Gson gson = new Gson();
                                    PowerBody pb = gson.fromJson(result.getBody(), PowerBody.class);
                                    if (pb != null) {
                                        setRecordData(data_date_type, pb);
                                    }
                                }
                            }

                            @Override
                            public void onFail(Throwable e, String errorMsg) {
                                hideWaitDialog();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
            }
        }
    }

    /**
     * Adds only values above 0.00001, so zero padding bars add nothing; returns 0 when entryList
     * is empty.
     */
    private float getSumValue(List<BarEntry> list) {
        float sumValue = 0f;
        for (Entry entry : list) {
            float value = entry.getY();
            if (value > 0.00001) {
                sumValue += value;
            }
        }
        return entryList.size() != 0 ? sumValue : 0f;
    }

    /**
     * Sums the cost values from getFloatValue1(false), skipping values at or below 0.00001.
     */
    private float getPriceValue(List<PowerRecord> list) {
        float sumValue = 0f;
        for (PowerRecord powerRecord : list) {

            float value = powerRecord.getFloatValue1(false);
            if (value > 0.00001) {

                sumValue += value;
            }
        }
        return (list.size() != 0) ? sumValue : 0f;
    }

    /**
     * Needs the house settings and the loaded body for the current range. Currency codes 1 to 4
     * pick a label from power_price, and any other code uses the house currency symbol. Month
     * records are aligned to the bar slots by getMonthListData; other ranges get MAX_SUM empty
     * records appended, so the page slice never runs past the end. The cost sum of the slice is
     * shown with two decimals.
     */
    private void initPowerPrice(int startAxis, int endAxis) {
        if (device != null && mCurHouseSetting != null) {
            // The currency setting must be numeric, or parseInt throws.
            int currency = Integer.parseInt(mCurHouseSetting.getSetting().getCurrency());
            String def_currency = mCurHouseSetting.getTelsaNexCurrencySymbol();
            if (currency > 0 && currency < 5) {
                def_currency = unitSelectArray[currency - 1];
            }
            List<PowerRecord> list = null;
            if (DATE_TYPE == 1) {
                list = powerBodyDay.getPowerRecords();
            } else if (DATE_TYPE == 5) {
                list = powerBodyWeek.getPowerRecords();
            } else if (DATE_TYPE == 2) {
                list = powerBodyMonth.getPowerRecords();
            } else if (DATE_TYPE == 3) {
                list = powerBodyYear.getPowerRecords();
            }
            if (list == null) {
                return;
            }
            List<PowerRecord> alistValue = new ArrayList<>(list);
            if (DATE_TYPE == 2) {
                alistValue = getMonthListData(alistValue);
            } else {
                for (int i = 0; i < MAX_SUM; i++) {
                    alistValue.add(new PowerRecord());
                }
            }
            List<PowerRecord> entryList = alistValue.subList(startAxis, endAxis);
            float sumPrice = getPriceValue(entryList);     //计算累计电费
            String result = String.format("%.2f", sumPrice);
            String price_str = String.format(result) + def_currency;
            WeekActiveValue.setText(price_str);
        }
    }

    /**
     * Stores the response in the cache for its range and draws it only if that range is still
     * selected.
     */
    private void setRecordData(int datetype, PowerBody powerRecord) {
        if (datetype == 1) {
            powerBodyDay = powerRecord;
        } else if (datetype == 5) {
            powerBodyWeek = powerRecord;
        } else if (datetype == 2) {
            powerBodyMonth = powerRecord;
        } else if (datetype == 3) {
            powerBodyYear = powerRecord;
        }
        if (datetype == DATE_TYPE) {
            initChartView(powerRecord);
        }
    }

    /**
     * 获取当前周的周一日期
     */
    private String getCurrentMonday(Calendar instance) {
        // getMondayPlus gives the day offset back to Monday; for example a Wednesday gives -2.
        int dayOfWeek = getMondayPlus(instance);
        instance.add(Calendar.DATE, dayOfWeek);
        return getString(R.string.energy_date_day, instance);
    }

    /**
     * 获取本周周日的日期
     */
    private String getPreviousSunday(Calendar instance) {
        // Six days after the Monday offset; when getCurrentMonday has already moved the same
        // calendar to Monday, the offset is 0 and this lands on Sunday.
        int dayOfWeek = getMondayPlus(instance) + 6;
        instance.add(Calendar.DATE, dayOfWeek);
        return getString(R.string.energy_date_day, instance);
    }


    /**
     * Weeks run Monday to Sunday: Calendar numbers Sunday as 1, so Sunday maps to -6 and any other
     * day d maps to 2 - d.
     */
    private int getMondayPlus(Calendar instance) {
        int dayOfWeek = instance.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == 1)
            return -6;
        else
            return 2 - dayOfWeek;
    }

    /**
     * Maps the device subtype to the resource type sent with the records request: 9007 to 1, 9017
     * to 11, any other to 0, and null or empty to an empty string.
     */
    public String getResourceType(String nodeId) {
        String resType = "";
        if (nodeId == null || nodeId.isEmpty()) {
            resType = "";
        } else if (nodeId.equals("9007")) {
            resType = "1";
        } else if (nodeId.equals("9017")) {
            resType = "11";
        } else {
            resType = "0";
        }
        return resType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from another screen refetches the selected range with the loading dialog,
        // and the new body replaces the cached one.
        actionGetRecords(DATE_TYPE, true);
    }

    @Override
    public void updateDevice(DeviceEvent mDeviceEvent) {
        super.updateDevice(mDeviceEvent);
        // Only sensor events for this device count. The device is reloaded from the database, its
        // state text is refreshed for numeric subtypes other than 9017 and 9007, and the range is
        // refetched without a dialog.
        if (device != null && mDeviceEvent.getDeviceNo().equals(device.getDeviceNo())
                && mDeviceEvent.isSensor()) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(mDeviceEvent.getDeviceNo());
            if (!("9017".equals(device.getSubType())) && !("9007".equals(device.getSubType()))) {
                int type = Integer.parseInt(device.getSubType());
                String currentState = getSensorState(type, device.getSensorState());
                curActiveValue.setText(currentState);
            }
            actionGetRecords(DATE_TYPE, false);
        }
    }


    /**
     * True for subtype 9007 or device class 1; such devices get no last-activity time in
     * setRangeLabel.
     */
    private boolean isEnergyDevice() {
        return "9007".equals(device.getSubType()) || Utils.getDeviceClass(device.getType()) == 1;
    }

    /**
     * Turns a numeric device type and a state string into display text. A null or empty state
     * gives the no-data text. Each listed type group starts from the same text as state 0 and
     * switches on the codes listed, so an unknown code keeps that text. Type 6004 has no such
     * default and returns an empty string, as do unlisted types.
     */
    public String getSensorState(int DeviceType, String sensorState) {
        String def_str = "";
        if (sensorState == null || TextUtils.isEmpty(sensorState)) {
            def_str = getResources().getString(R.string.no_data_msg);
        } else if (DeviceType == 6001 ||
                DeviceType == 6010 ||
                DeviceType == 6002 ||
                DeviceType == 6006 ||
                DeviceType == 6005 ||
                DeviceType == 6012
                ) {
            def_str = getResources().getString(R.string.nobody);
            if (sensorState.equals("0")) {
                def_str = getResources().getString(R.string.nobody);
            } else if (sensorState.equals("1")) {
                def_str = getResources().getString(R.string.haspeople);
            }

        } else if (DeviceType == 6003 || DeviceType == 6013) {
            //门禁
            def_str = getResources().getString(R.string.linkage_doorclose);
            if (sensorState.equals("0")) {
                def_str = getResources().getString(R.string.linkage_doorclose);
            } else if (sensorState.equals("1")) {
                def_str = getResources().getString(R.string.linkage_dooropen);
            } else if (sensorState.equals("2")) {
                def_str = getResources().getString(R.string.linkage_forgetclose);
            }
        } else if (DeviceType == 6007 || DeviceType == 6008 || DeviceType == 6009) {
            def_str = getResources().getString(R.string.linkage_normal);
            if (sensorState.equals("0")) {
                def_str = getResources().getString(R.string.linkage_normal);
            } else if (sensorState.equals("1")) {
                def_str = getResources().getString(R.string.linkage_trigger);
            }
        } else if (DeviceType == 6004) {
            if (sensorState.equals("0")) {        //none danger
                def_str = getResources().getString(R.string.linkage_normal);
            } else if (sensorState.equals("1")) {        //danger
                def_str = getResources().getString(R.string.linkage_warning);
            }
        }
        return def_str;
    }
}
