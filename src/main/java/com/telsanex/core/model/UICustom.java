/*
 * Holds a record keyed by device number, view type and key, each carrying a name, image, action,
 * key count, value and hidden flag mapped from JSON and persisted through SugarRecord.
 * updateUICustom writes an instance into the database as an upsert on that three-part key. The
 * getters for image, value and name turn null into an empty string, while the others return fields
 * as stored.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class UICustom extends SugarRecord implements Serializable {
    /**
     * These five fields start as "0", so an instance built in code and saved without setting them
     * stores "0" rather than null.
     */
    @SerializedName("FImage")
    String image = "0";
    @SerializedName("FAction")
    String action = "0";
    @SerializedName("FKeyNum")
    String keyNum = "0";
    @SerializedName("FValue")
    String value = "0";
    @SerializedName("FIsHidden")
    String isHidden = "0";    //是否隐藏 1：隐藏 0：显示

    @SerializedName("FDeviceNo")
    String deviceNo;//	string		主设备号
    @SerializedName("FViewType")
    String viewType;//	string		设备类型
    @SerializedName("FKey")
    String key;  //	string		键值
    @SerializedName("FName")
    String name; //	string		名称



    /**
     * Upserts on the device_no, view_type and key columns that Sugar derives from the field names.
     * When rows match, the first one receives this object's values and is saved under its own id,
     * while this object stays unsaved; its three key fields are rewritten with equal values, so
     * only the other six change. With no match, this object is inserted as a new row, and any
     * further matching rows are left untouched.
     */
    public void updateUICustom() {
        List<UICustom> uiCustoms = UICustom.find(UICustom.class, "device_no = ? and view_type = ? and key = ?", deviceNo, viewType, key);
        if (uiCustoms != null && uiCustoms.size() > 0) {
            UICustom tempUICustom = uiCustoms.get(0);
            tempUICustom.setDeviceNo(deviceNo);
            tempUICustom.setViewType(viewType);
            tempUICustom.setKey(key);
            tempUICustom.setName(name);
            tempUICustom.setImage(image);
            tempUICustom.setAction(action);
            tempUICustom.setKeyNum(keyNum);
            tempUICustom.setValue(value);
            tempUICustom.setIsHidden(isHidden);

            tempUICustom.save();
        } else {
            save();
        }
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(String keyNum) {
        this.keyNum = keyNum;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }
}
