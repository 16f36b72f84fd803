/*
 * Chart marker popup for a highlighted entry that carries a PowerRecord. It shows the record's
 * timestamp, laid out according to the date-type code, and the record's value with trailing zero
 * decimals removed. The constructor binds the layout's text views, hides the two fee views and
 * sets a default unit label. setDateType and setDataUintStr change the date layout and the unit
 * label, and take effect the next time the chart refreshes the marker.
 */
package com.telsanex.v5.device.quantized.markers;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.telsanex.networkmodule.bean.statistics.PowerRecord;
import com.telsanex.v5.R;
import com.telsanex.v5.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class QuantizedBarMarkerView extends MarkerView {

    public static final int ARROW_SIZE = 10;
    private static final float STOKE_WIDTH = 5f;
    private final TextView tvDate;
    private final TextView tvDateYear;
    private final TextView dianliang;
    private final TextView dianlinag_uint;
    private final TextView feiyong;
    private final TextView dianfei_tv;
    /**
     * Read on every refreshContent call; codes other than 1, 2, 3 and 5 leave both date views
     * unchanged.
     */
    private int DATE_TYPE = 1; //日期类型 天 周 月 年 默认按天统计

    public QuantizedBarMarkerView(Context context) {
        super(context, R.layout.simple_mark_view_layout);

        tvDate = findViewById(R.id.date_day);
        tvDateYear = findViewById(R.id.date_year);
        dianliang = findViewById(R.id.dianliang);
        dianlinag_uint = findViewById(R.id.dianlinag_uint);
        feiyong = findViewById(R.id.dianfei);
        dianfei_tv = findViewById(R.id.dianfei_tv);
        dianfei_tv.setVisibility(GONE);
        feiyong.setVisibility(GONE);
        dianlinag_uint.setText("活动量(次)");
    }


    /**
     * Drops a trailing ".0" or ".00", so "12.00" becomes "12" while "12.50" is kept as is.
     */
    private String getFormatterValue(String inputValue) {
        if (inputValue.endsWith(".0")) {
            return inputValue.substring(0, inputValue.length() - 2);
        }
        if (inputValue.endsWith(".00")) {
            return inputValue.substring(0, inputValue.length() - 3);
        }
        return inputValue;
    }


    @Override
    public MPPointF getOffset() {
        // Centres the popup horizontally on the point and lifts it by its full height so it sits
        // above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }


    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e.getData() != null && e.getData() instanceof PowerRecord) {
            PowerRecord record = (PowerRecord) e.getData();
            // A recordTime that doesn't match the pattern throws inside this block and is caught.
            // The date views then keep their previous text, while the value below is still
            // updated.
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(simpleDateFormat.parse(record.getRecordTime()));
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
                switch (DATE_TYPE) {
                    case 1:
                        // Hours under 10 get a leading zero, so 7 shows as "07时".
                        int showHour = currentHour;
                        tvDate.setText(String.format("%s时", showHour < 10 ? "0" + showHour : showHour));
                        tvDateYear.setText(String.format("%s月%s日", currentMonth, currentDay));
                        break;
                    // Codes 5 and 2 produce the same month-day text with the year.
                    case 5:
                        tvDate.setText(String.format("%s月%s日", currentMonth, calendar.get(Calendar.DAY_OF_MONTH)));
                        tvDateYear.setText(String.format("%s年", currentYear));
                        break;
                    case 2:
                        tvDate.setText(String.format("%s月%s日", currentMonth, calendar.get(Calendar.DAY_OF_MONTH)));
                        tvDateYear.setText(String.format("%s年", currentYear));
                        break;
                    case 3:
                        tvDate.setText(String.format("%s月", currentMonth));
                        tvDateYear.setText(String.format("%s年", currentYear));
                        break;
                }
            } catch (Exception w) {
                w.printStackTrace();
            }
            String value1 = Utils.getTelsaNexFormatDecimalNumber(record.getFloatValue() + "");
            dianliang.setText(getFormatterValue(value1));
        }
        // Runs for every entry, so the marker is laid out even when the entry carries no
        // PowerRecord and the texts keep their old values.
        super.refreshContent(e, highlight);
    }

    public void setDataUintStr(String str) {
        dianlinag_uint.setText(str);
    }


    public void setDateType(int DATE_TYPE) {
        this.DATE_TYPE = DATE_TYPE;
    }

}
