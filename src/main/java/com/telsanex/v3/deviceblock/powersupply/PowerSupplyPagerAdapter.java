/*
 * Drives the two-page vertical pager of a power-supply device screen. Page 0 is a switch panel
 * that turns the device on or off, and page 1 is a bar chart of energy use by day, week, month or
 * year with consumption and cost totals. Pages are built lazily in instantiateItem, which stores
 * their widgets in fields that updateView, setValues and setTotalValues later write to, so those
 * calls only work once the matching page exists. A radio choice or a five-minute timer starts
 * GetPowerStatisticsTask, whose result flows through setValues and then setChartData; after a
 * drag, onChartScrollEvent relabels the chart and recomputes the totals for the page in view.
 * ControlDeviceTask sends the switch command over UDP or to the server and shares the activity's
 * startSwitch flag with onClick, so presses are ignored while a request is running.
 */
package com.telsanex.v3.deviceblock.powersupply;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.power.PowerPricing;
import com.telsanex.core.gson.power.PowerRecord;
import com.telsanex.core.gson.power.PowerResult;
import com.telsanex.core.model.AppDeviceSetting;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.communication.PowerPriceSettingActivity;
import com.telsanex.v3.socket.UDPUtils;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.MyMarkerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom PagerAdapter for device detail activities
 *
 */
public class PowerSupplyPagerAdapter extends PagerAdapter implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {

    protected boolean open;
    protected RadioGroup mRadioGroup;
    /**
     * Statistics type of the last successful fetch: 1 day, 5 week, 2 month, 3 year. setupChart
     * checks the matching radio button from it, and the refresh timer fetches it again.
     */
    public int mRecordType = 1;
    public int currentPage;
    /**
     * Number of chart pages laid side by side; every branch that sets it uses 3, and the last page
     * is always the current period.
     */
    public int page = 3;
    /**
     * Total bar slots, pageSize * page, e.g. 24 * 3 = 72 for days; onChartScrollEvent uses it to
     * work out which page is in view.
     */
    public int count;
    /**
     * Slots per page: 24 hours, 7 days, 31 days (month pages are padded to 31) or 12 months.
     */
    public int pageSize = 24;
    public FrameLayout mBarChartLayout;
    public BarDataSet dataSet;
    public BarChart barChart;
    public HelveticaTextView currentValueTextView, valueTextView, evaluatePriceTextView, priceSymbolTextView, titleTextView, unitTextView;
    public RelativeLayout bgLayout;
    protected HelveticaButton switchCheckBox;
    public ImageButton upControllerButton;
    public ImageButton downControllerButton;
    /**
     * True from a radio change until its statistics fetch replies; while set, onChartScrollEvent
     * does nothing, so the old data is not relabelled with the new type.
     */
    private boolean isRadioCheckedChanged = false;
    private boolean mCountdown;
    protected long lastStartTime;

    public LayoutInflater mInflater;
    public PowerSupplyActivity mActivity;
    public Context mContext;
    public DeviceGroup mDeviceGroup;
    public Device mDevice;
    /**
     * Records of the last successful fetch; for every type but month, record i is drawn at slot i.
     * A failed fetch sets this to null.
     */
    public ArrayList<PowerRecord> powerRecords;
    /**
     * Root view of page 0; null until that page is instantiated, and updateView does nothing
     * before then.
     */
    public View detailView;
    /**
     * Request code the activity receives back from the price-setting screen opened in onClick.
     */
    public static final int REQUEST_SET_POWER_PRICE = 300;
    public PowerPricing powerPricing;
    /**
     * Top of the left axis as computed by setMinMaxAxisValue; the bottom of the axis is pinned to
     * 0.
     */
    private float mMaxAxisValue;
    private float mMinAxisValue;

    /**
     * @param context     Context of the calling activity
     * @param device      Device to be displayed in the pager
     * @param deviceGroup DeviceGroup to be displayed in the pager
     */
    public PowerSupplyPagerAdapter(Context context, Device device, DeviceGroup deviceGroup) {
        this.mContext = context;
        // The context must be a PowerSupplyActivity, or this cast fails; the adapter writes
        // directly to that activity's fields (images, timer, pager, flags).
        this.mActivity = (PowerSupplyActivity) context;
        mInflater = LayoutInflater.from(context);
        this.mDevice = device;
        this.mDeviceGroup = deviceGroup;
    }

    /**
     * Method to update the device or device group for this adapter
     *
     * @param device Device to be displayed in the pager
     * @param group  DeviceGroup to be displayed in the pager
     */
    public void updateDevice(Device device, DeviceGroup group) {
        this.mDevice = device;
        this.mDeviceGroup = group;
        // Only page 0 is refreshed here; the chart keeps its data until the next statistics fetch.
        updateView();
    }

