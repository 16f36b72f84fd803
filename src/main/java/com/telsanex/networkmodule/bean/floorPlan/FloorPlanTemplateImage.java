package com.telsanex.networkmodule.bean.floorPlan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of a floor plan template.
 */
public class FloorPlanTemplateImage implements Serializable {

    @SerializedName("imageUrl")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
