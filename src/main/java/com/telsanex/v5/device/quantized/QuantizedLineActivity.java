/*
 * Shows a sensor device's history as a paged line chart with four time modes (day, week, month,
 * year) and two views: an average line and a min-to-max range. The sensor thresholds are fetched
 * first and drawn as horizontal limit lines. Then the records for the current mode are fetched and
 * cached per mode, and they become three entry lists padded with -999 up to a fixed slot count.
 * Each list is cut at its -999 gaps into separate data sets, and the selected tab decides which
 * sets are visible. The x axis is zoomed to one third of its width, so the user swipes between
 * three pages with the newest on the right, and the labels under the chart summarize the visible
 * page.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.SensorSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.statistics.PowerBody;
import com.telsanex.networkmodule.bean.statistics.PowerDeviceState;
import com.telsanex.networkmodule.bean.statistics.PowerRecord;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.tablayout.SegmentTabLayout;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseDeviceToolbarActivity;
import com.telsanex.v5.device.quantized.formatters.LineTimeValueFormatter;
import com.telsanex.v5.device.quantized.markers.QuantizedLineMarkerView;
import com.telsanex.v5.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The views are bound by ButterKnife from activity_quantized. The four check boxes behave as one
 * exclusive mode selector through onViewClicked, which unchecks all of them before checking the
 * tapped one.
 */
