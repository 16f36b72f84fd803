package com.telsanex.networkmodule.bean.house;

import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.greendao.DaoSession;
import com.telsanex.networkmodule.greendao.TbFloorPlanDao;
import com.telsanex.networkmodule.greendao.TbHouseSettingDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.ToMany;

@Entity(active = true,nameInDb = "tb_HouseSetting")
public class TbHouseSetting {

    @Id
    private Long id;
    private String homeID;
    private String name;
    private String imageUrl;
    private String relation;
    private String houseClassID;
    private String houseClassName;
    private String location;
    private String locationCN;
    private String allowRadius;
    private String backGroundImage;
    private String overallRoomName;
    @Convert(converter = SettingBeanPropertyConverter.class, columnType = String.class)
    private SettingBean setting;
    @Keep
    @ToMany(referencedJoinProperty = "tbHouseSettingID")
    public List<TbFloorPlan> floorplans;


    public String getOverallRoomName() {
        return overallRoomName;
    }


    public void setOverallRoomName(String overallRoomName) {
        this.overallRoomName = overallRoomName;
    }


    public boolean isUseFloorPlan() {
        if (setting.getIsUseFloorPlan() == null)
            return false;
        if (!setting.getIsUseFloorPlan().equals("1"))
            return false;
        else
            return true;
    }


    public int getWaterButtonKey() {
        int keyNumber;
        try {
            keyNumber = Integer.valueOf(setting.getWaterButtonShow());
        } catch (Exception e) {
            keyNumber=1;
        }
        return keyNumber;
    }

    public int getEnergyButtonTopKey() {
        int keyNumber;
        try {
            keyNumber = Integer.valueOf(setting.getEnergyButtonTopShow());
        } catch (Exception e) {
            keyNumber=0;
        }
        return keyNumber;
    }

    public int getEnergyButtonBelowKey() {
        int keyNumber;
        try {
            keyNumber = Integer.valueOf(setting.getEnergyButtonBelowShow());
        } catch (Exception e) {
            keyNumber=3;
        }
        return keyNumber;
    }

    public boolean isVoiceAuth() {

        if (setting.getIsVoiceAuth() == null)
            return false;
        if (!setting.getIsVoiceAuth().equals("1"))
            return false;
        else
            return true;
    }


    public boolean isEnergyButtonShow() {
        if(setting==null){
            setting=getSetting();
        }
        if(setting==null||setting.getIsEnergyButtonShow()==null)
            return false;
        if (!setting.getIsEnergyButtonShow().equals("1"))
            return false;
        else
            return true;
    }

