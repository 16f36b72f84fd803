/*
 * Drives a vertical pager of pre-built views, each set up in instantiateItem according to its tag:
 * tag "1" holds a bar chart with consumption and cost totals that is rebuilt on each load, tag "2"
 * a pie-chart pager, and tags "3", "4" and "5" nested bar-chart pagers. Checking a day, week,
 * month or year radio button, or moving to another vertical page, calls getData, which starts a
 * background fetch: positions 0 and 1 use the category statistics request, and other positions use
 * the per-search-type request. Each task's onPostExecute runs on the UI thread, stores the record
 * type and records in fields, and rebuilds the main chart or the matching nested pager. The main
 * chart holds three periods (page is 3) of pageSize slots each, oldest first, and is zoomed to
 * show the newest. When a drag on the chart ends, onChartScrollEvent works out which period is
 * visible and updates the title, label and totals from the stored records.
 */
package com.telsanex.v3.main.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.power.EnergyRecord;
import com.telsanex.core.gson.power.EnergyResult;
import com.telsanex.core.gson.power.EnergyStatisticsResult;
import com.telsanex.core.model.User;
import com.telsanex.core.util.Utils;
import com.telsanex.v3.R;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.EnergyVerticalViewPager;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.MyMarkerView;
import com.telsanex.v3.widget.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chart gesture and value-selection callbacks are all empty, so the only reaction to the chart
 * is the delayed scroll handling set up in initBarChart.
 */
