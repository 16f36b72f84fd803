/*
 * Plain data holder for one manufacturer entry: a number, name, image path, description, website,
 * storage name and support flag, all kept as text next to a terminal sequence and an id, with no
 * logic beyond field access.
 */
package com.telsanex.networkmodule.bean.coordinator;

public class TbManufacturer {
    private Long id;
    /*终端序列号*/
    private String terminalSequence;
    /*厂家No*/
    private String no;
    /*厂家名称*/
    private String name;
    /*厂家图片路径*/
    private String imageURL;
    /*厂家描述*/
    private String describe;
    /*厂家官网*/
    private String website;
    /*厂家存储平面图名称*/
    private String storageName;
    /*是否支持*/
    private String isRestriction;

    /**
     * Arguments follow the field order; the no-argument constructor below leaves every field null
     * instead.
     */
    public TbManufacturer(Long id, String terminalSequence, String no, String name,
            String imageURL, String describe, String website, String storageName,
            String isRestriction) {
        this.id = id;
        this.terminalSequence = terminalSequence;
        this.no = no;
        this.name = name;
        this.imageURL = imageURL;
        this.describe = describe;
        this.website = website;
        this.storageName = storageName;
        this.isRestriction = isRestriction;
    }

    /**
     * Every field starts null.
     */
    public TbManufacturer() {
    }

    public String getDescribe() {
        return describe;
    }

    public Long getId() {
        return id;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * Returned as raw text, null when never set; no boolean reading is offered here.
     */
    public String getIsRestriction() {
        return isRestriction;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getStorageName() {
        return storageName;
    }

    public String getTerminalSequence() {
        return terminalSequence;
    }

    public String getWebsite() {
        return website;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setIsRestriction(String isRestriction) {
        this.isRestriction = isRestriction;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Any text is accepted, null included, with no format check.
     */
    public void setNo(String no) {
        this.no = no;
    }

    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
