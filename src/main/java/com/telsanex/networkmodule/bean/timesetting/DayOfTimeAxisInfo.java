/*
 * Holds one day of the time axis: a weekday label, a date label and the list of TimeAxisInfo
 * entries for that day, and carries them across Android Parcels. The week, the date and then the
 * list are written and read back in that order, and the list is rebuilt through TimeAxisInfo's own
 * Creator.
 */
package com.telsanex.networkmodule.bean.timesetting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DayOfTimeAxisInfo implements Parcelable {

    /**
     * 星期
     */
    private String week;
    /**
     * 日期
     */
    private String date;

    /**
     * Entries for this day. A null list is written as a null marker by writeTypedList, so the
     * Parcel constructor restores null, not an empty list.
     */
    private List<TimeAxisInfo> timeAxisInfoes;

    public String getDate() {
        return date;
    }

    public List<TimeAxisInfo> getTimeAxisInfoes() {
        return timeAxisInfoes;
    }

    public String getWeek() {
        return week;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimeAxisInfoes(List<TimeAxisInfo> timeAxisInfoes) {
        this.timeAxisInfoes = timeAxisInfoes;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public DayOfTimeAxisInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.week);
        dest.writeString(this.date);
        dest.writeTypedList(this.timeAxisInfoes);
    }

    protected DayOfTimeAxisInfo(Parcel in) {
        // Reads in the same order writeToParcel writes. Swapping these two readString calls would
        // put the week text into date.
        this.week = in.readString();
        this.date = in.readString();
        this.timeAxisInfoes = in.createTypedArrayList(TimeAxisInfo.CREATOR);
    }

    public static final Creator<DayOfTimeAxisInfo> CREATOR = new Creator<DayOfTimeAxisInfo>() {
        @Override
        public DayOfTimeAxisInfo createFromParcel(Parcel source) {
            return new DayOfTimeAxisInfo(source);
        }

        @Override
        public DayOfTimeAxisInfo[] newArray(int size) {
            return new DayOfTimeAxisInfo[size];
        }
    };
}
