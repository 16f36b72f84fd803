/*
 * Describes one pricing time slot: a unit price, a start and end time as "HH:mm" strings, and a
 * sort number. It also carries a show flag that only this object uses. Two pairs of time getters
 * convert between a "24:00" form for display and a "00:00" form, so one slot can end at midnight
 * under either rule.
 */
package com.telsanex.networkmodule.bean.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PowerPriceItem implements Parcelable {
    @SerializedName("unitPrice")
    private String unitPrice;
    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;
    /**
     * Gson keeps this default of 99 when "orderNo" is absent, because the private constructor lets
     * the field initializers run.
     */
    @SerializedName("orderNo")
    private int orderNo = 99;
    /**
     * Starts as true and is changed only through setDetailShow. It is not written to the parcel.
     */
    private boolean isShow = true;

    /**
     * Used by Gson so that the field defaults above apply to deserialized items.
     */
    private PowerPriceItem() {
    }

    /**
     * Leaves unitPrice null, orderNo at 99 and isShow true. endTime must not be null, because the
     * end-time getters call equals on it.
     */
    public PowerPriceItem(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    protected PowerPriceItem(Parcel in) {
        unitPrice = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        orderNo = in.readInt();
    }

    public static final Creator<PowerPriceItem> CREATOR = new Creator<PowerPriceItem>() {
        @Override
        public PowerPriceItem createFromParcel(Parcel in) {
            return new PowerPriceItem(in);
        }

        @Override
        public PowerPriceItem[] newArray(int size) {
            return new PowerPriceItem[size];
        }
    };

    /**
     * Turns a midnight end "00:00" into "24:00", so a slot from 22:00 to 00:00 reads as 22:00 to
     * 24:00. getValidEndTime does the reverse.
     */
    public String getEndTime() {
        if (endTime.equals("00:00")) {
            return "24:00";
        }
        return endTime;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Returns "0" for a missing price, while getUnitPriceText returns "" and isEmptyPrice returns
     * true under the same null-or-empty test.
     */
    public String getUnitPrice() {
        if (unitPrice == null || unitPrice.isEmpty())
            return "0";
        return unitPrice;
    }

    public String getUnitPriceText() {
        if (unitPrice == null || unitPrice.isEmpty())
            return "";
        return unitPrice;
    }

    /**
     * Turns "24:00" back into "00:00", so a value shown as 24:00 is stored in the 00:00 form.
     * getValidStartTime applies the same rule to the start time.
     */
    public String getValidEndTime() {
        if (endTime.equals("24:00")) {
            return "00:00";
        } else {
            return endTime;
        }
    }

    public String getValidStartTime() {
        if (startTime.equals("24:00")) {
            return "00:00";
        } else {
            return startTime;
        }
    }

    public boolean isEmptyPrice() {
        return unitPrice == null || unitPrice.isEmpty();
    }

    public boolean isShow() {
        return isShow;
    }

    public void setDetailShow(boolean show) {
        isShow = show;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes unitPrice, startTime, endTime, then orderNo. This order must match the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitPrice);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeInt(orderNo);
    }
}
