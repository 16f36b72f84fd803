package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * One static picture of a gallery type, ordered by sequence across all types.
 */
public class Gallery extends SugarRecord implements Serializable {
    @SerializedName("FImageName")
    String imageName;
    @SerializedName("FTypeNo")
    String typeNo;
    String user;
    int sequence;

    public String getImageName() {
        return imageName;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
