/*
 * Maps a zero-based chart value to a one-based label whose range depends on the type given at
 * construction: hours to 24, weekdays, days to 31 or months to 12.
 */
package com.telsanex.v5.device.quantized;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class WeekValueFormatter extends ValueFormatter {

    private final int dataType;

    public WeekValueFormatter(int dataType){
        this.dataType = dataType;
    }

    @Override
    public String getFormattedValue(float value) {
        if(dataType==1){
            // Shifts, then wraps: value 0 gives 1, and value 23 gives 0, which is shown as 24.
            int tmp = ((int) value+1)%24;
            return tmp==0?"24":""+tmp;
        }else if(dataType==5){
            // Value 0 maps to 周一 and 6 to 周日; negative values give a negative remainder, match no
            // case and fall through to the default.
            switch (((int) value+1)%7){
                case 1:
                    return "周一";
                case 2:
                    return "周二";
                case 3:
                    return "周三";
                case 4:
                    return "周四";
                case 5:
                    return "周五";
                case 6:
                    return "周六";
                case 0:
                    return "周日";
            }
        }else if(dataType==2){
            int tmp =  ((int) value+1)%31;
            return tmp==0?"31":""+tmp;
        }else if(dataType==3){
            int tmp = ((int) value+1)%12;
            return tmp==0?"12":""+tmp;
        }
        return super.getFormattedValue(value);
    }
}
