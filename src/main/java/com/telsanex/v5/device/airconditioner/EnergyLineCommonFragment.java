/*
 * Shows a device's sensor history as a line chart that can be paged, over day, week, month or year
 * ranges, and shows the current reading next to it. onCreate loads the device from the local
 * database; onResume requests the standard-line settings and the history records, which are cached
 * per range. initChartValuesData turns the records into three entry lists (value1, value2,
 * value3); setData splits each list into gap-free data sets, and the tab decides whether the
 * average sets or the range sets are visible. The chart spans three pages of MAX_SUM / 3 slots
 * each; releasing a drag snaps it to a page, and setRangeLabel recomputes the summary text for
 * that page. DATE_TYPE, MAX_SUM, curPagePosition, tabPosition and avgIndex are shared by all these
 * steps and must be changed together.
 */
package com.telsanex.v5.device.airconditioner;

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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.airfresh.AirFresh2PageActivity;
import com.telsanex.v5.device.airfresh.AirFreshPageActivity;
import com.telsanex.v5.device.floorheating.FloorHeatingPageActivity;
import com.telsanex.v5.device.quantized.formatters.LineTimeValueFormatter;
import com.telsanex.v5.device.quantized.markers.QuantizedLineMarkerView;
import com.telsanex.v5.util.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A simple Fragment subclass. 通用
 */
public class EnergyLineCommonFragment extends BaseFragment {

    /**
     * Bundle key that newInstance writes the device number under and onCreate reads it back from.
     */
    private static final String DEVICE_NO = "device_no";

    @BindView(R.id.dangqian)
    TextView dangqian;
    @BindView(R.id.cur_time_value)
    TextView curTimeValue;
    @BindView(R.id.cur_day_value)
    TextView curDayValue;
    @BindView(R.id.chart1)
    LineChart chart;
    /**
     * Not bound by ButterKnife; initView creates it, tab selection switches its mode, and
     * setStandardLine passes it the standard-line bounds.
     */
    QuantizedLineMarkerView markerView;
    @BindView(R.id.tablayout)
    SegmentTabLayout tablayout;
    @BindView(R.id.qujian)
    TextView qujian;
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
    @BindView(R.id.down_image)
    AppCompatImageView downImage;
    /**
     * Standard-line bounds. setStandardLine sets them from the limits of its two lines, or to 0
     * when parsing fails. They widen the y axis in setData and setMinMaxAxisValue, and
     * updateDeviceState uses them as state thresholds. Until the settings arrive they stay 0.
     */
    private float max, min;
    /**
     * Kept so that setStandardLine can remove the previous pair from the left axis before it adds
     * a new pair.
     */
    private LimitLine highestLine, lowestLine;

    /**
     * Resolved once in onCreate and reloaded in updateDevice; when it is null, onResume does
     * nothing.
     */
    private TbDevice tbDevice;
    private String deviceNo;
    /**
     * Per-range cache of the last parsed response; null means not fetched yet. initRecordData only
     * sends a request when the slot for the current DATE_TYPE is null, and setRecordData fills the
     * slot.
     */
    private PowerBody powerBodyDay = null;
    private PowerBody powerBodyWeek = null;
    private PowerBody powerBodyMonth = null;
    private PowerBody powerBodyYear = null;

    /**
     * Parsed from the sensorSettings array; setStandardLine only reads the element at index 1.
     */
    private List<SensorSetting> mSensorSettings;
    /**
     * Also sent as the dateType request parameter, passed to LineTimeValueFormatter, and used to
     * select a cache slot, a page size and a label set.
     */
    private int DATE_TYPE = 1; //1天，5周，2月，3年

    /**
     * Number of x slots across all three pages, set by updateMaxNum: 72 for day (3 × 24), 21 for
     * week (3 × 7), 93 for month (3 × 31) and 36 for year (3 × 12).
     */
    private volatile int MAX_SUM = 72;

    private String[] tabs;
    /**
     * True until the first chart fill, which then jumps once to the newest page; later refills
     * keep the current page.
     */
    private boolean first = true;
    /**
     * 0 is the oldest page and 2 the newest. setRangeLabel moves the calendar back by 2 −
     * curPagePosition units, so page 2 is the current day, week, month or year.
     */
    private int curPagePosition = 0; //显示第几页数据，总共分为三页
    /**
     * 0 is the average tab and 1 the range tab, following the order of the tabs array built in
     * initView.
     */
    private int tabPosition = 0; //平均数或区间数

    /**
     * Both start at 500. initChartValuesData replaces them with the data maximum rounded up and
     * the data minimum rounded down to one decimal. setMinMaxAxisValue only merges them when
     * neither is negative.
     */
    private float max_show_y_values = 500.0f;  // 纵坐标固定show的最大值（如果为负数则表示显示最大值
    private float min_show_y_values = 500.0f;  // 纵坐标固定show的最小值（如果为负数则表示显示最小值

    /**
     * One entry per slot for value1, value2 and value3 of each record; setData's doc names them
     * maximum, minimum and average. Slots without a record are padded with y = -999, which every
     * later step treats as "no value".
     */
    private List<Entry> entryList1 = new ArrayList<>();
    private List<Entry> entryList2 = new ArrayList<>();
    private List<Entry> entryList3 = new ArrayList<>();
    /**
     * Index of the first data set built from entryList3. setData sets it to the number of segments
     * that came from the first two lists, and chartChange uses it to tell the average sets from
     * the range sets.
     */
    private int avgIndex = 2;

    public EnergyLineCommonFragment() {
        // Required empty public constructor
    }

