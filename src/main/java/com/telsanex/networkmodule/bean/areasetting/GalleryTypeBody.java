/*
 * Parcelable wrapper that lets a whole list of GalleryType be written to and read from a Parcel as
 * one object; only the list is stored.
 */
package com.telsanex.networkmodule.bean.areasetting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GalleryTypeBody implements Parcelable{

    /*
    "body":"[{
            "galleryTypeNo":"1409211628520200003",
            "galleryTypeName":"aa",
            "galleryTypeDesc":"avc",
            "gallery":[]}]"
    }"
    */
    private List<GalleryType> galleryTypes;

    protected GalleryTypeBody(Parcel in) {
        // Each element is rebuilt by GalleryType.CREATOR, and a null list comes back as null.
        galleryTypes = in.createTypedArrayList(GalleryType.CREATOR);
    }

    public static final Creator<GalleryTypeBody> CREATOR = new Creator<GalleryTypeBody>() {
        @Override
        public GalleryTypeBody createFromParcel(Parcel in) {
            return new GalleryTypeBody(in);
        }

        @Override
        public GalleryTypeBody[] newArray(int size) {
            return new GalleryTypeBody[size];
        }
    };

    public List<GalleryType> getGalleryTypes() {
        return galleryTypes;
    }

    public void setGalleryTypes(List<GalleryType> galleryTypes) {
        this.galleryTypes = galleryTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count, or -1 for null, then each element's own
        // writeToParcel output.
        dest.writeTypedList(galleryTypes);
    }

}
