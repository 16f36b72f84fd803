/*
 * Describes one template from the template library, with its number, name, type, device sort
 * string and two image addresses. Gson maps it from JSON, and it moves between components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the seven fields in one fixed order,
 * and both must change together if a field is added or moved.
 */
package com.telsanex.networkmodule.bean.dynamicBackground;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 模板库表
 */
public class TbDynamicBgTemplate implements Parcelable {
    /**
     * A primitive long, so an id missing from the JSON reads as 0, not null, and the parcel needs
     * no presence byte for it.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("dbTemplateNo")
    private String dbTemplateNo;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("deviceTypeSort")
    private String deviceTypeSort;
    @SerializedName("mapURL")
    private String mapURL;
    @SerializedName("showImageURL")
    private String showImageURL;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDbTemplateNo() {
        return dbTemplateNo;
    }

    public void setDbTemplateNo(String dbTemplateNo) {
        this.dbTemplateNo = dbTemplateNo;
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

    public String getDeviceTypeSort() {
        return deviceTypeSort;
    }

    public void setDeviceTypeSort(String deviceTypeSort) {
        this.deviceTypeSort = deviceTypeSort;
    }

    public String getMapURL() {
        return mapURL;
    }

    public void setMapURL(String mapURL) {
        this.mapURL = mapURL;
    }

    public String getShowImageURL() {
        return showImageURL;
    }

    public void setShowImageURL(String showImageURL) {
        this.showImageURL = showImageURL;
    }

    /**
     * Leaves id at 0 and every string field null until the setters or Gson fill them.
     */
    public TbDynamicBgTemplate() {
    }

    /**
     * Assigns all seven fields exactly as given, with no checks or defaults.
     */
    public TbDynamicBgTemplate(long id, String dbTemplateNo, String name, String type, String deviceTypeSort, String mapURL, String showImageURL) {
        this.id = id;
        this.dbTemplateNo = dbTemplateNo;
        this.name = name;
        this.type = type;
        this.deviceTypeSort = deviceTypeSort;
        this.mapURL = mapURL;
        this.showImageURL = showImageURL;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written directly because a primitive cannot be null; writeString keeps null
        // strings as null.
        dest.writeLong(this.id);
        dest.writeString(this.dbTemplateNo);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.deviceTypeSort);
        dest.writeString(this.mapURL);
        dest.writeString(this.showImageURL);
    }

    protected TbDynamicBgTemplate(Parcel in) {
        // Reads in the exact order writeToParcel wrote, starting with the id as a long.
        this.id = in.readLong();
        this.dbTemplateNo = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.deviceTypeSort = in.readString();
        this.mapURL = in.readString();
        this.showImageURL = in.readString();
    }

    public static final Creator<TbDynamicBgTemplate> CREATOR = new Creator<TbDynamicBgTemplate>() {
        @Override
        public TbDynamicBgTemplate createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which must stay in step with writeToParcel.
            return new TbDynamicBgTemplate(source);
        }

        @Override
        public TbDynamicBgTemplate[] newArray(int size) {
            return new TbDynamicBgTemplate[size];
        }
    };
}