    /**
     * Only stores the device number; onCreate resolves the device itself, so the fragment can be
     * recreated from its arguments.
     */
    public static EnergyLineCommonFragment newInstance(String deviceNo) {
        EnergyLineCommonFragment fragment = new EnergyLineCommonFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_NO, deviceNo);
        fragment.setArguments(args);
        return fragment;
    }

    //获取传感器标准线
    private void actionGetSensorSettings() {
        // No request is sent in UDP mode, without a home ID or without a device number; in those
        // cases the standard lines keep whatever state they had.
        if (MyApp.NeedUDP) {
            return;
        }

        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();

        if (tbDevice == null || tbDevice.getDeviceNo() == null) {
            return;
        }
        String deviceNo = tbDevice.getDeviceNo();

        // The dialog is hidden in both onSuccess and onFail, because onFinish does nothing.
        showWaitDialog(R.string.loading);
        DeviceRequestUtils.getSensorSettings(getActivity(), homeID, deviceNo, new MyObserver(getActivity()) {

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                JsonObject body = result.getBody();
                JsonArray settings = body.get("sensorSettings").getAsJsonArray();
                // An empty array leaves mSensorSettings and the standard lines unchanged.
                if (settings != null && settings.size() > 0) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds a List of SensorSetting rather than generic maps.
                    Type type = new TypeToken<List<SensorSetting>>() {
                    }.getType();
                    mSensorSettings = gson.fromJson(settings, type);
                    setStandardLine();
                }
            }

            @Override
            public void onFail(Throwable e, String message) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        // The order of this array defines tabPosition: index 0 is average and index 1 is range.
        tabs = new String[]{
                getResources().getString(R.string.average),
                getResources().getString(R.string.range)};
        // The down-arrow image's background is an AnimationDrawable; startDrawableAnimation starts
        // it only when it is not already running.
        AnimationDrawable drawable = (AnimationDrawable) downImage.getBackground();
        startDrawableAnimation(drawable);

        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        // Dragging without fling momentum, so the view stops where the finger lifts and
        // onChartScrollEvent can snap it exactly.
        chart.setDragDecelerationEnabled(false);
        chart.setScaleEnabled(false);
        // Zoom is 3 on x and 1 on y, so the visible window is one third of the x range, which is
        // one page of MAX_SUM / 3 slots. Scaling is disabled so that this ratio cannot change.
        chart.zoom(3, 1, 0, 0);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelCount(8);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelXOffset(1f);
        // Starting at -0.5 centres slot 0 inside its half-unit separators.
        xAxis.setAxisMinimum(-0.5f);
        // Later replaced by initLimitLine with MAX_SUM - 0.5, matching the -0.5 start.
        xAxis.setAxisMaximum(MAX_SUM);
        xAxis.setTextColor(Color.parseColor("#cbcbcb"));
        xAxis.setAxisLineColor(Color.parseColor("#cbcbcb"));

        // Runs with the default DATE_TYPE of 1, so the first frame has the day formatter and day
        // separators before any data arrives.
        initLimitLine();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(6);
        // Placeholder range; setMinMaxAxisValue replaces both bounds and the label count once data
        // is set.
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

        Legend rightLegend = chart.getLegend();
        rightLegend.setEnabled(false);


        initTab();

        // The marker starts with "0" as its max and min strings; setStandardLine replaces them
        // with the fetched bounds.
        markerView = new QuantizedLineMarkerView(getActivity(), tbDevice, "0", "0");
        markerView.setChartView(chart);
        chart.setMarker(markerView);

        // The event is passed to the chart's own handler first so that dragging still works. On
        // ACTION_UP the view is snapped to a page. Returning true consumes the event.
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

    }

    /**
     * Tab changes switch the visible group of data sets and then rerun the summary label and the
     * data load for the current range.
     */
    private void initTab() {
        tablayout.setTabData(tabs);
        tablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The highlight is cleared only on a real tab change, because a highlighted point
                // may belong to a set that is about to be hidden.
                if (tabPosition != position) {
                    chart.highlightValue(null);
                }
                tabPosition = position;
                markerView.setMode(position);
                // Visibility is only toggled when more than two sets exist. chartChange only makes
                // sets visible, so all sets are hidden first.
                if (chart.getData() != null && chart.getData().getDataSetCount() > 2) {
                    List<ILineDataSet> iLineDataSets = chart.getData().getDataSets();
                    for (int i = 0; i < iLineDataSets.size(); i++) {
                        iLineDataSets.get(i).setVisible(false);
                    }
                    chartChange(position, iLineDataSets);
                    chart.animateX(500);
                    chart.invalidate();
                }
                setRangeLabel();
                // initRecordData either redraws from the cache or sends a request; both paths end
                // in setData, which applies the new tabPosition again and recomputes the y axis
                // from value3 or from value1 and value2.
                updateMaxNum();
                initRecordData();

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    //初始化标准线
    private void initLimitLine() {
        // The formatter depends on DATE_TYPE, so this runs again on every data refill;
        // initChartValuesData calls it after DATE_TYPE or MAX_SUM may have changed.
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new LineTimeValueFormatter(DATE_TYPE));
        if (DATE_TYPE == 1) {
            xAxis.setLabelXOffset(0.4f);
            xAxis.setLabelCount(8);
        }
        if (DATE_TYPE == 5) {
            xAxis.setLabelCount(7);
            xAxis.setLabelXOffset(0f);
        }
        if (DATE_TYPE == 2) {
            xAxis.setLabelCount(31);
            xAxis.setLabelXOffset(0.7f);
        }
        if (DATE_TYPE == 3) {
            xAxis.setLabelCount(12);
            xAxis.setLabelXOffset(0f);
        }
        // Keeps the x range aligned with MAX_SUM after a range switch, for example from 71.5 for
        // day to 20.5 for week.
        xAxis.setAxisMaximum(MAX_SUM - 0.5f);
        // Separators from the previous range are removed first; without this, lines from both
        // ranges would pile up on the axis.
        xAxis.removeAllLimitLines();
        // Draws MAX_SUM + 1 dashed separators at i + 0.5, each between slot i and slot i + 1; only
        // their colour and draw order depend on the range.
        for (int i = 0; i <= MAX_SUM; i++) {
            LimitLine limitLine = new LimitLine(i + 0.5f);
            limitLine.enableDashedLine(12f, 4f, 0f);
            switch (DATE_TYPE) {
                // Each month takes 31 slots. num / 31 picks the month: 0 means two months back and
                // 1 means one month back; other values keep the current month. num % 31 is the
                // day. For i = 35, num = 36, which gives the previous month and day 5; when that
                // date's DAY_OF_WEEK is 7 (Calendar.SATURDAY), the line is darker and drawn behind
                // the data.
                case 2: //月
                    int num = i + 1;
                    int monthNum = num / 31;
                    Calendar calendar = Calendar.getInstance();
                    if (monthNum == 1) {
                        calendar.add(Calendar.MONTH, -1);
                    } else if (monthNum == 0) {
                        calendar.add(Calendar.MONTH, -2);
                    }
                    int monthSum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    int day = num % 31;
                    if (day <= monthSum) {
                        calendar.set(Calendar.DATE, day);
                        int weeK = calendar.get(Calendar.DAY_OF_WEEK);
                        if (weeK == 7) {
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
                    break;

                // Every third boundary is darker. For example, i = 2 gives index 3 and 3 % 3 == 0,
                // so the line at 2.5 is dark, while the lines at 0.5 and 1.5 are light.
                case 1:
                    int index = i + 1;
                    int iii = index % 3;
                    if (iii == 0) {
                        limitLine.setDrawLimitBottomLineBehindData(true);
                        limitLine.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                    } else {
                        limitLine.setDrawLimitBottomLineBehindData(false);
                        limitLine.setLineColor(getResources().getColor(R.color.color_EBEBEB));
                    }
                    break;

                // Every week and year boundary uses the dark style and is drawn behind the data.
                case 5: //本周
                case 3: //全年
                    limitLine.setDrawLimitBottomLineBehindData(true);
                    limitLine.setLineColor(getResources().getColor(R.color.color_D8D8D8));
                    break;
            }

            xAxis.addLimitLine(limitLine);

        }
    }

    //更改chart数据显隐
    private void chartChange(int tabPosition, List<ILineDataSet> iLineDataSets) {
        // Average tab: sets from avgIndex onward, which come from entryList3, are shown when more
        // than two sets exist. Any other tab: the sets before avgIndex, which come from entryList1
        // and entryList2, are shown when more than one set exists. Callers must hide all sets
        // first.
        switch (tabPosition) {
            case 0:
                if (iLineDataSets.size() > 2) {
                    for (int i = 0; i < iLineDataSets.size(); i++) {
                        if (i >= avgIndex) {
                            iLineDataSets.get(i).setVisible(true);
                        }
                    }
                }
                break;
            default:
                if (iLineDataSets.size() > 1) {
                    for (int i = 0; i < iLineDataSets.size(); i++) {
                        if (i >= avgIndex) {
                            break;
                        }
                        iLineDataSets.get(i).setVisible(true);
                    }
                }
                break;
        }
    }

    /**
     * 初次加载或设备变化时请求圖表数据
     */
    private void initRecordData() {
        // A DATE_TYPE outside 1, 2, 3 and 5 leaves powerBody null, so a request is sent for it.
        PowerBody powerBody = null;
        switch (DATE_TYPE) {
            case 1:
                powerBody = powerBodyDay;
                break;
            case 2:
                powerBody = powerBodyMonth;
                break;
            case 3:
                powerBody = powerBodyYear;
                break;
            case 5:
                powerBody = powerBodyWeek;
                break;
        }
        if (powerBody == null) { //已经拿过值再切换就不再请求
            actionGetRecords(DATE_TYPE);
        } else {
            initChartView(powerBody);
        }
    }

    // 请求历史记录
    public void actionGetRecords(final int dateType) {
        if (MyApp.NeedUDP) {
            return;
        }

        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();

        if (tbDevice == null || tbDevice.getDeviceNo() == null) {
            return;
        }
        String deviceNo = tbDevice.getDeviceNo();
        String resourceType = getResourceType(tbDevice.getSubType());
        // The request is anchored at the current local time in this format, together with the
        // range type and a fixed set of other parameters.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String recordTime = simpleDateFormat.format(new Date());
        showWaitDialog(R.string.loading);
        // dateType is captured as final, so the response is cached under the range that was
        // requested, even if the user has switched ranges while it was loading.
        StatisticsRequestUtils.getRecords(getActivity(), homeID,
                String.valueOf(dateType), "1", resourceType, deviceNo, "2", recordTime, new MyObserver(getActivity()) {

                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        if (result != null) {
                            if (result.getBody() != null) {
                                Gson gson = new Gson();
                                // The whole body is mapped onto PowerBody; a null body or a null
                                // parse result leaves the cache and the chart untouched.
                                PowerBody powerBody = gson.fromJson(result.getBody(), PowerBody.class);
                                if (powerBody != null) {
                                    setRecordData(dateType, powerBody);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String message) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    //保存历史记录并刷新
    private void setRecordData(int dateType, PowerBody powerBody) {
        // Writes the cache slot before drawing, so a later switch back to this range redraws
        // without a request.
        switch (dateType) {
            case 1:
                powerBodyDay = powerBody;
                break;
            case 2:
                powerBodyMonth = powerBody;
                break;
            case 3:
                powerBodyYear = powerBody;
                break;
            case 5:
                powerBodyWeek = powerBody;
                break;
        }
        initChartView(powerBody);
    }

    //通过资源类型获取对应传感器类型
    public String getResourceType(String deviceSubType) {
        // A null or empty subtype returns "" straight away, so the device-class overrides below
        // are skipped too.
        String resourceType = "";
        if (deviceSubType == null || deviceSubType.isEmpty()) {
            return resourceType;
        }
        if (deviceSubType.equals("7001")) {     //苯酚
            resourceType = "9";
        } else if (deviceSubType.equals("7002")) { //氧气
            resourceType = "10";
        } else if (deviceSubType.equals("7003")) { //温度
            resourceType = "2";
        } else if (deviceSubType.equals("7004")) { //湿度
            resourceType = "3";
        } else if (deviceSubType.equals("7005")) { //PM2.5
            resourceType = "4";
        } else if (deviceSubType.equals("7006")) { //二氧化碳
            resourceType = "5";
        } else if (deviceSubType.equals("7007")) { //光照
            resourceType = "6";
        } else if (deviceSubType.equals("7008")) { //体重
            resourceType = "7";
        } else if (deviceSubType.equals("7009")) { //噪音
            resourceType = "8";
        } else if (deviceSubType.equals("7010")) { //甲醛
            resourceType = "12";
        }
        // Device-class checks run after the subtype mapping and override it. For example, subtype
        // 7004 gives "3", but a device whose class is 10005 ends up with "2" because the last
        // check wins.
        if (Utils.getDeviceClass(tbDevice.getType()) == 1) {
            resourceType = "1";
        }

        //温控类设备温度用类型2
        if (Utils.getDeviceClass(tbDevice.getType()) == 10005 ||
                Utils.getDeviceClass(tbDevice.getType()) == 10006 ||
                Utils.getDeviceClass(tbDevice.getType()) == 10004) {
            resourceType = "2";
        }
        return resourceType;
    }

    //更新当前时间值
    private void initChartView(PowerBody powerBody) {
        // Devices in classes 10004, 10005 and 10006 take their current text from
        // updateDeviceState, which uses the standard-line bounds. Other devices use the state code
        // from the response, and only when that state is present.
        if (tbDevice == null) {
            return;
        }
        PowerDeviceState powerDeviceState = powerBody.getPowerDeviceState();

        int deviceClass = Utils.getDeviceClass(tbDevice.getType());
        if (deviceClass == 10005 ||
                deviceClass == 10004 ||
                deviceClass == 10006) {
            updateDeviceState();
        } else {
            if (powerDeviceState != null) {
                String sensorValue = getFormatSensorValue(tbDevice, false);
                // The subtype must be numeric here, because it is parsed as an int for the state
                // lookup.
                String sensorState = getSensorState(Integer.parseInt(tbDevice.getSubType()), powerDeviceState.getSensorState());
                String str = sensorValue + "，" + sensorState;
                curTimeValue.setText(str);
                // When the subtype has no state mapping, the text falls back to the bare value
                // without the separator.
                if (TextUtils.isEmpty(sensorState)) {
                    curTimeValue.setText(sensorValue);
                }
            }
        }
        //数据刷新
        initChartValuesData(powerBody.getPowerRecords());
    }

    //更新表格显示
    private void initChartValuesData(List<PowerRecord> powerRecords) {
        // The 7010 flag is passed to every PowerRecord getter so that they read that subtype's
        // values.
        boolean isMethanol = "7010".equals(tbDevice.getSubType());
        float ma = 0, mi = 0;
        entryList1.clear();
        entryList2.clear();
        entryList3.clear();
        Log.e("lake", "initChartValuesData: " + powerRecords.size());
        List<PowerRecord> powerRecordList;
        // Month data is rebuilt into 93 slots, three months of 31 each, so that every month starts
        // on a page boundary; the other ranges map one record to one slot.
        if (DATE_TYPE == 2) { //月因为要显示间隔的数据，所以获取到数据后该处需将数据重新组成包含空值的list
            powerRecordList = getMonthListData(powerRecords);
        } else {
            powerRecordList = powerRecords;
        }
        // Seeds ma and mi with the first real value1, so the range does not start from 0 when all
        // values are positive.
        int i = 0;
        for (; i < powerRecordList.size(); i++) {
            if (powerRecordList.get(i).getFloatValue1(isMethanol) > -999) {
                ma = powerRecordList.get(i).getFloatValue1(isMethanol);
                mi = ma;
                break;
            }
        }
        for (i = 0; i < powerRecordList.size(); i++) {
            float d1, d2, d3;
            d1 = powerRecordList.get(i).getFloatValue1(isMethanol);
            d2 = powerRecordList.get(i).getFloatValue2(isMethanol);
            d3 = powerRecordList.get(i).getFloatValue3(isMethanol);

            // The average tab scans value3; the range tab scans value1 and value2. Any missing
            // value (-999 or lower) resets mi to 0, so a gap pulls the minimum down to at most 0.
            // For example, value3 = 5, -999, 7 gives mi = 0, not 5. Missing values never raise ma
            // because they are so low.
            if (tabPosition == 0) {
                ma = Math.max(d3, ma);
                if (d3 > -999) {
                    mi = Math.min(d3, mi);
                } else {
                    mi = 0;
                }
            } else {

                ma = Math.max(ma, Math.max(d1, d2));

                if (d1 > -999) {
                    mi = Math.min(d1, mi);
                } else {
                    mi = 0;
                }

                if (d2 > -999) {
                    mi = Math.min(d2, mi);
                } else {
                    mi = 0;
                }
            }

            // The record is attached as entry data for the marker, or null when it has no values.
            entryList1.add(new Entry(i, d1, (powerRecordList.get(i).hasNoValues()) ? null : powerRecordList.get(i)));
            entryList2.add(new Entry(i, d2, (powerRecordList.get(i).hasNoValues()) ? null : powerRecordList.get(i)));
            entryList3.add(new Entry(i, d3, (powerRecordList.get(i).hasNoValues()) ? null : powerRecordList.get(i)));
        }
        // Pads with -999 up to and including index MAX_SUM, so each list holds MAX_SUM + 1 entries
        // when fewer records arrive. setRangeLabel's size checks depend on this.
        for (; i <= MAX_SUM; i++) {
            entryList1.add(new Entry(i, -999));
            entryList2.add(new Entry(i, -999));
            entryList3.add(new Entry(i, -999));
        }
        // Rounds the maximum up and the minimum down to one decimal. ma = 23.41 gives ceil(234.1)
        // = 235, which is 23.5; mi = 18.46 gives floor(184.6) = 184, which is 18.4. setData passes
        // these on to setMinMaxAxisValue.
        max_show_y_values = (int) Math.ceil(ma * 10) / (float) 10;
        min_show_y_values = (int) Math.floor(mi * 10) / (float) 10;
        // Runs before setData so that the formatter and separators match the current DATE_TYPE and
        // MAX_SUM.
        initLimitLine();
        setData(entryList1, entryList2, entryList3);

        // The first fill opens the newest page. For day, the start is 2 × (72 / 3) = 48, which
        // puts slots 48 to 71 in view.
        if (first) {
            first = false;
            curPagePosition = 2;
            float xValueViewStart = curPagePosition * (MAX_SUM / (float) 3);
            Log.e("lake", "onChartScrollEvent: " + xValueViewStart);
            Log.e("lake", "onChartScrollEvent: " + curPagePosition);
            chart.moveViewToAnimated(xValueViewStart, 0f, YAxis.AxisDependency.LEFT, 550);
            setPageValues(); //实时刷新左上角显示内容
        } else {
            chart.animateX(500);
        }

        chart.invalidate();
    }

    //滑动结束后按页对齐图表
    private void onChartScrollEvent() {
        // Threshold, in slots, that the left edge must move away from the page start before the
        // view moves to a neighbouring page; smaller drags snap back.
        float threshold;
        if (DATE_TYPE == 1) {
            threshold = 2f;
        } else if (DATE_TYPE == 2) {
            threshold = 2.5f;
        } else if (DATE_TYPE == 3) {
            threshold = 1f;
        } else {
            threshold = 0.5f;
        }
        // One page is a third of the slots, for example 24 for day and 31 for month.
        float pageWidth = MAX_SUM / 3f;
        int lowestVisibleX = (int) chart.getLowestVisibleX();
        chart.getHighestVisibleX();
        // Page starts sit on the -0.5 boundaries, matching the axis minimum and the separator
        // positions.
        float pageStart = curPagePosition * pageWidth - 0.5f;
        float offset = lowestVisibleX - pageStart;
        // Example for day on page 1, where pageStart is 23.5: a left edge at 28 gives an offset of
        // 4.5, which is more than 2, so the target is ceil(28 / 24) × 24 − 0.5 = 47.5 and the page
        // becomes 2. A left edge at 20 gives −3.5, so the target is floor(20 / 24) × 24 − 0.5 =
        // −0.5 and the page becomes 0. Each release moves at most one page.
        if (offset > threshold) {
            // The highlight is cleared before the move so that the marker does not stay on a point
            // of the page being left.
            chart.highlightValue(null);
            float target = (float) Math.ceil((double) lowestVisibleX / pageWidth) * pageWidth - 0.5f;
            curPagePosition++;
            Log.e("lake", "onChartScrollEvent: " + target);
            Log.e("lake", "onChartScrollEvent: " + curPagePosition);
            chart.moveViewToAnimated(target, 0f, YAxis.AxisDependency.LEFT, 550);
            // Refreshes the summary label for the new page; the snap-back branch leaves the label
            // as it is.
            setPageValues();
        } else if (offset < -threshold) {
            chart.highlightValue(null);
            float target = (float) Math.floor((double) lowestVisibleX / pageWidth) * pageWidth - 0.5f;
            curPagePosition--;
            Log.e("lake", "onChartScrollEvent: " + target);
            Log.e("lake", "onChartScrollEvent: " + curPagePosition);
            chart.moveViewToAnimated(target, 0f, YAxis.AxisDependency.LEFT, 550);
            setPageValues();
        } else {
            chart.moveViewToAnimated(pageStart, 0f, YAxis.AxisDependency.LEFT, 550);
        }
    }

    /**
     * 刷新数据，三组数据为最大最小最平均
     *
     * @param dataPoints1 依次为最大值、最小值、平均值
     */
    private void setData(List<Entry>... dataPoints1) {
        // The y axis is set before the data so that it covers both the standard lines and the
        // rounded data bounds.
        setMinMaxAxisValue(Math.max(max, max_show_y_values), Math.min(min, min_show_y_values));
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        int k = 0;
        // Each list is cut into separate data sets at its -999 entries, so gaps are not bridged by
        // a curve. A run of valid entries becomes a set when a -999 entry follows it.
        for (List<Entry> dataPoints : dataPoints1) {
            ArrayList<Entry> values = new ArrayList<>();
            Iterator<Entry> iterator = dataPoints.iterator();
            while (iterator.hasNext()) {
                Entry df = iterator.next();
                if (df.getY() != -999) {
                    values.add(df);
                } else if (values.size() != 0) {
                    LineDataSet d = new LineDataSet(values, "DataSet");
                    d.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                    d.setDrawFilled(false);
                    d.setDrawCircles(false);
                    d.setLineWidth(1.8f);
                    d.setColor(Color.parseColor("#ffffa200"));
                    // k is the index of the list being processed; the second list (k == 1) gets
                    // its own colour.
                    if (k == 1) {
                        d.setColor(Color.parseColor("#ff5fbae6"));
                    }
                    d.setDrawHorizontalHighlightIndicator(false);
                    sets.add(d);
                    values = new ArrayList<>();
                }
            }
            k++;
            // After two lists, avgIndex holds the segment count so far. For example, two segments
            // from entryList1 and two from entryList2 give avgIndex = 4, so sets 4 and up come
            // from entryList3.
            if (k == 2) {
                avgIndex = sets.size();
            }
        }
        LineData data = new LineData(sets);
        data.setValueTextSize(9f);
        data.setDrawValues(false);
        chart.setData(data);

        // All new sets start hidden; chartChange then shows only the group for the current tab.
        for (int i = 0; i < sets.size(); i++) {
            sets.get(i).setVisible(false);
        }
        chartChange(tabPosition, sets);
        setRangeLabel(); //设置右上角范围值
    }

    //设置Yvalue最大值和最小值
    private void setMinMaxAxisValue(float max, float min) {
        // 计算合适的Y轴尺寸
        float axisMax = 0;
        float axisMin = 0;
        int exponent;
        double magnitude;
        // The parameters shadow the fields of the same name. When either show value is negative,
        // only the standard-line fields widen the arguments; otherwise the show values, the fields
        // and the arguments are all merged.
        if (this.max_show_y_values < 0 || this.min_show_y_values < 0) { // 未指定y轴大小才自动计算
            if (this.max > max) max = this.max;
            if (this.min < min) min = this.min;
        } else {
            max = Math.max(this.max_show_y_values, Math.max(this.max, max));
            min = Math.min(this.min_show_y_values, Math.min(this.min, min));
        }
        // A zero maximum gives a top of 1 when the minimum is also 0. Otherwise the top is 0 and
        // the bottom is the minimum rounded down to its power of ten.
        if (max == 0) {
            float maxAbs = Math.abs(max) >= Math.abs(min) ? max : min;
            exponent = maxAbs == 0 ? 1 : (int) Math.floor(Math.log10(Math.abs(maxAbs)));
            exponent = exponent < 0 ? (int) Math.floor(Math.log10(Math.abs(max))) : exponent;
            magnitude = Math.pow(10, exponent);
            if (min == 0) {
                axisMax = 1f;
            } else {
                axisMax = 0f;
                axisMin = (float) (Math.floor(min / magnitude) * magnitude);
            }
        } else {
            // The larger absolute bound sets the power of ten, and the top gets 40 % headroom. For
            // max 23.5 and min 0: exponent 1, magnitude 10, top ceil(2.35) × 1.4 × 10 = 42, bottom
            // 0.
            float maxAbs = Math.abs(max) >= Math.abs(min) ? max : min;
            exponent = (int) Math.floor(Math.log10(Math.abs(maxAbs)));
            // When the larger bound is below 1 in absolute value, the exponent is taken from max
            // itself.
            exponent = exponent < 0 ? (int) Math.floor(Math.log10(Math.abs(max))) : exponent;
            magnitude = Math.pow(10, exponent);
            axisMax = (float) (Math.ceil((max / magnitude) ) * 1.4 * magnitude);
            axisMin = (float) (Math.floor(min / magnitude) * magnitude);
        }
        // Ten labels replace the six set in initView.
        chart.getAxisLeft().setLabelCount(10);
        chart.getAxisLeft().setAxisMaximum(axisMax);
        chart.getAxisLeft().setAxisMinimum(axisMin);
        // Lets the chart recompute its axis ranges for the new bounds.
        chart.notifyDataSetChanged();
    }

    /**
     * Called after each page change; the log records the new page.
     */
    private void setPageValues() {
        Log.e("lake", "setPageValues: " + curPagePosition);
        setRangeLabel();
    }

    /**
     * 刷新右上方label
     */
    private void setRangeLabel() {
        // Picks, for the current range and page, a label prefix, a calendar offset and the
        // half-open slot slice [start, end). For day: page 2 is 48 to 72, page 1 is 24 to 48 and
        // page 0 is 0 to 24. For month the pages are 62 to 93, 31 to 62 and 0 to 31.
        int row1StartIndex = 0;
        int row1EndIndex = 0;
        Calendar calendar = Calendar.getInstance();
        String firstStr = "";
        switch (DATE_TYPE) {
            case 1:
                if (curPagePosition == 2) {
                    firstStr = getString(R.string.day_1);
                    row1EndIndex = 72;
                    row1StartIndex = 48;
                } else if (curPagePosition == 1) {
                    firstStr = getString(R.string.day_2);
                    calendar.add(Calendar.DATE, -1);
                    row1StartIndex = 24;
                    row1EndIndex = row1StartIndex + 24;
                } else if (curPagePosition == 0) {
                    firstStr = getString(R.string.day_3);
                    calendar.add(Calendar.DATE, -2);
                    row1EndIndex = 24;
                }
                break;

            case 5: //周
                if (curPagePosition == 2) {
                    firstStr = getString(R.string.week_1);
                    row1EndIndex = 21;
                    row1StartIndex = row1EndIndex - 7;
                } else if (curPagePosition == 1) {
                    firstStr = getString(R.string.week_2);
                    calendar.add(Calendar.WEEK_OF_YEAR, -1);
                    row1EndIndex = 14;
                    row1StartIndex = row1EndIndex - 7;
                } else if (curPagePosition == 0) {
                    firstStr = getString(R.string.week_3);
                    calendar.add(Calendar.WEEK_OF_YEAR, -2);
                    row1EndIndex = 7;
                }
                break;

            case 2: //月
                if (curPagePosition == 2) {
                    firstStr = getString(R.string.month_1);
                    row1EndIndex = 93;
                    row1StartIndex = row1EndIndex - 31;
                } else if (curPagePosition == 1) {
                    firstStr = getString(R.string.month_2);
                    calendar.add(Calendar.MONTH, -1);
                    row1EndIndex = 62;
                    row1StartIndex = row1EndIndex - 31;
                } else if (curPagePosition == 0) {
                    firstStr = getString(R.string.month_3);
                    calendar.add(Calendar.MONTH, -2);
                    row1EndIndex = 31;
                }

                break;

            case 3: //年
                if (curPagePosition == 2) {
                    firstStr = getString(R.string.year_1);
                    row1EndIndex = 36;
                    row1StartIndex = row1EndIndex - 12;
                } else if (curPagePosition == 1) {
                    firstStr = getString(R.string.year_2);
                    calendar.add(Calendar.YEAR, -1);
                    row1EndIndex = 24;
                    row1StartIndex = row1EndIndex - 12;
                } else if (curPagePosition == 0) {
                    firstStr = getString(R.string.year_3);
                    calendar.add(Calendar.YEAR, -2);
                    row1EndIndex = 12;
                }

                break;

        }
        // The week text uses the Monday to Sunday span of the shifted week; the other ranges
        // format the shifted calendar with their own resource pattern.
        date.setText(getString(R.string.energy_date_day, calendar));
        if (DATE_TYPE == 3) {
            date.setText(getString(R.string.energy_date_year, calendar));
        }
        if (DATE_TYPE == 5) {
            // Monday is computed first and moves the calendar there; the Sunday step then sees
            // Monday, gets an offset of 0 and adds 6. For example, a Wednesday gives Monday −2
            // days and Sunday +6 days from that Monday.
            date.setText(getCurrentMonday(calendar) + " ~ " + getPreviousSunday(calendar));
        }
        if (DATE_TYPE == 2) {
            date.setText(getString(R.string.energy_date_month, calendar));
        }
        List<Entry> maxEntries = null;
        List<Entry> minEntries = null;
        List<Entry> avgEntries = null;

        // A slice is only taken when the list reaches past its end index. With the usual MAX_SUM +
        // 1 entries, day needs 73 entries for the 72 end.
        if (entryList1.size() > row1EndIndex) {
            maxEntries = entryList1.subList(row1StartIndex, row1EndIndex);
        }
        if (entryList2.size() > row1EndIndex) {
            minEntries = entryList2.subList(row1StartIndex, row1EndIndex);
        }
        if (entryList3.size() > row1EndIndex) {
            avgEntries = entryList3.subList(row1StartIndex, row1EndIndex);
        }

        String subType = tbDevice.getSubType();
        // The raw type string is parsed as an int here and passed on as the device class for the
        // unit and number format.
        int deviceClass = Integer.parseInt(tbDevice.getType());
        String unit = getTypeUnitStr(subType, deviceClass);

        // Average tab: the mean of the valid value3 entries on the page, or the no-data text when
        // there are none.
        if (tabPosition == 0) {
            qujian.setText(firstStr + getResources().getString(R.string.average) + "：");
            if (avgEntries != null) {
                float d = getAvgValue(avgEntries);
                if (d <= -999) {
                    curDayValue.setText(getResources().getString(R.string.no_data_msg));
                } else {
                    curDayValue.setText(getTypeValueStr(subType, deviceClass, d) + unit);
                }
            } else {
                curDayValue.setText(getResources().getString(R.string.no_data_msg));
            }
        } else {
            qujian.setText(firstStr + getResources().getString(R.string.range) + "：");
            // Range tab: the lowest valid value2 and the highest valid value1 on the page. On the
            // newest page, the live reading can widen one side. For example, 18.2~23.5 with a live
            // value of 24.1 shows 18.2~24.1. Only one side changes per call.
            if (maxEntries != null && minEntries != null) {
                float floatValueMin = getMinValue(minEntries);
                float floatValueMax = getMaxValue(maxEntries);
                String currentValue = getFormatValue(tbDevice, false);
                if (floatValueMin <= -999 && floatValueMax <= -999) {
                    curDayValue.setText(getResources().getString(R.string.no_data_msg));
                } else {
                    // The live value is formatted with the default locale, which may use a comma
                    // as the decimal separator; it is switched to a dot so that Float.valueOf can
                    // parse it.
                    currentValue = currentValue.replace(',', '.');
                    if (Float.valueOf(currentValue) < floatValueMin && curPagePosition == 2) {
                        floatValueMin = Float.valueOf(currentValue);
                    } else if (floatValueMax != -999 && Float.valueOf(currentValue) > floatValueMax && curPagePosition == 2) {
                        floatValueMax = Float.valueOf(currentValue);
                    }
                    curDayValue.setText(getTypeValueStr(subType, deviceClass, floatValueMin) +
                            "~" + getTypeValueStr(subType, deviceClass, floatValueMax) + unit);
                }

            } else {
                curDayValue.setText(getResources().getString(R.string.no_data_msg));
            }
        }

    }


    /**
     * Returns -999 when the slice has no valid value, which setRangeLabel checks for.
     */
    private float getMaxValue(List<Entry> entries) {
        float max = -999;
        float d;
        for (Entry entry : entries) {
            d = entry.getY();
            if (d > -999 && max < d) {
                max = d;
            }
        }
        return max;
    }

    /**
     * The first valid value seeds the minimum; -999 is returned when no value is valid.
     */
    private float getMinValue(List<Entry> entries) {
        float min = -999;
        float d;
        boolean isFirst = true;
        for (Entry entry : entries) {
            d = entry.getY();
            if (d > -999) {
                if (isFirst) {
                    isFirst = false;
                    min = d;
                }
                if (min > d) {
                    min = d;
                }
            }
        }
        return min;
    }

    /**
     * Mean over valid values only; -999 when the slice is empty or has no valid value, which
     * avoids dividing by zero.
     */
    private float getAvgValue(List<Entry> entries) {
        float sum = 0;
        int num = 0;
        boolean isEmpty = true;
        for (Entry entry : entries) {
            float value = entry.getY();
            if (value <= -999) {
                continue;
            }
            sum += value;
            num = num + 1;
            isEmpty = false;
        }
        if (entries.size() == 0 || isEmpty) {
            return -999f;
        }
        return sum / num;
    }

    /**
     * Moves the given calendar to Monday of its week in place, before formatting it.
     */
    private String getCurrentMonday(Calendar calendar) {
        calendar.add(Calendar.DATE, getMondayPlus(calendar)); //周一日期
        return getString(R.string.energy_date_day, calendar);
    }

    /**
     * Adds the Monday offset plus 6 to the given calendar; after getCurrentMonday has run, the
     * offset is 0, so this lands on Sunday.
     */
    private String getPreviousSunday(Calendar calendar) {
        calendar.add(Calendar.DATE, getMondayPlus(calendar) + 6); //周天
        return getString(R.string.energy_date_day, calendar);
    }

    /**
     * DAY_OF_WEEK runs from Sunday (1) to Saturday (7). Sunday returns −6 and any other day
     * returns 1 − (DAY_OF_WEEK − 1); for Friday (6) that is −4.
     */
    private int getMondayPlus(Calendar cd) {
        int dayOfWeek = cd.get(Calendar.DAY_OF_WEEK) - 1;//注意中国习惯以星期一为每周第一天所以要减一
        if (dayOfWeek == 0) {
            return -6;
        } else {
            return 1 - dayOfWeek;
        }
    }


    /**
     * Number of days in the month of the given timestamp, in the same pattern as the request time;
     * 30 when parsing fails.
     */
    public int getMaxMonthValues(String recordTime) {
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dd = d.parse(recordTime);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dd);
            int a = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            return a;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 30;
    }

    /**
     * Lays out three 31-slot months, using empty PowerRecords past each month's real length. With
     * a 30-day first month, list entries 0 to 29 fill slots 0 to 29 and slot 30 is empty. A
     * following 28-day month then takes list entries 30 to 57 into slots 31 to 58, leaving 59 to
     * 61 empty. The list must hold at least the first two months of days, plus one more record
     * than the first month for the second month's lookup.
     */
    public List<PowerRecord> getMonthListData(List<PowerRecord> list) {
        List<PowerRecord> l = new ArrayList<>();
        int firstMonthSum = getMaxMonthValues(list.get(0).getRecordTime()); //第一月的天数
        for (int i = 0; i < 31; i++) {
            if (i > firstMonthSum - 1) { //天数大于第一月的最大天数则添加空数据
                l.add(new PowerRecord());
            } else {
                l.add(list.get(i));
            }
        }

        int medianStart = firstMonthSum;
        int medianMonthSum = getMaxMonthValues(list.get(medianStart).getRecordTime()); //第二月的天数

        for (int i = medianStart; i < medianStart + 31; i++) {
            if (i - medianStart > medianMonthSum - 1) { //天数大于第二月的最大天数则添加空数据
                l.add(new PowerRecord());
            } else {
                l.add(list.get(i));
            }
        }

        medianStart = firstMonthSum + medianMonthSum;
        // The third month is copied up to the end of the list and padded with empty records to 31
        // slots.
        for (int i = medianStart; i < medianStart + 31; i++) {
            if (i > list.size() - 1) { //天数大于所得得数据时则添加空数据
                l.add(new PowerRecord());
            } else {
                l.add(list.get(i));
            }
        }

        return l;
    }

    /**
     * Uses the currenttemp value and the standard-line bounds, so its state text changes once
     * setStandardLine has set min and max. A device without currenttemp leaves the text unchanged.
     */
    private void updateDeviceState() {
        String sensorValue = tbDevice.getValue("currenttemp");
        if (sensorValue == null) {
            return;
        }
        String sensorState = getSensorStateByMaxMin(Integer.parseInt(tbDevice.getSubType()),
                Float.parseFloat(sensorValue), min, max);

        String str = sensorValue + "℃，" + sensorState;

        curTimeValue.setText(str);
    }

    //更新最大条目数量
    private void updateMaxNum() {
        // Must run before initRecordData after DATE_TYPE changes, because padding, separators,
        // paging and the axis maximum all read MAX_SUM.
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
     * Draws the two standard lines on the left axis from the second setting's start and end
     * values. The old pair is removed only when both lines exist.
     */
    private void setStandardLine() {
        if (chart == null || mSensorSettings == null || mSensorSettings.isEmpty()) {
            return;
        }
        AxisBase axisBase = chart.getAxisLeft();
        if (highestLine != null && lowestLine != null) {
            axisBase.removeLimitLine(highestLine);
            axisBase.removeLimitLine(lowestLine);
        }
        try {
            highestLine = new LimitLine(Float.valueOf((mSensorSettings.get(1).getSensorEndVal())));
            max = Float.valueOf(mSensorSettings.get(1).getSensorEndVal());
            lowestLine = new LimitLine(Float.valueOf((mSensorSettings.get(1).getSensorStartVal())));
            min = Float.valueOf(mSensorSettings.get(1).getSensorStartVal());
            markerView.setMax(mSensorSettings.get(1).getSensorEndVal()); //根据获取到标准线更新点击提示框
            markerView.setMin(mSensorSettings.get(1).getSensorStartVal());
            updateDeviceState();
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing fails, or there are fewer than two settings, both lines sit at 0, and max
            // and min become 0 below.
            highestLine = new LimitLine(0);
            lowestLine = new LimitLine(0);
        }
        lowestLine.setLineColor(Color.parseColor("#29ABE2"));
        highestLine.setLineColor(Color.parseColor("#F99755"));
        highestLine.setLineWidth(2f);
        lowestLine.setLineWidth(2f);
        axisBase.addLimitLine(highestLine);
        axisBase.addLimitLine(lowestLine);
        // max and min are read back from the lines, so the fallback path also leaves them
        // consistent with what is drawn.
        max = highestLine.getLimit();
        min = lowestLine.getLimit();
        chart.notifyDataSetChanged();
    }



    /////////////////////////////////// lifecycle start ////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The device is read from the local database; without a device number, or when no device
        // is found, onResume skips all loading.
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
        View view = inflater.inflate(R.layout.fragment_energy_line_common, container, false);
        // Binding must come before initView, which uses the bound chart, tab layout and image.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tbDevice == null) {
            return;
        }

        // The settings request is asynchronous, so the chart may draw before the standard lines
        // arrive; setStandardLine then adds them and refreshes the state text.
        actionGetSensorSettings();
        initRecordData();
        updateDeviceState();
    }

    ////////////////////////////////// lifecycle end ////////////////////////////////////////////////////

    @OnClick({R.id.day_btn, R.id.month_btn, R.id.week_btn, R.id.year_btn})
    public void onViewClicked(View view) {
        // Unchecking all four boxes and then checking one makes them behave like radio buttons.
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
        // The highlight is cleared and MAX_SUM updated before loading. curPagePosition is kept, so
        // a range switch stays on the same page index.
        chart.highlightValue(null);
        updateMaxNum();
        initRecordData();
    }

    private void clearAllCheckBtn() {
        dayBtn.setChecked(false);
        weekBtn.setChecked(false);
        monthBtn.setChecked(false);
        yearBtn.setChecked(false);
    }


    @Override
    public void updateDevice(DeviceEvent event) {
        super.updateDevice(event);
        // Events for other devices are ignored; only sensor events reload the device and refresh
        // the records.
        if (tbDevice == null || !event.getDeviceNo().equals(tbDevice.getDeviceNo())) {
            return;
        }

        if (event.isSensor()) {
            tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(event.getDeviceNo());
            updateDeviceState();
            // Requests the current range directly, bypassing the cache, so the cached slot is
            // replaced with fresh data.
            actionGetRecords(DATE_TYPE);
        }
    }

    //以数字为单位对应传感器状态
    public String getSensorState(int subType, String sensorState) {
        // Maps state codes "1", "2" and "3" to labels per subtype group, and within the first
        // group subtype 7006 gets its own third label. An unmatched code keeps the group's first
        // label, and an unknown subtype gives "". sensorState must not be null. Classes 10004 to
        // 10006 override the result at the end.
        String result = "";
        if (subType == 7001 || subType == 7005 || subType == 7006 || subType == 7010) {
            result = getResources().getString(R.string.linkage_nice);
            if (sensorState.equals("1")) {
                result = getResources().getString(R.string.linkage_nice);
            } else if (sensorState.equals("2")) {
                result = getResources().getString(R.string.linkage_ok);
            } else if (sensorState.equals("3")) {
                if (subType == 7006) {
                    result = getResources().getString(R.string.linkage_hypoxia);
                } else {
                    result = getResources().getString(R.string.linkage_bad);
                }
            }
        } else if (subType == 7003) {
            result = getResources().getString(R.string.cold);
            if (sensorState.equals("1")) {
                result = getResources().getString(R.string.cold);
            } else if (sensorState.equals("2")) {
                result = getResources().getString(R.string.moderate);
            } else if (sensorState.equals("3")) {
                result = getResources().getString(R.string.veryhot);
            }
        } else if (subType == 7004) {
            result = getResources().getString(R.string.verydry);
            if (sensorState.equals("1")) {
                result = getResources().getString(R.string.verydry);
            } else if (sensorState.equals("2")) {
                result = getResources().getString(R.string.moderate);
            } else if (sensorState.equals("3")) {
                result = getResources().getString(R.string.damp);
            }
        } else if (subType == 7009) {
            result = getResources().getString(R.string.noise_nice);
            if (sensorState.equals("1")) {
                result = getResources().getString(R.string.noise_nice);
            } else if (sensorState.equals("2")) {
                result = getResources().getString(R.string.noise);
            } else if (sensorState.equals("3")) {
                result = getResources().getString(R.string.noise_bad);
            }
        } else if (subType == 7007) {
            result = getResources().getString(R.string.dusky);
            if (sensorState.equals("1")) {
                result = getResources().getString(R.string.dusky);
            } else if (sensorState.equals("2")) {
                result = getResources().getString(R.string.moderate);
            } else if (sensorState.equals("3")) {
                result = getResources().getString(R.string.bright);
            }
        }

        int deviceClass = Utils.getDeviceClass(tbDevice.getType());
        if (deviceClass == 10005 ||
                deviceClass == 10006 ||
                deviceClass == 10004) {
            result = getResources().getString(R.string.cold);
            if (sensorState.equals("1")) {
                result = getResources().getString(R.string.cold);
            } else if (sensorState.equals("2")) {
                result = getResources().getString(R.string.moderate);
            } else if (sensorState.equals("3")) {
                result = getResources().getString(R.string.veryhot);
            }
        }
        return result;
    }

    //通过传感器值和高低标准，显示传感器状态值
    public String getSensorStateByMaxMin(int subType, float sensorValue, float min, float max) {
        // Same grouping as getSensorState but decided by thresholds: at or below min gives the
        // first label, strictly between min and max the second, and at or above max the third. For
        // subtype 7003 with min 18 and max 26: 17 is cold, 20 is moderate and 26 is veryhot.
        String result = "";
        if (subType == 7001 || subType == 7005 || subType == 7006 || subType == 7010) {
            result = getResources().getString(R.string.linkage_nice);
            if (sensorValue <= min) {
                result = getResources().getString(R.string.linkage_nice);
            } else if (sensorValue > min && sensorValue < max) {
                result = getResources().getString(R.string.linkage_ok);
            } else if (sensorValue >= max) {
                if (subType == 7006) {
                    result = getResources().getString(R.string.linkage_hypoxia);
                } else {
                    result = getResources().getString(R.string.linkage_bad);
                }
            }
        } else if (subType == 7003) {
            result = getResources().getString(R.string.cold);
            if (sensorValue <= min) {
                result = getResources().getString(R.string.cold);
            } else if (sensorValue > min && sensorValue < max) {
                result = getResources().getString(R.string.moderate);
            } else if (sensorValue >= max) {
                result = getResources().getString(R.string.veryhot);
            }
        } else if (subType == 7004) {
            result = getResources().getString(R.string.verydry);
            if (sensorValue <= min) {
                result = getResources().getString(R.string.verydry);
            } else if (sensorValue > min && sensorValue < max) {
                result = getResources().getString(R.string.moderate);
            } else if (sensorValue >= max) {
                result = getResources().getString(R.string.damp);
            }
        } else if (subType == 7009) {
            result = getResources().getString(R.string.noise_nice);
            if (sensorValue <= min) {
                result = getResources().getString(R.string.noise_nice);
            } else if (sensorValue > min && sensorValue < max) {
                result = getResources().getString(R.string.noise);
            } else if (sensorValue >= max) {
                result = getResources().getString(R.string.noise_bad);
            }
        } else if (subType == 7007) {
            result = getResources().getString(R.string.dusky);
            if (sensorValue <= min) {
                result = getResources().getString(R.string.dusky);
            } else if (sensorValue > min && sensorValue < max) {
                result = getResources().getString(R.string.moderate);
            } else if (sensorValue >= max) {
                result = getResources().getString(R.string.bright);
            }
        }

        int deviceClass = Utils.getDeviceClass(tbDevice.getType());
        if (deviceClass == 10005 ||
                deviceClass == 10006 ||
                deviceClass == 10004) {
            result = getResources().getString(R.string.cold);
            if (sensorValue <= min) {
                result = getResources().getString(R.string.cold);
            } else if (sensorValue > min && sensorValue < max) {
                result = getResources().getString(R.string.moderate);
            } else if (sensorValue >= max) {
                result = getResources().getString(R.string.veryhot);
            }
        }
        return result;
    }

    /**
     * Live value as a bare number string without a unit. "0" is returned unchanged. With round
     * set, the result is the nearest integer; without it, a fixed number of decimals (two, or
     * three for 7010). A subtype without a match falls back to the class 10004 to 10006 reading
     * and then to getNotNullFValue. setRangeLabel parses this result, so it must stay numeric.
     */
    public static String getFormatValue(TbDevice tbDevice, boolean round) {

        String sensorValue = "0";
        if (tbDevice == null) {
            return sensorValue;
        } else {
            String subType = tbDevice.getSubType();
            int deviceClass = Utils.getDeviceClass(tbDevice.getType());

            if (subType.equals("7001")) {
                sensorValue = tbDevice.getValue("phenol");
                if (sensorValue.equals("0")) {
                    return sensorValue;
                } else {
                    if (round) {
                        return "" + Math.round(Float.valueOf(sensorValue));
                    } else {
                        return "" + String.format("%.2f", Float.valueOf(sensorValue));
                    }

                }
            } else if (subType.equals("7002")) {
                return "" + Math.round(Float.valueOf(tbDevice.getValue("oxygen")));
            } else if (subType.equals("7003")) {
                sensorValue = tbDevice.getValue("temperature");
                if (sensorValue.equals("0")) {
                    return sensorValue;
                } else {
                    if (round) {
                        return "" + Math.round(Float.valueOf(sensorValue));
                    } else {
                        return "" + String.format("%.2f", Float.valueOf(sensorValue));
                    }

                }
            } else if (subType.equals("7004")) {
                sensorValue = tbDevice.getValue("humidity");
                if (sensorValue.equals("0")) {
                    return sensorValue;
                } else {
                    if (round) {
                        return "" + Math.round(Float.valueOf(sensorValue));
                    } else {
                        return "" + String.format("%.2f", Float.valueOf(sensorValue));
                    }

                }
            } else if (subType.equals("7005")) {
                return "" + Math.round(Float.valueOf(tbDevice.getValue("pm25")));
            } else if (subType.equals("7006")) {
                return "" + Math.round(Float.valueOf(tbDevice.getValue("carbondioxide")));
            } else if (subType.equals("7007")) {
                return "" + Math.round(Float.valueOf(tbDevice.getValue("illuminance")));
            } else if (subType.equals("7008")) {
                return tbDevice.getValue("weight");
            } else if (subType.equals("7009")) {
                return "" + Math.round(Float.valueOf(tbDevice.getValue("noise")));
            } else if (subType.equals("7010")) {
                sensorValue = tbDevice.getValue("methanal");
                if (sensorValue.equals("0")) {
                    return sensorValue;
                } else {
                    if (round) {
                        return "" + Math.round(Float.valueOf(sensorValue));
                    } else {
                        return "" + String.format("%.3f", Float.valueOf(sensorValue));
                    }
                }
            }

            //温控类设备
            if (deviceClass == 10005 ||
                    deviceClass == 10004 ||
                    deviceClass == 10006) {
                sensorValue = tbDevice.getValue("currenttemp");
                if (sensorValue.equals("0")) {
                    return sensorValue;
                } else {
                    if (round) {
                        return "" + Math.round(Float.valueOf(sensorValue));
                    } else {
                        return "" + String.format("%.2f", Float.valueOf(sensorValue));
                    }

                }
            }
            return tbDevice.getNotNullFValue();
        }
    }

    /**
     * Same lookup as getFormatValue but with a unit suffix appended, and "" for a null device. The
     * 10004 to 10006 class branch here uses one decimal instead of two; weight is returned without
     * a unit.
     */
    public static String getFormatSensorValue(TbDevice tbDevice, boolean round) {

        String sensorValue = "0";
        if (tbDevice == null) {
            return "";
        } else {
            String subType = tbDevice.getSubType();
            int deviceClass = Utils.getDeviceClass(tbDevice.getType());

            if (subType.equals("7001")) {
                sensorValue = tbDevice.getValue("phenol");
                if (sensorValue.equals("0")) {
                    return sensorValue + "mg/m³";
                } else {
                    if (round) {
                        return "" + Math.round(Float.valueOf(sensorValue)) + "mg/m³";
                    } else {
                        return "" + String.format("%.2f", Float.valueOf(sensorValue)) + "mg/m³";
                    }

                }
            } else if (subType.equals("7002")) {
                return "" + Math.round(Float.valueOf(tbDevice.getValue("oxygen"))) + "ppm";
            } else if (subType.equals("7003")) {
                sensorValue = tbDevice.getValue("temperature");
                if (sensorValue.equals("0")) {
                    return sensorValue + "℃";
                } else {
                    if (round) {
                        return "" + Math.round(Float.valueOf(sensorValue)) + "℃";
                    } else {
                        return "" + String.format("%.2f", Float.valueOf(sensorValue)) + "℃";
                    }

                }
            } else if (subType.equals("7004")) {
                sensorValue = tbDevice.getValue("humidity");
                if (sensorValue.equals("0")) {
                    return sensorValue + "%";
                } else {
                    if (round) {
                        return "" + Math.round(Float.valueOf(sensorValue)) + "%";
                    } else {
                        return "" + String.format("%.2f", Float.valueOf(sensorValue)) + "%";
                    }

                }
            } else if (subType.equals("7005")) {
                return "" + Math.round(Float.valueOf(tbDevice.getValue("pm25"))) + "μg/m³";
            } else if (subType.equals("7006")) {
                return "" + Math.round(Float.valueOf(tbDevice.getValue("carbondioxide"))) + "ppm";
            } else if (subType.equals("7007")) {
                return "" + Math.round(Float.valueOf(tbDevice.getValue("illuminance"))) + "lux";
            } else if (subType.equals("7008")) {
                return tbDevice.getValue("weight");
            } else if (subType.equals("7009")) {
                return "" + Math.round(Float.valueOf(tbDevice.getValue("noise"))) + "dB";
            } else if (subType.equals("7010")) {
                sensorValue = tbDevice.getValue("methanal");
                if (sensorValue.equals("0")) {
                    return sensorValue + "mg/m³";
                } else {
                    if (round) {
                        return "" + Math.round(Float.valueOf(sensorValue)) + "mg/m³";
                    } else {
                        return "" + String.format("%.3f", Float.valueOf(sensorValue)) + "mg/m³";
                    }
                }
            }

            //温控类设备
            if (deviceClass == 10005 ||
                    deviceClass == 10004 ||
                    deviceClass == 10006) {
                sensorValue = tbDevice.getValue("currenttemp");
                if (sensorValue.equals("0")) {
                    return sensorValue + "℃";
                } else {
                    if (round) {
                        return "" + Math.round(Float.valueOf(sensorValue)) + "℃";
                    } else {
                        return "" + String.format("%.1f", Float.valueOf(sensorValue)) + "℃";
                    }
                }
            }
            return tbDevice.getNotNullFValue();
        }
    }


    /**
     * The subtype is checked first; the device class only counts when no subtype matched.
     */
    private String getTypeUnitStr(String subType, int deviceClass) {
        String sun = "";
        if (subType.equals("7001")) {
            sun = "mg/m³";
        } else if (subType.equals("7002")) {
            sun = "ppm";
        } else if (subType.equals("7003")) {
            sun = "℃";
        } else if (subType.equals("7004")) {
            sun = "%";
        } else if (subType.equals("7005")) {
            sun = "μg/m³";
        } else if (subType.equals("7006")) {
            sun = "ppm";
        } else if (subType.equals("7007")) {
            sun = "lux";
        } else if (subType.equals("7008")) {
            sun = "kg";
        } else if (subType.equals("7009")) {
            sun = "dB";
        } else if (subType.equals("7010")) {
            sun = "mg/m³";
        } else if (deviceClass == 10005 ||
                deviceClass == 10004 ||
                deviceClass == 10006) { //温控类设备
            sun = "℃";
        }
        return sun;
    }

    /**
     * -999 or lower is shown as 0. Temperature, humidity and classes 10004 to 10006 get one
     * decimal, 7001 two and 7010 three; any other value is rounded to an integer.
     */
    private String getTypeValueStr(String subType, int deviceClass, float d) {
        if (d <= -999) {
            d = 0;
        }
        String value = "";
        if (subType.equals("7003") || subType.equals("7004") ||
                deviceClass == 10005 ||
                deviceClass == 10004 ||
                deviceClass == 10006) { //温度 湿度保留一位小数
            value = String.format("%.1f", d);

        } else if (subType.equals("7001")) { //保留两位小数
            value = String.format("%.2f", d);
        } else if (subType.equals("7010")) { //保留三位小数
            value = String.format("%.3f", d);
        } else {
            value = String.valueOf(Math.round(d));
        }
        return value;
    }

    /**
     * A missing background or an animation that is already running is left alone.
     */
    protected void startDrawableAnimation(AnimationDrawable animationDrawable) {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @OnClick(R.id.down_image)
    public void onViewClicked() {
        // Switches the host's pager back to page 0 when the host is one of the four listed
        // activity types; any other host is left unchanged.
        if (getActivity() != null) {
            if (getActivity() instanceof AirConditionPageActivity) {
                ((AirConditionPageActivity) getActivity()).setViewPagerCurrentItem(0);
            }
            if (getActivity() instanceof AirFreshPageActivity) {
                ((AirFreshPageActivity) getActivity()).setViewPagerCurrentItem(0);
            }
            if (getActivity() instanceof AirFresh2PageActivity) {
                ((AirFresh2PageActivity) getActivity()).setViewPagerCurrentItem(0);
            }
            if (getActivity() instanceof FloorHeatingPageActivity) {
                ((FloorHeatingPageActivity) getActivity()).setViewPagerCurrentItem(0);
            }
        }
    }
}
