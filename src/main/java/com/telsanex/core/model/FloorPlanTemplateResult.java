/*
 * Gson-mapped holder for a response code and an array of FloorPlanTemplateGroup entries. The array
 * is read from the JSON key "fptemplates".
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class FloorPlanTemplateResult extends SugarRecord implements Serializable {
	@SerializedName("fptemplates")
	FloorPlanTemplateGroup[] templateGroups;

	@SerializedName("code")
	int code;

	public FloorPlanTemplateGroup[] getTemplateGroups() {
		return templateGroups;
	}

	public void setTemplateGroups(FloorPlanTemplateGroup[] templateGroups) {
		this.templateGroups = templateGroups;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
