/*
 * Checks a DayPickerView inside a Robolectric activity. A controller appends each day tap and each
 * range report to events. The test taps three days of the first month shown, then compares the
 * recorded sequence, the start of the picker's selected range and the adapter's month count.
 * tapDay turns a day number into a touch point from the month view's size, assuming a title row
 * and a weekday row above week rows that start on Sunday.
 */
package com.telsanex.v5.widget.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DayPickerViewTest {

    private final List<String> events = new ArrayList<>();

    /** Taps a day of the month shown first: title and weekday rows, then weeks from Sunday. */
    private static void tapDay(View month, int year, int monthOfYear, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, monthOfYear, 1);
        // Cell index counts from the Sunday of the first week: the 1st's weekday offset plus day -
        // 1. If the 1st is a Wednesday (DAY_OF_WEEK 4), day 20 gives 3 + 19 = 22, so row 3, column
        // 1.
        int cell = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day - 1;
        // Row count is 2 header rows plus the week rows, ceil((offset + days) / 7) done with +6
        // and integer division. With offset 3 and 31 days that is 40 / 7 = 5, so the height is
        // split into 7 rows.
        float rowHeight = month.getHeight() / (2f + (c.get(Calendar.DAY_OF_WEEK) - 1 + c.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7);
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f);
        // The +2 skips the title and weekday rows, and the +0.5 aims at the middle of the row.
        float y = rowHeight * (2 + cell / 7 + 0.5f);
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void tappedDaysReachTheControllerAndCloseARange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DayPickerView picker = new DayPickerView(activity);
        final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        picker.setController(new DatePickerController() {
            @Override
            public int getMaxYear() {
                // The list's last year; the item count assertion below depends on it.
                return thisYear + 1;
            }

            @Override
            public void onDayOfMonthSelected(int year, int month, int day) {
                events.add(year + "-" + month + "-" + day);
            }

            @Override
            public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
                events.add("range from " + new SimpleDateFormat("yyyy/MM/dd").format(selectedDays.getFirst().getDate()));
            }
        }, -1);
        activity.setContentView(picker);
        // Draining the looper lets layout run, so child 0 exists and has a size for tapDay.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(picker.getSelectedDays().getFirst());

        // The list starts at this month a year back.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -1);
        int year = start.get(Calendar.YEAR);
        int month = start.get(Calendar.MONTH);
        View first = picker.getChildAt(0);
        // Three taps on 20, then 5, then 9; the expected events show one day callback each and a
        // single range report whose first day is the 5th.
        tapDay(first, year, month, 20);
        tapDay(first, year, month, 5);
        tapDay(first, year, month, 9);

        // month is Calendar's zero-based month, and the expected strings assume the controller
        // gets it in that form.
        String prefix = year + "-" + month + "-";
        assertEquals("[" + prefix + "20, " + prefix + "5, " + prefix + "9, range from "
                + new SimpleDateFormat("yyyy/MM/dd").format(new SimpleMonthAdapter.CalendarDay(year, month, 5).getDate()) + "]",
                events.toString());
        assertEquals(new SimpleMonthAdapter.CalendarDay(year, month, 5).getDate(), picker.getSelectedDays().getFirst().getDate());
        // From a year back through December of next year.
        assertEquals(12 + 12 - month + 12, picker.getAdapter().getItemCount());
    }
}
