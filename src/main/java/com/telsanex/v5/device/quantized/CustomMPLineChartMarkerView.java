/*
 * Shows a chart highlight popup: refreshContent fills the inflated layout with a date and a value
 * from a PowerRecord attached to the highlighted Entry, and draw paints an orange rounded box with
 * a small arrow at the point, then renders that layout inside the box. Call setDateType before a
 * highlight to choose how the record time is shown; setDataUintStr replaces the default unit label
 * set in the constructor. The box goes above the point unless posY is too close to the top, in
 * which case it flips below.
 */
package com.telsanex.v5.device.quantized;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.telsanex.networkmodule.bean.statistics.PowerRecord;
import com.telsanex.v5.R;
import com.telsanex.v5.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomMPLineChartMarkerView extends MarkerView {

    private TextView tvDate,tvDateYear,dianliang,dianlinag_uint,feiyong,dianfei_tv;
    /**
     * Date display code read by refreshContent; only 1, 2, 3 and 5 change the date texts, and any
     * other value leaves them as they were.
     */
    private int DATE_TYPE = 1;

    /**
     * 指示器颜色
     */
    private final int DEFAULT_INDICATOR_COLOR = 0xFFFD9138;

    /**
     * 箭头的高度
     */
    private final int ARROW_HEIGHT = dp2px(5);

    /**
     * 箭头的宽度
     */
    private final int ARROW_WIDTH = dp2px(10);

    /**
     * 箭头与图片距离的偏移量
     */
    private final float ARROW_OFFSET = (float) dp2px(2);

    /**
     * 背景的四个圆角矩形的大小
     */
    private final float BG_CORNER = (float) dp2px(2);

    /**
     * 图片的宽
     */
    private int bitmapWidth;

    /**
     * 图片的高
     */
    private int bitmapHeight;

    public CustomMPLineChartMarkerView(Context context) {
        super(context, R.layout.simple_mark_view_layout);
        tvDate = (TextView) findViewById(R.id.date_day);
        tvDateYear = (TextView) findViewById(R.id.date_year);
        dianliang = (TextView)findViewById(R.id.dianliang);
        dianlinag_uint = (TextView)findViewById(R.id.dianlinag_uint);
        feiyong = (TextView)findViewById(R.id.dianfei);
        dianfei_tv = (TextView)findViewById(R.id.dianfei_tv);
        dianfei_tv.setVisibility(View.GONE);
        feiyong.setVisibility(View.GONE);
        dianlinag_uint.setText("活动量(次)");
        // Size is captured once, at construction; draw uses bitmapHeight as an extra gap between
        // the point and the box, half of it on the near side.
        this.bitmapWidth = getWidth();
        this.bitmapHeight = getHeight();
    }

    /**
     * Converts dp to whole pixels for the current display density, truncating the fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // mandatory MPAndroidChart functionality, if getChartView is not set,
        // there is no way we can decide on RTL/LTR, so just use default

        if (getChartView() == null) {
            // Without a chart view the library's default placement is used, and no custom box or
            // arrow is drawn.
            super.draw(canvas, posX, posY);
            return;
        }


        final Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        //抗锯齿
        p.setAntiAlias(true);
        p.setColor(DEFAULT_INDICATOR_COLOR);

        final Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(DEFAULT_INDICATOR_COLOR);

        final float width = getWidth();
        final float height = getHeight();

        // Saved so that all the translations below are undone in one step; without restoreToCount,
        // the chart's later drawing would stay shifted.
        final int saved = canvas.save();

        canvas.translate(posX, posY);

        final Path path = new Path();

        // Flips the box below when there is no room above. For example, with ARROW_HEIGHT 10,
        // ARROW_OFFSET 4, a 100px tall box and bitmapHeight 20, any posY under 94 draws the box
        // below the point.
        if (posY < ARROW_HEIGHT + height + ARROW_OFFSET - bitmapHeight) {
            /**
             * 标记绘制在数据点下方的情况
             */
            canvas.translate(0, ARROW_HEIGHT + height + ARROW_OFFSET + bitmapHeight / 2.0f);
            // The arrow tip sits ARROW_HEIGHT above the box top, and its base lies BG_CORNER
            // inside the box, so the triangle overlaps the box edge.
            path.moveTo(0, -(ARROW_HEIGHT + height));
            path.lineTo(ARROW_WIDTH / 2.0f, -(height - BG_CORNER));
            path.lineTo(-ARROW_WIDTH / 2.0f, -(height - BG_CORNER));
            path.lineTo(0, -(ARROW_HEIGHT + height));
            final RectF rect = new RectF(-width / 2, -height, width / 2, 0);
            canvas.drawPath(path, bgPaint);
            canvas.drawRoundRect(rect, BG_CORNER, BG_CORNER, p);
            // Moves the origin to the box's top-left corner, so that draw(canvas) renders the
            // inflated content inside the painted box.
            canvas.translate(-width / 2, -height);
        } else {
            /**
             * 标记绘制在数据点上方的情况
             */
            canvas.translate(0, -(height + ARROW_HEIGHT + ARROW_OFFSET + bitmapHeight / 2.0f));
            // Mirror of the case below: the tip points down, ARROW_HEIGHT past the box bottom, and
            // the base lies BG_CORNER inside the box.
            path.moveTo(0, ARROW_HEIGHT + height);
            path.lineTo(ARROW_WIDTH / 2.0f, height - BG_CORNER);
            path.lineTo(-ARROW_WIDTH / 2.0f,  height - BG_CORNER);
            path.lineTo(0, ARROW_HEIGHT + height);
            final RectF rect = new RectF(-width / 2, 0, width/2, height);
            canvas.drawPath(path, bgPaint);
            canvas.drawRoundRect(rect, BG_CORNER, BG_CORNER, p);
            canvas.translate(-width / 2, 0);

        }

        /**
         * 绘制图片与文字
         */
        draw(canvas);

        canvas.restoreToCount(saved);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Only entries carrying a PowerRecord update the texts; other entries keep whatever the
        // previous highlight showed.
        if(e.getData()!=null && e.getData() instanceof PowerRecord){
            PowerRecord record = (PowerRecord) e.getData();
            try {
                Calendar calendar = Calendar.getInstance();
                // The record time must match this pattern. A parse failure is printed and skipped,
                // which leaves the old date texts but still updates the value below.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                calendar.setTime(format.parse(record.getRecordTime()));
                int year = calendar.get(Calendar.YEAR);
                // Calendar months are zero based, hence the +1.
                int month = calendar.get(Calendar.MONTH)+ 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                switch (DATE_TYPE){
                    case 1:
                        // Hours under 10 are zero padded, so hour 7 shows as 07.
                        tvDate.setText(String.format("%s时",hour<10?"0"+hour:hour));
                        tvDateYear.setText(String.format("%s月%s日",month,day));
                        break;
                    // Types 5 and 2 produce the same month-day and year texts.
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
            dianliang.setText(Utils.getTelsaNexFormatDecimalNumber(record.getFloatValue()+""));
        }
        // Called after the texts change, so the base marker's refresh works on the new content.
        super.refreshContent(e, highlight);
    }

    public void setDataUintStr(String unit){
        dianlinag_uint.setText(unit);
    }

    public void setDateType(int type){
        // Affects only the next refreshContent; text already shown stays until then.
        DATE_TYPE = type;
    }
}
