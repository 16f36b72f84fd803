package com.midarel.beacon.kit.connection;

import java.util.Arrays;

/**
 * A sensor reading pushed on the sensor characteristic: payload [sensor type][value bytes], type
 * 0 light, 1 temperature, 2 moving state, 3 accelerometer count.
 */
public class CmdUpdateSensorResponse extends CmdResponse01 {
    public final int sensorType;
    public final byte[] sensorValue;

    public CmdUpdateSensorResponse(int type, int resultCode, byte[] payload) {
        super(type, resultCode);
        this.sensorType = payload.length > 0 ? payload[0] & 0xff : -1;
        this.sensorValue = payload.length > 0 ? Arrays.copyOfRange(payload, 1, payload.length) : new byte[0];
    }

    public int getSensorType() {
        return sensorType;
    }

    public byte[] getSensorValue() {
        return sensorValue;
    }
}
