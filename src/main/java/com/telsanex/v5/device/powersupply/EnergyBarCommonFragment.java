/*
 * Shows a device's statistics records as a bar chart of three equal pages, for day, week, month or
 * year periods, with header texts summing the page in view. onResume draws the cached PowerBody
 * for the selected period, or requests it through actionGetRecords. setRecordData caches each
 * reply and, if its period is still selected, initChartView turns the records into one bar per
 * slot, padded to MAX_SUM. The chart is zoomed so one page fills the view, and curPagePosition (2
 * = the newest, rightmost page) chooses the slice that setRangeLabel labels and sums.
 * onChartScrollEvent snaps a finished drag to a page edge and steps that index, while the device
 * subtype decides which header texts show and which units they carry.
 */
package com.telsanex.v5.device.powersupply;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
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
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.statistics.PowerBody;
import com.telsanex.networkmodule.bean.statistics.PowerDeviceState;
import com.telsanex.networkmodule.bean.statistics.PowerRecord;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.quantized.formatters.LineTimeValueFormatter;
import com.telsanex.v5.device.quantized.markers.QuantizedBarMarkerView;
import com.telsanex.v5.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Chart, header texts and period checkboxes are bound by ButterKnife in onCreateView, so every
 * view field is null before that call and any method touching them must run after it.
 */
public class EnergyBarCommonFragment extends BaseFragment {
    private static final String DEVICE_NO = "device_no";
    private TbDevice tbDevice;
    /**
     * Total bar slots across the three pages; updateMaxNum sets it to three times the period
     * length, e.g. 72 = 3 × 24 hourly slots. Padding, grid lines, page width and page slices all
     * read it.
     */
    private int MAX_SUM = 72;
    /**
     * The same code is sent as the request type, passed to the x-axis formatter and marker, and
     * used as the key of the per-period caches, so every switch on it must use the same values.
     */
    private int DATE_TYPE = 1;//1 按小时 2 按月 3 按年 5按星期

    //- 当前页的面位置 , 0:第三页 ， 1: 第二页 , 2:第一页
    private int curPagePosition;

    /**
     * Top of the left axis; initChartValuesData recomputes it from the largest value on each draw
     * and sets it back to 500 when every value is zero.
     */
    private float max_show_y_values = 500;
    /**
     * True only until the first chart draw, which animates to the newest page; later draws jump to
     * whatever curPagePosition already holds.
     */
    private boolean first = true;
    @BindView(R.id.chart1)
    BarChart chart;
    @BindView(R.id.cur_time_value)
    TextView curActiveValue;
    @BindView(R.id.cur_week_value)
    TextView WeekActiveValue;
    /**
     * Currency labels from R.array.power_price, indexed by currency code minus one; filled in
     * initView, so price units depend on initView having run.
     */
    private String[] unitSelectArray;
    @BindView(R.id.cur_day_value)
    TextView lastActiveValue;

