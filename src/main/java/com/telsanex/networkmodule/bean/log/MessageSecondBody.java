/*
 * Wraps a response whose "messages" array Gson maps into a list of MessageSecond; the list stays
 * null when the key is missing.
 */
package com.telsanex.networkmodule.bean.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Summary:二级消息分类
 */

public class MessageSecondBody implements Serializable {

    @SerializedName("messages")
    private List<MessageSecond> messageSecondList;

    public List<MessageSecond> getMessageSecondList() {
        return messageSecondList;
    }

    public void setMessageSecondList(List<MessageSecond> messageSecondList) {
        this.messageSecondList = messageSecondList;
    }
}
