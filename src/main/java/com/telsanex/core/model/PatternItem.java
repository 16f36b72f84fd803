/*
 * Holds one step of a pattern as a stored, Gson-mapped row. patternNo links it to its pattern, and
 * the action, value, key number and delay are kept as strings. The devacts list is filled only
 * from JSON or a setter and describes the actions a user can pick. The helpers translate between
 * the item's stored key, a Devact's position in that list, its display value, and the values and
 * keys of its children. getFirstLayerModeKey chooses which stored field serves as the key, based
 * on isMuti and viewType, and compareTo orders items by numeric delay.
 */
package com.telsanex.core.model;

import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.telsanex.core.util.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PatternItem extends SugarRecord implements Serializable, Comparable<PatternItem> {

    @SerializedName("FPatternItemNo")
    String patternItemNo;
    @SerializedName("FPatternNo")
    String patternNo;
    @SerializedName("FType")
    String type;
    @SerializedName("FTypeNo")
    String typeNo;
    @SerializedName("FAction")
    String action; // 动作
    @SerializedName("FValue")
    String value;  // 动作值
    @SerializedName("FKeyNum")
    String keyNum;
    @SerializedName("FDelay")
    String delay;
    @SerializedName("FName")
    String name;
    @SerializedName("FDeviceName")
    String deviceName;
    @SerializedName("FRoomName")
    String roomName;
    @SerializedName("FViewType")
    String viewType;
    @SerializedName("FIsMuti")
    String isMuti;

    @SerializedName("FActName")
    String actName;
    @SerializedName("FIsOverall")
    String isOverall;

    @SerializedName("FLocation")
    String location;
    @SerializedName("FImage")
    String image;
    @SerializedName("FIsCustomImage")
    String isCustomImage;
    @SerializedName("FSelUICustomKey")
    String selUICustomKey;

    @SerializedName("FIdentifyIcon")
    String identifyIcon; // 按键图标
    @SerializedName("FConditionType")
    String conditionType;

    /**
     * Carries an explicit JSON key, so the selection state travels with the item. setIsChecked and
     * setChecked both write it.
     */
    @SerializedName("isChecked")
    boolean isChecked;

    // getter and setter

    public String getConditionType() {
        return conditionType == null ? "" : conditionType;
    }

    public void setConditionType(String FConditionType) {
        this.conditionType = FConditionType;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    // 防止自定义图片空指针
    public boolean isCustomImage() {
        return isCustomImage != null && isCustomImage.equals("1") ? true : false;
    }

    public String getIsCustomImage() {
        return isCustomImage;
    }

    public void setIsCustomImage(String fIsCustomImage) {
        this.isCustomImage = fIsCustomImage;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String FLocation) {
        this.location = FLocation;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String FImage) {
        this.image = FImage;
    }

    public String getSelUICustomKey() {
        return selUICustomKey;
    }

    public void setSelUICustomKey(String fSelUICustomKey) {
        this.selUICustomKey = fSelUICustomKey;
    }

    public String getPatternItemNo() {
        return patternItemNo;
    }

    public void setPatternItemNo(String fPatternItemNo) {
        this.patternItemNo = fPatternItemNo;
    }

    public String getPatternNo() {
        return patternNo;
    }

    public void setPatternNo(String fPatternNo) {
        this.patternNo = fPatternNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String fType) {
        this.type = fType;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String fTypeNo) {
        this.typeNo = fTypeNo;
    }

    public String getKeyNum() {
        return keyNum;
    }

    /**
     * Null or empty gives 0. Any other text is parsed without a catch, so non-numeric text throws
     * NumberFormatException, unlike getActionInt.
     */
    public int getKey() {
        return (keyNum == null || keyNum.isEmpty()) ? 0 : Integer.valueOf(keyNum);
    }

    public void setKeyNum(String fKeyNum) {
        this.keyNum = fKeyNum;
    }


    public String getAction() {
        return action;
    }

    /**
     * Any parse failure, including a null action, gives 0.
     */
    public int getActionInt() {
        int size = 0;
        try {
            size = Integer.valueOf(action);
        } catch (Exception e) {

        }
        return size;
    }

    public void setAction(String fAction) {
        this.action = fAction;
    }

    public String getValue() {
        return value;
    }

    /**
     * Same rule as getKey: 0 for null or empty, and an exception for non-numeric text.
     */
    public int getValueInt() {
        return (value == null || value.isEmpty()) ? 0 : Integer.valueOf(value);
    }

    public void setValue(String fValue) {
        this.value = fValue;
    }

    /**
     * Null or empty gives "0". compareTo reads the raw field, not this getter.
     */
    public String getDelay() {
        return (delay == null || delay.isEmpty()) ? "0" : delay;
    }

    public void setDelay(String fDelay) {
        this.delay = fDelay;
    }

    public String getName() {
        return name;
    }

    public void setName(String fName) {
        this.name = fName;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String fDeviceName) {
        this.deviceName = fDeviceName;
    }

    public String getIsMuti() {
        return isMuti;
    }

    public void setIsMuti(String fIsMuti) {
        this.isMuti = fIsMuti;
    }

    public String getViewType() {
        return viewType == null ? "" : viewType;
    }

    public void setViewType(String fViewType) {
        this.viewType = fViewType;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String fRoomName) {
        this.roomName = fRoomName;
    }
    // 默认取第一个

    public String getActName() {
        return (actName != null && !actName.trim().isEmpty()) || getDevActValues().size() <= 0 ? actName : getDevActValues().get(0);
    }

    public void setActName(String fActName) {
        this.actName = fActName;
    }

    public String getIsOverall() {
        return isOverall;
    }

    public boolean isOverall() {
        return isOverall != null && isOverall.equals("1") ? true : false;
    }

    public void setIsOverall(String fIsOverall) {
        this.isOverall = fIsOverall;
    }

    public String getIdentifyIcon() {
        return identifyIcon;
    }

    public void setIdentifyIcon(String fIdentifyIcon) {
        this.identifyIcon = fIdentifyIcon;
    }

    @SerializedName("devices")
    List<Device> devices;

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    @Ignore
    @SerializedName("devacts") // sub devacts
    List<Devact> devacts;

    public List<Devact> getDevacts() {
        return devacts;
    }

    public void setDevacts(List<Devact> devacts) {
        this.devacts = devacts;
    }

    // 与 Devact 的 getKey() 对应的第一层模式键
    public String getFirstLayerModeKey() {
        // isMuti must be non-null. For multi items, the two light view-type groups take value, the
        // socket group takes action, and every other view type takes keyNum. Single items always
        // take keyNum. String.valueOf turns a null keyNum into the text "null" rather than null.
        if (isMuti.equals("1")) {
            if (Arrays.asList(Constants.ADJUST_LIGHT).contains(viewType)) {
                return value;
            } else if (Arrays.asList(Constants.ADJUST_COLOR_LIGHT).contains(viewType)) {
                return value;
            } else if (Arrays.asList(Constants.SOCKET).contains(viewType)) {
                return action;
            } else {
                return String.valueOf(keyNum);
            }
        } else {
            return String.valueOf(keyNum);
        }
    }

    /**
     * Returns the position of the first Devact whose key equals the mode key, or 0 when none
     * matches, so a miss looks the same as a match at position 0. Example: keys ["0", "1", "2"]
     * with isMuti "0" and keyNum "2" give 2. The mode key is recomputed and logged on each pass.
     */
    public int getDevActValuesIndex() {
        for (int index = 0; index < devacts.size(); index++) {
            Devact devact = devacts.get(index);
            Log.d("Pattern", "pattern key: " + devact.getKey() + ", " + getFirstLayerModeKey());
            if (devact.getKey().equals(getFirstLayerModeKey())) {
                return index;
            }
        }
        return 0;
    }

    /**
     * Null or empty gives 0. Other text is parsed without a catch, so the text "null" from a null
     * keyNum throws.
     */
    public int getFirstLayerModeIntegerKey() {
        String key = getFirstLayerModeKey();
        return key != null && !key.isEmpty() ? Integer.valueOf(key) : 0;
    }

    /**
     * Values come out in devacts order, so an index from getDevActValuesIndex selects the same
     * entry here. A null devacts list gives an empty list.
     */
    public ArrayList<String> getDevActValues() {
        ArrayList<String> list = new ArrayList<String>();
        if (devacts != null) {
            for (Devact devact : devacts) {
                list.add(devact.getValue());
            }
        }
        return list;
    }

    /**
     * Reverse of the display lookup: returns the key of the first Devact whose value equals act,
     * or "0" when none does.
     */
    public String getDevActKey(String act) {
        for (Devact devact : devacts) {
            if (devact.getValue().equals(act)) {
                return devact.getKey();
            }
        }
        return "0";
    }

    /**
     * Returns an empty list when the Devact has no children.
     */
    public ArrayList<String> getDevActChildValues(Devact devact) {
        ArrayList<String> collection = new ArrayList<String>();

        if (devact.getChildren() != null) {
            for (DevActChild child : devact.getChildren()) {
                collection.add(child.getValue());
            }
        }
        return collection;
    }

    /**
     * Returns the position of the first child whose value equals act. Both a miss and a null child
     * list give 0.
     */
    public int getDevActChildValuesIndex(Devact devact, String act) {
        int index = 0;
        if (devact.getChildren() != null) {
            for (DevActChild child : devact.getChildren()) {
                if (child.getValue().equals(act)) {
                    return index;
                }
                index++;
            }
        }
        return 0;
    }

    /**
     * Returns the key of the first child whose value equals act, or "0" when nothing matches or
     * there are no children.
     */
    public String getDevActChildKey(Devact devact, String act) {
        if (devact.getChildren() != null) {
            for (DevActChild child : devact.getChildren()) {
                if (child.getValue().equals(act)) {
                    return child.getKey();
                }
            }
        }
        return "0";
    }

    @Override
    public int compareTo(PatternItem another) {
        // Compares numerically, so delays "5" and "12" give a negative result, where string order
        // would put "12" first. Both raw delay fields must be numeric strings; getDelay's
        // empty-to-"0" rule does not apply here.
        return Integer.valueOf(delay).compareTo(Integer.valueOf(another.delay));
    }
}
