/*
 * Keeps a device's options as string flags, where "1" means on, together with a five-character
 * hidden mask, battery and low-power strings and a share state. Boolean accessors interpret the
 * strings, and getShareState and getIsHaveBIShare turn null into "0". isSharedDevice and
 * isSharingDevice build on those accessors. Boolean setter overloads write "1" or "0", while
 * String overloads store the value raw. As a Parcelable, the class writes its nullable id behind a
 * presence byte.
 */
package com.telsanex.networkmodule.bean.device;

import android.os.Parcel;
import android.os.Parcelable;

public class TbDevSetting implements Parcelable {
  private Long id;

  /**
   * 设备编号
   */
  private String deviceNo;

  /**
   * 隐藏设置 11111表示隐藏
   */
  private String hiddenSetting;

  /**
   * 是否有定时设置: 1：有
   */
  private String isHaveTimeSetting;

  /**
   * 是否使用密码锁：1：使用
   */
  private String isUsePasswordLock;

  /**
   * 是否有开关设置：1：有
   */
  private String isHaveSwitchSetting;
  
  /**
   * 是否有联动设置：1：有
   */
  private String isHaveLinkage;

  /**
   * 是否有分享：1：有
   */
  private String isHaveBIShare;

  private String battery;

  /**
   * 是否低电
   */
  private String isPowerLow;

  /**
   * 共享状态 1：分享中 2：共享设备 默认0
   */
  private String shareState = "0";

  /**
   * Leaves every field null except shareState, which starts at "0".
   */
  public TbDevSetting() {
  }

  /**
   * Copies all eleven values as given, so passing null for shareState replaces the "0" default;
   * getShareState still reports "0" in that case.
   */
  public TbDevSetting(Long id, String deviceNo, String hiddenSetting,
          String isHaveTimeSetting, String isUsePasswordLock,
          String isHaveSwitchSetting, String isHaveLinkage, String isHaveBIShare,
          String battery, String isPowerLow, String shareState) {
    this.id = id;
    this.deviceNo = deviceNo;
    this.hiddenSetting = hiddenSetting;
    this.isHaveTimeSetting = isHaveTimeSetting;
    this.isUsePasswordLock = isUsePasswordLock;
    this.isHaveSwitchSetting = isHaveSwitchSetting;
    this.isHaveLinkage = isHaveLinkage;
    this.isHaveBIShare = isHaveBIShare;
    this.battery = battery;
    this.isPowerLow = isPowerLow;
    this.shareState = shareState;
  }

  public String getBattery() {
    return battery;
  }

  public String getDeviceNo() {
    return deviceNo;
  }

  public String getHiddenSetting() {
    return hiddenSetting;
  }

  public Long getId() {
    return id;
  }
  
  /**
   * Maps null to "0"; any other value, including an empty string, is returned as stored.
   */
  public String getIsHaveBIShare() {
    if (isHaveBIShare == null) {
      return "0";
    } else {
      return isHaveBIShare;
    }
  }

  public String getIsHaveLinkage() {
    return isHaveLinkage;
  }
  
  public String getIsHaveSwitchSetting() {
    return isHaveSwitchSetting;
  }

  public String getIsHaveTimeSetting() {
    return isHaveTimeSetting;
  }

  public String getIsPowerLow() {
    return isPowerLow;
  }

  public String getIsUsePasswordLock() {
    return isUsePasswordLock;
  }

  public String getShareState() {
    if (shareState == null) {
      return "0";
    } else {
      return shareState;
    }
  }

