/*
 * Holds an mmID and an invite text and moves them between Android components as a Parcel.
 * writeToParcel writes the two strings, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package com.telsanex.networkmodule.bean.member;

import android.os.Parcel;
import android.os.Parcelable;

public class InviteMembers implements Parcelable {

    private String mmID;
    private String inviteInfo;

    public InviteMembers() {
    }

    public String getInviteInfo() {
        return inviteInfo;
    }

    public String getMmID() {
        return mmID;
    }

    public void setInviteInfo(String inviteInfo) {
        this.inviteInfo = inviteInfo;
    }

    public void setMmID(String mmID) {
        this.mmID = mmID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is mmID then inviteInfo. The Parcel constructor must read in this exact order,
     * or the two fields come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mmID);
        dest.writeString(this.inviteInfo);
    }

    protected InviteMembers(Parcel in) {
        this.mmID = in.readString();
        this.inviteInfo = in.readString();
    }

    public static final Creator<InviteMembers> CREATOR = new Creator<InviteMembers>() {
        @Override
        public InviteMembers createFromParcel(Parcel source) {
            return new InviteMembers(source);
        }

        @Override
        public InviteMembers[] newArray(int size) {
            return new InviteMembers[size];
        }
    };
}
