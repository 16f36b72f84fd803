/*
 * A Gson- and Parcel-mapped group of device commands: a key, a name and a list of DeviceActChild
 * entries. Instances come from JSON or from a Parcel, since neither constructor takes values.
 * getFlatChildActKey treats the children of a list of acts as one flat sequence and maps a
 * position in it back to the owning act's key.
 */
package com.telsanex.networkmodule.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of device commands (a key or function) with the commands it holds.
 */
public class DeviceAct implements Parcelable {

    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;
    @SerializedName("children")
    private List<DeviceActChild> children;

    /**
     * Reads the fields in the order writeToParcel writes them (key, name, children); changing one
     * order without the other mixes the fields up.
     */
    protected DeviceAct(Parcel in) {
        key = in.readString();
        name = in.readString();
        children = in.createTypedArrayList(DeviceActChild.CREATOR);
    }

    /**
     * Lets Android rebuild DeviceAct objects and arrays of them from a Parcel.
     */
    public static final Creator<DeviceAct> CREATOR = new Creator<DeviceAct>() {
        @Override
        public DeviceAct createFromParcel(Parcel in) {
            return new DeviceAct(in);
        }

        @Override
        public DeviceAct[] newArray(int size) {
            return new DeviceAct[size];
        }
    };

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public List<DeviceActChild> getChildren() {
        return children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeTypedList(children);
    }

    /** The key of the act whose children hold index, counting all acts' children in order. */
    public static String getFlatChildActKey(List<DeviceAct> devacts, int index) {
        // Walks the acts, subtracting each act's child count until index falls inside one. For
        // example, with acts of 2 and 3 children, index 3 skips the first act (3 − 2 = 1) and
        // returns the second key. An index past the total, or an empty list, gives "". A negative
        // index returns the first key, and an act with null children throws NullPointerException.
        for (DeviceAct deviceAct : devacts) {
            int size = deviceAct.getChildren().size();
            if (index < size) {
                return deviceAct.getKey();
            }
            index -= size;
        }
        return "";
    }
}
