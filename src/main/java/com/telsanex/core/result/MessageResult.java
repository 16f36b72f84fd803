package com.telsanex.core.result;

import com.telsanex.core.model.Message;

import java.util.List;

/**
 * Holds a status code with the messages that came with it.
 */
public class MessageResult {
    private int code;
    private List<Message> messages;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
