// Stand-in for the EZVIZ camera SDK's EzvizAPI: account calls, not served by the EZVIZ cloud stand-in.
package com.videogo.openapi;

import com.videogo.exception.BaseException;

public class EzvizAPI {
    private static final EzvizAPI INSTANCE = new EzvizAPI();

    public static EzvizAPI getInstance() {
        return INSTANCE;
    }

    public void getSmsCode(int type, String sign) throws BaseException {
        throw EZOpenSDK.noCloud("getSmsCode");
    }

    public void openEzvizService(String phone, String smsCode) throws BaseException {
        throw EZOpenSDK.noCloud("openEzvizService");
    }

    /** The login page lives on the EZVIZ cloud; there is none to open. */
    public void gotoLoginPage(int areaId) {
    }
}
