/*
 * Holds one local pattern, parsed from JSON and persisted as a Sugar ORM row: its number, name,
 * type, owner, icon, image, custom-image flag, item count and sync flag, all as strings. Every
 * field except patternNo has a setter, so an edit changes the object in place. setIsSync writes
 * the sync flag, and needSync is its only reader.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * A scene kept on the phone side ("local pattern") of a coordinator; isSync "0" means the
 * coordinator has not received its latest state yet.
 */
public class LocalPattern extends SugarRecord implements Serializable {
    /**
     * Has no setter, so it is filled only by Gson or by loading a stored row.
     */
    @SerializedName("FLPatternNo")
    String patternNo;
    @SerializedName("FName")
    String name;
    @SerializedName("FType")
    String type;
    @SerializedName("FBelong")
    String belong;
    @SerializedName("FIdentifyIcon")
    String identifyIcon;
    @SerializedName("FImage")
    String image;
    @SerializedName("FIsCustomImage")
    String isCustomImage;
    /**
     * A count kept as text; code that needs a number must parse it itself.
     */
    @SerializedName("FDeviceItemNum")
    String itemNumber;
    /**
     * Has no getter. needSync is true only for the exact text "0", so null, "1" or any other value
     * makes it false.
     */
    @SerializedName("FIsSync")
    String isSync;

    public String getPatternNo() {
        return patternNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBelong() {
        return belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getIdentifyIcon() {
        return identifyIcon;
    }

    public void setIdentifyIcon(String identifyIcon) {
        this.identifyIcon = identifyIcon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsCustomImage() {
        return isCustomImage;
    }

    public void setIsCustomImage(String isCustomImage) {
        this.isCustomImage = isCustomImage;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public boolean needSync() {
        return "0".equals(isSync);
    }
}
