/*
 * Holds one action that a linkage runs, tied to its parent through linkageNo and sortable by its
 * numeric delay. It also carries devacts, a list of selectable Devact options that Gson reads but
 * Sugar ORM leaves out of the table. The helpers translate between three views of those options:
 * the list of display values, the position of the current selection in that list, and the key for
 * a chosen value. They repeat the same lookups one level down for a Devact's children.
 * getFirstLayerModeKey decides, based on isMuti and viewType, which stored field holds the current
 * selection.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.telsanex.core.util.Constants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 联动执行
 */
public class LinkageExecute extends SugarRecord implements Serializable, Comparable<LinkageExecute> {

    @SerializedName("FName")
    String name;

    @SerializedName("FLinkageNo")
    String linkageNo;

    @SerializedName("FExecuteNo")
    String executeNo;

    @SerializedName("FType")
    String type;

    @SerializedName("FTypeNo")
    String typeNo;

    @SerializedName("FKeyNum")
    String keyNum;

    @SerializedName("FAction")
    String action;

    @SerializedName("FValue")
    String value;

    @SerializedName("FDelay")
    String delay;

    @SerializedName("FViewType")
    String viewType;

    @SerializedName("FRoomName")
    String roomName;

    @SerializedName("FActName")
    String actName;

    @SerializedName("FSeq")
    String seq;

    @SerializedName("FLocation")
    String location;

    @SerializedName("FIsMuti")
    String isMuti;

    @SerializedName("FIdentifyIcon")
    String identifyIcon;

    @SerializedName("FImage")
    String image;

    @SerializedName("FSelUICustomKey")
    String selUICustomKey;

    @SerializedName("FIsCustomImage")
    String isCustomImage;

    @SerializedName("FMessage")
    String message;

    @SerializedName("FBelongNo")
    String belongNo;

    @SerializedName("FRoomNo")
    String roomNo;

    @Ignore
    @SerializedName("devacts")
    List<Devact> devacts;

    public String getLinkageNo() {
        return linkageNo;
    }

