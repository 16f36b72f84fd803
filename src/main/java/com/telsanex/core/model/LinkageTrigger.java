/*
 * Represents a whole linkage as delivered by the server: its identifying and status fields, plus
 * the nested lists of LinkageCondition and LinkageExecute records that Gson fills from
 * FLinkageConditions and FLinkageExecutes. Status flags are kept as text. A few getters replace
 * null with a default so callers can compare the result directly.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

/**
 * 联动触发器
 */
public class LinkageTrigger extends SugarRecord implements Serializable {

    @SerializedName("FType")
    String type;

    @SerializedName("FBelongNo")
    String belongNo;

    @SerializedName("FIsHidden")
    String isHidden;

    @SerializedName("FLinkageName")
    String linkageName;

    @SerializedName("FRoomNo")
    String roomNo;

    @SerializedName("FLinkageNo")
    String linkageNo;

    @SerializedName("FIsFired")
    String isFired;

    @SerializedName("FIsUse")
    String isUse;

    @SerializedName("FIsFavorties")
    String isFavorties;

    @SerializedName("FSeq")
    String seq;

    @SerializedName("FPreExeDate")
    String preExeDate;

    /**
     * Neither list gets a default value: the getters return the stored list, which is null when
     * the JSON omitted the key. Because LinkageExecute implements compareTo, the executes list can
     * be sorted by delay.
     */
    @SerializedName("FLinkageConditions")
    List<LinkageCondition> linkageConditions;

    @SerializedName("FLinkageExecutes")
    List<LinkageExecute> linkageExecutes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBelongNo() {
        return belongNo;
    }

    public void setBelongNo(String belongNo) {
        this.belongNo = belongNo;
    }

    public String getIsHidden() {
        return isHidden;
    }

    /**
     * Boolean view of the isHidden text: true only for exactly "1", false for null or anything
     * else. getIsHidden above still returns the raw text.
     */
    public boolean isHidden() {
        return isHidden != null && isHidden.equals("1");
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    /**
     * Null becomes "", so the result can be matched with equals against the linkageNo of a
     * condition or execute.
     */
    public String getLinkageNo() {
        return linkageNo == null ? "" : linkageNo;
    }

    public void setLinkageNo(String linkageNo) {
        this.linkageNo = linkageNo;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getPreExeDate() {
        return preExeDate;
    }

    public void setPreExeDate(String preExeDate) {
        this.preExeDate = preExeDate;
    }

    public String getIsFired() {
        return isFired;
    }

    public void setIsFired(String isFired) {
        this.isFired = isFired;
    }

    /**
     * Null reads as "0", while the field itself stays null.
     */
    public String getIsUse() {
        return isUse == null ? "0" : isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getIsFavorties() {
        return isFavorties;
    }

    public void setIsFavorties(String isFavorties) {
        this.isFavorties = isFavorties;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public List<LinkageExecute> getLinkageExecutes() {
        return linkageExecutes;
    }

    public void setLinkageExecutes(List<LinkageExecute> linkageExecutes) {
        this.linkageExecutes = linkageExecutes;
    }

    public List<LinkageCondition> getLinkageConditions() {
        return linkageConditions;
    }

    public void setLinkageConditions(List<LinkageCondition> linkageConditions) {
        this.linkageConditions = linkageConditions;
    }
}
