/*
 * Stores one switch scan result, an info text and a record number, as strings read from the JSON
 * keys FInfo and FRecordNo and persisted through SugarRecord; getters return null when a key was
 * absent.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

@SuppressWarnings("unused")
public class SwitchScan extends SugarRecord implements Serializable {
    @SerializedName("FInfo")
    String info ;
    @SerializedName("FRecordNo")
    String recordNo;

    public String getRecordNo() {
        return recordNo;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
