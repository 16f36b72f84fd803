/*
 * Carries one member record (a numeric id, mmID, account, account name, role and memo) through
 * plain getters and setters, and flattens it into an Android Parcel and back. writeToParcel and
 * the Parcel constructor handle the six fields in one fixed order, and CREATOR calls that
 * constructor when a Parcel is unpacked. The six-argument constructor fills every field at once,
 * while the empty one leaves all of them null.
 */
package com.telsanex.networkmodule.bean.member;

import android.os.Parcel;
import android.os.Parcelable;

public class TbMembers implements Parcelable {
    private Long id;
    private String mmID;
    private String memberAccount;
    private String memberAccountName;
    private String role;
    private String memo;

    public TbMembers() {
    }

    public Long getId() {
        return id;
    }

    public String getMemberAccount() {
        return memberAccount;
    }

    public String getMemberAccountName() {
        return memberAccountName;
    }

    public String getMemo() {
        return memo;
    }

    public String getMmID() {
        return mmID;
    }

    public String getRole() {
        return role;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMemberAccount(String memberAccount) {
        this.memberAccount = memberAccount;
    }

    public void setMemberAccountName(String memberAccountName) {
        this.memberAccountName = memberAccountName;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMmID(String mmID) {
        this.mmID = mmID;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong unboxes id, so id must be set before parceling. A null id throws
        // NullPointerException here, before any other field is written.
        dest.writeLong(this.id);
        dest.writeString(this.mmID);
        dest.writeString(this.memberAccount);
        dest.writeString(this.memberAccountName);
        dest.writeString(this.role);
        dest.writeString(this.memo);
    }

    protected TbMembers(Parcel in) {
        // readLong always yields a number, so after unparceling id is never null. The fields are
        // read in the same order they were written.
        this.id = in.readLong();
        this.mmID = in.readString();
        this.memberAccount = in.readString();
        this.memberAccountName = in.readString();
        this.role = in.readString();
        this.memo = in.readString();
    }

    public static final Creator<TbMembers> CREATOR = new Creator<TbMembers>() {
        @Override
        public TbMembers createFromParcel(Parcel source) {
            return new TbMembers(source);
        }

        @Override
        public TbMembers[] newArray(int size) {
            return new TbMembers[size];
        }
    };

    /**
     * Sets all six fields straight from the arguments with no checks, so any null passed in is
     * kept as given.
     */
    public TbMembers(Long id, String mmID, String memberAccount, String memberAccountName, String role, String memo) {
        this.id = id;
        this.mmID = mmID;
        this.memberAccount = memberAccount;
        this.memberAccountName = memberAccountName;
        this.role = role;
        this.memo = memo;
    }
}
