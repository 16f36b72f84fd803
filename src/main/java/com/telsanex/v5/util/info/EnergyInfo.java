/*
 * Holds an energy string that Gson reads from the energyInfo key, and extracts named readings from
 * it for display. The string is a series of key:value segments joined by '|'. getEnergyValues
 * finds the value for one key. getElectricity and getPower parse that value as a float and show
 * fewer decimals as it grows. Neither getter catches a parse failure, so a value that is not a
 * number throws NumberFormatException.
 */
package com.telsanex.v5.util.info;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 能耗信息
 *
 */

public class EnergyInfo implements Serializable {

    public static final String KEY_ENERGY_ALL_POWER = "all_power";
    public static final String KEY_ENERGY_ALL_ELECTRICITY = "all_electricity";

    /**
     * Raw segments such as all_power:12.5|all_electricity:3.1; a null string or one without the
     * key makes every lookup return "".
     */
    @SerializedName("energyInfo")
    private String energyInfo;

    public String getElectricity() {
        String result = "";
        String electricity = getEnergyValues(KEY_ENERGY_ALL_ELECTRICITY);

        if (electricity != null && !electricity.isEmpty()) {
            // Precision depends on magnitude: 123.4 rounds to "123", 12.34 formats to "12.3" and
            // 1.234 to "1.23". String.format follows the default locale, so the decimal separator
            // can differ.
            if (Float.valueOf(electricity) >= 100) {
                result = String.valueOf(Math.round(Float.valueOf(electricity)));
            } else if (Float.valueOf(electricity) >= 10) {
                result = String.format("%.1f", Float.valueOf(electricity));
            } else {
                result = String.format("%.2f", Float.valueOf(electricity));
            }
        }
        return result;
    }

    public String getEnergyInfo() {
        return energyInfo;
    }

    public String getEnergyValues(String keys) {
        String result = "";
        // contains is only a quick substring test; in the '|' branch each segment's key is then
        // compared exactly, so a key that appears only inside a value matches nothing.
        if (energyInfo != null && energyInfo.contains(keys)) {
            if (energyInfo.contains("|")) {
                String[] resultGroup = energyInfo.split("\\|");
                for (String result_temp : resultGroup) {
                    if (result_temp != null && result_temp.contains(":")) {
                        // The -1 limit keeps a trailing empty value, so "all_power:" yields ""
                        // instead of a one-element array and an index error.
                        String[] result_temp_temp = result_temp.split(":", -1);
                        if (keys.equals(result_temp_temp[0])) {
                            result = result_temp_temp[1];
                            break;
                        }
                    }
                }
            } else if (energyInfo.contains(":")) {
                // A single segment returns its value without checking the key; a segment with
                // nothing after ":" returns "".
                String[] result_temp = energyInfo.split(":", -1);
                result = result_temp[1];
            }
        }
        return result;
    }

    public String getPower() {
        // Unlike getElectricity, this defaults to "0", and also keeps "0" when a small value
        // formats to 0.00, e.g. 0.004.
        String result = "0";
        String power = getEnergyValues(KEY_ENERGY_ALL_POWER);

        if (power != null && !power.isEmpty()) {
            if (Float.valueOf(power) >= 100) {
                result = String.valueOf(Math.round(Float.valueOf(power)));
            } else if (Float.valueOf(power) >= 10) {
                result = String.format("%.1f", Float.valueOf(power));
            } else {
                if (!String.format("%.2f", Float.valueOf(power)).equals("0.00"))
                    result = String.format("%.2f", Float.valueOf(power));
            }
        }
        return result;
    }

    public boolean isEmptyPower(String power) {
        try {
            // Values below 0.0001, including negatives, count as empty; null or unparsable input
            // prints a stack trace and returns false.
            if (Float.valueOf(power) < 0.0001) return true;
            else return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setEnergyInfo(String energyInfo) {
        this.energyInfo = energyInfo;
    }
}
