/*
 * Stores per-pattern counts as strings in a greenDAO entity row and adds three share counts into
 * one total. getTotalShareNum sums shareAppNum and beaconShareNum, each reported as "0" when null,
 * with getTotalInternetShareNum, which reads internetShareNum in the form "1:1|2:2" and adds the
 * number after each colon.
 */
package com.telsanex.networkmodule.bean.pattern;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TbPatternSetting {

  @Id(autoincrement = true)
  private Long id;

  private String patternNo;

  //拥有设备的数量
  private String devicesNum;

  //是否隐藏
  private String isHidden;

  //是否有时间设置
  private String timeSettingNum;

  //是否有打开关闭设备的设置
  private String switchSettingNum;

  //关联的情景  个数
  private String linkagesNum;

  //智能 分享的数量
  private String beaconShareNum;

  //应用分享的用户 1:1|2:2
  private String internetShareNum;

  //应用分享的数量
  private String shareAppNum;

  public TbPatternSetting() {

  }

  public TbPatternSetting(Long id, String patternNo, String devicesNum, String isHidden, String timeSettingNum, String switchSettingNum, String linkagesNum, String beaconShareNum, String internetShareNum, String shareAppNum) {
    this.id = id;
    this.patternNo = patternNo;
    this.devicesNum = devicesNum;
    this.isHidden = isHidden;
    this.timeSettingNum = timeSettingNum;
    this.switchSettingNum = switchSettingNum;
    this.linkagesNum = linkagesNum;
    this.beaconShareNum = beaconShareNum;
    this.internetShareNum = internetShareNum;
    this.shareAppNum = shareAppNum;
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

  public String getTimeSettingNum() {
    return this.timeSettingNum;
  }

  public void setTimeSettingNum(String timeSettingNum) {
    this.timeSettingNum = timeSettingNum;
  }

  public String getSwitchSettingNum() {
    return this.switchSettingNum;
  }

  public void setSwitchSettingNum(String switchSettingNum) {
    this.switchSettingNum = switchSettingNum;
  }

  public String getLinkagesNum() {
    return this.linkagesNum;
  }

  public void setLinkagesNum(String linkagesNum) {
    this.linkagesNum = linkagesNum;
  }

  /**
   * Returning "0" for null lets getTotalShareNum pass this straight to Integer.valueOf.
   */
  public String getBeaconShareNum() {
    return beaconShareNum==null ? "0" : beaconShareNum;
  }

  public void setBeaconShareNum(String beaconShareNum) {
    this.beaconShareNum = beaconShareNum;
  }

  /**
   * Unlike the other share getters, this returns the raw value, which may be null;
   * getTotalInternetShareNum handles null itself.
   */
  public String getInternetShareNum() {
    return internetShareNum;
  }

  public void setInternetShareNum(String internetShareNum) {
    this.internetShareNum = internetShareNum;
  }

  public String getShareAppNum() {
    return shareAppNum == null?"0":shareAppNum;
  }

  public void setShareAppNum(String shareAppNum) {
    this.shareAppNum = shareAppNum;
  }

  /**
   * Example: shareAppNum "2", beaconShareNum null and internetShareNum "1:1|2:2" give 2 + 3 + 0 =
   * 5. A non-numeric count makes Integer.valueOf throw NumberFormatException, which is not caught
   * here.
   */
  public int getTotalShareNum(){
    return Integer.valueOf(getShareAppNum()) + getTotalInternetShareNum() + Integer.valueOf(getBeaconShareNum());
  }

  public int getTotalInternetShareNum(){
    if(internetShareNum==null || internetShareNum.isEmpty())
      return 0;

    // The pipe is escaped because split takes a regex, in which a bare "|" means alternation.
    String[] usersArr = internetShareNum.split("\\|");
    // split never returns null, but a string made only of separators, such as "|", gives an empty
    // array and so 0.
    if(usersArr==null || usersArr.length<=0){
      return 0;
    }

    int count = 0;
    for(int i=0;i<usersArr.length;i++){
      String items = usersArr[i];
      // Each entry is split on ":" and its second part added, so "1:1|2:2" gives 1 + 2 = 3. An
      // entry without a colon makes user[1] throw ArrayIndexOutOfBoundsException.
      String[] user = items.split(":");
      count = count + Integer.valueOf(user[1]);
    }

    return count;
  }
}
