/*
 * Holds one shared-device record that Gson fills from F-prefixed JSON keys and SugarRecord stores,
 * with updateDevice as an upsert keyed on ibeaconShareNo. The custom-image flag is kept as a
 * string. The boolean setter writes "0" or "1", isCustomImage reads only "1" as true, and the
 * string setter stores whatever it is given.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class ShareManagementDevice extends SugarRecord implements Serializable {


    /**
     * Unlike the other fields, this one is public, so it can be written without calling
     * setDeviceNo.
     */
    @SerializedName("FDeviceNo")
    public String deviceNo;

    /**
     * This is an upsert. The ibeacon_share_no column is matched against ibeaconShareNo, not deviceNo, and
     * whichever row matches first is overwritten with all fields and keeps its id. If nothing
     * matches, this object is inserted.
     */
    public void updateDevice() {
        List<ShareManagementDevice> results = ShareManagementDevice.find(ShareManagementDevice.class, "ibeacon_share_no = ?", ibeaconShareNo);
        if (results != null && results.size() > 0) {    // device exist
            ShareManagementDevice device = results.get(0);
            device.setIbeaconShareNo(ibeaconShareNo);
            device.setDeviceNo(deviceNo);
            device.setName(name);
            device.setViewType(viewType);
            device.setImage(image);
            device.setIsCustomImage(isCustomImage);
            device.save();
        } else {    // new device
            this.save();
        }
    }

    @SerializedName("FName")
    String name;

    @SerializedName("FIbeaconShareNo")
    String ibeaconShareNo;

    @SerializedName("FViewType")
    String viewType;

    @SerializedName("FImage")
    String image;

    /**
     * Defaults to "0", so a new object reads as not custom until another value is set.
     */
    @SerializedName("FIsCustomImage")
    String isCustomImage = "0";

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIbeaconShareNo() {
        return ibeaconShareNo;
    }

    public void setIbeaconShareNo(String ibeaconShareNo) {
        this.ibeaconShareNo = ibeaconShareNo;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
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

    public boolean isCustomImage() {
        return isCustomImage != null && isCustomImage.equals("1");
    }

    /**
     * Boolean overload of the string setter: it stores "1" for true and "0" for false, which
     * isCustomImage then reads back as true and false.
     */
    public void setIsCustomImage(boolean fIsCustomImage) {
        this.isCustomImage = fIsCustomImage ? "1" : "0";
    }



}