    /**
     * Refreshes page 0 from mDevice. The switch label reads lock whenever L is 1; otherwise it
     * reads on only when the device is both online and open. The background follows the same
     * online-and-open test. For a P9 device outside a group, it also shows the up button and, when
     * the device is online, the two value rows.
     */
    public void updateView() {
        if (detailView != null) {
            int lock = mDevice.getIntegerValue("L");
            if (mDevice.isOnline() && mDevice.isOpen()) {
                if (lock == 1) {
                    switchCheckBox.setText(R.string.lock);
                } else {
                    switchCheckBox.setText(R.string.on);
                }

                mActivity.showBackground(bgLayout, true);
            } else {
                if (lock == 1) {
                    switchCheckBox.setText(R.string.lock);
                } else {
                    switchCheckBox.setText(R.string.off);
                }
                mActivity.showBackground(bgLayout, false);
            }
            switchCheckBox.setOnClickListener(this);
            upControllerButton.setOnClickListener(this);
            mActivity.setSoundBackground();
            if (Utils.isP9(mDevice.getViewType()) && mDeviceGroup == null) {
                upControllerButton.setVisibility(View.VISIBLE);

                if (mDevice.isOnline()) {
                    detailView.findViewById(R.id.value_layout_top).setVisibility(View.VISIBLE);
                    detailView.findViewById(R.id.value_layout_bottom).setVisibility(View.VISIBLE);
                    // Reads the first stored AppDeviceSetting row; its top and bottom keys choose
                    // which device values and units fill the two rows.
                    AppDeviceSetting appDeviceSetting = AppDeviceSetting.listAll(AppDeviceSetting.class).get(0);
                    ((HelveticaTextView) detailView.findViewById(R.id.tv_value_1)).setText(Utils.getDeviceButtonText(mDevice, appDeviceSetting, appDeviceSetting.getButtonTopKey(), false));
                    ((HelveticaTextView) detailView.findViewById(R.id.tv_left_unit)).setText(Utils.getDeviceButtonUnit(appDeviceSetting, appDeviceSetting.getButtonTopKey(), false));
                    ((HelveticaTextView) detailView.findViewById(R.id.tv_value_2)).setText(Utils.getDeviceButtonText(mDevice, appDeviceSetting, appDeviceSetting.getButtonBottomKey(), false));
                    ((HelveticaTextView) detailView.findViewById(R.id.tv_right_unit)).setText(Utils.getDeviceButtonUnit(appDeviceSetting, appDeviceSetting.getButtonBottomKey(), false));
                } else {
                    // Offline devices hide both value rows.
                    detailView.findViewById(R.id.value_layout_top).setVisibility(View.GONE);
                    detailView.findViewById(R.id.value_layout_bottom).setVisibility(View.GONE);
                }
            } else {
                upControllerButton.setVisibility(View.GONE);
                detailView.findViewById(R.id.value_layout_top).setVisibility(View.GONE);
                detailView.findViewById(R.id.value_layout_bottom).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so a change in
        // device type or page count takes effect.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Two pages (switch and chart) only for a single P9 device or view type 9007; groups and
        // other types get the switch page alone.
        if (((Utils.isP9(mDevice.getViewType()) || mDevice.getViewType().equals("9007")) && mDeviceGroup == null)) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View paperView = null;
        if (position == 0) {
            // Page 0 widgets are captured in fields here, and the activity's image1 to image3 also
            // point into this view.
            paperView = mInflater.inflate(R.layout.popup_window_2_keys_1, null);
            detailView = paperView;
            switchCheckBox = (HelveticaButton) paperView.findViewById(R.id.switch_button);
            upControllerButton = (ImageButton) paperView.findViewById(R.id.btn_controller_up);
            bgLayout = (RelativeLayout) paperView.findViewById(R.id.bg);
            mActivity.image1 = (ImageView) paperView.findViewById(R.id.img_1);
            mActivity.image2 = (ImageView) paperView.findViewById(R.id.img_2);
            mActivity.image3 = (ImageView) paperView.findViewById(R.id.img_3);
            ColorUtils.setLayerDrawable(mContext, switchCheckBox, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
            // Fill the new widgets from the current device state.
            updateView();
        } else if (position == 1) {
            paperView = mInflater.inflate(R.layout.block_power_chart, null);
            mBarChartLayout = (FrameLayout) paperView.findViewById(R.id.bar_chart);
            titleTextView = (HelveticaTextView) paperView.findViewById(R.id.tv_total_consumption);
            valueTextView = (HelveticaTextView) paperView.findViewById(R.id.tv_total_value);
            evaluatePriceTextView = (HelveticaTextView) paperView.findViewById(R.id.tv_total_cost_value);
            priceSymbolTextView = (HelveticaTextView) paperView.findViewById(R.id.tv_total_cost_unit);
            unitTextView = (HelveticaTextView) paperView.findViewById(R.id.tv_unit);
            currentValueTextView = (HelveticaTextView) paperView.findViewById(R.id.tv_current);
            // The current-power text is hidden on this layout, though setValues still writes to
            // it.
            currentValueTextView.setVisibility(View.GONE);
            downControllerButton = (ImageButton) paperView.findViewById(R.id.btn_controller_down);
            downControllerButton.setOnClickListener(this);
            // For view type 9007, the button that returns to page 0 is hidden.
            if (mDevice.getViewType().equals("9007")) {
                downControllerButton.setVisibility(View.GONE);
            } else {
                downControllerButton.setVisibility(View.VISIBLE);
            }
            // When the activity's sync flag is set, chart setup is skipped once and the flag is
            // cleared. Otherwise this sets up the chart, the refresh timer and zero totals.
            if (!mActivity.sync) {
                setupChart(paperView);
                setValues(null, 1);
            } else {
                mActivity.sync = false;
            }

            ColorUtils.setDrawableColor(mContext, paperView.findViewById(R.id.total_consumption_layout).getBackground(), false);
            ColorUtils.setDrawableColor(mContext, paperView.findViewById(R.id.total_cost_layout).getBackground(), false);
            // Theme colour 0 tints the consumption title and colour 1 the cost title; setChartData
            // also uses colour 0 for the bars.
            ColorUtils.setDrawableColor(mContext, ColorUtils.getColor(mContext, 0), titleTextView.getBackground(), true);
            ColorUtils.setDrawableColor(mContext, ColorUtils.getColor(mContext, 1), paperView.findViewById(R.id.tv_total_cost).getBackground(), true);
            ((HelveticaTextView) paperView.findViewById(R.id.tv_total_value_unit)).setTextColor(ColorUtils.getColor(mContext, 0));
            priceSymbolTextView.setTextColor(ColorUtils.getColor(mContext, 0));
        }
        container.addView(paperView);
        return paperView;
    }

    /**
     * Replaces the chart with a new BarChart that fills mBarChartLayout, so each data load starts
     * from fresh zoom, offset and highlight state.
     */
    public void initBarChart() {
        // Removing the old view first leaves the layout holding only the new chart.
        mBarChartLayout.removeAllViews();
        if (barChart != null) {
            barChart.clear();
            barChart.clearAllJobs();
            barChart.clearAnimation();
            barChart = null;
        }
        barChart = new BarChart(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        barChart.setLayoutParams(params);
        mBarChartLayout.addView(barChart);

        barChart.getRendererLeftYAxis().getSpecialPaint().setColor(ColorUtils.getColor(mContext, 1));
        barChart.getRendererRightYAxis().getSpecialPaint().setColor(ColorUtils.getColor(mContext, 1));
        barChart.setDrawMarkerViews(false);
        barChart.setScaleEnabled(false);

        barChart.setOnChartGestureListener(this);
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawGridBackground(false);

        // no description text
        barChart.setDescription("");
        barChart.setHighlightEnabled(false);
        // enable touch gestures
        barChart.setTouchEnabled(true);

        // enable scaling and dragging
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        barChart.setPinchZoom(true);

        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
        barChart.setMarkerView(mv);
        barChart.setCustomChart(true);
        // x-axis limit line
        XAxis xAxis = barChart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(8);
        xAxis.enableGridDashedLine(10f, 5f, 0f);
        xAxis.setGridColor(mContext.getResources().getColor(R.color.right_light_gray));
        xAxis.setTextColor(mContext.getResources().getColor(R.color.right_light_gray));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.right_light_gray));
        leftAxis.setLabelCount(10);
        leftAxis.setStartAtZero(true);
        leftAxis.setGridColor(mContext.getResources().getColor(R.color.right_light_gray));
        leftAxis.setDrawLimitLinesBehindData(true);

        barChart.getAxisRight().setEnabled(false);

        Legend l = barChart.getLegend();
        l.setXEntrySpace(4f);
        l.setForm(Legend.LegendForm.LINE);

        // The listener passes each event on to the chart, so dragging still works, and returns
        // true to consume it. On finger up, onChartScrollEvent runs after a 500 ms delay, so the
        // visible range it reads reflects the finished drag.
        barChart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The Handler binds to the looper of the thread delivering touch events, which
                    // is the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onChartScrollEvent();
                        }
                    }, 500);
                }
                return true;
            }
        });
    }

    /**
     * Setup BarChart for the chart page
     *
     * @param view Page view
     */
    public void setupChart(View view) {
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View radio = mRadioGroup.getChildAt(i);
            if (radio instanceof RadioButton) {
                ColorUtils.setRadioButtonColor(mContext, radio);
            }
        }
        // The radio button for the stored type is checked before the listener is attached, so this
        // first check starts no fetch; unknown types fall back to day.
        switch (mRecordType) {
            case 1:
                mRadioGroup.check(R.id.radio_day);
                break;
            case 5:
                mRadioGroup.check(R.id.radio_week);
                break;
            case 2:
                mRadioGroup.check(R.id.radio_month);
                break;
            case 3:
                mRadioGroup.check(R.id.radio_year);
                break;
            default:
                mRadioGroup.check(R.id.radio_day);
                break;
        }
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Block scroll relabelling until the new data arrives;
                // GetPowerStatisticsTask.onPostExecute clears the flag.
                isRadioCheckedChanged = true;
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    View radio = mRadioGroup.getChildAt(i);
                    if (radio instanceof RadioButton) {
                        ColorUtils.setRadioButtonColor(mContext, radio);
                    }
                }
                // page and pageSize are set here so they already match the new type before the
                // chart is rebuilt; setChartData sets the same values again.
                switch (checkedId) {
                    case R.id.radio_year:
                        page = 3;
                        pageSize = 12;
                        new GetPowerStatisticsTask(3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;

                    case R.id.radio_month:
                        page = 3;
                        pageSize = 31;
                        new GetPowerStatisticsTask(2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case R.id.radio_week:
                        page = 3;
                        pageSize = 7;
                        new GetPowerStatisticsTask(5).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case R.id.radio_day:
                        page = 3;
                        pageSize = 24;
                        new GetPowerStatisticsTask(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    default:
                        break;
                }
            }
        });

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 1);
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        // Zero totals and an empty chart show until the first fetch returns.
        setValues(null, 1);
        initBarChart();

        // Each tick posts to the activity's handler, so the AsyncTask is started on that handler's
        // thread rather than the Timer thread. It fetches only while PowerSupplyActivity.sActive
        // is true, and it reuses mRecordType, the last type that loaded.
        final TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                mActivity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PowerSupplyActivity.sActive) {
                            new GetPowerStatisticsTask(mRecordType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });
            }
        };
        mActivity.timer = new Timer();
        // The first run has no delay, so this also performs the initial fetch; later runs follow
        // every 300 000 ms (five minutes).
        mActivity.timer.schedule(timertask, 0, 300 * 1000);
    }

    /**
     * The gesture and selection callbacks below are empty; page changes are picked up by the touch
     * listener set in initBarChart.
     */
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
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Shows the device's current power from its P value and the period totals; with no result, it
     * shows zeros and a default currency symbol.
     */
    public void setValues(PowerResult result, int recordType) {

        // If P does not parse, value stays 0, the small-value branch runs, and P is passed to the
        // formatter unchanged.
        float value = 0;
        try {
            value = Float.valueOf(mDevice.getValue("P"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Values from 10000 up are shown divided by 1000, e.g. 12500 becomes 12.5.
        if (value >= 10000) {
            currentValueTextView.setText(String.format(mContext.getString(R.string.power_value), com.telsanex.core.util.Utils.getTelsaNexFormatDecimalNumber(String.valueOf((value / 1000)))));
        } else {
            currentValueTextView.setText(String.format(mContext.getString(R.string.power_value), com.telsanex.core.util.Utils.getTelsaNexFormatDecimalNumber(mDevice.getValue("P"))));
        }

        // Pricing supplies totals and the currency symbol. setTotalValues then replaces both
        // totals: with sums over the shown page, or with no-data text when powerRecords is null.
        if (result != null && result.getBody() != null) {
            powerPricing = result.getBody().getPowerPricing();
            valueTextView.setText(com.telsanex.core.util.Utils.getTelsaNexFormatDecimalNumber(powerPricing.getValue()));
            evaluatePriceTextView.setText(com.telsanex.core.util.Utils.getTelsaNexFormatDecimalNumber(powerPricing.getCost()));
            priceSymbolTextView.setText(powerPricing.getTelsaNexCurrencySymbol());
            setTotalValues(page);
        } else {
            valueTextView.setText(com.telsanex.core.util.Utils.getTelsaNexFormatDecimalNumber("0"));
            evaluatePriceTextView.setText(com.telsanex.core.util.Utils.getTelsaNexFormatDecimalNumber("0"));
            priceSymbolTextView.setText("¥");
        }
    }

    /**
     * Rebuilds the chart for one statistics type. It lays out page * pageSize x slots holding
     * three periods that end with the current one, turns records into bar entries, sets the axis
     * range and scrolls to the last page.
     */
    public void setChartData(int type, ArrayList<PowerRecord> powerRecords) {
        initBarChart();
        barChart.animateY(1500);
        barChart.highlightValues(null);
        barChart.fitScreen();
        barChart.getRenderer().setValueNumber(powerRecords.size());
        ArrayList<String> xVals = new ArrayList<String>();
        List<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<String> yValues = new ArrayList<String>();
        Calendar calendar = Calendar.getInstance();
        String label = "";
        String rangeLabel = "";
        int i;
        // Day: 72 slots labelled 0 to 23 three times, one slot per hour over three days.
        if (type == 1) {
            page = 3;
            pageSize = 24;
            // Legend label: today's weekday and date, formatted for the Chinese locale.
            label = new SimpleDateFormat("EEEE, MMMd日", Locale.CHINA).format(calendar.getTime());
            rangeLabel = getRangeLabel(1, 0);
            count = pageSize * page;
            for (i = 0; i < count; i++) {
                xVals.add(String.valueOf(i % 24));
            }

            XAxis xAxis = barChart.getXAxis();
            xAxis.setTextSize(8);
            xAxis.setLabelsToSkip(0);
        } else if (type == 5) {

            page = 3;
            pageSize = 7;
            label = mActivity.getWeekDateFormatString(0);
            rangeLabel = getRangeLabel(5, 0);
            count = pageSize * page;
            // Week labels start on Monday and go back two weeks.
            // This gives 21 labels across three pages.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            // Going back (page - 1) * pageSize = 14 days from this week's Monday; e.g. if that
            // Monday is the 15th, the labels run from the 1st to the 21st.
            calendar.add(Calendar.DAY_OF_WEEK, -((page - 1) * pageSize));
            for (i = 0; i < count; i++) {
                String date = "";
                // Weekday names come from simple_week_options by i % 7, so the array's first entry
                // is paired with Monday.
                date += mContext.getResources().getStringArray(R.array.simple_week_options)[i % pageSize];
                date += " " + calendar.get(Calendar.DAY_OF_MONTH);
                xVals.add(date);
                calendar.add(Calendar.DAY_OF_WEEK, 1);
            }

            XAxis xAxis = barChart.getXAxis();
            xAxis.setTextSize(8);
            xAxis.setLabelsToSkip(0);
        } else if (type == 2) {
            // Month: each of the three months takes 31 slots, and shorter months are padded with
            // blank slots, so every month starts at a multiple of 31.
            page = 3;
            pageSize = 31;
            // The value count is two full padded months plus today's day of month; e.g. on the
            // 10th, 31 * 2 + 10 = 72, so slots 0 to 71 hold data.
            barChart.getRenderer().setValueNumber(pageSize * (page - 1) + calendar.get(Calendar.DAY_OF_MONTH));
            // The calendar is set to the 1st before stepping back, so adding months never lands on
            // a day a shorter month lacks.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            count = pageSize * page;
            // The legend label is the current month's name, taken before the calendar steps back.
            label = new SimpleDateFormat("MMMM", Locale.CHINA).format(calendar.getTime());
            rangeLabel = getRangeLabel(2, 0);

            for (i = 0; i < page - 1; i++) {
                calendar.add(Calendar.MONTH, -1);
            }

            // recordsIndex walks the records one per calendar day with no gaps, while
            // recordsPosition is the x slot including padding. E.g. with January (31) and February
            // (28) before the current month, record 31 is February 1st at slot 31, and record 59
            // is the current month's 1st at slot 62.
            int recordsIndex = 0;
            int recordsPosition = 0;
            for (i = 0; i < page; i++) {
                int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                int j;
                for (j = 0; j < days; j++) {
                    // Only Mondays get a day-number label; other days get a blank label.
                    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        xVals.add(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                    } else {
                        xVals.add("");
                    }
                    // Days of the current month after today get no bar, but both counters still
                    // advance.
                    if (i == page - 1 && j > Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1) {
                        recordsIndex++;
                        recordsPosition++;
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        continue;
                    }
                    // Days past the end of the records get a zero bar and a null value text.
                    if (recordsIndex < powerRecords.size()) {
                        String value = powerRecords.get(recordsIndex).getValue();
                        String viewType = mDevice.getViewType();
                        // For view types where Utils.multiply100 is true, values are scaled by 100
                        // and cut to an int, e.g. 1.237 becomes 123.
                        if (value != null && !value.trim().isEmpty() && Utils.multiply100(viewType)) {
                            yVals1.add(new BarEntry((int) (powerRecords.get(recordsIndex).getFloatValue() * 100), recordsPosition));
                            yValues.add(String.valueOf((int) (powerRecords.get(recordsIndex).getFloatValue() * 100)));
                        } else {
                            yVals1.add(new BarEntry(powerRecords.get(recordsIndex).getFloatValue(), recordsPosition));
                            yValues.add(value);
                        }
                    } else {
                        yVals1.add(new BarEntry(0.0f, recordsPosition));
                        yValues.add(null);
                    }
                    recordsIndex++;
                    recordsPosition++;
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                // Padding slots: earlier months get zero bars so later positions line up, while
                // the current month only gets blank labels.
                for (j = 0; j < pageSize - days; j++) {
                    xVals.add("");
                    if (i == page - 1) {
                        continue;
                    }
                    yVals1.add(new BarEntry(0, recordsPosition));
                    yValues.add(null);
                    recordsPosition++;
                }
            }
            XAxis barXAxis = barChart.getXAxis();
            barXAxis.setTextSize(11);
            barXAxis.setLabelsToSkip(0);
        } else if (type == 3) {

            // Year: 36 slots from January two years back, labelled 1 to 12 in each year.
            page = 3;
            pageSize = 12;
            label = new SimpleDateFormat("yyyy", Locale.CHINA).format(calendar.getTime());
            rangeLabel = getRangeLabel(3, 0);
            count = pageSize * page;
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.add(Calendar.MONTH, -((page - 1) * pageSize));
            for (i = 0; i < count; i++) {
                xVals.add(String.valueOf(calendar.get(Calendar.MONTH) + 1));
                calendar.add(Calendar.MONTH, 1);
            }

            XAxis xAxis = barChart.getXAxis();
            xAxis.setTextSize(11);
            xAxis.setLabelsToSkip(0);
        }
        boolean startAtZero = true;
        // Every type but month maps record i straight to slot i, so records must arrive in slot
        // order. Any value below zero turns off start-at-zero for the left axis.
        if (type != 2) {
            barChart.getRenderer().setValueNumber(powerRecords.size());
            barChart.getRenderer().setPageSize(page);
            for (i = 0; i < powerRecords.size(); i++) {
                if (powerRecords.get(i).getFloatValue() < -0.0000001) {
                    startAtZero = false;
                }
                String value = powerRecords.get(i).getValue();
                String viewType = mDevice.getViewType();
                if (value != null && !value.trim().isEmpty() && Utils.multiply100(viewType)) {
                    yVals1.add(new BarEntry((int) (powerRecords.get(i).getFloatValue() * 100), i));
                    yValues.add(String.valueOf((int) (powerRecords.get(i).getFloatValue() * 100)));
                } else {
                    yVals1.add(new BarEntry(powerRecords.get(i).getFloatValue(), i));
                    yValues.add(value);
                }
            }
            barChart.setYValues(yValues);
            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setStartAtZero(startAtZero);
        }

        // Zoom x by page so one page fills the view, then scroll to the first slot of the last
        // page, e.g. slot 48 for days, which shows today.
        barChart.zoom(page, 0, 0, 0);
        barChart.moveViewToX(pageSize * (page - 1));
        currentPage = page;

        dataSet = new BarDataSet(yVals1, label);
        titleTextView.setText(rangeLabel);
        dataSet.setColor(ColorUtils.getColor(mContext, 0));
        dataSet.setHighLightColor(ColorUtils.getColor(mContext, 0));
        dataSet.setBarSpacePercent(35f);
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(dataSet);
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        barChart.setData(data);
        // Computes the axis top from the data; the axis bottom is then pinned to 0.
        setMinMaxAxisValue();

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setAxisMaxValue(mMaxAxisValue);
        leftAxis.setAxisMinValue(0);
        barChart.getLegend().setTextColor(mContext.getResources().getColor(R.color.right_light_gray));
        barChart.notifyDataSetChanged(); // let the chart know it's data changed
    }

    /**
     * Rounds the data maximum up to the next step of its leading digit, with the minimum fixed at
     * 0. Because minValue is 0, the first branch runs only when the maximum is 0, and it gives an
     * axis from 0 to 1. Otherwise, e.g. max 347 gives len 2, step 100, floor(3.47) + 1 = 4, top
     * 400, and max 0.35 gives len -1, step 0.1, top 0.4. A value already on a step still goes one
     * step higher: 300 gives 400.
     */
    private void setMinMaxAxisValue() {
        float maxValue = barChart.getData().getYMax();
        float minValue = 0;
        if (maxValue == minValue) {
            float max = Math.abs(maxValue) >= Math.abs(minValue) ? maxValue : minValue;
            int len = max == 0 ? 1 : (int) Math.floor(Math.log10(Math.abs(max)));
            if (len < 0) {
                len = (int) Math.floor(Math.log10(Math.abs(maxValue)));
            }
            double powerDigit = Math.pow(10, len);
            if (minValue == 0) {
                mMaxAxisValue = 1;
                mMinAxisValue = 0;
            } else {
                mMaxAxisValue = 0;
                mMinAxisValue = (float) (Math.floor(minValue / powerDigit) * powerDigit);
            }
        } else {
            float max = Math.abs(maxValue) >= Math.abs(minValue) ? maxValue : minValue;
            int len = (int) Math.floor(Math.log10(Math.abs(max)));
            if (len < 0) {
                len = (int) Math.floor(Math.log10(Math.abs(maxValue)));
            }
            double powerDigit = Math.pow(10, len);
            mMaxAxisValue = (float) ((Math.floor(maxValue / powerDigit) + 1) * powerDigit);
            mMinAxisValue = (float) (Math.floor(minValue / powerDigit) * powerDigit);
        }
        // Pushes the same range into the chart data.
        barChart.getData().setMaxMin(mMaxAxisValue, mMinAxisValue);
    }

    /**
     * Called when the chart is scrolled
     */
    public void onChartScrollEvent() {
        // Skipped while a radio-triggered fetch is pending, since count and the labels still
        // belong to the old type.
        if (!isRadioCheckedChanged) {
            int lowestIndex = barChart.getLowestVisibleXIndex();
            String label = "";
            String rangeLabel = "";
            // The period type comes from the checked radio button, not from mRecordType.
            int checkedRadioId = mRadioGroup.getCheckedRadioButtonId();
            // The calendar starts from now, and each branch shifts it by the page offset only to
            // build the legend label.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            // Page offset from the last page: 0 for the current period, -1 and -2 for older ones.
            // The -1 together with integer division toward zero maps a page start exactly: for
            // days (count 72, pageSize 24), lowest index 48 gives -1 / 24 = 0, 24 gives -25 / 24 =
            // -1, and 0 gives -49 / 24 = -2.
            int previewCount = (lowestIndex - 1 - (count - pageSize)) / pageSize;
            if (checkedRadioId == R.id.radio_day) {
                calendar.add(Calendar.DAY_OF_WEEK, previewCount);
                label = new SimpleDateFormat("EEEE, MMM dd", Locale.CHINA).format(calendar.getTime());
                rangeLabel = getRangeLabel(1, previewCount);
            } else if (checkedRadioId == R.id.radio_week) {
                calendar.add(Calendar.WEEK_OF_YEAR, previewCount);
                label = mActivity.getWeekDateFormatString(previewCount);
                rangeLabel = getRangeLabel(5, previewCount);
            } else if (checkedRadioId == R.id.radio_month) {
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.add(Calendar.MONTH, previewCount);
                label = new SimpleDateFormat("MMMM", Locale.CHINA).format(calendar.getTime());
                rangeLabel = getRangeLabel(2, previewCount);
            } else if (checkedRadioId == R.id.radio_year) {
                calendar.add(Calendar.YEAR, previewCount);
                label = new SimpleDateFormat("yyyy", Locale.CHINA).format(calendar.getTime());
                rangeLabel = getRangeLabel(3, previewCount);
            }
            // The label reaches the legend through the data set.
            if (dataSet != null)
                dataSet.setLabel(label);
            titleTextView.setText(rangeLabel);
            barChart.notifyDataSetChanged();
            // Totals follow the page in view: page + previewCount is 3, 2 or 1.
            if (powerRecords != null && powerRecords.size() > 0) {
                setTotalValues(page + previewCount);
            }
        }
    }

    /**
     * Fills out the string for the title of the chart based on the type and page preview
     *
     * @param type         Type of data
     * @param previewCount Page Preview
     * @return String label for the title
     */
    public String getRangeLabel(int type, int previewCount) {
        return getDate(type, previewCount) + mContext.getString(R.string.power_used);
    }

    /**
     * Returns the resource prefix for a period: the current one for offset 0 and the two earlier
     * ones for -1 and -2. Any other type or offset gives an empty string.
     */
    public String getDate(int type, int previewCount) {
        String name = "";

        switch (type) {
            case 1:
                if (previewCount == 0) {
                    name += mContext.getString(R.string.day_1);
                } else if (previewCount == -1) {
                    name += mContext.getString(R.string.day_2);
                } else if (previewCount == -2) {
                    name += mContext.getString(R.string.day_3);
                }
                break;
            case 5:
                if (previewCount == 0) {
                    name += mContext.getString(R.string.week_1);
                } else if (previewCount == -1) {
                    name += mContext.getString(R.string.week_2);
                } else if (previewCount == -2) {
                    name += mContext.getString(R.string.week_3);
                }
                break;
            case 2:
                if (previewCount == 0) {
                    name += mContext.getString(R.string.month_1);
                } else if (previewCount == -1) {
                    name += mContext.getString(R.string.month_2);
                } else if (previewCount == -2) {
                    name += mContext.getString(R.string.month_3);
                }
                break;
            case 3:
                if (previewCount == 0) {
                    name += mContext.getString(R.string.year_1);
                } else if (previewCount == -1) {
                    name += mContext.getString(R.string.year_2);
                } else if (previewCount == -2) {
                    name += mContext.getString(R.string.year_3);
                }
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * Called when switching between radio buttons or swiping between charts
     *
     * @param page Page of the chart
     */
    public void setTotalValues(int page) {
        // The page argument hides the field of the same name and counts from 1 at the oldest page.
        float totalConsumption = 0;
        float totalCost = 0;

        if (powerRecords != null) {
            if (mRecordType != 2) {
                // Fixed-size pages sum the window from pageSize * (page - 1) up to, but not
                // including, pageSize * page; e.g. day page 3 sums records 48 to 71. Indexes past
                // the end of the list are skipped.
                for (int i = pageSize * (page - 1); i < pageSize * page; i++) {
                    if (i < powerRecords.size()) {
                        PowerRecord powerRecord = powerRecords.get(i);
                        // Values equal to -Float.MAX_VALUE are left out of the sums; cost adds
                        // getFloatValue1Add whenever getFloatValue1 is not that value.
                        if (powerRecord.getFloatValue() != -Float.MAX_VALUE) {
                            totalConsumption += powerRecord.getFloatValue();
                        }
                        if (powerRecord.getFloatValue1() != -Float.MAX_VALUE) {
                            totalCost += powerRecord.getFloatValue1Add();
                        }
                    }
                }
            } else {
                // Month pages have different lengths, so the start index is the total number of
                // days in the page-1 months before the shown one, counted from the oldest month.
                // The window then covers as many days as the shown month has.
                Calendar calendar = Calendar.getInstance();
                // this.page is the field (3), so the calendar starts at the oldest month shown.
                // E.g. for page 2, with January (31) and February (28) first, days is 31 and the
                // window is records 31 to 58.
                calendar.add(Calendar.MONTH, -(this.page - 1));
                int days = 0;
                int i;
                for (i = 0; i < page - 1; i++) {
                    days += calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    calendar.add(Calendar.MONTH, 1);
                }
                int daysOfThisMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (i = days; i < daysOfThisMonth + days; i++) {
                    if (i < powerRecords.size()) {
                        PowerRecord powerRecord = powerRecords.get(i);
                        if (powerRecord.getFloatValue() != -Float.MAX_VALUE) {
                            totalConsumption += powerRecord.getFloatValue();
                        }
                        if (powerRecord.getFloatValue1() != -Float.MAX_VALUE) {
                            totalCost += powerRecord.getFloatValue1Add();
                        }
                    }
                }
            }
            valueTextView.setText(com.telsanex.core.util.Utils.getTelsaNexFormatDecimalNumber(String.valueOf(totalConsumption)));
            evaluatePriceTextView.setText(com.telsanex.core.util.Utils.getTelsaNexFormatDecimalNumber(String.valueOf(totalCost)));
        } else {
            // Without records, both totals show the no-data text.
            valueTextView.setText(R.string.no_data);
            evaluatePriceTextView.setText(R.string.no_data);
        }
    }

    @Override
    public void onClick(View v) {

        // The arrow buttons move the activity's vertical pager; the up arrow sits on page 0 and
        // the down arrow on page 1.
        if (v.getId() == R.id.btn_controller_up) {
            mActivity.verticalPager.setCurrentItem(1);
        } else if (v.getId() == R.id.btn_controller_down) {
            mActivity.verticalPager.setCurrentItem(0);
        }
        switch (v.getId()) {
            case R.id.switch_button:
                // Presses are ignored while a switch request is running; the sound plays even when
                // the device then proves to be offline.
                if (!mActivity.startSwitch) {
                    Utils.addButtonSound(mContext, "sound/sb.WAV");
                    if (!mActivity.isDeviceOnline()) {
                        return;
                    }

                    // P9 devices refuse to switch while overloaded (E is 1) or locked (L is 1) and
                    // show a dialog instead.
                    if (Utils.isP9(mDevice.getViewType())) {
                        int overload = mDevice.getIntegerValue("E");
                        int lock = mDevice.getIntegerValue("L");
                        if (overload == 1) {
                            AlertUtil.showDialog(mContext, mContext.getString(R.string.overload_message), R.string.i_see);
                            return;
                        } else if (lock == 1) {
                            AlertUtil.showDialog(mContext, mContext.getString(R.string.lock_message), R.string.i_see);
                            return;
                        }
                    }

                    lastStartTime = System.currentTimeMillis();
                    // Sends key 4 with the opposite of the current state: 0 when open, 1 when
                    // closed.
                    new ControlDeviceTask(mDevice, "4", mDevice.isOpen() ? "0" : "1", mDevice.getDeviceNo(), "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case R.id.btn_edit: {
                // Price menu: the first option opens the price settings screen for a result, and
                // the second just closes the menu.
                final String[] mLockItems = mContext.getResources().getStringArray(
                        R.array.set_price_options);
                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                        android.R.layout.simple_list_item_1, mLockItems) {
                    public String getItem(int position) {
                        return mLockItems[position];
                    }

                    public int getCount() {
                        return mLockItems.length;
                    }

                    // Each row is a freshly inflated item_image_option, handed to the base class
                    // as the view to fill. An ArrayAdapter built without a text field id binds the
                    // text to that view itself, as a TextView.
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, LayoutInflater.from(mContext).inflate(
                                R.layout.item_image_option, null), parent);
                        return v;
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setAdapter(adapter,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        Intent setPowerPriceIntent = new Intent(mContext, PowerPriceSettingActivity.class);
                                        setPowerPriceIntent.putExtra("device", mDevice);
                                        // The current pricing is passed only when a fetch has
                                        // supplied one.
                                        if (powerPricing != null) {
                                            setPowerPriceIntent.putExtra("power_price", powerPricing);
                                        }
                                        mActivity.startActivityForResult(setPowerPriceIntent, REQUEST_SET_POWER_PRICE);
                                        break;
                                    case 1:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        });

                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
            break;
        }
    }

    /**
     * Sends one switch command off the main thread, then updates the device and page 0 with the
     * result. Result 1 means success, and any other value is an error code shown through
     * AlertUtil.
     */
    class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {
        Device device;
        String keyNo;
        String action;
        String actionNo;
        String value;

        public ControlDeviceTask(Device device, String keyNo, String action, String actionNo,
                                 String value) {
            this.device = device;
            this.keyNo = keyNo;
            this.action = action;
            this.actionNo = actionNo;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Claims the activity's startSwitch flag and starts the switching animation.
            if (!mActivity.startSwitch) {
                mActivity.startSwitch = true;
                mActivity.startAnim(0);
            } else {
                onCancelled();
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {

            if (isCancelled()) {
                // 10000 is returned when the task was cancelled before running.
                return 10000;
            }
            // When UDPUtils.needUDP says so, the command goes over UDP and counts as success
            // without a server reply.
            if (UDPUtils.needUDP(mContext)) {
                UDPUtils.switchControl(mContext, mDevice, action.equals("1"));
                return 1;
            }
            try {
                PlugAct plugAct = new PlugAct(mContext);
                User user = new UserAct(mContext).getUser();
                // Server path with the stored user's credentials; any exception becomes code 203.
                int result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                        "5", actionNo, keyNo, action, value);
                return result;
            } catch (Exception e) {
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {

            // startSwitch is cleared 400 ms after the result, so presses right after a finished
            // request are still ignored for a moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.startSwitch = false;
                }
            }, 400);

            // On success the new state is stored locally, and page 0 is updated with the same
            // rules as updateView.
            if (result == 1) {
                mDevice.setState(action);
                new DeviceAct(mContext).updateDevice(mDevice);

                int lock = mDevice.getIntegerValue("L");
                if (mDevice.isOnline() && mDevice.isOpen()) {
                    if (lock == 1) {
                        switchCheckBox.setText(R.string.lock);
                    } else {
                        switchCheckBox.setText(R.string.on);
                    }
                    mActivity.showBackground(bgLayout, true);
                } else {
                    if (lock == 1) {
                        switchCheckBox.setText(R.string.lock);
                    } else {
                        switchCheckBox.setText(R.string.off);
                    }
                    mActivity.showBackground(bgLayout, false);
                }
            } else {
                AlertUtil.showDialog(mContext, result);
            }
        }
    }


    /**
     * AsyncTask to get power statistics from the server
     *
     */
    class GetPowerStatisticsTask extends AsyncTask<Void, Void, PowerResult> {
        /**
         * Statistics type requested: 1 day, 5 week, 2 month, 3 year.
         */
        int recordType;

        public GetPowerStatisticsTask(int type) {
            this.recordType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute, whichever way the fetch ends.
            mActivity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected PowerResult doInBackground(Void... params) {
            User user = new UserAct(mContext).getUser();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Runs on a background thread; the current device time is sent formatted as yyyy-MM-dd
            // HH:mm:ss.
            return new DeviceAct(mContext).getPowerStatisticsFromServer(user.getUserAccount(), user.getPassword(), mDevice.getResourceNo(),
                    recordType, sdf.format(new Date()), "1", "134");
        }

        @Override
        protected void onPostExecute(PowerResult result) {
            super.onPostExecute(result);
            // Cleared on success and failure alike, so scroll relabelling resumes after any reply.
            isRadioCheckedChanged = false;
            mActivity.progressBar.setVisibility(View.GONE);
            int code = result.getHead().getCode();
            if (result.getHead().getStatus() == 200) {
                // mRecordType changes only on success, so after a failed fetch the refresh timer
                // keeps requesting the last type that loaded.
                mRecordType = recordType;
                // Records are stored before setValues, so its setTotalValues call sums the new
                // data.
                powerRecords = result.getBody().getPowerRecords();
                powerPricing = result.getBody().getPowerPricing();
                setValues(result, recordType);
                setChartData(recordType, result.getBody().getPowerRecords());
            } else {
                // With no records, later scrolls skip the totals update.
                powerRecords = null;
                AlertUtil.showDialog(mContext, code);
            }
        }
    }
}
