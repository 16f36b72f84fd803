/*
 * Shows a trigger sensor's activity as one page inside the power-supply pager: a bar chart of
 * trigger counts by day, week, month or year, the total count for the visible period, how long ago
 * the last trigger was, and the sensor's current state. instantiateItem binds the views and calls
 * setupChart, which shows an empty state, builds the chart and starts a five-minute reload timer.
 * GetPowerStatisticsTask fetches records in the background, stores them in the inherited
 * powerRecords and powerPricing fields and redraws the page through setValues and setChartData.
 * Radio buttons and chart scrolling change which range and period the label and total refer to.
 * Taps on the switch button toggle the device or group through ControlDeviceTask or
 * ControlDeviceGroupTask, guarded by the activity's startSwitch flag.
 */
package com.telsanex.v3.deviceblock.triggersensor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.power.PowerRecord;
import com.telsanex.core.gson.power.PowerResult;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.communication.PowerPriceSettingActivity;
import com.telsanex.v3.deviceblock.powersupply.PowerSupplyActivity;
import com.telsanex.v3.deviceblock.powersupply.PowerSupplyPagerAdapter;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * Reuses the inherited chart fields, paging fields (page, pageSize, count) and task plumbing. It
 * overrides the layout so that it counts trigger events rather than power use or cost.
 */
public class TriggerPagerAdapter extends PowerSupplyPagerAdapter {

    private HelveticaTextView mLastTimeTextView;
    private HelveticaTextView mTimesTextView;
    private HelveticaTextView mStateTextView;
    private HelveticaTextView mActivitiesTextView;
    private RelativeLayout mTriggerStateLayout;
    private RelativeLayout mTriggerTimesLayout;
    /**
     * Timestamp of the last parseable record from the latest successful load. setValues never
     * resets it to null, so a value from an earlier load stays until a newer record replaces it.
     */
    private Date mLastTriggerTime;
    /**
     * Minute timer that refreshes the "last trigger" text. setValues cancels it before starting a
     * new one, so at most one such timer from this adapter keeps running.
     */
    private Timer mLastTriggerTimer;
    /**
     * Set when the user picks another range and cleared when the resulting load finishes. While it
     * is set, onChartScrollEvent leaves the period label alone, so a pending reload is not
     * overwritten by a label for the old range.
     */
    private boolean isRadioCheckedChanged = false;

    /**
     * Root of the inflated page. GetPowerStatisticsTask passes it to setValues, so a load that
     * finishes before instantiateItem has run would find it still null.
     */
    private View mDetailView;

    public TriggerPagerAdapter(Context context, Device device, DeviceGroup deviceGroup) {
        super(context, device, deviceGroup);
    }