    /**
     * Last reply per period, kept for the fragment's lifetime; a non-null entry is redrawn without
     * a new request, and only a null entry triggers one.
     */
    private PowerBody powerBodyDay = null;
    private PowerBody powerBodyWeek = null;
    private PowerBody powerBodyMonth = null;
    private PowerBody powerBodyYear = null;
    private String deviceNo;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.week_action_size)
    TextView weekActionSize;
    @BindView(R.id.down_image)
    AppCompatImageView downImage;
    @BindView(R.id.qujian)
    TextView lastactive;
    @BindView(R.id.dangqian)
    TextView curactive;

    @BindView(R.id.day_btn)
    CheckBox dayBtn;
    @BindView(R.id.week_btn)
    CheckBox weekBtn;
    @BindView(R.id.month_btn)
    CheckBox monthBtn;
    @BindView(R.id.year_btn)
    CheckBox yearBtn;


    /**
     * The device number goes into the argument bundle so that onCreate can read it again when the
     * fragment is recreated.
     */
    public static EnergyBarCommonFragment newInstance(String deviceNo) {
        EnergyBarCommonFragment fragment = new EnergyBarCommonFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_NO, deviceNo);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Looks the device up in the local database by number; with no arguments or an empty number
     * tbDevice stays null, and actionGetRecords then returns without a request, so no chart is
     * drawn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceNo = getArguments().getString(DEVICE_NO);
            if (!TextUtils.isEmpty(deviceNo)) {
                tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_energy_bar_common, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Runs on every resume, so coming back to the page redraws from the cache; header visibility
     * is applied after the draw request.
     */
    @Override
    public void onResume() {
        super.onResume();
        initRecordData();
        checkedDevice();
    }

    /**
     * 根据选中的设备状态进行布局显示处理
     */
    private void checkedDevice() {
        // 9017 shows only the current-usage pair; 9007 and device class 1 add the range/cost pair.
        // The class check runs after the subtype checks, so a class 1 device gets the 9007 layout
        // whatever its subtype; other devices keep the layout's own visibility.
        if (tbDevice != null) {
            if ("9017".equals(tbDevice.getSubType())) {
                curactive.setVisibility(View.VISIBLE);
                lastactive.setVisibility(View.GONE);
                weekActionSize.setVisibility(View.GONE);
                curActiveValue.setVisibility(View.VISIBLE);
                lastActiveValue.setVisibility(View.GONE);
                WeekActiveValue.setVisibility(View.GONE);
            } else if ("9007".equals(tbDevice.getSubType())) {
                curactive.setVisibility(View.VISIBLE);
                lastactive.setVisibility(View.GONE);
                weekActionSize.setVisibility(View.VISIBLE);
                curActiveValue.setVisibility(View.VISIBLE);
                lastActiveValue.setVisibility(View.GONE);
                WeekActiveValue.setVisibility(View.VISIBLE);
            }

            if (Utils.getDeviceClass(tbDevice.getType()) == 1) {
                curactive.setVisibility(View.VISIBLE);
                lastactive.setVisibility(View.GONE);
                weekActionSize.setVisibility(View.VISIBLE);
                curActiveValue.setVisibility(View.VISIBLE);
                lastActiveValue.setVisibility(View.GONE);
                WeekActiveValue.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Sets up the chart once per view: fixed scale, drag only, a one-page window, styled axes, the
     * marker, and the selection and touch listeners that drive the header texts and page snapping.
     */
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {

        // The cast requires the arrow's background to be an AnimationDrawable, or it throws
        // ClassCastException; a null background passes the cast and startAnimationDrawable skips
        // it.
        startAnimationDrawable((AnimationDrawable) downImage.getBackground());

        unitSelectArray = getResources().getStringArray(R.array.power_price);

        chart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setScaleEnabled(false);

        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);

        chart.setDragEnabled(true);
        chart.setDragDecelerationEnabled(false);
        chart.setDrawValueAboveBar(false);

        chart.setHighlightFullBarEnabled(false);

        // Zooms x by 3 from the origin, so the visible window is one third of the x range, exactly
        // one page; the page edges used in initChartValuesData and onChartScrollEvent depend on
        // this width.
        chart.zoom(3, 1, 0, 0);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#cbcbcb"));
        leftAxis.setAxisLineColor(Color.parseColor("#cbcbcb"));
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        leftAxis.setLabelCount(6);
        // Placeholder top until data arrives; setData replaces it with the computed maximum.
        leftAxis.setAxisMaximum(max_show_y_values);
        leftAxis.setDrawGridLines(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setAxisLineColor(Color.parseColor("#ffcbcbcb"));
        rightAxis.setDrawGridLines(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.parseColor("#cbcbcb"));
        xAxis.setAxisLineColor(Color.parseColor("#cbcbcb"));
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        // Starting half a slot before bar 0 keeps the first bar whole, and puts each page's left
        // edge at page × pageWidth − 0.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setLabelCount(7);

        final Legend l = chart.getLegend();
        l.setEnabled(false);

        // The marker also receives the date type and the unit text later, on a period change and
        // from setRangeLabel.
        markerView = new QuantizedBarMarkerView(getActivity());
        markerView.setChartView(chart); // For bounds control
        chart.setMarker(markerView); // Set the marker to the chart

        // Header texts are hidden while a marker is shown and restored otherwise, choosing among
        // the three layouts by the same subtype rule as checkedDevice.
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                if (tbDevice == null) {
                    return;
                }
                if ("9017".equals(tbDevice.getSubType())) {
                    show9017TopTextValues(true);
                } else if ("9007".equals(tbDevice.getSubType()) || Utils.getDeviceClass(tbDevice.getType()) == 1) {
                    show9007TopTextValues(true);
                } else {
                    showTopTextValues(true);
                }
            }

            // Null entry data marks a padding slot or a record without values (see
            // initChartValuesData), so selecting it only restores the header. A positive record
            // hides the header only when the touch began outside the excluded zone (isShow);
            // otherwise the highlight is dropped.
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                PowerRecord quantizedRecord = null;
                Object object = entry.getData();
                if (object == null) {
                    if ("9017".equals(tbDevice.getSubType())) {
                        show9017TopTextValues(true);
                    } else if ("9007".equals(tbDevice.getSubType()) || Utils.getDeviceClass(tbDevice.getType()) == 1) {
                        show9007TopTextValues(true);
                    } else {
                        showTopTextValues(true);
                    }
                } else {
                    quantizedRecord = (PowerRecord) object;
                    //未来时间没有数据，吸附高亮不需要显示改浮层
                    Utils.getTelsaNexFormatDecimalNumber(quantizedRecord.getFloatValue() + "");

                    // Zero or negative values get no marker, so empty future slots can be snapped
                    // to without showing the overlay.
                    boolean doShow = quantizedRecord.getFloatValue() > 0;
                    if (doShow && isShow) {
                        if ("9017".equals(tbDevice.getSubType())) {
                            show9017TopTextValues(false);
                        } else if ("9007".equals(tbDevice.getSubType()) || Utils.getDeviceClass(tbDevice.getType()) == 1) {
                            show9007TopTextValues(false);
                        } else {
                            showTopTextValues(false);
                        }
                    } else {
                        // Clearing the highlight keeps a marker off empty bars and off touches
                        // from the excluded zone.
                        chart.highlightValue(null);
                        if ("9017".equals(tbDevice.getSubType())) {
                            show9017TopTextValues(true);
                        } else if ("9007".equals(tbDevice.getSubType()) || Utils.getDeviceClass(tbDevice.getType()) == 1) {
                            show9007TopTextValues(true);
                        } else {
                            showTopTextValues(true);
                        }
                    }
                }
            }
        });
        // The listener consumes every event and forwards allowed ones to the chart itself, so the
        // chart still drags while the fragment sees each ACTION_UP and can snap to a page.
        chart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float y = event.getY();
                float X = event.getX();
                // Touches in the top 24% of the chart height or within 60 px of the left edge
                // clear the highlight and are not passed to the chart; a drag lifted there still
                // snaps to a page.
                float posY = (y / chart.getHeight()) * 100;
                if (((int) posY < 24) || X < 60) {
                    chart.highlightValues(null);
                    isShow = false;
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onChartScrollEvent();
                    }
                    return true;
                } else {
                    isShow = true;
                    // Returning true from this listener stops the view's own onTouchEvent, so the
                    // event is forwarded by hand to keep chart dragging and highlighting working.
                    v.onTouchEvent(event);
                    //  Get the value of the click time
                    float downX = 0;
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getX();
                    }
                    // When you move the finger when showing the popup window hide
                    if ((event.getAction() == android.view.MotionEvent.ACTION_MOVE) && (Math.abs(event.getX() - downX) > 5)) {
                        hideMarkerView();
                    }

                    // When manual operation finished the execution of the onChartScrollEvent
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        onChartScrollEvent();
                    }
                    return true;
                }
            }
        });
    }

    /**
     * 判断是否为能耗仪
     */
    private boolean isEnergyDevice() {
        // Assumes tbDevice is non-null; setRangeLabel only calls it after a reply has been drawn,
        // which needs a device.
        return "9007".equals(tbDevice.getSubType()) || Utils.getDeviceClass(tbDevice.getType()) == 1;
    }

    /**
     * 控制顶部显示数据的显隐
     */
    private void showTopTextValues(boolean isShow) {
        // Layout for devices other than 9017, 9007 and class 1: all three label/value pairs follow
        // isShow.
        curactive.setVisibility(isShow ? View.VISIBLE : View.GONE);
        lastactive.setVisibility(isShow ? View.VISIBLE : View.GONE);
        weekActionSize.setVisibility(isShow ? View.VISIBLE : View.GONE);
        curActiveValue.setVisibility(isShow ? View.VISIBLE : View.GONE);
        lastActiveValue.setVisibility(isShow ? View.VISIBLE : View.GONE);
        WeekActiveValue.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示9007数据
     */
    private void show9007TopTextValues(boolean isShow) {
        // The last-activity pair is always hidden; the current-usage and range/cost pairs follow
        // isShow.
        curactive.setVisibility(isShow ? View.VISIBLE : View.GONE);
        lastactive.setVisibility(View.GONE);
        weekActionSize.setVisibility(isShow ? View.VISIBLE : View.GONE);
        curActiveValue.setVisibility(isShow ? View.VISIBLE : View.GONE);
        lastActiveValue.setVisibility(View.GONE);
        WeekActiveValue.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示9017数据
     */
    private void show9017TopTextValues(boolean isShow) {
        // Only the current-usage pair follows isShow; the range and last-activity pairs are always
        // hidden.
        curactive.setVisibility(isShow ? View.VISIBLE : View.GONE);
        lastactive.setVisibility(View.GONE);
        weekActionSize.setVisibility(View.GONE);
        curActiveValue.setVisibility(isShow ? View.VISIBLE : View.GONE);
        lastActiveValue.setVisibility(View.GONE);
        WeekActiveValue.setVisibility(View.GONE);
    }

    /**
     * Written by the touch listener and read by the selection listener: false for a touch in the
     * top or left exclusion zone, so a selection from there does not hide the header.
     */
    private boolean isShow = true;
    QuantizedBarMarkerView markerView;

    /**
     * 隐藏弹出的markerView
     */
    private void hideMarkerView() {
        // 隐藏弹出框
        chart.highlightValue(null);
        // With no device only the highlight is cleared; otherwise the header is restored in the
        // layout for the device kind.
        if (tbDevice == null) {
            return;
        }
        if ("9017".equals(tbDevice.getSubType())) {
            show9017TopTextValues(true);
        } else if ("9007".equals(tbDevice.getSubType()) || Utils.getDeviceClass(tbDevice.getType()) == 1) {
            show9007TopTextValues(true);
        } else {
            showTopTextValues(true);
        }
    }

    /**
     * 切换到第一页
     */
    @OnClick(R.id.down_image)
    public void onViewClicked() {
        // Only acts when the host is PowerSupplyPageActivity; any other host ignores the click.
        if (getActivity() != null && getActivity() instanceof PowerSupplyPageActivity) {
            ((PowerSupplyPageActivity) getActivity()).setViewPagerCurrentItem(0);
        }
    }

    /**
     * Starting only when not already running avoids restarting the animation each time initView
     * runs.
     */
    protected void startAnimationDrawable(AnimationDrawable animationDrawable) {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }


    /**
     * One bar and one price per x slot, refilled together in initChartValuesData, so the same
     * index addresses the same slot; setRangeLabel sums page slices of both.
     */
    private List<BarEntry> entryList = new ArrayList<>();
    private List<Float> priceList = new ArrayList<>();

    /***
     * 获取月份数据
     * @param powerRecords
     * @return
     */
    public List<PowerRecord> getMonthListData(List<PowerRecord> powerRecords) {
        // Lays three months of daily records into three fixed 31-slot blocks, so day d of a month
        // sits at block × 31 + d − 1 and the month pages match MAX_SUM 93. For months of 31, 28
        // and 31 days: records 0–30 fill slots 0–30, records 31–58 fill slots 31–58, slots 59–61
        // get empty records, and the newest month starts at slot 62.
        List<PowerRecord> records = new ArrayList<>();
        // The input must start on day 1 of the oldest month and hold at least count + 1 records,
        // or get throws IndexOutOfBoundsException; an unparsable time counts as a 30-day month.
        int count = getMaxMonthValues(powerRecords.get(0).getRecordTime()); //当前月的天数
        //当前月份填充起始数据
        for (int i = 0; i < 31; i++) {
            if (i > count - 1) {
                records.add(new PowerRecord());
            } else {
                records.add(powerRecords.get(i));
            }
        }

        //提取后面一个月的数据的list
        int count2 = getMaxMonthValues(powerRecords.get(count).getRecordTime()); //后面一个月的天数
        for (int i = count; i < count + 31; i++) {
            if ((i - count) > count2 - 1) {
                records.add(new PowerRecord());
            } else {
                records.add(powerRecords.get(i));
            }
        }
        // The newest block always takes 31 entries, padding with empty records once the input runs
        // out, so the result always has 93 entries.
        for (int i = count + count2; i < count + count2 + 31; i++) {
            if (i > powerRecords.size() - 1) {
                records.add(new PowerRecord());
            } else {
                records.add(powerRecords.get(i));
            }
        }
        return records;
    }

    /**
     * 初始化图表
     */
    private void initChartValuesData(List<PowerRecord> powerRecords) {

        // Builds bars and prices, pads them to MAX_SUM, sizes the y axis, rebuilds the grid lines,
        // feeds the chart and moves to the current page. Both lists are cleared first because
        // setData and the page sums read them as the whole chart.
        entryList.clear();
        priceList.clear();
        Log.e("lake", "initChartValuesData: " + powerRecords.size());
        // Month replies are re-laid first so that each month starts on a 31-slot boundary.
        if (DATE_TYPE == 2) {
            powerRecords = getMonthListData(powerRecords);
        }
        // Seeds the running maximum with the first value above 0.00001; if no value is above it,
        // the maximum stays 0 and the axis falls back to 500.
        float max_values = 0;
        float min_values = 0;
        for (int i = 0; i < powerRecords.size(); i++) {
            if (powerRecords.get(i).getFloatValue() > 0.00001) {
                max_values = powerRecords.get(i).getFloatValue();
                min_values = max_values;
                break;
            }
        }

        for (int i = 0; i < powerRecords.size(); i++) {
            float val = powerRecords.get(i).getFloatValue();
            float fval = powerRecords.get(i).getFValue1(false);
            max_values = Math.max(val, max_values);

            if (val > 0.00001) {
                min_values = Math.min(val, min_values);
            }

            // Values at or below 0.00001, negatives included, are drawn and priced as zero, after
            // they have been taken into the maximum.
            if (val < 0.00001) {
                val = 0;
            }
            if (fval < 0.00001) {
                fval = 0;
            }

            // A record without values gets null data, so selecting its bar only restores the
            // header.
            entryList.add(new BarEntry(i, val, powerRecords.get(i).hasNoValues() ? null : powerRecords.get(i)));
            priceList.add(fval);
        }

        // Pads with zero bars and prices up to MAX_SUM so every page slice taken in setRangeLabel
        // exists; a reply longer than MAX_SUM is not trimmed.
        for (int i = powerRecords.size(); i < MAX_SUM; i++) {
            entryList.add(new BarEntry(i, 0));
            priceList.add(0.0f);
        }

        // The axis top is 1.4 × the largest value, rounded up to a tenth: a maximum of 3.2 gives
        // ceil(44.8) = 45, so the top is 4.5.
        float temp_y_values = max_values * 14.0f;

        float y_round = (int) Math.ceil(temp_y_values);
        max_show_y_values = y_round / 10;

        if (max_show_y_values < 0.00001) {
            max_show_y_values = 500;
        }
        initLimitLine();
        //数据
        setData(entryList);

        // The first draw animates to page 2, with a left edge of 2 × pageWidth (48 for 72 hourly
        // slots), and labels it. Later draws, a period switch included, jump to the kept page's
        // left edge, half a slot before its first bar.
        if (first) {
            first = false;
            curPagePosition = 2;
            float pageWidth = MAX_SUM / 3.0f;
            float moveTo = curPagePosition * pageWidth;
            Log.e("lake", "onChartScrollEvent: " + moveTo);
            Log.e("lake", "onChartScrollEvent: " + curPagePosition);
            chart.moveViewToAnimated(moveTo, 0, YAxis.AxisDependency.LEFT, 550);
            setPageValues();
        } else {
            float pageWidth = MAX_SUM / 3.0f;
            float moveTo = curPagePosition * pageWidth;
            moveTo = moveTo - 0.5f;
            chart.moveViewToX(moveTo);
        }
        chart.invalidate();
    }

    /**
     * 界面设置
     */
    private void initChartView(PowerBody powerBody) {

        // For devices other than 9017, 9007 and class 1, shows the reply's sensor state as text,
        // or the no-data message when the text is empty. The subtype is parsed with
        // Integer.parseInt, which throws for a non-numeric subtype.
        PowerDeviceState powerDeviceState = powerBody.getPowerDeviceState();
        if (powerDeviceState != null) {
            if ("9017".equals(tbDevice.getSubType()) || "9007".equals(tbDevice.getSubType()) || Utils.getDeviceClass(tbDevice.getType()) == 1) {
            } else {
                //显示传感器当前状态
                String cur = getSensorState(Integer.parseInt(tbDevice.getSubType()), powerDeviceState.getSensorState());
                curActiveValue.setText(cur);
                if (TextUtils.isEmpty(cur)) {
                    curActiveValue.setText(getResources().getString(R.string.no_data_msg));
                }
            }
        }
        initChartValuesData(powerBody.getPowerRecords());
    }

    /**
     * 获取else中状态说明
     */
    public String getSensorState(int sensorType, String sensorState) {
        // Each sensor group starts from its resting text, so an unknown state code shows that
        // text. Type 6004 has no default, so it returns an empty string for unknown codes, as
        // unknown types do. sensorState must be non-null, since equals is called on it.
        String mSensorState = "";
        if (sensorType == 6002 || sensorType == 6001 || sensorType == 6010 || sensorType == 6006 || sensorType == 6005 || sensorType == 6012) { //人体
            mSensorState = getResources().getString(R.string.nobody);
            if (sensorState.equals("0")) {
                mSensorState = getResources().getString(R.string.nobody);
            } else if (sensorState.equals("1")) {
                mSensorState = getResources().getString(R.string.haspeople);
            }
        } else if (sensorType == 6003 || sensorType == 6013) {//门磁
            mSensorState = getResources().getString(R.string.linkage_doorclose);
            if (sensorState.equals("0")) {
                mSensorState = getResources().getString(R.string.linkage_doorclose);
            } else if (sensorState.equals("1")) {
                mSensorState = getResources().getString(R.string.linkage_dooropen);
            } else if (sensorState.equals("2")) {
                mSensorState = getResources().getString(R.string.linkage_forgetclose);
            }
        } else if (sensorType == 6007 || sensorType == 6008 || sensorType == 6009) {
            mSensorState = getResources().getString(R.string.linkage_normal);
            if (sensorState.equals("0")) {
                mSensorState = getResources().getString(R.string.linkage_normal);
            } else if (sensorState.equals("1")) {
                mSensorState = getResources().getString(R.string.linkage_trigger);
            }
        } else if (sensorType == 6004) {
            if (sensorState.equals("0")) {
                mSensorState = getResources().getString(R.string.linkage_normal);
            } else if (sensorState.equals("1")) {
                mSensorState = getResources().getString(R.string.linkage_warning);
            }
        }
        return mSensorState;
    }

    /**
     * Keeps only the tapped box checked and tells the marker the new type. MAX_SUM is updated
     * before initRecordData because padding, grid lines and page slices all read it.
     * curPagePosition is kept, so the same page index is shown in the new period.
     */
    @OnClick({R.id.day_btn, R.id.month_btn, R.id.week_btn, R.id.year_btn})
    public void onViewClicked(View view) {
        clearAllCheckBtn();
        switch (view.getId()) {
            case R.id.day_btn:
                DATE_TYPE = 1;
                dayBtn.setChecked(true);
                break;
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
        }

        if (markerView != null)
            markerView.setDateType(DATE_TYPE);

        hideMarkerView();
        updateMaxNum();
        initRecordData();
    }

    /***
     * 清空所有的checkbox的选中状态
     */
    private void clearAllCheckBtn() {
        dayBtn.setChecked(false);
        weekBtn.setChecked(false);
        monthBtn.setChecked(false);
        yearBtn.setChecked(false);
    }


    /**
     * 设置记录数据
     *
     * @param dateType 天/月/年 类型
     */
    private void setRecordData(int dateType, PowerBody powerBody) {
        // Caches the reply under its own period but draws it only if that period is still
        // selected, so a late reply for a period the user left is kept for later without replacing
        // the current chart.
        switch (dateType) {
            case 1:
                powerBodyDay = powerBody;
                break;
            case 5:
                powerBodyWeek = powerBody;
                break;
            case 2:
                powerBodyMonth = powerBody;
                break;
            case 3:
                powerBodyYear = powerBody;
                break;
        }
        //重绘页面
        if (dateType == DATE_TYPE) {
            initChartView(powerBody);
        }
    }

    /**
     * Requests the device's records for the given period as of now and hands the parsed PowerBody
     * to setRecordData. Returns without a request when MyApp.NeedUDP is set or the house id or
     * device number is missing; the wait dialog is hidden on success and failure alike.
     */
    public void actionGetRecords(final int fromType) {
        if (MyApp.NeedUDP) {
            return;
        }
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String houseId = mCurHouseInfo.getHomeID();
        if (tbDevice == null || tbDevice.getDeviceNo() == null) {
            return;
        }
        String deviceNo = tbDevice.getDeviceNo();
        // Same pattern that getMaxMonthValues parses, formatted in the device's default time zone.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        final String recordTypeValue = "2";
        showWaitDialog(R.string.loading);
        StatisticsRequestUtils.getRecords(getActivity(), houseId, String.valueOf(fromType), "1", "1", deviceNo, recordTypeValue, dateTime, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                // With a missing body or a null parse the cache stays null, so the next
                // initRecordData sends the request again.
                if (thResult != null && thResult.getBody() != null) {
                    JsonObject body = thResult.getBody();
                    PowerBody powerBody = new Gson().fromJson(body, PowerBody.class);
                    if (powerBody != null) {
                        setRecordData(fromType, powerBody);
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }
        });
    }


    /**
     * Applies the computed y maximum, then reuses the chart's first data set when there is one, so
     * styling is built only once. It ends with setRangeLabel so the header matches the new values.
     */
    private void setData(List<BarEntry> yVals1) {

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMaximum(max_show_y_values);

        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // The label is never shown because the legend is disabled in initView.
            BarDataSet set1 = new BarDataSet(yVals1, "Statistics Vienna 2014");

            set1.setDrawIcons(false);

            // set bar color
            set1.setColors(new int[]{Color.parseColor("#ffa200")});

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setDrawValues(false);

            data.setBarWidth(0.6f);

            chart.setData(data);
        }
        setRangeLabel();
    }

    /**
     * 设置pageView的显示值
     */
    private void setPageValues() {
        // Called after curPagePosition changes, so the header sums and date follow the page in
        // view.
        Log.e("lake", "setPageValues: " + curPagePosition);
        //显示页面显示的数据
        setRangeLabel();
    }


    /**
     * 设置当前页的区间标签和统计值
     */
    private void setRangeLabel() {

        // For a period of n slots, page 2 covers [MAX_SUM − n, MAX_SUM), page 1 the n slots before
        // that and page 0 the first n; the calendar moves back the same number of periods for the
        // date text. In the day view, page 1 is slots 24–47, dated yesterday.
        List<BarEntry> entries = null;
        List<Float> prices = null;//当前的显示的图表值
        int start = 0;
        int end = 0;
        String last = "";
        String rangeLabel = "";

        // Starts at now; each period case shifts it for the page, and the week and month views
        // then replace the date text.
        Calendar calendar = Calendar.getInstance();
        switch (DATE_TYPE) {
            case 1://天
                if (powerBodyDay != null && powerBodyDay.getPowerRecords() != null) {
                    if (powerBodyDay.getPowerRecords().size() > 0) {
                        if (!isEnergyDevice()) {
                            // The last-activity text is built only for non-energy devices, and in
                            // every period it comes from the day reply.
                            last = getLastTimeStr(powerBodyDay.getPowerRecords());
                        }
                    } else {
                        last = "";
                    }
                } else {
                    last = "";
                }
                switch (curPagePosition) {
                    case 2:
                        end = MAX_SUM;
                        start = MAX_SUM - 24;
                        rangeLabel = getString(R.string.day_1);
                        break;
                    case 1:
                        end = MAX_SUM - 24;
                        start = end - 24;
                        calendar.add(Calendar.DATE, -1);
                        rangeLabel = getString(R.string.day_2);
                        break;
                    case 0:
                        end = MAX_SUM - 24 * 2;
                        start = end - 24;
                        calendar.add(Calendar.DATE, -2);
                        rangeLabel = getString(R.string.day_3);
                        break;
                }
                date.setText(getString(R.string.energy_date_day, calendar));
                break;
            case 2://月
                if (powerBodyMonth != null && powerBodyMonth.getPowerRecords() != null) {
                    if (powerBodyMonth.getPowerRecords().size() > 0) {
                        if (!isEnergyDevice() && powerBodyDay != null && powerBodyDay.getPowerRecords() != null) {
                            last = getLastTimeStr(powerBodyDay.getPowerRecords());
                        }
                    } else {
                        last = "";
                    }
                } else {
                    last = "";
                }

                switch (curPagePosition) {
                    case 2:
                        end = MAX_SUM;
                        start = MAX_SUM - 31;
                        rangeLabel = getString(R.string.month_1);
                        break;
                    case 1:
                        end = MAX_SUM - 31;
                        start = end - 31;
                        calendar.add(Calendar.MONTH, -1);
                        rangeLabel = getString(R.string.month_2);
                        break;
                    case 0:
                        end = MAX_SUM - 31 * 2;
                        start = end - 31;
                        calendar.add(Calendar.MONTH, -2);
                        rangeLabel = getString(R.string.month_3);
                        break;
                }
                date.setText(getString(R.string.energy_date_day, calendar));
                break;
            case 5://周
                if (powerBodyWeek != null && powerBodyWeek.getPowerRecords() != null) {
                    if (powerBodyWeek.getPowerRecords().size() > 0) {
                        if (!isEnergyDevice() && powerBodyDay != null && powerBodyDay.getPowerRecords() != null) {
                            last = getLastTimeStr(powerBodyDay.getPowerRecords());
                        }
                    } else {
                        last = "";
                    }
                } else {
                    last = "";
                }
                switch (curPagePosition) {
                    case 2:
                        end = MAX_SUM;
                        start = MAX_SUM - 7;
                        rangeLabel = getString(R.string.week_1);
                        break;
                    case 1:
                        end = MAX_SUM - 7;
                        start = end - 7;
                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                        rangeLabel = getString(R.string.week_2);
                        break;
                    case 0:
                        end = MAX_SUM - 7 * 2;
                        start = end - 7;
                        calendar.add(Calendar.WEEK_OF_YEAR, -2);
                        rangeLabel = getString(R.string.week_3);
                        break;
                }
                date.setText(getString(R.string.energy_date_day, calendar));
                break;
            case 3:
                if (powerBodyYear != null && powerBodyYear.getPowerRecords() != null) {
                    if (powerBodyYear.getPowerRecords().size() > 0) {
                        if (!isEnergyDevice() && powerBodyDay != null && powerBodyDay.getPowerRecords() != null) {
                            last = getLastTimeStr(powerBodyDay.getPowerRecords());
                        }
                    } else {
                        last = "";
                    }
                } else {
                    last = "";
                }
                switch (curPagePosition) {
                    case 2: //第一年
                        end = MAX_SUM;
                        start = MAX_SUM - 12;
                        rangeLabel = getString(R.string.year_1);
                        break;
                    case 1: //第二年
                        end = MAX_SUM - 12;
                        start = end - 12;
                        calendar.add(Calendar.YEAR, -1);
                        rangeLabel = getString(R.string.year_2);
                        break;
                    case 0: //第三年
                        end = MAX_SUM - 12 * 2;
                        start = end - 12;
                        calendar.add(Calendar.YEAR, -2);
                        rangeLabel = getString(R.string.year_3);
                        break;
                }
                date.setText(getString(R.string.energy_date_year, calendar));
                break;
            default:
                date.setText(getString(R.string.energy_date_day, calendar));
                break;
        }
        // getCurrentMonday moves the shared calendar to Monday before getPreviousSunday reads it.
        // Because concatenation runs left to right, the text is Monday ~ Sunday of the page's
        // week.
        if (DATE_TYPE == 5) {
            date.setText(getCurrentMonday(calendar) + " ~ " + getPreviousSunday(calendar));
        }
        if (DATE_TYPE == 2) {
            date.setText(getString(R.string.energy_date_month, calendar));
        }
        // Slices exist only once the lists reach end; before the first draw both are empty and the
        // value texts keep their previous content.
        if (entryList.size() >= end) {
            entries = entryList.subList(start, end);
        }
        if (priceList.size() >= end) {
            prices = priceList.subList(start, end);
        }
        String mTimeString = getResources().getString(R.string.label_times);
        // Default header: range label with activities, plus a rounded count of the page's positive
        // values. The 9007 and class 1 branch below overwrites both texts with cost.
        weekActionSize.setText(rangeLabel + getResources().getString(R.string.label_activities));
        if (entries != null) {
            float sum = getSumValue(entries);
            WeekActiveValue.setText(Math.round(sum) + mTimeString);
        }

        // An empty string and "-999" both mean there is no last record time.
        if (!TextUtils.isEmpty(last) && !"-999".equals(last)) {
            lastActiveValue.setText(last);
        } else {
            lastActiveValue.setText(getResources().getString(R.string.no_bar_data_three_days));
        }

        if (tbDevice != null) {
            if ("9017".equals(tbDevice.getSubType())) {
                if (entries != null) {
                    float sum = getSumValue(entries);
                    curActiveValue.setText(sum + "m³");//"立方米"
                }
                curactive.setText(rangeLabel + getResources().getString(R.string.water_used) + ":");
            } else if ("9007".equals(tbDevice.getSubType()) || Utils.getDeviceClass(tbDevice.getType()) == 1) {
                if (entries != null) {
                    float sum = getSumValue(entries);
                    // Rounds to four decimals, then prints two: a sum of 12.34567 becomes 12.3457
                    // and shows as 12.35kWh.
                    sum = Math.round(sum * 10000) / 10000.0f;
                    String format = String.format("%.2f", sum);
                    curActiveValue.setText(format + "kWh");//度
                }
                curactive.setText(rangeLabel + getResources().getString(R.string.power_used) + ":");
                weekActionSize.setText(getResources().getString(R.string.total_energy_cost) + ":");
                if (markerView != null)
                    markerView.setDataUintStr(getResources().getString(R.string.power_used) + "(kWh)");//marker 单位

                // Reads unitSelectArray, so it needs initView to have run; it is empty without
                // house settings.
                String priceUnit = initPowerPriceUnit();
                if (prices != null) {
                    float sum = getPriceSumValue(prices);
                    sum = Math.round(sum * 10000) / 10000.0f;
                    String format = String.format("%.2f", sum);
                    WeekActiveValue.setText(format + priceUnit);
                }
            }
        }
    }

    /**
     * Moves the calendar that is passed in, not a copy, to Monday of its week and formats that
     * day.
     */
    private String getCurrentMonday(Calendar calendar) {
        int mondayPlus = getMondayPlus(calendar);
        calendar.add(Calendar.DATE, mondayPlus); // 移到本周一
        return getString(R.string.energy_date_day, calendar);
    }

    /**
     * On a calendar already moved to Monday the offset is 0, so this yields the Sunday six days
     * after that Monday.
     */
    private String getPreviousSunday(Calendar calendar) {
        int mondayPlus = getMondayPlus(calendar);
        calendar.add(Calendar.DATE, mondayPlus + 6);
        return getString(R.string.energy_date_day, calendar);
    }

    /**
     * Days from the calendar's day back to Monday of a week that starts on Monday: Sunday (1)
     * gives −6, Wednesday (4) gives 2 − 4 = −2, Monday (2) gives 0.
     */
    private int getMondayPlus(Calendar cd) {
        //获得今天是一周的第几天，星期日是第一天，星期一是第二天......
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek == 1) {
            return -6;
        } else {
            return 2 - dayOfWeek;
        }
    }

    /**
     * 计算图表值的总和
     */
    private float getSumValue(List<BarEntry> entries) {
        // Sums only values above 0.00001, and returns 0 whenever the whole entryList is empty,
        // whatever slice is passed.
        float sum = 0;
        for (Entry entry : entries) {
            float y = entry.getY();
            if (y > 0.00001) {
                sum += y;
            }
        }
        if (entryList.size() == 0) {
            sum = 0;
        }
        return sum;
    }

    /***
     * 获取价格
     * @return
     */
    private float getPriceSumValue(List<Float> prices) {
        // Same rule as getSumValue, applied to the price slice, with priceList as the emptiness
        // check.
        float sum = 0;
        for (Float fvalue : prices) {
            if (fvalue > 0.00001) {
                sum += fvalue;
            }
        }
        if (priceList.size() == 0) {
            sum = 0;
        }
        return sum;
    }


    /**
     * 获取当前滑动的位置
     */
    private void onChartScrollEvent() {
        // Compares the visible left edge with the current page's edge (page × pageWidth − 0.5);
        // moving past the threshold steps one page and snaps to the nearest edge that way,
        // otherwise the view springs back. Day view, page 1: a left edge of 30 gives 30 − 23.5 =
        // 6.5 > 2, so it moves to ceil(30 / 24) × 24 − 0.5 = 47.5, page 2.
        float moveSize;//一共通常3页，每页的显示值 * 一页的pagesize
        float activationThreshold;
        float pageWidth;
        // Tolerance in slots before a drag turns the page; the week view uses the default 0.5.
        switch (DATE_TYPE) {
            case 1:
                activationThreshold = 2f;
                break;
            case 2:
                activationThreshold = 2.5f;
                break;
            case 3:
                activationThreshold = 1f;
                break;
            default:
                activationThreshold = 0.5f;
        }
        pageWidth = MAX_SUM / 3.0f;

        // Left edge of the visible range, truncated toward zero, so an edge of −0.5 reads as 0.
        int centerValue = (int) chart.getLowestVisibleX();  //获取当前视角的最左侧位置
        chart.getHighestVisibleX();
        moveSize = curPagePosition * pageWidth;
        //允许的误差调整
        moveSize = moveSize - 0.5f;

        // A positive offset means the view was dragged toward newer slots, a negative one toward
        // older slots.
        float offset = centerValue - moveSize;
        if (offset > activationThreshold) {
            hideMarkerView();
            moveSize = (float) Math.ceil((double) centerValue / pageWidth) * pageWidth - 0.5f;
            curPagePosition++;
            setPageValues();
        } else if (offset < -activationThreshold) {
            // Day view, page 1, left edge 10: offset −13.5, so the view moves to floor(10 / 24) ×
            // 24 − 0.5 = −0.5 and the page becomes 0.
            hideMarkerView();
            moveSize = (float) Math.floor((double) centerValue / pageWidth) * pageWidth - 0.5f;
            curPagePosition--;
            setPageValues();
        }
        Log.e("lake", "onChartScrollEvent: " + moveSize);
        Log.e("lake", "onChartScrollEvent: " + curPagePosition);
        chart.moveViewToAnimated(moveSize, 0, YAxis.AxisDependency.LEFT, 550);
    }

    /**
     * 更新MAX_SUM显示的刻度
     */
    private void updateMaxNum() {
        // Three periods per chart: 3 × 24 hours, 3 × 7 days, 3 × 31 day slots, 3 × 12 months. An
        // unknown DATE_TYPE keeps the previous value.
        switch (DATE_TYPE) {
            case 1:
                MAX_SUM = 72;
                break;
            case 5:
                MAX_SUM = 21;
                break;
            case 2:
                MAX_SUM = 93;
                break;
            case 3:
                MAX_SUM = 36;
                break;
        }
    }

    /**
     * 设置坐标轴的刻度线
     */
    private void initLimitLine() {
        // Rebuilds labels and a dashed line halfway between each pair of bars. Darker lines, drawn
        // behind the data, mark groups: after every third hour, between all days and months in the
        // week and year views, and after a Saturday in the month view.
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

        // Ending half a slot after the last bar makes the x range exactly MAX_SUM wide, which the
        // 3× zoom divides into pages.
        xAxis.setAxisMaximum(MAX_SUM - 0.5f);
        xAxis.removeAllLimitLines();
        int dayOfMonth;
        // Runs MAX_SUM + 1 times, so the last line lies beyond the axis maximum.
        for (int i = 0; i <= MAX_SUM; i++) {
            LimitLine line1 = new LimitLine(i + 0.5f);
            line1.enableDashedLine(12f, 4f, 0f);

            switch (DATE_TYPE) {
                case 1: //天
                    // Line i sits after bar i, so (i + 1) % 3 == 0 darkens the lines at 2.5, 5.5
                    // and so on, after every third hour.
                    if ((i + 1) % 3 == 0) {
                        line1.setDrawLimitBottomLineBehindData(true);
                        line1.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                    } else {
                        line1.setDrawLimitBottomLineBehindData(false);
                        line1.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                    }
                    break;
                case 5: //周
                    line1.setDrawLimitBottomLineBehindData(true);
                    line1.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                    break;
                case 2: //月
                    // (i + 1) / 31 picks the month: 0 is two months back, 1 the previous month, 2
                    // or more the current month; dayOfMonth is the day within that block.
                    int integer = (i + 1) / 31;
                    Calendar calendar = Calendar.getInstance();
                    if (integer == 1) {
                        calendar.add(Calendar.MONTH, -1);
                    } else if (integer == 0) {
                        calendar.add(Calendar.MONTH, -2);
                    }
                    int actualMaximum = calendar.getActualMaximum(Calendar.DATE);
                    dayOfMonth = (i + 1) % 31;
                    // Slots beyond the month's length, such as the padding after February 28, keep
                    // the light line.
                    if (dayOfMonth <= actualMaximum) {
                        calendar.set(Calendar.DATE, dayOfMonth);
                        int day = calendar.get(Calendar.DAY_OF_WEEK);
                        // DAY_OF_WEEK 7 is Calendar.SATURDAY, so the darker line falls after each
                        // Saturday bar.
                        if (day == 7) {
                            line1.setDrawLimitBottomLineBehindData(true);
                            line1.setLineColor(getResources().getColor(R.color.color_D8D8D8));

                        } else {
                            line1.setDrawLimitBottomLineBehindData(false);
                            line1.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                        }
                    } else {
                        line1.setDrawLimitBottomLineBehindData(false);
                        line1.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                    }
                    break;
                case 3: //年
                    line1.setDrawLimitBottomLineBehindData(true);
                    line1.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                    break;
            }

            xAxis.addLimitLine(line1);
        }
    }


    /**
     * Returns the number of days in the month of a "yyyy-MM-dd HH:mm:ss" time, and 30 when parsing
     * throws.
     */
    public int getMaxMonthValues(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar instance = Calendar.getInstance();
            instance.setTime(sdf.parse(time));
            return instance.getActualMaximum(Calendar.DATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 30;
    }

    /**
     * 获取当前设备信息
     */
    private void initRecordData() {
        // Draws the cached reply for the selected period; when there is none, it requests one,
        // which draws on arrival through setRecordData.
        PowerBody powerBody = null;
        switch (DATE_TYPE) {
            case 1:
                powerBody = powerBodyDay;
                break;
            case 5:
                powerBody = powerBodyWeek;
                break;
            case 2:
                powerBody = powerBodyMonth;
                break;
            case 3:
                powerBody = powerBodyYear;
                break;
        }
        if (powerBody == null) {
            actionGetRecords(DATE_TYPE);
        } else {
            initChartView(powerBody);
        }
    }

    /***
     * 获取能耗仪的单位
     * @return
     */
    private String initPowerPriceUnit() {
        // Returns an empty string without a device, house setting or setting. Integer.parseInt
        // throws for a null or non-numeric currency code.
        String unit = "";
        if (tbDevice == null || mCurHouseSetting == null) {
            return unit;
        }
        SettingBean setting = mCurHouseSetting.getSetting();
        if (setting == null) {
            return unit;
        }
        String curCurrency = setting.getCurrency();
        int currency = Integer.parseInt(curCurrency);
        unit = mCurHouseSetting.getTelsaNexCurrencySymbol();
        if (currency > 0 && currency < 5) {
            // Codes 1–4 pick a label from the array, so code 2 gives unitSelectArray[1]; any other
            // code keeps the house currency symbol.
            unit = unitSelectArray[currency - 1];
        }
        return unit;
    }


    /**
     * Scans from the end for the newest record with a non-empty date time and returns the
     * elapsed-time text for its epoch milliseconds; returns an empty string when no record has a
     * time.
     */
    private String getLastTimeStr(List<PowerRecord> powerRecords) {
        //最近一次记录时间从后遍历
        for (int i = powerRecords.size() - 1; i >= 0; i--) {
            PowerRecord powerRecord = powerRecords.get(i);
            if (powerRecord != null) {
                String recordTime = powerRecord.getDateTime();
                if (!TextUtils.isEmpty(recordTime)) {
                    Date lastTime = TimeUtils.string2Date(recordTime);
                    String timeString = Utils.getBetweenTime(getContext(), lastTime.getTime());
                    return timeString;
                }
            }
        }
        return "";
    }

    /**
     * 设置电费电价的初始值
     */
    private void initPowerPrice() {
        // Shows the device's stored price value for the selected period followed by the currency
        // unit, chosen as in initPowerPriceUnit; getSetting() is used without a null check here.
        if (tbDevice == null || mCurHouseSetting == null) {
            return;
        }
        String curCurrency = mCurHouseSetting.getSetting().getCurrency();
        int currency = Integer.parseInt(curCurrency);
        String unit = mCurHouseSetting.getTelsaNexCurrencySymbol();
        if (currency > 0 && currency < 5) {
            unit = unitSelectArray[currency - 1];//电价
        }
        String powerPrice = "";
        switch (DATE_TYPE) {
            case 1:
                powerPrice = tbDevice.getValue("electricitytoday");
                break;
            case 5:
                powerPrice = tbDevice.getValue("electricityweek");
                break;
            case 2:
                powerPrice = tbDevice.getValue("electricitymonth");
                break;
            case 3:
                powerPrice = tbDevice.getValue("electricityyear");
                break;
        }
        // An unmatched period leaves powerPrice empty, so only the unit is shown.
        powerPrice += unit;
        WeekActiveValue.setText(powerPrice);
    }


}
