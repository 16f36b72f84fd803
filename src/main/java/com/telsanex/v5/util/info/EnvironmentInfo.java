/*
 * Holds location, indoor and outdoor environment strings that Gson fills, and pulls display values
 * out of them. Each string is a series of key:value segments joined by '|'. The indoor and outdoor
 * lookups return the app's null_data resource text when nothing matches. The humidity, PM2.5,
 * temperature and weather getters compare against that text, then round numbers and add units, or
 * return "". City names come from locationInfo, which must contain '|' to yield anything.
 */
package com.telsanex.v5.util.info;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telsanex.v5.R;

import java.io.Serializable;

/**
 * 环境信息
 *
 */

public class EnvironmentInfo implements Serializable {

    /**
     * Keys for segments of locationInfo; only the two name keys are read in this class.
     */
    public static final String KEY_LOCATION_COUNTRY = "location_country";
    public static final String KEY_LOCATION_PATH = "location_path";
    public static final String KEY_LOCATION_NAME = "location_name";
    public static final String KEY_LOCATION_NAME_DETAIL = "location_name_detail";
    public static final String KEY_LOCATION_ID = "location_id";
    public static final String KEY_LOCATION_TIMEZONE = "location_timezone";
    public static final String KEY_LOCATION_OFFSET = "location_offset";

    /**
     * Keys for weather segments of the indoor or outdoor strings; this class reads only humidity,
     * temperature and text.
     */
    public static final String KEY_WEATHER_TEXT = "weather_text";
    public static final String KEY_WEATHER_CODE = "weather_code";
    public static final String KEY_WEATHER_TEMPERATURE = "weather_temperature";
    public static final String KEY_WEATHER_FEELS_LIKE = "weather_feels_like";
    public static final String KEY_WEATHER_PRESSURE = "weather_pressure";
    public static final String KEY_WEATHER_HUMIDITY = "weather_humidity";
    public static final String KEY_WEATHER_VISIBILITY = "weather_humidity";
    public static final String KEY_WEATHER_WIND_DIRECTION = "weather_wind_direction";
    public static final String KEY_WEATHER_WIND_DIRECTION_DEGREE = "";
    public static final String KEY_WEATHER_WIND_SPEED = "weather_wind_speed";
    public static final String KEY_WEATHER_WIND_SCALE = "weather_wind_scale";
    public static final String KEY_WEATHER_CLOUDS = "weather_clouds";
    public static final String KEY_WEATHER_DEW_POINT = "weather_dew_point";
    public static final String KEY_WEATHER_LAST_UPDATE = "weather_last_update";

    /**
     * Air-quality keys; only PM2.5 is read in this class.
     */
    public static final String KEY_AIR_QUALITY = "air_quality";
    public static final String KEY_AIR_AQI = "air_aqi";
    public static final String KEY_AIR_PM25 = "air_pm25";
    public static final String KEY_AIR_PM10 = "air_pm10";
    public static final String KEY_AIR_SO2 = "air_so2";
    public static final String KEY_AIR_NO2 = "air_no2";
    public static final String KEY_AIR_O3 = "air_o3";
    public static final String KEY_AIR_CO = "air_co";
    public static final String KEY_AIR_LAST_UPDATE = "air_last_update";

    @SerializedName("location")
    private String location;

    @SerializedName("indoorInfo")
    private String indoorInfo;

    @SerializedName("outdoorInfo")
    private String outdoorInfo;

    @SerializedName("locationInfo")
    private String locationInfo;

    public String getCity() {
        String city = "";
        // The substring test also passes when only location_name_detail is present, which is why
        // the loop compares keys exactly. Without a '|', even a lone location_name segment returns
        // "".
        if (locationInfo != null && locationInfo.contains(KEY_LOCATION_NAME)) {
            if (locationInfo.contains("|")) {
                String[] cityGroup = locationInfo.split("\\|");
                for (String city_temp : cityGroup) {
                    if (city_temp != null && city_temp.contains(":")) {
                        // A plain split drops trailing empties, so "location_name:" gives length 1
                        // and is skipped. A value that itself contains ':' splits into more parts
                        // and is skipped too.
                        String[] city_temp_temp = city_temp.split(":");
                        if (city_temp_temp.length == 2 && city_temp_temp[0].equals(KEY_LOCATION_NAME)) {
                            city = city_temp_temp[1];
                            break;
                        }
                    }
                }
            }
        }
        return city;
    }

    public String getCityNameDetail() {
        String city = "";
        // Same scan as getCity, matching location_name_detail exactly.
        if (locationInfo != null && locationInfo.contains(KEY_LOCATION_NAME_DETAIL)) {
            if (locationInfo.contains("|")) {
                String[] cityGroup = locationInfo.split("\\|");
                for (String city_temp : cityGroup) {
                    if (city_temp != null && city_temp.contains(":")) {
                        String[] city_temp_temp = city_temp.split(":");
                        if (city_temp_temp.length == 2 && city_temp_temp[0].equals(KEY_LOCATION_NAME_DETAIL)) {
                            city = city_temp_temp[1];
                            break;
                        }
                    }
                }
            }
        }
        return city;
    }


