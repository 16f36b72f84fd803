/*
 * Holds the paging figures that arrive under the pageInfo key of a purchase records response, all
 * as strings that callers must parse before any page arithmetic.
 */
package com.telsanex.networkmodule.bean.phone;

public class PurchaseRecordInfo {

    /**
     * 数据量
     */
    private String count;
    /**
     * 开始位
     */
    private String startIndex;
    /**
     * 总数据量
     */
    private String total;
    /**
     * 页数
     */
    private String totalPage;

    public String getCount() {
        return count;
    }

    /**
     * Kept as text; turning it into a number for a next request is up to the caller.
     */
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
