// Stand-in for the EZVIZ camera SDK's EZGlobalSDK: the overseas cloud, whose area list is not served.
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZAreaInfo;

import java.util.List;

public class EZGlobalSDK extends EZOpenSDK {
    private static final EZGlobalSDK INSTANCE = new EZGlobalSDK();

    public static EZGlobalSDK getInstance() {
        return INSTANCE;
    }

    public List<EZAreaInfo> getAreaList() throws BaseException {
        throw noCloud("getAreaList");
    }

    /** The login page lives on the EZVIZ cloud; there is none to open. */
    public void openLoginPage(int areaId) {
    }
}
