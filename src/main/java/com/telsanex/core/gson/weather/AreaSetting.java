/*
 * Holds one area's indoor, outdoor, location, energy and power readings, each filled by Gson as a
 * string of "key:value" pairs joined by "|". The getters split those strings on demand and format
 * the results for display. getIndoorValues and getOutdoorValues do the lookup, and the
 * temperature, humidity and PM getters join an indoor and an outdoor value into one
 * "indoor/outdoor" label. getEnergy and getPower read only the first pair of their string and
 * round it to a precision that depends on its size.
 */
package com.telsanex.core.gson.weather;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telsanex.core.R;

import java.io.Serializable;

/**
 * Serializable, so the parsed object can be passed as a whole; every field is a raw pair string
 * and is not parsed until a getter asks for it.
 */
public class AreaSetting implements Serializable{

    @SerializedName("FIndoorInfo")
    String indoorInfo;

    @SerializedName("FOutdoorInfo")
    String outdoorInfo;

    @SerializedName("FLocation")
    String location;

    @SerializedName("FLocationInfo")
    String locationInfo;

    @SerializedName("FEnergyInfo")
    String energyInfo;

    @SerializedName("FPowerInfo")
    String powerInfo;

    /**
     * For "weather_temperature:18|weather_humidity:60" and key "weather_humidity", the string is
     * split on "|", each part on ":", and "60" is returned; when nothing matches, the null_data
     * resource string is returned instead.
     */
    public String getOutdoorValues(Context context, String key) {
        if (outdoorInfo !=null && outdoorInfo.contains(key)) {
            // Without a "|" the string holds a single pair, and its value after the first ":" is
            // returned with no key comparison; the only key test is the contains(key) check above.
            if (outdoorInfo.contains("|")) {
                String[] values = outdoorInfo.split("\\|");
                for (String value:values){
                    if (value !=null && value.contains(":")) {
                        String valueKey = value.split(":")[0];
                        if (key.equals(valueKey)) {
                            return value.split(":")[1];
                        }
                    }
                }
            } else {
                if (outdoorInfo.contains(":")) {
                    return outdoorInfo.split(":")[1];
                }
            }
        }
        return context.getResources().getString(R.string.null_data);
    }

    /**
     * Same lookup as getOutdoorValues, run on the indoor string; callers test for a missing value
     * by comparing against the null_data resource string.
     */
    public String getIndoorValues(Context context, String key) {
        if (indoorInfo !=null && indoorInfo.contains(key)) {
            if (indoorInfo.contains("|")) {
                String[] values = indoorInfo.split("\\|");
                for (String value:values){
                    if (value !=null && value.contains(":")) {
                        String valueKey = value.split(":")[0];
                        if (key.equals(valueKey)) {
                            return value.split(":")[1];
                        }
                    }
                }
            } else {
                if (indoorInfo.contains(":")) {
                    return indoorInfo.split(":")[1];
                }
            }
        }
        return context.getResources().getString(R.string.null_data);
    }