  public boolean isHaveBIShare() {
    if (isHaveBIShare != null && isHaveBIShare.equals("1")) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isHaveLinkage() {
    if (isHaveLinkage != null && isHaveLinkage.equals("1")) {
      return true;
    } else {
      return false;
    }
  }
  
  public boolean isHaveSwitchSetting() {
    if (isHaveSwitchSetting != null && isHaveSwitchSetting.equals("1")) {
      return true;
    } else {
      return false;
    }
  }

  public boolean isHaveTimeSetting() {
    if (isHaveTimeSetting != null && isHaveTimeSetting.equals("1")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * True only when hiddenSetting is exactly "11111", so a partial mask such as "11011" gives
   * false. A null mask throws inside the try, where the exception is printed and false is
   * returned.
   */
  public boolean isHidden() {
    boolean isHide = false;
    try {
      if (hiddenSetting.equals("11111")) {
        isHide = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isHide;
  }

  public boolean isPasswordLock() {
    if (isUsePasswordLock != null && isUsePasswordLock.equals("1")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Goes through getShareState, so a null state reads as "0" and yields false. Only "2" counts as
   * a shared device.
   */
  public boolean isSharedDevice() {
    if (getShareState().equals("2")) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * True when the share state is "1" or the separate isHaveBIShare flag is "1". For example, state
   * "2" with the flag "1" gives true here and also true from isSharedDevice.
   */
  public boolean isSharingDevice() {
    if (getShareState().equals("1") || isHaveBIShare()) {
      return true;
    } else {
      return false;
    }
  }

  public void setBattery(String battery) {
    this.battery = battery;
  }

  public void setDeviceNo(String deviceNo) {
    this.deviceNo = deviceNo;
  }

  /**
   * Sets one position of the five-character mask to '1' when val is "1" and to '0' for any other
   * val. A null or wrong-length mask is first reset to "00000", so with a null mask setHidden(2,
   * "1") leaves "00100". An index outside 0 to 4, or a null val, throws inside the try: the
   * exception is printed and the mask stays as it was after the reset.
   */
  public void setHidden(int index, String val) {

    if (this.hiddenSetting == null || this.hiddenSetting.length() != 5) {
      this.hiddenSetting = "00000";
    }

    try {
      StringBuilder hide = new StringBuilder(this.hiddenSetting);
      hide.setCharAt(index, val.equals("1") ? '1' : '0');
      this.hiddenSetting = hide.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setHiddenSetting(String hiddenSetting) {
    this.hiddenSetting = hiddenSetting;
  }

  public void setId(Long id) {
    this.id = id;
  }
  
  /**
   * This boolean overload writes "1" or "0", whereas the String overload stores its argument
   * unchanged, including null.
   */
  public void setIsHaveBIShare(boolean isHaveBIShare) {
    if (isHaveBIShare) {
      this.isHaveBIShare = "1";
    } else {
      this.isHaveBIShare = "0";
    }
  }

  public void setIsHaveBIShare(String isHaveBIShare) {
    this.isHaveBIShare = isHaveBIShare;
  }

  public void setIsHaveLinkage(String isHaveLinkage) {
    this.isHaveLinkage = isHaveLinkage;
  }
  
  public void setIsHaveSwitchSetting(boolean isHaveSwitchSetting) {
    if (isHaveSwitchSetting) {
      this.isHaveSwitchSetting = "1";
    } else {
      this.isHaveSwitchSetting = "0";
    }
  }

  public void setIsHaveSwitchSetting(String isHaveSwitchSetting) {
    this.isHaveSwitchSetting = isHaveSwitchSetting;
  }

  public void setIsHaveTimeSetting(boolean isHaveTimeSetting) {
    if (isHaveTimeSetting) {
      this.isHaveTimeSetting = "1";
    } else {
      this.isHaveTimeSetting = "0";
    }
  }

  public void setIsHaveTimeSetting(String isHaveTimeSetting) {
    this.isHaveTimeSetting = isHaveTimeSetting;
  }

  /**
   * Writes "1" or "0" into isUsePasswordLock, the same field that setIsUsePasswordLock sets raw
   * and that isPasswordLock reads.
   */
  public void setIsPasswordLock(boolean isPasswordLock) {
    if (isPasswordLock) {
      this.isUsePasswordLock = "1";
    } else {
      this.isUsePasswordLock = "0";
    }
  }

  public void setIsPowerLow(String isPowerLow) {
    this.isPowerLow = isPowerLow;
  }

  public void setIsUsePasswordLock(String isUsePasswordLock) {
    this.isUsePasswordLock = isUsePasswordLock;
  }

  public void setShareState(String shareState) {
    this.shareState = shareState;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Uses the same presence-byte scheme as TbDevLongestOpenTime: 0 for a null id, otherwise 1
    // followed by the long.
    if (this.id == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeLong(this.id);
    }
    dest.writeString(this.deviceNo);
    dest.writeString(this.hiddenSetting);
    dest.writeString(this.isHaveTimeSetting);
    dest.writeString(this.isUsePasswordLock);
    dest.writeString(this.isHaveSwitchSetting);
    dest.writeString(this.isHaveLinkage);
    dest.writeString(this.isHaveBIShare);
    dest.writeString(this.battery);
    dest.writeString(this.isPowerLow);
    dest.writeString(this.shareState);
  }

  /**
   * Reads the marker byte, then the ten strings in the exact order writeToParcel wrote them.
   * shareState is read last and overwrites the "0" default, possibly with null.
   */
  protected TbDevSetting(Parcel in) {
    if (in.readByte() == 0) {
      this.id = null;
    } else {
      this.id = in.readLong();
    }
    this.deviceNo = in.readString();
    this.hiddenSetting = in.readString();
    this.isHaveTimeSetting = in.readString();
    this.isUsePasswordLock = in.readString();
    this.isHaveSwitchSetting = in.readString();
    this.isHaveLinkage = in.readString();
    this.isHaveBIShare = in.readString();
    this.battery = in.readString();
    this.isPowerLow = in.readString();
    this.shareState = in.readString();
  }

  public static final Creator<TbDevSetting> CREATOR = new Creator<TbDevSetting>() {
    @Override
    public TbDevSetting createFromParcel(Parcel source) {
      return new TbDevSetting(source);
    }

    @Override
    public TbDevSetting[] newArray(int size) {
      return new TbDevSetting[size];
    }
  };
}
