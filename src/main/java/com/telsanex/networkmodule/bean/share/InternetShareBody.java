/*
 * Response body whose internetShares JSON array Gson turns into a list of InternetShare records.
 */
package com.telsanex.networkmodule.bean.share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InternetShareBody implements Serializable {

    /**
     * The key internetShares differs from the field name, so this annotation does the binding.
     */
    @SerializedName("internetShares")
    private List<InternetShare> internetShareList;

    public List<InternetShare> getInternetShareList() {
        return internetShareList;
    }

    public void setInternetShareList(List<InternetShare> internetShareList) {
        this.internetShareList = internetShareList;
    }
}
