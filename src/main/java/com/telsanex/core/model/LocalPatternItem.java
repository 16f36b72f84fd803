/*
 * A step of a local pattern, parsed from JSON together with its list of Devact choices and stored
 * as a Sugar ORM row without that list. The helpers translate between the texts shown for a choice
 * and the keys kept in action and value. getDevActValues lists the first-level texts,
 * getDevActValuesIndex finds the position of the current action, and getDevActKey turns a picked
 * text back into a key. The three child methods do the same for the children of one Devact.
 * compareTo sorts steps by delay.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One device step of a local pattern. action holds the key of the chosen first-level Devact and,
 * for multi-level devices (isMulti "2"), value the key of the chosen child.
 */
public class LocalPatternItem extends SugarRecord implements Serializable, Comparable<LocalPatternItem> {
    @SerializedName("FLPatternItemNo")
    String patternItemNo;
    @SerializedName("FLPatternNo")
    String patternNo;
    @SerializedName("FType")
    String type;
    @SerializedName("FTypeNo")
    String typeNo;
    @SerializedName("FDeviceNo")
    String deviceNo;
    @SerializedName("FName")
    String name;
    @SerializedName("FViewType")
    String viewType;
    @SerializedName("FImage")
    String image;
    @SerializedName("FIsCustomImage")
    String isCustomImage;
    /**
     * The JSON key is spelled "FIsMuti", while the field is isMulti.
     */
    @SerializedName("FIsMuti")
    String isMulti;
    @SerializedName("FKeyNum")
    String keyNum;
    @SerializedName("FAction")
    String action;
    @SerializedName("FValue")
    String value;
    @SerializedName("FDelayTime")
    String delayTime;
    @SerializedName("FActName")
    String actName;
    @Ignore
    @SerializedName("devacts")
    List<Devact> devacts;

    public String getPatternItemNo() {
        return patternItemNo;
    }

    public String getPatternNo() {
        return patternNo;
    }

    public void setPatternNo(String patternNo) {
        this.patternNo = patternNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getName() {
        return name;
    }

    public String getViewType() {
        return viewType;
    }

    public String getImage() {
        return image;
    }

    public String getIsMulti() {
        return isMulti;
    }

    public String getKeyNum() {
        return keyNum;
    }

    public void setKeyNum(String keyNum) {
        this.keyNum = keyNum;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public List<Devact> getDevacts() {
        return devacts;
    }

    public boolean isCustomImage() {
        return "1".equals(isCustomImage);
    }

    public int getActionInt() {
        // Throws NumberFormatException when action is null or not an integer; "2" gives 2, but ""
        // throws.
        return Integer.parseInt(action);
    }

    public ArrayList<String> getDevActValues() {
        ArrayList<String> list = new ArrayList<String>();
        // A null devacts list gives an empty list rather than an error.
        if (devacts != null) {
            for (Devact devact : devacts) {
                list.add(devact.getValue());
            }
        }
        return list;
    }

    /**
     * The position of the devact whose key is the current action, 0 when none matches.
     */
    public int getDevActValuesIndex() {
        // Needs devacts to be set, and every devact must have a non-null key. With keys
        // "1","2","3" and action "2" the result is 1. A miss also returns 0, the same result as a
        // match on the first entry.
        for (int index = 0; index < devacts.size(); index++) {
            if (devacts.get(index).getKey().equals(action)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * The key of the devact shown as act, "0" when none has that value.
     */
    public String getDevActKey(String act) {
        // Needs devacts to be set. The first devact whose value equals act wins, so duplicate
        // texts always resolve to the earlier key.
        for (Devact devact : devacts) {
            if (devact.getValue().equals(act)) {
                return devact.getKey();
            }
        }
        return "0";
    }

    public ArrayList<String> getDevActChildValues(Devact devact) {
        ArrayList<String> list = new ArrayList<String>();
        // Null children give an empty list.
        if (devact.getChildren() != null) {
            for (DevActChild child : devact.getChildren()) {
                list.add(child.getValue());
            }
        }
        return list;
    }

    public int getDevActChildValuesIndex(Devact devact, String act) {
        // index counts the children as the loop walks them, so on a match it equals that child's
        // position. With children "Low","High" and act "High" the result is 1, while a miss or
        // null children give 0.
        int index = 0;
        if (devact.getChildren() != null) {
            for (DevActChild child : devact.getChildren()) {
                if (child.getValue().equals(act)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    public String getDevActChildKey(Devact devact, String act) {
        if (devact.getChildren() != null) {
            for (DevActChild child : devact.getChildren()) {
                // Matching is on the exact, case-sensitive value text, and a child with a null
                // value throws.
                if (child.getValue().equals(act)) {
                    return child.getKey();
                }
            }
        }
        return "0";
    }

    /**
     * Orders steps by their delay, compared as numbers, as PatternItem does.
     */
    @Override
    public int compareTo(LocalPatternItem another) {
        // Both delays are parsed as integers, so "10" sorts after "9", where string order would
        // put it first. A null or non-numeric delay on either side throws NumberFormatException.
        return Integer.valueOf(delayTime).compareTo(Integer.valueOf(another.delayTime));
    }
}
