/*
 * Holds a per-device open-time setting: a nullable Long id plus string fields for the device
 * number, lotNo, lot and a use flag. getLot substitutes "0" for a missing value, isUse tests for
 * "1", and the full constructor sets every field at once. Parcel has no direct nullable long, so
 * writeToParcel writes the id behind a presence byte, ahead of the strings.
 */
package com.telsanex.networkmodule.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

public class TbDevLongestOpenTime implements Parcelable {

  private Long id;

  /**
   * 设备编号
   */
  private String deviceNo;

  private String lotNo;

  /**
   * 开启时间
   */
  private String lot;

  /**
   * 是否使用   1：使用
   */
  private String isUse;

  public TbDevLongestOpenTime(Long id, String deviceNo, String lotNo, String lot,
          String isUse) {
    this.id = id;
    this.deviceNo = deviceNo;
    this.lotNo = lotNo;
    this.lot = lot;
    this.isUse = isUse;
  }

  public TbDevLongestOpenTime() {
  }

  public String getDeviceNo() {
    return deviceNo;
  }

  public Long getId() {
    return id;
  }

  public String getIsUse() {
    return isUse;
  }

  /**
   * For example, null or "" returns "0" and "30" is returned unchanged. The field itself is never
   * modified here.
   */
  public String getLot() {
    if (lot != null && !lot.isEmpty()) {
      return lot;
    } else {
      return "0";
    }
  }

  public String getLotNo() {
    return lotNo;
  }

  public boolean isUse() {
    if (isUse != null && isUse.equals("1")) {
      return true;
    } else {
      return false;
    }
  }

  public void setDeviceNo(String deviceNo) {
    this.deviceNo = deviceNo;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setIsUse(String isUse) {
    this.isUse = isUse;
  }

  public void setLot(String lot) {
    this.lot = lot;
  }

  public void setLotNo(String lotNo) {
    this.lotNo = lotNo;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Byte 0 marks a null id, with no long following it. Byte 1 is followed by the id value, so id
    // 7 writes 1 and then 7.
    if (this.id == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(this.id);
    }
    dest.writeString(this.deviceNo);
    dest.writeString(this.lotNo);
    dest.writeString(this.lot);
    dest.writeString(this.isUse);
  }

  protected TbDevLongestOpenTime(Parcel in) {
    // Must consume the marker byte before anything else, so that the string reads that follow line
    // up with what writeToParcel wrote.
    if (in.readByte() == 0) {
      this.id = null;
    } else {
      this.id = in.readLong();
    }
    this.deviceNo = in.readString();
    this.lotNo = in.readString();
    this.lot = in.readString();
    this.isUse = in.readString();
  }

  public static final Creator<TbDevLongestOpenTime> CREATOR = new Creator<TbDevLongestOpenTime>() {
    @Override
    public TbDevLongestOpenTime createFromParcel(Parcel source) {
      return new TbDevLongestOpenTime(source);
    }

    @Override
    public TbDevLongestOpenTime[] newArray(int size) {
      return new TbDevLongestOpenTime[size];
    }
  };
}
