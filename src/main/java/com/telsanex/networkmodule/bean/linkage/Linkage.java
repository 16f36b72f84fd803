/*
 * Models one linkage rule as identity and flag strings plus lists of trigger conditions and
 * actions, mapped to JSON by Gson field names and passed between Android components as a
 * Parcelable. getErrorCode splits the conditions into fixed-value ones and the rest to classify
 * their relations, and it rewrites the relation of multiple T or U conditions in place. The empty
 * checks look at a list and its first entry, and compareTo sorts by orderNo, then newest
 * createTimestamp first.
 */
package com.telsanex.networkmodule.bean.linkage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Linkage implements Parcelable, Comparable<Linkage> {

    /**
     * linkageNo : 000000000000010000
     * name : 联动
     * belongType : Y
     * belongTypeNo : 100001
     * isHidden : 1
     * isUse : 1
     * orderNo : 1110
     * conditions : [{"conditionNo":"001","type":"04030400","isStartup":"0","relation":"0","conditionKey":"!!G!7B","conditionSelectMode":"0","startConditionVal":"819200","endConditionVal":"4095","startType":"+1","endType":"UTC","startTime":"20:00","repeat":"precise"}]
     * executes : [{"executeNo":"001","type":"04030400","isDelay":"0","delayTime":"1","isDisappear":"0","delayMode":"!!5Q!7B","delayTimeVal":"2","disappearSelectMode":"0","disappearVal":"aaaa","isConfirm":"0"}]
     */

    //联动项号
    @SerializedName("linkageNo")
    private String linkageNo;
    //联动项名称
    @SerializedName("name")
    private String name;
    //联动所属类型 (M-场景,Y-通用联动)TbSmarthome.BelongType
    @SerializedName("belongType")
    private String belongType;
    //联动所属类型编号(自定义联动 SN,场景 00000000000000XXXX,通用联动 100001)
    @SerializedName("belongTypeNo")
    private String belongTypeNo;
    //是否隐藏
    @SerializedName("isHidden")
    private String isHidden;
    //是否启用
    @SerializedName("isUse")
    private String isUse;
    //联动排列位置
    @SerializedName("orderNo")
    private String orderNo = "0";
    //联动条件
    @SerializedName("conditions")
    private List<LinkageCondition> conditions;
    //联动执行
    @SerializedName("executes")
    private List<LinkageExecute> executes;
    /**
     * 针对使用者将所有联动数据全都删掉时使用
     */
    @SerializedName("isEmptyLinkage")
    private boolean isEmptyLinkage;
    //创建时间
    @SerializedName("createTimestamp")
    private String createTimestamp;

    /**
     * Private, so instances come from the Parcel constructor or from reflection-based
     * deserialization; one built here starts with orderNo "0".
     */
    private Linkage() {
    }


    /**
     * Must read in writeToParcel's order: eight strings, then the two lists through each element
     * type's CREATOR, then one byte where any non-zero value means an empty linkage. A list
     * written as null comes back as null.
     */
    public Linkage(Parcel in) {
        this.linkageNo = in.readString();
        this.name = in.readString();
        this.belongType = in.readString();
        this.belongTypeNo = in.readString();
        this.isHidden = in.readString();
        this.isUse = in.readString();
        this.orderNo = in.readString();
        this.createTimestamp = in.readString();
        this.conditions = in.createTypedArrayList(LinkageCondition.CREATOR);
        this.executes = in.createTypedArrayList(LinkageExecute.CREATOR);
        this.isEmptyLinkage = in.readByte() != 0;
    }

    public static final Creator<Linkage> CREATOR = new Creator<Linkage>() {
        @Override
        public Linkage createFromParcel(Parcel in) {
            return new Linkage(in);
        }

        @Override
        public Linkage[] newArray(int size) {
            return new Linkage[size];
        }
    };

    public String getBelongType() {
        return belongType;
    }

    public String getBelongTypeNo() {
        return belongTypeNo;
    }

    public List<LinkageCondition> getConditions() {
        return conditions;
    }

    public String getCreateTimestamp() {
        return createTimestamp;
    }

    /**
     * 检查联动条件, 返回 1, -1, -2 或 -3
     * 1: 非定值条件中恰有一个不为"或"关系以外的情况(正常)
     * -1: 非定值条件中关系为"0"的数量恰好为 1
     * -2 / -3: 没有定值条件, 且去除关系为"0"的条件后仍有条件剩余 (-3 对应 -1 的情况)
     * 注意: 多个 T/U 类型条件时会把其关系改为"0"
     */
    public int getErrorCode() {
        // A null conditions list skips every check below and yields 1.
        int code = 1;
        List<LinkageCondition> mListTime = new ArrayList<>();
        List<LinkageCondition> mList2 = new ArrayList<>();
        if (conditions != null) {
            int andCounter = 0;
            // A condition with isStartup "1" goes to mListTime, and anything else, null included,
            // goes to mList2. getRelation maps an unset relation to "0", so such conditions also
            // count toward andCounter when isStartup is "0".
            for (LinkageCondition linkageCondition : conditions) {
                // 定值条件的关系全为或
                if (linkageCondition.getRelation() != null && linkageCondition.getIsStartup() != null) {
                    if (linkageCondition.getRelation().equals("0") && linkageCondition.getIsStartup().equals("0")) {
                        andCounter++;
                    }
                }
                // 存放定值条件
                if (linkageCondition.getIsStartup() != null && linkageCondition.getIsStartup().equals("1")) {
                    mListTime.add(linkageCondition);
                } else {
                    mList2.add(linkageCondition);
                }
            }
            // Exactly one such condition gives -1, while zero or several give 1. The count is
            // taken before the T/U rewrite below, so that rewrite affects it only on a later call.
            if (andCounter == 1) {
                code = -1;
            } else {
                code = 1;
            }
            // With two or more T or U conditions, each one gets relation "0" on the shared
            // objects, so the next loop drops them from mList2.
            List<LinkageCondition> linkageConditionsType = new ArrayList<>();
            for (LinkageCondition linkageCondition : mList2) {
                if (linkageCondition.getType() != null && (linkageCondition.getType().equals("T") || linkageCondition.getType().equals("U"))) {
                    linkageConditionsType.add(linkageCondition);
                }
            }
            if (linkageConditionsType.size() > 1) {
                for (LinkageCondition linkageCondition : linkageConditionsType) {
                    linkageCondition.setRelation("0");
                }
            }
            // The Iterator allows removal during the loop. mList2 is a separate list, so the
            // linkage's own conditions keep every entry.
            for (Iterator<LinkageCondition> iterator = mList2.iterator(); iterator.hasNext(); ) {
                LinkageCondition linkageCondition = iterator.next();
                if (linkageCondition.getRelation() != null && linkageCondition.getRelation().equals("0")) {
                    iterator.remove();
                }
            }
            // 没有定值条件, 且仍有剩余条件时返回 -2 / -3
            if (mList2.size() > 0 && mList2.get(0).getType() != null) {
                // Only the first remaining condition's type is checked. Example: A (isStartup "0",
                // relation unset) and B (isStartup "0", relation "1", type neither T nor U).
                // andCounter is 1, so code is -1; A is removed, B stays, mListTime is empty, and
                // the result is -3.
                if (mListTime.size() == 0) {
                    if (code == -1) {
                        return -3;
                    }
                    return -2;
                }
            }
        }

        return code;
    }

    public List<LinkageExecute> getExecutes() {
        return executes;
    }

    public String getIsExpend() {
        return isExpend;
    }

    public String getIsHidden() {
        return isHidden;
    }

    public String getIsUse() {
        return isUse;
    }

    /**
     * A null linkageNo comes back as an empty string.
     */
    public String getLinkageNo() {
        if (linkageNo == null) {
            return "";
        }
        return linkageNo;
    }

    public String getName() {
        return name;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Only executes of type "M" are checked, and the method returns true at the first one with a
     * null or whitespace-only message. executes must be non-null.
     */
    public boolean hasEmptyMessages() {
        if (executes.size() > 0) {
            for (LinkageExecute execute : executes) {
                if (execute.getType() != null) {
                    if (execute.getType().equals("M")) {
                        if (execute.getMessage() == null || execute.getMessage().trim().isEmpty()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Empty means a null or empty list, or exactly one condition with a null or empty type; two
     * blank conditions count as non-empty.
     */
    public boolean isConditionEmpty() {
        return conditions == null || conditions.size() == 0 ||
                (conditions != null && conditions.size() == 1 &&
                        (conditions.get(0).getType() == null || conditions.get(0).getType().isEmpty()));
    }

    public boolean isEmptyLinkage() {
        return isEmptyLinkage;
    }

    public boolean isExecuteEmpty() {
        return executes.size() == 0 ||
                (executes.size() == 1 && (executes.get(0).getType() == null || executes.get(0).getType().isEmpty()));
    }

    /**
     * Only the exact string "1" counts as hidden.
     */
    public boolean isHidden() {
        return isHidden != null && isHidden.equals("1");
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public void setBelongTypeNo(String belongTypeNo) {
        this.belongTypeNo = belongTypeNo;
    }

    public void setConditions(List<LinkageCondition> conditions) {
        this.conditions = conditions;
    }

    public void setCreateTimestamp(String createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setEmptyLinkage(boolean emptyLinkage) {
        isEmptyLinkage = emptyLinkage;
    }

    public void setExecutes(List<LinkageExecute> executes) {
        this.executes = executes;
    }

    public void setIsExpend(String isExpend) {
        this.isExpend = isExpend;
    }

    public void setIsHidden(String isHidden) {
        this.isHidden = isHidden;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setLinkageNo(String linkageNo) {
        this.linkageNo = linkageNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the format the Parcel constructor reads; isEmptyLinkage goes out as byte
     * 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.linkageNo);
        dest.writeString(this.name);
        dest.writeString(this.belongType);
        dest.writeString(this.belongTypeNo);
        dest.writeString(this.isHidden);
        dest.writeString(this.isUse);
        dest.writeString(this.orderNo);
        dest.writeString(this.createTimestamp);
        dest.writeTypedList(this.conditions);
        dest.writeTypedList(this.executes);
        dest.writeByte(this.isEmptyLinkage ? (byte) 1 : (byte) 0);
    }

    /**
     * Orders by orderNo ascending as integers and breaks ties by createTimestamp descending,
     * counting an empty or null timestamp as 0. Example: both orderNo "5", timestamps "100" and
     * "200": rTime is -1 for the first, the result is 1, so the "200" linkage sorts first. orderNo
     * must be numeric.
     */
    @Override
    public int compareTo(Linkage another) {
        int result = Integer.valueOf(orderNo).compareTo(Integer.valueOf(another.orderNo));
        long time = TextUtils.isEmpty(createTimestamp) ? 0 : Long.valueOf(createTimestamp);
        long aTime = TextUtils.isEmpty(another.createTimestamp) ? 0 : Long.valueOf(another.createTimestamp);
        int rTime = Long.valueOf(time).compareTo(aTime);
        return result == 0 ? -rTime : result;
    }


    /**
     * Used only through getIsExpend and setIsExpend; without SerializedName, Gson maps it by its
     * field name.
     */
    private String isExpend;
}
