/*
 * Wraps a response code and an array of DynamicPicture records as Gson reads them. The
 * constructor, getters and setters only pass the two values through.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class DynamicPictureResult extends SugarRecord implements Serializable {
    @SerializedName("code")
    int code;

    @SerializedName("dynamicPictures")
    DynamicPicture dynamicPictures[];

    /**
     * Stores both arguments as given. The array is not copied.
     */
    public DynamicPictureResult(int code, DynamicPicture[] dynamicPictures) {
        this.code = code;
        this.dynamicPictures = dynamicPictures;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DynamicPicture[] getDynamicPictures() {
        return dynamicPictures;
    }

    public void setDynamicPictures(DynamicPicture[] dynamicPictures) {
        this.dynamicPictures = dynamicPictures;
    }
}
