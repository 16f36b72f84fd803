/*
 * Holds one stored key/value entry that carries a list of child entries from JSON. getSubValues
 * reads the child values back from the database by matching on this entry's key, not from the
 * in-memory list.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DevactModel extends SugarRecord implements Serializable {

    @SerializedName("FKey")
    String key;

    @SerializedName("FValue")
    String value;

    /**
     * Filled by Gson from FChilds. getSubValues does not read this list.
     */
    @SerializedName("FChilds")
    ArrayList<DevActChild> devActChildren;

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

    public ArrayList<DevActChild> getDevActChildren() {
        return devActChildren;
    }

    public void setDevActChildren(ArrayList<DevActChild> devActChildren) {
        this.devActChildren = devActChildren;
    }

    public List<String> getSubValues() {
        List<String> values = new ArrayList<>();
        // Queries stored DevActChild rows whose parent_key equals key and collects their values in
        // query order. The result is an empty list when no child rows are stored for this key.
        List<DevActChild> devActChildList = DevActChild.find(DevActChild.class, "parent_key = ?", key);
        for (DevActChild devActChild : devActChildList) {
            values.add(devActChild.getValue());
        }
        return values;
    }
}
