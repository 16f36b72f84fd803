/*
 * Holds chart records and returns them sorted by numeric value.
 */
package com.telsanex.networkmodule.bean.statistics;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EnergyChartBody implements Serializable {

    private List<EnergyChartRecord> energyChartRecords;

    public List<EnergyChartRecord> getEnergyChartRecords() {
        // Sorts the stored list in place on each call, smallest first, so the caller's list object
        // is reordered too.
        Collections.sort(energyChartRecords, new ValueComparator());
        return energyChartRecords;
    }

    public void setEnergyChartRecords(List<EnergyChartRecord> energyChartRecords) {
        this.energyChartRecords = energyChartRecords;
    }

    public class ValueComparator implements Comparator<EnergyChartRecord>  {
        @Override
        public int compare(EnergyChartRecord r1, EnergyChartRecord r2) {
            // Parsed floats put "9" before "10"; a null or empty value counts as 0.
            return Float.valueOf(r1.getFloatValue()).compareTo(Float.valueOf(r2.getFloatValue()));
        }
    }
}
