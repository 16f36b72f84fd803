/*
 * A single device command mapped from JSON by Gson and passed between Android components as a
 * Parcelable. It carries a label, an action and a value. The public no-arg constructor and the
 * setters let code build or edit a command by hand. The Parcel constructor and writeToParcel carry
 * the three strings in one fixed order.
 */
package com.telsanex.networkmodule.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One command a device offers: its label, the action and the value sent to run it.
 */
public class DeviceActChild implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("action")
    private String action;
    @SerializedName("value")
    private String value;

    /**
     * Leaves every field null until the setters are called.
     */
    public DeviceActChild() {
    }

    /**
     * Must read name, action, value in the order writeToParcel writes them; any null string stays
     * null after the round trip.
     */
    protected DeviceActChild(Parcel in) {
        name = in.readString();
        action = in.readString();
        value = in.readString();
    }

    public static final Creator<DeviceActChild> CREATOR = new Creator<DeviceActChild>() {
        @Override
        public DeviceActChild createFromParcel(Parcel in) {
            return new DeviceActChild(in);
        }

        @Override
        public DeviceActChild[] newArray(int size) {
            return new DeviceActChild[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here defines the read order in the Parcel constructor.
        dest.writeString(name);
        dest.writeString(action);
        dest.writeString(value);
    }
}
