package com.telsanex.v3.voice.wifiapconnection;

/**
 * The speaker box's answer to the Wi-Fi details sent to it; state code 801 means accepted.
 */
public class TranSportInfo {

    private int stateCode;

    public int getStateCode() {
        return stateCode;
    }
}
