package com.jd.smartcloudmobilesdk.confignet.wifi;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Identity exchange data of a device or the cloud; app_rand is the app's random challenge.
 */
public class DeviceIdt {
    private String app_rand;

    public void setApp_rand(String app_rand) {
        this.app_rand = app_rand;
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject(new Gson().toJson(this));
    }
}
