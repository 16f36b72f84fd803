package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of floor plan templates; the templates live in memory only.
 */
public class FloorPlanTemplateGroup extends SugarRecord implements Serializable {
    @SerializedName("FName")
    String name;
    @Ignore
    @SerializedName("templates")
    List<FloorPlanTemplate> templates;

    public String getName() {
        return name;
    }

    public List<FloorPlanTemplate> getTemplates() {
        return templates;
    }
}
