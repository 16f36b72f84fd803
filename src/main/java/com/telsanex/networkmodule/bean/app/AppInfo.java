/*
 * Holder for an app update description, with version, update date, change log, download link,
 * package size and MD5 checksum, each a string set and read through plain accessors; nothing here
 * validates or converts them.
 */
package com.telsanex.networkmodule.bean.app;

public class AppInfo {

    private String version;

    private String updateDate;

    private String updateLog;

    private String downloadLink;

    /**
     * A string, so any unit or format comes from the sender.
     */
    private String packageSize;

    /**
     * Kept as received; no code here compares it with any file.
     */
    private String md5Code;

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getMd5Code() {
        return md5Code;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getVersion() {
        return version;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public void setMd5Code(String md5Code) {
        this.md5Code = md5Code;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
