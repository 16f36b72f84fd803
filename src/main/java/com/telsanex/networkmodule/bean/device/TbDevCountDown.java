/*
 * Models one device countdown with string fields for its number, device, delay, remaining time,
 * execution time and use flag. Derived getters normalize the raw strings: getDelayTime falls back
 * to "0", getRemainedSeconds parses surplus into a long, and isUse tests for "1". The object is
 * stored as JSON by DevCountDownPropertyConverter and is also a Parcelable with a fixed field
 * order.
 */
package com.telsanex.networkmodule.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

public class TbDevCountDown implements Parcelable {

  /**
   * 编号
   */
  private String countDownNo;

  /**
   * 设备编号
   */
  private String deviceNo;

  /**
   * 定时时间
   */
  private String delayTime;

  /**
   * 倒计时时间
   */
  private String surplus;

  /**
   * 执行时间
   */
  private String executeTime;

  /**
   * 是否使用：1：使用
   */
  private String isUse;

  public TbDevCountDown() {
  }

  public String getCountDownNo() {
    return countDownNo;
  }

  public String getDelayTime() {
    if (delayTime != null && !delayTime.isEmpty()) {
      return delayTime;
    } else {
      return "0";
    }
  }

  public String getDeviceNo() {
    return deviceNo;
  }

  public String getExecuteTime() {
    return executeTime;
  }

  public String getIsUse() {
    return isUse;
  }

  /**
   * Returns 0 when surplus is null or empty; otherwise Long.valueOf parses it, so "90" gives 90. A
   * non-numeric or decimal value such as "1.5" throws NumberFormatException to the caller.
   */
  public long getRemainedSeconds() {
    long deviceCount = 0;
    if (surplus != null && !surplus.isEmpty()) {
      deviceCount = Long.valueOf(surplus);
    }
    return deviceCount;
  }

  public String getSurplus() {
    return surplus;
  }

  /**
   * Only the exact string "1" counts as in use, so null, "0" and " 1" all give false.
   */
  public boolean isUse() {
    if (isUse != null && isUse.equals("1")) {
      return true;
    } else {
      return false;
    }
  }

  public void setCountDownNo(String countDownNo) {
    this.countDownNo = countDownNo;
  }

  public void setDelayTime(String delayTime) {
    this.delayTime = delayTime;
  }

  public void setDeviceNo(String deviceNo) {
    this.deviceNo = deviceNo;
  }

  public void setExecuteTime(String executeTime) {
    this.executeTime = executeTime;
  }

  public void setIsUse(String isUse) {
    this.isUse = isUse;
  }

  public void setSurplus(String surplus) {
    this.surplus = surplus;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.countDownNo);
    dest.writeString(this.deviceNo);
    // Writes the raw delayTime rather than the "0" fallback from getDelayTime, so a null delay
    // stays null after the round trip.
    dest.writeString(this.delayTime);
    dest.writeString(this.surplus);
    dest.writeString(this.executeTime);
    dest.writeString(this.isUse);
  }

  protected TbDevCountDown(Parcel in) {
    this.countDownNo = in.readString();
    this.deviceNo = in.readString();
    this.delayTime = in.readString();
    this.surplus = in.readString();
    this.executeTime = in.readString();
    this.isUse = in.readString();
  }

  public static final Creator<TbDevCountDown> CREATOR = new Creator<TbDevCountDown>() {
    @Override
    public TbDevCountDown createFromParcel(Parcel source) {
      return new TbDevCountDown(source);
    }

    @Override
    public TbDevCountDown[] newArray(int size) {
      return new TbDevCountDown[size];
    }
  };
}
