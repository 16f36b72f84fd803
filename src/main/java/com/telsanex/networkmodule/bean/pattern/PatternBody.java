/*
 * Wraps a list of TbPattern read from the JSON key patterns. The class is Serializable, so
 * TbPattern must be Serializable too for Java serialization to succeed.
 */
package com.telsanex.networkmodule.bean.pattern;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PatternBody implements Serializable {

    @SerializedName("patterns")
    private List<TbPattern> patternList;

    public List<TbPattern> getPatternList() {
        return patternList;
    }

    public void setPatternList(List<TbPattern> patternList) {
        this.patternList = patternList;
    }
}
