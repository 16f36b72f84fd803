/*
 * Chart marker popup for a sensor device's line chart. It shows a highlighted PowerRecord's
 * reading, with precision and unit chosen from the device's sub type and type, followed by a state
 * word from comparing a value with the min and max thresholds. Mode 0 shows one reading; any other
 * mode shows the record's max and min, with the state judged on the max. Thresholds start from the
 * constructor's strings and can be replaced through setMin and setMax. Every formatting call reads
 * the device passed at construction.
 */
package com.telsanex.v5.device.quantized.markers;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.statistics.PowerRecord;
import com.telsanex.v5.R;
import com.telsanex.v5.util.Utils;

public class QuantizedLineMarkerView extends MarkerView {

    private TextView textView;
    private int mode = 0;//0:始终标识 1:最大最小值状态标识
    /**
     * Thresholds for getSensorState. They are parsed with Float.parseFloat, so a non-numeric
     * string throws NumberFormatException in the constructor or setter.
     */
    private float min;
    private float max;
   private TbDevice device;

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context context
     * @param device  device whose values are shown
     * @param max     upper threshold
     * @param min     lower threshold
     */
    public QuantizedLineMarkerView(Context context,TbDevice device, String max,String min) {
        super(context, R.layout.simple_line_mark_layout);
        textView = findViewById(R.id.line_point_content);
       this.device=device;
       this.min=Float.parseFloat(min);
       this.max=Float.parseFloat(max);
    }

    private String getFormatterValue(String inputValue) {
        if (inputValue.endsWith(".0")) {
            return inputValue.substring(0, inputValue.length() - 2);
        }
        return inputValue;
    }

    private String getTypeValueStr(String subType,int deviceType,float value){
        // Readings at or below -999 are shown as 0.
        if (value<=-999){
            value=0f;
        }
        // Sub type checks come before device type. For example, sub type 7001 with 0.0456 prints
        // "0.05", and an unlisted sub type with 12.6 prints "13". String.format uses the default
        // locale, so the decimal separator may be a comma.
        if (subType.equals("7003")||subType.equals("7004")||deviceType == 10005||deviceType == 10004 || deviceType == 10006){
            return String.format("%.1f", (value));
        }else if (subType.equals("7001")) {
            return String.format("%.2f", value);
        } else if (subType.equals("7010")){
            return String.format("%.3f", value);
        }else {
            return Math.round(value) + "";
        }
    }

