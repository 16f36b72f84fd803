/*
 * Parses floor and energy-chart bodies with Gson, writes them through Java serialization and reads
 * them back. This proves the bodies and their list elements are Serializable and keep their
 * values.
 */
package com.telsanex.networkmodule.bean.floor;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.statistics.EnergyChartBody;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FloorBodyTest {

    @Test
    public void floorsSurviveJavaSerialization() throws Exception {
        FloorBody body = new Gson().fromJson("{\"floors\":[{\"floorNo\":\"1\"},{\"floorNo\":\"2\"}]}", FloorBody.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(body);
        }
        FloorBody read = (FloorBody) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // The second element is checked so the list's order and contents are compared, not just
        // its size.
        assertEquals("2", read.getFloors().get(1).getFloorNo());
    }

    @Test
    public void energyChartRecordsSurviveJavaSerialization() throws Exception {
        EnergyChartBody body = new Gson().fromJson("{\"energyChartRecords\":[{\"value\":\"2\"},{\"value\":\"1\"}]}", EnergyChartBody.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(body);
        }
        EnergyChartBody read = (EnergyChartBody) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("2", read.getEnergyChartRecords().get(1).getValue());
    }
}
