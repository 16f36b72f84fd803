/*
 * Chart highlight popup that fills the inflated layout with a date and two values from an
 * EnergyRecord attached to the highlighted Entry. getOffset centres it above the point,
 * setDateType picks the date format for the next refresh, and setUnit rewrites the label of the
 * second value.
 */
package com.telsanex.v5.device.quantized;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.telsanex.networkmodule.bean.statistics.EnergyRecord;
import com.telsanex.v5.R;
import com.telsanex.v5.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SimpleMarkerView extends MarkerView{

    private final TextView tvDate,tvDateYear,dianliang,feiyong,dianfeiTV;

    /**
     * Same date codes as the line marker: only 1, 2, 3 and 5 rewrite the date texts.
     */
    private int DATE_TYPE = 1;


    public SimpleMarkerView(Context context) {
        super(context, R.layout.simple_mark_view_layout);

        tvDate = (TextView) findViewById(R.id.date_day);
        tvDateYear = (TextView) findViewById(R.id.date_year);
        dianliang = (TextView)findViewById(R.id.dianliang);
        feiyong = (TextView)findViewById(R.id.dianfei);
        dianfeiTV = (TextView)findViewById(R.id.dianfei_tv);
    }

    @Override
    public MPPointF getOffset() {
        // Uses integer halving: a 201px wide, 80px tall view gets offset (-100, -80), putting its
        // bottom centre on the point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Entries without an EnergyRecord leave the previous texts untouched.
        if(e.getData()!=null && e.getData() instanceof EnergyRecord){
            EnergyRecord record = (EnergyRecord) e.getData();
            try {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//时间
                // A time that does not match the pattern is printed and skipped; the two values
                // below are still updated.
                calendar.setTime(format.parse(record.getRecordTime()));
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH)+ 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                switch (DATE_TYPE){
                    case 1:
                        // Hour 7 becomes 07; hours of 10 and over print as they are.
                        tvDate.setText(String.format("%s时",hour<10?"0"+hour:hour));
                        tvDateYear.setText(String.format("%s月%s日",month,day));
                        break;
                    case 5:
                        tvDate.setText(String.format("%s月%s日",month,calendar.get(Calendar.DAY_OF_MONTH)));
                        tvDateYear.setText(String.format("%s年",year));
                        break;
                    case 3:
                        tvDate.setText(String.format("%s月",month));
                        tvDateYear.setText(String.format("%s年",year));
                        break;
                    case 2:
                        tvDate.setText(String.format("%s月%s日",month,calendar.get(Calendar.DAY_OF_MONTH)));
                        tvDateYear.setText(String.format("%s年",year));
                        break;
                }
            }catch (Exception e1){
                e1.printStackTrace();
            }
            // The two floats fill separate texts; the second one sits under the label set by
            // setUnit.
            dianliang.setText(Utils.getTelsaNexFormatDecimalNumber(record.getFloatValue1()+""));
            feiyong.setText(Utils.getTelsaNexFormatDecimalNumber(record.getFloatValue2()+""));
        }
        super.refreshContent(e, highlight);
    }

    public void setDateType(int type){
        DATE_TYPE = type;
    }

    public void setUnit(Context context,String unit){
        // Builds the label as the sum_price string followed by the unit in parentheses.
        dianfeiTV.setText(context.getString(R.string.sum_price) + "(" + unit + ")");
    }

}
