/*
 * Keeps a switch binding as nine independent strings with plain getters and setters, with no
 * parsing or defaults, so any field may be null. It is a Parcelable: writeToParcel emits the
 * fields in a fixed sequence starting with switchNo, and the Parcel constructor reads them back in
 * that same sequence. That sequence differs from the order the fields are declared in.
 */
package com.telsanex.networkmodule.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

public class SwitchBinding implements Parcelable {
    private String actName;
    private String info;
    private String isAutoChange;
    private String name;
    private String remark;
    private String state;
    private String switchAction;
    private String switchNo;
    private String switchNum;

    /**
     * Leaves every field null, so the instance must be populated through the setters.
     */
    public SwitchBinding() {
    }

    public String getActName() {
        return actName;
    }

    public String getInfo() {
        return info;
    }

    public String getIsAutoChange() {
        return isAutoChange;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getState() {
        return state;
    }

    public String getSwitchAction() {
        return switchAction;
    }

    public String getSwitchNo() {
        return switchNo;
    }

    public String getSwitchNum() {
        return switchNum;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsAutoChange(String isAutoChange) {
        this.isAutoChange = isAutoChange;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSwitchAction(String switchAction) {
        this.switchAction = switchAction;
    }

    public void setSwitchNo(String switchNo) {
        this.switchNo = switchNo;
    }

    public void setSwitchNum(String switchNum) {
        this.switchNum = switchNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field is written with writeString, which accepts null, so a null field comes back as
     * null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.switchNo);
        dest.writeString(this.info);
        dest.writeString(this.state);
        dest.writeString(this.remark);
        dest.writeString(this.name);
        dest.writeString(this.switchNum);
        dest.writeString(this.switchAction);
        dest.writeString(this.actName);
        dest.writeString(this.isAutoChange);
    }

    /**
     * Unlike the sibling classes' protected Parcel constructors, this one is public, so other code
     * can rebuild a binding from a Parcel directly. The nine reads must mirror writeToParcel
     * exactly, since one missed or swapped read misaligns every value after it.
     */
    public SwitchBinding(Parcel in) {
        this.switchNo = in.readString();
        this.info = in.readString();
        this.state = in.readString();
        this.remark = in.readString();
        this.name = in.readString();
        this.switchNum = in.readString();
        this.switchAction = in.readString();
        this.actName = in.readString();
        this.isAutoChange = in.readString();
    }

    /**
     * Lets Parcel and typed-list helpers create single instances and arrays of this class.
     */
    public static final Creator<SwitchBinding> CREATOR = new Creator<SwitchBinding>() {
        @Override
        public SwitchBinding createFromParcel(Parcel source) {
            return new SwitchBinding(source);
        }

        @Override
        public SwitchBinding[] newArray(int size) {
            return new SwitchBinding[size];
        }
    };
}
