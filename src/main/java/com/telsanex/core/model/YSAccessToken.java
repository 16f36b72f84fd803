/*
 * Holds a single token string, which Gson reads from "FAccessToken" or setAccessToken replaces; it
 * is not stored as a row.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The camera cloud access token.
 */
public class YSAccessToken implements Serializable {
    @SerializedName("FAccessToken")
    String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
