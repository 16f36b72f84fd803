/*
 * Holds a switch-panel binding record of two nullable Long identifiers and nine strings, and moves
 * between Android components as a Parcelable. The full constructor sets every field, while the
 * empty one leaves them all null. The Parcel constructor mirrors writeToParcel field by field, so
 * the two define one wire layout.
 */
package com.telsanex.networkmodule.bean.coordinator;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchPanelBinding implements Parcelable {

    /**
     * These are boxed Longs so that an absent id can be null. Parcel has no nullable long, hence
     * the flag byte used when parcelling them.
     */
    private Long id;
    private Long switchPanelBindingId;

    String spNo;
    String paneltSequence;
    String panelRouteNum;
    String boundType;
    String boundTypeNo;
    String boundTypeValue;
    String boundValue;
    String state;
    String isDirectConnection;

    /**
     * Each argument goes straight into its field with no checks, in the order the fields are
     * declared.
     */
    public SwitchPanelBinding(Long id, Long switchPanelBindingId, String spNo, String paneltSequence,
                              String panelRouteNum, String boundType, String boundTypeNo,
                              String boundTypeValue, String boundValue, String state,
                              String isDirectConnection) {
        this.id = id;
        this.switchPanelBindingId = switchPanelBindingId;
        this.spNo = spNo;
        this.paneltSequence = paneltSequence;
        this.panelRouteNum = panelRouteNum;
        this.boundType = boundType;
        this.boundTypeNo = boundTypeNo;
        this.boundTypeValue = boundTypeValue;
        this.boundValue = boundValue;
        this.state = state;
        this.isDirectConnection = isDirectConnection;
    }

    public SwitchPanelBinding() {
    }

    protected SwitchPanelBinding(Parcel in) {
        // Each Long is preceded by a flag byte: 0 means null and no long follows, and any other
        // value means a long follows. Example: flag 1, then long 42, then flag 0 give id = 42 and
        // switchPanelBindingId = null.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            switchPanelBindingId = null;
        } else {
            switchPanelBindingId = in.readLong();
        }
        // The nine strings follow in declaration order, matching writeToParcel. Inserting a field
        // on one side only would misalign every later read.
        spNo = in.readString();
        paneltSequence = in.readString();
        panelRouteNum = in.readString();
        boundType = in.readString();
        boundTypeNo = in.readString();
        boundTypeValue = in.readString();
        boundValue = in.readString();
        state = in.readString();
        isDirectConnection = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor; newArray gives an array of nulls.
     */
    public static final Creator<SwitchPanelBinding> CREATOR = new Creator<SwitchPanelBinding>() {
        @Override
        public SwitchPanelBinding createFromParcel(Parcel in) {
            return new SwitchPanelBinding(in);
        }

        @Override
        public SwitchPanelBinding[] newArray(int size) {
            return new SwitchPanelBinding[size];
        }
    };

    /**
     * getBundType and setBundType read and write the same boundType field as getBoundType and
     * setBoundType, so each pair sees the other's changes.
     */
    public String getBundType() {
        return boundType;
    }

    public void setBundType(String bundType) {
        this.boundType = bundType;
    }

    public Long getId() {
        return id;
    }

    public Long getSwitchPanelBindingId() {
        return switchPanelBindingId;
    }

    public String getSpNo() {
        return spNo;
    }

    public String getPaneltSequence() {
        return paneltSequence;
    }

    public String getPanelRouteNum() {
        return panelRouteNum;
    }

    public String getBoundType() {
        return boundType;
    }

    public String getIsDirectConnection() {
        return isDirectConnection;
    }

    public String getBoundTypeNo() {
        return boundTypeNo;
    }

    public String getBoundTypeValue() {
        return boundTypeValue;
    }

    public String getBoundValue() {
        return boundValue;
    }

    public String getState() {
        return state;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSwitchPanelBindingId(Long switchPanelBindingId) {
        this.switchPanelBindingId = switchPanelBindingId;
    }

    public void setSpNo(String spNo) {
        this.spNo = spNo;
    }

    public void setPaneltSequence(String paneltSequence) {
        this.paneltSequence = paneltSequence;
    }

    public void setPanelRouteNum(String panelRouteNum) {
        this.panelRouteNum = panelRouteNum;
    }

    public void setBoundType(String boundType) {
        this.boundType = boundType;
    }

    public void setBoundTypeNo(String boundTypeNo) {
        this.boundTypeNo = boundTypeNo;
    }

    public void setBoundTypeValue(String boundTypeValue) {
        this.boundTypeValue = boundTypeValue;
    }

    public void setBoundValue(String boundValue) {
        this.boundValue = boundValue;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setIsDirectConnection(String isDirectConnection) {
        this.isDirectConnection = isDirectConnection;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes flag 0 for null, and otherwise flag 1 plus the value. writeLong(id) unboxes id,
        // so the null check must come first or a null id would throw NullPointerException.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (switchPanelBindingId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(switchPanelBindingId);
        }
        dest.writeString(spNo);
        dest.writeString(paneltSequence);
        dest.writeString(panelRouteNum);
        dest.writeString(boundType);
        dest.writeString(boundTypeNo);
        dest.writeString(boundTypeValue);
        dest.writeString(boundValue);
        dest.writeString(state);
        dest.writeString(isDirectConnection);
    }
}
