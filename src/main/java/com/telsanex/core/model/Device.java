/*
 * Holds one device record that Gson fills from JSON keys named in the annotations and that Sugar
 * ORM stores as a table row. Yes/no flags are kept as "0"/"1" strings, and most flags have a
 * boolean helper that compares them against "1". The value field packs several readings into one
 * pipe-separated string of single-letter keys, such as "V:25.00|T:28.00|M:4". The parsing getters
 * split that string on "|" and match each segment's first character. setValue(mode, mark) and
 * setVValue rebuild that string. updateDevice writes the whole object back, either over the stored
 * row with the same device number or as a new row.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.io.Serializable;
import java.util.List;

/**
 * Extends SugarRecord, which gives it the static find and instance save methods that updateDevice
 * relies on. Implements Serializable so a whole instance can be passed as one object.
 */
public class Device extends SugarRecord implements Serializable {
    /**
     * Device number, the only key updateDevice uses to find the stored row for this object (the
     * device_no column in its query).
     */
    @SerializedName("FDeviceNo")
    public String deviceNo;
    @SerializedName("FName")
    String name;
    @SerializedName("FResName")
    String resName;
    @SerializedName("FRoomNo")
    String roomNo;
    @SerializedName("FRoomName")
    String roomName;
    @SerializedName("FProductModel")
    String productModel;
    @SerializedName("FCoordSequence")
    String coordSequence;
    @SerializedName("FResourceNo")
    int resourceNo;
    @SerializedName("FResTypeCode")
    String resTypeCode;
    @SerializedName("FViewType")
    String viewType;
    @SerializedName("FImageName")
    String imageName;
    @SerializedName("FImage")
    String image;
    @SerializedName("FIsCustomImage")
    String isCustomImage = "0";
    @SerializedName("FLocation")
    String location;
    @SerializedName("FDeviceClass")
    String deviceClass;
    @SerializedName("FIsMuti")
    String isMuti;
    @SerializedName("FIsViewEditable")
    String isViewEditable;
    @SerializedName("FState")
    String state;
    @SerializedName("FSensorState")
    String sensorState;
    /**
     * Compound reading string of "key:value" segments joined by "|". Every parser below reads the
     * text after the first colon of the first segment whose first character matches.
     */
    @SerializedName("FValue")
    String value;
    @SerializedName("FSensorStateValue")
    String sensorStateValue;

    @SerializedName("FIsFavorties")
    String isFavorties = "0";
    @SerializedName("FIsTimeSetting")
    String isTimeSetting = "0";
    @SerializedName("FIsDelaySetting")
    String isDelaySetting = "0";
    @SerializedName("FIsSwitchBind")
    String isSwitchBind = "0";
    @SerializedName("FIsLinkageTrigger")
    String isLinkageTrigger = "0";
    @SerializedName("FIsEditVisible")
    String isEditVisible = "0";
    @SerializedName("FIbeaconShareState")
    String ibeaconShareState = "0";
    @SerializedName("FIsOnline")
    String isOnline = "0";
    @SerializedName("Cost")
    String cost = "0";
    @SerializedName("Currency")
    String currency = "1";
    @SerializedName("FIsPassWordLock")
    String isPassWordLock = "0";
    @SerializedName("FShareState")
    String shareState = "0";

    @Ignore
    @SerializedName("devacts")
    List<Devact> devacts;

    // 定义顺序
    @SerializedName("FASeq")
    int ASeq = 99;
    /**
     * Like ASeq above, each of these ordering ints starts at 99 when JSON does not supply it.
     */
    @SerializedName("FFSeq")
    int FSeq = 99;
    @SerializedName("FDSeq")
    int DSeq = 99;
    @SerializedName("FCSeq")
    int CSeq = 99;
    @SerializedName("FKSeq")
    int KSeq = 99;

    /**
     * Unlike the other fields, this one is read from a JSON key spelled exactly "isChecked", and
     * it is a real boolean rather than a "0"/"1" string.
     */
    @SerializedName("isChecked")
    boolean isChecked;

    @SerializedName("FSelUICustomKey")
    String selUICustomKey;

    @SerializedName("FSequence")
    String sequence;

    @SerializedName("FLastDateTime")
    String lastDateTime;

    @SerializedName("FTimeSettingTotalNum")
    String timeSettingTotalNum;

    @SerializedName("FTimeSettingUseNum")
    String timeSettingUseNum;

    @SerializedName("FIsReversal")
    String isReversal;

    @SerializedName("FOptNumber")
    String optNumber;

    @SerializedName("FDefaultName")
    String defaultName;

    @SerializedName("FRouteNum")
    String routeNum;

    @SerializedName("FFloor")
    String floor;

    @SerializedName("FCalibrateVal")
    String calibrateVal; // 默认是0

