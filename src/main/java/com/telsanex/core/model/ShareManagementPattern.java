/*
 * Holds one pattern record that Gson fills from F-prefixed JSON keys and SugarRecord stores as a
 * row. updatePattern upserts it keyed on ibeaconShareNo, and isCustomImage turns the string flag
 * into a boolean that is true only for "1".
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class ShareManagementPattern extends SugarRecord implements Serializable {

    @SerializedName("FPatternNo")
    String patternNo;

    /**
     * Finds rows whose ibeacon_share_no column equals this ibeaconShareNo. If any exist, all eight
     * fields of this object are copied onto the first one and it is saved, so it keeps its own id;
     * otherwise this object is inserted as a new row. The match is on ibeaconShareNo, not
     * patternNo, so two objects with the same share number but different pattern numbers end up in
     * one row.
     */
    public void updatePattern(){
        List<ShareManagementPattern> results = ShareManagementPattern.find(ShareManagementPattern.class, "ibeacon_share_no = ?", ibeaconShareNo);
        if(results != null && results.size() > 0){	// pattern exist
            ShareManagementPattern pattern = results.get(0);
            pattern.setPatternNo(patternNo);
            pattern.setType(type);
            pattern.setBelongNo(belongNo);
            pattern.setName(name);
            pattern.setIdentifyIcon(identifyIcon);
            pattern.setImage(image);
            pattern.setIsCustomImage(isCustomImage);
            pattern.setIbeaconShareNo(ibeaconShareNo);
            pattern.save();
        }else {	// new pattern
            this.save();
        }
    }

    @SerializedName("FIbeaconShareNo")
    String ibeaconShareNo;

    @SerializedName("FType")
    String type;

    @SerializedName("FBelongNo")
    String belongNo;

    @SerializedName("FName")
    String name;

    @SerializedName("FIdentifyIcon")
    String identifyIcon;

    @SerializedName("FImage")
    String image;

    /**
     * Defaults to "0", which isCustomImage reads as false.
     */
    @SerializedName("FIsCustomImage")
    String isCustomImage = "0";

    public String getPatternNo() {
        return patternNo;
    }

    public void setPatternNo(String patternNo) {
        this.patternNo = patternNo;
    }
    public String getIbeaconShareNo() {
        return ibeaconShareNo;
    }

    public void setIbeaconShareNo(String ibeaconShareNo) {
        this.ibeaconShareNo = ibeaconShareNo;
    }
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBelongNo() {
        return belongNo;
    }

    public void setBelongNo(String belongNo) {
        this.belongNo = belongNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * A null value, or any value other than "1", reads as false.
     */
    public boolean isCustomImage(){
        return isCustomImage != null && isCustomImage.equals("1");
    }


}
