package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One floor plan template picture of a group.
 */
public class FloorPlanTemplate implements Serializable {
    @SerializedName("FImageName")
    String imageName;

    public String getImageName() {
        return imageName;
    }
}
