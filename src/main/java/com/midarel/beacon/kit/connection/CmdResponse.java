package com.midarel.beacon.kit.connection;

/**
 * One answer frame of the beacon: [version][type][result code][length][payload][checksum].
 */
public abstract class CmdResponse {
    public final int version;

    protected CmdResponse(int version) {
        this.version = version;
    }
}
