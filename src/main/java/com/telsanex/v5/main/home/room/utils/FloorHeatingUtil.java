/*
 * Produces the status string, a fault check and the icon id for heating devices through one shared
 * instance. For the listed temperature types, the status is the current temperature parsed from
 * the device's raw value string and floored to whole degrees Celsius. Other online types show open
 * or closed text, and offline devices show the offline text. hasProblem reads a malfunction flag
 * only for key "9056". getTypeIcon chooses between two icon families.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;

public class FloorHeatingUtil {
    private static volatile FloorHeatingUtil util = null;
    private static final Object object = new Object();
    private FloorHeatingUtil() {

    }
    /**
     * Double-checked locking on the volatile field keeps a single instance across threads.
     */
    public static FloorHeatingUtil getInstance() {
        if (util == null) {
            synchronized (object) {
                if (util == null) {
                    util = new FloorHeatingUtil();
                }
            }
        }
        return util;
    }

    public String getDeviceValue(Context context, TbDevice device, boolean isOnLine, boolean isOpen, int type) {
        String value;

        if (isOnLine) {//在线
            // Only these nine codes show a temperature. 9056, for instance, is not listed and gets
            // open or closed text.
            if(type == 9006 || type== 9016 || type==9026 || type == 9036 || type==9046
                    || type == 9066 || type == 9086 || type == 9076 || type == 9096){
                String values = device.getValue();
                int currenttemp;
                // With several attributes, the first segment containing "currenttemp" wins, and
                // its value after the colon is floored. For example, "switch:1;currenttemp:23.7"
                // gives "23℃". If no segment contains it, the result is "0℃".
                if(values.contains(";")){//多属性值，取currenttemp
                    String[] split = values.split(";");
                    for(String str:split){
                        if(str.contains("currenttemp")){
                            String[] split1 = str.split(":");
                            // Math.floor rounds toward negative infinity, so -1.5 shows as "-2℃",
                            // not "-1℃".
                            currenttemp = (int)Math.floor(Float.valueOf(split1[1]));
                            value = currenttemp+"℃";
                            return value;
                        }
                    }
                    value = "0℃";
                }else {//只带有小数点的温度
                    if (values.contains(".")) {
                        if (values.contains("currenttemp")) {//单一温度类型
                            String[] s = values.split(":");
                            currenttemp = (int) Math.floor(Float.valueOf(s[1]));
                            value = currenttemp + "℃";
                        } else if (values.contains(":")) {
                            String[] currenttemp1 = values.split(":");
                            currenttemp = (int) Math.floor(Double.parseDouble(currenttemp1[1]));
                            value = currenttemp + "℃";
                        } else {
                            // A bare decimal such as "21.5" gives "21℃".
                            currenttemp = (int) Math.floor(Double.parseDouble(values));
                            value = currenttemp + "℃";
                        }
                    } else {
                        // A plain integer string such as "22" gives "22℃". A non-numeric one such
                        // as "on" falls back to "0℃".
                        if (!TextUtils.isEmpty(values) && !values.contains(":")) {//不含冒号和小数点的单一温度值
                            try {
                                currenttemp = Integer.parseInt(device.getValue());
                                value = currenttemp + "℃";
                            } catch (NumberFormatException e) {
                                value = "0℃";
                            }
                        } else if (values.contains(":") && values.split(":").length > 1) {//单一整数温度属性
                            try {
                                currenttemp = Integer.parseInt(values.split(":")[1].trim());
                                value = currenttemp + "℃";
                            } catch (NumberFormatException e) {
                                value = "0℃";
                            }
                        } else {
                            // An empty value string reaches this branch and shows "0℃".
                            value = "0℃";
                        }
                    }
                }
            }else{
                if (isOpen) {
                    value = context.getResources().getString(R.string.device_open);//开启
                } else {
                    value = context.getResources().getString(R.string.device_close);//关闭
                }
            }
        } else {
            value = context.getResources().getString(R.string.device_offline_title);//离线

        }
        return value;
    }

    /**
     * key : "9056"//故障
     */
    public boolean hasProblem(TbDevice device, String key) {
        if (device == null)
            return false;
        //采暖器故障状态
        if ("9056".equals(key)) {
            String malfunctionstate = device.getValue("malfunctionstate");
            if (!TextUtils.isEmpty(malfunctionstate)) {
                if ("1".equals(malfunctionstate))
                    return true;
            }
        }
        return false;
    }

    public int getTypeIcon(boolean isOnline, boolean isOpen, int type) {
        int icon;
        // Types 9016 and 9056 use the cainuanqi icons. Every other type, including the remaining
        // temperature codes, uses the floorheating icons.
        if (type == 9016 || type == 9056) {
            if (isOnline) {
                if (isOpen) {
                    icon = R.drawable.icon_equipment_environment_cainuanqi_on;
                } else {
                    icon = R.drawable.icon_equipment_environment_cainuanqi_off;
                }

            } else {
                icon = R.drawable.icon_equipment_environment_cainuanqi_black;
            }
        } else {
            if (isOnline) {
                if (isOpen) {
                    icon = R.drawable.icon_equipment_environment_floorheating_on;
                } else {
                    icon = R.drawable.icon_equipment_environment_floorheating_off;
                }
            } else {
                icon = R.drawable.icon_equipment_environment_floorheating_black;
            }
        }
        return icon;
    }
}
