/*
 * Builds horizontal bar charts of energy statistics for a ViewPager, one chart for each position
 * that instantiateItem is asked for. instantiateItem inflates the layout and applies fixed styling
 * through setBarChart. It then calls setBarChartData, which keeps only the records whose time
 * matches the page's period: position 2 is the current period, 1 the previous one and 0 the one
 * before that. setBarChartData labels each bar by floor, room or device depending on mChartType.
 * It then packs the bars into exactly MAX_VISIBLE_COUNT slots, with matching secondary labels
 * handed to the x-axis renderer.
 */
package com.telsanex.v3.main.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.renderer.XAxisRendererHorizontalBarChart;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.gson.power.EnergyStare;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Room;
import com.telsanex.core.util.Utils;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * BarChart Pager Adapter
 */
public class BarChartPagerAdapter extends PieChartPagerAdapter {

    private boolean mIsPieChart = true;
    private ViewPager mViewPager;

    /**
     * Statistics records, filtered again for every page by their time string; when null or empty,
     * every page shows ten blank slots.
     */
    private ArrayList<EnergyStare> mEnergyStares;
    /**
     * "1" labels bars with a floor built from the record's type number, "2" looks that number up
     * as a room, "3" as a device; any other value adds no bars.
     */
    private String mChartType;
    /**
     * Every chart has exactly this many slots: fewer matching records are padded with zero bars,
     * more are cut to the last ten.
     */
    private static final int MAX_VISIBLE_COUNT = 10;
    private Context mContext;

    /**
     * Period granularity: 1 day, 2 month, 3 year, 5 week; any other value leaves all three period
     * strings empty, so only records with an empty time match.
     */
    private int mType;

    /**
     * When set, bars also get a secondary label (a room's floor, or a device's floor plus room
     * name).
     */
    private boolean mIsAll;

    public BarChartPagerAdapter(Context context, int type, ArrayList<EnergyStare> energyStares, String chartType,boolean isAll,
                                ViewPager viewPager) {
        super(context, type, null);
        mContext = context;
        mType = type;
        mEnergyStares = energyStares;
        mChartType =  chartType;
        mIsAll = isAll;
        mViewPager = viewPager;
    }

