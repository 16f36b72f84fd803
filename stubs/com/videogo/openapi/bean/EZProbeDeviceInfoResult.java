// Stand-in for the EZVIZ camera SDK's EZProbeDeviceInfoResult: a probe's info or its failure.
package com.videogo.openapi.bean;

import com.videogo.exception.BaseException;

public class EZProbeDeviceInfoResult {
    private final EZProbeDeviceInfo info;
    private final BaseException baseException;

    public EZProbeDeviceInfoResult(EZProbeDeviceInfo info, BaseException baseException) {
        this.info = info;
        this.baseException = baseException;
    }

    public EZProbeDeviceInfo getEZProbeDeviceInfo() {
        return info;
    }

    public BaseException getBaseException() {
        return baseException;
    }
}
