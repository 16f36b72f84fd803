/*
 * Wraps the template list of a JSON response; Gson fills dynamicBgTemplates from the "dbTemplates"
 * key and leaves it null when that key is absent.
 */
package com.telsanex.networkmodule.bean.dynamicBackground;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 模板库实体类
 */
public class DynamicBgTemplateBody implements Serializable {
    /**
     * dbTemplates : []
     */

    @SerializedName("dbTemplates")
    private List<TbDynamicBgTemplate> dynamicBgTemplates;

    public List<TbDynamicBgTemplate> getDynamicBgTemplates() {
        return dynamicBgTemplates;
    }

    public void setDynamicBgTemplates(List<TbDynamicBgTemplate> dynamicBgTemplates) {
        this.dynamicBgTemplates = dynamicBgTemplates;
    }
}
