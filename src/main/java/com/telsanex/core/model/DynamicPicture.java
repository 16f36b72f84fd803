/*
 * Describes one dynamic picture record that is read from JSON through Gson and stored as a
 * SugarRecord. Most fields are plain strings with matching getters and setters. dbType, isHidden,
 * usage and sequence have initial values that apply to any instance built with the constructor and
 * not overwritten afterwards. isHidden() turns the hidden flag's text into a boolean.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class DynamicPicture extends SugarRecord implements Serializable {
    @SerializedName("FNo")
    String number;

    @SerializedName("FUserAccount")
    String userAccount;

    @SerializedName("FType")
    String type;

    @SerializedName("FTypeNo")
    String typeNo;

    @SerializedName("FDeviceList")
    String deviceList;

    @SerializedName("FActions")
    String actions;

    @SerializedName("FImageName")
    String imageName;

    @SerializedName("FLMT")
    String time;
    
    /**
     * Starts as "R" until JSON or setDbType replaces it.
     */
    @SerializedName("FDBType")
    String dbType = "R";

	@SerializedName("FValues")
	String dbValues;

	public String getDbValues() {
		return dbValues;
	}

	public void setDbValues(String dbValues) {
		this.dbValues = dbValues;
	}

	public String getDbType() {
		return dbType;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public String getIsHidden() {
		return isHidden;
	}
	
	/**
	 * Only exactly "1" is true. Null and any other text are false, so the check never throws.
	 */
	public boolean isHidden(){
		return isHidden != null && isHidden.equals("1");
	}
	
	public void setIsHidden(String isHidden) {
		this.isHidden = isHidden;
	}

	/**
	 * Declared after the methods that use it. In Java a field's position does not change its
	 * behaviour.
	 */
	@SerializedName("FIsHidden")
    String isHidden = "0";
    
    /**
     * The JSON key is lower-case "usage", unlike the F-prefixed keys. The field is accessed
     * through getUsing/setUsing.
     */
    @SerializedName("usage")
    String usage = "0";
    
    /**
     * Starts at 99 when no sequence is supplied.
     */
    @SerializedName("FSeq")
    int sequence = 99;
    
	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getUsing() {
		return usage;
	}

	public void setUsing(String usage) {
		this.usage = usage;
	}

	public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public String getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public String getActions() {
        return actions;
    }

    public void setActions(String actions) {
        this.actions = actions;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
