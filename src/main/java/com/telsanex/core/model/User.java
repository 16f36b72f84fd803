/*
 * Holds the account's profile and settings, filled by Gson from JSON keys such as "FFamilyName"
 * and stored locally through SugarRecord. Nearly every field is a String; flags use "1" for on,
 * and the boolean helpers treat null or any other value as off. The lock checks pair their own
 * flag with isUseLock, which works as a master switch. configAuth packs four on/off flags into
 * character positions that the config* methods read one each. updateUser replaces whatever User
 * rows are stored with a copy of this object.
 */
package com.telsanex.core.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Serializable lets the whole object be passed as a Java-serialized value; SugarRecord supplies
 * the static deleteAll and the instance save used by updateUser.
 */
public class User extends SugarRecord implements Serializable {

    @SerializedName("FFamilyName")
    String familyName;

    @SerializedName("FFamilyImage")
    String familyImage;

    @SerializedName("FUserAccount")
    String userAccount;

    @SerializedName("FPassword")
    String password;

    @SerializedName("FName")
    String name;

    @SerializedName("FMail")
    String mail;

    @SerializedName("FTel")
    String tel;

    @SerializedName("FPassWordLock")
    String passWordLock;

    /**
     * isUseLock is the master lock switch: isLockSetting(), isLockScreen() and isLockSingle()
     * return true only when this is "1" as well as their own flag.
     */
    @SerializedName("FIsUseLock")
    String isUseLock;

    @SerializedName("FIsLockScreen")
    String isLockScreen;

    @SerializedName("FIsLockSetting")
    String isLockSetting;

    @SerializedName("FIsLockSingle")
    String isLockSingle;

    @SerializedName("FIsEditable")
    String isEditable;

    /**
     * getIntervalTime turns a null or blank value into "0".
     */
    @SerializedName("FIntervalTime")
    String intervalTime;

    @SerializedName("FIsAppNotify")
    String isAppNotify;

    @SerializedName("FIsSmsNotify")
    String isSmsNotify;

    @SerializedName("FIsMailNotify")
    String isMailNotify;

    /**
     * Defaults to "0", so an object built through the no-arg constructor (which Gson uses when one
     * exists) keeps "0" when the JSON has no FIsCustomImage key.
     */
    @SerializedName("FIsCustomImage")
    String isCustomImage = "0";

    @SerializedName("FFamilyImageName")
    String familyImageName;

    @SerializedName("FIsSortingChange")
    String isSortingChange;

    @SerializedName("FAccessToken")
    String accessToken;

    @SerializedName("FIsSortingType")
    String isSortingType;

    @SerializedName("FLocation")
    String location;

    @SerializedName("FIsConfig")
    String isConfig;

    /**
     * Positional flag string: characters 0 to 3 are read by configColor, configRoomLogo,
     * configHomeLogo and configFindUrl, each treating only '1' as on.
     */
    @SerializedName("FConfigAuth")
    String configAuth;

    @SerializedName("FSchemeID")
    String schemeID;

    @SerializedName("FIsFloorPlan")
    String isFloorPlan;

    @SerializedName("FIsVoiceAuth")
    String isVoiceAuth;

    @Override
    public String toString() {
        return "User{" +
                "familyName='" + familyName + '\'' +
                ", familyImage='" + familyImage + '\'' +
                ", userAccount='" + userAccount + '\'' +
                ", password='" + password + '\'' +
                ", name='" + name + '\'' +
                ", mail='" + mail + '\'' +
                ", tel='" + tel + '\'' +
                ", passWordLock='" + passWordLock + '\'' +
                ", isUseLock='" + isUseLock + '\'' +
                ", isLockScreen='" + isLockScreen + '\'' +
                ", isLockSetting='" + isLockSetting + '\'' +
                ", isLockSingle='" + isLockSingle + '\'' +
                ", isEditable='" + isEditable + '\'' +
                ", intervalTime='" + intervalTime + '\'' +
                ", isAppNotify='" + isAppNotify + '\'' +
                ", isSmsNotify='" + isSmsNotify + '\'' +
                ", isMailNotify='" + isMailNotify + '\'' +
                ", isCustomImage='" + isCustomImage + '\'' +
                ", familyImageName='" + familyImageName + '\'' +
                ", isSortingChange='" + isSortingChange + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", isSortingType='" + isSortingType + '\'' +
                '}';
    }