    // unit suffix for the sensor sub type
    private String getTypeUnitStr(String subType,int deviceType) {
        // Sub type is checked first, so device types 10004, 10005 and 10006 get ℃ only when their
        // sub type matches none of the listed codes.
        if (subType.equals("7001")){
            return "mg/m³";
        }else if (subType.equals("7002")){
            return "ppm";
        }else if (subType.equals("7003")){
            return "℃";
        }else if (subType.equals("7004")){
            return "";
        }else if (subType.equals("7005")){
            return "μg/m³";
        }else if (subType.equals("7006")){
            return "ppm";
        }else if (subType.equals("7007")){
            return "lux";
        }else if (subType.equals("7008")){
            return "kg";
        }else if (subType.equals("7009")){
            return "dB";
        }else if (subType.equals("7010")){
            return "mg/m³";
        }else if (deviceType == 10005||deviceType == 10004|| deviceType == 10006){
            return "℃";
        }else {
            return "";
        }
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMax(String max){
        this.max=Float.parseFloat(max);
    }
    public void setMin(String min){
        this.min=Float.parseFloat(min);
    }

    /**
     * Splits values into three bands: value <= min, min < value < max, and value >= max. With min
     * 40 and max 70, a value of 55 lands in the middle band. Each branch first sets the low-band
     * text, which stays if no band matches, as with NaN. Unlisted sub types return an empty string
     * unless the device type is 10004, 10005 or 10006.
     */
    public String getSensorState(int deviceType,int subType, float value){
        // state text by comparing the value with the min/max thresholds

        String title="";
        if (subType==7009){
            title=getResources().getString(R.string.noise_nice);
            if (value<=min){
                title=getResources().getString(R.string.noise_nice);
            }else if (value>min&&value<max){
                title=getResources().getString(R.string.noise);
            }else if (value>=max){
                title=getResources().getString(R.string.noise_bad);
            }
        }else if (subType==7001||subType==7005||subType==7006||subType==7010){
            title=getResources().getString(R.string.linkage_nice);
            if (value<=min){
                title=getResources().getString(R.string.linkage_nice);
            }else if (value>min&&value<max){
                title=getResources().getString(R.string.linkage_ok);
            }else if (value>=max){
                // Sub type 7006 shows a hypoxia text in the high band instead of the generic bad
                // text.
                if (subType==7006){//o2
                    title=getResources().getString(R.string.linkage_hypoxia);
                }else {
                    title=getResources().getString(R.string.linkage_bad);
                }

            }
        }else if (subType==7003||deviceType == 10005||deviceType == 10004|| deviceType == 10006){
            title=getResources().getString(R.string.cold);
            if (value<=min){
                title=getResources().getString(R.string.cold);
            }else if (value>min&&value<max){
                title=getResources().getString(R.string.moderate);
            }else if (value>=max){
                title=getResources().getString(R.string.veryhot);
            }
        }else if (subType==7004){
            title=getResources().getString(R.string.verydry);
            if (value<=min){
                title=getResources().getString(R.string.verydry);
            }else if (value>min&&value<max){
                title=getResources().getString(R.string.moderate);
            }else if (value>=max){
                title=getResources().getString(R.string.damp);
            }
        }else if (subType==7007){
            title=getResources().getString(R.string.dusky);
            if (value<=min){
                title=getResources().getString(R.string.dusky);
            }else if (value>min&&value<max){
                title=getResources().getString(R.string.moderate);
            }else if (value>=max){
                title=getResources().getString(R.string.bright);
            }
        }
        return title;
    }

    // callbacks everytime the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Entries without a PowerRecord change nothing, and the superclass refresh is skipped too.
        if (e.getData() != null && e.getData() instanceof PowerRecord) {
            PowerRecord record = (PowerRecord) e.getData();
            if (mode == 0) {//展示点位状态
                // The boolean passed to the record getters is true only for sub type 7010.
                float dataValue=record.getFloatValue3("7010".equals(device.getSubType()));
                if (dataValue== -999){
                    dataValue=0;
                }
                // Precision uses the raw type parsed as an integer, while unit and state use
                // Utils.getDeviceClass of it. Integer.parseInt throws NumberFormatException on a
                // non-numeric type or sub type. For example, sub type 7003 with 23.46 shows
                // "23.5℃，" followed by the moderate text when 23.46 lies strictly between the
                // thresholds.
                String value = getTypeValueStr(device.getSubType(),Integer.parseInt(device.getType()),dataValue);
                String state=getSensorState(Utils.getDeviceClass(device.getType()),Integer.parseInt(device.getSubType()),dataValue);
                textView.setText(value+getTypeUnitStr(device.getSubType(),Utils.getDeviceClass(device.getType()))+"，"+state);
                super.refreshContent(e, highlight);
            } else {//展示最大、最小值状态
                boolean isFormaldehyde = "7010".equals(device.getSubType());
                float dataMax= record.getFValue2(isFormaldehyde);
                float dataMin=  record.getFValue1(isFormaldehyde);
                // Readings of -999 become 0 before formatting, so the state below is also judged
                // on 0.
                if (dataMin== -999){
                    dataMin=0;
                }
                if (dataMax== -999){
                    dataMax=0;
                }

                String min = getTypeValueStr(device.getSubType(),Integer.parseInt(device.getType()),dataMin);//最小值
                String max = getTypeValueStr(device.getSubType(),Integer.parseInt(device.getType()),dataMax);//最大值
                String state=getSensorState(Utils.getDeviceClass(device.getType()),Integer.parseInt(device.getSubType()),dataMax);

                // Shows max before min with no unit, and the state reflects only the max.
                textView.setText(max+"~"+min+"，"+state);
                super.refreshContent(e, highlight);
            }

        }

    }
}
