/*
 * Holds one device's settings as Gson-mapped fields that are also stored as a SugarRecord, with
 * almost every value kept as the text the JSON carries. Many getters replace a missing value with
 * a fallback such as "0", "" or "12", so callers rarely see null. The *Key methods and
 * getTimeOutRemindInt parse text into ints and return a fixed default when parsing fails. The
 * value field packs several settings into one string: getValue(String) reads one entry from it and
 * setValue(String,String) rewrites or adds one.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class DeviceSetting extends SugarRecord implements Serializable {
	@SerializedName("FDeviceNo")
	String deviceNo;

    @SerializedName("FName")
    String name;

	@SerializedName("FRoomName")
	String roomName;

    @SerializedName("FFloor")
	String floor;
	
	@SerializedName("FViewType")
	String viewType;
	
	@SerializedName("FIsCustomImage")
	String customImage;
	
	@SerializedName("FImage")
	String image;
	
	@SerializedName("FValue")
	String value;

    @SerializedName("FBattery")
    String yzBattery;

    /**
     * Unlike the other counts this is an int, so it holds 0 when never set.
     */
    @SerializedName("FYZShareNum")
    int yzShareNum;

	@SerializedName("FTimeSettingNum")
	String timeSettingNumber;
	
	@SerializedName("FCountDownTime")
	String countdownTime;
	
	@SerializedName("FLongestOpenTime")
	String longestOpenTime;
	
	@SerializedName("FShareNum")
	String shareNumber;
	
	@SerializedName("FAPPShareNum")
	String shareAppNumber;
	
	@SerializedName("FWeiXinShareNum")
	String wechatShareNumber;
	
	@SerializedName("FWeixinCircleShareNum")
	String wechatFriendsShareNumber;
	
	@SerializedName("FIbeaconShareNum")
	String ibeaconShareNumber;
	
	@SerializedName("FSwitchNum")
	String switchNumber;
	
	@SerializedName("FIsSetPowerPricing")
	String isSetPowerPricing;
	
	@SerializedName("FCalculationType")
	String calculateionType;
	
	@SerializedName("FUnitPrice")
	String unitPrice;

	@SerializedName("FIsShow")
	String isShowButton;
	
	@SerializedName("FButtonTop")
	String buttonTop;
	@SerializedName("FButtonBelow")
	String buttonBelow;

	@SerializedName("FSequence")
	String sequence;
	
	@SerializedName("FCurrency")
	String currency;
	
	@SerializedName("FHiddenSetting")
	String hiddenSetting;
	
	@SerializedName("FCalibrateVal")
	String calibrationValue;

	@SerializedName("FWaterShowType")
	String waterShowType;

	@SerializedName("FTimeOutRemind")
	String timeOutRemind;

	/**
	 * The "12" fallback is returned as is; it is not divided by 60 the way getTimeOutRemindInt
	 * divides a stored value.
	 */
	public String getTimeOutRemind() {
		if (timeOutRemind==null)
			return "12";
		else return timeOutRemind;
	}

	/**
	 * Uses integer division, so "150" gives 2 and "59" gives 0. Null or non-numeric text makes
	 * Integer.valueOf throw, and the empty catch leaves the default 12.
	 */
	public int getTimeOutRemindInt(){
		int hour=12;
		try {
			hour= Integer.valueOf(timeOutRemind)/60 ;
		} catch (Exception e) {
		}
		return hour;
	}

	public void setTimeOutRemind(String timeOutRemind) {
		this.timeOutRemind = timeOutRemind;
	}

	/**
	 * Finds the first item whose first character equals mark and returns the text after its colon.
	 * For "A:1|B:0", getValue("B") returns "0". A null value, an empty item, an item with no colon
	 * or a mark that is not found all end in "0".
	 */
	public String getValue(String mark){
		try {
    		String[] valuearray=value.split("\\|");
    		for (int i = 0; i < valuearray.length; i++) {
    			String item=valuearray[i];
    			// The comparison looks only at the first character and is case-sensitive, so mark
    			// must be one character. An empty item throws here, which ends the scan.
    			if(item.substring(0,1).equals(mark)){
    				String[] values=item.split(":");
    				return values[1];
    			}
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A stored "0" and a missing entry give the same result.
		return "0";
	}
	
	/**
	 * For "A:1|B:0", setValue("1","B") gives "A:1|B:1". setValue("2","C") rebuilds "A:1|B:0"
	 * unchanged, and the check after the loop then appends "|C:2".
	 */
	public void setValue(String mode,String mark) {
		try {
			String newValue="";
			// A null or empty value yields no items, so the loop is skipped and value becomes
			// mark:mode below.
			String[] valuearray=(value==null||value.isEmpty())?new String[0]:value.split("\\|");
    		for (int i = 0; i < valuearray.length; i++) {
    			String item=valuearray[i];
    			// The item's first character is upper-cased before the comparison, so only an
    			// upper-case mark can match an existing item.
    			if(item.substring(0,1).toUpperCase().equals(mark)){
    				String originalValue=item.split(":")[1];
    				item=item.replace(originalValue, mode);
    			}
    			// Puts "|" between items but not after the last one.
    			if(i==valuearray.length-1)
    				newValue+=item;
    			else
    				newValue=newValue+item+"|";
			}
    		// This runs only after the loop completes, so an exception inside the loop, such as an
    		// item without a colon, leaves value unchanged.
    		this.value=newValue;
    		if(value.isEmpty())
        		value=mark+":"+mode;
    		else if(!value.contains(mark))
    			value+="|"+mark+":"+mode;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Currency "2" gives "€", "3" gives "$" and "4" gives "£". Null or any other code gives "¥".
     */
    public String getTelsaNexCurrencySymbol() {
        String symbol  = "\u00a5";
        if(currency == null)
            return symbol;
        if(currency.equals("2")) {
            symbol = "\u20ac";
        } else if(currency.equals("3")) {
            symbol = "$";
        } else if(currency.equals("4")) {
            symbol = "\u00a3";
        }
        return symbol;
    }
	
	public String getCalibrationValue() {
		// Null, empty or whitespace-only text reads as "0".
		return (calibrationValue == null || calibrationValue.trim().isEmpty())?"0":calibrationValue;
	}

	public void setCalibrationValue(String calibrationValue) {
		this.calibrationValue = calibrationValue;
	}

	public String getHiddenSetting() {
		return hiddenSetting;
	}

	public void setHiddenSetting(String hiddenSetting) {
		this.hiddenSetting = hiddenSetting;
	}

	public String getShareAppNumber() {
		return shareAppNumber;
	}

	public void setShareAppNumber(String shareAppNumber) {
		this.shareAppNumber = shareAppNumber;
	}

	public String getWechatShareNumber() {
		return wechatShareNumber;
	}

	public void setWechatShareNumber(String wechatShareNumber) {
		this.wechatShareNumber = wechatShareNumber;
	}

	public String getWechatFriendsShareNumber() {
		return wechatFriendsShareNumber;
	}

	public void setWechatFriendsShareNumber(String wechatFriendsShareNumber) {
		this.wechatFriendsShareNumber = wechatFriendsShareNumber;
	}

	public String getIbeaconShareNumber() {
		return ibeaconShareNumber;
	}

	public void setIbeaconShareNumber(String ibeaconShareNumber) {
		this.ibeaconShareNumber = ibeaconShareNumber;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	/**
	 * getIsShowButton turns null into "0", so an unset flag is false and no NullPointerException
	 * occurs. Only exactly "1" is true.
	 */
	public boolean isShowButton() {
		return getIsShowButton().equals("1");
	}

	/**
	 * Null-safe for the same reason: the getter defaults to "0".
	 */
	public boolean isSetPowerPrice() {
		return getIsSetPowerPricing().equals("1");
	}

	/**
	 * Null-safe because getCustomImage returns "0" for null or empty text.
	 */
	public boolean isCustomImage() {
		return getCustomImage().equals("1");
	}

	public String getDeviceNo() {
		return deviceNo;
	}

	public void setDeviceNo(String deviceNo) {
		this.deviceNo = deviceNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	
	public String getFloor() {
		// Null reads as an empty string.
		return floor==null?"":floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getCustomImage() {
		return (customImage == null || customImage.isEmpty())?"0":customImage;
	}

	public void setCustomImage(String customImage) {
		this.customImage = customImage;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}
	
	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
	
	public String getValue() {
		return value;
	}

	/**
	 * These are fixed values that no field on the record changes.
	 */
	public int getDefaultBelowVoltage(){
        return  202;
    }

    public int getDefaultOverVoltage(){
        return  237;
    }

	public void setValue(String value) {
		this.value = value;
	}

	public String getTimeSettingNumber() {
		return timeSettingNumber;
	}

	public void setTimeSettingNumber(String timeSettingNumber) {
		this.timeSettingNumber = timeSettingNumber;
	}

	public String getCountdownTime() {
		// Null or empty reads as "0", as in getShareNumber and getSwitchNumber.
		return (countdownTime == null || countdownTime.isEmpty())?"0":countdownTime;
	}

	public void setCountdownTime(String countdownTime) {
		this.countdownTime = countdownTime;
	}

	public String getLongestOpenTime() {
		return longestOpenTime;
	}

	public void setLongestOpenTime(String longestOpenTime) {
		this.longestOpenTime = longestOpenTime;
	}

	public String getShareNumber() {
		return (shareNumber == null || shareNumber.isEmpty())?"0":shareNumber;
	}

	public void setShareNumber(String shareNumber) {
		this.shareNumber = shareNumber;
	}

	public String getSwitchNumber() {
		return (switchNumber == null || switchNumber.isEmpty())?"0":switchNumber;
	}

	public void setSwitchNumber(String switchNumber) {
		this.switchNumber = switchNumber;
	}

	public String getIsSetPowerPricing() {
		return isSetPowerPricing==null?"0":isSetPowerPricing;
	}

	public void setIsSetPowerPricing(String isSetPowerPricing) {
		this.isSetPowerPricing = isSetPowerPricing;
	}

	public String getCalculateionType() {
		return calculateionType==null?"0":calculateionType;
	}

	public void setCalculateionType(String calculateionType) {
		this.calculateionType = calculateionType;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(String unitPrice) {
		this.unitPrice = unitPrice;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getIsShowButton() {
		return isShowButton==null?"0":isShowButton;
	}

	public void setIsShowButton(String isShowButton) {
		this.isShowButton = isShowButton;
	}
	
	public String getButtonTop() {
		return buttonTop;
	}

	/**
	 * Returns 0 when buttonTop is null or not an integer.
	 */
	public int getButtonTopKey() {
		int key = 0;
		try {
			key = Integer.valueOf(buttonTop);
		} catch (Exception e) {
		}
		return key;
	}
	
	/**
	 * Returns 3 when buttonBelow is null or not an integer.
	 */
	public int getButtonBottomKey() {
		int key = 3;
		try {
			key = Integer.valueOf(buttonBelow);
		} catch (Exception e) {
		}
		return key;
	}

    /**
     * Returns -1 when unset or unparseable, so it cannot be confused with a stored "0".
     */
    public int getWaterShowTypeKey() {
        int key = -1;
        try {
            key = Integer.valueOf(waterShowType);
        } catch (Exception e) {
        }
        return key;
    }

	public void setButtonTop(String buttonTop) {
		this.buttonTop = buttonTop;
	}

	public String getButtonBelow() {
		return buttonBelow;
	}

	public void setButtonBelow(String buttonBelow) {
		this.buttonBelow = buttonBelow;
	}

    public String getYzBattery() {
        return yzBattery;
    }

    public void setYzBattery(String yzBattery) {
        this.yzBattery = yzBattery;
    }

    public int getYzShareNum() {
        return yzShareNum;
    }

    public void setYzShareNum(int yzShareNum) {
        this.yzShareNum = yzShareNum;
    }

    public String getWaterShowType() {
        return waterShowType;
    }

    public void setWaterShowType(String waterShowType) {
        this.waterShowType = waterShowType;
    }

}