    /**
     * Saves this object's values as the only stored User: it clears the table first, then inserts
     * a field-by-field copy, including the fields toString leaves out.
     */
    public void updateUser() {
        // deleteAll removes every persisted User row, not only one matching this object, so the
        // call must come before save or the new row would be wiped too.
        deleteAll(User.class);
        // The copy is a fresh instance, so saving it does not depend on whatever id this object
        // carries.
        User user = new User();
        user.setFamilyName(familyName);
        user.setFamilyImage(familyImage);
        user.setUserAccount(userAccount);
        user.setPassword(password);
        user.setName(name);
        user.setMail(mail);
        user.setTel(tel);
        user.setPassWordLock(passWordLock);
        user.setIsUseLock(isUseLock);
        user.setIsLockScreen(isLockScreen);
        user.setIsLockSetting(isLockSetting);
        user.setIsLockSingle(isLockSingle);
        user.setIsEditable(isEditable);
        user.setIntervalTime(intervalTime);
        user.setIsAppNotify(isAppNotify);
        user.setIsSmsNotify(isSmsNotify);
        user.setIsMailNotify(isMailNotify);
        user.setIsCustomImage(isCustomImage);
        user.setFamilyImageName(familyImageName);
        user.setIsSortingChange(isSortingChange);
        user.setAccessToken(accessToken);
        user.setIsSortingType(isSortingType);
        user.setLocation(location);
        user.setIsConfig(isConfig);
        user.setConfigAuth(configAuth);
        user.setSchemeID(schemeID);
        user.setIsFloorPlan(isFloorPlan);
        user.setIsVoiceAuth(isVoiceAuth);
        // After the delete above, this insert leaves the table holding exactly this one row.
        user.save();
        Log.d("", "");
    }

    public String getIsVoiceAuth() {
        return isVoiceAuth;
    }

    /**
     * Only the exact string "1" counts; null, "0", "true" or "01" all give false. The getter above
     * returns null unchanged, unlike most flag getters here.
     */
    public boolean isVoiceAuth() {
        return isVoiceAuth!=null&&isVoiceAuth.equals("1");
    }

    public void setIsVoiceAuth(String isVoiceAuth) {
        this.isVoiceAuth = isVoiceAuth;
    }

    public String getIsFloorPlan() {
        // A null flag is reported as "0", so callers comparing strings see "off" instead of null.
        return isFloorPlan==null?"0":isFloorPlan;
    }

    public boolean isFloorPlan() {
        return isFloorPlan!=null&&isFloorPlan.equals("1");
    }

    public void setIsFloorPlan(String isFloorPlan) {
        this.isFloorPlan = isFloorPlan;
    }

    public String getIsConfig() {
        return isConfig==null?"0":isConfig;
    }

    public boolean isAdvanceConfig() {
        return isConfig!=null &&isConfig.equals("1");
    }

    public void setIsConfig(String isConfig) {
        this.isConfig = isConfig;
    }

    public String getConfigAuth() {
        return configAuth;
    }

