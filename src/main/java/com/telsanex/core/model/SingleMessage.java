package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * One message of a type; its share, when it offers one, is stored with it.
 */
public class SingleMessage extends SugarRecord implements Serializable {
    @SerializedName("FMessageNo")
    String messageNo;
    @SerializedName("FMessageType")
    String messageType;
    @SerializedName("FTypeNo")
    String typeNo;
    @SerializedName("FLastTime")
    String lastTime;
    @SerializedName("FContent")
    String content;
    @SerializedName("FShare")
    Share share;

    public String getMessageNo() {
        return messageNo;
    }

    public String getLastTime() {
        return lastTime;
    }

    public Share getShare() {
        return share;
    }

    public String getContetnt() {
        return content;
    }

    /**
     * Saves the share first: the row keeps only the share's id.
     */
    @Override
    public long save() {
        if (share != null) {
            share.save();
        }
        return super.save();
    }
}
