/*
 * Checks the floor-heating value tables and the subtype test that decides which devices accept a
 * temperature.
 */
package com.telsanex.v5.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telsanex.v5.util.FloorHeatingValueUtils.FloorHeatingSource;

import java.util.Map;

import org.junit.Test;

public class FloorHeatingValueUtilsTest {

    @Test
    public void eachStateSendsItsOwnValueOnItsAddress() {
        Map<String, FloorHeatingSource> locks = FloorHeatingValueUtils.getLockSourceMap();
        for (String value : new String[]{"0", "1", "2"}) {
            // All three lock states share address 16, and each sends its own state as the value.
            assertEquals("16", locks.get(value).getKey());
            assertEquals(value, locks.get(value).getValue());
        }
        Map<String, FloorHeatingSource> modes = FloorHeatingValueUtils.getModeSourceMap();
        for (String value : new String[]{"3", "4"}) {
            // Both mode states go to address 5, again with the state itself as the value.
            assertEquals("5", modes.get(value).getKey());
            assertEquals(value, modes.get(value).getValue());
        }
    }

    @Test
    public void onlyThermostatsTakeATemperature() {
        // Subtypes 9006 and 9096 take a temperature, while 9056 does not.
        assertFalse(FloorHeatingValueUtils.hasNoTemp(9006));
        assertFalse(FloorHeatingValueUtils.hasNoTemp(9096));
        assertTrue(FloorHeatingValueUtils.hasNoTemp(9056));
    }
}
