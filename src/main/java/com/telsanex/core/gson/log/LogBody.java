/*
 * Gson fills logs from the reply's logs array; the field stays null when the reply has no such
 * key.
 */
package com.telsanex.core.gson.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The body of a log reply.
 */
public class LogBody implements Serializable {
    @SerializedName("logs")
    ArrayList<LogItem> logs;

    public ArrayList<LogItem> getLogs() {
        return logs;
    }
}
