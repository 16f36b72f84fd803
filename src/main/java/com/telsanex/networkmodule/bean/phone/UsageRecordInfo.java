/*
 * Holds the same four paging figures as PurchaseRecordInfo but for usage records, read under
 * pageInfo by UsageRecordsBody. The values are strings bound to JSON keys named like the fields,
 * so parse them before arithmetic.
 */
package com.telsanex.networkmodule.bean.phone;

public class UsageRecordInfo {

    private String count;
    private String startIndex;
    private String total;
    private String totalPage;

    public String getCount() {
        return count;
    }

    public String getStartIndex() {
        return startIndex;
    }

    public String getTotal() {
        return total;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setStartIndex(String startIndex) {
        this.startIndex = startIndex;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

}
