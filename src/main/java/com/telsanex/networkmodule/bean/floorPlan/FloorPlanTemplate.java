/*
 * Holds one named floor-plan template and its image list, which Gson fills from the JSON keys
 * "templateName" and "templateImages".
 */
package com.telsanex.networkmodule.bean.floorPlan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 *  floorPlanTemplates 实体类
 */

public class FloorPlanTemplate implements Serializable {

    /**
     * Gson reads this list from "templateImages", not from the field's own name. Without this
     * annotation the list would stay null on parsing.
     */
    @SerializedName("templateImages")
    private List<FloorPlanTemplateImage> floorPlanTemplateImages;

    @SerializedName("templateName")
    private String templateName;

    public List<FloorPlanTemplateImage> getFloorPlanTemplateImages() {
        return floorPlanTemplateImages;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setFloorPlanTemplateImages(List<FloorPlanTemplateImage> floorPlanTemplateImages) {
        this.floorPlanTemplateImages = floorPlanTemplateImages;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }
}
