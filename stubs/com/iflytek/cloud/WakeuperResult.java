// Stand-in for the iFlytek speech SDK's WakeuperResult: a detected wake word as JSON.
package com.iflytek.cloud;

public class WakeuperResult {
    private final String resultString;

    public WakeuperResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
