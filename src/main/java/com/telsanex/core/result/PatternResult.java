/*
 * A serializable holder for an int status code and what a pattern reply carried: the pattern, its
 * pattern items, and its time settings, switch bindings and linkages. Fields are filled one at a
 * time through the setters and keep the list given, not a copy. Any field a reply did not supply
 * stays null, so readers should check before iterating.
 */
package com.telsanex.core.result;

import com.telsanex.core.model.Linkage;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.PatternItem;
import com.telsanex.core.model.SwitchBinding;
import com.telsanex.core.model.TimeSetting;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a status code with what a pattern reply carried.
 */
public class PatternResult implements Serializable {
    private int code;
    private Pattern pattern;
    private List<TimeSetting> timeSettings;
    private List<SwitchBinding> bindings;
    private List<Linkage> linkages;
    private List<PatternItem> patternItems;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public List<TimeSetting> getTimeSettings() {
        return timeSettings;
    }

    public void setTimeSettings(List<TimeSetting> timeSettings) {
        this.timeSettings = timeSettings;
    }

    public void setBindings(List<SwitchBinding> bindings) {
        this.bindings = bindings;
    }

    public List<Linkage> getLinkages() {
        return linkages;
    }

    public void setLinkages(List<Linkage> linkages) {
        this.linkages = linkages;
    }

    public List<PatternItem> getPatternItems() {
        return patternItems;
    }

    public void setPatternItems(List<PatternItem> patternItems) {
        this.patternItems = patternItems;
    }
}
