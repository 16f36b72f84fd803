/*
 * Holds one phone contact for SMS linkage as a phone number, a display name and an item number
 * kept as a string. It can be passed between Android components as a Parcelable, and it sorts by
 * the item number's value. writeToParcel and the Parcel constructor must keep the same phone,
 * name, seq order. compareTo uses parseSeq so that ordering goes by number rather than by text.
 */
package com.telsanex.networkmodule.bean.linkage;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class Contacts implements Parcelable, Comparable<Contacts> {

    //电话号码
    private String phone;
    //联系人名称(短信联动使用)
    private String name;
    //短信联动项号
    private String seq;

    public Contacts() {
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSeq() {
        return seq;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeString(this.seq);
    }

    public Contacts(String phone, String name, String seq) {
        this.phone = phone;
        this.name = name;
        this.seq = seq;
    }

    @Override
    public int compareTo(@NonNull Contacts o) {
        // An empty, null or non-numeric seq sorts before any numeric one, and such entries
        // compare equal to each other.
        Integer a = parseSeq(seq);
        Integer b = parseSeq(o.seq);
        if (a == null || b == null){
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }

    private static Integer parseSeq(String s) {
        if (s == null) {
            return null;
        }
        // Integer.valueOf throws NumberFormatException on an empty string, a sign-only string or a
        // value past int range, so all of these fall back to null like a missing seq. Example: "2"
        // and "10" parse to 2 and 10, so "2" sorts first, where a text compare would put "10"
        // first.
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    protected Contacts(Parcel in) {
        this.phone = in.readString();
        this.name = in.readString();
        this.seq = in.readString();
    }

    public static final Creator<Contacts> CREATOR = new Creator<Contacts>() {
        @Override
        public Contacts createFromParcel(Parcel source) {
            return new Contacts(source);
        }

        @Override
        public Contacts[] newArray(int size) {
            return new Contacts[size];
        }
    };
}
