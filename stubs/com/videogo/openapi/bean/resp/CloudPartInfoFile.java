// Stand-in for the EZVIZ camera SDK's CloudPartInfoFile: one recording segment's times.
package com.videogo.openapi.bean.resp;

public class CloudPartInfoFile {
    private String startTime;
    private String endTime;
    private int position;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