    public boolean configRoomLogo(){
        try {
            char b=setting.getConfigAuth().charAt(1);
            boolean bResult=String.valueOf(b).equals("1");
            return bResult;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean configHomeLogo(){
        try {
            char b=setting.getConfigAuth().charAt(2);
            boolean bResult=String.valueOf(b).equals("1");
            return bResult;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean configFindUrl(){
        try {
            char b=setting.getConfigAuth().charAt(3);
            boolean bResult=String.valueOf(b).equals("1");
            return bResult;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public boolean configColor(){
        try {
            char b=setting.getConfigAuth().charAt(0);
            boolean bResult=String.valueOf(b).equals("1");
            return bResult;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public String getTelsaNexCurrencySymbol(){
        if (setting.getCurrency() == null) {
            return "\u00a5";
        } else if (setting.getCurrency().equals("2")) {
            return "\u20ac";
        } else if (setting.getCurrency().equals("3")) {
            return "$";
        } else if (setting.getCurrency().equals("4")) {
            return "\u00a3";
        } else {
            return "\u00a5";
        }
    }

    public boolean isAdvanceConfig() {
        if (setting.getIsConfig() == null)
            return false;
        if (!setting.getIsConfig().equals("1"))
            return false;
        else
            return true;
    }

    public String getIsConfig() {
        if (setting.getIsConfig() == null)
            return "0";
        else
            return setting.getIsConfig();

    }

    public boolean isLockUse(){
        if(getSetting().getLockSetting()!=null&&getSetting().getLockSetting().split("\\|").length==4){
            for(String str:getSetting().getLockSetting().split("\\|")){
                if(str.contains("U")){
                    return str.split(":")[1].equals("1");
                }
            }
        }
        return false;
    }

    public boolean isLockTotal(){
        if(getSetting()==null||getSetting().getLockSetting()==null||getSetting().getLockSetting().split("\\|").length!=4) return false;
        for(String str:getSetting().getLockSetting().split("\\|")){
            if(str.contains("T")){
                return str.split(":")[1].equals("1")&&isLockUse();
            }
        }
        return false;
    }

    public void setLockTotal(boolean lockTotal){
        if(getSetting().getLockSetting()==null||getSetting().getLockSetting().split("\\|").length!=4) return;
        String newStr="";
        for(String str:getSetting().getLockSetting().split("\\|")){
            if(str.contains("T")){
                newStr+=str.replace(str.split(":")[1],lockTotal?"1":"0")+"|";
            }else {
                newStr+=str+"|";
            }
        }
        getSetting().setLockSetting(newStr.substring(0,newStr.length()-1));
    }



    public boolean isLockScreen(){
        if(getSetting()==null) return false;
        if(getSetting().getLockSetting()!=null&&getSetting().getLockSetting().split("\\|").length==4){
            for(String str:getSetting().getLockSetting().split("\\|")){
                if(str.contains("S")){
                    return str.split(":")[1].equals("1")&&isLockUse();
                }
            }
        }
        return false;
    }

    public void setLockScreen(boolean lockScreen){
        if(getSetting().getLockSetting()!=null&&getSetting().getLockSetting().split("\\|").length==4){
            String newStr="";
            for(String str:getSetting().getLockSetting().split("\\|")){
                if(str.contains("S")){
                    newStr+=str.replace(str.split(":")[1],lockScreen?"1":"0")+"|";
                }else {
                    newStr+=str+"|";
                }
            }
            getSetting().setLockSetting(newStr.substring(0,newStr.length()-1));
        }
    }

    public boolean isLockSingle(){
        if(getSetting()==null||getSetting().getLockSetting()==null||getSetting().getLockSetting().split("\\|").length!=4) return false;
        try {
            for(String str:getSetting().getLockSetting().split("\\|")){
                if(str.contains("G")){
                    return str.split(":")[1].equals("1")&&isLockUse();
                }
            }
        }catch (Exception e){

        }
        return false;
    }

    public void setLockSingle(boolean lockSingle){
        if(getSetting().getLockSetting()!=null&&getSetting().getLockSetting().split("\\|").length==4){
            String newStr="";
            for(String str:getSetting().getLockSetting().split("\\|")){
                if(str.contains("G")){
                    newStr+=str.replace(str.split(":")[1],lockSingle?"1":"0")+"|";
                }else {
                    newStr+=str+"|";
                }
            }
            getSetting().setLockSetting(newStr.substring(0,newStr.length()-1));
        }
    }

    public void setLockUse(boolean lockUse){
        if(getSetting().getLockSetting()!=null&&getSetting().getLockSetting().split("\\|").length==4){
            String newStr="";
            for(String str:getSetting().getLockSetting().split("\\|")){
                if(str.contains("U")){
                    newStr+=str.replace(str.split(":")[1],lockUse?"1":"0")+"|";
                }else {
                    newStr+=str+"|";
                }
            }
            getSetting().setLockSetting(newStr.substring(0,newStr.length()-1));
        }
    }

    public String getLockPassword(){
        return getSetting().getLockPassword();
    }



    @Keep
    @Generated(hash = 1031374397)
    public TbHouseSetting(Long id, String homeID, String name, String imageUrl, String relation,
            String houseClassID, String houseClassName, String location, String locationCN,
            String allowRadius, String backGroundImage, String overallRoomName, SettingBean setting) {
        this.id = id;
        this.homeID = homeID;
        this.name = name;
        this.imageUrl = imageUrl;
        this.relation = relation;
        this.houseClassID = houseClassID;
        this.houseClassName = houseClassName;
        this.location = location;
        this.locationCN = locationCN;
        this.allowRadius = allowRadius;
        this.backGroundImage = backGroundImage;
        this.overallRoomName = overallRoomName;
        this.setting = setting;
    }

    @Keep
    @Generated(hash = 1034813836)
    public TbHouseSetting() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHomeID() {
        return homeID;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getHouseClassID() {
        return houseClassID;
    }

    public void setHouseClassID(String houseClassID) {
        this.houseClassID = houseClassID;
    }

    public String getHouseClassName() {
        return houseClassName;
    }

    public void setHouseClassName(String houseClassName) {
        this.houseClassName = houseClassName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocationCN() {
        return locationCN;
    }

    public void setLocationCN(String locationCN) {
        this.locationCN = locationCN;
    }

    public String getAllowRadius() {
        return allowRadius;
    }

    public void setAllowRadius(String allowRadius) {
        this.allowRadius = allowRadius;
    }

    public String getBackGroundImage() {
        return backGroundImage;
    }

    public void setBackGroundImage(String backGroundImage) {
        this.backGroundImage = backGroundImage;
    }

    public SettingBean getSetting() {
        return setting;
    }

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    public String getIsDefault() {
        return setting.getIsDefault();
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1007536030)
    public List<TbFloorPlan> getFloorplans() {
        if (floorplans == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TbFloorPlanDao targetDao = daoSession.getTbFloorPlanDao();
            List<TbFloorPlan> floorplansNew = targetDao._queryTbHouseSetting_Floorplans(id);
            synchronized (this) {
                if(floorplans == null) {
                    floorplans = floorplansNew;
                }
            }
        }
        return floorplans;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 121940248)
    public synchronized void resetFloorplans() {
        floorplans = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1182561228)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTbHouseSettingDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Generated(hash = 2108037084)
    private transient TbHouseSettingDao myDao;
    @Generated(hash = 1876972518)
    private transient DaoSession daoSession;



}
