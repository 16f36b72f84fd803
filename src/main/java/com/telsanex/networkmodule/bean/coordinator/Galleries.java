/*
 * Holds a gallery entry parsed by Gson: a type string, a navigation URL and the list of Images
 * under the JSON key images, each field bound to its SerializedName key.
 */
package com.telsanex.networkmodule.bean.coordinator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Galleries implements Serializable {
    @SerializedName("type")
    String type;
    /**
     * Stays null if the JSON has no images key.
     */
    @SerializedName("images")
    List<Images> mImagesList;
    @SerializedName("navigateUrl")
    String navigateUrl;

    public List<Images> getImagesList() {
        return mImagesList;
    }

    public String getNavigateUrl() {
        return navigateUrl;
    }

    public String getType() {
        return type;
    }

    public void setImagesList(List<Images> imagesList) {
        mImagesList = imagesList;
    }

    public void setNavigateUrl() {
        this.navigateUrl = navigateUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
