/*
 * Parcelable gallery category holding a number, a name, an order string and its Gallery entries.
 * Parceling writes the three strings then the list, and the Parcel constructor reads them back in
 * that order, rebuilding each entry through Gallery.CREATOR. compareTo sorts categories by orderNo
 * read as an integer.
 */
package com.telsanex.networkmodule.bean.areasetting;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.util.ArrayList;

public class GalleryType implements Parcelable, Comparable<GalleryType> {

    private String galleryTypeNo;
    private String galleryTypeName;
    /**
     * Default "99" puts a type with no order set after those with smaller order numbers.
     */
    private String orderNo = "99";
    private ArrayList<Gallery> gallerys;

    protected GalleryType(Parcel in) {
        galleryTypeNo = in.readString();
        galleryTypeName = in.readString();
        orderNo = in.readString();
        // A null list written by writeTypedList reads back as null here, not as an empty list.
        gallerys = in.createTypedArrayList(Gallery.CREATOR);
    }

    public static final Creator<GalleryType> CREATOR = new Creator<GalleryType>() {
        @Override
        public GalleryType createFromParcel(Parcel in) {
            return new GalleryType(in);
        }

        @Override
        public GalleryType[] newArray(int size) {
            return new GalleryType[size];
        }
    };

    public String getGalleryTypeName() {
        return galleryTypeName;
    }

    public String getGalleryTypeNo() {
        return galleryTypeNo;
    }

    public ArrayList<Gallery> getGallerys() {
        return gallerys;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setGalleryTypeName(String galleryTypeName) {
        this.galleryTypeName = galleryTypeName;
    }

    public void setGalleryTypeNo(String galleryTypeNo) {
        this.galleryTypeNo = galleryTypeNo;
    }

    public void setGallerys(ArrayList<Gallery> gallerys) {
        this.gallerys = gallerys;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(galleryTypeNo);
        dest.writeString(galleryTypeName);
        dest.writeString(orderNo);
        dest.writeTypedList(gallerys);
    }

    /**
     * Equal orders return 0, so a stable sort such as Collections.sort keeps their received order;
     * a value past int range, e.g. "3000000000", also throws NumberFormatException.
     */
    @Override
    public int compareTo(@NonNull GalleryType another) {
        // Numeric comparison, so "10" sorts after "9"; a null orderNo counts as "99", and a
        // non-numeric orderNo throws NumberFormatException.
        return Integer.valueOf(orderNo == null ? "99" : orderNo).compareTo(
                Integer.valueOf(another.orderNo == null ? "99" : another.orderNo));
    }
}
