/*
 * Parcelable image entry made of a gallery number, an image URL and an order number, all strings.
 * The Parcel constructor and writeToParcel must handle the fields in the same order, galleryNo,
 * imageURL, orderNo, or values land in the wrong fields.
 */
package com.telsanex.networkmodule.bean.areasetting;

import android.os.Parcel;
import android.os.Parcelable;

public class Gallery implements Parcelable {

    private String galleryNo;
    private String imageURL;
    private String orderNo;

    protected Gallery(Parcel in) {
        galleryNo = in.readString();
        imageURL = in.readString();
        orderNo = in.readString();
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR; newArray only sizes an
     * empty array.
     */
    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };

    public String getGalleryNo() {
        return galleryNo;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setGalleryNo(String galleryNo) {
        this.galleryNo = galleryNo;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(galleryNo);
        dest.writeString(imageURL);
        dest.writeString(orderNo);
    }
}
