// Stand-in for the EZVIZ camera SDK's TransferAPI: SMS-code requests, failing as the cloud is not reachable.
package com.videogo.openapi;

import com.videogo.exception.BaseException;

import org.json.JSONException;

public class TransferAPI {
    public static void openYSServiceSmsCode(String phone) throws BaseException, JSONException {
        throw EZOpenSDK.noCloud("openYSServiceSmsCode");
    }

    public static void getSecureSmcCode() throws BaseException, JSONException {
        throw EZOpenSDK.noCloud("getSecureSmcCode");
    }
}
