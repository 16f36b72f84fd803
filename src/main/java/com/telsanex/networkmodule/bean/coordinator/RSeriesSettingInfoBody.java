/*
 * Groups the RSeries settings that Gson reads from JSON: a list of feedback options and one
 * night-show setting. As a Parcelable it writes the list first and the nested object second. The
 * Parcel constructor reads them back in that same order and hands each element to its own class's
 * CREATOR.
 */
package com.telsanex.networkmodule.bean.coordinator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RSeriesSettingInfoBody implements Parcelable {

    /**
     * feedbackOptions : [{"deviceNo":"设备no","isUse":0,"subType":"设备subType"}]
     * nightShowSetting : {"showType":"背景灯"}
     */

    @SerializedName("nightShowSetting")
    private RSeriesNightShowSetting nightShowSetting;
    @SerializedName("feedbackOptions")
    private List<RSeriesFeedbackSetting> feedbackOptions;

    protected RSeriesSettingInfoBody(Parcel in) {
        // createTypedArrayList pairs with writeTypedList. A null list is written as length -1 and
        // read back as null rather than as an empty list.
        feedbackOptions = in.createTypedArrayList(RSeriesFeedbackSetting.CREATOR);
        //先用ClassLoader去解析这个对象,再拿去使用
        nightShowSetting = in.readParcelable(RSeriesNightShowSetting.class.getClassLoader());
    }

    public static final Creator<RSeriesSettingInfoBody> CREATOR = new Creator<RSeriesSettingInfoBody>() {
        @Override
        public RSeriesSettingInfoBody createFromParcel(Parcel in) {
            return new RSeriesSettingInfoBody(in);
        }

        @Override
        public RSeriesSettingInfoBody[] newArray(int size) {
            return new RSeriesSettingInfoBody[size];
        }
    };

    public List<RSeriesFeedbackSetting> getFeedbackOptions() {
        return feedbackOptions;
    }

    public RSeriesNightShowSetting getNightShowSetting() {
        return nightShowSetting;
    }

    public void setFeedbackOptions(List<RSeriesFeedbackSetting> feedbackOptions) {
        this.feedbackOptions = feedbackOptions;
    }

    public void setNightShowSetting(RSeriesNightShowSetting nightShowSetting) {
        this.nightShowSetting = nightShowSetting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(feedbackOptions);
        // writeParcelable records the class name before the object, which is why the reader needs
        // a class loader. A null nightShowSetting is read back as null.
        dest.writeParcelable(nightShowSetting, flags);
    }
}
