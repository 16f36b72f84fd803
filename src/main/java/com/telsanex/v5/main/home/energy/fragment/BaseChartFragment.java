/*
 * Base fragment for energy charts. onCreateView inflates the subclass layout, binds its views,
 * then calls initView. Callers pass data through setChartData or setRankChartData, which store the
 * chart type, energy type and data in shared fields before calling the matching hook that
 * subclasses override. updateChartType derives the point count from the stored chart type, and
 * getMonthListData pads daily records into three 31-slot months.
 */
package com.telsanex.v5.main.home.energy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.statistics.EnergyBody;
import com.telsanex.networkmodule.bean.statistics.EnergyChartRecord;
import com.telsanex.networkmodule.bean.statistics.EnergyRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseChartFragment extends Fragment {
    protected int chartType = 1;
    protected EnergyBody energyBody = null;
    protected List<EnergyChartRecord> chartRecords = null;
    protected String rankType = "2";
    /**
     * Number of chart points; updateChartType sets it from chartType, and the starting value of 72
     * matches chart type 1.
     */
    protected int pointCount = 72;

    protected int energyType = 2;

    protected BaseChartFragment() {
    }

    /**
     * Returns the number of days in the month of the given timestamp, or 30 when the text does not
     * parse in the yyyy-MM-dd HH:mm:ss form.
     */
    public int getMaxMonthValues(String data) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(data));
            return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
            return 30;
        }
    }
    /**
     * Expects records for three consecutive months in order, starting with the previous month, and
     * returns 93 records with each month padded by empty records to 31 slots. The source needs at
     * least preMonthMaxcount + 1 entries, since the current month's date is read at that index.
     * For example, with a 30-day month followed by a 31-day month, slot 30 is empty and the
     * current month starts at source index 30.
     */
    public List<EnergyRecord> getMonthListData(List<EnergyRecord> sourceStatics) {
        List<EnergyRecord> statics = new ArrayList<>();
        // 前一个月
        int preMonthMaxcount = getMaxMonthValues(sourceStatics.get(0).getRecordTime());
        for (int i = 0; i < 31; i++) {
            // 超出部分用空的数据填补
            if (i > (preMonthMaxcount - 1)) {
                statics.add(new EnergyRecord());
            } else {
                statics.add(sourceStatics.get(i));
            }
        }

        // 本月
        int currentMonthMaxcount = getMaxMonthValues(sourceStatics.get(preMonthMaxcount).getRecordTime());
        for (int i = preMonthMaxcount; i < preMonthMaxcount + 31; i++) {
            // 超出部分用空的数据填补
            if ((i - preMonthMaxcount) > (currentMonthMaxcount - 1)) {
                statics.add(new EnergyRecord());
            } else {
                // Indexes past the end get an empty record instead of throwing.
                statics.add(i >= sourceStatics.size() ? new EnergyRecord() : sourceStatics.get(i));
            }
        }

        // 后一个月
        for (int i = preMonthMaxcount + currentMonthMaxcount; i < preMonthMaxcount + currentMonthMaxcount + 31; i++) {
            // The third month's day count is not checked; records are copied until the source runs
            // out, then padded with empty ones.
            int maxIdx = sourceStatics.size() - 1;
            // 超出部分用空的数据填补
            if (i > maxIdx) {
                statics.add(new EnergyRecord());
            } else {
                statics.add(sourceStatics.get(i));
            }
        }
        return statics;
    }
    public void updateChartType() {
        // Chart types without a case, such as 4, leave pointCount at its previous value.
        switch (this.chartType) {
            case 1:
                this.pointCount = 72;
                break;
            case 2:
                this.pointCount = 93;
                break;
            case 3:
                this.pointCount = 36;
                break;
            case 5:
        	this.pointCount = 21;
                break;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(getLayoutId(), container, false);
        // Binding runs before initView, so subclasses can use their bound views there.
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    public void setChartData(int chartType, EnergyBody body, int energyType) {
        // The fields are set before the hook runs, so onChartDataSet can already read the new
        // chartType and energyType.
        this.chartType = chartType;
        this.energyType = energyType;
        energyBody = body;
        onChartDataSet(energyBody);
    }

    public void setRankChartData(int chartType, String type, List<EnergyChartRecord> body, int energyType) {
        this.chartType = chartType;
        this.rankType = type;
        this.energyType = energyType;
        chartRecords = body;
        onRankDataSet(chartRecords);
    }

    /**
     * Empty by default; subclasses override these hooks to draw the data they receive.
     */
    protected void onChartDataSet(EnergyBody body) {
    }

    protected void onRankDataSet(List<EnergyChartRecord> list) {
    }
}
