/*
 * Describes one dynamic background: a scene or linkage entry with its devices, actions, image,
 * order and visibility. Gson maps it from JSON, and it moves between Android components as a
 * Parcelable. Several fields have defaults that the no-argument constructor keeps for any key
 * missing from the JSON. A checked flag for list selection travels in the parcel with the other
 * fields. writeToParcel and the Parcel constructor must list the fields in the same order, because
 * a parcel holds values only by position.
 */
package com.telsanex.networkmodule.bean.dynamicBackground;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Dynamic_Background表，即动态背景表，即 悬浮球信息来源表
 */
public class TbDynamicBackground implements Parcelable {
    @SerializedName("id")
    private Long id;
    @SerializedName("dbNo")
    private String dbNo;  // 动态背景的guid编号
    @SerializedName("type")
    private String type = "R";  // R 情景 S 联动
    @SerializedName("belongType")
    private String belongType;  // 所属于的家庭或HA等（H =0 家庭，M = 0  ，A 以后如果到别的Gateway时添加R=0）
    @SerializedName("belongTypeNo")  //对应belongType的号码
    private String belongTypeNo;
    @SerializedName("deviceList")
    private String deviceList;  // XX|XX 中间竖杠
    @SerializedName("actions")
    private String actions;  // 情景/联动中设置  R/S|guid,guid,等。
    @SerializedName("values")
    private String dbValues;  // 用于该（悬浮球）联动时哪些需要保持上次状态的去发布上一次的值
    @SerializedName("imageName")
    private String imageName;  // 本地文件名
    @SerializedName("imageURL")
    private String imageURL;  // 远程文件名，本地如果有就不加载远程文件名
    /**
     * Entries with no order given default to 99.
     */
    @SerializedName("orderNo")
    private int orderNo = 99; // 排序号
    /**
     * Defaults to shown; isHidden() treats only "1" as hidden.
     */
    @SerializedName("isHidden")
    private String isHidden = "0"; // 0 显示   1 隐藏  （用于创建的{宏}隐藏，主要用在地理围栏的设置中）
    @SerializedName("usage")
    private String usage = "0"; // 0 默认系统的 , "A"  管家显示数量为0的{宏}隐藏区  "B" 管家显示数量为1的{宏}功能隐藏区
    @SerializedName("homeId")
    private String homeId;

    /**
     * Sets every field, including the selection flag. Because each argument replaces its field's
     * declared default, a null argument for type, isHidden or usage stays null here.
     */
    public TbDynamicBackground(Long id, String dbNo, String type, String belongType, String belongTypeNo, String deviceList, String actions, String dbValues, String imageName, String imageURL, int orderNo, String isHidden, String usage, String homeId, boolean isChecked) {
        this.id = id;
        this.dbNo = dbNo;
        this.type = type;
        this.belongType = belongType;
        this.belongTypeNo = belongTypeNo;
        this.deviceList = deviceList;
        this.actions = actions;
        this.dbValues = dbValues;
        this.imageName = imageName;
        this.imageURL = imageURL;
        this.orderNo = orderNo;
        this.isHidden = isHidden;
        this.usage = usage;
        this.homeId = homeId;
        this.isChecked = isChecked;
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDbNo() {
        return dbNo;
    }

    public void setDbNo(String dbNo) {
        this.dbNo = dbNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBelongType() {
        return belongType;
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public String getBelongTypeNo() {
        return belongTypeNo;
    }

    public void setBelongTypeNo(String belongTypeNo) {
        this.belongTypeNo = belongTypeNo;
    }

    public String getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getDbValues() {
        return dbValues;
    }

    public void setDbValues(String dbValues) {
        this.dbValues = dbValues;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }
    public boolean isHidden() {
        // Only the exact string "1" counts as hidden, so null or any other value reads as shown.
        return isHidden != null && isHidden.equals("1");
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }


    /**
     * An instance built here keeps the declared defaults: type "R", orderNo 99, and "0" for
     * isHidden and usage.
     */
    public TbDynamicBackground() {
    }

/*************** RecyclerView 使用到的字段和方法 ***************/
    private boolean isChecked = false;

    /**
     * Selection state for the list. isChecked/setChecked and getIsChecked/setIsChecked read and
     * write the same flag, so either pair may be used.
     */
    public boolean isChecked() {
        return isChecked;
    }


    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void toggle() {
        // Flips the selection, e.g. false becomes true and a second call restores false.
        isChecked = !isChecked;
    }

    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }


/*************** RecyclerView 使用到的字段和方法 ***************/


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte comes before the nullable id: 0 means null with no long after it, and 1
        // means a long follows.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.dbNo);
        dest.writeString(this.type);
        dest.writeString(this.belongType);
        dest.writeString(this.belongTypeNo);
        dest.writeString(this.deviceList);
        dest.writeString(this.actions);
        dest.writeString(this.dbValues);
        dest.writeString(this.imageName);
        dest.writeString(this.imageURL);
        dest.writeInt(this.orderNo);
        dest.writeString(this.isHidden);
        dest.writeString(this.usage);
        dest.writeString(this.homeId);
        // Stored as one byte, 1 for checked and 0 otherwise.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected TbDynamicBackground(Parcel in) {
        // Reads in write order; a 0 byte restores a null id without reading a long, and any other
        // byte is followed by the id.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.dbNo = in.readString();
        this.type = in.readString();
        this.belongType = in.readString();
        this.belongTypeNo = in.readString();
        this.deviceList = in.readString();
        this.actions = in.readString();
        this.dbValues = in.readString();
        this.imageName = in.readString();
        this.imageURL = in.readString();
        this.orderNo = in.readInt();
        this.isHidden = in.readString();
        this.usage = in.readString();
        this.homeId = in.readString();
        // Any nonzero byte restores the checked state.
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<TbDynamicBackground> CREATOR = new Creator<TbDynamicBackground>() {
        @Override
        public TbDynamicBackground createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so reading depends on the field order kept in
            // writeToParcel.
            return new TbDynamicBackground(source);
        }

        @Override
        public TbDynamicBackground[] newArray(int size) {
            return new TbDynamicBackground[size];
        }
    };
}
