/*
 * Supplies a vertical list of months whose rows all share one selection range. Each MonthView lays
 * out its grid from the year and month bound to it and highlights the days that fall inside the
 * range. A released touch becomes a day passed to onDayClick, which updates the range, informs the
 * controller and redraws every row, so a range can span several months.
 */
package com.telsanex.v5.widget.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.v5.R;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One row per month, from this month offsetYear years away through December of the controller's
 * max year. A tap on a day starts a range; a second tap on the same or a later day closes it, an
 * earlier one starts the range over.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.MonthHolder> {

    private final Context mContext;
    private final DatePickerController mController;
    private final int mStartYear;
    private final int mStartMonth;
    private final SelectedDays<CalendarDay> mSelectedDays = new SelectedDays<>();

    public SimpleMonthAdapter(Context context, DatePickerController controller, int offsetYear) {
        mContext = context;
        mController = controller;
        Calendar now = Calendar.getInstance();
        mStartYear = now.get(Calendar.YEAR) + offsetYear;
        mStartMonth = now.get(Calendar.MONTH);
    }

    public SelectedDays<CalendarDay> getSelectedDays() {
        return mSelectedDays;
    }

    @Override
    public int getItemCount() {
        // Months are counted as year * 12 + month. With a start at year Y, month 3, and a max year
        // of Y + 1, this gives (Y+1)*12+11 - (Y*12+3) + 1 = 21 rows: nine in the first year and
        // twelve in the next.
        return (mController.getMaxYear() * 12 + 11) - (mStartYear * 12 + mStartMonth) + 1;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MonthView view = new MonthView(mContext);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        // The sum can pass 11. With mStartMonth 10 and position 3, month is 13, which is bound as
        // year mStartYear + 1, month 1.
        int month = mStartMonth + position;
        ((MonthView) holder.itemView).setMonth(mStartYear + month / 12, month % 12);
    }

    private void onDayClick(CalendarDay day) {
        mController.onDayOfMonthSelected(day.year, day.month, day.day);
        // A new range starts when nothing is picked yet, when the last range is already closed, or
        // when the tap falls before the current first day.
        if (mSelectedDays.first == null || mSelectedDays.last != null || day.compareTo(mSelectedDays.first) < 0) {
            mSelectedDays.first = day;
            mSelectedDays.last = null;
        } else {
            // A tap on the first day itself closes a one-day range, because compareTo returns 0
            // for it.
            mSelectedDays.last = day;
            // The controller receives the same object this adapter keeps changing on later taps.
            mController.onDateRangeSelected(mSelectedDays);
        }
        // Every bound month is redrawn because the range can cover days shown in other rows.
        notifyDataSetChanged();
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(View itemView) {
            super(itemView);
        }
    }

    /** A day of the calendar; month counts from 0 as in Calendar. */
    public static class CalendarDay implements Serializable, Comparable<CalendarDay> {
        private static final long serialVersionUID = 1L;
        final int year;
        final int month;
        final int day;

        CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        /** Midnight at the start of the day, local time. */
        public Date getDate() {
            Calendar calendar = Calendar.getInstance();
            // Clearing removes the clock time that getInstance fills in, so only the date fields
            // are set.
            calendar.clear();
            calendar.set(year, month, day);
            return calendar.getTime();
        }

        @Override
        public int compareTo(CalendarDay o) {
            // Each day maps to one number in which every month takes 31 slots, enough for any
            // month. Year 1, month 0, day 31 gives 12*31+31 = 403, and month 1, day 1 gives
            // 13*31+1 = 404, so the order stays correct across month ends.
            return Integer.compare((year * 12 + month) * 31 + day, (o.year * 12 + o.month) * 31 + o.day);
        }
    }

    /** The picked range; last stays null until the range is closed. */
    public static class SelectedDays<K> implements Serializable {
        private static final long serialVersionUID = 1L;
        private K first;
        private K last;

        public K getFirst() {
            return first;
        }
    }

    /**
     * A month: its title, the weekday names from Sunday, then its days in week rows.
     */
    class MonthView extends View {
        private final float mRowHeight;
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String[] mWeekdays = new DateFormatSymbols().getShortWeekdays();
        private int mYear;
        private int mMonth;
        /**
         * This is the grid column of day 1, from 0 for Sunday through 6 for Saturday.
         */
        private int mFirstColumn;
        private int mDayCount;

        MonthView(Context context) {
            super(context);
            mRowHeight = 44 * getResources().getDisplayMetrics().density;
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
            mSelectPaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        }

        void setMonth(int year, int month) {
            mYear = year;
            mMonth = month;
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, 1);
            // Calendar numbers SUNDAY as 1, so the subtraction yields 0 to 6.
            mFirstColumn = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            mDayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            requestLayout();
            invalidate();
        }

        private int weekRows() {
            // Rounds up the number of filled cells to whole weeks: a 31-day month that starts in
            // column 6 fills 37 cells, and (6+31+6)/7 = 6 rows.
            return (mFirstColumn + mDayCount + 6) / 7;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is two rows for the title and weekday names plus the week rows; the width
            // is taken from the spec as it is.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (mRowHeight * (2 + weekRows())));
        }

        private boolean isSelected(CalendarDay day) {
            CalendarDay first = mSelectedDays.first;
            CalendarDay last = mSelectedDays.last;
            if (first == null) {
                return false;
            }
            // While the range is open, only the first day is highlighted; once it is closed, every
            // day from first to last inclusive is.
            return last == null ? day.compareTo(first) == 0 : day.compareTo(first) >= 0 && day.compareTo(last) <= 0;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            // ascent is negative, so this baseline centres the text vertically within a row.
            float baseline = mRowHeight / 2 - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
            mTextPaint.setColor(Color.BLACK);
            canvas.drawText(new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(new CalendarDay(mYear, mMonth, 1).getDate()),
                    getWidth() / 2f, baseline, mTextPaint);
            mTextPaint.setColor(Color.GRAY);
            for (int i = 0; i < 7; i++) {
                // getShortWeekdays is indexed by Calendar's day constants, so reading starts at
                // SUNDAY.
                canvas.drawText(mWeekdays[Calendar.SUNDAY + i], cellWidth * (i + 0.5f), mRowHeight + baseline, mTextPaint);
            }
            for (int d = 1; d <= mDayCount; d++) {
                int cell = mFirstColumn + d - 1;
                float x = cellWidth * (cell % 7 + 0.5f);
                float top = mRowHeight * (2 + cell / 7);
                boolean selected = isSelected(new CalendarDay(mYear, mMonth, d));
                if (selected) {
                    canvas.drawCircle(x, top + mRowHeight / 2, Math.min(cellWidth, mRowHeight) * 0.4f, mSelectPaint);
                }
                mTextPaint.setColor(selected ? Color.WHITE : Color.BLACK);
                canvas.drawText(String.valueOf(d), x, top + baseline, mTextPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // This reverses the cell layout used in onDraw. With mFirstColumn 3, week row 1
                // and column 0 give d = 7+0-3+1 = 5, the cell where day 5 is drawn.
                int row = (int) (event.getY() / mRowHeight) - 2;
                int column = (int) (event.getX() * 7 / getWidth());
                int d = row * 7 + column - mFirstColumn + 1;
                // Taps on the title or weekday rows, at the right edge, or on empty cells before
                // day 1 or after the last day are ignored.
                if (row >= 0 && column < 7 && d >= 1 && d <= mDayCount) {
                    onDayClick(new CalendarDay(mYear, mMonth, d));
                }
            }
            // Claiming every event, the down event included, is what makes the later ACTION_UP
            // reach this view.
            return true;
        }
    }
}
