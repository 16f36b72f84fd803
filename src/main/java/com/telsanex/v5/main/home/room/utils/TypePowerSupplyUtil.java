/*
 * Turns device readings into what a room screen shows for power and lighting devices: a drawable
 * resource for each device type and state, and a status text that is open, closed, offline, or an
 * energy reading with its unit. getP9DeviceValue drives the energy path. getEnergyValue reads
 * eleven named values from the device into a SparseArray of EnergyAccount entries, passing voltage
 * and current through getThreeVolText to collapse "a&b&c" readings into one average. The entry
 * picked by the house setting's top key is then scaled, formatted and joined with its unit.
 * getP9SpecialState separately maps integer fields of a P9-subtype device to four flags, and the
 * shared instance holds no state, so calls may come in any order.
 */
package com.telsanex.v5.main.home.room.utils;

import android.content.Context;
import android.util.SparseArray;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.v5.R;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;

/***
 * 电源部分的控制工具类
 */
public class TypePowerSupplyUtil {
    /**
     * The single shared instance, created lazily by getInstance; volatile so that a thread seeing
     * it non-null also sees it fully constructed under double-checked locking.
     */
    private static volatile TypePowerSupplyUtil util;

    /**
     * Lock object used only while getInstance creates the instance for the first time.
     */
    private static final Object object = new Object();

