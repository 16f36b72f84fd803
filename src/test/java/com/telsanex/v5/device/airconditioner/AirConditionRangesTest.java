/*
 * Checks the minimum and maximum temperatures AirOperateValueUtils derives from a TbDevice's
 * subtype and value string, and which models it treats as having no temperature.
 */
package com.telsanex.v5.device.airconditioner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.util.AirOperateValueUtils;
import org.junit.Test;

/** The temperature range an air conditioner model offers (AirOperateValueUtils), which the screens and voice keep to. */
public class AirConditionRangesTest {

    @Test
    public void eachModelHasItsRangeAndUnknownOnesTheDefault() {
        assertRange("9005", "", 16, 32);
        assertRange("9065", "", 5, 35);
        assertRange("9085", "", 0, 30);
        // An empty subtype falls back to the default range, 10 to 30.
        assertRange("", "", 10, 30);
    }

    @Test
    public void theModeMovesTheRangeOfSomeModels() {
        // For 9105 and 9145 the mode in the value string picks the range, so the same model yields
        // two different ranges.
        assertRange("9105", "mode:4", 18, 30);
        assertRange("9105", "mode:3", 16, 32);
        assertRange("9145", "mode:1", 10, 30);
        assertRange("9145", "mode:2", 18, 30);
        // 9012 changes only its minimum: 17 in mode 1, 19 when no mode is given.
        assertEquals(17, AirOperateValueUtils.getMinTemperature(device("9012", "mode:1")));
        assertEquals(19, AirOperateValueUtils.getMinTemperature(device("9012", "")));
    }

    @Test
    public void onlyModelsWithoutAThermometerHaveNoTemperature() {
        assertTrue(AirOperateValueUtils.hasNoTemp(9105));
        assertFalse(AirOperateValueUtils.hasNoTemp(9005));
    }

    /**
     * The message names subtype and value, so a failure shows which case broke.
     */
    private static void assertRange(String subType, String value, int min, int max) {
        TbDevice d = device(subType, value);
        assertEquals(subType + " " + value, min, AirOperateValueUtils.getMinTemperature(d));
        assertEquals(subType + " " + value, max, AirOperateValueUtils.getMaxTemperature(d));
    }

    /**
     * Only subtype and value are set, so the utility must find all it needs in these two.
     */
    private static TbDevice device(String subType, String value) {
        TbDevice d = new TbDevice();
        d.setSubType(subType);
        d.setValue(value);
        return d;
    }
}
