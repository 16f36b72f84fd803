/*
 * Wraps the list of dynamic backgrounds from the download response; Gson fills it from the
 * "dynamicBackgrounds" key. The class implements Parcelable, so the whole list can be carried in a
 * Bundle or Intent.
 */
package com.telsanex.networkmodule.bean.dynamicBackground;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 动态背景下载接口实体类
 */
public class DynamicBgBody implements Parcelable {
    @SerializedName("dynamicBackgrounds")
    private List<TbDynamicBackground> dynamicBackgrounds;

    public List<TbDynamicBackground> getDynamicBackgrounds() {
        return dynamicBackgrounds;
    }

    public void setDynamicBackgrounds(List<TbDynamicBackground> dynamicBackgrounds) {
        this.dynamicBackgrounds = dynamicBackgrounds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is flattened by its own writeToParcel. A null list is written as a marker
        // that createTypedArrayList reads back as null.
        dest.writeTypedList(this.dynamicBackgrounds);
    }

    protected DynamicBgBody(Parcel in) {
        // Rebuilds elements through TbDynamicBackground.CREATOR, so this must mirror
        // writeToParcel.
        this.dynamicBackgrounds = in.createTypedArrayList(TbDynamicBackground.CREATOR);
    }

    public static final Creator<DynamicBgBody> CREATOR = new Creator<DynamicBgBody>() {
        @Override
        public DynamicBgBody createFromParcel(Parcel source) {
            return new DynamicBgBody(source);
        }

        @Override
        public DynamicBgBody[] newArray(int size) {
            return new DynamicBgBody[size];
        }
    };
}
