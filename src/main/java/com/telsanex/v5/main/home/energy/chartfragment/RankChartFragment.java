/*
 * Draws a horizontal bar chart ranking up to ten floors, rooms or devices by energy value; the
 * type string "1", "2" or "3" chooses which. newInstance puts the records and the type in the
 * argument Bundle, and onCreate reads them and sorts the records ascending by value. onCreateView
 * binds the chart and runs initValue, which styles the axes and uses resetData to drop records
 * whose floor, room or device is missing from the local database. initValue then builds labels and
 * bars in initListData and passes the bars to updateData. The labs list is shared: initListData
 * fills it and updateData reads it into the axis formatter, so that order must hold.
 */
package com.telsanex.v5.main.home.energy.chartfragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.statistics.EnergyChartRecord;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.energy.formater.CustomFloatValueFormatter;
import com.telsanex.v5.main.home.energy.formater.CustomStringValueFormatter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankChartFragment extends Fragment {
    private static final String ARG_DATA = "energy_data";
    private static final String ARG_TYPE = "energy_type";
    @BindView(R.id.horizontal_chart)
    HorizontalBarChart chart;


    private ArrayList<EnergyChartRecord> energyChartRecordList;
    /**
     * Number of bar rows; shorter lists are padded up to it and longer ones are cut down to it.
     */
    private final static int MAX_VISIBLE_COUNT = 10;
    /**
     * Axis labels indexed by bar x position; they are rebuilt on each initListData call.
     */
    private List<String> labs = new ArrayList<>();
    /**
     * Stays "1" when no arguments were given; resetData filters any type other than "2" or "3" as
     * a floor.
     */
    private String rankType = "1";

    public RankChartFragment() {


    }

    public static RankChartFragment newInstance(ArrayList<EnergyChartRecord> data, String type) {
        RankChartFragment fragment = new RankChartFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        args.putParcelableArrayList(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            energyChartRecordList = getArguments().getParcelableArrayList(ARG_DATA);
            // Because the sort is ascending, the largest values get the highest x positions, and
            // the trimming in initListData removes the smallest. The list from the Bundle is
            // sorted in place.
            Collections.sort(energyChartRecordList, new Comparator<EnergyChartRecord>() {
                @Override
                public int compare(EnergyChartRecord energyChartRecord, EnergyChartRecord t1) {
                    return Float.compare(energyChartRecord.getFloatValue(), t1.getFloatValue());
                }
            });
            rankType = getArguments().getString(ARG_TYPE);
        }
    }

    /**
     * Builds bar entries and matching labs at x 0 to 9. With fewer than ten records, blank labels
     * and zero bars fill the low positions and the records follow, so three records give padding
     * at x 0 to 6 and records at 7, 8 and 9. With more than ten, the leading records are removed
     * from the passed list in place and the rest start at x 0.
     */
    private ArrayList<BarEntry> initListData(ArrayList<EnergyChartRecord> list) {
        labs.clear();
        ArrayList<BarEntry> values = new ArrayList<>();

        // pad with empty bars so that there are always MAX_VISIBLE_COUNT rows
        int mCount = MAX_VISIBLE_COUNT - list.size();
        for (int i = 0; i < mCount; i++) {
            labs.add("");
        }
        if (mCount > 0) {
            for (int i = 0; i < mCount; i++) {
                BarEntry entry = new BarEntry(i, 0f);
                values.add(entry);
            }
        }


        int index = 0;

        if (list.size() > 10) {
            list.subList(0, list.size() - 10).clear();
        } else {
            index = mCount <= 0 ? 0 : mCount;
        }


        for (int i = 0; i < list.size(); i++) {
            EnergyChartRecord record = list.get(i);
            String typeNo = record.getTypeNo();
            String labString;
            // Labels name a floor, a room or a device according to rankType; each text part is cut
            // to its first four characters.
            if ("1".equals(rankType)) {
                labString = TextUtils.isEmpty(typeNo) ? "" :
                        FloorRoomNameParse.parseFloorNo(getActivity(), typeNo);
                if (labString.length() > 4) {
                    labString = labString.substring(0, 4);
                }

                labs.add(labString);
            } else if ("2".equals(rankType)) {
                TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(typeNo);
                // A skipped record adds neither a label nor a bar.
                if(room == null){
                    continue;
                }
                String floorNo = room.getFloorNo();
                String floorName = TextUtils.isEmpty(floorNo) ? "" :
                        FloorRoomNameParse.parseFloorNo(getActivity(), floorNo);
                if (floorName.length() > 4) {
                    floorName = floorName.substring(0, 4);
                }
                String roomName = room.getName();
                // The default room shows the not-assigned string instead of its stored name.
                if (room.isDefault()) {
                    roomName = getString(R.string.not_assigned);
                }
                if (roomName.length() > 4) {
                    roomName = roomName.substring(0, 4);
                }

                // A stored floor count of 1 drops the floor part; otherwise floor and room go on
                // two lines, each already cut to four characters.
                int floorCount = SharedPreferenceUtils.getSharedPreferenceInt(getActivity(),
                        "floor_count_name", "floor_count_key");
                if (floorCount == 1) {
                    labString = roomName;
                } else {
                    labString = floorName + "\n"
                            + roomName;
                }
                labs.add(labString);
            } else if ("3".equals(rankType)) {
                TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNo);
                if(device == null){
                    continue;
                }
                String floorNo = device.getFloorNo();
                String floorName = TextUtils.isEmpty(floorNo) ? "" :
                        FloorRoomNameParse.parseFloorNo(getActivity(), floorNo);

                String roomName = device.getRoomName();
                TbRoom roomFromDB = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
                // Devices in the default room lose both floor and room text, so their label is the
                // device name alone.
                if (device.getRoomNo().equals(roomFromDB.getRoomNo())) {
                    roomName = "";
                    floorName = "";
                }
                String floor_roomnName;
                int floorCount = SharedPreferenceUtils.getSharedPreferenceInt(getActivity(),
                        "floor_count_name", "floor_count_key");
                if (floorCount == 1) {
                    floor_roomnName = roomName;
                } else {
                    // Floor and room are joined without a separator and the join is then cut to
                    // four characters: floor "ABCD" and room "EF" leave "ABCD".
                    floor_roomnName = floorName + roomName;
                }
                String deviceName = device.getName();
                if (floor_roomnName.length() > 4) {
                    floor_roomnName = floor_roomnName.substring(0, 4);
                }
                if (deviceName.length() > 4) {
                    deviceName = deviceName.substring(0, 4);
                }
                labs.add((TextUtils.isEmpty(floor_roomnName) ? deviceName : floor_roomnName + "\n" + deviceName));
            }

            float floatValue = record.getFloatValue();
            // The value goes through the app's decimal formatter and is parsed back, so the bar
            // uses the formatted number rather than the raw float.
            String valueSaved = Utils.getTelsaNexFormatDecimalNumber(String.valueOf(floatValue));

            // index shifts the records past the padding bars, keeping one x position per row.
            BarEntry entry = new BarEntry(index + i, Float.valueOf(valueSaved));
            values.add(entry);

        }
        return values;
    }

    private void initValue() {
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
       chart.getDescription().setEnabled(false);

        chart.setScaleEnabled(false);
        // Applies a one-time zoom of 1 on x and 0.8 on y around the origin; user scaling stays
        // off.
        chart.zoom(1, (float) 0.8, 0, 0);
        chart.setPinchZoom(false);

         chart.setExtraOffsets(0f, 0, 40, 0);

        chart.setDrawGridBackground(false);


        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(Color.parseColor("#ffcbcbcb"));
        // Ten labels at granularity 1 give one label per bar row, matching MAX_VISIBLE_COUNT.
        xAxis.setLabelCount(10);
        // labs has not been filled for this data yet; updateData replaces this formatter once
        // initListData has built the labels.
        xAxis.setValueFormatter(new CustomStringValueFormatter(labs.toArray(new String[labs.size()])));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // Both value axes start at zero, so padding bars have no length and real bars grow from
        // zero.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);


        chart.animateY(500);
        chart.getLegend().setEnabled(false);


        ArrayList<EnergyChartRecord> records = energyChartRecordList;
        // Records whose floor, room or device is missing from the local database are dropped.
        records = resetData(records);

        ArrayList<BarEntry> values = initListData(records);
        updateData(values);
    }

    /**
     * Keeps, in order, the records whose typeNo is found in the room table for type "2", the
     * device table for "3" and the floor lookup for any other type. The result is a new list, so
     * the trimming in initListData leaves the fragment's own list untouched.
     */
    private ArrayList<EnergyChartRecord> resetData(ArrayList<EnergyChartRecord> list) {
        ArrayList<EnergyChartRecord> retList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            EnergyChartRecord record = list.get(i);
            String typeNo = record.getTypeNo();
            if ("2".equals(rankType)) {
                TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(typeNo);
                if(room != null){
                    retList.add(record);
                }
            }else if ("3".equals(rankType)) {
                TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNo);
                if(device != null){
                    retList.add(record);
                }
            }else {
                if(FloorTaskHandler.getInstance().get(typeNo) != null){
                    retList.add(record);
                }
            }
        }
        return retList;
    }

    private void updateData(ArrayList<BarEntry> values) {

        // toArray copies labs at this point, so the labels and bars come from the same
        // initListData call.
        chart.getXAxis().setValueFormatter(new CustomStringValueFormatter(labs.toArray(new String[labs.size()])));
        chart.getXAxis().setTypeface(Typeface.DEFAULT_BOLD);

        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            // An existing first data set is reused with only its entries swapped; otherwise a
            // single styled data set is created.
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1;

            set1 = new BarDataSet(values, "DataSet 1");
            set1.setColors(new int[]{Color.parseColor("#ffea6b0e")});
            set1.setValueTextColor(Color.parseColor("#ffe56006"));
            set1.setValueFormatter(new CustomFloatValueFormatter());
            set1.setDrawIcons(false);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData barData = new BarData(dataSets);
            barData.setValueTextSize(12);
            // A width of 0.8 on a one-unit x spacing leaves a gap between rows.
            barData.setBarWidth(0.8f);
            chart.setData(barData);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        ButterKnife.bind(this, view);
        initValue();
        return view;
    }
}
