/*
 * Top-level body whose only content is the template list, read from the JSON key "templates". Each
 * entry carries a template name and its images.
 */
package com.telsanex.networkmodule.bean.floorPlan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FloorPlanTemplateBody implements Serializable {

    @SerializedName("templates")
    private List<FloorPlanTemplate> floorPlanTemplates;

    public List<FloorPlanTemplate> getFloorPlanTemplates() {
        return floorPlanTemplates;
    }

    public void setFloorPlanTemplates(List<FloorPlanTemplate> floorPlanTemplates) {
        this.floorPlanTemplates = floorPlanTemplates;
    }
}
