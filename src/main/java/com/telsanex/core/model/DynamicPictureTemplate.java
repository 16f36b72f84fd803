/*
 * A read-only record, filled by Gson and stored through Sugar ORM, that names a background
 * template by number, display name, picture file name and type sort. It has no setters, so its
 * values come only from parsing or from loading a row.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A dynamic background template; its picture is at the template URL + templateNo + "/" + mapName.
 */
public class DynamicPictureTemplate extends SugarRecord implements Serializable {
    @SerializedName("FTemplateNo")
    String templateNo;
    @SerializedName("FName")
    String name;
    @SerializedName("FMapName")
    String mapName;
    @SerializedName("FTypeSort")
    String typeSort;

    public String getTemplateNo() {
        return templateNo;
    }

    public String getName() {
        return name;
    }

    public String getMapName() {
        return mapName;
    }

    public String getTypeSort() {
        return typeSort;
    }
}