    /**
     * Five positional flag characters that isHidden and setHidden index by type, valid for types 0
     * to 4.
     */
    @SerializedName("FHiddenSetting")
    String hiddenSetting = "00000";

    @SerializedName("FBattery")
    String yzBattery;

    @SerializedName("FIbeaconShareNo")
    String ibeaconShareNo;

    public String getHiddenSetting() {
        return hiddenSetting;
    }

    // Each character of hiddenSetting is a flag, "1" meaning hidden
    public boolean isHidden(int type) {
        boolean isHidden = false;
        try {
            // A null string or a type outside 0..4 throws here; the exception is caught and the
            // method returns false. Example: "00100" with type 2 gives true, and type 5 gives
            // false.
            isHidden = hiddenSetting.substring(type, type + 1).equals("1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isHidden;
    }

    public void setHidden(int type, String isHidden) {
        // The string is reset before editing, so positions 0 to 4 always exist. Example: "001"
        // becomes "00000", and setHidden(1, "1") then yields "01000", so flags held in the
        // malformed string are dropped.
        if (hiddenSetting == null || hiddenSetting.length() != 5) {
            hiddenSetting = "00000";
        }
        try {
            StringBuilder sb = new StringBuilder(hiddenSetting);
            // Any text other than "1" writes '0'. A null isHidden or an index outside 0..4 throws,
            // is caught and printed, and leaves the possibly reset string in place.
            sb.setCharAt(type, isHidden.equals("1") ? '1' : '0');
            hiddenSetting = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads key "R" through getValue(mark), which answers "0" when the key is missing, so the
     * lower clamp turns that into 1. Non-numeric text throws, is swallowed, and also yields 1.
     * Example: "R:4" gives 4 and "R:-2" gives 1.
     */
    public int getVariableRatio() {
        int ratio = 1;
        try {
            ratio = Integer.valueOf(getValue("R"));
            if (ratio < 1) ratio = 1;
        } catch (Exception e) {

        }
        return ratio;
    }

    public void setHiddenSetting(String FHiddenSetting) {
        hiddenSetting = FHiddenSetting;
    }

    public void setFloor(String FFloor) {
        this.floor = FFloor;
    }

    public String getRouteNum() {
        // A null route number reads as "0".
        return routeNum == null ? "0" : routeNum;
    }

    public void setRouteNum(String FRouteNum) {
        this.routeNum = FRouteNum;
    }

    public String getSensorState() {
        return sensorState;
    }

    public void setSensorState(String FSensorState) {
        this.sensorState = FSensorState;
    }

    public String getSensorStateValue() {
        // Both null and empty strings read as "0", so callers always get parseable text unless the
        // server sent something non-numeric.
        if (sensorStateValue == null || sensorStateValue.isEmpty()) {
            return "0";
        }
        return sensorStateValue;
    }

    public void setSensorStateValue(String FSensorStateValue) {
        this.sensorStateValue = FSensorStateValue;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getTimeSettingTotalNum() {
        return timeSettingTotalNum;
    }

    public void setTimeSettingTotalNum(String FTimeSettingTotalNum) {
        this.timeSettingTotalNum = FTimeSettingTotalNum;
    }

    public String getTimeSettingUseNum() {
        return timeSettingUseNum;
    }

    public void setTimeSettingUseNum(String FTimeSettingUseNum) {
        this.timeSettingUseNum = FTimeSettingUseNum;
    }

    public String getIsReversal() {
        return isReversal == null ? "0" : isReversal;
    }

    public void setIsReversal(String FIsReversal) {
        this.isReversal = FIsReversal;
    }

    public String getOptNumber() {
        return optNumber;
    }

    public void setOptNumber(String FOptNumber) {
        this.optNumber = FOptNumber;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String FDefaultName) {
        this.defaultName = FDefaultName;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String FSequence) {
        this.sequence = FSequence;
    }

    public String getCost() {
        // An empty cost reads as "0", while any other text, including blanks, is returned as is.
        return cost.isEmpty() ? "0" : cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCurrencySymbol() {
//        币种(1欧元,2英镑,3美元,4人名币)
        return currency.equals("2") ? "£" : (currency.equals("3") ? "$" : (currency.equals("4") ? "¥" : "€"));
    }

    public boolean isSharingDevice() {
        // Both getters turn null into "0", so this never dereferences null. Either share field
        // equal to "1" is enough.
        return getShareState().equals("1") || getIbeaconShareState().equals("1");
    }

    public boolean isSharedDevice() {
        // Same shape as isSharingDevice, but it matches state "2" in either field.
        return getShareState().equals("2") || getIbeaconShareState().equals("2");
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSelUICustomKey() {
        return selUICustomKey;
    }

    public int getUICustomKey() {
        // A null or empty key gives 0. Any other non-integer text makes Integer.valueOf throw
        // NumberFormatException to the caller.
        if (selUICustomKey == null || selUICustomKey.isEmpty()) {
            return 0;
        }

        return Integer.valueOf(selUICustomKey);
    }

    public void setSelUICustomKey(String FSelUICustomKey) {
        this.selUICustomKey = FSelUICustomKey;
    }

    public String getIsPassWordLock() {
        return isPassWordLock == null ? "0" : isPassWordLock;
    }

    public void setIsPassWordLock(String FIsPassWordLock) {
        this.isPassWordLock = FIsPassWordLock;
    }

    public boolean isPasswordLock() {
        // Only the exact string "1" counts as locked; null, "0" and any other text count as
        // unlocked.
        return isPassWordLock != null && isPassWordLock.equals("1");
    }

    public void setIsPasswordLock(boolean isLock) {
        isPassWordLock = (isLock ? "1" : "0");
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String fDeviceNo) {
        this.deviceNo = fDeviceNo;
    }

    public String getName() {
        // Strips every occurrence of the room name from the raw name, without trimming. Example:
        // "Kitchen Light" in room "Kitchen" gives " Light". With no room name, the empty-string
        // replace leaves the name unchanged.
        return name == null ? "" : name.replace(getRoomName(), "");
    }

    public String getSpecificName() {
        // Computes exactly the same result as getName.
        return name == null ? "" : name.replace(getRoomName(), "");
    }

    public void setName(String fName) {
        this.name = fName;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String fRoomNo) {
        this.roomNo = fRoomNo;
    }

    public String getRoomName() {
        return roomName == null ? "" : roomName;
    }

    public void setRoomName(String fRoomName) {
        this.roomName = fRoomName;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String fProductModel) {
        this.productModel = fProductModel;
    }

    public String getCoordSequence() {
        return coordSequence;
    }

    public boolean isBeacon() {
        // True only for a non-null coordinate sequence that begins with the fixed prefix "0117C".
        return coordSequence != null && coordSequence.startsWith("0117C");
    }

    public void setCoordSequence(String fCoordSequence) {
        this.coordSequence = fCoordSequence;
    }

    public int getResourceNo() {
        return resourceNo;
    }

    public String getResourceNoStr() {
        return String.valueOf(resourceNo);
    }

    public void setResourceNo(int fResourceNo) {
        this.resourceNo = fResourceNo;
    }

    public String getResTypeCode() {
        return resTypeCode;
    }

    public void setResTypeCode(String fResTypeCode) {
        this.resTypeCode = fResTypeCode;
    }

    public String getViewType() {
        // A null view type reads as the empty string here. The temperature-range methods below
        // read the field itself, not this getter.
        return viewType == null ? "" : viewType;
    }

    public void setViewType(String fViewType) {
        this.viewType = fViewType;
    }

    public String getImageName() {
        // A null, empty or whitespace-only image name reads as "default.jpg".
        if (imageName == null || imageName.trim().equals("")) {
            return "default.jpg";
        }
        return imageName;
    }

    public void setImageName(String fImageName) {
        this.imageName = fImageName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String fImage) {
        this.image = fImage;
    }

    public String getIsCustomImage() {
        return isCustomImage;
    }

    public boolean isCustomImage() {
        // Only "1" counts as custom. The boolean overload below writes "1" or "0" so that this
        // test matches it.
        return isCustomImage != null && isCustomImage.equals("1");
    }

    public void setIsCustomImage(String fIsCustomImage) {
        this.isCustomImage = fIsCustomImage;
    }

    public void setIsCustomImage(boolean fIsCustomImage) {
        this.isCustomImage = fIsCustomImage ? "1" : "0";
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String fLocation) {
        this.location = fLocation;
    }

    public String getDeviceClass() {
        return deviceClass;
    }

    public void setDeviceClass(String fDeviceClass) {
        this.deviceClass = fDeviceClass;
    }

    public String getIsViewEditable() {
        return isViewEditable;
    }

    public boolean isEditable() {
        // Only "1" counts as editable; null and any other text count as not editable.
        return isViewEditable != null && isViewEditable.equals("1");
    }

    public void setIsViewEditable(String fIsViewEditable) {
        this.isViewEditable = fIsViewEditable;
    }

    public String getState() {
        // Turns null into "0", while getOriginalState below returns the field untouched, null
        // included.
        return state == null ? "0" : state;
    }

    public String getOriginalState() {
        return state;
    }

    public int getStateInt() {
        // Null or empty gives 0. Text like "1.5" or "on" makes Integer.valueOf throw to the
        // caller.
        return state != null && !state.isEmpty() ? Integer.valueOf(state) : 0;
    }

    public boolean isOpen() {
        // Any non-empty state other than "0" counts as open, so "2" is open. setOpen only ever
        // writes "1" or "0".
        return state != null && !state.isEmpty() && !state.equals("0");
    }

    public void setOpen(boolean open) {
        state = open ? "1" : "0";
    }

    public void setState(String fState) {
        this.state = fState;
    }

    public String getValue() {
        return value;
    }

    public String getNotNullFValue() {
        // Null or empty reads as "0"; otherwise the raw compound string is returned.
        return (value == null || value.isEmpty()) ? "0" : value;
    }

    public String getTodayElectricity() {
        // Returns the text of the first "T" segment, the same key getSetTemperature reads. A null
        // value, an empty segment before the match (as in "V:1||T:3") or a segment with nothing
        // after the colon throws, is swallowed, and gives "0".
        String T = "0";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("T")) {
                    return keyValue.split(":")[1];
                }
            }
        } catch (Exception e) {
        }
        return T;
    }

    public String getF() {
        // Same scan as getTodayElectricity, keyed on "F".
        String F = "0";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("F")) {
                    return keyValue.split(":")[1];
                }
            }
        } catch (Exception e) {
        }

        return F;
    }

    public String getCurrentTemperature() {
        // Truncates toward zero: "V:25.7" gives "25℃" and "V:-0.5" gives "0℃". Any parse failure
        // or a missing key gives "0℃".
        String V = "0℃";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("V")) {
                    float v = Float.valueOf(keyValue.split(":")[1]);
                    return (int) v + "℃";
                }
            }
        } catch (Exception e) {
        }
        return V;
    }


    public String getCurrentFloatTemperature() {
        // Keeps the float form: "V:25" gives "25.0℃" because Float's toString always shows a
        // decimal part.
        String V = "0℃";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("V")) {
                    float v = Float.valueOf(keyValue.split(":")[1]);
                    return v + "℃";
                }
            }
        } catch (Exception e) {
        }
        return V;
    }

    public String getCurrentIntegerTemperature() {
        // Rounds half up with Math.round: "V:25.5" gives "26℃" and "V:-0.5" gives "0℃".
        String V = "0℃";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("V")) {
                    int v = Math.round(Float.valueOf(keyValue.split(":")[1]));
                    return v + "℃";
                }
            }
        } catch (Exception e) {
        }
        return V;
    }

    public String getOutsideIntegerTemperature() {
        // Matches lowercase "v", a different key from the uppercase "V" read by the other
        // temperature getters.
        String V = "0℃";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("v")) {
                    int v = Math.round(Float.valueOf(keyValue.split(":")[1]));
                    return v + "℃";
                }
            }
        } catch (Exception e) {
        }
        return V;
    }

    public String getVTemperature() {
        // Gives the same result as getCurrentFloatTemperature.
        String V = "0℃";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("V")) {
                    float v = Float.valueOf(keyValue.split(":")[1]);
                    return v + "℃";
                }
            }
        } catch (Exception e) {
        }

        return V;
    }

    public String getVValue() {
        // Returns the raw "V" text unparsed, so "V:25.00" gives "25.00", not "25.0".
        String V = "0";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("V")) {
                    return keyValue.split(":")[1];
                }
            }
        } catch (Exception e) {
        }

        return V;
    }

    public String getLValue() {
        // Raw text of the "L" segment, or "0" when missing or unparseable.
        String L = "0";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("L")) {
                    return keyValue.split(":")[1];
                }
            }
        } catch (Exception e) {
        }
        return L;
    }

    public String getCValue() {
        // Raw text of the "C" segment, or "0" when missing or unparseable.
        String CValue = "0";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("C")) {
                    return keyValue.split(":")[1];
                }
            }
        } catch (Exception e) {
        }
        return CValue;
    }

    public boolean isNeedCheckCode() {
        // True when C is missing, since getCValue then returns "0", as well as when it is "0" or
        // present but empty. getCValue is parsed twice.
        return getCValue().isEmpty() || getCValue().equals("0");
    }

    /**
     * Rewrites only the V segment in place, and never appends one. When no V segment exists, the
     * rebuilt string equals the old one. Example: "V:25.00|T:28.00" with "26.5" gives
     * "V:26.5|T:28.00". String.replace swaps every occurrence of the old number text inside that
     * segment.
     */
    public void setVValue(String vValue) {
        try {
            String OldValue = value;
            String myValue = "";
            String[] arrays = OldValue.split("\\|");
            //"V:25.00|T:28.00|M:4|S:-1|F:30.36|H:0|L:97"
            for (int index = 0; index < arrays.length; index++) {
                String keyValue = arrays[index];
                // A null value, an empty segment or a "V:" segment without a number throws
                // somewhere in the loop. The catch then skips the assignment, so value stays as it
                // was.
                if (keyValue.substring(0, 1).equals("V")) {
                    keyValue = keyValue.replace(keyValue.split(":")[1], vValue);
                }
                if (index != arrays.length - 1) {
                    myValue += keyValue + "|";
                } else {
                    myValue += keyValue;
                }
            }
            // Guards against an input that splits into no segments, such as "|", which would
            // otherwise blank the field.
            if (!myValue.isEmpty()) {
                value = myValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Truncates the "T" reading and clamps it to getMinTemperature for the current view type.
     * Example: view type "9008" (minimum 10) with "T:8.5" gives "10℃", and with "T:22.9" gives
     * "22℃". A missing T also gives the minimum.
     */
    public String getSetTemperature() {
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("T")) {
                    float t = Float.valueOf(keyValue.split(":")[1]);
                    if (t < getMinTemperature()) {
                        return getMinTemperature() + "℃";
                    }
                    return (int) t + "℃";
                }
            }
            return getMinTemperature() + "℃";
        } catch (Exception e) {
        }
        return getMinTemperature() + "℃";
    }

    /**
     * Picks the fallback minimum text from deviceType, defaulting to "5℃". The middle branch tests
     * this.viewType for three codes but deviceType for two. The clamp below still compares against
     * getMinTemperature, which uses viewType, so the returned minimum text and the tested limit
     * can come from different codes.
     */
    public String getSetTemperature(String deviceType) {
        String minValue = "5℃";
        if (deviceType.equals("9005")
                || deviceType.equals("9035")
                || deviceType.equals("9045")
                || deviceType.equals("9055")) {
            minValue = "16℃";
        } else if (deviceType.equals("9008")) {
            minValue = "10℃";
        } else if (deviceType.equals("9012")) {
            minValue = "17℃";
        } else if (deviceType.equals("9011")) {
            minValue = "18℃";
        } else if (deviceType.equals("9015")) {
            minValue = "18℃";
        } else if (deviceType.equals("9018")) {
            minValue = "10℃";
        } else if (this.viewType.equals("9006")
                || this.viewType.equals("9016")
                || this.viewType.equals("9026")
                || deviceType.equals("9036")
                || deviceType.equals("9046")) {
            minValue = "5℃";
        } else if (deviceType.equals("9025")) {
            minValue = "17℃";
        } else if (deviceType.equals("9075")) {
            minValue = "16℃";
        } else if (deviceType.equals("9095")) {
            minValue = "5℃";
        }
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("T")) {
                    float t = Float.valueOf(keyValue.split(":")[1]);
                    // For this group, the raw text is returned unrounded, so "T:22.5" gives
                    // "22.5℃". Other types truncate to "22℃".
                    if (this.viewType.equals("9006")
                            || this.viewType.equals("9016")
                            || this.viewType.equals("9026")
                            || deviceType.equals("9036")
                            || deviceType.equals("9046")) {
                        if (t < getMinTemperature()) {
                            return minValue;
                        }
                        return keyValue.split(":")[1] + "℃";
                    }

                    if (t < getMinTemperature()) {
                        return minValue;
                    }
                    return (int) t + "℃";
                }
            }
            // Reached when no segment starts with "T"; exceptions inside the loop also end at the
            // same minimum text.
            return minValue;
        } catch (Exception e) {
        }
        return minValue;
    }

    /**
     * View types not listed keep the minimum of 10. Example: "9001" gives 15 and "9036" gives 5.
     */
    public int getMinTemperature() {
        int minValue = 10;
        if (this.viewType.equals("9005")
                || this.viewType.equals("9035")
                || this.viewType.equals("9045")
                || this.viewType.equals("9055")) {
            minValue = 16;
        } else if (this.viewType.equals("9008")) {
            minValue = 10;
        } else if (this.viewType.equals("9012")) {
            minValue = 17;
        } else if (this.viewType.equals("9011")) {
            minValue = 18;
        } else if (this.viewType.equals("9015")) {
            minValue = 18;
        } else if (this.viewType.equals("9018")) {
            minValue = 10;
        } else if (this.viewType.equals("9006")
                || this.viewType.equals("9016")
                || this.viewType.equals("9026")
                || this.viewType.equals("9036")
                || this.viewType.equals("9046")) {
            minValue = 5;
        } else if (this.viewType.equals("9025")) {
            minValue = 17;
        } else if (this.viewType.equals("9065")) {
            minValue = 5;
        } else if (this.viewType.equals("9001")) {
            minValue = 15;
        } else if (this.viewType.equals("9075")) {
            minValue = 16;
        } else if (this.viewType.equals("9095")) {
            minValue = 5;
        }
        return minValue;
    }

    /**
     * The initial 32 is always overwritten because of the final else. Unlisted types get 30,
     * "9005" and "9045" get 32, and "9001" gets 75.
     */
    public int getMaxTemperature() {
        int maxValue = 32;
        if (this.viewType.equals("9005")) {
            maxValue = 32;
        } else if (this.viewType.equals("9008")) {
            maxValue = 30;
        } else if (this.viewType.equals("9012")) {
            maxValue = 30;
        } else if (this.viewType.equals("9011")) {
            maxValue = 30;
        } else if (this.viewType.equals("9015")) {
            maxValue = 30;
        } else if (this.viewType.equals("9018")) {
            maxValue = 30;
        } else if (this.viewType.equals("9006")
                || this.viewType.equals("9016")
                || this.viewType.equals("9026")
                || this.viewType.equals("9036")
                || this.viewType.equals("9046")) {
            maxValue = 35;
        } else if (this.viewType.equals("9025")) {
            maxValue = 30;
        } else if (this.viewType.equals("9035")) {
            maxValue = 30;
        } else if (this.viewType.equals("9045")) {
            maxValue = 32;
        } else if (this.viewType.equals("9055")) {
            maxValue = 31;
        } else if (this.viewType.equals("9065")) {
            maxValue = 35;
        } else if (this.viewType.equals("9001")) {
            maxValue = 75;
        } else if (this.viewType.equals("9075")) {
            maxValue = 30;
        } else if (this.viewType.equals("9095")) {
            maxValue = 35;
        } else {
            maxValue = 30;
        }

        return maxValue;
    }

    /**
     * Truncates the "T" reading without clamping to the view type's range. A missing key, a null
     * value or a parse failure gives 0.
     */
    public int getIntegerSetTemperature() {
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("T")) {
                    float t = Float.valueOf(keyValue.split(":")[1]);
                    return (int) t;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Float form of the "T" reading with no clamp, and 0 on any failure.
     */
    public float getSetFloatTemperature() {
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("T")) {
                    return Float.valueOf(keyValue.split(":")[1]);
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Rebuilds the compound string, dropping empty segments and giving the first-character match
     * for mark the new text. Because only one character is compared, only single-letter marks can
     * match. Example: "V:25.00|T:28.00" with ("30", "T") gives "V:25.00|T:30".
     */
    public void setValue(String mode, String mark) {

        try {
            // This local copy shadows the field. A null field throws NullPointerException on the
            // split, which is caught, so nothing is written or appended.
            String value = this.value;
            String myValue = "";
            String[] arrays = value.split("\\|");
            for (int index = 0; index < arrays.length; index++) {
                String keyValue = arrays[index];
                if (keyValue.length() > 0) {
                    if (keyValue.substring(0, 1).equals(mark)) {
                        // A matching segment with nothing after the colon throws at split(":")[1].
                        // The catch then leaves this.value untouched, because the assignment below
                        // never runs.
                        keyValue = keyValue.replace(keyValue.split(":")[1], mode);
                    }
                    if (index != arrays.length - 1) {
                        myValue += keyValue + "|";
                    } else {
                        myValue += keyValue;
                    }
                }
            }
            this.value = myValue;
            if (this.value.isEmpty()) {
                this.value = mark + ":" + mode;
            } else if (!this.value.contains(mark)) {
                this.value += "|" + mark + ":" + mode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * General lookup used by getVariableRatio and getIntegerValue. Unlike the fixed-key getters,
     * it skips empty segments, so "V:1||R:4" still finds R. Absent keys, a null value or a bare
     * "R:" give "0".
     */
    public String getValue(String mark) {
        try {
            String value = this.value;
            String[] arrays = value.split("\\|");
            for (int index = 0; index < arrays.length; index++) {
                String keyValue = arrays[index];
                if (keyValue == null || keyValue.isEmpty()) continue;
                if (keyValue.substring(0, 1).equals(mark)) {
                    return keyValue.split(":")[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    public int getIntegerValue(String mark) {
        // Parses as float, then rounds half up: "T:22.5" gives 23. Non-numeric text makes
        // Float.valueOf throw NumberFormatException to the caller.
        return Math.round(Float.valueOf(getValue(mark)));
    }

    public String getHeatStatus() {
        // Raw text of the "H" segment, or "0" when missing or unparseable.
        String FHeatStatus = "0";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("H")) {
                    return keyValue.split(":")[1];
                }
            }
        } catch (Exception e) {
        }

        return FHeatStatus;
    }

    public String getMode() {
        // Raw text of the "M" segment, or "0" when missing or unparseable.
        String FMode = "0";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("M")) {
                    return keyValue.split(":")[1];
                }
            }
        } catch (Exception e) {
        }

        return FMode;
    }

    public String getSValue() {
        // Unlike the other fixed-key getters, a missing or unparseable "S" segment defaults to
        // "-1".
        String FSValue = "-1";
        try {
            String[] arrays = value.split("\\|");
            for (String keyValue : arrays) {
                if (keyValue.substring(0, 1).equals("S")) {
                    return keyValue.split(":")[1];
                }
            }
        } catch (Exception e) {
        }

        return FSValue;
    }

    public void setValue(String fValue) {
        this.value = fValue;
    }

    public String getIsFavorties() {
        return isFavorties;
    }

    public void setIsFavorties(String fIsFavorties) {
        this.isFavorties = fIsFavorties;
    }

    public String getIsTimeSetting() {
        return isTimeSetting;
    }

    public boolean isTimeSetting() {
        // Only "1" counts as set, and the boolean setter below writes "1" or "0".
        return isTimeSetting != null && isTimeSetting.equals("1");
    }

    public void setTimeSetting(boolean timeSetting) {
        this.isTimeSetting = (timeSetting ? "1" : "0");
    }

    public void setIsTimeSetting(String fIsTimeSetting) {
        this.isTimeSetting = fIsTimeSetting;
    }

    public String getIsDelaySetting() {
        return isDelaySetting;
    }

    public boolean isDelaySetting() {
        // Same "1"-only test as isTimeSetting, paired with a boolean setter that writes "1" or
        // "0".
        return isDelaySetting != null && isDelaySetting.equals("1");
    }

    public void setDelaySetting(boolean delaySetting) {
        this.isDelaySetting = (delaySetting ? "1" : "0");
    }

    public void setIsDelaySetting(String fIsDelaySetting) {
        this.isDelaySetting = fIsDelaySetting;
    }

    public String getIsSwitchBind() {
        // A null bind flag reads as "0".
        return isSwitchBind == null ? "0" : isSwitchBind;
    }

    public void setIsSwitchBind(String fIsSwitchBind) {
        this.isSwitchBind = fIsSwitchBind;
    }

    public String getIsLinkageTrigger() {
        return isLinkageTrigger;
    }

    public boolean isLinkageTrigger() {
        // Only "1" counts as a linkage trigger.
        return isLinkageTrigger != null && isLinkageTrigger.equals("1");
    }

    public void setIsLinkageTrigger(String fIsLinkageTrigger) {
        this.isLinkageTrigger = fIsLinkageTrigger;
    }

    public String getIsEditVisible() {
        return isEditVisible;
    }

    /**
     * The flag is inverted: "0" means visible, and setVisible(true) writes "0". The string field
     * is compared directly, not through a null-safe getter.
     */
    public boolean isVisible() {
        return isEditVisible.equals("0");
    }

    public void setIsEditVisible(String fIsEditVisible) {
        this.isEditVisible = fIsEditVisible;
    }

    public void setVisible(boolean visible) {
        this.isEditVisible = (visible ? "0" : "1");
    }

    public String getIsOnline() {
        return isOnline;
    }

    public boolean isOnline() {
        // Only "1" counts as online; null and any other text count as offline.
        return isOnline != null && isOnline.equals("1");
    }

    /**
     * Stricter than isOpen: only state "1" passes, so "2" is open but not "not closed".
     */
    public boolean isNotClosed() {
        return state.equals("1");
    }

    public void setIsOnline(String fIsOnline) {
        this.isOnline = fIsOnline;
    }

    public int getASeq() {
        return ASeq;
    }

    public void setASeq(int FASeq) {
        this.ASeq = FASeq;
    }

    public int getFSeq() {
        return FSeq;
    }

    public void setFSeq(int FFSeq) {
        this.FSeq = FFSeq;
    }

    public int getDSeq() {
        return DSeq;
    }

    public void setDSeq(int fDSeq) {
        this.DSeq = fDSeq;
    }

    public int getCSeq() {
        return CSeq;
    }

    public void setCSeq(int fCSeq) {
        this.CSeq = fCSeq;
    }

    public int getKSeq() {
        return KSeq;
    }

    public void setKSeq(int fKSeq) {
        this.KSeq = fKSeq;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String fResName) {
        this.resName = fResName;
    }

    public String getIsMuti() {
        // A null multi flag reads as "0".
        return isMuti == null ? "0" : isMuti;
    }

    public void setIsMuti(String fIsMuti) {
        this.isMuti = fIsMuti;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public List<Devact> getDevacts() {
        return devacts;
    }

    public void setDevacts(List<Devact> devacts) {
        this.devacts = devacts;
    }

    public String getFloor() {
        return floor == null ? "" : floor;
    }


    public String getCalibrateVal() {
        // A null, empty or whitespace-only calibration value reads as "0".
        return (calibrateVal == null || calibrateVal.trim().isEmpty()) ? "0" : calibrateVal;
    }

    public void setCalibrateVal(String FCalibrateVal) {
        this.calibrateVal = FCalibrateVal;
    }

    public String getShareState() {
        // Null reads as "0", which lets isSharingDevice and isSharedDevice compare without a null
        // check.
        return shareState == null ? "0" : shareState;
    }

    public void setShareState(String FShareState) {
        this.shareState = FShareState;
    }

    public String getLastDateTime() {
        return lastDateTime;
    }

    public void setLastDateTime(String FLastDateTime) {
        this.lastDateTime = FLastDateTime;
    }

    public String getIbeaconShareState() {
        // Null reads as "0" for the same reason as getShareState.
        return ibeaconShareState == null ? "0" : ibeaconShareState;
    }

    public void setIbeaconShareState(String FIbeaconShareState) {
        this.ibeaconShareState = FIbeaconShareState;
    }

    public String getYzBattery() {
        return yzBattery;
    }

    public void setYzBattery(String yzBattery) {
        this.yzBattery = yzBattery;
    }

    public String getIbeaconShareNo() {
        return ibeaconShareNo;
    }

    public void setIbeaconShareNo(String ibeaconShareNo) {
        this.ibeaconShareNo = ibeaconShareNo;
    }

    /**
     * Four string codes, "4" to "7", grouped under a nested class. Nothing inside Device reads
     * them.
     */
    public static class Warm {
        public final static String KEY_NO_SWITCH = "4"; // 没有开关
        public final static String KEY_NO_MODE = "5"; // 没有模式
        public final static String KEY_NO_TEMPERATURE = "6"; // 没有温度
        public final static String KEY_NO_HEATING_STATUS = "7"; // 没有地热状态
    }

    /**
     * Writes this object to the database keyed by deviceNo. The first stored row with that number
     * receives every persisted field, plus the ignored devacts list, through the plain setters, so
     * nulls overwrite stored values. When no row matches, this object saves itself as a new row
     * instead.
     */
    public void updateDevice() {

        List<Device> devices = Device.find(Device.class, "device_no = ?", this.deviceNo);
        if (devices != null && devices.size() > 0) {

            // If several rows share the device number, only the first one returned is updated, and
            // the others keep their old data.
            Device device = devices.get(0);

            device.setDeviceNo(deviceNo);
            device.setName(name);
            device.setResName(resName);
            device.setRoomNo(roomNo);
            device.setRoomName(roomName);
            device.setProductModel(productModel);
            device.setCoordSequence(coordSequence);
            device.setResourceNo(resourceNo);
            device.setResTypeCode(resTypeCode);
            device.setViewType(viewType);
            device.setImageName(imageName);
            device.setImage(image);
            // The String overload is chosen here, so the raw flag text is copied without
            // converting it through the boolean form.
            device.setIsCustomImage(isCustomImage);
            device.setLocation(location);
            device.setDeviceClass(deviceClass);
            device.setIsMuti(isMuti);
            device.setIsViewEditable(isViewEditable);
            device.setState(state);
            device.setValue(value);
            device.setIsFavorties(isFavorties);
            device.setIsTimeSetting(isTimeSetting);
            device.setIsDelaySetting(isDelaySetting);
            device.setIsSwitchBind(isSwitchBind);
            device.setIsLinkageTrigger(isLinkageTrigger);
            device.setIsEditVisible(isEditVisible);
            device.setIbeaconShareState(ibeaconShareState);
            device.setIsOnline(isOnline);
            device.setCost(cost);
            device.setCurrency(currency);
            device.setIsPassWordLock(isPassWordLock);
            device.setShareState(shareState);
            device.setASeq(ASeq);
            device.setFSeq(FSeq);
            device.setDSeq(DSeq);
            device.setCSeq(CSeq);
            device.setKSeq(KSeq);
            device.setIsChecked(isChecked);
            device.setSelUICustomKey(selUICustomKey);
            device.setSequence(sequence);
            device.setLastDateTime(lastDateTime);
            device.setSensorState(sensorState);
            device.setSensorStateValue(sensorStateValue);
            device.setTimeSettingTotalNum(timeSettingTotalNum);
            device.setTimeSettingUseNum(timeSettingUseNum);
            device.setIsReversal(isReversal);
            device.setOptNumber(optNumber);
            device.setDefaultName(defaultName);
            device.setRouteNum(routeNum);
            device.setFloor(floor);
            device.setCalibrateVal(calibrateVal);
            device.setHiddenSetting(hiddenSetting);
            device.setDevacts(devacts);
            device.setYzBattery(yzBattery);
            device.setIbeaconShareNo(ibeaconShareNo);


            // The found row keeps its own id, so save updates that row rather than adding a second
            // one for the same device number.
            device.save();
        } else this.save();
    }

}
