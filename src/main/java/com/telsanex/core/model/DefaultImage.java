/*
 * Holds one stored default image entry: a type, a type number, an image address and a
 * last-modified string, filled by Gson from F-prefixed JSON keys and persisted with Sugar ORM.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class DefaultImage extends SugarRecord implements Serializable {

    //图片类型
    @SerializedName("FType")
    String type;
    //对应类型编号
    @SerializedName("FTypeNo")
    String typeNo;
    //默认图片地址
    @SerializedName("FDefaultImg")
    String defaultImage;
    //最后修改时间
    @SerializedName("FLMT")
    String modifyTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    /**
     * Returns "" instead of null, so callers can pass or test the address without a null check.
     */
    public String getDefaultImage() {
        return defaultImage == null ? "" : defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