    public static TypePowerSupplyUtil getInstance(){
        // The outer check skips the lock once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (util == null){
            synchronized (object){
                if (util == null){
                    util = new TypePowerSupplyUtil();
                }
            }
        }
        return util;
    }
    private TypePowerSupplyUtil (){}

    /**
     * Picks the icon in two steps: type selects the icon family, then status false always gives
     * the black variant whatever contemporaneity is, while status true gives the on variant when
     * contemporaneity is true and the off variant otherwise. For example, type 1101 with status
     * true and contemporaneity false returns icon_equipment_light_default_off, and type 3002 with
     * status false returns icon_equipment_power_yinshuiji_black.
     */
    public int getTypeIcon(boolean status,boolean contemporaneity,int type){
        int contentRes;
        switch (type){
            // Light codes come in pairs that share one icon family: each code from 1001 to 1015
            // and the code 100 higher, so 1001 and 1101 give the same result.
            case 1001:
            case 1101:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_default_on :R.drawable.icon_equipment_light_default_off :R.drawable.icon_equipment_light_default_black;
                break;
            case 1002:
            case 1102:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_shedeng_on :R.drawable.icon_equipment_light_shedeng_off :R.drawable.icon_equipment_light_shedeng_black;
                break;
            case 1003:
            case 1103:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_bideng_on :R.drawable.icon_equipment_light_bideng_off :R.drawable.icon_equipment_light_bideng_black;
                break;
            case 1004:
            case 1104:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_dengdai_on :R.drawable.icon_equipment_light_dengdai_off :R.drawable.icon_equipment_light_dengdai_black;
                break;
            case 1005:
            case 1105:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_shuijingdeng_on :R.drawable.icon_equipment_light_shuijingdeng_off :R.drawable.icon_equipment_light_shuijingdeng_black;
                break;
            case 1006:
            case 1106:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_xingkongdeng_on :R.drawable.icon_equipment_light_xingkongdeng_off :R.drawable.icon_equipment_light_xingkongdeng_black;
                break;
            case 1007:
            case 1107:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_jingdeng_on :R.drawable.icon_equipment_light_jingdeng_off :R.drawable.icon_equipment_light_jingdeng_black;
                break;
            case 1008:
            case 1108:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_ludeng_on :R.drawable.icon_equipment_light_ludeng_off :R.drawable.icon_equipment_light_ludeng_black;
                break;
            case 1009:
            case 1109:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_yuanbideng_on :R.drawable.icon_equipment_light_yuanbideng_off :R.drawable.icon_equipment_light_yuanbideng_black;
                break;
            case 1010:
            case 1110:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_tongdeng_on :R.drawable.icon_equipment_light_tongdeng_off :R.drawable.icon_equipment_light_tongdeng_black;
                break;
            case 1011:
            case 1111:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_beijingdeng_on :R.drawable.icon_equipment_light_beijingdeng_off :R.drawable.icon_equipment_light_beijingdeng_black;
                break;
            case 1012:
            case 1112:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_dideng_on :R.drawable.icon_equipment_light_dideng_off :R.drawable.icon_equipment_light_dideng_black;
                break;
            case 1013:
            case 1113:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_taideng_on :R.drawable.icon_equipment_light_taideng_off :R.drawable.icon_equipment_light_taideng_black;
                break;
            case 1014:
            case 1114:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_lvhuadeng_on :R.drawable.icon_equipment_light_lvhuadeng_off :R.drawable.icon_equipment_light_lvhuadeng_black;
                break;
            case 1015:
            case 1115:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_light_led_on :R.drawable.icon_equipment_light_led_off :R.drawable.icon_equipment_light_led_black;
                break;
            // Power codes pair the same way, 3001 to 3006 with 3101 to 3106, 3009 to 3011 with
            // 3109 to 3111, and 3020 and 3021 with 3120 and 3121.
            case 3001:
            case 3101:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_chazuo_on :R.drawable.icon_equipment_power_chazuo_off :R.drawable.icon_equipment_power_chazuo_black;
                break;
            case 3002:
            case 3102:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_yinshuiji_on :R.drawable.icon_equipment_power_yinshuiji_off :R.drawable.icon_equipment_power_yinshuiji_black;
                break;
            case 3003:
            case 3103:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_dianfengshan_on :R.drawable.icon_equipment_power_dianfengshan_off :R.drawable.icon_equipment_power_dianfengshan_black;
                break;
            case 3004:
            case 3104:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_dianfanbao_on :R.drawable.icon_equipment_power_dianfanbao_off :R.drawable.icon_equipment_power_dianfanbao_black;
                break;
            case 3005:
            case 3105:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_paifnegshan_on :R.drawable.icon_equipment_power_paifnegshan_off :R.drawable.icon_equipment_power_paifnegshan_black;
                break;
            case 3006:
            case 3106:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_jiashiqi_on :R.drawable.icon_equipment_power_jiashiqi_off :R.drawable.icon_equipment_power_jiashiqi_black;
                break;
            // This pair does not follow the plus-100 pattern: 3008 is matched with 3140, while
            // 3108 has its own case further down.
            case 3008:
            case 3140:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_reshuiqi_on :R.drawable.icon_equipment_power_reshuiqi_off :R.drawable.icon_equipment_power_reshuiqi_black;
                break;
            case 3009:
            case 3109:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_shexiangtou_on :R.drawable.icon_equipment_power_shexiangtou_off :R.drawable.icon_equipment_power_shexiangtou_black;
                break;
            case 3010:
            case 3110:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_baojingqi_on :R.drawable.icon_equipment_power_baojingqi_off :R.drawable.icon_equipment_power_baojingqi_black;
                break;
            case 3011:
            case 3111:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_penlin_on :R.drawable.icon_equipment_power_penlin_off :R.drawable.icon_equipment_power_penlin_black;
                break;
            case 3020:
            case 3120:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_qiangbikaiguan_on :R.drawable.icon_equipment_power_qiangbikaiguan_off :R.drawable.icon_equipment_power_qiangbikaiguan_black;
                break;
            case 3021:
            case 3121:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_paicha_on :R.drawable.icon_equipment_power_paicha_off :R.drawable.icon_equipment_power_paicha_black;
                break;
            // From here on, codes either share a family with one other code that is not 100 apart
            // (3160 and 3170) or map alone (3130, 3150, 3107, 3108).
            case 3160:
            case 3170:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_other_bath_on :R.drawable.icon_equipment_other_bath_off :R.drawable.icon_equipment_other_bath_black;
                break;
            case 3130:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_environment_kongtiao_on :R.drawable.icon_equipment_environment_kongtiao_off :R.drawable.icon_equipment_environment_kongtiao_black;
                break;
            case 3150:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_heater_on :R.drawable.icon_equipment_power_heater_off :R.drawable.icon_equipment_power_heater_black;
                break;
            case 3107:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_refrigerator_on :R.drawable.icon_equipment_power_refrigerator_off :R.drawable.icon_equipment_power_refrigerator_black;
                break;
            case 3108:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_washer_on :R.drawable.icon_equipment_power_washer_off :R.drawable.icon_equipment_power_washer_black;
                break;
            // Any code not listed, such as 3007 or a value outside these ranges, falls back to the
            // generic power icon family, so an unknown type still yields a drawable.
            default:
                contentRes = status ? contemporaneity ? R.drawable.icon_equipment_power_default_on :R.drawable.icon_equipment_power_default_off :R.drawable.icon_equipment_power_default_black;
                break;
        }
        return contentRes;
    }

    /**
     * Holds one energy reading: its key in getEnergyValue's table, the unit text to show, and the
     * value text, which getP9DeviceValue later reformats.
     */
    private static class EnergyAccount{
        int key;
        String unit;
        String value;

        public EnergyAccount(int key, String unit, String value) {
            this.key = key;
            this.unit = unit;
            this.value = value;
        }

        public int getKey() {
            return key;
        }

        public String getUnit() {
            return unit;
        }

        public String getValue() {
            return value;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Builds the whole table on every call with keys 1 to 11, reading each value from the device
     * by field name; the caller then picks one entry by key. Keys 1 to 5 carry fixed units, W for
     * the current reading and kWh for day, week, month and year totals. Keys 6 to 9 carry the unit
     * passed in, and keys 10 and 11 carry V and A.
     */
    private SparseArray<EnergyAccount> getEnergyValue(TbDevice tbDevice,String unit){
        SparseArray<EnergyAccount> value = new SparseArray<EnergyAccount>();
        // Keys 1 to 9 hold the device text unparsed, so a reading that is not a number only
        // surfaces later, when getP9DeviceValue formats it.
        value.put(1,new EnergyAccount(1,"W",tbDevice.getValue("currentcapacity") ));
        value.put(2,new EnergyAccount(2,"kWh",tbDevice.getValue("pcptoday")));
        value.put(3,new EnergyAccount(3,"kWh",tbDevice.getValue("pcpweek")));
        value.put(4,new EnergyAccount(4,"kWh",tbDevice.getValue("pcpmonth")));
        value.put(5,new EnergyAccount(5,"kWh",tbDevice.getValue("pcpyear")));
        // These four entries take their unit from the caller, which passes the house's currency
        // symbol, so they later print with the symbol in front when it is one of
        // getPriceUnitList's symbols.
        value.put(6,new EnergyAccount(6,unit,tbDevice.getValue("electricitytoday")));
        value.put(7,new EnergyAccount(7,unit,tbDevice.getValue("electricityweek")));
        value.put(8,new EnergyAccount(8,unit,tbDevice.getValue("electricitymonth")));
        value.put(9,new EnergyAccount(9,unit,tbDevice.getValue("electricityyear")));
        // Voltage and current go through getThreeVolText, so "220&230&225" is stored as "225.0",
        // while text that cannot be parsed is stored unchanged.
        value.put(10,new EnergyAccount(10,"V",getThreeVolText(tbDevice.getValue("voltage"))));
        value.put(11,new EnergyAccount(11,"A",getThreeVolText(tbDevice.getValue("current"))));
        return value;
    }


    /**
     * Status text without energy readings: offline when internet is false regardless of
     * contemporaneity, otherwise the open or close string chosen by contemporaneity.
     */
    public String getDeviceValue(Context context,boolean internet,boolean contemporaneity){
        String deviceValue = "";
        if (internet){
            deviceValue = contemporaneity ? context.getResources().getString(R.string.device_open) :context.getResources().getString(R.string.device_close);
        }else{
            deviceValue = context.getResources().getString(R.string.device_offline_title);
        }
        return deviceValue;
    }

    /**
     * Gives the same text as getDeviceValue unless the house setting turns the energy button on;
     * then an online device shows the reading chosen by getEnergyButtonTopKey instead of open or
     * close. Offline still wins over the energy reading.
     */
    public String getP9DeviceValue(Context context,TbDevice tbDevice,TbHouseSetting houseSetting,boolean internet,boolean contemporaneity){
        String deviceValue = "";
        // Defaults used when no energy reading is shown; when one is, unit and value are replaced
        // from the selected table entry.
        String unit = "W";
        ArrayList<String> unitList = getPriceUnitList();
        String value = "0";
        boolean isShowEnergy =false;
        // A null house setting means no energy reading, which also keeps the houseSetting calls
        // below from running on null.
        if (houseSetting != null) isShowEnergy = houseSetting.isEnergyButtonShow();
        if (isShowEnergy){
            SparseArray<EnergyAccount> valueAccount = getEnergyValue(tbDevice,houseSetting.getTelsaNexCurrencySymbol());
            // The top key is expected to be one of the keys 1 to 11 that getEnergyValue fills.
            EnergyAccount temporary = valueAccount.get(houseSetting.getEnergyButtonTopKey());
            unit = temporary.getUnit();
            value = temporary.getValue();
            try {
                // Only the W reading is scaled, with fewer decimals as the number grows: 5.678
                // gives "5.68", 45.67 gives "45.7", and 1234.4 gives "1234".
                if ("W".equals(unit)){
                    if (Float.valueOf(value) < 10){
                        // String.format uses the default locale, so the decimal separator follows
                        // the device language.
                        value = String.format("%.2f", Float.valueOf(value));
                    }else if (Float.valueOf(value) < 100){
                        value = String.format("%.1f", Float.valueOf(value));
                    }else if (Float.valueOf(value) < 9999){
                        value = String.format("%.0f", Float.valueOf(value));
                    }else {
                        // From 9999 upward the reading is shown in KW: 12345 becomes 12.345 and
                        // prints "12.3", 150000 prints "150", and 9999 itself prints "10.0"
                        // because 9.999 rounds up at one decimal.
                        if (Float.valueOf(value) < 99999){
                            value = String.format("%.1f", Float.valueOf(value) / 1000);
                        }else {
                            value = String.format("%.0f", Float.valueOf(value) / 1000);
                        }
                        unit = "KW";
                    }
                }else {
                    //小数点后2位
                    value = String.format("%.2f", Float.valueOf(value));
                }
            }catch (Exception e){
                // A value Float.valueOf cannot parse, including null or raw voltage text kept by
                // getThreeVolText, ends here and is shown as a single space instead of a number.
                value = " ";
            }
        }

        if (internet){
            if (isShowEnergy){
                // Units found in the currency list go before the number, as in "¥12.50"; every
                // other unit, including a currency symbol missing from that list, goes after, as
                // in "12.3KW" or "225.00V".
                if (unitList.indexOf(unit) != -1){
                    deviceValue = unit + value;
                }else {
                    deviceValue = value + unit;
                }
            }else {
                deviceValue = contemporaneity ? context.getResources().getString(R.string.device_open) :context.getResources().getString(R.string.device_close);
            }
        }else {
            deviceValue = context.getResources().getString(R.string.device_offline_title);
        }
        return deviceValue;
    }

    /**
     * Builds a new list on each call; membership here only decides whether a unit is written
     * before or after the number.
     */
    private ArrayList<String> getPriceUnitList(){
        ArrayList<String> unitList = new ArrayList<String>();
        unitList.add("¥");//人民币
        unitList.add("€");//欧元
        unitList.add("$");//美元
        unitList.add("£");//英镑
        return unitList;
    }
    /**
     * Returns one number from text that is either a plain number or readings joined by "&". With
     * exactly three parts it returns their mean, so "220&230&225" gives 675 / 3 = 225.0; with any
     * other count it uses only the first part, so "220&230" gives 220.0. Parse errors, an index
     * error when splitting leaves no parts, and a null argument are not caught here and reach the
     * caller.
     */
    private Float getThreeVol(String voltage){
        Float volValue;
        if (voltage.contains("&")){
            String[] volArray = voltage.split("&");
            if (volArray.length !=3){
                volValue = Float.valueOf(volArray[0]);
            }else{
                Float volA = Float.valueOf(volArray[0]);
                Float volB = Float.valueOf(volArray[1]);
                Float volC = Float.valueOf(volArray[2]);
                volValue = (volA + volB + volC) / 3;
            }
        }else {
            // Float.valueOf throws on null-free text that is not numeric. getEnergyValue reads
            // through getThreeVolText, which keeps the raw text so getP9DeviceValue shows a blank.
            volValue = Float.valueOf(voltage);
        }
        return volValue;
    }

    /**
     * Wraps getThreeVol so that a reading which cannot be parsed does not throw: on success it
     * returns the number's default text, such as "225.0", and on any exception it returns the
     * input unchanged, which may be null.
     */
    private String getThreeVolText(String voltage){
        try {
            return getThreeVol(voltage) + "";
        } catch (Exception e) {
            return voltage;
        }
    }

    /**
     * Same averaging as getThreeVol, rounded to the nearest whole number, so 225.5 gives 226;
     * unlike getThreeVolText it does not catch parse errors, so the caller receives them.
     */
    private int getThreeVolValue(String voltage){
        return Math.round(getThreeVol(voltage));
    }

    /**
     * Returns four flags in fixed positions: 0 and 1 for voverrunstate equal to 1 and 2, 2 for
     * overloadstate equal to 1, and 3 for locksetting equal to 1. A device whose subtype
     * Utils.isP9 rejects always gets four false values, and any other field value leaves its flag
     * false.
     */
    public boolean[] getP9SpecialState(TbDevice tbDevice){
        boolean[] deviceState = new boolean[]{false, false, false, false};
        if (Utils.isP9(tbDevice.getSubType())){
            int voltageState = tbDevice.getIntegerValue("voverrunstate");
            // One field feeds two flags, so at most one of positions 0 and 1 can be true.
            if (voltageState == 1) deviceState[0] = true;
            if (voltageState == 2) deviceState[1] = true;
            int overLoadState = tbDevice.getIntegerValue("overloadstate");
            int locksetting = tbDevice.getIntegerValue("locksetting");
            if (overLoadState == 1) deviceState[2] = true;//过载
            if (locksetting == 1) deviceState[3] = true;//锁定
        }
        return deviceState;
    }
}