public class VerticalPagerAdapter extends PagerAdapter implements
        View.OnClickListener, OnChartValueSelectedListener,
        OnChartGestureListener {

    /**
     * Data set from the latest setChartData call; onChartScrollEvent only relabels it, so it may
     * be null before the first load.
     */
    public BarDataSet dataSet;
    /**
     * Copy of page taken after each chart build; getData uses a local of the same name for the
     * vertical pager position, not this field.
     */
    public int currentPage;
    /**
     * Total number of x slots in the main chart, pageSize * page (for example 24 * 3 = 72 for
     * days); onChartScrollEvent needs it to find which period is visible.
     */
    public int count;
    /**
     * Replaced by a new instance on every initBarChart call, so references to an older chart go
     * stale.
     */
    public BarChart barChart;

    /**
     * Bound only when the page tagged "1" is instantiated; initBarChart, setValues, setChartData
     * and setTotalValues all write to this layout and these text views.
     */
    public FrameLayout mBarChartLayout;
    public HelveticaTextView valueTextView, titleTextView, unitTextView,
            evaluatePriceTextView, priceSymbolTextView, statusTextView;

    private EnergyVerticalViewPager mVerticalViewPager;
    private ProgressBar mProgressBar;
    private RadioGroup mRadioGroup;
    private Context mContext;
    private List<View> mViews;
    /**
     * Record type of the last successful fetch, 1 at start: getData maps day to 1, week to 5,
     * month to 2 and year to 3. setTotalValues reads it to pick month-length slicing when it is 2.
     */
    private int mRecordType = 1;
    /**
     * Sent unchanged with every request.
     */
    private String mTypeNo = "";
    /**
     * Sent with every request, and compared with "1" to produce the flag passed to each
     * BarChartPagerAdapter.
     */
    private String mType = "1";
    /**
     * page is the number of periods kept in the main chart and pageSize the slots per period: 24
     * hours, 7 days, 31 days or 12 months.
     */
    public int page =3, pageSize =24;

    /**
     * Nested pagers for the views tagged "2" to "5"; they stay null until their page is
     * instantiated.
     */
    private ViewPager mViewPager, mViewPager2, mViewPager3, mViewPager4;
    private CirclePageIndicator mIndicator, mIndicator2, mIndicator3, mIndicator4;
    private PieChartPagerAdapter mAdapter, mAdapter2, mAdapter3, mAdapter4;
    private HelveticaTextView mTitleTextView1, mTitleTextView2, mTitleTextView3, mTitleTextView4;

    /**
     * Rounded left-axis bounds written by setMinMaxAxisValue and applied in setChartData.
     */
    private float mMinAxisValue, mMaxAxisValue;
    /**
     * Records from the last successful category fetch. The list uses one entry per slot, or per
     * actual day in month mode. It is null before any load and after a failed one, and
     * setTotalValues then shows the no-data text.
     */
    private ArrayList<EnergyRecord> mEnergyRecords;

    /**
     * Only stores references and wires listeners; no data is requested until a page tagged "1" is
     * instantiated or a selection changes.
     */
    public VerticalPagerAdapter(Context context, String typeNo, String type,
                                ProgressBar progressBar,
                                RadioGroup radioGroup,
                                EnergyVerticalViewPager verticalViewPager,
                                List<View> views) {
        mContext = context;
        mTypeNo = typeNo;
        mType = type;
        mProgressBar = progressBar;
        mRadioGroup = radioGroup;
        mVerticalViewPager = verticalViewPager;
        mViews = views;

        // Tints every RadioButton child of the group; non-button children are skipped.
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View radio = mRadioGroup.getChildAt(i);
            if (radio instanceof RadioButton) {
                ColorUtils.setRadioButtonColor(mContext, radio);
            }
        }

        // Each new radio choice reloads the current vertical page for that period.
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        getData(checkedId);
                    }
                });

        // A new vertical page is loaded with the period that is already checked. If nothing is
        // checked the id is -1, no switch case matches, and nothing is fetched.
        mVerticalViewPager
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        getData(mRadioGroup.getCheckedRadioButtonId());
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

    }

    /**
     * Chooses which request to send from the vertical page position and the checked period, and
     * resets page and pageSize to the slot layout of that period before the task starts.
     */
    private void getData(int checkedId) {
        int currentPage = mVerticalViewPager.getCurrentItem();

        // The buttons are re-tinted on every change, so the checked state gets the current colors.
        for(int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View radio = mRadioGroup.getChildAt(i);
            if (radio instanceof RadioButton) {
                ColorUtils.setRadioButtonColor(mContext, radio);
            }
        }

        // The search type comes from the tag of the view at the current position: "3" gives "1",
        // "4" gives "2", "5" gives "3", and any other tag keeps "1".
        String searchType = "1";

        if (String.valueOf(mViews.get(currentPage).getTag()).equals("3")) {
            searchType = "1";
        } else if (String.valueOf(mViews.get(currentPage).getTag()).equals("4")) {
            searchType = "2";
        } else if (String.valueOf(mViews.get(currentPage).getTag()).equals("5")) {
            searchType = "3";
        }

        // Each case keeps page at 3 and picks the request's record type and slots per period. Day
        // is 1 with 24, week is 5 with 7, month is 2 with 31, year is 3 with 12. An unknown id
        // starts nothing.
        switch (checkedId) {
            case R.id.radio_day:
                page=3;
                pageSize=24;
                if(currentPage == 0 || currentPage == 1) {
                    // The tasks run on the thread pool executor, so several can be in flight at
                    // once, and the one that finishes last overwrites the shared fields.
                    new GetCategoryEnergyStatisticsTask(1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GetEnergyStatisticsTask(1, searchType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case R.id.radio_week:
                page=3;
                pageSize=7;
                if(currentPage == 0 || currentPage == 1) {
                    new GetCategoryEnergyStatisticsTask(5).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GetEnergyStatisticsTask(5, searchType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case R.id.radio_month:
                page=3;
                pageSize=31;
                if(currentPage == 0 || currentPage == 1) {
                    new GetCategoryEnergyStatisticsTask(2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GetEnergyStatisticsTask(2, searchType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case R.id.radio_year:
                page=3;
                pageSize=12;
                if(currentPage == 0 || currentPage == 1) {
                    new GetCategoryEnergyStatisticsTask(3).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GetEnergyStatisticsTask(3, searchType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
        }
    }

    /**
     * Assigns mType, the value that goes out with requests and feeds the "1" flag of the bar-chart
     * adapters. It only affects requests and pages created after the call.
     */
    public void setTypeNo(String typeNo) {
        mType = typeNo;
    }

    /**
     * Returning POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged.
     * It then destroys and re-instantiates the pages, which reruns the tag setup below, including
     * the initial fetch for tag "1".
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Views come ready-made from mViews, and their tag decides the setup. The same View object is
     * added to the container each time, and destroyItem takes it out again.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = mViews.get(position);

        // Tag "1" binds the totals and chart views first, because setupChart and later loads write
        // into them. It then starts a category fetch with the last stored record type rather than
        // the checked radio button.
        if (view.getTag().equals("1")) {
            mBarChartLayout = (FrameLayout) view
                    .findViewById(R.id.bar_chart);
            valueTextView = (HelveticaTextView) view
                    .findViewById(R.id.tv_total_value);
            titleTextView = (HelveticaTextView) view
                    .findViewById(R.id.tv_total_consumption);
            unitTextView = (HelveticaTextView) view
                    .findViewById(R.id.tv_unit);
            evaluatePriceTextView = (HelveticaTextView) view
                    .findViewById(R.id.tv_total_cost_value);
            priceSymbolTextView = (HelveticaTextView) view
                    .findViewById(R.id.tv_total_cost_unit);
            statusTextView = (HelveticaTextView) view
                    .findViewById(R.id.tv_status);

            // Color index 0 is used for the title and fills, and index 1 for the cost badge,
            // matching the bar and axis colors used later.
            titleTextView.setBackgroundColor(ColorUtils.getColor(mContext, 0));
            ColorUtils.setDrawableColor(mContext, view.findViewById(R.id.total_consumption_layout).getBackground(), false);
            ColorUtils.setDrawableColor(mContext, view.findViewById(R.id.total_cost_layout).getBackground(), false);
            ColorUtils.setDrawableColor(mContext, ColorUtils.getColor(mContext, 1), view.findViewById(R.id.tv_total_cost).getBackground(), true);

            // Shows zero totals and an empty chart until the fetch below returns.
            setupChart();

            new GetCategoryEnergyStatisticsTask(mRecordType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } else if (view.getTag().equals("2")) {
            mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
            mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mAdapter = new PieChartPagerAdapter(mContext, mRecordType, mEnergyRecords);
            mViewPager.setAdapter(mAdapter);
            // Item 2 is selected here, the same index that each reload restores.
            mViewPager.setCurrentItem(2);
            mIndicator.setViewPager(mViewPager);
            mIndicator.setSnap(true);
            mIndicator.setCurrentItem(2);
            mIndicator.setFillColor(ColorUtils.getColor(mContext, 0));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mIndicator.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else if (view.getTag().equals("3")) {
            mViewPager2 = (ViewPager) view.findViewById(R.id.view_pager);
            mIndicator2 = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mIndicator2.setFillColor(ColorUtils.getColor(mContext, 0));
            mAdapter2 = new BarChartPagerAdapter(mContext, mRecordType, null, "1", mType.equals("1"), mViewPager2);
            mTitleTextView2 = (HelveticaTextView) view.findViewById(R.id.tv_title);
            mTitleTextView2.setText(String.format(mContext.getString(R.string.floor_energy), mAdapter2.getTimeLabel(2)));
            mViewPager2.setAdapter(mAdapter2);
            mViewPager2.setCurrentItem(2);
            mIndicator2.setViewPager(mViewPager2);
            mIndicator2.setSnap(true);
            mIndicator2.setCurrentItem(2);
            mViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mTitleTextView2.setText(String.format(mContext.getString(R.string.floor_energy), mAdapter2.getTimeLabel(position)));
                    mIndicator2.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else if (view.getTag().equals("4")) {
            mViewPager3 = (ViewPager) view.findViewById(R.id.view_pager);
            mIndicator3 = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mIndicator3.setFillColor(ColorUtils.getColor(mContext, 0));
            mAdapter3 = new BarChartPagerAdapter(mContext, mRecordType, null, "2", mType.equals("1"), mViewPager3);
            mTitleTextView3 = (HelveticaTextView) view.findViewById(R.id.tv_title);
            mTitleTextView3.setText(String.format(mContext.getString(R.string.room_energy), mAdapter3.getTimeLabel(2)));
            mViewPager3.setAdapter(mAdapter3);
            mViewPager3.setCurrentItem(2);
            mIndicator3.setViewPager(mViewPager3);
            mIndicator3.setSnap(true);
            mIndicator3.setCurrentItem(2);
            mViewPager3.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mTitleTextView3.setText(String.format(mContext.getString(R.string.room_energy), mAdapter3.getTimeLabel(position)));
                    mIndicator3.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else if (view.getTag().equals("5")) {
            mViewPager4 = (ViewPager) view.findViewById(R.id.view_pager);
            mIndicator4 = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mIndicator4.setFillColor(ColorUtils.getColor(mContext, 0));
            mAdapter4 = new BarChartPagerAdapter(mContext, mRecordType, null, "3", mType.equals("1"), mViewPager4);
            mTitleTextView4 = (HelveticaTextView) view.findViewById(R.id.tv_title);
            mTitleTextView4.setText(String.format(mContext.getString(R.string.device_energy), mAdapter4.getTimeLabel(2)));
            mViewPager4.setAdapter(mAdapter4);
            mViewPager4.setCurrentItem(2);
            mIndicator4.setViewPager(mViewPager4);
            mIndicator4.setSnap(true);
            mIndicator4.setCurrentItem(2);
            mViewPager4.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mTitleTextView4.setText(String.format(mContext.getString(R.string.device_energy), mAdapter4.getTimeLabel(position)));
                    mIndicator4.setCurrentItem(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        container.addView(view);

        return view;
    }

    /**
     * Replaces any previous chart with a fresh one filling the layout. It is called before every
     * data load, so no zoom, translation or old data carries over. The old chart is cleared before
     * its reference is dropped.
     */
    public void initBarChart() {

        mBarChartLayout.removeAllViews();
        if (barChart != null) {
            barChart.clear();
            barChart.clearAllJobs();
            barChart.clearAnimation();
            barChart = null;
        }
        barChart = new BarChart(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        barChart.setLayoutParams(params);
        mBarChartLayout.addView(barChart);

        barChart.setDrawMarkerViews(false);
        barChart.setCustomChart(true);
        barChart.setScaleEnabled(false);
        barChart.setOnChartGestureListener(this);
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawGridBackground(false);
        barChart.setDescription("");
        barChart.setHighlightEnabled(false);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.setPinchZoom(true);

        MyMarkerView mv = new MyMarkerView(mContext,
                R.layout.custom_marker_view);
        barChart.setMarkerView(mv);

        // Every x label is drawn (skip 0); month mode thins the labels by supplying empty strings
        // instead.
        XAxis xAxis = barChart.getXAxis();
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(8f);
        xAxis.enableGridDashedLine(10f, 5f, 0f);
        xAxis.setGridColor(mContext.getResources().getColor(
                R.color.right_light_gray));
        xAxis.setTextColor(mContext.getResources().getColor(
                R.color.right_light_gray));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(2);

        // Starts at zero with ten labels; setChartData later sets explicit min and max, and turns
        // off start-at-zero for all types but month.
        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setSpaceTop(15f);
        leftAxis.setTextColor(mContext.getResources().getColor(
                R.color.right_light_gray));
        leftAxis.setLabelCount(10);
        leftAxis.setStartAtZero(true);
        leftAxis.setGridColor(mContext.getResources().getColor(
                R.color.right_light_gray));
        leftAxis.setDrawLimitLinesBehindData(true);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = barChart.getLegend();
        l.setXEntrySpace(4f);
        l.setForm(Legend.LegendForm.LINE);

        // Returning true consumes the touch, so the event is passed to the chart's own
        // onTouchEvent first to keep dragging and zooming working. On ACTION_UP,
        // onChartScrollEvent runs 500 ms later on the thread that created the Handler.
        barChart.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Wait for the scroll to settle before updating the labels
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
     * Needs the tag "1" text views bound, because setValues writes zeros into them before the
     * empty chart is built.
     */
    public void setupChart() {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() + 1);
        calendar.add(Calendar.DAY_OF_WEEK, 6);

        setValues(null, 1);
        initBarChart();

    }

    public void setValues(EnergyStatisticsResult result, int recordType) {
        if(result != null && result.getBody() != null) {
            priceSymbolTextView.setText(result.getBody().getPowerPricing().getTelsaNexCurrencySymbol());
            setTotalValues(page);
        } else {
            valueTextView.setText(Utils.getTelsaNexFormatDecimalNumber("0"));
            evaluatePriceTextView.setText(Utils.getTelsaNexFormatDecimalNumber("0"));
            priceSymbolTextView.setText("\u00a5");
        }
    }

    /**
     * Builds x labels and bars for all three periods of the given type, then zooms and scrolls so
     * only the newest period fills the view. It reads the stored records only through its argument
     * and needs the tag "1" views to be bound.
     */
    public void setChartData(int type,
                             ArrayList<EnergyRecord> energyRecords) {

        initBarChart();
        barChart.getRendererLeftYAxis()
                .getSpecialPaint()
                .setColor(ColorUtils.getColor(mContext, 1));
        barChart.getRendererRightYAxis()
                .getSpecialPaint()
                .setColor(ColorUtils.getColor(mContext, 1));
        barChart.animateY(1500);
        barChart.highlightValues(null);

        barChart.fitScreen();
        barChart.getRenderer().setValueNumber(energyRecords.size());

        ArrayList<String> xVals = new ArrayList<String>();
        List<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<String> yValues = new ArrayList<String>();
        // Dividing by the current scale brings the zoom back to 1 before the data is rebuilt.
        barChart.zoom(1 / barChart.getScaleX(), 1 / barChart.getScaleY(), 0, 0);
        barChart.moveViewToX(pageSize * (page - 1));
        Calendar calendar = Calendar.getInstance();
        String label = "";
        String showTitle = "";
        // Day mode: 72 slots labeled with the hour 0 to 23, repeating; slot 30 is labeled "6". The
        // bars come from the shared block below, one per record.
        if (type == 1) {
            page = 3;
            pageSize = 24;
            label = new SimpleDateFormat("EEEE, MMMd日", Locale.CHINA).format(calendar
                    .getTime());
            showTitle = getRangeLabel(1, 0);
            count = pageSize * page;

            for (int i = 0; i < count; i++) {
                xVals.add((i % 24) + "");
            }
            XAxis barXAxis = barChart.getXAxis();

            barXAxis.setTextSize(8);
            barXAxis.setLabelsToSkip(0);
        } else if (type == 5) {
            page = 3;
            pageSize = 7;
            label = getWeekDateFormatString(0);
            showTitle = getRangeLabel(5, 0);
            count = pageSize * page;
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            calendar.add(Calendar.DAY_OF_WEEK, -((page - 1) * pageSize));
            for (int i = 0; i < count; i++) {
                String value = "";
                value += mContext.getResources().getStringArray(
                        R.array.simple_week_options)[i % (pageSize)];
                value += " " + calendar.get(Calendar.DAY_OF_MONTH);
                xVals.add(value);
                calendar.add(Calendar.DAY_OF_WEEK, 1);
            }
            XAxis barXAxis = barChart.getXAxis();

            barXAxis.setTextSize(8);
            barXAxis.setLabelsToSkip(0);
        } else if (type == 2) {
            page = 3;
            pageSize = 31;
            barChart.getRenderer().setValueNumber(pageSize * (page - 1) + calendar.get(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            count = pageSize * page;
            label = new SimpleDateFormat("MMMM", Locale.CHINA)
                    .format(calendar.getTime());
            showTitle = getRangeLabel(2, 0);
            int recordsIndex = 0;
            int recordsPosition = 0;
            for (int i = 0; i < page - 1; i++) {
                calendar.add(Calendar.MONTH, -1);
            }
            // Each month takes a page of 31 slots; shorter months are padded with empty bars
            for (int i = 0; i < page; i++) {
                int thisMonthMaxDays = calendar
                        .getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int j = 0; j < thisMonthMaxDays; j++) {
                    // Value 2 is Calendar.MONDAY, so only Mondays get a day-number label and the
                    // axis stays readable.
                    if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
                        xVals.add(String.valueOf(calendar
                                .get(Calendar.DAY_OF_MONTH)));
                    } else {
                        xVals.add("");
                    }
                    // Past months get a bar for every day. The current month only gets bars up to
                    // today, so future days have a label but no bar.
                    if (i != page - 1
                            || (j <= Calendar.getInstance().get(
                            Calendar.DAY_OF_MONTH) - 1)) {
                        // Records are read one per real day; if the list is shorter, the missing
                        // days get a zero bar with a null display value.
                        if (recordsIndex < energyRecords.size()) {
                            String value = energyRecords.get(recordsIndex)
                                    .getsValue1();
                            yVals1.add(new BarEntry(energyRecords.get(
                                    recordsIndex).getFloatValue1(),
                                    recordsPosition));
                            yValues.add(value);
                        } else {
                            yVals1.add(new BarEntry(0, recordsPosition));
                            yValues.add(null);
                        }
                    }
                    // Both counters advance on every real day, even a future day without a bar, so
                    // the record index stays aligned with the date.
                    recordsIndex++;
                    recordsPosition++;
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                // Padding slots fill each month up to 31. They add a label and, in past months, a
                // zero bar, but they do not advance recordsIndex. For a 30-day month, slot 30 is
                // padding and the next month starts at position 31, while its first record is
                // index 30.
                for (int j = 0; j < pageSize - thisMonthMaxDays; j++) {
                    xVals.add("");
                    if (i != page - 1) {
                        yVals1.add(new BarEntry(0, recordsPosition));
                        yValues.add(null);
                        recordsPosition++;
                    }
                }

            }

            XAxis barXAxis = barChart.getXAxis();

            barXAxis.setTextSize(11);
            barXAxis.setLabelsToSkip(0);
        } else if (type == 3) {
            page = 3;
            pageSize = 12;
            label = new SimpleDateFormat("yyyy", Locale.CHINA).format(calendar
                    .getTime());
            showTitle = getRangeLabel(3, 0);
            count = pageSize * page;
            calendar.set(Calendar.MONTH, 0);
            calendar.add(Calendar.MONTH, -((page - 1) * pageSize));
            for (int i = 0; i < count; i++) {
                xVals.add(String.valueOf(calendar.get(Calendar.MONTH) + 1));
                calendar.add(Calendar.MONTH, 1);

            }
            XAxis barXAxis = barChart.getXAxis();

            barXAxis.setTextSize(11);
            barXAxis.setLabelsToSkip(0);
        }

        // set data
        if (type != 2) {
            barChart.getRenderer().setValueNumber(energyRecords.size());
            barChart.getRenderer().setPageSize(page);
            for (int i = 0; i < energyRecords.size(); i++) {
                if (energyRecords.get(i).getFloatValue1() < -0.0000001) {

                }
                String value = energyRecords.get(i).getsValue1();
                yVals1.add(new BarEntry(energyRecords.get(i).getFloatValue1(),
                        i));
                yValues.add(value);
            }
            barChart.setYValues(yValues);

            YAxis leftAxis = barChart.getAxisLeft();
            leftAxis.setStartAtZero(false);
        }

        // A zoom of 3 makes one period fill the width. Moving to pageSize * (page - 1) shows the
        // last period, for example slots 48 to 71 in day mode.
        barChart.zoom(page, 0, 0, 0);
        barChart.moveViewToX(pageSize * (page - 1));

        currentPage = page;

        // The legend label of the data set names the shown period, and onChartScrollEvent changes
        // it while scrolling.
        dataSet = new BarDataSet(yVals1, label);
        titleTextView.setText(showTitle);
        dataSet.setColor(ColorUtils.getColor(mContext, 0));
        dataSet.setHighLightColor(ColorUtils.getColor(mContext, 0));
        dataSet.setBarSpacePercent(35f);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(dataSet);

        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
        barChart.setData(data);

        // Must come after setData, because it reads the y range of the data just set.
        setMinMaxAxisValue();
        YAxis leftAxis = barChart.getAxisLeft();

        leftAxis.setAxisMaxValue(mMaxAxisValue);
        leftAxis.setAxisMinValue(mMinAxisValue);
        barChart.getLegend().setTextColor(mContext.getResources().getColor(R.color.right_light_gray));

        barChart.notifyDataSetChanged();
    }

    // Rounds the axis bounds to the order of magnitude of the data
    private void setMinMaxAxisValue() {
        float maxValue = barChart.getData().getYMax();
        float minValue = barChart.getData().getYMin();

        // A max of 0 means no value is positive. Adding one step would lift the top above zero, so
        // the top is pinned at 0 instead, or at 1 when all values are zero.
        if (maxValue == 0) {
            float pivot = 0;
            if (Math.abs(maxValue) >= Math.abs(minValue)) {
                pivot = maxValue;
            } else {
                pivot = minValue;
            }

            int base = 0;

            if (pivot == 0) {
                base = 1;
            } else {
                // The base is the order of magnitude of whichever bound is larger in absolute
                // value, for example 2 for 237.5.
                base = (int) Math.floor(Math.log10(Math.abs(pivot)));
            }

            if (base < 0) {
                base = (int) Math.floor(Math.log10(Math.abs(maxValue)));
            }

            double digitNumber = Math.pow(10, base);

            if (minValue == 0) {
                mMaxAxisValue = 1;
                mMinAxisValue = 0;
            } else {
                mMaxAxisValue = 0;
                mMinAxisValue = (float) ((Math
                        .floor((minValue + 0.001) / digitNumber)) * digitNumber);
            }

        } else {
            float pivot = 0;
            if (Math.abs(maxValue) >= Math.abs(minValue)) {
                pivot = maxValue;
            } else {
                pivot = minValue;
            }

            int base = (int) Math.floor(Math.log10(Math.abs(pivot)));

            if (base < 0) {
                base = (int) Math.floor(Math.log10(Math.abs(maxValue)));
            }

            double digitNumber = Math.pow(10, base);

            // The 0.001 nudge keeps a value that lands exactly on a step, such as 200, from
            // staying on a step after the float division. The top bound is always one step above
            // the floor, and the bottom bound is the floor itself.
            mMaxAxisValue = (float) ((Math.floor((maxValue + 0.001)
                    / digitNumber) + 1) * digitNumber);
            mMinAxisValue = (float) ((Math.floor((minValue + 0.001)
                    / digitNumber)) * digitNumber);
        }

        // Stores the bounds in the chart data as well as on the axis that setChartData sets.
        barChart.getData().setMaxMin(mMaxAxisValue, mMinAxisValue);
    }

    /**
     * Derives which of the three periods is visible from the leftmost visible slot, then updates
     * the label, title and totals. It uses the checked radio button, not the stored record type,
     * to choose the formats.
     */
    public void onChartScrollEvent() {
        int lowestIndex = barChart.getLowestVisibleXIndex();
        String label = "";
        String showTitle = "";
        int checkedRadioId = mRadioGroup.getCheckedRadioButtonId();
        // Integer division truncates toward zero. In day mode (count 72, pageSize 24), a leftmost
        // index of 48 gives (47 - 48) / 24 = 0, index 24 gives -25 / 24 = -1, and index 0 gives
        // -49 / 24 = -2. So 0 is the newest period and -2 the oldest.
        int previewCount = (lowestIndex - 1 - (count - pageSize)) / pageSize;

        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        if (checkedRadioId == R.id.radio_day) {
            // In day mode the offset is applied as a number of days before formatting the label
            // date.
            calendar.add(Calendar.DAY_OF_WEEK, previewCount);
            label = new SimpleDateFormat("EEEE, MMM dd", Locale.CHINA)
                    .format(calendar.getTime());
            showTitle = getRangeLabel(1, previewCount);
        } else if (checkedRadioId == R.id.radio_week) {
            calendar.add(Calendar.WEEK_OF_YEAR, previewCount);
            label = getWeekDateFormatString(previewCount);
            showTitle = getRangeLabel(5, previewCount);
        } else if (checkedRadioId == R.id.radio_month) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.MONTH, previewCount);
            label = new SimpleDateFormat("MMMM", Locale.CHINA)
                    .format(calendar.getTime());
            showTitle = getRangeLabel(2, previewCount);
        } else if (checkedRadioId == R.id.radio_year) {
            calendar.add(Calendar.YEAR, previewCount);
            label = new SimpleDateFormat("yyyy", Locale.CHINA).format(calendar
                    .getTime());
            showTitle = getRangeLabel(3, previewCount);
        }

        if (dataSet != null)
            dataSet.setLabel(label);
        titleTextView.setText(showTitle);

        barChart.notifyDataSetChanged();

        // Totals are recomputed only when records exist: previewCount 0, -1 or -2 becomes period
        // 3, 2 or 1.
        if (mEnergyRecords != null && mEnergyRecords.size() > 0) {
            setTotalValues(page + previewCount);
        }
    }

    /**
     * Prefixes the fixed "power used" text with the period name from getDate.
     */
    public String getRangeLabel(int type, int previewCount) {
        return getDate(type, previewCount)
                + mContext.getString(R.string.power_used);
    }

    /**
     * Only offsets 0, -1 and -2 of types 1, 5, 2 and 3 have a name; any other combination returns
     * an empty string.
     */
    public String getDate(int type, int previewCount) {
        String label = "";
        switch (type) {
            case 1:
                if (previewCount == 0) {
                    label = mContext.getString(R.string.day_1);
                } else if (previewCount == -1) {
                    label = mContext.getString(R.string.day_2);
                } else if (previewCount == -2) {
                    label = mContext.getString(R.string.day_3);
                }
                break;
            case 5:
                if (previewCount == 0) {
                    label = mContext.getString(R.string.week_1);
                } else if (previewCount == -1) {
                    label = mContext.getString(R.string.week_2);
                } else if (previewCount == -2) {
                    label = mContext.getString(R.string.week_3);
                }
                break;
            case 2:
                if (previewCount == 0) {
                    label = mContext.getString(R.string.month_1);
                } else if (previewCount == -1) {
                    label = mContext.getString(R.string.month_2);
                } else if (previewCount == -2) {
                    label = mContext.getString(R.string.month_3);
                }
                break;
            case 3:
                if (previewCount == 0) {
                    label = mContext.getString(R.string.year_1);
                } else if (previewCount == -1) {
                    label = mContext.getString(R.string.year_2);
                } else if (previewCount == -2) {
                    label = mContext.getString(R.string.year_3);
                }
                break;
        }
        return label;
    }



    /**
     * Sums consumption and cost over one period of the stored records (page 1 is the oldest and 3
     * the newest) and writes both totals. Entries equal to -Float.MAX_VALUE are skipped in each
     * sum, and indices past the end of the list are ignored.
     */
    public void setTotalValues(int page) {
        float totalConsumption = 0, totalCost = 0;
        if (mEnergyRecords != null) {
            if (mRecordType != 2) {

                // Fixed-size slicing: period 2 in day mode covers indices 24 to 47.
                for (int i = pageSize * (page - 1); i < pageSize * page; i++) {
                    if (i < mEnergyRecords.size()) {
                        if (mEnergyRecords.get(i).getFloatValue1() != -Float.MAX_VALUE) {
                            totalConsumption += mEnergyRecords.get(i)
                                    .getFloatValue1();
                        }
                        if (mEnergyRecords.get(i).getFloatValue2() != -Float.MAX_VALUE) {
                            totalCost += mEnergyRecords.get(i).getFloatValue2();
                        }

                    }
                }
            } else {

                // Month records have no padding, so the slice has to be found from real month
                // lengths. The month wanted lies 3 - page months before the current one, so page 3
                // is the current month.
                Calendar calendar = Calendar.getInstance();
                for (int i = 0; i < 3 - page; i++) {
                    calendar.add(Calendar.MONTH, -1);
                }
                int daysOfThisMonth = calendar
                        .getActualMaximum(Calendar.DAY_OF_MONTH);

                // Offset of the wanted month in the record list, summed from the lengths of the
                // months before it, starting at the oldest month.
                int daysToThisMonth = 0;
                calendar = Calendar.getInstance();
                calendar.add(Calendar.MONTH, -(3 - 1));
                for (int i = 0; i < page - 1; i++) {
                    daysToThisMonth += calendar
                            .getActualMaximum(Calendar.DAY_OF_MONTH);
                    calendar.add(Calendar.MONTH, 1);
                }
                // Example: with month lengths 30, 31 and 28 from the oldest, period 2 starts at 30
                // and covers indices 30 to 60.
                for (int i = daysToThisMonth; i < daysOfThisMonth
                        + daysToThisMonth; i++) {
                    if (i < mEnergyRecords.size()) {
                        EnergyRecord energyRecord = mEnergyRecords.get(i);
                        if (energyRecord.getFloatValue1() != -Float.MAX_VALUE) {
                            totalConsumption += energyRecord.getFloatValue1();
                        }
                        if (energyRecord.getFloatValue2() != -Float.MAX_VALUE) {
                            totalCost += energyRecord.getFloatValue2();
                        }
                    }
                }
            }
            valueTextView.setText(Utils.getTelsaNexFormatDecimalNumber(String.valueOf(totalConsumption)));
            evaluatePriceTextView.setText(Utils.getTelsaNexFormatDecimalNumber(String.valueOf(totalCost)));
        } else {
            valueTextView.setText(R.string.no_data);
            evaluatePriceTextView.setText(R.string.no_data);
        }
    }

    /**
     * Returns the Monday-to-Sunday range of the week that lies previewCount weeks from the current
     * one, with Monday as the first day. The month name is repeated in the end date only when the
     * week crosses into another month.
     */
    public String getWeekDateFormatString(int previewCount) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.add(Calendar.DAY_OF_MONTH, previewCount * 7);
        int monday_month = calendar.get(Calendar.MONTH);
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        int sunday_month = calendar.get(Calendar.MONTH);

        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // The second calendar repeats the Monday shift and is used only for formatting; the first
        // one was used to compare the Monday and Sunday months.
        cal.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        cal.add(Calendar.DAY_OF_MONTH, previewCount * 7);
        String from = "";
        String to = "";
        from = new SimpleDateFormat("MMMd日 - ", Locale.CHINA).format(cal
                .getTime());
        cal.add(Calendar.DAY_OF_MONTH, 6);
        if (monday_month == sunday_month) {
            to = new SimpleDateFormat("d日", Locale.CHINA).format(cal.getTime());
        } else {
            to = new SimpleDateFormat("MMMd日", Locale.CHINA).format(cal
                    .getTime());
        }

        return from + to;
    }

    @Override
    public void onClick(View v) {
        Display display = ((Activity) mContext).getWindowManager()
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int y = size.y;
        switch (v.getId()) {
        }
    }

    /**
     * Only detaches the view; it stays in mViews and is added again on the next instantiateItem.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity comparison is enough.
        return view == ((View) object);
    }

    /**
     * Loads category statistics for the main chart and the pie pager. On success it stores the
     * record type and records, then rebuilds the chart, the totals and, when present, the pie
     * pager.
     */
    class GetCategoryEnergyStatisticsTask extends
            AsyncTask<Void, Void, EnergyStatisticsResult> {

        int recordType;

        public GetCategoryEnergyStatisticsTask(int recordType) {
            this.recordType = recordType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shown before the request and hidden in onPostExecute, even on
            // failure.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected EnergyStatisticsResult doInBackground(Void... params) {
            // Runs off the UI thread: it reads the stored user and sends its credentials with
            // mType, mTypeNo, the current local time and the record type.
            User user = new UserAct(mContext).getUser();
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            EnergyStatisticsResult result = new DeviceAct(mContext)
                    .getCategoryEnergyStatistics(user.getUserAccount(),
                            user.getPassword(), "1",
                            mType, mTypeNo, sdf.format(new Date()),
                            String.valueOf(recordType),
                            "2",
                            "1");
            return result;
        }

        @Override
        protected void onPostExecute(EnergyStatisticsResult result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            int code = result.getHead().getCode();
            if (result.getBody() != null
                    && result.getHead().getStatus() == 200) {
                // The fields must be set before setChartData and setValues, because setTotalValues
                // reads mRecordType and mEnergyRecords.
                mRecordType = recordType;
                mEnergyRecords = result.getBody()
                        .getEnergyRecords();
                setChartData(recordType, result.getBody().getEnergyRecords());
                setValues(result, recordType);

                // The pie pager is rebuilt only if the tag "2" page has been instantiated.
                if (mViewPager != null) {
                    mAdapter = new PieChartPagerAdapter(mContext, mRecordType, mEnergyRecords);
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.setCurrentItem(2);
                    mIndicator.setViewPager(mViewPager);
                    mIndicator.setSnap(true);
                    mIndicator.setCurrentItem(2);
                }
            } else {
                // Clearing the records makes later scrolls skip the totals update; the chart keeps
                // its previous data.
                mEnergyRecords = null;
                AlertUtil.showDialog(mContext, code);
            }
        }
    }

    /**
     * Loads floor, room or device statistics, as chosen by searchType "1", "2" or "3". It rebuilds
     * only the matching nested pager, and leaves the main chart and mEnergyRecords unchanged.
     */
    class GetEnergyStatisticsTask extends
            AsyncTask<Void, Void, EnergyResult> {

        int recordType;
        String searchType;

        public GetEnergyStatisticsTask(int recordType,
                                       String searchType) {
            this.recordType = recordType;
            this.searchType = searchType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected EnergyResult doInBackground(Void... params) {
            User user = new UserAct(mContext).getUser();
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            EnergyResult result = new DeviceAct(mContext)
                    .getEnergyStatistics(user.getUserAccount(),
                            user.getPassword(), "1",
                            mType, mTypeNo, sdf.format(new Date()),
                            String.valueOf(recordType),
                            "2",
                            "1", searchType);
            return result;
        }

        @Override
        protected void onPostExecute(EnergyResult result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            int code = result.getHead().getCode();
            if (result.getBody() != null
                    && result.getHead().getStatus() == 200) {
                // This also changes mRecordType, which the main chart's setTotalValues reads when
                // choosing how to slice its records.
                mRecordType = recordType;

                // Each branch swaps in a new adapter with the received data and resets the pager
                // and indicator to item 2. A search type without a match changes nothing.
                if (searchType.equals("1")) {
                    mAdapter2 = new BarChartPagerAdapter(mContext, mRecordType,
                            result.getBody().getEnergyStares(), searchType, mType.equals("1"), mViewPager2);
                    mViewPager2.setAdapter(mAdapter2);
                    mViewPager2.setCurrentItem(2);
                    mIndicator2.setViewPager(mViewPager2);
                    mIndicator2.setSnap(true);
                    mIndicator2.setCurrentItem(2);
                } else if (searchType.equals("2")) {
                    mAdapter3 = new BarChartPagerAdapter(mContext, mRecordType,
                            result.getBody().getEnergyStares(), searchType, mType.equals("1"), mViewPager3);
                    mViewPager3.setAdapter(mAdapter3);
                    mViewPager3.setCurrentItem(2);
                    mIndicator3.setViewPager(mViewPager3);
                    mIndicator3.setSnap(true);
                    mIndicator3.setCurrentItem(2);
                } else if (searchType.equals("3")) {
                    mAdapter4 = new BarChartPagerAdapter(mContext, mRecordType,
                            result.getBody().getEnergyStares(), searchType, mType.equals("1"), mViewPager4);
                    mViewPager4.setAdapter(mAdapter4);
                    mViewPager4.setCurrentItem(2);
                    mIndicator4.setViewPager(mViewPager4);
                    mIndicator4.setSnap(true);
                    mIndicator4.setCurrentItem(2);
                }

            } else {
                AlertUtil.showDialog(mContext, code);
            }
        }
    }

    interface UpdateInterface {
        void updateViewPager(ArrayList<EnergyRecord> energyRecords);
    }

    /**
     * These gesture callbacks are required by OnChartGestureListener and do nothing.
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
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                             float velocityY) {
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

}
