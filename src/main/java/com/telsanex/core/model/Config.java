/*
 * Holds a set of URL strings that Gson reads from the JSON keys in the annotations, stored as a
 * Sugar ORM record. Each field has a plain getter and setter with no defaults or checks. A key
 * missing from the payload leaves its field null, and the getter returns that null, so callers
 * must handle it.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class Config extends SugarRecord implements Serializable {

    @SerializedName("FPTemplateURL")
    String fpTemplateUrl;

    @SerializedName("FloorPlanURL")
    String floorPlanUrl;

    @SerializedName("SchemeLogoURL")
    String schemeLogoUrl;

    /**
     * The Java name drops the "DB" prefix of its JSON key, so match payloads by the key in the
     * annotation.
     */
    @SerializedName("DBTemplateURL")
    String templateUrl;

    @SerializedName("GalleryURL")
    String galleryUrl;

    @SerializedName("DynamicBackgroundURL")
    String dynamicBackgroundUrl;

    /**
     * This field and the next have Java names that differ from their JSON keys. Look up the
     * annotation keys when matching server payloads.
     */
    @SerializedName("AreaSettingOSSCustomURL")
    String customImageBaseUrl;

    @SerializedName("AreaSettingOSSDefaultURL")
    String defaultImageBaseUrl;

    /**
     * Returns the stored text as is; nothing here checks that it is a well-formed URL.
     */
    public String getFpTemplateUrl() {
        return fpTemplateUrl;
    }

    public void setFpTemplateUrl(String fpTemplateUrl) {
        this.fpTemplateUrl = fpTemplateUrl;
    }

    public String getFloorPlanUrl() {
        return floorPlanUrl;
    }

    public void setFloorPlanUrl(String floorPlanUrl) {
        this.floorPlanUrl = floorPlanUrl;
    }
    
    public String getSchemeLogoUrl() {
        return schemeLogoUrl;
    }

    public void setSchemeLogoUrl(String schemeLogoUrl) {
        this.schemeLogoUrl = schemeLogoUrl;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getGalleryUrl() {
        return galleryUrl;
    }

    public void setGalleryUrl(String galleryUrl) {
        this.galleryUrl = galleryUrl;
    }

    public String getDynamicBackgroundUrl() {
        return dynamicBackgroundUrl;
    }

    public void setDynamicBackgroundUrl(String dynamicBackgroundUrl) {
        this.dynamicBackgroundUrl = dynamicBackgroundUrl;
    }

    public String getCustomImageBaseUrl() {
        return customImageBaseUrl;
    }

    public void setCustomImageBaseUrl(String customImageBaseUrl) {
        this.customImageBaseUrl = customImageBaseUrl;
    }

    public String getDefaultImageBaseUrl() {
        return defaultImageBaseUrl;
    }

    /**
     * Like every setter here, this overwrites the field in memory only, and saving the record is
     * left to the caller.
     */
    public void setDefaultImageBaseUrl(String defaultImageBaseUrl) {
        this.defaultImageBaseUrl = defaultImageBaseUrl;
    }
}
