package com.telsanex.v5.widget.date;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A scrolling column of months, each showing its days; tapping days picks a date range and tells
 * the controller.
 */
public class DayPickerView extends RecyclerView {

    private SimpleMonthAdapter mAdapter;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * @param offsetYear where the list starts, in years from now: -30 starts at this month 30
     *                   years back, so this month is at position 30 * 12
     */
    public void setController(DatePickerController controller, int offsetYear) {
        mAdapter = new SimpleMonthAdapter(getContext(), controller, offsetYear);
        setAdapter(mAdapter);
    }

    public SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> getSelectedDays() {
        return mAdapter.getSelectedDays();
    }
}
