/*
 * Wraps a HashMap from String to DeviceCmdsResult so it can travel in a Parcel. writeToParcel
 * stores the map with writeMap, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.telsanex.v5.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;

import java.util.HashMap;

/**
 * 用来序列化可以支持parcel传递序列化的自定义类
 */

public class ParcelableMap implements Parcelable {
    private HashMap map;
    public HashMap<String,DeviceCmdsResult> getMap() {
        return map;
    }

    public void setMap(HashMap<String,DeviceCmdsResult> map) {
        this.map = map;
    }


    public ParcelableMap(Parcel in) {
        // Reads back the single writeMap from writeToParcel, using DeviceCmdsResult's class loader
        // so those values can be recreated.
        map = in.readHashMap(DeviceCmdsResult.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(map);
    }

    public static final Creator<ParcelableMap> CREATOR =new Creator<ParcelableMap>() {
        @Override
        public ParcelableMap createFromParcel(Parcel in) {
            return new ParcelableMap(in);
        }

        @Override
        public ParcelableMap[] newArray(int size) {
            return new ParcelableMap[size];
        }
    };
}
