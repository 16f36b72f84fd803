package com.telsanex.speech.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One row of buttons under a voice answer: the object the buttons act on (a device or a scene)
 * and, by button title in display order, the command each sends.
 */
public class Controller {

    private final Object parent;
    private Map<String, Cmd> deviceControlMap = new LinkedHashMap<>();

    public Controller(Object parent) {
        this.parent = parent;
    }

    public Object getParent() {
        return parent;
    }

    public Map<String, Cmd> getDeviceControlMap() {
        return deviceControlMap;
    }

    public void setDeviceControlMap(Map<String, Cmd> deviceControlMap) {
        this.deviceControlMap = deviceControlMap;
    }

    /**
     * A device command (key, action, value) or, with the key alone, a named step such as
     * "action_detail"; selected marks the button of the current state.
     */
    public static class Cmd {
        private final String key;
        private final String action;
        private final String value;
        private boolean selected;

        public Cmd(String key) {
            this(key, "", "");
        }

        public Cmd(String key, String action, String value) {
            this.key = key;
            this.action = action;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getAction() {
            return action;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
