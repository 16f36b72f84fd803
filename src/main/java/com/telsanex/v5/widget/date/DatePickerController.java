package com.telsanex.v5.widget.date;

/**
 * What a DayPickerView asks of and reports to its screen.
 */
public interface DatePickerController {

    /** The last year the picker lists, through its December. */
    int getMaxYear();

    /** Every tapped day; month counts from 0 as in Calendar. */
    void onDayOfMonthSelected(int year, int month, int day);

    /** A range is complete: a first day, then a later (or the same) one. */
    void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
}
