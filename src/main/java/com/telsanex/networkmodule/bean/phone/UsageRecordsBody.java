/*
 * Maps a usage records response, reading paging data from pageInfo and UsageRecordData entries
 * from data.
 */
package com.telsanex.networkmodule.bean.phone;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UsageRecordsBody {

    @SerializedName("pageInfo")
    private UsageRecordInfo usageRecordInfo;

    public UsageRecordInfo getUsageRecordInfo() {
        return usageRecordInfo;
    }

    @SerializedName("data")
    private List<UsageRecordData> data;

    /**
     * Null rather than an empty list when the response has no data key.
     */
    public List<UsageRecordData> getRecordsList() {
        return data;
    }

    public void setUsageRecordInfo(UsageRecordInfo usageRecordInfo) {
        this.usageRecordInfo = usageRecordInfo;
    }

    public void setRecordsList(List<UsageRecordData> recordsList) {
        this.data = recordsList;
    }

}
