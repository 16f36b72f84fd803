/*
 * Gson-mapped holder for a response code and the array of DynamicPictureTemplate entries under the
 * JSON key "templates". It provides getters and setters only.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class DynamicPictureTemplateResult extends SugarRecord implements Serializable {
	@SerializedName("templates")
	DynamicPictureTemplate[] templates;

	@SerializedName("code")
	int code;

	public DynamicPictureTemplate[] getTemplates() {
		return templates;
	}

	public void setTemplates(DynamicPictureTemplate[] templates) {
		this.templates = templates;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
