package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One action choice of a device; its children are the second-level choices, kept in
 * memory only (stored separately as DevActChild rows keyed by parent_key).
 */
public class Devact extends SugarRecord implements Serializable {
    @SerializedName("FKey")
    String key;
    @SerializedName("FValue")
    String value;
    String deviceNo;
    @Ignore
    @SerializedName("FChilds")
    List<DevActChild> children = new ArrayList<DevActChild>();

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public List<DevActChild> getChildren() {
        return children;
    }

    public void setChildren(List<DevActChild> children) {
        this.children = children;
    }
}
