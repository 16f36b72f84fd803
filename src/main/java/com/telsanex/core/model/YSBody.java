/*
 * Gson model for a response body holding an access-token part under "ysaccesstoken" and a
 * device-mapping part under "ysdevicemapping"; either stays null when its key is absent.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YSBody implements Serializable{

    @SerializedName("ysaccesstoken")
    YSAccessToken ysAccessToken;

    @SerializedName("ysdevicemapping")
    YSDeviceMapping ysDeviceMapping;

    public YSAccessToken getYsAccessToken() {
        return ysAccessToken;
    }

    public void setYsAccessToken(YSAccessToken ysAccessToken) {
        this.ysAccessToken = ysAccessToken;
    }

    public YSDeviceMapping getYsDeviceMapping() {
        return ysDeviceMapping;
    }

    public void setYsDeviceMapping(YSDeviceMapping ysDeviceMapping) {
        this.ysDeviceMapping = ysDeviceMapping;
    }
}