    /**
     * POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged, so
     * pages are refetched from mEnergyStares instead of reused.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent; the view is attached to the container by hand just before it
        // is returned.
        View view = LayoutInflater.from(mContext).inflate(R.layout.bar_chart, null);
        HorizontalBarChart barChart = (HorizontalBarChart) view.findViewById(R.id.barchart);
        barChart.setDrawMarkerViews(false);
        barChart.setOnChartGestureListener(this);
        // An OnTouchListener that returns true stops the view's own onTouchEvent from running, so
        // the event is passed to the chart explicitly first to keep its gestures working.
        barChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                        }
                    }, 500);
                }
                return true;
            }
        });
        // Styling must come first: setBarChartData later overrides the 60-value limit set here
        // with MAX_VISIBLE_COUNT.
        setBarChart(barChart);
        setBarChartData(barChart, position);
        container.addView(view);
        return view;
    }
    /**
     * Applies fixed look-and-feel: no zoom or scaling, no grid lines, white x labels at the
     * bottom, hidden y-axis labels and lines on both sides, and a 2.5 s vertical animation.
     */
    private void setBarChart(BarChart barChart) {
        barChart.setDrawBarShadow(false);
        barChart.setScaleEnabled(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setDescription("");
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);

        XAxis xl = barChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(false);
        xl.setDrawGridLines(false);
        xl.setGridLineWidth(0.3f);
        xl.setTextColor(Color.WHITE);

        //Axis
        YAxis yl = barChart.getAxisLeft();
        yl.setDrawAxisLine(false);
        yl.setDrawGridLines(false);
        yl.setGridLineWidth(0.3f);
        yl.setDrawLabels(false);

        YAxis yr = barChart.getAxisRight();
        yr.setDrawAxisLine(false);
        yr.setDrawGridLines(false);
        yr.setDrawLabels(false);

        barChart.animateY(2500);

        //Legend
        Legend l = barChart.getLegend();
        // NULL form draws no colour key beside the legend entry; the data set label is empty
        // anyway.
        l.setForm(Legend.LegendForm.NULL);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);

    }

    /**
     * Works in three steps: collect matching records into the growing lists xVals/yVals (counting
     * them in k), pad up to ten, then copy into the fixed ten-slot lists that the chart actually
     * receives.
     */
    private void setBarChartData (HorizontalBarChart barChart,int position) {

        ArrayList<BarEntry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<>();

        // Final ten-slot label and value lists given to the chart; xVals/yVals above are the raw,
        // possibly longer, lists.
        ArrayList<String> xVals1 = new ArrayList<>();
        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        // extra labels drawn beside the bars
        List<String> extraString = new ArrayList<>();
        // Secondary labels aligned slot for slot with xVals1; null means no extra label for that
        // slot.
        List<String> extraString1 = new ArrayList<>();

        // k is both the count of bars added so far and the x index of the next entry; i is reused
        // by several loops below.
        int k = 0, i;

        // Pre-sizing to ten lets later code use set(index) instead of add; the first ten
        // extraString entries stay null unless a room or device fills them.
        for (i = 0; i < MAX_VISIBLE_COUNT; i++) {
            extraString.add(null);
            extraString1.add(null);
            xVals1.add("");
            yVals1.add(new BarEntry(0, 1));
        }

        if((mEnergyStares!=null&&mEnergyStares.size()!=0)){

            for (EnergyStare energyStare : mEnergyStares) {
                String dayTime="";
                String yesterdayTime="";
                String theDayBeforeYesterday="";

                // Rebuilt for every record; each case formats "now", then steps back one unit
                // twice to get the previous two periods.
                Calendar calendar = Calendar.getInstance();
                switch (mType) {
                    case 1:
                        dayTime = new SimpleDateFormat("yyyy-M-d").format(calendar.getTime());
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        yesterdayTime = new SimpleDateFormat("yyyy-M-d").format(calendar.getTime());
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        theDayBeforeYesterday = new SimpleDateFormat("yyyy-M-d").format(calendar.getTime());
                        break;
                    case 2:
                        dayTime = new SimpleDateFormat("yyyy-M").format(calendar.getTime());
                        calendar.add(Calendar.MONTH, -1);
                        yesterdayTime = new SimpleDateFormat("yyyy-M").format(calendar.getTime());
                        calendar.add(Calendar.MONTH, -1);
                        theDayBeforeYesterday = new SimpleDateFormat("yyyy-M").format(calendar.getTime());
                        break;
                    case 3:
                        dayTime = new SimpleDateFormat("yyyy").format(calendar.getTime());
                        calendar.add(Calendar.YEAR, -1);
                        yesterdayTime = new SimpleDateFormat("yyyy").format(calendar.getTime());
                        calendar.add(Calendar.YEAR, -1);
                        theDayBeforeYesterday = new SimpleDateFormat("yyyy").format(calendar.getTime());
                        break;
                    case 5:
                        // Week keys are year and week-of-year joined by "/", without zero padding.
                        dayTime = new String(calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.WEEK_OF_YEAR));
                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                        yesterdayTime = new String(calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.WEEK_OF_YEAR));
                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                        theDayBeforeYesterday = new String(calendar.get(Calendar.YEAR) + "/" + calendar.get(Calendar.WEEK_OF_YEAR));
                        break;
                }
                // && binds tighter than ||, so each position is paired only with its own period;
                // records outside those three periods add nothing.
                if(position==2&&energyStare.getTime().equals(dayTime)||
                        (position==1&&energyStare.getTime().equals(yesterdayTime))||
                        (position==0&&energyStare.getTime().equals(theDayBeforeYesterday))){
                    String strNo = energyStare.getTypeNo();
                    if (mChartType.equals("1")) {
                        String strText;
                        if (TextUtils.isEmpty(strNo)) {
                            strText = mContext.getString(R.string.nameless_floor);
                        } else if (strNo.equals("0")) {
                            strText = "G";
                        } else {
                            strText = strNo + "F";
                        }

                        // Labels longer than 4 characters are cut to 4; shorter ones get two
                        // spaces per missing character plus one more, e.g. "3F" becomes five
                        // spaces then "3F".
                        int nameLength = strText.length();
                        String temp = "";
                        if (strText.length() > 4) {
                            xVals.add(strText.substring(0, 4));
                        } else {
                            for (i = 0; i < 4 - nameLength; i++) {
                                temp = temp + " ";
                                temp = temp + " ";
                            }
                            xVals.add(temp + " " + strText);
                        }
                        // The bar value is the float parsed back from the formatted string, so it
                        // matches what the formatter produces rather than the raw float.
                        String s = Utils.getTelsaNexFormatDecimalNumber(String.valueOf(energyStare.getFloatValue()));
                        float floatS = Float.valueOf(s);
                        yVals.add(new BarEntry(floatS,  k++));

                    } else if (mChartType.equals("2")) {

                        // An unknown room number adds no bar and leaves k unchanged, so later bars
                        // keep consecutive indices.
                        Room room = new RoomAct(mContext).getRoomFromDB(strNo);
                        if (room != null) {
                            String floor = room.getFloor();
                            if (TextUtils.isEmpty(floor)) {
                                floor = mContext.getString(R.string.nameless_floor);
                            } else if (floor.equals("0")) {
                                floor = "G";
                            } else {
                                floor += "F";
                            }

                            String roomName = room.getName();
                            if (room.isOverall()) {
                                roomName = mContext.getString(R.string.not_assigned);
                            }

                            // floor as extra label of the bar
                            if (mIsAll && !TextUtils.isEmpty(room.getFloor())&&k<MAX_VISIBLE_COUNT) {
                                // Inside the first ten slots the floor replaces the null
                                // placeholder at index k; in every other case (not all, empty
                                // stored floor, or k of 10 or more) it is appended after the
                                // current end of the list.
                                extraString.set(k, floor);
                            } else {
                                extraString.add(floor);
                            }

                            int nameLength = roomName.length();
                            String temp = "";
                            if (roomName.length() > 4) {
                                xVals.add(roomName.substring(0, 4));
                            } else {
                                for (i = 0; i < 4 - nameLength; i++) {
                                    temp = temp + " ";
                                    temp = temp + " ";
                                }
                                xVals.add(temp + roomName);
                            }
                            String s = Utils.getTelsaNexFormatDecimalNumber(String.valueOf(energyStare.getFloatValue()));
                            float floatS = Float.valueOf(s);
                            yVals.add(new BarEntry(floatS, k++));
                        }
                    } else if (mChartType.equals("3")) {
                        Device device = new DeviceAct(mContext).getDeviceByResourceNoFromDB(strNo);
                        if (null != device) {
                            String floor = device.getFloor();
                            if (TextUtils.isEmpty(floor)) {
                                // Unlike rooms, a device with no floor gets an empty floor part
                                // rather than the nameless-floor text.
                                floor = "";
                            } else if (floor.equals("0")) {
                                floor = "G";
                            } else {
                                floor += "F";
                            }

                            String deviceName = device.getName();
                            // floor plus room name as extra label of the bar
                            if (mIsAll) {
                                String roomName = device.getRoomName();
                                // Devices in the overall room show only their floor in the
                                // secondary label.
                                if (device.getRoomNo().equals(new RoomAct(mContext).getOverallRoom().getRoomNo())) {
                                    roomName = "";
                                }
                                String floorAndRoom = floor + roomName;
                                if (floorAndRoom.length() > 4) {
                                    floorAndRoom = floorAndRoom.substring(0, 4);
                                }
                                if(k<MAX_VISIBLE_COUNT){
                                    extraString.set(k,floorAndRoom);
                                }else {
                                    extraString.add(floorAndRoom);
                                }
                            }

                            int nameLength = deviceName.length();
                            String temp = "";
                            if (deviceName.length() > 4) {
                                xVals.add(deviceName.substring(0, 4));
                            } else {
                                for (i = 0; i < 4 - nameLength; i++) {
                                    temp = temp + " ";
                                    temp = temp + " ";
                                }
                                xVals.add(temp + deviceName);
                            }
                            String s = Utils.getTelsaNexFormatDecimalNumber(String.valueOf(energyStare.getFloatValue()));
                            float floatS = Float.valueOf(s);
                            yVals.add(new BarEntry(floatS,  k++));
                        }

                    }
                }
            }
        }else {
            // A single blank entry; k stays 0, so the padding below adds ten more, giving 11 raw
            // entries of which only the first ten are copied.
            xVals.add("");
            yVals.add(new BarEntry(0, 1));
        }

        int length = 0;
        // Number of blank slots needed; 0 when ten or more bars were collected.
        if((MAX_VISIBLE_COUNT - k)>0){
            length = MAX_VISIBLE_COUNT - k;
        }
        for (i = 0; i < length; i++) {
            xVals.add("");
            yVals.add(new BarEntry(0, k++));
        }

        // Moves the blank padding to the front slots. With k = 3, length = 7: raw entries 3–9
        // (blank) fill slots 0–6.
        for (i = (MAX_VISIBLE_COUNT - length); i < MAX_VISIBLE_COUNT; i++) {
            extraString1.set(i - (MAX_VISIBLE_COUNT - length), extraString.get(i));
            xVals1.set(i - (MAX_VISIBLE_COUNT - length), xVals.get(i));
            yVals1.set(i - (MAX_VISIBLE_COUNT - length), new BarEntry(yVals.get(i).getVal(), (i - (MAX_VISIBLE_COUNT - length))));
        }

        // Fills the remaining slots with the real bars in order. With k = 3 they go to slots 7–9;
        // with 13 bars (length 0) raw entries 3–12 fill slots 0–9, so the last ten are kept.
        for (i = 0; i < MAX_VISIBLE_COUNT -length; i++) {
            int nTo = length+i;
            int iSize = xVals.size();
            if(iSize > MAX_VISIBLE_COUNT) {
                int iPosition = iSize-MAX_VISIBLE_COUNT+i;
                // extraString can be shorter than xVals when records were skipped or no label was
                // appended, so missing labels become null.
                extraString1.set(nTo  , iPosition < extraString.size() ? extraString.get(iPosition) : null);
                xVals1.set(nTo , xVals.get(iPosition));
                yVals1.set(nTo , new BarEntry(yVals.get(iPosition).getVal(), nTo));
            }else {
                extraString1.set(nTo  , extraString.get(i));
                xVals1.set(nTo , xVals.get(i));
                yVals1.set(nTo , new BarEntry(yVals.get(i).getVal(), nTo));
            }

        }


        // Only the ten-slot list is charted; each BarEntry was rebuilt with its slot number as the
        // x index.
        BarDataSet set1 = new BarDataSet(yVals1, "");
        set1.setColor(ColorUtils.getColor(mContext, 0));

        set1.setHighLightColor(ColorUtils.getColor(mContext, 0));
        set1.setBarSpacePercent(35f);

        set1.setValueTextColor(Color.WHITE);

        Legend l = barChart.getLegend();
        l.setTextColor(mContext.getResources().getColor(R.color.right_light_gray));

        // xVals1 and the extra labels passed to the renderer just below must stay in the same slot
        // order, or secondary labels land on the wrong bars.
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);

        ((XAxisRendererHorizontalBarChart)barChart.getRendererXAxis()).setExtraLabels(extraString1);

        BarData data = new BarData(xVals1, dataSets);
        data.setValueTextSize(10f);
        barChart.setData(data);
        // Matches the slot count, so value labels stay drawn for all ten bars.
        barChart.setMaxVisibleValueCount(MAX_VISIBLE_COUNT);
        barChart.invalidate();

    }
}
