package com.midarel.beacon.kit.connection;

/**
 * An answer of protocol version 1: the command type it answers and its result code, 0 for done.
 */
public class CmdResponse01 extends CmdResponse {
    public final int type;
    public final int resultCode;

    public CmdResponse01(int type, int resultCode) {
        super(1);
        this.type = type;
        this.resultCode = resultCode;
    }

    public int getType() {
        return type;
    }

    public int getResultCode() {
        return resultCode;
    }
}
