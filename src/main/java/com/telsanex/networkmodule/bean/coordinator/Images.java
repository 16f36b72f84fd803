/*
 * Describes one image as three strings that Gson reads from imageName, imageSeq and imageUrl.
 * imageSeq is a String, so a numeric sequence in the JSON arrives as its text form.
 */
package com.telsanex.networkmodule.bean.coordinator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Images implements Serializable {
    @SerializedName("imageName")
    String imageName;
    @SerializedName("imageSeq")
    String imageSeq;
    @SerializedName("imageUrl")
    String imageUrl;

    public String getImageName() {
        return imageName;
    }

    public String getImageSeq() {
        return imageSeq;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageSeq(String imageSeq) {
        this.imageSeq = imageSeq;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