    public void setLinkageNo(String fLinkageNo) {
        this.linkageNo = fLinkageNo;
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

    public void setKeyNum(String fKeyNum) {
        this.keyNum = fKeyNum;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String fAction) {
        this.action = fAction;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String fValue) {
        this.value = fValue;
    }

    public String getDelay() {
        return delay;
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

    public String getIdentifyIcon() {
        return identifyIcon;
    }

    public void setIdentifyIcon(String fIdentifyIcon) {
        this.identifyIcon = fIdentifyIcon;
    }

    public String getIsMuti() {
        return isMuti;
    }

    public void setIsMuti(String fIsMuti) {
        this.isMuti = fIsMuti;
    }

    public String getViewType() {
        return viewType;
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

    /**
     * Null becomes an empty string.
     */
    public String getActName() {
        return actName == null ? "" : actName;
    }

    public void setActName(String fActName) {
        this.actName = fActName;
    }

    public List<Devact> getDevacts() {
        return devacts;
    }

    public void setDevacts(List<Devact> devacts) {
        this.devacts = devacts;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getExecuteNo() {
        return executeNo;
    }

    public void setExecuteNo(String executeNo) {
        this.executeNo = executeNo;
    }

    public String getSelUICustomKey() {
        return selUICustomKey;
    }

    public void setSelUICustomKey(String selUICustomKey) {
        this.selUICustomKey = selUICustomKey;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Null becomes "0", so the result can be compared with equals directly.
     */
    public String getIsCustomImage() {
        return isCustomImage == null ? "0" : isCustomImage;
    }

    public void setIsCustomImage(String isCustomImage) {
        this.isCustomImage = isCustomImage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getBelongNo() {
        return belongNo;
    }

    public void setBelongNo(String belongNo) {
        this.belongNo = belongNo;
    }

    /**
     * 获取数组数值集合
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getDevActValues() {
        // Values come out in devacts order, so a position returned by getDevActValuesIndex indexes
        // straight into this list.
        ArrayList<String> actValues = new ArrayList<>();
        if (devacts != null) {
            for (Devact act : devacts) {
                actValues.add(act.getValue());
            }
        }
        return actValues;
    }

    /**
     * 获取数组数值集合索引
     *
     * @return int
     */
    public int getDevActValuesIndex() {
        // Returns 0 both when devacts is null or nothing matches and when the first entry matches,
        // so an unmatched selection falls back to the first option.
        if (devacts != null) {
            for (int i = 0; i < devacts.size(); i++) {
                // Each option's key is compared with the key of the current selection; when two
                // options share a key, the first one wins.
                if (devacts.get(i).getKey().equals(getFirstLayerModeKey())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * When isMuti is "1", this returns the value field for view types listed in
     * Constants.ADJUST_LIGHT or Constants.ADJUST_COLOR_LIGHT, the action field for those listed in
     * Constants.SOCKET, and keyNum otherwise. Any other isMuti also gives keyNum. isMuti must be
     * non-null here, and a null keyNum comes back as the text "null" through String.valueOf.
     */
    public String getFirstLayerModeKey() {
        if (isMuti.equals("1")) {
            if (!Arrays.asList(Constants.ADJUST_LIGHT).contains(viewType) && !Arrays.asList(Constants.ADJUST_COLOR_LIGHT).contains(viewType)) {
                return Arrays.asList(Constants.SOCKET).contains(viewType) ? action : String.valueOf(keyNum);
            }
            return value;
        } else {
            return String.valueOf(keyNum);
        }
    }

    /**
     * 获取选中数值的key
     *
     * @param value 数值
     * @return String
     */
    public String getDevActKey(String value) {
        // Maps a displayed value back to its option key, the reverse of getDevActValues. The first
        // option whose value matches is used, and "0" is returned when devacts is null or no value
        // matches.
        if (devacts != null) {
            for (Devact act : devacts) {
                if (act.getValue().equals(value)) {
                    return act.getKey();
                }
            }
        }
        return "0";
    }

    /**
     * 获取子数组数值集合
     *
     * @return ArrayList<String>
     */
    public ArrayList<String> getDevActChildValues(Devact devact) {
        // Works like getDevActValues, but over the children of the given devact, which must itself
        // be non-null. A null children list gives an empty result.
        ArrayList<String> devActChildValues = new ArrayList<>();
        if (devact.getChildren() != null) {
            for (DevActChild child : devact.getChildren()) {
                devActChildValues.add(child.getValue());
            }
        }
        return devActChildValues;
    }

    /**
     * 获取子数组数值集合索引
     *
     * @param devact Devact
     * @param act    当前数值
     * @return int
     */
    public int getDevActChildValuesIndex(Devact devact, String act) {
        // The counter tracks the child's position so the result indexes into getDevActChildValues
        // for the same devact. With children valued "low" and "high" and act "high", it returns 1;
        // an unmatched act returns 0.
        int devActChildValuesIndex = 0;
        if (devact.getChildren() != null) {
            for (DevActChild child : devact.getChildren()) {
                if (child.getValue().equals(act)) {
                    return devActChildValuesIndex;
                }
                devActChildValuesIndex++;
            }
        }
        return 0;
    }

    /**
     * 获取子数组选中数值的key
     *
     * @param devact Devact
     * @param value  数值
     * @return String
     */
    public String getDevActChildKey(Devact devact, String value) {
        if (devact.getChildren() != null) {
            for (DevActChild child : devact.getChildren()) {
                if (child.getValue().equals(value)) {
                    return child.getKey();
                }
            }
        }
        // Returns "0" when the devact has no children list or no child value matches, the same
        // fallback as getDevActKey.
        return "0";
    }

    @Override
    public int compareTo(LinkageExecute another) {
        // Orders by delay as a number, not as text: delays "5" and "10" sort 5 before 10, where
        // String comparison would put "10" first. A null or non-numeric delay on either side makes
        // Integer.valueOf throw NumberFormatException, so sorting requires every delay to be a
        // decimal integer.
        return Integer.valueOf(this.delay).compareTo(Integer.valueOf(another.delay));
    }
}