    @Override
    public void updateDevice(Device device, DeviceGroup deviceGroup) {
        // The device is stored for every view type, but only type "6007" refreshes the state text
        // and reloads statistics here.
        this.mDevice = device;
        if (device.getViewType().equals("6007")) {
            int status = Utils.getDeviceStatusRes(device);
            // A status resource of 0, or a missing or empty sensor value, both show "no data"
            // instead of a state string.
            if (status == 0 || device.getSensorStateValue() == null || device.getSensorStateValue().isEmpty()) {
                // The text views exist only after instantiateItem has inflated the page, so an
                // update that arrives earlier skips the text and still starts the reload.
                if (mStateTextView != null) {
                    mStateTextView.setText(R.string.no_data);
                }
            } else {
                if (mStateTextView != null) {
                    mStateTextView.setText(status);
                }
            }
            // Reloads with the range currently shown. mRecordType changes only when a load
            // succeeds, so this repeats the last successful range.
            GetPowerStatisticsTask getPowerStatisticsTask = new GetPowerStatisticsTask(mRecordType);
            getPowerStatisticsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create this page on every
        // notifyDataSetChanged, so a rebuilt page picks up the current device.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Only one page, position 0, is ever built.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is inflated without a parent and added to the container at the end, as
        // PagerAdapter expects from instantiateItem.
        View view = null;
        if (position == 0) {
            view = mInflater.inflate(R.layout.block_power_chart, null);
            this.mDetailView = view;
            // These assignments fill fields declared in the superclass. setValues and
            // setTotalValues read them, so all must be bound before setupChart runs.
            mBarChartLayout = (FrameLayout) view.findViewById(R.id.bar_chart);
            switchCheckBox = (HelveticaButton) view.findViewById(R.id.switch_button);
            downControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_down);
            unitTextView = (HelveticaTextView) view.findViewById(R.id.tv_unit);
            valueTextView = (HelveticaTextView) view.findViewById(R.id.tv_total_value);
            titleTextView = (HelveticaTextView) view.findViewById(R.id.tv_total_consumption);
            evaluatePriceTextView = (HelveticaTextView) view.findViewById(R.id.tv_total_cost_value);
            priceSymbolTextView = (HelveticaTextView) view.findViewById(R.id.tv_total_cost_unit);
            currentValueTextView = (HelveticaTextView) view.findViewById(R.id.tv_current);
            mTriggerStateLayout = (RelativeLayout) view.findViewById(R.id.trigger_state_layout);
            mTriggerTimesLayout = (RelativeLayout) view.findViewById(R.id.trigger_times_layout);
            mStateTextView = (HelveticaTextView) view.findViewById(R.id.tv_state);
            mLastTimeTextView = (HelveticaTextView) view.findViewById(R.id.tv_last_time);
            mTimesTextView = (HelveticaTextView) view.findViewById(R.id.tv_times);
            ((HelveticaTextView) view.findViewById(R.id.tv_total_value_unit)).setVisibility(View.GONE);
            mActivitiesTextView = (HelveticaTextView) view.findViewById(R.id.tv_total_cost);
            mActivitiesTextView.setBackgroundColor(ColorUtils.getColor(mContext, 1));
            ((ImageButton) view.findViewById(R.id.btn_controller_down)).setVisibility(View.GONE);
            ColorUtils.setDrawableColor(mContext, view.findViewById(R.id.total_consumption_layout).getBackground(), false);
            ColorUtils.setDrawableColor(mContext, view.findViewById(R.id.total_cost_layout).getBackground(), false);
            ColorUtils.setDrawableColor(mContext, ColorUtils.getColor(mContext, 0), titleTextView.getBackground(), true);
            ColorUtils.setDrawableColor(mContext, ColorUtils.getColor(mContext, 1), view.findViewById(R.id.tv_total_cost).getBackground(), true);
            ((HelveticaTextView) view.findViewById(R.id.tv_total_value_unit)).setTextColor(ColorUtils.getColor(mContext, 0));
            priceSymbolTextView.setTextColor(ColorUtils.getColor(mContext, 0));
            currentValueTextView.setVisibility(View.GONE);
            priceSymbolTextView.setVisibility(View.GONE);
            mTriggerTimesLayout.setVisibility(View.VISIBLE);
            mTriggerStateLayout.setVisibility(View.VISIBLE);
            titleTextView.setText(R.string.current_state);
            // Starts with the day label. setChartData and onChartScrollEvent replace it once data
            // arrives or the chart is scrolled.
            mActivitiesTextView.setText(String.format(mContext.getString(R.string.today_activities), mContext.getString(R.string.day_1)));
            // The listener is attached even though the button was hidden just above. onClick still
            // handles the id if the button is shown.
            downControllerButton.setOnClickListener(this);
            // Must come last: setupChart calls setValues and initBarChart, which use every view
            // bound above.
            setupChart(view);
        }
        container.addView(view);
        return view;
    }


