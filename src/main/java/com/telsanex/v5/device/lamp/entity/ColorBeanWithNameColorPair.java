/*
 * Wraps one ColorNameRgbPair with its list position, a type value and an optional src integer, and
 * makes the bundle Parcelable so it can travel between components. writeToParcel and the Parcel
 * constructor must keep the same field order: a presence byte, src if present, the nested pair,
 * then position and type. Reordering either side would misread every later field.
 */
package com.telsanex.v5.device.lamp.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 颜色设置的实体,配合ColorNameRgbPair,表示一类调光的数据
 */

public class ColorBeanWithNameColorPair implements Parcelable {

    /**
     * Nullable; its null state is carried through the parcel by a presence byte.
     */
    private Integer src;
    private ColorNameRgbPair colorNameRgbPair;
    private int position;//该实体位置信息
    private int type;

    public ColorBeanWithNameColorPair(ColorNameRgbPair colorNameRgbPair, int position, int type) {
        this.colorNameRgbPair = colorNameRgbPair;
        this.position = position;
        this.type = type;
    }


    public ColorNameRgbPair getColorNameRgbPair() {
        return colorNameRgbPair;
    }

    public ColorBeanWithNameColorPair setColorNameRgbPair(ColorNameRgbPair colorNameRgbPair) {
        this.colorNameRgbPair = colorNameRgbPair;
        return this;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Integer getSrc() {
        return src;
    }

    public void setSrc(Integer src) {
        this.src = src;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null src is written as a single 0 byte with no int, and a present one as 1 followed by
        // its value.
        if (this.src == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.src);
        }
        // The nested pair is written through its own writeToParcel and read back with its class
        // loader below.
        dest.writeParcelable(this.colorNameRgbPair, flags);
        dest.writeInt(this.position);
        dest.writeInt(this.type);
    }


    protected ColorBeanWithNameColorPair(Parcel in) {
        if (in.readByte() == 0) {
            src = null;
        } else {
            src = in.readInt();
        }
        this.colorNameRgbPair = in.readParcelable(ColorNameRgbPair.class.getClassLoader());
        this.position = in.readInt();
        this.type = in.readInt();
    }

    /**
     * Android looks up this static field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ColorBeanWithNameColorPair> CREATOR = new Parcelable.Creator<ColorBeanWithNameColorPair>() {
        @Override
        public ColorBeanWithNameColorPair createFromParcel(Parcel source) {
            return new ColorBeanWithNameColorPair(source);
        }

        @Override
        public ColorBeanWithNameColorPair[] newArray(int size) {
            return new ColorBeanWithNameColorPair[size];
        }
    };
}