    /**
     * type true reads the outdoor string and false the indoor one. For example, 55.6 becomes
     * "56%", and missing data gives "".
     */
    public String getHumility(Context context, boolean type) {
        String result = "";
        String humility;
        if (type) {
            humility = getOutdoorValues(context, KEY_WEATHER_HUMIDITY);
        } else {
            humility = getIndoorValues(context, KEY_WEATHER_HUMIDITY);
        }
        // Missing values arrive as the null_data resource text, so the test must use that same
        // string. A value that is present but not numeric throws NumberFormatException when
        // parsed.
        if (!humility.equals(context.getResources().getString(R.string.null_data))) {
            result = Math.round(Float.valueOf(humility)) + "%";
        }
        return result;
    }

    public String getIndoorInfo() {
        return indoorInfo;
    }

    /**
     * Returns the raw text after "key:". When the string is null, lacks the key or has no exact
     * match, it returns the localized null_data text instead of null.
     */
    public String getIndoorValues(Context context, String keys) {
        if (indoorInfo != null && indoorInfo.contains(keys)) {
            if (indoorInfo.contains("|")) {
                String[] resultGroup = indoorInfo.split("\\|");
                for (String result_temp : resultGroup) {
                    if (result_temp != null && result_temp.contains(":")) {
                        String[] result_temp_temp = result_temp.split(":");
                        if (result_temp_temp.length == 2 && keys.equals(result_temp_temp[0])) {
                            return result_temp_temp[1];
                        }
                    }
                }
            } else if (indoorInfo.contains(":")) {
                // With no '|', the lone segment's value is returned whether or not its key equals
                // keys; only the earlier contains test ties it to the key.
                String[] result_temp = indoorInfo.split(":");
                if (result_temp.length >= 2) {
                    return result_temp[1];
                }
            }
        }
        return context.getResources().getString(R.string.null_data);
    }

    public String getLocation() {
        return location;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public String getOutdoorInfo() {
        return outdoorInfo;
    }

    /**
     * Same lookup as getIndoorValues but over outdoorInfo; callers test for the null_data fallback
     * to detect a missing value.
     */
    public String getOutdoorValues(Context context, String keys) {
        if (outdoorInfo != null && outdoorInfo.contains(keys)) {
            if (outdoorInfo.contains("|")) {
                String[] resultGroup = outdoorInfo.split("\\|");
                for (String result_temp : resultGroup) {
                    if (result_temp != null && result_temp.contains(":")) {
                        String[] result_temp_temp = result_temp.split(":");
                        if (result_temp_temp.length == 2 && keys.equals(result_temp_temp[0])) {
                            return result_temp_temp[1];
                        }
                    }
                }
            } else if (outdoorInfo.contains(":")) {

                String[] result_temp = outdoorInfo.split(":");
                if (result_temp.length >= 2) {
                    return result_temp[1];
                }
            }
        }
        return context.getResources().getString(R.string.null_data);
    }


    /**
     * PM2.5 only, rounded to a whole number with no unit, e.g. 35.4 gives "35".
     */
    public String getPM(Context context, boolean type) {
        String result = "";
        String pm;
        if (type) {
            pm = getOutdoorValues(context, KEY_AIR_PM25);
        } else {
            pm = getIndoorValues(context, KEY_AIR_PM25);
        }
        if (!pm.equals(context.getResources().getString(R.string.null_data))) {
            result = Math.round(Float.valueOf(pm)) + "";
        }
        return result;
    }

    /**
     * Only the outdoor reading is shown, rounded with a Celsius sign; Math.round moves halves up,
     * so -2.6 gives "-3℃" and -2.5 gives "-2℃".
     */
    public String getTemperature(Context context) {
        String result = "";
        getIndoorValues(context, KEY_WEATHER_TEMPERATURE);
        String outdoorTemperature = getOutdoorValues(context, KEY_WEATHER_TEMPERATURE);
        if (!outdoorTemperature.equals(context.getResources().getString(R.string.null_data))) {
            result = Math.round(Float.valueOf(outdoorTemperature)) + "\u2103";
        }
        return result;
    }

    /**
     * Returns the outdoor weather text as stored, or "" in place of the null_data text.
     */
    public String getWeather(Context context) {
        String result = "";
        String weather = getOutdoorValues(context, KEY_WEATHER_TEXT);
        if (!weather.equals(context.getResources().getString(R.string.null_data))) {
            result = weather;
        }
        return result;
    }

    public void setIndoorInfo(String indoorInfo) {
        this.indoorInfo = indoorInfo;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setOutdoorInfo(String outdoorInfo) {
        this.outdoorInfo = outdoorInfo;
    }
}
