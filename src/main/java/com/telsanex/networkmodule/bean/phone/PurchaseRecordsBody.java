/*
 * Maps a purchase records response: paging data from pageInfo and entries from data.
 */
package com.telsanex.networkmodule.bean.phone;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseRecordsBody {

    @SerializedName("pageInfo")
    private PurchaseRecordInfo purchaseRecordInfo;


    public PurchaseRecordInfo getPurchaseRecordInfo() {
        return purchaseRecordInfo;
    }

    @SerializedName("data")
    private List<PurchaseRecordData> data;

    public List<PurchaseRecordData> getRecordsList() {
        return data;
    }

    public void setPurchaseRecordInfo(PurchaseRecordInfo purchaseRecordInfo) {
        this.purchaseRecordInfo = purchaseRecordInfo;
    }

    public void setRecordsList(List<PurchaseRecordData> recordsList) {
        this.data = recordsList;
    }

}