public class QuantizedLineActivity extends BaseDeviceToolbarActivity {
    @BindView(R.id.day_btn)
    CheckBox dayBtn;
    @BindView(R.id.week_btn)
    CheckBox weekBtn;
    @BindView(R.id.month_btn)
    CheckBox monthBtn;
    @BindView(R.id.year_btn)
    CheckBox yearBtn;
    @BindView(R.id.chart1)
    LineChart chart;
    @BindView(R.id.tablayout)
    SegmentTabLayout tablayout;
    @BindView(R.id.dangqian)
    TextView dangqian;
    @BindView(R.id.qujian)
    TextView qujian;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.cur_day_value)
    TextView curDayValue;
    @BindView(R.id.cur_time_value)
    TextView curTimeValue;

    /**
     * Marker drawn over a highlighted point. It is told the active tab through setMode and the
     * threshold strings through setMin and setMax.
     */
    QuantizedLineMarkerView markerView;
    /**
     * One cached response per mode, filled by setRecordData. initRecordData reads the cache for
     * the current mode and requests data only when that entry is still null.
     */
    private PowerBody powerBodyDay = null;
    private PowerBody powerBodyWeek = null;
    private PowerBody powerBodyMonth = null;
    private PowerBody powerBodyYear = null;
    /**
     * Selects the slot count (updateMaxNum), the x formatter and separator lines (initLimitLine),
     * the snap threshold (onChartScrollEvent) and the page windows (setRangeLabel). Every switch
     * statement over it must keep the same four cases.
     */
    private int DATE_TYPE = 1; // 1 天 3 年 5周  2月
    /**
     * Number of x slots across three pages. updateMaxNum sets it to 72, 21, 93 or 36, which is
     * three pages of 24 hours, 7 days, 31 days or 12 months.
     */
    private volatile int MAX_SUM = 72;
    /**
     * Index of the visible page, from 0 (oldest) to 2 (newest). onChartScrollEvent moves it by one
     * per snap, and setRangeLabel turns it into a slot window and a date.
     */
    private int curPagePosition = 0;
    /**
     * 0 means the average view, which shows the y3 sets. 1 means the range view, which shows the
     * y1 and y2 sets. The order matches the tabs array built in initView.
     */
    private int tabPosition = 0;
    /**
     * Threshold values taken from the limit lines in setStandardLine. setMinMaxAxisValue widens
     * the y axis so that both lines stay visible.
     */
    private float max = 0f;
    private float min = 0f;
    /**
     * Data extremes rounded to one decimal, written by initChartValuesData just before setData.
     * The initial 500/500 only lasts until the first draw.
     */
    private float max_show_y_values = 500;
    private float min_show_y_values = 500;
    private LimitLine highestLine;// 高于正常
    private LimitLine lowestLine;// 低于正常
    /**
     * Slot i of each list holds y1, y2 or y3 of record i, and -999 marks an empty slot.
     * setRangeLabel takes sublists of these lists, so they must be rebuilt before the labels are
     * refreshed.
     */
    private List<Entry> entryList1 = new ArrayList<>();
    private List<Entry> entryList2 = new ArrayList<>();
    private List<Entry> entryList3 = new ArrayList<>();
    private String[] tabs;
    /**
     * Number of data sets produced from the first two lists. Sets with an index below it belong to
     * the range view, and sets from it onward belong to the average view.
     */
    private int avgIndex = 2;
    private List<SensorSetting> mSensorSettings;
    /**
     * True until the first chart build. That build scrolls to the newest page; later builds only
     * replay the x animation.
     */
    private boolean first = true;

    /**
     * Loads the thresholds, then the records. All outcomes lead to initRecordData: on failure
     * directly, on an empty list directly, and with settings through setStandardLine, which calls
     * it after adding the lines. The records are therefore drawn once the threshold state is
     * settled. Without a home id or device number nothing is requested at all.
     */
    private void actionGetSensorSettings() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String houseID = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) return;
        String deviceNo = device.getDeviceNo();

        showWaitDialog(R.string.loading);
        DeviceRequestUtils.getSensorSettings(this, houseID, deviceNo, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
                initRecordData();
            }

            @Override
            public void onSuccess(THResult response) {
                JsonArray resArr = response.getBody().get("sensorSettings").getAsJsonArray();
                if (resArr != null && resArr.size() > 0) {
                    // Gson needs the TypeToken to keep the element type of the list. A plain
                    // List.class would produce untyped maps instead of SensorSetting objects.
                    mSensorSettings = new Gson().fromJson(resArr, new TypeToken<List<SensorSetting>>() {
                    }.getType());
                    setStandardLine();
                } else {
                    initRecordData();
                }
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected String getToolbarTitle() {
        return device == null ? "" : device.getName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the current mode with a wait dialog whenever a started activity returns,
        // whatever the request or result code. The fresh response replaces the cached entry for
        // that mode.
        actionGetRecords(DATE_TYPE, true);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        // The tab order defines tabPosition: index 0 is the average view and index 1 is the range
        // view.
        tabs = new String[]{getResources().getString(R.string.average), getResources().getString(R.string.range)};

        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setDragDecelerationEnabled(false);
        chart.setScaleEnabled(false);
        // Zooms the x axis by 3 so that one third of the slots, exactly one page, is visible.
        // Scale gestures are disabled, so paging is the only way to move.
        chart.zoom(3, 1, 0, 0);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(8);
        xAxis.setDrawGridLines(false);

        xAxis.setLabelXOffset(1f);
        // Slot 0 sits at x = 0, so starting half a slot earlier centres it. The maximum set here
        // is replaced by initLimitLine a few lines below with MAX_SUM - 0.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(MAX_SUM);
        xAxis.setTextColor(Color.parseColor("#cbcbcb"));
        xAxis.setAxisLineColor(Color.parseColor("#cbcbcb"));

        initLimitLine();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(6);
        // These are placeholders. setMinMaxAxisValue replaces the bounds and the label count on
        // every setData.
        leftAxis.setAxisMinimum(min_show_y_values);
        leftAxis.setAxisMaximum(max_show_y_values);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.parseColor("#cbcbcb"));
        leftAxis.setAxisLineColor(Color.parseColor("#cbcbcb"));

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisLineColor(Color.parseColor("#cbcbcb"));

        chart.getLegend().setEnabled(false);
        chart.setHighlightPerDragEnabled(false);


        initTab();

        // The two "0" strings are the initial thresholds. setStandardLine later passes the real
        // ones through setMax and setMin.
        markerView = new QuantizedLineMarkerView(this, device, "0", "0");
        markerView.setChartView(chart);
        chart.setMarker(markerView);

        // The event is first passed to the chart's own handler so dragging still works. On finger
        // release the view is snapped to a page boundary. Returning true consumes the event so no
        // other listener receives it.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    onChartScrollEvent();
                }
                return true;
            }
        });

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Dropping the highlight on points without data hides the marker there. In the
                // average view only the y3 value is checked. In the range view the highlight is
                // dropped only when all three values are -999 or below.
                if (tabPosition == 0) {
                    PowerRecord pp = (PowerRecord) e.getData();
                    if (pp != null) {
                        float maxValue = pp.getFloatValue3();
                        if (maxValue <= -999) {
                            chart.highlightValue(null);
                        }
                    }
                } else if (tabPosition == 1) {
                    PowerRecord pp = (PowerRecord) e.getData();
                    boolean isMethanal = "7010".equals(device.getSubType());
                    if (pp != null) {
                        float maxValue = pp.getFloatValue3();
                        float minValue = pp.getFValue2(isMethanal);
                        float currentValue = pp.getFValue1(isMethanal);
                        if (maxValue <= -999 && currentValue <= -999 && minValue <= -999) {
                            chart.highlightValue(null);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    private void initTab() {
        tablayout.setTabData(tabs);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Clears the marker only when the tab actually changes. Otherwise it could point
                // at a set that is about to be hidden.
                if (tabPosition != position) {
                    chart.highlightValue(null);
                }
                tabPosition = position;
                markerView.setMode(tabPosition);
                // With two or fewer sets the visibility is left to setData, which is reached again
                // through initRecordData below.
                if (chart.getData() != null && chart.getData().getDataSetCount() > 2) {
                    List<ILineDataSet> sets = chart.getData().getDataSets();
                    for (int i = 0; i < sets.size(); i++) {
                        sets.get(i).setVisible(false);
                    }
                    chartChange(position, sets);
                    chart.animateX(500);
                    chart.invalidate();
                }
                setRangeLabel();
                updateMaxNum();
                // Passing an empty list clears the three entry lists and redraws an empty chart.
                // initRecordData then rebuilds from the cache, which recomputes the y range for
                // the new tab, since that range depends on tabPosition. If the cache is empty it
                // fetches, and the chart stays empty until the response arrives.
                initChartValuesData(new ArrayList<PowerRecord>());
                initRecordData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * Only turns sets on, so callers hide every set first. Position 0 shows the sets from avgIndex
     * onward (y3). Any other position shows the sets below avgIndex (y1 and y2).
     */
    private void chartChange(int position, List<ILineDataSet> sets) {
        if (position == 0) {
            if (sets.size() > 2) {
                for (int i = 0; i < sets.size(); i++) {
                    if (i >= avgIndex) {
                        sets.get(i).setVisible(true);
                    }
                }
            }
        } else {
            if (sets.size() > 1) {
                for (int i = 0; i < sets.size(); i++) {
                    if (i < avgIndex) {
                        sets.get(i).setVisible(true);
                    }
                }
            }
        }
    }

    /**
     * Configures the x axis for the current mode: the time formatter, the label count and offset,
     * and one dashed vertical separator at each half-slot boundary. Darker separators, drawn
     * behind the data, mark groups: every third hour in day mode, the boundary after each Saturday
     * in month mode, and every slot in week and year modes.
     */
    private void initLimitLine() {
        XAxis xAxis = chart.getXAxis();
        LineTimeValueFormatter timeValueFormatter = new LineTimeValueFormatter(DATE_TYPE);
        xAxis.setValueFormatter(timeValueFormatter);
        if (DATE_TYPE == 1) {
            xAxis.setLabelCount(8);
            xAxis.setLabelXOffset(0.4f);
        }
        if (DATE_TYPE == 5) {
            xAxis.setLabelCount(7);
            xAxis.setLabelXOffset(0);
        }
        if (DATE_TYPE == 2) {
            xAxis.setLabelCount(31);
            xAxis.setLabelXOffset(0.7f);
        }
        if (DATE_TYPE == 3) {
            xAxis.setLabelCount(12);
            xAxis.setLabelXOffset(0);
        }

        // The visible axis ends half a slot after the last slot, matching the -0.5 start. The loop
        // below adds MAX_SUM + 1 separators, placed at 0.5 through MAX_SUM + 0.5.
        xAxis.setAxisMaximum(MAX_SUM - 0.5f);
        xAxis.removeAllLimitLines();
        for (int i = 0; i <= MAX_SUM; i++) {
            LimitLine ll1 = new LimitLine(i + 0.5f);
            ll1.enableDashedLine(12f, 4f, 0f);
            if (DATE_TYPE == 1) {
                // In day mode i = 2 gives the line at 2.5, i = 5 the line at 5.5, and so on. That
                // is one dark line after every third hour.
                if ((i + 1) % 3 == 0) {
                    ll1.setDrawLimitBottomLineBehindData(true);
                    ll1.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                } else {
                    ll1.setDrawLimitBottomLineBehindData(false);
                    ll1.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                }
            } else if (DATE_TYPE == 2) {
                // The 93 month slots form three 31-slot blocks. For example, i = 5 gives block 0
                // (two months back) and day 6, while i = 40 gives block 1 (last month) and day 10.
                // A block value of 2 leaves the calendar in the current month.
                int maxMonth = (i + 1) / 31;
                Calendar calendar = Calendar.getInstance();
                if (maxMonth == 1) {
                    calendar.add(Calendar.MONTH, -1);
                } else if (maxMonth == 0) {
                    calendar.add(Calendar.MONTH, -2);
                }
                int actualMaximum = calendar.getActualMaximum(Calendar.DATE);
                int cur_date = (i + 1) % 31;
                // Slots past the real length of that month are padding, for example days 29 to 31
                // of a 28-day February, so they get only the light line.
                if (cur_date > actualMaximum) {
                    ll1.setDrawLimitBottomLineBehindData(false);
                    ll1.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                } else {
                    calendar.set(Calendar.DATE, cur_date);
                    int day1 = calendar.get(Calendar.DAY_OF_WEEK);
                    // DAY_OF_WEEK 7 is Saturday in java.util.Calendar, so the dark line falls
                    // between Saturday and the following slot.
                    if (day1 == 7) {
                        ll1.setDrawLimitBottomLineBehindData(true);
                        ll1.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                    } else {
                        ll1.setDrawLimitBottomLineBehindData(false);
                        ll1.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                    }
                }
            } else if (DATE_TYPE == 3) {
                ll1.setDrawLimitBottomLineBehindData(true);
                ll1.setLineColor(getResources().getColor(R.color.color_D8D8D8));
            } else if (DATE_TYPE == 5) {
                ll1.setDrawLimitBottomLineBehindData(true);
                ll1.setLineColor(getResources().getColor(R.color.color_D8D8D8));
            }

            xAxis.addLimitLine(ll1);
        }
    }

    private void clearAllCheckBtn() {
        dayBtn.setChecked(false);
        weekBtn.setChecked(false);
        monthBtn.setChecked(false);
        yearBtn.setChecked(false);
    }

    /**
     * Draws from the cache when this mode has already been loaded. Otherwise it requests the
     * records, and setRecordData draws them if the mode is still selected when the response
     * arrives.
     */
    private void initRecordData() {
        PowerBody data = null;
        switch (DATE_TYPE) {
            case 1:
                data = powerBodyDay;
                break;
            case 2:
                data = powerBodyMonth;
                break;
            case 3:
                data = powerBodyYear;
                break;
            case 5:
                data = powerBodyWeek;
                break;
        }
        if (data == null) {
            actionGetRecords(DATE_TYPE, true);
        } else {
            initChartView(data);
        }
    }

    /**
     * Builds the three entry lists and the y range from the records, then redraws everything. Both
     * extremes start at 0, so the range always includes zero. Records at -999 or below are skipped
     * for the minimum but still counted for the maximum. The lists are padded with -999 up to slot
     * MAX_SUM, the separators are redone and the data sets are rebuilt.
     */
    private void initChartValuesData(List<PowerRecord> records) {
        boolean isMethanal = "7010".equals(device.getSubType());
        entryList1.clear();
        entryList2.clear();
        entryList3.clear();

        Log.e("lake", "initChartValuesData: " + records.size());

        if (DATE_TYPE == 2) {
            // Month records are laid out into three fixed 31-day blocks so that a given day always
            // lands on the same slot in every month.
            records = getMonthListData(records);
        }
        float tmpMaxValue = 0;
        float tmptMinValue = 0;
        for (int i = 0; i < records.size(); i++) {
            float y1 = records.get(i).getFloatValue1(isMethanal);
            float y2 = records.get(i).getFloatValue2(isMethanal);
            float y3 = records.get(i).getFloatValue3(isMethanal);
            // The average view sizes the axis by y3 alone, and the range view by both y1 and y2.
            if (tabPosition == 0) {
                tmpMaxValue = Math.max(y3, tmpMaxValue);
                if (y3 > -999)
                    tmptMinValue = Math.min(y3, tmptMinValue);
            } else {
                tmpMaxValue = Math.max(tmpMaxValue, Math.max(y1, y2));
                if (y1 > -999)
                    tmptMinValue = Math.min(y1, tmptMinValue);

                if (y2 > -999)
                    tmptMinValue = Math.min(y2, tmptMinValue);
            }

            entryList1.add(new Entry(i, y1, records.get(i)));
            entryList2.add(new Entry(i, y2, records.get(i)));
            entryList3.add(new Entry(i, y3, records.get(i)));
        }
        // Fills slots from records.size() through MAX_SUM inclusive. For example, 40 day records
        // give slots 40 to 72. The lists then hold MAX_SUM + 1 entries, which setRangeLabel needs
        // for its size > right checks, and each ends in a -999 entry that makes setData emit the
        // last segment.
        for (int k = records.size(); k <= MAX_SUM; k++) {
            int i = k;
            final float y1 = -999;
            entryList1.add(new Entry(i, y1));
            entryList2.add(new Entry(i, y1));
            entryList3.add(new Entry(i, y1));
        }

        // Rounds outward to one decimal. For example, a maximum of 23.46 becomes ceil(234.6) / 10
        // = 23.5, and a minimum of -1.23 becomes floor(-12.3) / 10 = -1.3.
        max_show_y_values = (int) Math.ceil(tmpMaxValue * 10) / 10f;
        min_show_y_values = (int) Math.floor(tmptMinValue * 10) / 10f;
        initLimitLine();
        setData(entryList1, entryList2, entryList3);
        // On the first build only, the view scrolls to page 2. For day mode that is 2 * 72 / 3 =
        // 48, so slots 48 to 71 (today) are shown, and the labels are set for that page.
        if (first) {
            first = false;
            curPagePosition = 2;
            float maxRange = MAX_SUM / 3f;
            float leftAxis = curPagePosition * maxRange;
            Log.e("lake", "onChartScrollEvent: " + leftAxis);
            Log.e("lake", "onChartScrollEvent: " + curPagePosition);
            chart.moveViewToAnimated(leftAxis, 0, YAxis.AxisDependency.LEFT, 1000L);
            setPageValues();
        } else {
            chart.animateX(500);
        }
        chart.invalidate();
    }

    /**
     * Turns each entry list into several LineDataSets by cutting at -999 entries, so gaps are left
     * blank instead of bridged. For example, y values 5, 6, -999, 7, -999 become one set with
     * slots 0 and 1 and another with slot 3. Sets from the second list are blue, and the others
     * are orange.
     */
    private void setData(List<Entry>... values) {
        // The y bounds must be set before the chart receives new data. The call refreshes the
        // chart with the old data set and then the new one.
        setMinMaxAxisValue(max_show_y_values, min_show_y_values);

        int index = 0;
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        for (List<Entry> value : values) {

            List<Entry> values1 = new ArrayList<>();
            for (Entry e : value) {
                // A segment is emitted only when a -999 entry closes it. Entries after the last
                // -999 would form no set, which the padding in initChartValuesData prevents when
                // the records fit within MAX_SUM.
                if (e.getY() == -999) {
                    if (values1.size() != 0) {
                        LineDataSet set1 = new LineDataSet(values1, "DataSet");
                        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                        set1.setDrawFilled(false);
                        set1.setDrawCircles(false);
                        set1.setLineWidth(1.8f);
                        set1.setColor(Color.parseColor("#ffffa200"));
                        if (index == 1) {
                            set1.setColor(Color.parseColor("#ff5fbae6"));
                        }
                        // 禁止横线
                        set1.setDrawHorizontalHighlightIndicator(false);
                        sets.add(set1); // add the data sets
                        values1 = new ArrayList<>();
                    }
                } else {
                    values1.add(e);
                }
            }
            index++;
            // After the y1 and y2 lists have been walked, the set count marks where the y3 sets
            // begin. chartChange relies on this split.
            if (index == 2) {
                avgIndex = sets.size();
            }
        }
        // create a data object with the data sets
        LineData data = new LineData(sets);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        // set data
        chart.setData(data);
        // Every set starts hidden, and chartChange then shows only the group for the current tab.
        for (int i = 0; i < sets.size(); i++) {
            sets.get(i).setVisible(false);
        }
        chartChange(tabPosition, sets);
        setRangeLabel();
    }

    /**
     * Picks the y axis bounds from the data range and the threshold lines in max and min, then
     * rounds them to the power of ten of the larger magnitude. For example, max 35 and min 10 give
     * a step of 10, so the top becomes ceil(3.5) * 1.4 * 10 = 56 and the bottom becomes
     * floor(1.0) * 10 = 10.
     */
    private void setMinMaxAxisValue(float max, float min) {
        // The parameters shadow the fields of the same name, so this.max and this.min are the
        // threshold lines while max and min are the values passed by setData.
        float axisMax = this.max_show_y_values;
        float axisMin = this.min_show_y_values;
        // If either rounded data bound is negative, the data bounds are replaced by the passed
        // values merged with the thresholds. Otherwise the data bounds, passed values and
        // thresholds are merged together.
        if (axisMax < 0 || axisMin < 0) {
            axisMax = this.max > max ? this.max : max;
            axisMin = this.min < min ? this.min : min;
        } else {
            axisMax = Math.max(axisMax, Math.max(this.max, max));
            axisMin = Math.min(axisMin, Math.min(this.min, min));
        }
        double range;
        // A zero top means nothing lies above zero. The axis then ends at 0, and only the bottom
        // is rounded down to the power of ten of the larger magnitude. For example, a bottom of
        // -35 gives a step of 10 and a bottom of -40. When both bounds are 0 the axis is fixed to
        // 0..1.
        if (axisMax == 0) {
            float pivalue = Math.abs(axisMax) >= Math.abs(axisMin) ? axisMax : axisMin;
            int pointPosition = pivalue == 0 ? 1 : (int) Math.floor(Math.log10(Math.abs(pivalue)));
            if (pointPosition < 0) {
                pointPosition = (int) Math.floor(Math.log10(Math.abs(axisMax)));
            }
            range = Math.pow(10, pointPosition);
            if (axisMin == 0) {
                axisMin = 0;
                axisMax = 1;
            } else {
                axisMin = (float) (Math.floor(axisMin / range) * range);
                axisMax = 0;
            }
        } else {
            float pivalue = Math.abs(axisMax) >= Math.abs(axisMin) ? axisMax : axisMin;
            int pointPosition = (int) Math.floor(Math.log10(Math.abs(pivalue)));
            // Magnitudes below 1 give a negative exponent. For example, 0.35 gives -1, so the step
            // is 0.1 and the top becomes ceil(3.5) * 1.4 * 0.1 = 0.56. In that case the exponent
            // is taken from the top bound.
            if (pointPosition < 0) {
                pointPosition = (int) Math.floor(Math.log10(Math.abs(axisMax)));
            }
            range = Math.pow(10, pointPosition);
            axisMax = (float) (Math.ceil(axisMax / range) * 1.4 * range);
            axisMin = (float) (Math.floor(axisMin / range) * range);
        }
        // Overrides the six labels set in initView once real bounds exist.
        chart.getAxisLeft().setLabelCount(10);
        chart.getAxisLeft().setAxisMaximum(axisMax);
        chart.getAxisLeft().setAxisMinimum(axisMin);
        chart.notifyDataSetChanged();
    }

    /**
     * Snaps the view to a page after a drag. A drag past endX slots from the current page edge
     * moves one page forward or back, and anything shorter springs back. For example, in week mode
     * (page width 7, endX 0.5) on page 2 the edge is 13.5. Dragging so that slot 10 is the lowest
     * visible gives 10 - 13.5 = -3.5, so the view moves to floor(10 / 7) * 7 - 0.5 = 6.5 and
     * becomes page 1.
     */
    private void onChartScrollEvent() {
        // 可能会滑到一半
        float endX = 0.5f;
        if (DATE_TYPE == 1) {
            endX = 2f;
        }
        if (DATE_TYPE == 2) {
            endX = 2.5f;
        }
        if (DATE_TYPE == 3) {
            endX = 1f;
        }
        if (DATE_TYPE == 5) {
            endX = 0.5f;
        }
        // The page width is MAX_SUM / 3 slots, and the page edge is its multiple minus the
        // half-slot axis offset.
        float maxRange = getChartRange();
        int leftAxis = (int) chart.getLowestVisibleX();
        int rightAxis = (int) chart.getHighestVisibleX();
        float value = maxRange * curPagePosition - 0.5f;
        float curRange = leftAxis - value;
        if (curRange > endX) {
            chart.highlightValue(null);
            // Rounds the visible start up to the next page boundary. For example, in week mode
            // with a lowest visible slot of 9, ceil(9 / 7) * 7 - 0.5 = 13.5. The highlight is
            // cleared because its point may leave the view.
            float newLeft = (float) Math.ceil((double) leftAxis / maxRange) * maxRange - 0.5f;
            curPagePosition++;
            Log.e("lake", "onChartScrollEvent: " + newLeft);
            Log.e("lake", "onChartScrollEvent: " + curPagePosition);
            chart.moveViewToAnimated(newLeft, 0, YAxis.AxisDependency.LEFT, 550L);
            setPageValues();
        } else if (curRange < -endX) {
            chart.highlightValue(null);
            float newLeft = (float) Math.floor((double) leftAxis / maxRange) * maxRange - 0.5f;
            curPagePosition--;
            Log.e("lake", "onChartScrollEvent: " + newLeft);
            Log.e("lake", "onChartScrollEvent: " + curPagePosition);
            chart.moveViewToAnimated(newLeft, 0, YAxis.AxisDependency.LEFT, 550L);
            setPageValues();
        } else {
            // A drag shorter than the threshold returns the view to the edge of the current page.
            chart.moveViewToAnimated(value, 0, YAxis.AxisDependency.LEFT, 550L);
        }
    }

    /**
     * Width of one page in slots, since three pages share MAX_SUM. For example, 72 / 3 = 24 for
     * day mode.
     */
    private float getChartRange() {
        return (float) MAX_SUM / 3;
    }

    private void setPageValues() {
        Log.e("lake", "setPageValues: " + curPagePosition);
        setRangeLabel();
    }

    /**
     * Refreshes the date and the summary for the visible page. Each mode and page pair maps to a
     * half-open slot window, such as [48, 72) for today in day mode or [62, 93) for the current
     * month. The calendar is moved back by 0 to 2 units to match. The window of entries is then
     * averaged (y3) or reduced to min(y2) and max(y1), depending on the tab.
     */
    private void setRangeLabel() {
        Calendar  calendar = Calendar.getInstance();
        int left = 0;
        int right = 0;
        String title = "";
        if (DATE_TYPE == 1) {
            if (curPagePosition == 2) {
                left = 48;
                right = 72;
                title = getString(R.string.day_1);
            } else if (curPagePosition == 1) {
                left = 24;
                right = 48;
                calendar.add(Calendar.DATE, -1);
                title = getString(R.string.day_2);
            } else if (curPagePosition == 0) {
                left = 0;
                right = 24;
                calendar.add(Calendar.DATE, -2);
                title = getString(R.string.day_3);
            }
        } else if (DATE_TYPE == 5) {
            if (curPagePosition == 2) {
                left = 14;
                right = 21;
                title = getString(R.string.week_1);
            } else if (curPagePosition == 1) {
                left = 7;
                right = 14;
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                title = getString(R.string.week_2);
            } else if (curPagePosition == 0) {
                left = 0;
                right = 7;
                calendar.add(Calendar.WEEK_OF_YEAR, -2);
                title = getString(R.string.week_3);
            }
        } else if (DATE_TYPE == 2) {
            if (curPagePosition == 2) {
                left = 62;
                right = 93;
                title = getString(R.string.month_1);
            } else if (curPagePosition == 1) {
                left = 31;
                right = 62;
                calendar.add(Calendar.MONTH, -1);
                title = getString(R.string.month_2);
            } else if (curPagePosition == 0) {
                left = 0;
                right = 31;
                calendar.add(Calendar.MONTH, -2);
                title = getString(R.string.month_3);
            }
        } else if (DATE_TYPE == 3) {
            if (curPagePosition == 2) {
                left = 24;
                right = 36;
                title = getString(R.string.year_1);
            } else if (curPagePosition == 1) {
                left = 12;
                right = 24;
                calendar.add(Calendar.YEAR, -1);
                title = getString(R.string.year_2);
            } else if (curPagePosition == 0) {
                left = 0;
                right = 12;
                calendar.add(Calendar.YEAR, -2);
                title = getString(R.string.year_3);
            }
        }

        // The date resources receive the Calendar as a format argument. Day format is the default,
        // and the mode checks below replace it.
        date.setText(getString(R.string.energy_date_day, calendar));
        if (DATE_TYPE == 3) {
            date.setText(getString(R.string.energy_date_year, calendar));
        }
        if (DATE_TYPE == 5) {
            // Java evaluates the concatenation from left to right. getCurrentMonday therefore
            // moves the shared calendar to Monday first, and getPreviousSunday then adds 0 + 6
            // days to reach the Sunday of that same week.
            date.setText(getCurrentMonday(calendar) + " ~ " + getPreviousSunday(calendar));
        }
        if (DATE_TYPE == 2) {
            date.setText(getString(R.string.energy_date_month, calendar));
        }
        List<Entry> value1 = null;
        List<Entry> value2 = null;
        List<Entry> value3 = null;
        // The lists hold MAX_SUM + 1 entries after padding, so the newest window (right ==
        // MAX_SUM) passes this check. Lists that have not been built leave the value null, which
        // shows the no-data text.
        if (entryList1.size() > right) {
            value1 = entryList1.subList(left, right);
        }
        if (entryList2.size() > right) {
            value2 = entryList2.subList(left, right);
        }
        if (entryList3.size() > right) {
            value3 = entryList3.subList(left, right);
        }
        String subType = device.getSubType();
        int type = Integer.parseInt(device.getType());
        String unit = getTypeUnitStr(subType, type);
        if (tabPosition == 0) {
            qujian.setText(title + getResources().getString(R.string.average) + "：");
            if (value3 != null) {
                float avgValue3 = getAvgValue(value3);// y3
                if (avgValue3 <= -999) {
                    curDayValue.setText(getResources().getString(R.string.no_data_msg));
                } else {
                    curDayValue.setText(getTypeValueStr(subType, type, avgValue3) + unit);
                }
            } else {
                curDayValue.setText(getResources().getString(R.string.no_data_msg));
            }
        } else {
            qujian.setText(title + getResources().getString(R.string.range) + "：");
            if (value1 != null && value2 != null) {
                float minY = getMinValue(value2);
                float maxY = getMaxValue(value1);

                // String.format uses the default locale, which may write a decimal comma.
                // Replacing the comma lets Float.valueOf parse the number.
                String formatValue = getFormatValue(device, false).replace(',', '.');
                // On the newest page the device's live reading widens the range. It lowers the
                // minimum if it is smaller, or else raises the maximum if it is larger and a
                // maximum exists.
                if (Float.valueOf(formatValue) < minY && curPagePosition == 2) {
                    minY = Float.valueOf(formatValue);
                } else if (maxY != -999 && Float.valueOf(formatValue) > maxY && curPagePosition == 2) {
                    maxY = Float.valueOf(formatValue);
                }
                if (minY <= -999 && maxY <= -999) {
                    curDayValue.setText(getResources().getString(R.string.no_data_msg));
                } else {
                    curDayValue.setText(getTypeValueStr(subType, type, minY) + "~" + getTypeValueStr(subType, type, maxY) + unit);
                }
            } else {
                curDayValue.setText(getResources().getString(R.string.no_data_msg));
            }
        }
    }

    /**
     * Returns the day offset to the Monday of the calendar's week, treating Sunday (DAY_OF_WEEK 1)
     * as the end of the week. For example, Wednesday (4) gives 2 - 4 = -2, and Sunday gives -6.
     */
    private int getMondayPlus(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == 1) {
            return -6;
        } else {
            return 2 - dayOfWeek;
        }
    }

    private String getCurrentMonday(Calendar calendar) {
        int mondayPlus = getMondayPlus(calendar);
        calendar.add(Calendar.DATE, mondayPlus);
        return getString(R.string.energy_date_day, calendar);
    }

    /**
     * Adds to the calendar it is given. Called right after getCurrentMonday, the offset is 0, so
     * the result is Monday + 6 days.
     */
    private String getPreviousSunday(Calendar calendar) {
        int mondayPlus = getMondayPlus(calendar);
        calendar.add(Calendar.DATE, mondayPlus + 6);
        return getString(R.string.energy_date_day, calendar);
    }

    /**
     * Averages only the values above -999, so empty slots do not pull the mean down. It returns
     * -999 when the list has no such value, which callers show as no data.
     */
    private float getAvgValue(List<Entry> value) {
        boolean hasValue = false;
        int totalCount = 0;
        float totalSum = 0;
        for (Entry s : value) {
            float y = s.getY();
            if (y > -999) {
                hasValue = true;
                totalSum += y;
                totalCount++;
            }
        }

        if (value.size() == 0 || !hasValue) {
            return -999;
        }
        totalSum = totalSum / totalCount;
        return totalSum;
    }

    /**
     * Returns the smallest value above -999, or -999 when there is none. The first valid value
     * seeds the minimum so that the -999 start value never wins.
     */
    private float getMinValue(List<Entry> value) {
        float minValue = -999;
        boolean first = true;
        for (Entry entry : value) {
            float y = entry.getY();
            if (y > -999) {
                if (first) {
                    first = false;
                    minValue = y;
                }
                if (minValue > y) {
                    minValue = y;
                }
            }
        }

        return minValue;
    }

    /**
     * Returns the largest value above -999, or -999 when none exists.
     */
    private float getMaxValue(List<Entry> value) {
        float maxValue = -999;
        for (Entry entry : value) {
            float y = entry.getY();
            if (y > -999) {
                if (maxValue < y) {
                    maxValue = y;
                }
            }
        }
        return maxValue;
    }

    /**
     * Must run whenever DATE_TYPE changes and before the chart is rebuilt, since the padding,
     * separators, paging and slot windows all read MAX_SUM.
     */
    private void updateMaxNum() {
        switch (DATE_TYPE) {
            case 1:
                MAX_SUM = 72;
                break;
            case 2:
                MAX_SUM = 93;
                break;
            case 3:
                MAX_SUM = 36;
                break;
            case 5:
                MAX_SUM = 21;
                break;
        }
    }

    /**
     * Requests the records up to the current time for the given mode. The callback keeps the type
     * it was called with, so a late response is cached under the mode it belongs to even if the
     * user has switched modes since. A missing body or a null parse result leaves the cache
     * untouched.
     */
    public void actionGetRecords(int type, boolean showDialog) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String houseID = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNo = device.getDeviceNo();
        String deviceClass = getResourceType(device.getSubType());
        // The deadline is the current local time, so each request covers the period that ends now.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String deadline = sdf.format(new Date());
        if (showDialog) {
            showWaitDialog(R.string.loading);
        }
        StatisticsRequestUtils.getRecords(this, houseID, String.valueOf(type), "1", deviceClass, deviceNo, "2", deadline, new MyObserver(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult response) {
                hideWaitDialog();
                if (response == null || response.getBody() == null) return;
                PowerBody data = new Gson().fromJson(response.getBody(), PowerBody.class);
                if (data != null) {
                    //设置数据
                    setRecordData(type, data);
                }
            }
        });
    }

    /**
     * Caches the response under its own mode and draws it only while that mode is still selected,
     * so switching back to that mode later needs no new request.
     */
    private void setRecordData(int type, PowerBody data) {
        switch (type) {
            case 1:
                powerBodyDay = data;
                break;
            case 2:
                powerBodyMonth = data;
                break;
            case 3:
                powerBodyYear = data;
                break;
            case 5:
                powerBodyWeek = data;
                break;
        }
        if (type == DATE_TYPE) {
            initChartView(data);
        }
    }

    /**
     * Returns the number of days in the month of a "yyyy-MM-dd HH:mm:ss" timestamp, for example 29
     * for a date in February 2024. If parsing fails it falls back to 30.
     */
    public int getMaxMonthValues(String info) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(info);
            calendar.setTime(date);
            int actualMaximum = calendar.getActualMaximum(Calendar.DATE);
            return actualMaximum;
        } catch (Exception e) {
            e.printStackTrace();
            return 30;
        }
    }

    /**
     * Spreads three months of daily records over 93 slots, 31 per month. Days past a month's end
     * are filled with empty PowerRecords. For example, when the first record falls in a 30-day
     * month, records 0 to 29 fill slots 0 to 29, slot 30 is blank, and the second month starts at
     * record 30. An empty input list is filled in place with 93 empty records.
     */
    public List<PowerRecord> getMonthListData(List<PowerRecord> data) {
        int curSize = data.size();
        if (curSize == 0) {
            for (int i = 0; i < 93; i++) {
                data.add(new PowerRecord());
            }
            return data;
        }
        List<PowerRecord> newList = new ArrayList<>();
        int actualMaximum = getMaxMonthValues(data.get(0).getRecordTime());
        for (int i = 0; i < 31; i++) {
            if (i > actualMaximum - 1) {
                newList.add(new PowerRecord());
            } else {
                newList.add(data.get(i));
            }
        }
        // The second month's length comes from the first record after the first month. The third
        // month then starts at the sum of both lengths.
        int maxMonthValues = getMaxMonthValues(data.get(actualMaximum).getRecordTime());
        for (int i = actualMaximum; i < actualMaximum + 31; i++) {
            if (i - actualMaximum > maxMonthValues - 1) {
                newList.add(new PowerRecord());
            } else {
                newList.add(data.get(i));
            }
        }

        for (int i = actualMaximum + maxMonthValues; i < actualMaximum + maxMonthValues + 31; i++) {
            if (i > data.size() - 1) {
                newList.add(new PowerRecord());
            } else {
                newList.add(data.get(i));
            }
        }
        return newList;
    }

    /**
     * Maps the device subtype to the class string sent with the record request. Subtypes other
     * than those listed, and null or empty subtypes, give an empty string.
     */
    public String getResourceType(String subType) {
        String deviceClass = "";
        if (subType != null && !subType.isEmpty()) {
            if (subType.equals("7001")) {
                deviceClass = "9";
            } else if (subType.equals("7002")) {
                deviceClass = "10";
            } else if (subType.equals("7003")) {
                deviceClass = "2";
            } else if (subType.equals("7004")) {
                deviceClass = "3";
            } else if (subType.equals("7005")) {
                deviceClass = "4";
            } else if (subType.equals("7006")) {
                deviceClass = "5";
            } else if (subType.equals("7007")) {
                deviceClass = "6";
            } else if (subType.equals("7008")) {
                deviceClass = "7";
            } else if (subType.equals("7009")) {
                deviceClass = "8";
            } else if (subType.equals("7010")) {
                deviceClass = "12";
            }
        }

        return deviceClass;
    }

    @Override
    protected void initData() {
        // Shows the stored sensor state at once. The records are requested only after the
        // thresholds, through actionGetSensorSettings.
        setToolbarLeftTextView(getToolbarTitle());

        updateDeviceState();
        actionGetSensorSettings();
    }

    @Override
    public void updateDevice(DeviceEvent event) {
        super.updateDevice(event);
        // Only sensor events for this device apply. The device is reloaded from the local store,
        // then the state line and the current mode's records are refreshed without a dialog, which
        // replaces that mode's cached response.
        if (device != null && event.getDeviceNo().equals(device.getDeviceNo())) {
            if (event.isSensor()) {
                device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(event.getDeviceNo());
                updateDeviceState();
                actionGetRecords(DATE_TYPE, false);
            }
        }
    }

    /**
     * Writes the formatted live reading and its state label to the current value text. Nothing
     * changes while the device or its sensor state is null.
     */
    private void updateDeviceState() {
        if (device != null) {
            String sensorState = device.getSensorState();
            if (sensorState != null) {
                String formatSensorValue = getFormatSensorValue(device, false);
                String state = getSensorState(Integer.parseInt(device.getSubType()), sensorState);
                curTimeValue.setText(formatSensorValue + "，" + state);
            }
        }
    }

    /**
     * The checked box follows DATE_TYPE. The highlight is cleared because slot indices mean
     * different times in each mode. MAX_SUM is updated before initRecordData so the rebuilt chart
     * uses the new mode's slot count.
     */
    @OnClick({R.id.month_btn, R.id.year_btn, R.id.day_btn, R.id.week_btn})
    public void onViewClicked(View view) {
        clearAllCheckBtn();
        switch (view.getId()) {
            case R.id.day_btn:
                DATE_TYPE = 1;
                dayBtn.setChecked(true);
                break;
            case R.id.month_btn:
                DATE_TYPE = 2;
                monthBtn.setChecked(true);
                break;
            case R.id.year_btn:
                DATE_TYPE = 3;
                yearBtn.setChecked(true);
                break;
            case R.id.week_btn:
                DATE_TYPE = 5;
                weekBtn.setChecked(true);
                break;
        }
        chart.highlightValue(null);
        updateMaxNum();
        initRecordData();
    }

    /**
     * Adds the two threshold lines to the y axis, taken from the sensor setting at index 1, and
     * passes them to the marker. Older lines are removed first so repeated calls do not stack. If
     * parsing throws, both lines are placed at 0. It ends by loading the records so the first
     * chart build already includes the thresholds in its y range.
     */
    private void setStandardLine() {
        if (chart == null) {
            return;
        }
        if (mSensorSettings == null || mSensorSettings.isEmpty()) return;

        YAxis leftAxis = chart.getAxisLeft();
        if (highestLine != null && lowestLine != null) {
            leftAxis.removeLimitLine(highestLine);
            leftAxis.removeLimitLine(lowestLine);
        }
        try {
            highestLine = new LimitLine(Float.valueOf(mSensorSettings.get(1).getSensorEndVal()));
            max = Float.valueOf(mSensorSettings.get(1).getSensorEndVal());

            lowestLine = new LimitLine(Float.valueOf(mSensorSettings.get(1).getSensorStartVal()));
            min = Float.valueOf(mSensorSettings.get(1).getSensorStartVal());

            // 设置正常值
            markerView.setMax(mSensorSettings.get(1).getSensorEndVal());
            markerView.setMin(mSensorSettings.get(1).getSensorStartVal());
        } catch (Exception e) {
            e.printStackTrace();
            highestLine = new LimitLine(0);
            lowestLine = new LimitLine(0);
        }
        // These are default colours. initLimitLineColor overrides them for the subtypes and types
        // it lists.
        lowestLine.setLineColor(Color.parseColor("#29ABE2"));
        highestLine.setLineColor(Color.parseColor("#F99755"));
        highestLine.setLineWidth(2f);
        lowestLine.setLineWidth(2f);
        initLimitLineColor(lowestLine, highestLine);

        leftAxis.addLimitLine(highestLine);
        leftAxis.addLimitLine(lowestLine);
        // Reading the fields back from the lines keeps max and min equal to the drawn limits,
        // including the 0 fallback after a parse failure.
        max = highestLine.getLimit();
        min = lowestLine.getLimit();
        chart.notifyDataSetChanged();
        //设置完成后请求数据
        initRecordData();
    }

    /**
     * Picks the threshold colours by subtype, or by device type for types 10004 to 10006. Devices
     * that match no branch keep the colours set by setStandardLine.
     */
    private void initLimitLineColor(LimitLine lowest, LimitLine highest) {
        if (device.getSubType().equals("7004")) {
            lowest.setLineColor(Color.parseColor("#E5BE9C"));
            highest.setLineColor(Color.parseColor("#CCED9A"));
        } else if (device.getSubType().equals("7003")
                || device.getType().equals("10005") || device.getType().equals("10006")
                || device.getType().equals("10004")) {
            lowest.setLineColor(Color.parseColor("#29ABE2"));
            highest.setLineColor(Color.parseColor("#F99755"));
        } else if (device.getSubType().equals("7007")) {
            lowest.setLineColor(Color.parseColor("#AAAAAA"));
            highest.setLineColor(Color.parseColor("#EEEEEE"));
        } else if (device.getSubType().equals("7006") || device.getSubType().equals("7005")
                || device.getSubType().equals("7001") || device.getSubType().equals("7010")) {
            lowest.setLineColor(getResources().getColor(R.color.color_FFA200));
            highest.setLineColor(getResources().getColor(R.color.bad_air_color));
        } else if (device.getSubType().equals("7009")) {
            lowest.setLineColor(getResources().getColor(R.color.color_FFA200));
            highest.setLineColor(getResources().getColor(R.color.noise_3));
        }
    }

    /**
     * Updates the device from the response's state part, then draws the records. A value of the
     * form "a:b" is passed to setValue as ("b", "a"). The updated device is stored through
     * DeviceTaskHandler, so the formatted reading shown matches the response.
     */
    private void initChartView(PowerBody data) {
        PowerDeviceState powerDeviceState = data.getPowerDeviceState();
        if (powerDeviceState != null) {
            if (device != null) {
                if (powerDeviceState.getValue().contains(":")) {
                    if (powerDeviceState.getValue().split(":").length == 2) {
                        device.setValue(powerDeviceState.getValue().split(":")[1], powerDeviceState.getValue().split(":")[0]);
                    }
                }
                String formatSensorValue = getFormatSensorValue(device, false);
                device.setSensorState(powerDeviceState.getSensorState());
                DeviceTaskHandler.getInstance().put(device);

                String state = getSensorState(Integer.parseInt(device.getSubType()), powerDeviceState.getSensorState());
                curTimeValue.setText(formatSensorValue + "，" + state);
            }
        }
        List<PowerRecord> powerRecords = data.getPowerRecords();
        initChartValuesData(powerRecords);
    }

    /**
     * Returns the device's current reading as a bare number, chosen by subtype. isUnit true rounds
     * to a whole number. false keeps two decimals, or three for subtype 7010. A stored "0" is
     * returned unchanged. Subtypes 7002 and 7005 to 7009 ignore isUnit, and 7008 returns the raw
     * string. Other devices use currenttemp for types 10004 to 10006, or otherwise
     * getNotNullFValue.
     */
    public static String getFormatValue(TbDevice device, boolean isUnit) {
        if (device == null) return "0";
        String subType = device.getSubType();
        int type = Utils.getDeviceClass(device.getType());
        if (subType.equals("7001")) {
            String value = device.getValue("phenol");
            if (value.equals("0")) return value;
            if (isUnit)
                return Math.round(Float.valueOf(value)) + "";
            return String.format("%.2f", Float.valueOf(value)) + "";
        } else if (subType.equals("7002")) {
            String value = device.getValue("oxygen");
            int subValue = Math.round(Float.valueOf(value));
            return subValue + "";
        } else if (subType.equals("7003")) {
            String value = device.getValue("temperature");
            if (value.equals("0")) return value;
            if (isUnit) {
                return Math.round(Float.valueOf(value)) + "";
            }
            return String.format("%.2f", Float.valueOf(value)) + "";
        } else if (subType.equals("7004")) {
            String value = device.getValue("humidity");
            if (value.equals("0")) return value;
            if (isUnit) {
                return Math.round(Float.valueOf(value)) + "";
            }
            return String.format("%.2f", Float.valueOf(value)) + "";
        } else if (subType.equals("7005")) {
            String value = device.getValue("pm25");
            return Math.round(Float.valueOf(value)) + "";
        } else if (subType.equals("7006")) {
            String value = device.getValue("carbondioxide");
            return Math.round(Float.valueOf(value)) + "";
        } else if (subType.equals("7007")) {
            String value = device.getValue("illuminance");
            return Math.round(Float.valueOf(value)) + "";
        } else if (subType.equals("7008")) {
            String value = device.getValue("weight");
            return value + "";
        } else if (subType.equals("7009")) {
            String value = device.getValue("noise");
            return Math.round(Float.valueOf(value)) + "";
        } else if (subType.equals("7010")) {
            String value = device.getValue("methanal");
            if (value.equals("0")) return value;
            if (isUnit) {
                return Math.round(Float.valueOf(value)) + "";
            }
            return String.format("%.3f", Float.valueOf(value)) + "";
        }
        if (type == 10005 || type == 10004 || type == 10006) {
            String value = device.getValue("currenttemp");
            if (value.equals("0")) return value;
            if (isUnit) {
                return Math.round(Float.valueOf(value)) + "";
            }
            return String.format("%.2f", Float.valueOf(value)) + "";
        }
        return device.getNotNullFValue();
    }

    /**
     * Same selection as getFormatValue, with the unit appended. Temperature, humidity and
     * currenttemp readings use one decimal here instead of two. A stored "0" keeps its unit.
     */
    public static String getFormatSensorValue(TbDevice device, boolean isUnit) {
        if (device == null) return "";
        String subType = device.getSubType();
        int type = Utils.getDeviceClass(device.getType());
        if (subType.equals("7001")) {
            String value = device.getValue("phenol");
            if (value.equals("0")) return value + "mg/m³";
            if (isUnit) {
                int subValue = Math.round(Float.valueOf(value));
                return subValue + "mg/m³";
            }
            return String.format("%.2f", Float.valueOf(value)) + "mg/m³";
        } else if (subType.equals("7002")) {
            String value = device.getValue("oxygen");
            int subValue = Math.round(Float.valueOf(value));
            return subValue + "ppm";
        } else if (subType.equals("7003")) {
            String value = device.getValue("temperature");
            if (value.equals("0")) return value + "℃";
            if (isUnit) {
                int subValue = Math.round(Float.valueOf(value));
                return subValue + "℃";
            }
            return String.format("%.1f", Float.valueOf(value)) + "℃";
        } else if (subType.equals("7004")) {
            String value = device.getValue("humidity");
            if (value.equals("0")) return value + "%";
            if (isUnit) {
                int subValue = Math.round(Float.valueOf(value));
                return subValue + "%";
            }
            return String.format("%.1f", Float.valueOf(value)) + "%";
        } else if (subType.equals("7005")) {
            String value = device.getValue("pm25");
            int subValue = Math.round(Float.valueOf(value));
            return subValue + "\u03bcg/m³";
        } else if (subType.equals("7006")) {
            String value = device.getValue("carbondioxide");
            int subValue = Math.round(Float.valueOf(value));
            return subValue + "ppm";
        } else if (subType.equals("7007")) {
            String value = device.getValue("illuminance");
            int subValue = Math.round(Float.valueOf(value));
            return subValue + "lux";
        } else if (subType.equals("7008")) {
            String value = device.getValue("weight");
            return value;
        } else if (subType.equals("7009")) {
            String value = device.getValue("noise");
            int subValue = Math.round(Float.valueOf(value));
            return subValue + "dB";
        } else if (subType.equals("7010")) {
            String value = device.getValue("methanal");
            if (value.equals("0")) return value + "mg/m³";
            if (isUnit) {
                int subValue = Math.round(Float.valueOf(value));
                return subValue + "mg/m³";
            }
            return String.format("%.3f", Float.valueOf(value)) + "mg/m³";
        }
        if (type == 10005 || type == 10004 || type == 10006) {
            String value = device.getValue("currenttemp");
            if (value.equals("0")) return value + "℃";
            if (isUnit) {
                int subValue = Math.round(Float.valueOf(value));
                return subValue + "℃";
            }
            return String.format("%.1f", Float.valueOf(value)) + "℃";
        }
        return device.getNotNullFValue();
    }

    /**
     * Maps state codes "1", "2" and "3" to a label for each listed subtype, and subtype 7006 has
     * its own label for "3". Any other code falls back to that subtype's first label. Subtypes not
     * listed get an empty string, and a null or empty state gives the no-data text.
     */
    public String getSensorState(int subType, String sensorState) {
        if (sensorState == null || TextUtils.isEmpty(sensorState)) {
            return getResources().getString(R.string.no_data_msg);
        }
        String mState = "";
        if (subType == 7009) {
            mState = getResources().getString(R.string.noise_nice);
            if (sensorState.equals("1")) {
                mState = getResources().getString(R.string.noise_nice);
            } else if (sensorState.equals("2")) {
                mState = getResources().getString(R.string.noise);
            } else if (sensorState.equals("3")) {
                mState = getResources().getString(R.string.noise_bad);
            }
        } else if (subType == 7001 || subType == 7005
                || subType == 7006 || subType == 7010) {
            mState = getResources().getString(R.string.linkage_nice);
            if (sensorState.equals("1")) {
                mState = getResources().getString(R.string.linkage_nice);
            } else if (sensorState.equals("2")) {
                mState = getResources().getString(R.string.linkage_ok);
            } else if (sensorState.equals("3")) {
                if (subType == 7006) {
                    mState = getResources().getString(R.string.linkage_hypoxia);
                } else {
                    mState = getResources().getString(R.string.linkage_bad);
                }
            }
        } else if (subType == 7003) {
            mState = getResources().getString(R.string.cold);
            if (sensorState.equals("1")) {
                mState = getResources().getString(R.string.cold);
            } else if (sensorState.equals("2")) {
                mState = getResources().getString(R.string.moderate);
            } else if (sensorState.equals("3")) {
                mState = getResources().getString(R.string.veryhot);
            }
        } else if (subType == 7004) {
            mState = getResources().getString(R.string.verydry);
            if (sensorState.equals("1")) {
                mState = getResources().getString(R.string.verydry);
            } else if (sensorState.equals("2")) {
                mState = getResources().getString(R.string.moderate);
            } else if (sensorState.equals("3")) {
                mState = getResources().getString(R.string.damp);
            }
        } else if (subType == 7007) {
            mState = getResources().getString(R.string.dusky);
            if (sensorState.equals("1")) {
                mState = getResources().getString(R.string.dusky);
            } else if (sensorState.equals("2")) {
                mState = getResources().getString(R.string.moderate);
            } else if (sensorState.equals("3")) {
                mState = getResources().getString(R.string.bright);
            }
        }
        return mState;
    }

    /**
     * Unit suffix for the summary values. It matches the units used in getFormatSensorValue,
     * except that subtype 7008 gets "kg" here.
     */
    private String getTypeUnitStr(String subType, int type) {
        String value3Str = "";
        if (subType.equals("7001")) {
            value3Str = "mg/m³";
        } else if (subType.equals("7002")) {
            value3Str = "ppm";
        } else if (subType.equals("7003")) {
            value3Str = "℃";
        } else if (subType.equals("7004")) {
            value3Str = "%";
        } else if (subType.equals("7005")) {
            value3Str = "\u03bcg/m³";
        } else if (subType.equals("7006")) {
            value3Str = "ppm";
        } else if (subType.equals("7007")) {
            value3Str = "lux";
        } else if (subType.equals("7008")) {
            value3Str = "kg";
        } else if (subType.equals("7009")) {
            value3Str = "dB";
        } else if (subType.equals("7010")) {
            value3Str = "mg/m³";
        } else {
            if (type == 10005 || type == 10004 || type == 10006) {
                value3Str = "℃";
            }
        }
        return value3Str;
    }

    /**
     * Formats a summary value with the same precision as the live reading. Values at -999 or below
     * are shown as 0. One decimal is used for temperature and humidity types, two for 7001 and
     * three for 7010, and a rounded whole number for the rest.
     */
    private String getTypeValueStr(String subType, int type, float value) {
        if (value <= -999) {
            value = 0;
        }
        if (subType.equals("7003")
                || subType.equals("7004")
                || type == 10005 || type == 10004 || type == 10006) {
            return String.format("%.1f", value);
        } else if (subType.equals("7001")) {
            return String.format("%.2f", value);
        } else if (subType.equals("7010")) {
            return String.format("%.3f", value);
        }

        return String.valueOf(Math.round(value));
    }

    // 去掉小数末尾多余的 0
    private String getFormatValue(String value, int digits) {
        if (digits == 1 && value.endsWith("0")) {
            return value.substring(0, value.length() - 2);
        }
        if (digits == 2) {
            if (value.endsWith(".00")) {
                return value.substring(0, value.length() - 3);
            }
            if (value.endsWith("0")) {
                return value.substring(0, value.length() - 1);
            }
        }
        if (digits == 3) {
            if (value.endsWith(".000")) {
                return value.substring(0, value.length() - 4);
            }
            if (value.endsWith("00")) {
                return value.substring(0, value.length() - 2);
            }
            if (value.endsWith("0")) {
                value = value.substring(0, value.length() - 1);
            }
        }
        return value;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_quantized;
    }

}
