/*
 * Holds a package balance, made of three strings and a nested detail with times, due date and
 * try-call count, and moves it between Android components as Parcels. Each class writes its fields
 * in writeToParcel and reads them back in its Parcel constructor, which Android reaches through
 * CREATOR. The outer class hands the nested bean to that bean's own writeToParcel and CREATOR.
 * PackageBalancePropertyConverter also turns these objects into JSON and back, so the field names
 * also serve as stored JSON keys.
 */
package com.telsanex.networkmodule.bean.phone;

import android.os.Parcel;
import android.os.Parcelable;

public class PackageBalance implements Parcelable {

    /**
     * All three are kept as raw strings; nothing here parses or checks them.
     */
    private String isEnable;
    private String isDue;
    private String isUse;
    private BalanceDetailBean balanceDetail;

    /**
     * Reads in exactly the order writeToParcel writes: isEnable, isDue, isUse, then the detail. A
     * Parcel carries no field names, so reordering or adding a field on one side only shifts every
     * later value. Gson never calls this constructor.
     */
    protected PackageBalance(Parcel in) {
        isEnable = in.readString();
        isDue = in.readString();
        isUse = in.readString();
        // The class loader lets the Parcel find BalanceDetailBean's CREATOR; a detail written as
        // null comes back as null.
        balanceDetail = in.readParcelable(BalanceDetailBean.class.getClassLoader());
    }

    /**
     * Android finds this field by name to rebuild instances; Gson skips it because it is static.
     */
    public static final Creator<PackageBalance> CREATOR = new Creator<PackageBalance>() {
        @Override
        public PackageBalance createFromParcel(Parcel in) {
            return new PackageBalance(in);
        }

        @Override
        public PackageBalance[] newArray(int size) {
            return new PackageBalance[size];
        }
    };

    public BalanceDetailBean getBalanceDetail() {
        return balanceDetail;
    }

    public String getIsDue() {
        return isDue;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setBalanceDetail(BalanceDetailBean balanceDetail) {
        this.balanceDetail = balanceDetail;
    }

    public void setIsDue(String isDue) {
        this.isDue = isDue;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isEnable);
        dest.writeString(isDue);
        dest.writeString(isUse);
        // Must stay last to match the read order in the constructor.
        dest.writeParcelable(balanceDetail, flags);
    }


    public static class BalanceDetailBean implements Parcelable {

        private String times;
        private String dueDate;
        private String tryCallCount;


        /**
         * Order is times, dueDate, tryCallCount on both read and write.
         */
        protected BalanceDetailBean(Parcel in) {
            times = in.readString();
            dueDate = in.readString();
            tryCallCount = in.readString();
        }

        public static final Creator<BalanceDetailBean> CREATOR = new Creator<BalanceDetailBean>() {
            @Override
            public BalanceDetailBean createFromParcel(Parcel in) {
                return new BalanceDetailBean(in);
            }

            @Override
            public BalanceDetailBean[] newArray(int size) {
                return new BalanceDetailBean[size];
            }
        };

        public String getDueDate() {
            return dueDate;
        }

        public String getTimes() {
            return times;
        }

        public String getTryCallCount() {
            return tryCallCount;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public void setTryCallCount(String tryCallCount) {
            this.tryCallCount = tryCallCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(times);
            dest.writeString(dueDate);
            dest.writeString(tryCallCount);
        }

    }
}
