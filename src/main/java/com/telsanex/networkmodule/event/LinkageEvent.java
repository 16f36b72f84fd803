/*
 * Wraps one linkage number, set at construction and read back through getlinkageNo.
 */
package com.telsanex.networkmodule.event;

public class LinkageEvent {
    private String linkageNo;

    public LinkageEvent(String linkageNo) {
        this.linkageNo = linkageNo;
    }

    public String getlinkageNo() {
        return linkageNo;
    }
}
