/*
 * Holds one image entry with a sequence string and its image address.
 */
package com.telsanex.networkmodule.bean.house;

import com.google.gson.annotations.SerializedName;

/**
 * {
 * "seq": "0",
 * "imageUrl": "目录+文件名"
 * }
 */

public class ImageBean {
    private String seq;
    /**
     * Gson maps the JSON key "imageUrl" onto this field, whose name capitalises the letters
     * differently.
     */
    @SerializedName("imageUrl")
    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }

    public String getSeq() {
        return seq;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }
}