    @Override
    public void initBarChart() {
        // Drops any earlier chart, both from the layout and by clearing its data, jobs and
        // animation, so that rebuilding does not stack charts or leave old work running.
        mBarChartLayout.removeAllViews();

        if (barChart != null) {
            barChart.clear();
            barChart.clearAllJobs();
            barChart.clearAnimation();
            barChart = null;
        }

        // The chart is created in code with the activity as its context and fills the whole frame.
        barChart = new BarChart(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        barChart.setLayoutParams(params);
        mBarChartLayout.addView(barChart);

        // background color
        barChart.getRendererLeftYAxis().getSpecialPaint().setColor(ColorUtils.getColor(mContext, 1));
        barChart.getRendererRightYAxis().getSpecialPaint().setColor(ColorUtils.getColor(mContext, 1));
        // Value selection is effectively off: marker views are not drawn and highlighting is
        // disabled further down. The gesture and selection callbacks are still registered, and
        // their overrides below do nothing.
        barChart.setDrawMarkerViews(false);
        barChart.setScaleEnabled(false);
        barChart.setOnChartGestureListener(this);
        barChart.setOnChartValueSelectedListener(this);

        // disable the drawing of grid background
        barChart.setDrawGridBackground(false);
        barChart.setDescription("");
        // disable selected highlight when click
        barChart.setHighlightEnabled(false);
        // enable touch gestures
        barChart.setTouchEnabled(true);
        // enable scrolling
        barChart.setDragEnabled(true);
        // enable scaling
        barChart.setScaleEnabled(true);

        // enable scaling and dragging
        barChart.setPinchZoom(true);

        MyMarkerView mv = new MyMarkerView(mContext, R.layout.custom_marker_view);
        barChart.setMarkerView(mv);

        // setCustomChart and the special paints above belong to the chart library build used here;
        // they only get the theme colour and a flag.
        barChart.setCustomChart(true);

        XAxis xAxis = barChart.getXAxis();
        // setLabelsToSkip(0) labels every bar, with 2 as the minimum spacing between labels.
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(8f);
        xAxis.enableGridDashedLine(10f, 5f, 0f);

        xAxis.setGridColor(mContext.getResources().getColor(R.color.right_light_gray));
        xAxis.setTextColor(mContext.getResources().getColor(R.color.right_light_gray));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setSpaceTop(15.0f);
        leftAxis.setTextColor(mContext.getResources().getColor(R.color.right_light_gray));
        leftAxis.setLabelCount(10);
        // The left axis starts at zero and keeps 15% head room above the tallest bar; the right
        // axis is switched off.
        leftAxis.setStartAtZero(true);
        leftAxis.setGridColor(mContext.getResources().getColor(R.color.right_light_gray));
        leftAxis.setDrawLimitLinesBehindData(true);

        barChart.getAxisRight().setEnabled(false);

        Legend l = barChart.getLegend();
        l.setXEntrySpace(4);
        l.setForm(Legend.LegendForm.LINE);

        barChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event goes to the chart's own handler so dragging and scaling keep working.
                // Returning true then consumes it so no other listener sees it.
                v.onTouchEvent(event);

                // When the finger lifts, onChartScrollEvent runs half a second later on the main
                // thread, reading the visible range after the drag has been applied.
                if (event.getAction() == MotionEvent.ACTION_UP) {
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

    @Override
    public void setupChart(final View view) {
        // Tints each radio button with the theme colour, then checks the one that matches
        // mRecordType: 1 day, 5 week, 2 month, 3 year, and anything else day.
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View v = mRadioGroup.getChildAt(i);
            if (v instanceof RadioButton) {
                ColorUtils.setRadioButtonColor(mContext, v);
            }
        }
        switch (mRecordType) {
            case 1:
                mRadioGroup.check(R.id.radio_day);
                break;
            case 2:
                mRadioGroup.check(R.id.radio_month);
                break;
            case 3:
                mRadioGroup.check(R.id.radio_year);
                break;
            case 5:
                mRadioGroup.check(R.id.radio_week);
                break;
            default:
                mRadioGroup.check(R.id.radio_day);
                break;
        }

        // The listener is attached only after the initial check above, so that check does not
        // start a second load.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Raised before the reload so scroll handling pauses until GetPowerStatisticsTask
                // clears the flag in onPostExecute.
                isRadioCheckedChanged = true;
                // The buttons are tinted again so the newly checked one shows the selected colour.
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    View v = mRadioGroup.getChildAt(i);
                    if (v instanceof RadioButton) {
                        ColorUtils.setRadioButtonColor(mContext, v);
                    }
                }
                // Every range resets to page 3. pageSize is the bar count of one period: 24 hours,
                // 7 days, 31 days or 12 months. The record type passed (1 day, 5 week, 2 month, 3
                // year) is stored in mRecordType only after a successful load.
                switch (checkedId) {
                    case R.id.radio_day:
                        page = 3; pageSize = 24;
                        new GetPowerStatisticsTask(1)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case R.id.radio_week:
                        page = 3; pageSize = 7;
                        new GetPowerStatisticsTask(5)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case R.id.radio_month:
                        page = 3; pageSize = 31;
                        new GetPowerStatisticsTask(2)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case R.id.radio_year:
                        page = 3; pageSize = 12;
                        new GetPowerStatisticsTask(3)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    default:
                        break;
                }
            }
        });
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 1);
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        // A null result shows the empty state ("0" times, no last-trigger line) until the first
        // load finishes.
        setValues(null, 1, view);
        initBarChart();

        // periodically reload the statistics while the activity is active
        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                mActivity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PowerSupplyActivity.sActive) {
                            new TriggerPagerAdapter.GetPowerStatisticsTask(mRecordType)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                });
            }
        };
        mActivity.timer = new Timer();
        // Runs first with no delay, which gives the initial load, then every 300000 ms (five
        // minutes).
        mActivity.timer.schedule(timertask, 0L, 300000L);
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
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry entry, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * recordType is not read here; the range used for the total comes from mRecordType and the
     * inherited page field.
     */
    public void setValues(PowerResult result, int recordType, View view) {
        ((HelveticaTextView) view.findViewById(R.id.tv_total_value_unit)).setVisibility(View.GONE);
        view.findViewById(R.id.tv_current).setVisibility(View.GONE);
        priceSymbolTextView.setVisibility(View.GONE);
        evaluatePriceTextView.setVisibility(View.GONE);
        valueTextView.setVisibility(View.GONE);
        downControllerButton.setVisibility(View.GONE);
        if (result != null && result.getBody() != null) {
            // setTotalValues reads the powerRecords field, which onPostExecute assigns before
            // calling here, so the total matches this result.
            setTotalValues(page);
            // Every record with a non-blank dateTime is parsed. Each success overwrites
            // mLastTriggerTime, so the last parseable record in list order wins. A record that
            // fails to parse is skipped and leaves the earlier value.
            for (PowerRecord r : result.getBody().getPowerRecords()) {
                if (r.getDateTime() != null && !r.getDateTime().trim().isEmpty()) {
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        mLastTriggerTime = simpleDateFormat.parse(r.getDateTime());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mLastTriggerTime == null) {
                mLastTimeTextView.setVisibility(View.GONE);
            } else {
                mLastTimeTextView.setVisibility(View.VISIBLE);
                // refresh the "last triggered" text every minute
                TimerTask timertask = new TimerTask() {
                    @Override
                    public void run() {
                        mActivity.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The text is recomputed from the current clock on each tick, so
                                // the shown age grows by a minute per run without a reload.
                                if (PowerSupplyActivity.sActive) {
                                    mLastTimeTextView.setText(String.format(mContext.getString(R.string.last_trigger), Utils
                                            .getBetweenTime(mContext, (new Date()).getTime() - mLastTriggerTime.getTime())));
                                }
                            }
                        });
                    }
                };
                // Cancelling first keeps repeated loads from each leaving a minute timer running.
                if (mLastTriggerTimer != null) {
                    mLastTriggerTimer.cancel();
                }
                mLastTriggerTimer = new Timer();
                // The activity's timer field is pointed at this timer, replacing the reference to
                // the statistics timer that setupChart stored there.
                mActivity.timer = mLastTriggerTimer;
                // Fires at once, then every 60000 ms (one minute).
                mActivity.timer.schedule(timertask, 0L, 60000L);
            }
        } else {
            // With no result the count falls back to "0" and the last-trigger line is hidden.
            mTimesTextView.setText(String.format(mContext.getString(R.string.times), "0"));
            mLastTimeTextView.setVisibility(View.GONE);
        }

        // Types "6010" and "6007" take the state from the status resource whether or not the
        // device is online. Any other type shows "no data" while offline.
        if (mDevice.getViewType().equals("6010")) {
            int status = Utils.getDeviceStatusRes(mDevice);
            if (status == 0 || mDevice.getSensorStateValue() == null || mDevice.getSensorStateValue().isEmpty()) {
                mStateTextView.setText(R.string.no_data);
            } else {
                mStateTextView.setText(status);
            }

        } else if (mDevice.getViewType().equals("6007")) {
            int status = Utils.getDeviceStatusRes(mDevice);
            if (status == 0 || mDevice.getSensorStateValue() == null || mDevice.getSensorStateValue().isEmpty()) {
                mStateTextView.setText(R.string.no_data);
            } else {
                mStateTextView.setText(status);
            }
        } else {
            if (mDevice.isOnline()) {
                int status = Utils.getDeviceStatusRes(mDevice);
                if (status == 0 || mDevice.getSensorStateValue() == null || mDevice.getSensorStateValue().isEmpty()) {
                    mStateTextView.setText(R.string.no_data);
                } else {
                    mStateTextView.setText(status);
                }
            } else {
                mStateTextView.setText(R.string.no_data);
            }
        }
    }

    @Override
    public void setChartData(int recordType, ArrayList<PowerRecord> powerRecords) {
        // The superclass draws the bars first. The label is then set for the newest period, offset
        // 0, of the range that was loaded.
        super.setChartData(recordType, powerRecords);
        if (recordType == 1) {
            mActivitiesTextView.setText(String.format(mContext.getString(R.string.today_activities), getDate(1, 0)));
        } else if (recordType == 5) {
            mActivitiesTextView.setText(String.format(mContext.getString(R.string.today_activities), getDate(5, 0)));
        } else if (recordType == 2) {
            mActivitiesTextView.setText(String.format(mContext.getString(R.string.today_activities), getDate(2, 0)));
        } else if (recordType == 3) {
            mActivitiesTextView.setText(String.format(mContext.getString(R.string.today_activities), getDate(3, 0)));
        }
    }

    @Override
    public void onChartScrollEvent() {
        // While a range change is still loading, count and pageSize may not match the chart, so
        // the label is not recomputed.
        if (!isRadioCheckedChanged) {
            super.onChartScrollEvent();
            int checkedRadioId = mRadioGroup.getCheckedRadioButtonId();
            if (checkedRadioId == R.id.radio_day) {
                // The offset counts periods back from the newest one, with Java division
                // truncating toward zero. For example, with count 72 and pageSize 24, lowest index
                // 48 gives (47-48)/24 = 0, lowest 24 gives (23-48)/24 = -1, and lowest 0 gives
                // (-1-48)/24 = -2.
                int lowestIndex = barChart.getLowestVisibleXIndex();
                int previewCount = (lowestIndex - 1 - (count - pageSize)) / pageSize; //取当前页面最后一个index,计算往前推的previewcount数

                mActivitiesTextView.setText(String.format(mContext.getString(R.string.today_activities),
                        getDate(1, previewCount)));
            } else if (checkedRadioId == R.id.radio_week) {
                int lowestIndex = barChart.getLowestVisibleXIndex();
                int previewCount = (lowestIndex - 1 - (count - pageSize)) / pageSize; //取当前页面最后一个index,计算往前推的previewcount数

                mActivitiesTextView.setText(String.format(mContext.getString(R.string.today_activities),
                        getDate(5, previewCount)));
            } else if (checkedRadioId == R.id.radio_month) {
                int lowestIndex = barChart.getLowestVisibleXIndex();
                int previewCount = (lowestIndex - 1 - (count - pageSize)) / pageSize; //取当前页面最后一个index,计算往前推的previewcount数

                mActivitiesTextView.setText(String.format(mContext.getString(R.string.today_activities),
                        getDate(2, previewCount)));
            } else if (checkedRadioId == R.id.radio_year) {
                int lowestIndex = barChart.getLowestVisibleXIndex();
                int previewCount = (lowestIndex - 1 - (count - pageSize)) / pageSize; //取当前页面最后一个index,计算往前推的previewcount数

                mActivitiesTextView.setText(String.format(mContext.getString(R.string.today_activities),
                        getDate(3, previewCount)));
            }
        }

    }

    @Override
    public String getRangeLabel(int recordType, int previewCount) {
        // The label is the same for every range and offset.
        return mContext.getString(R.string.current_state);
    }

    /**
     * Sums the trigger counts of one period, selected by page, and writes the total into the times
     * text. powerRecords is null after a failed load, which shows "no data" instead.
     */
    @Override
    public void setTotalValues(int page) {
        int totalConsumption = 0;
        if (powerRecords != null) {
            // Day, week and year take pageSize records per page. For example, page 3 with pageSize
            // 24 sums indices 48 to 71. Indices past the list end are skipped.
            if (mRecordType != 2) {
                // day, year or week
                for (int i = pageSize * (page - 1); i < pageSize * page; i++) {
                    // records valued -3.4028235E38 are placeholders and are skipped
                    if (i < powerRecords.size() && powerRecords.get(i).getFloatValue() != (float) -3.4028235E38)
                        totalConsumption += Math.round(powerRecords.get(i).getFloatValue());
                }
            } else {
                // month
                Calendar ca = Calendar.getInstance();
                // Months use real month lengths rather than pageSize. before adds up the lengths
                // of the page-1 months preceding the current one. With page 3, a current month of
                // 31 days and two earlier months of 30 and 31 days, indices 61 to 91 are summed.
                int days = ca.getActualMaximum(Calendar.DAY_OF_MONTH);
                int before = 0;
                for (int i = 0; i < page - 1; i++) {
                    // Stepping back one month at a time from today gives each earlier month's
                    // actual length, leap-year February included.
                    ca.add(Calendar.MONTH, -1);
                    before += ca.getActualMaximum(Calendar.DAY_OF_MONTH);
                }
                for (int i = before; i < days + before; i++) {
                    if (i < powerRecords.size()) {
                        PowerRecord r = powerRecords.get(i);
                        if (r.getFloatValue() != (float) -3.4028235E38)
                            totalConsumption += r.getFloatValue();
                    }
                }
            }
            mTimesTextView.setText(String.format(mContext.getString(R.string.times), String.valueOf(totalConsumption)));
        } else {
            mTimesTextView.setText(R.string.no_data);
        }
    }

    @Override
    public void onClick(View v) {
        // The pager buttons switch the vertical pager and then fall through to the device
        // handling, which ignores their ids.
        if (v.getId() == R.id.btn_controller_up) {
            mActivity.verticalPager.setCurrentItem(1);
        } else  if (v.getId() == R.id.btn_controller_down) {
            mActivity.verticalPager.setCurrentItem(0);
        }
        if (mDeviceGroup == null) {
            switch (v.getId()) {
                case R.id.switch_button:
                    // startSwitch is raised while a switch command is in flight and for 400 ms
                    // after it, so taps in that window are dropped.
                    if (mActivity.startSwitch) {
                        return;
                    }
                    Utils.addButtonSound(mContext, "sound/sb.WAV");
                    if (mActivity.isDeviceOnline()) {
                        // isp9
                        if (Utils.isP9(mDevice.getViewType())) {
                            // For P9 types, an overload flag "E" or lock flag "L" of 1 shows a
                            // message and sends nothing. Overload is checked first.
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
                        // Key "4" with action "0" when the device is open and "1" otherwise, so
                        // each tap toggles the current state.
                        new ControlDeviceTask(mDevice, "4",
                                mDevice.isOpen() ? "0" : "1", mDevice.getDeviceNo(), "")
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
                case R.id.btn_edit:
                    final String[] mLockItems = mContext.getResources().getStringArray(R.array.set_price_options);
                    // Lists the price options. Each row is inflated fresh from item_image_option
                    // and handed to ArrayAdapter as its convertView.
                    final ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, mLockItems) {
                        public String getItem(int position) {
                            return mLockItems[position];
                        }

                        public int getCount() {
                            return mLockItems.length;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image_option, null);
                            return super.getView(position, convertView, parent);
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setAdapter(modeAdapter,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Option 0 opens price settings for this device, with request
                                    // code 300, and passes the pricing from the last load when
                                    // there is one. Option 1 only closes the dialog.
                                    switch (which) {
                                        case 0:
                                            Intent intent = new Intent(mContext, PowerPriceSettingActivity.class);
                                            intent.putExtra("device", mDevice);
                                            if (powerPricing != null) {
                                                intent.putExtra("power_price", powerPricing);
                                            }
                                            mActivity.startActivityForResult(intent, 300);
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
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.switch_button:
                    if (mActivity.startSwitch) {
                        return;
                    }
                    Utils.addButtonSound(mContext, "sound/sb.WAV");
                    if (mActivity.isDeviceOnline()) {
                        // For a group, the first online device decides the toggle direction, and
                        // the command is addressed with the group's device number.
                        new ControlDeviceGroupTask(mDeviceGroup, "4",
                                mDeviceGroup.getFirstOnlineDevice().isOpen() ? "0" : "1", mDeviceGroup.getFDeviceNo(), "")
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
            }
        }
    }

    /**
     * recordType is the range this load asks for. It becomes mRecordType only if the server
     * reports status 200.
     */
    class GetPowerStatisticsTask extends AsyncTask<Void, Void, PowerResult> {
        int recordType;
        public GetPowerStatisticsTask(int recordType) {
            this.recordType = recordType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The shared progress bar in the activity stays visible until onPostExecute hides it.
            mActivity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected PowerResult doInBackground(Void... params) {
            UserAct userAct = new UserAct(mContext);
            User user = userAct.getUser();
            // Reads the stored user and asks the server for the sensor's records for the current
            // date and time, formatted as yyyy-MM-dd HH:mm:ss.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DeviceAct deviceAct = new DeviceAct(mContext);
            PowerResult powerResult = deviceAct.getPowerStatisticsFromServer(user.getUserAccount(),
                    user.getPassword(), mDevice.getResourceNo(), recordType, sdf.format(new Date()), "1", "134");
            return powerResult;
        }

        @Override
        protected void onPostExecute(PowerResult result) {
            super.onPostExecute(result);
            mActivity.progressBar.setVisibility(View.GONE);
            // The head code is kept for the error dialog. Success is judged by the head status
            // instead.
            int status = result.getHead().getCode();
            if (result.getHead().getStatus() == 200) {
                // The fields are assigned before setValues and setChartData run, because
                // setTotalValues reads mRecordType and powerRecords.
                mRecordType = recordType;
                powerRecords = result.getBody().getPowerRecords();
                powerPricing = result.getBody().getPowerPricing();
                setValues(result, recordType, mDetailView);
                setChartData(recordType, result.getBody().getPowerRecords());
            } else {
                powerRecords = null;
                AlertUtil.showDialog(mContext, status);
            }
            // Cleared on success and failure alike, so chart scrolling updates the label again.
            isRadioCheckedChanged = false;
        }
    }

    class ControlDeviceGroupTask extends AsyncTask<Void, Void, Integer> {

        String keyNo;
        DeviceGroup deviceGroup;
        String action, actionNo, value;

        public ControlDeviceGroupTask(DeviceGroup deviceGroup , String keyNo, String action, String actionNo, String value) {
            this.deviceGroup = deviceGroup;
            this.keyNo = keyNo;
            this.action = action;
            this.actionNo = actionNo;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Only one switch command runs at a time. A second task started while startSwitch is
            // set cancels itself, and a cancelled AsyncTask gets onCancelled instead of
            // onPostExecute, so it leaves the flag alone.
            if (!mActivity.startSwitch) {
                mActivity.startSwitch = true;
                mActivity.startAnim(0);
            } else {
                this.cancel(false);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (!this.isCancelled()) {
                // On the local UDP path each device in the group is switched directly, and 1 is
                // returned as success without a server call.
                if (UDPUtils.needUDP(mContext)) {
                    for (Device device : deviceGroup.getDevices()) {
                        UDPUtils.switchControl(mContext, device, (action.equals("1")));
                    }
                    return 1;
                }
                try {
                    PlugAct plugAct = new PlugAct(mContext);
                    UserAct userAct = new UserAct(mContext);
                    User user = userAct.getUser();
                    // Group commands go to the server with type "9". An exception becomes code
                    // 203, which onPostExecute shows in a dialog.
                    int status = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                            "9", actionNo, keyNo, action, value);
                    return status;
                } catch (Exception e) {
                    return 203;
                }
            } else {
                // 10000 marks a task that was cancelled before sending.
                return 10000;
            }
        }

        @Override
        protected void onPostExecute(Integer status) {
            // startSwitch is released 400 ms after the result, which keeps the button from being
            // tapped again at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.startSwitch = false;
                }
            }, 400);
            if (status == 1) {
                // On success only online devices get the new state, and each is saved through
                // DeviceAct. The button then reads "lock" when the first online device's "L" is 1,
                // otherwise on or off.
                deviceGroup.getFirstOnlineDevice().setState(action);
                DeviceAct deviceAct = new DeviceAct(mContext);
                for (Device device : deviceGroup.getDevices()) {
                    if (device.isOnline()) {
                        device.setState(action);
                        deviceAct.updateDevice(device);
                    }
                }
                int lock = deviceGroup.getFirstOnlineDevice().getIntegerValue("L");
                // The background reflects the group being online with its first online device
                // open.
                if (deviceGroup.isOnline() && deviceGroup.getFirstOnlineDevice().isOpen()) {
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
                AlertUtil.showDialog(mContext, status);
            }
        }
    }

    /**
     * Same flow as the group task, but uses type "5" and the adapter's current device, mDevice,
     * for both the UDP send and the state update.
     */
    class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {

        String keyNo;
        Device device;
        String action, actionNo, value;

        public ControlDeviceTask(Device device, String keyNo, String action, String actionNo, String value) {
            this.device = device;
            this.keyNo = keyNo;
            this.action = action;
            this.actionNo = actionNo;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!mActivity.startSwitch) {
                mActivity.startSwitch = true;
                mActivity.startAnim(0);
            } else {
                this.cancel(false);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (!this.isCancelled()) {
                if (UDPUtils.needUDP(mContext)) {
                    // The UDP path reports success as 1 without waiting for the server.
                    UDPUtils.switchControl(mContext, mDevice, (action.equals("1")));
                    return 1;
                }
                try {
                    PlugAct plugAct = new PlugAct(mContext);
                    UserAct userAct = new UserAct(mContext);
                    User user = userAct.getUser();
                    int status = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                            "5", actionNo, keyNo, action, value);
                    return status;
                } catch (Exception e) {
                    return 203;
                }
            } else {
                return 10000;
            }
        }

        @Override
        protected void onPostExecute(Integer status) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.startSwitch = false;
                }
            }, 400);
            if (status == 1) {
                // The new state is written to mDevice and saved before the button text and
                // background are refreshed from it.
                mDevice.setState(action);
                DeviceAct deviceAct = new DeviceAct(mContext);
                deviceAct.updateDevice(mDevice);
                int lock = mDevice.getIntegerValue("L");
                // "lock" takes precedence over on and off; the background is shown only when the
                // device is both online and open.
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
                AlertUtil.showDialog(mContext, status);
            }
        }
    }
}
