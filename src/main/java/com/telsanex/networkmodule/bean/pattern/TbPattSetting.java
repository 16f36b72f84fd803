/*
 * Holds one pattern's settings as a greenDAO entity row, with every flag and count stored as a
 * string. The boolean helpers count only the exact string "1" as true and treat null or any other
 * value as false, while isVisible instead requires exactly "0". getShareState and getIsHaveBIShare
 * substitute "0" for null, so isSharingPattern and isSharedPattern can compare strings without
 * null checks.
 */
package com.telsanex.networkmodule.bean.pattern;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TbPattSetting {

  /**
   * greenDAO assigns the next auto-increment key on insert when this is null.
   */
  @Id(autoincrement = true)
  private Long id;

  private String patternNo;

  //拥有设备的数量
  private String devicesNum;

  //是否隐藏
  private String isHidden;

  //是否收藏
  private String isFavorties;

  //是否开启密码锁
  private String isUsePasswordLock;

  //是否有时间设置
  private String isHaveTimeSetting;

  //是否有打开关闭设备的设置
  private String isHaveSwitchSetting;

  //关联的情景  个数
  private String linkagesNum;

  //是否开启了请求信标云服务
  private String isHaveBIShare;

  //分享的状态
  //0: 没有分享或者是完成了分享
  //1：正在分享
  //2：别人分享的
  private String shareState = "0";

  /**
   * A null column is reported as "0", though the setter can still store null.
   */
  public String getIsHaveBIShare() {
    return isHaveBIShare==null?"0":isHaveBIShare;
  }

  public void setIsHaveBIShare(String isHaveBIShare) {
    this.isHaveBIShare = isHaveBIShare;
  }

  public TbPattSetting() {

  }


  /**
   * The shareState passed here replaces the "0" default, even when it is null, which getShareState
   * then reports as "0".
   */
  public TbPattSetting(Long id, String patternNo, String devicesNum, String isHidden, String isFavorties, String isUsePasswordLock, String isHaveTimeSetting, String isHaveSwitchSetting, String linkagesNum, String isHaveBIShare, String shareState) {
    this.id = id;
    this.patternNo = patternNo;
    this.devicesNum = devicesNum;
    this.isHidden = isHidden;
    this.isFavorties = isFavorties;
    this.isUsePasswordLock = isUsePasswordLock;
    this.isHaveTimeSetting = isHaveTimeSetting;
    this.isHaveSwitchSetting = isHaveSwitchSetting;
    this.linkagesNum = linkagesNum;
    this.isHaveBIShare = isHaveBIShare;
    this.shareState = shareState;
  }

  /**
   * Null, empty or non-numeric text such as "abc" makes Integer.valueOf throw, and the catch turns
   * that into 0; "3" gives 3.
   */
  public int getDevicesNumInt() {
    try {
      return Integer.valueOf(devicesNum);
    } catch (Exception e) {
      return 0;
    }
  }

  public Long getId() {
    return this.id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getPatternNo() {
    return this.patternNo;
  }

  public void setPatternNo(String patternNo) {
    this.patternNo = patternNo;
  }

  public String getDevicesNum() {
    return this.devicesNum;
  }

  public void setDevicesNum(String devicesNum) {
    this.devicesNum = devicesNum;
  }

  public String getIsHidden() {
    return this.isHidden;
  }

  public void setIsHidden(String isHidden) {
    this.isHidden = isHidden;
  }


  public String getIsFavorties() {
    return this.isFavorties;
  }

  public void setIsFavorties(String isFavorties) {
    this.isFavorties = isFavorties;
  }

  /**
   * Only "1" means locked, so null, "0" or "true" all give false.
   */
  public boolean isPasswordLock() {
    return isUsePasswordLock != null && isUsePasswordLock.equals("1");
  }

  /**
   * Writes exactly "1" or "0", the form isPasswordLock reads back.
   */
  public void setIsPasswordLock(boolean isPasswordLock) {
    this.isUsePasswordLock = isPasswordLock ? "1" : "0";
  }

  public String getIsUsePasswordLock() {
    return this.isUsePasswordLock;
  }

  public void setIsUsePasswordLock(String isUsePasswordLock) {
    this.isUsePasswordLock = isUsePasswordLock;
  }

  public boolean isHaveTimeSetting() {
    return isHaveTimeSetting != null && isHaveTimeSetting.equals("1");
  }

  public String getIsHaveTimeSetting() {
    return this.isHaveTimeSetting;
  }

  public void setIsHaveTimeSetting(String isHaveTimeSetting) {
    this.isHaveTimeSetting = isHaveTimeSetting;
  }

  /**
   * Reads the raw field, so null gives false, consistent with getIsHaveBIShare reporting "0".
   */
  public boolean isHaveBIShare() {
    return isHaveBIShare != null && isHaveBIShare.equals("1");
  }

  public String getIsHaveSwitchSetting() {
    return this.isHaveSwitchSetting;
  }

  public void setIsHaveSwitchSetting(String isHaveSwitchSetting) {
    this.isHaveSwitchSetting = isHaveSwitchSetting;
  }

  public String getLinkagesNum() {
    return this.linkagesNum;
  }

  public void setLinkagesNum(String linkagesNum) {
    this.linkagesNum = linkagesNum;
  }

  public void setShareState(String shareState) {
    this.shareState = shareState;
  }

  public String getShareState() {
    return shareState == null ? "0" : shareState;
  }

  /**
   * True for shareState "1" or for isHaveBIShare "1"; for example, shareState "0" with
   * isHaveBIShare "1" still gives true.
   */
  public boolean isSharingPattern() {
    return getShareState().equals("1") || isHaveBIShare();
  }

  public boolean isSharedPattern() {
    return getShareState().equals("2");
  }

  /**
   * An unset isHidden (null) counts as not visible, the same as "1".
   */
  public boolean isVisible() {
    return isHidden != null && isHidden.equals("0");
  }
}