    /**
     * Reads character 0 of configAuth; for "1010" this gives true.
     */
    public boolean configColor() {
        boolean bool = false;
        try{
            // charAt throws NullPointerException when configAuth is null and
            // StringIndexOutOfBoundsException when it is empty; both are caught, the trace is
            // printed and false is returned.
            bool= String.valueOf(configAuth.charAt(0)).equals("1");
        }catch (Exception e){
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Reads character 1 of configAuth; for "1010" this gives false, and for a one-character string
     * the index error is caught and false is returned.
     */
    public boolean configRoomLogo() {
        boolean bool = false;
        try{
            bool= String.valueOf(configAuth.charAt(1)).equals("1");
        }catch (Exception e){
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Reads character 2; for "1010" this is true, while for "10" charAt(2) throws, the exception
     * is caught and the method returns false.
     */
    public boolean configHomeLogo() {
        boolean bool = false;
        try{
            bool= String.valueOf(configAuth.charAt(2)).equals("1");
        }catch (Exception e){
            e.printStackTrace();
        }
        return bool;
    }

    /**
     * Reads character 3; a string must have at least four characters for this flag ever to be
     * true, e.g. "0001".
     */
    public boolean configFindUrl() {
        boolean bool = false;
        try{
            bool= String.valueOf(configAuth.charAt(3)).equals("1");
        }catch (Exception e){
            e.printStackTrace();
        }
        return bool;
    }

    public void setConfigAuth(String configAuth) {
        this.configAuth = configAuth;
    }

    public String getSchemeID() {
        return schemeID;
    }

    public void setSchemeID(String schemeID) {
        this.schemeID = schemeID;
    }

    public String getLocation() {
        // Null becomes "", so callers can use the result without a null check.
        return location==null?"":location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIsSortingType() {
        // Null sorting type reads as "0".
        return isSortingType==null?"0":isSortingType;
    }

    public void setIsSortingType(String type) {
        isSortingType = type;
    }


    public String getPassWordLock() {
        return passWordLock;
    }

    public boolean isLockSetting(){
        // Both flags must be "1": isLockSetting "1" with isUseLock "0" gives false, so turning the
        // master switch off disables this lock without clearing its own flag.
        return  isLockSetting!=null&&isLockSetting.equals("1") &&  isUseLock!=null &&isUseLock.equals("1");
    }

    public void setPassWordLock(String passWordLock) {
        this.passWordLock = passWordLock;
    }

    public String getIsUseLock() {
        return isUseLock==null?"0":isUseLock;
    }

    public boolean isUserLock() {
        // Checks only isUseLock itself, without any per-feature flag.
        return isUseLock!=null&&isUseLock.equals("1");
    }

    public void setIsUseLock(String isUseLock) {
        this.isUseLock = isUseLock;
    }

    public String getIsLockScreen() {
        return isLockScreen==null?"0":isLockScreen;
    }

    public boolean isLockScreen(){
        // Same pairing as isLockSetting(): isLockScreen "1" needs isUseLock "1" as well, and a
        // null in either field gives false.
        return  isLockScreen!=null&& isUseLock!=null &&isLockScreen.equals("1") && isUseLock.equals("1");
    }

    public void setIsLockScreen(String isLockScreen) {
        this.isLockScreen = isLockScreen;
    }

    public String getIsLockSetting() {
        return isLockSetting==null?"0":isLockSetting;
    }

    public void setIsLockSetting(String isLockSetting) {
        this.isLockSetting = isLockSetting;
    }

    public String getIsLockSingle() {
        return isLockSingle==null?"0":isLockSingle;
    }

    public boolean isLockSingle() {
        // Same pairing again, for the single lock: true only when both isLockSingle and isUseLock
        // are exactly "1".
        return  isLockSingle!=null&&isUseLock!=null&&isLockSingle.equals("1")&&isUseLock.equals("1");
    }

    public void setIsLockSingle(String isLockSingle) {
        this.isLockSingle = isLockSingle;
    }

    public String getIsSortingChange() {
        return isSortingChange==null?"0":isSortingChange;
    }

    public boolean isSortingChange() {
        return isSortingChange!=null&&isSortingChange.equals("1");
    }

    public void setIsSortingChange(String isSortingChange) {
        this.isSortingChange = isSortingChange;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMail() {
        return mail==null?"":mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getIsEditable() {
        // Null maps to "" here rather than "0", so a caller comparing against "0" will not match
        // an unset value.
        return isEditable==null?"":isEditable;
    }

    public void setIsEditable(String isEditable) {
        this.isEditable = isEditable;
    }

    public String getIntervalTime() {
        // Null or whitespace-only text gives "0"; any other value is returned untrimmed, e.g. " 5
        // " comes back as " 5 ", not "5".
        return intervalTime==null||intervalTime.trim().equals("")?"0":intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public String getIsAppNotify() {
        // The three notify getters map null to ""; the matching boolean helpers are true only for
        // "1".
        return isAppNotify==null?"":isAppNotify;
    }

    public boolean isAppNotify() {
        return isAppNotify!=null&&isAppNotify.equals("1");
    }

    public void setIsAppNotify(String isAppNotify) {
        this.isAppNotify = isAppNotify;
    }

    public String getIsSmsNotify() {
        return isSmsNotify==null?"":isSmsNotify;
    }

    public boolean isSMSNotify() {
        return isSmsNotify!=null&&isSmsNotify.equals("1");
    }

    public void setIsSmsNotify(String isSmsNotify) {
        this.isSmsNotify = isSmsNotify;
    }

    public String getIsMailNotify() {
        return isMailNotify == null ? "" : isMailNotify;
    }

    public boolean isMailNotify() {
        return isMailNotify != null && isMailNotify.equals("1");
    }

    public void setIsMailNotify(String isMailNotify) {
        this.isMailNotify = isMailNotify;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getFamilyImage() {
        return familyImage;
    }

    public void setFamilyImage(String familyImage) {
        this.familyImage = familyImage;
    }

    public String getIsCustomImage() {
        // Returns "" only when the field has been set to null explicitly, because its initial
        // value is "0".
        return isCustomImage==null?"":isCustomImage;
    }

    public void setIsCustomImage(String isCustomImage) {
        this.isCustomImage = isCustomImage;
    }

    public String getFamilyImageName() {
        return familyImageName;
    }

    public void setFamilyImageName(String familyImageName) {
        this.familyImageName = familyImageName;
    }
}
