/*
 * Stores one second-level key/value choice as a Sugar ORM row filled from the "FKey" and "FValue"
 * JSON. parentKey has no JSON name, so it stays null after parsing until setParentKey links the
 * row to its parent's key.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A second-level action choice, stored with the key of its parent Devact.
 */
public class DevActChild extends SugarRecord implements Serializable {
    @SerializedName("FKey")
    String key;
    @SerializedName("FValue")
    String value;
    String parentKey;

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

    public void setParentKey(String parentKey) {
        this.parentKey = parentKey;
    }
}