    /**
     * Returns the value of the "location_name" pair, or "" when the string is null, lacks that
     * key, or has no "|" separator at all.
     */
    public String getCity() {
        if (locationInfo!=null && locationInfo.contains("location_name") && locationInfo.contains("|")) {
            String[] locations = locationInfo.split("\\|");
            for (String location:locations){
                if (location!=null && location.contains(":")){
                    if (location.split(":")[0].equals("location_name")){
                        return location.split(":")[1];
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same search as getCity, on the outdoor string and the "weather_text" key; a single pair
     * without "|" yields "".
     */
    public String getWeather() {
        if (outdoorInfo!=null && outdoorInfo.contains("weather_text") && outdoorInfo.contains("|")) {
            String[] outdoorInfos = outdoorInfo.split("\\|");
            for (String info:outdoorInfos){
                if (info!=null && info.contains(":")){
                    if (info.split(":")[0].equals("weather_text")){
                        return info.split(":")[1];
                    }
                }
            }
        }
        return "";
    }

    /**
     * The indoor reading is rounded to a whole number and the outdoor one is shown as sent, so
     * indoor "23.6" and outdoor "18" give "24/18℃"; a missing indoor value shows the null_data
     * text in its place.
     */
    public String getTemperature(Context context) {
        String indoor = getIndoorValues(context, "weather_temperature");
        if (!indoor.equals(context.getResources().getString(R.string.null_data))) {
            indoor = Math.round(Float.valueOf(getIndoorValues(context, "weather_temperature")))+"";
        }
        return indoor + "/" + getOutdoorValues(context, "weather_temperature") + "℃";
    }

    /**
     * Same pattern as getTemperature: indoor "55.4" with outdoor "60" gives "55/60%".
     */
    public String getHumility(Context context) {
        String indoor = getIndoorValues(context, "weather_humidity");
        if (!indoor.equals(context.getResources().getString(R.string.null_data))) {
            indoor = Math.round(Float.valueOf(getIndoorValues(context, "weather_humidity")))+"";
        }
        return indoor + "/" + getOutdoorValues(context, "weather_humidity") + "%";
    }

    /**
     * Indoor "35.5" and outdoor "40" give "PM36/40", since Math.round rounds .5 up.
     */
    public String getPM(Context context) {
        String indoor = getIndoorValues(context, "air_pm25");
        if (!indoor.equals(context.getResources().getString(R.string.null_data))) {
            indoor = Math.round(Float.valueOf(getIndoorValues(context, "air_pm25")))+"";
        }
        return "PM" + indoor + "/" + getOutdoorValues(context, "air_pm25");
    }
    /**
     * Reads the value of the first pair only, whatever its key, and sizes its precision: "150.6"
     * gives "151", "12.345" gives "12.3" and "3.14159" gives "3.14".
     */
    public String getEnergy(Context context){
        if (energyInfo!=null&&energyInfo.contains(":")) {
            // A pair with nothing after ":" makes split drop the empty part, so it yields "".
            String[] pair = energyInfo.split("\\|")[0].split(":");
            if (pair.length < 2) {
                return "";
            }
            String value = pair[1];
            if(Float.valueOf(value)>=100){
                return String.valueOf(Math.round(Float.valueOf(value)));
            }else if(Float.valueOf(value)>=10){
                return String.format("%.1f", Float.valueOf(value));
            }else{
                return String.format("%.2f", Float.valueOf(value));
            }

        }
        return "";
    }
    /**
     * Same first-pair parsing and precision rules as getEnergy, applied to the power string.
     */
    public String getPower(Context context){
        if (powerInfo!=null&&powerInfo.contains(":")) {
            String[] pair = powerInfo.split("\\|")[0].split(":");
            if (pair.length < 2) {
                return "";
            }
            String value = pair[1];
            if(Float.valueOf(value)>=100){
                return String.valueOf(Math.round(Float.valueOf(value)));
            }else if(Float.valueOf(value)>=10){
                return String.format("%.1f", Float.valueOf(value));
            }else{
                return String.format("%.2f", Float.valueOf(value));
            }
        }
        return "";
    }
    /**
     * True for any number below 0.0001, negatives included; text that cannot be parsed, or null,
     * has its stack trace printed and gives false.
     */
    public boolean isEmptyPower(String value){
        try{
        if (Float.valueOf(value)<0.0001) {
            return true;
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public String getIndoorInfo() {
        return indoorInfo;
    }

    public void setIndoorInfo(String indoorInfo) {
        this.indoorInfo = indoorInfo;
    }

    public String getOutdoorInfo() {
        return outdoorInfo;
    }

    public void setOutdoorInfo(String outdoorInfo) {
        this.outdoorInfo = outdoorInfo;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getEnergyInfo() {
        return energyInfo;
    }

    public void setEnergyInfo(String energyInfo) {
        this.energyInfo = energyInfo;
    }
}
