/*
 * Wraps the package list that Gson reads from the JSON key goodsList.
 */
package com.telsanex.networkmodule.bean.phone;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PhoneBody {

    /**
     * Null when the key is absent, so check before iterating.
     */
    @SerializedName("goodsList")
    private List<PackageInfo> goodsList;

    public List<PackageInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<PackageInfo> goodsList) {
        this.goodsList = goodsList;
    }

}
