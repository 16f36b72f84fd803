/*
 * Holds one linkage entry, read by Gson from JSON and kept Serializable, with its condition list,
 * its execute list and its identifiers and flags. Helper methods check whether the conditions or
 * executes are empty or only a single placeholder with no type, find "M" executes with blank
 * messages, and compute an error code from the conditions' relation values. compareTo orders
 * entries by orderNo read as a whole number.
 */
package com.telsanex.networkmodule.bean.linkage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Summary:关联买家秀单项
 */

public class LinkageSCs implements Serializable, Comparable<LinkageSCs> {

    @SerializedName("conditions")
    private List<LinkageCondition> conditions;
    @SerializedName("executes")
    private List<LinkageExecute> executes;
    @SerializedName("isUse")
    private String isUse;
    @SerializedName("linkageNo")
    private String linkageNo;
    @SerializedName("linkageSCNo")
    private String linkageSCNo;
    @SerializedName("name")
    private String name;
    @SerializedName("orderNo")
    private String orderNo;
    /**
     * Has no SerializedName, so Gson still maps it under its own field name.
     */
    private String isExpand;

    public LinkageSCs() {

    }

    public List<LinkageCondition> getConditions() {
        return conditions;
    }

    /**
     * Counts the conditions that have a non-null original relation and a relation of "0", and
     * returns -1 only when exactly one condition matches. For example, zero or two matches give 1,
     * and a null condition list gives 1.
     */
    public int getErrorCode() {
        int count = 0;
        List<LinkageCondition> linkageConditions = conditions;
        if (linkageConditions != null) {
            for (LinkageCondition linkageCondition : linkageConditions) {
                if (linkageCondition.getRelationOriginal() != null && linkageCondition.getRelation().equals("0")) {
                    ++count;
                }
            }
        }
        return count == 1 ? -1 : 1;
    }

    public List<LinkageExecute> getExecutes() {
        return executes;
    }

    public String getIsExpand() {
        return isExpand;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getLinkageNo() {
        return linkageNo;
    }

    /**
     * 修改关联时，关联买家秀id
     */
    public String getLinkageSCNo() {
        return linkageSCNo;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Calls size() on executes directly, so the list must be set first. Returns true at the first
     * execute whose type is "M" and whose message is null or only whitespace, for example "  ".
     */
    public boolean hasEmptyMessages() {
        if (executes.size() > 0) {
            for (LinkageExecute execute : executes) {
                if (execute.getType() != null && execute.getType().equals("M")) {
                    if (execute.getMessage() == null || execute.getMessage().trim().isEmpty()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 条件是否为空
     */
    public boolean isConditionEmpty() {
        // Counts as empty when the list is null or has no items, or when it holds just one
        // condition whose type is null or empty. Two conditions with blank types are not empty.
        if (conditions == null || conditions.size() == 0 || (conditions.size() == 1 && (conditions.get(0).getType() == null || conditions.get(0).getType().isEmpty()))) {
            return true;
        }
        return false;
    }

    public boolean isExecuteEmpty() {
        // Uses the same rule as isConditionEmpty, but executes must be non-null, because size() is
        // called without a null check.
        if (executes.size() == 0 || executes.size() == 1 && (executes.get(0).getType() == null || executes.get(0).getType().isEmpty())) {
            return true;
        }
        return false;
    }

    public void setConditions(List<LinkageCondition> conditions) {
        this.conditions = conditions;
    }

    public void setExecutes(List<LinkageExecute> executes) {
        this.executes = executes;
    }

    public void setIsExpand(String isExpand) {
        this.isExpand = isExpand;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setLinkageNo(String linkageNo) {
        this.linkageNo = linkageNo;
    }

    public void setLinkageSCNo(String linkageSCNo) {
        this.linkageSCNo = linkageSCNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Parses both orderNo values as integers, so "2" sorts before "10"; both must hold numeric
     * text.
     */
    @Override
    public int compareTo(LinkageSCs another) {
        Integer min = Integer.valueOf(this.orderNo);
        Integer max = Integer.valueOf(another.orderNo);
        return min.compareTo(max);
    }
}
