package com.telsanex.networkmodule.bean.pattern;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TbLocalPatternSetting {

  @Id(autoincrement = true)
  private Long id;

  private String localPatternNo;

  //拥有设备的数量
  private String devicesNum;

  //是否已经同步
  private String isSync;

  private String switchSettingNum;

  public TbLocalPatternSetting() {

  }

    @Generated(hash = 1353296132)
    public TbLocalPatternSetting(Long id, String localPatternNo, String devicesNum,
            String isSync, String switchSettingNum) {
        this.id = id;
        this.localPatternNo = localPatternNo;
        this.devicesNum = devicesNum;
        this.isSync = isSync;
        this.switchSettingNum = switchSettingNum;
    }

  public Long getId(){
    return this.id;
  }

  public void setId(Long id){
    this.id = id;
  }

  public String getLocalPatternNo(){
    return this.localPatternNo;
  }

  public void setLocalPatternNo(String localPatternNo){
    this.localPatternNo = localPatternNo;
  }

  public String getDevicesNum(){
    return this.devicesNum;
  }

  public void setDevicesNum(String devicesNum){
    this.devicesNum = devicesNum;
  }

  public String getIsSync(){
    return this.isSync;
  }

  public void setIsSync(String isSync){
    this.isSync = isSync;
  }

  public boolean needSync(){
    return isSync!=null && isSync.equals("0");

  }

  public String getSwitchSettingNum(){
    return this.switchSettingNum;
  }

  public void setSwitchSettingNum(String switchSettingNum){
    this.switchSettingNum = switchSettingNum;
  }

}
